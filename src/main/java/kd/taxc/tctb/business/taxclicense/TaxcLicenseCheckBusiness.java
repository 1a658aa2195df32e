/*
 * Decides product license checks by the license version string from LicenseGroupUtil.getVersion().
 * One method maps an app id to the versions in which that feature can be licensed, then either
 * delegates to a LicenseGroupUtil check or builds a failed result with a localized message. The
 * other methods pick the license group constant for the current version and use it. getOrgByAppId
 * queries tctb_license_from for org ids with a given license status. check and checkBatch pass the
 * group to TaxcLicenseCheckService. checkBatch splits large org lists into chunks of 500 and
 * merges the per-chunk maps.
 */
package kd.taxc.tctb.business.taxclicense;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.common.constant.LicenseCheckConstant;
import kd.taxc.license.LicenseGroupUtil;

import org.apache.commons.lang3.ObjectUtils;

/**
 * @description TaxcLicenseCheckBusiness
 * 
 */
public class TaxcLicenseCheckBusiness {

    /**
     * App ids are compared case-insensitively. Versions here are compared with exact equals, not
     * the prefix match used below, so a version string like "6.0.1" takes each "not purchased"
     * branch.
     */
    public static LicenseCheckResult checkTxftPerformGroup(String appid) {
        LicenseCheckResult licenseCheckResult = null;
        if (StringUtils.equalsIgnoreCase(appid, LicenseCheckConstant.getTCDRSLicenseByMk())) {
            // This feature is allowed for versions 4.0, 5.0 and 6.0; any other version gets a
            // failed result carrying the localized message.
            if (!"4.0".equals(LicenseGroupUtil.getVersion()) && !"5.0".equals(LicenseGroupUtil.getVersion()) && !"6.0".equals(LicenseGroupUtil.getVersion())) {
                licenseCheckResult = new LicenseCheckResult(Boolean.FALSE, ResManager.loadKDString("请购买计税底稿服务特性许可", "TaxcLicenseCheckBusiness_0", "taxc-tctb-business", new Object[0]));
            } else {
                licenseCheckResult = LicenseGroupUtil.checkTxftPerformGroup();
            }
        } else if (StringUtils.equalsIgnoreCase(appid, LicenseCheckConstant.getTSDCSLicenseByMk())) {
            // Allowed only for 5.0 and 6.0, and then delegated to checkTxcdPerformGroup.
            if (!"5.0".equals(LicenseGroupUtil.getVersion()) && !"6.0".equals(LicenseGroupUtil.getVersion())) {
                licenseCheckResult = new LicenseCheckResult(Boolean.FALSE, ResManager.loadKDString("请购买税企直连特性许可", "TaxcLicenseCheckBusiness_1", "taxc-tctb-business", new Object[0]));
            } else {
                licenseCheckResult = LicenseGroupUtil.checkTxcdPerformGroup();
            }
        } else if (StringUtils.equalsIgnoreCase(appid, LicenseCheckConstant.getQHZDSYLicenseByMk())) {
            // Allowed only for 6.0; every other version gets a failed result.
            if ("6.0".equals(LicenseGroupUtil.getVersion())) {
                licenseCheckResult = LicenseGroupUtil.checkQHZDSYPerformGroup();
            } else {
                licenseCheckResult = new LicenseCheckResult(Boolean.FALSE, ResManager.loadKDString("请购买千户及重点税源特性许可", "LicenseCheckServiceImpl_8", "taxc-tctb-mservice", new Object[0]));
            }
        } else if (StringUtils.equalsIgnoreCase(appid, LicenseCheckConstant.getTCTSALicenseByMk())) {
            // In other versions this app id is not refused outright but falls back to the generic
            // checkTAXBPerformGroup by app id.
            if ("6.0".equals(LicenseGroupUtil.getVersion())) {
                licenseCheckResult = LicenseGroupUtil.checkTCTSAPerformGroup();
            } else {
                licenseCheckResult = LicenseGroupUtil.checkTAXBPerformGroup(appid);
            }
        } else if (StringUtils.equalsIgnoreCase(appid, LicenseCheckConstant.getTAMLicenseByMk())) {
            if ("6.0".equals(LicenseGroupUtil.getVersion())) {
                licenseCheckResult = LicenseGroupUtil.checkTamPerformGroup();
            } else {
                licenseCheckResult = new LicenseCheckResult(Boolean.FALSE, ResManager.loadKDString("请购买报税工作台特性许可", "LicenseCheckServiceImpl_10", "taxc-tctb-mservice", new Object[0]));
            }
        } else {
            // Any app id not matched above goes to the generic per-app check.
            licenseCheckResult = LicenseGroupUtil.checkTAXBPerformGroup(appid);
        }
        return licenseCheckResult;
    }

