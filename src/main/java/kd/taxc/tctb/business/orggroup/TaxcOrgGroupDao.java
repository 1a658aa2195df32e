/*
 * Reads tctb_org_group with one QFilter per lookup, through two private paths.
 * queryOrgGroupByQfilter uses QueryServiceHelper.query and returns flat rows, where entry fields
 * such as orgrow.orgid appear as plain columns. loadOrgGroupByQfilter uses
 * BusinessDataServiceHelper.load and returns whole group objects. selectFields is passed through
 * unchanged, so callers must name every field they later read.
 */
package kd.taxc.tctb.business.orggroup;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Lookups over the tctb_org_group entity with the caller's field list. orgrow is the group's org
 * entry, and orgrow.orgid holds a plain org id.
 */
public class TaxcOrgGroupDao {

    /**
     * 查询组织所在的指定状态的汇总组织，返回平铺行
     */
    public static DynamicObjectCollection queryOrgGroupByOrgId(Long orgId, String status, String selectFields) {
        // and() adds to qFilter itself, so the one filter passed on carries both conditions. A
        // group matches when any of its org rows holds the org.
        QFilter qFilter = new QFilter("orgrow.orgid", QCP.equals, orgId);
        qFilter.and(new QFilter("status", QCP.equals, status));
        return queryOrgGroupByQfilter(selectFields, qFilter);
    }

    /**
     * 查询指定状态的全部汇总组织，返回平铺行
     */
    public static DynamicObjectCollection queryOrgGroup(String status, String selectFields) {
        QFilter qFilter = new QFilter("status", QCP.equals, status);
        return queryOrgGroupByQfilter(selectFields, qFilter);
    }

    /**
     * 根据id查询汇总组织，返回平铺行
     */
    public static DynamicObjectCollection queryOrgGroupByIds(List<Long> ids, String selectFields) {
        // This overload takes no status and returns flat rows. The status overload below loads
        // whole objects instead.
        QFilter qFilter = new QFilter("id", QCP.in, ids);
        return queryOrgGroupByQfilter(selectFields, qFilter);
    }

    /**
     * 根据id和状态加载汇总组织
     */
    public static DynamicObject[] queryOrgGroupByIds(List<Long> ids, String status, String selectFields) {
        QFilter qFilter = new QFilter("id", QCP.in, ids);
        qFilter.and(new QFilter("status", QCP.equals, status));
        return loadOrgGroupByQfilter(selectFields, qFilter);
    }

    /**
     * 加载包含指定组织的汇总组织
     */
    public static DynamicObject[] queryOrgGroupByOrgIds(List<Long> orgIds, String selectFields) {
        // No status filter is applied here. Any date filtering is left to the caller.
        QFilter qFilter = new QFilter("orgrow.orgid", QCP.in, orgIds);
        return loadOrgGroupByQfilter(selectFields, qFilter);
    }

    /**
     * 根据编码加载汇总组织
     */
    public static DynamicObject queryOrgGroupByNumber(String number, String selectFields) {
        // Unlike the other lookups, no status is applied, so a group of any status is found by its
        // number.
        QFilter qFilter = new QFilter("number", QCP.equals, number);
        return BusinessDataServiceHelper.loadSingle("tctb_org_group", selectFields, new QFilter[]{qFilter});
    }

    private static DynamicObject[] loadOrgGroupByQfilter(String selectFields, QFilter qfilter) {
        return BusinessDataServiceHelper.load("tctb_org_group", selectFields, new QFilter[]{qfilter});
    }

    private static DynamicObjectCollection queryOrgGroupByQfilter(String selectFields, QFilter qfilter) {
        return QueryServiceHelper.query("tctb_org_group", selectFields, new QFilter[]{qfilter});
    }
}
