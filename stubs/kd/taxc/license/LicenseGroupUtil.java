// Stand-in for the sibling module kd.taxc.license's LicenseGroupUtil, the client of the platform's licence service, which is not rebuilt.
// It reports no installed licence and refuses every check; nothing changes that.
package kd.taxc.license;

import kd.bos.license.api.LicenseCheckResult;

public class LicenseGroupUtil {

    public static String getVersion() {
        return "";
    }

    public static LicenseCheckResult checkTxftPerformGroup() {
        return refuse();
    }

    public static LicenseCheckResult checkTxcdPerformGroup() {
        return refuse();
    }

    public static LicenseCheckResult checkQHZDSYPerformGroup() {
        return refuse();
    }

    public static LicenseCheckResult checkTCTSAPerformGroup() {
        return refuse();
    }

    public static LicenseCheckResult checkTamPerformGroup() {
        return refuse();
    }

    public static LicenseCheckResult checkTAXBPerformGroup(String appid) {
        return refuse();
    }

    private static LicenseCheckResult refuse() {
        return new LicenseCheckResult(Boolean.FALSE, "No licence is installed.");
    }
}
