/*
 * Wraps the plan DAO lookups and passes each one the same field list, so every result carries the
 * plan header plus its rule entries (with each rule's tax system, tax type, number, cycle, tax
 * area, book type and enable flag) and its org entries. Plans can be found by id, by a list of
 * ids, by rule ids, by org ids, or by org ids together with tax type and tax system. A separate
 * helper asks the tax-org data service for the taxpayer orgs behind a list of org ids.
 */
package kd.taxc.tctb.business.shareplan;

import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.bastax.taxcorg.TaxcOrgDataServiceHelper;

/**
 * 
 * @Description 分摊规则方案Business
 */
public class ProvisionSharePlanBusiness {


    /**
     * Results come back sorted by plan number, then by rule entry seq and org entry seq, because
     * the DAO sets that order for this lookup only.
     */
    public static DynamicObject[] queryProvisionSharePlanByIds(List<Long> ids) {
        // 查询指定id的分摊规则方案，id为空时查询全部
        return ProvisionSharePlanDao.queryProvisionSharePlanByIds(ids, "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,ruleentity,orgentity,ruleentity.seq,ruleentity.rule,ruleentity.rule.taxsystem,ruleentity.rule.taxtype,ruleentity.rule.number,ruleentity.rule.cycle,ruleentity.rule.taxarea,ruleentity.rule.booktype,ruleentity.rule.enable,orgentity.seq,orgentity.org");
    }

    /**
     * Goes through the single-object load, so the return is one plan object, not an array.
     */
    public static DynamicObject queryProvisionSharePlanById(Long id) {
        // 查询指定id的分摊规则方案
        return ProvisionSharePlanDao.queryProvisionSharePlanById(id, "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,ruleentity,orgentity,ruleentity.seq,ruleentity.rule,ruleentity.rule.taxsystem,ruleentity.rule.taxtype,ruleentity.rule.number,ruleentity.rule.cycle,ruleentity.rule.taxarea,ruleentity.rule.booktype,ruleentity.rule.enable,orgentity.seq,orgentity.org");
    }

    /**
     * The DAO sets no sort order here, so callers must not rely on the order of the returned
     * plans.
     */
    public static DynamicObject[] queryProvisionSharePlanByRuleIds(List<Long> ruleIds) {
        // 查询指定ruleId的分摊规则方案
        return ProvisionSharePlanDao.queryProvisionSharePlanByRuleIds(ruleIds, "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,ruleentity,orgentity,ruleentity.seq,ruleentity.rule,ruleentity.rule.taxsystem,ruleentity.rule.taxtype,ruleentity.rule.number,ruleentity.rule.cycle,ruleentity.rule.taxarea,ruleentity.rule.booktype,ruleentity.rule.enable,orgentity.seq,orgentity.org");
    }

    /**
     * Like the rule-id lookup, this one is unsorted; a plan matches through its org entries.
     */
    public static DynamicObject[] queryProvisionSharePlanByOrgIds(List<Long> orgIds) {
        // 查询指定orgId的分摊规则方案
        return ProvisionSharePlanDao.queryProvisionSharePlanByOrgIds(orgIds, "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,ruleentity,orgentity,ruleentity.seq,ruleentity.rule,ruleentity.rule.taxsystem,ruleentity.rule.taxtype,ruleentity.rule.number,ruleentity.rule.cycle,ruleentity.rule.taxarea,ruleentity.rule.booktype,ruleentity.rule.enable,orgentity.seq,orgentity.org");
    }

    /**
     * Unlike the other finders, this goes through the query service rather than a business-data
     * load, so it returns a DynamicObjectCollection of query rows. All three criteria must match.
     */
    public static DynamicObjectCollection queryProvisionSharePlanByOrgIdsAndCategoryId(List<Long> orgIds, Long categoryId, Long taxationsysId) {
        // 查询指定orgId和categoryId的分摊规则方案
        return ProvisionSharePlanDao.queryProvisionSharePlanByOrgIdsAndCategoryId(orgIds, categoryId, taxationsysId, "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,ruleentity,orgentity,ruleentity.seq,ruleentity.rule,ruleentity.rule.taxsystem,ruleentity.rule.taxtype,ruleentity.rule.number,ruleentity.rule.cycle,ruleentity.rule.taxarea,ruleentity.rule.booktype,ruleentity.rule.enable,orgentity.seq,orgentity.org");
    }

    public static List<DynamicObject> queryTaxcOrgByOrgIdAndIsTaxpayer(List<Long> orgIds){
        // The second argument is passed as null.
        TaxResult<List<DynamicObject>> result = TaxcOrgDataServiceHelper.queryTaxcOrgByOrgIdsAndIsTaxpayer(orgIds,null);
        // A null result and a failed result both end in the same immutable empty list, so callers
        // can't tell a service failure from "no taxpayer orgs".
        if (result != null && result.isSuccess()){
            return result.getData();
        }
        return Collections.emptyList();
    }

}
