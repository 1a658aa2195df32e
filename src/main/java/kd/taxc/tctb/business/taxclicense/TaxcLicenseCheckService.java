/*
 * Answers whether orgs hold a product license. The group variants look for a tctb_license_from row
 * with the org, the parsed group id and licensestatus "1". check runs one exists query per call,
 * and checkBatch runs one query for the whole list. The 3.0 variants ask LicenseGroupUtil about
 * the app and give that single answer to every org. check and check3 wrap the outcome in the map
 * built by result.
 */
package kd.taxc.tctb.business.taxclicense;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.license.LicenseGroupUtil;

/**
 * @description 组织产品许可校验。check 和 check3 返回的 map 中 success 为是否已授权，message 为提示信息
 *
 */
public class TaxcLicenseCheckService {

    /**
     * 4.0 及以上版本：组织在 tctb_license_from 中有该许可分组的已开通（"1"）记录即为已授权，分组为空时不授权
     */
    public static Map<String, Object> check(Object orgid, String appid, String version, String group) {
        // The empty-group test short-circuits before groupFilter, so Long.valueOf never sees "".
        // Other non-numeric group text throws NumberFormatException.
        boolean licensed = !"".equals(group) && QueryServiceHelper.exists("tctb_license_from",
                new QFilter[]{new QFilter("orgid", QCP.equals, orgid), groupFilter(group)});
        String message = licensed ? "" : ResManager.loadKDString("组织未开通该产品许可", "TaxcLicenseCheckService_0", "taxc-tctb-business", new Object[0]);
        return result(licensed, message);
    }

    /**
     * 按分组批量校验，一批只查询一次
     */
    public static Map<Long, Boolean> checkBatch(List<Long> orgids, String appid, String version, String group) {
        // Example: for orgids [1, 2] with a row only for 1, the map is {1=true, 2=false}.
        // Duplicate org ids collapse to one key.
        Set<Long> licensed = "".equals(group) ? Set.of() : QueryServiceHelper.query("tctb_license_from", "orgid",
                new QFilter[]{new QFilter("orgid", QCP.in, orgids), groupFilter(group)})
                .stream().map(v -> v.getLong("orgid")).collect(Collectors.toSet());
        Map<Long, Boolean> map = new HashMap<>();
        orgids.forEach(orgid -> map.put(orgid, licensed.contains(orgid)));
        return map;
    }

    /**
     * 3.0 版本没有许可分组，由许可服务对应用的校验结果决定所有组织
     */
    public static Map<String, Object> check3(Object orgid, String appid, String version) {
        LicenseCheckResult licenseCheckResult = LicenseGroupUtil.checkTAXBPerformGroup(appid);
        // The license service's message is returned whether or not the org is licensed. A null
        // hasLicense counts as not licensed.
        return result(Boolean.TRUE.equals(licenseCheckResult.getHasLicense()), licenseCheckResult.getMsg());
    }

    public static Map<Long, Boolean> check3Batch(List<Long> orgids, String appid, String version) {
        // One check covers the whole list, because the answer does not depend on the org.
        boolean licensed = Boolean.TRUE.equals(LicenseGroupUtil.checkTAXBPerformGroup(appid).getHasLicense());
        Map<Long, Boolean> map = new HashMap<>();
        orgids.forEach(orgid -> map.put(orgid, licensed));
        return map;
    }

    private static QFilter groupFilter(String group) {
        // group must parse as a long id.
        return new QFilter("group", QCP.equals, Long.valueOf(group)).and("licensestatus", QCP.equals, "1");
    }

    private static Map<String, Object> result(boolean licensed, String message) {
        Map<String, Object> result = new HashMap<>();
        result.put("success", licensed);
        result.put("message", message);
        return result;
    }
}
