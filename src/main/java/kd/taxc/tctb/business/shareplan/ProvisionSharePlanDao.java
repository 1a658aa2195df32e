/*
 * Turns each plan lookup into a single QFilter and hands it, with the caller's select string, to
 * one of three private helpers that all read the tctb_jtfa_shareplan entity. Lookups that return
 * arrays or one object go through BusinessDataServiceHelper loads, while the org, tax type and tax
 * system lookup goes through QueryServiceHelper. Only the id-list lookup sets a sort order.
 */
package kd.taxc.tctb.business.shareplan;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * @description 预提分摊方案Dao
 * 
 */
public class ProvisionSharePlanDao {

    public static DynamicObject[] queryProvisionSharePlanByIds(List<Long> ids,
                                                               String queryField) {
        // 查询指定id的预提分摊方案，id为空时查询全部
        QFilter qfilter;
        // A null or empty list becomes the always-true filter "1 = 1", so an empty id list returns
        // every plan rather than none.
        if (ids != null && ids.size() > 0){
            qfilter = new QFilter("id", QCP.in, ids);
        } else {
            qfilter = QFilter.of("1 = 1");
        }
        // Sorting by number and then by both entry seqs keeps plans and their rule and org entries
        // in a stable order.
        return loadProvisionSharePlanByQfilter(queryField, qfilter, "number asc,ruleentity.seq asc,orgentity.seq asc");
    }

    public static DynamicObject queryProvisionSharePlanById(Long id,
                                                               String queryField) {
        // 查询指定id的预提分摊方案
        QFilter qfilter = new QFilter("id", QCP.equals, id);
        // Matches on a single id with equals, so at most the one plan with that id is loaded.
        return loadSingleProvisionSharePlanByQfilter(queryField, qfilter);
    }

    public static DynamicObject[] queryProvisionSharePlanByRuleIds(List<Long> ruleIds,
                                                               String queryField) {
        // 查询指定ruleIds的预提分摊方案
        QFilter qfilter = new QFilter("ruleentity.rule.id", QCP.in, ruleIds);
        // Filters on a rule-entry field, so a plan qualifies when its rule entries reference any
        // of the listed rule ids; no order is applied.
        return loadProvisionSharePlanByQfilter(queryField, qfilter, null);
    }

    public static DynamicObject[] queryProvisionSharePlanByOrgIds(List<Long> orgIds,
                                                         String queryField) {
        // 查询指定orgIds的预提分摊方案
        QFilter qfilter = new QFilter("orgentity.org.id", QCP.in, orgIds);
        // Same pattern as the rule lookup, but matched through the org entries.
        return loadProvisionSharePlanByQfilter(queryField, qfilter, null);
    }

    public static DynamicObjectCollection queryProvisionSharePlanByOrgIdsAndCategoryId(List<Long> orgIds,
                                                                                       Long categoryId,
                                                                                       Long taxationsysId,
                                                                    String queryField) {
        // 查询指定orgIds和categoryId的预提分摊方案
        QFilter qfilter = new QFilter("orgentity.org.id", QCP.in, orgIds)
                .and("ruleentity.rule.taxtype", QCP.equals, categoryId)
                .and("ruleentity.rule.taxsystem", QCP.equals, taxationsysId);
        // The three conditions are chained with and(): org ids on the org entries, and tax type
        // and tax system on the referenced rule.
        return queryProvisionSharePlanByQfilter(queryField, qfilter, null);
    }

    private static DynamicObject[] loadProvisionSharePlanByQfilter(String selectFields,
                                                                   QFilter qfilter,
                                                                   String orderBy) {
        // Each helper wraps its one filter in a single-element array, which is the form these
        // service calls take.
        return BusinessDataServiceHelper.load("tctb_jtfa_shareplan", selectFields, new QFilter[]{qfilter}, orderBy);
    }

    private static DynamicObject loadSingleProvisionSharePlanByQfilter(String selectFields,
                                                                   QFilter qfilter) {
        // Uses loadSingle with the same entity and filter shape, returning one object instead of
        // an array.
        return BusinessDataServiceHelper.loadSingle("tctb_jtfa_shareplan", selectFields, new QFilter[]{qfilter});
    }

    private static DynamicObjectCollection queryProvisionSharePlanByQfilter(String selectFields,
                                                                   QFilter qfilter,
                                                                   String orderBy) {
        // Passes the order-by through, though the only caller passes null.
        return QueryServiceHelper.query("tctb_jtfa_shareplan", selectFields, new QFilter[]{qfilter}, orderBy);
    }

}