    /**
     * 查询已授权组织
     * @param appid 应用id
     * @param licensestatus 许可开通状态
     * @return 有条件控制权限组织
     */
    public static List<Long> getOrgByAppId(String appid, String licensestatus) {
        QFilter qFilter = new QFilter("licensestatus","=", licensestatus);
        QFilter groupQf = null;
        String group = "";
        // Picks the group constant by version prefix. Since one prefix can't be both 3.0 and
        // another version, the separate 3.0 branch gives the same result as an else-if. A version
        // matching none of the prefixes leaves group as "".
        if (LicenseGroupUtil.getVersion().startsWith("6.0")) {
            group = LicenseCheckConstant.getV6LicenseByAppid(appid);
        } else if (LicenseGroupUtil.getVersion().startsWith("5.0")) {
            group = LicenseCheckConstant.getV5LicenseByAppid(appid);
        } else if (LicenseGroupUtil.getVersion().startsWith("4.0")) {
            group = LicenseCheckConstant.getV4LicenseByAppid(appid);
        }
        if (LicenseGroupUtil.getVersion().startsWith("3.0")) {
            group = LicenseCheckConstant.getV3LicenseByAppid(appid);
        }
        // An empty group skips the query and returns an empty list. A non-numeric group would
        // throw NumberFormatException from Long.valueOf.
        if (!"".equals(group)) {
            groupQf = new QFilter("group", "=", Long.valueOf(group));
        }
        List<Long> orgids = new ArrayList<>();
        if (null != groupQf) {
            // Both filters apply: rows must have the given license status and belong to the
            // version's group.
            final DynamicObjectCollection dynamicObjects = QueryServiceHelper.query("tctb_license_from",
                    "orgid",
                    new QFilter[]{qFilter, groupQf});
            // One org id is taken per row, and duplicates across rows are kept.
            orgids = dynamicObjects.stream().map(v -> v.getLong("orgid")).collect(
                    Collectors.toList());
        }
        return orgids;
    }
    /**
     * 按许可版本校验组织的产品许可
     */
    public static Map<String, Object> check(Object orgid, String appid) {
        // Versions with prefix 6.0, 5.0 and 4.0 each use their own group and pass the real version
        // string.
        if (LicenseGroupUtil.getVersion().startsWith("6.0")) {
            String group = LicenseCheckConstant.getV6LicenseByAppid(appid);
            return TaxcLicenseCheckService.check(orgid, appid, LicenseGroupUtil.getVersion(), group);
        }
        if (LicenseGroupUtil.getVersion().startsWith("5.0")) {
            String group = LicenseCheckConstant.getV5LicenseByAppid(appid);
            return TaxcLicenseCheckService.check(orgid, appid, LicenseGroupUtil.getVersion(), group);
        }
        if (LicenseGroupUtil.getVersion().startsWith("4.0")) {
            String group = LicenseCheckConstant.getV4LicenseByAppid(appid);
            return TaxcLicenseCheckService.check(orgid, appid, LicenseGroupUtil.getVersion(), group);
        }
        // Any other version, including unknown ones, falls back to the group-less 3.0 check with
        // the literal "3.0".
        return TaxcLicenseCheckService.check3(orgid, appid, "3.0");
    }

    /**
     * 按许可版本批量校验组织的产品许可，每批500个组织
     * @param orgids 组织
     * @param appid 产品标识
     */
    public static Map<Long, Boolean> checkBatch(List<Long> orgids, String appid) {
        Map<Long, Boolean> map = new HashMap<>();
        // A null or empty org list returns an empty, mutable HashMap without calling the service.
        if (ObjectUtils.isEmpty(orgids)) {
            return map;
        }
        // Guava's partition cuts the list into consecutive chunks; for example, 1,201 orgs become
        // chunks of 500, 500 and 201.
        List<List<Long>> partition = Lists.partition(orgids, 500);
        // Chunk results are merged with putAll, so if an org id repeats across chunks, the later
        // chunk's value wins.
        partition.forEach(org -> map.putAll(checkLicenseBatch(org, appid)));
        return map;
    }

    private static Map<Long, Boolean> checkLicenseBatch(List<Long> orgids, String appid) {
        // Uses the same version dispatch as check, but calls the batch service methods.
        if (LicenseGroupUtil.getVersion().startsWith("6.0")) {
            String group = LicenseCheckConstant.getV6LicenseByAppid(appid);
            return TaxcLicenseCheckService.checkBatch(orgids, appid, LicenseGroupUtil.getVersion(), group);
        }
        if (LicenseGroupUtil.getVersion().startsWith("5.0")) {
            String group = LicenseCheckConstant.getV5LicenseByAppid(appid);
            return TaxcLicenseCheckService.checkBatch(orgids, appid, LicenseGroupUtil.getVersion(), group);
        }
        if (LicenseGroupUtil.getVersion().startsWith("4.0")) {
            String group = LicenseCheckConstant.getV4LicenseByAppid(appid);
            return TaxcLicenseCheckService.checkBatch(orgids, appid, LicenseGroupUtil.getVersion(), group);
        }
        // Versions without a 6.0, 5.0 or 4.0 prefix use the 3.0 batch check.
        return TaxcLicenseCheckService.check3Batch(orgids, appid, "3.0");
    }

}
