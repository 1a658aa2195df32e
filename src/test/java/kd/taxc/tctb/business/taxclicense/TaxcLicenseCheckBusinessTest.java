/*
 * Exercises TaxcLicenseCheckBusiness against a licence client that reports no installed licence
 * and refuses every check. Single-app checks either ask to buy a feature or pass on the client's
 * refusal text, and org lookups, single checks and batch checks all come out unlicensed.
 */
package kd.taxc.tctb.business.taxclicense;

import static kd.taxc.tctb.business.Records.record;
import static kd.taxc.tctb.business.Records.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import kd.bos.license.api.LicenseCheckResult;
import kd.taxc.common.constant.LicenseCheckConstant;
import kd.taxc.license.LicenseGroupUtil;

import org.junit.jupiter.api.Test;

/** Runs behind the licence service's stand-in, which has no licence installed and refuses every check. */
class TaxcLicenseCheckBusinessTest {
    /**
     * The client ignores its argument, so this takes its refusal text, and the expectations follow
     * whatever it returns.
     */
    private static final String REFUSAL = LicenseGroupUtil.checkTAXBPerformGroup("any").getMsg();

    private static void assertRefused(String appid, String message) {
        LicenseCheckResult result = TaxcLicenseCheckBusiness.checkTxftPerformGroup(appid);
        assertFalse(result.getHasLicense());
        assertEquals(message, result.getMsg());
    }

    @Test
    void asksToBuyTheFeatureOrPassesOnTheServicesRefusal() {
        assertRefused(LicenseCheckConstant.getTCDRSLicenseByMk(), "请购买计税底稿服务特性许可");
        assertRefused(LicenseCheckConstant.getTSDCSLicenseByMk(), "请购买税企直连特性许可");
        assertRefused(LicenseCheckConstant.getQHZDSYLicenseByMk(), "请购买千户及重点税源特性许可");
        assertRefused(LicenseCheckConstant.getTAMLicenseByMk(), "请购买报税工作台特性许可");
        // tctsa and an unknown app id get no purchase prompt; they carry the client's own refusal.
        assertRefused(LicenseCheckConstant.getTCTSALicenseByMk(), REFUSAL);
        assertRefused("other", REFUSAL);
    }

    @Test
    void licensesNoOrgWithoutAnInstalledLicence() {
        String appid = LicenseCheckConstant.getTCDRSLicenseByMk();
        // Org 6001 gets a status-"1" licence row in group 401, the version-4 code for tcdrs, yet
        // the lookup below still finds no org.
        save("tctb_license_from", record("id", 6101L, "orgid", 6001L, "group", 401L, "licensestatus", "1"));
        assertEquals(List.of(), TaxcLicenseCheckBusiness.getOrgByAppId(appid, "1"));

        // The single check reports failure through a map, with the refusal text as its message.
        Map<String, Object> check = TaxcLicenseCheckBusiness.check(6001L, appid);
        assertEquals(Boolean.FALSE, check.get("success"));
        assertEquals(REFUSAL, check.get("message"));

        // 6001 to 6501 inclusive is 501 ids, and the batch gives a false entry for each of them.
        List<Long> orgids = LongStream.rangeClosed(6001L, 6501L).boxed().collect(Collectors.toList());
        Map<Long, Boolean> batch = TaxcLicenseCheckBusiness.checkBatch(orgids, appid);
        assertEquals(501, batch.size());
        assertTrue(batch.values().stream().noneMatch(Boolean::booleanValue));
        // Null and empty org lists both give an empty map rather than failing.
        assertTrue(TaxcLicenseCheckBusiness.checkBatch(null, appid).isEmpty());
        assertTrue(TaxcLicenseCheckBusiness.checkBatch(List.of(), appid).isEmpty());
    }
}
