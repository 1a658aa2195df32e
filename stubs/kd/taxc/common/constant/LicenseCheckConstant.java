// Stand-in for the sibling module kd.taxc.common's LicenseCheckConstant, which no registry serves: app ids, and each app's licence-group code per licence version.
package kd.taxc.common.constant;

import java.util.Map;

public class LicenseCheckConstant {
    private static final Map<String, String> V6 = Map.of("tcdrs", "601", "tsdcs", "602", "qhzdsy", "603", "tctsa", "604", "tam", "605");
    private static final Map<String, String> V5 = Map.of("tcdrs", "501", "tsdcs", "502");
    private static final Map<String, String> V4 = Map.of("tcdrs", "401");

    public static String getTCDRSLicenseByMk() {
        return "tcdrs";
    }

    public static String getTSDCSLicenseByMk() {
        return "tsdcs";
    }

    public static String getQHZDSYLicenseByMk() {
        return "qhzdsy";
    }

    public static String getTCTSALicenseByMk() {
        return "tctsa";
    }

    public static String getTAMLicenseByMk() {
        return "tam";
    }

    /** "" where that licence version does not cover the app. */
    public static String getV6LicenseByAppid(String appid) {
        return V6.getOrDefault(appid, "");
    }

    public static String getV5LicenseByAppid(String appid) {
        return V5.getOrDefault(appid, "");
    }

    public static String getV4LicenseByAppid(String appid) {
        return V4.getOrDefault(appid, "");
    }

    /** Version 3.0 has no licence groups. */
    public static String getV3LicenseByAppid(String appid) {
        return "";
    }
}
