/*
 * Reads tax provision plans from itp_proviston_plan and attaches them to share plans. Plan lookups
 * match tax system and tax type among enabled plans, with tax area as an optional condition.
 * checkGroupFieldUnique and getUniqueDimKeys use the five fields system, type, area, cycle and
 * book type. getSameDimPlans widens a list of plan ids to every plan returned by the DAO dimension
 * query whose system_type_area key matches one of the given plans. specifiedSharing appends plans
 * as rule entries to share plans and saves them.
 */
package kd.taxc.tctb.business.provision;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.taxc.tctb.business.shareplan.ProvisionSharePlanBusiness;

public class ProvisionPlanBusiness {

    public static DynamicObject queryOneProvisionPlan(Long taxationsysId, Long categoryId, Long taxareaId){

        QFilter qFilter;
        // A null taxareaId leaves out the area condition, so plans of any area match instead of
        // only plans without an area.
        if(taxareaId!=null) {
            qFilter=new QFilter("taxsystem", "=", taxationsysId).and("taxtype", "=", categoryId).and("taxarea","=",taxareaId).and("enable","=","1");
        }else{
            qFilter=new QFilter("taxsystem", "=", taxationsysId).and("taxtype", "=", categoryId).and("enable","=","1");
        }

        // enable is compared with the string "1", the same value the other queries here use for
        // enabled plans.
        return BusinessDataServiceHelper.loadSingle("itp_proviston_plan", "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,taxsystem,taxtype,systemset,cycle,method,taxarea,booktype", new QFilter[]{qFilter});
    }

    /**
     * 根据税务组织、税种、地区获取计提方案
     * @param taxationsysId
     * @param categoryId
     * @param taxareaId
     * @return
     */
    public static DynamicObject[] queryProvisionPlan(Long taxationsysId, Long categoryId, Long taxareaId){

        QFilter qFilter;
        if(taxareaId!=null) {
            // The filters are built as in queryOneProvisionPlan, but here every matching plan is
            // loaded and returned.
            qFilter=new QFilter("taxsystem", "=", taxationsysId).and("taxtype", "=", categoryId).and("taxarea","=",taxareaId).and("enable","=","1");
        }else{
            qFilter=new QFilter("taxsystem", "=", taxationsysId).and("taxtype", "=", categoryId).and("enable","=","1");
        }

        return BusinessDataServiceHelper.load("itp_proviston_plan", "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,taxsystem,taxtype,systemset,cycle,method,taxarea,booktype", new QFilter[]{qFilter});
    }

    /**
     * 根据ID获取数据
     * @param ids
     * @return
     */
    public static DynamicObject[] queryProvisionPlanByIds(List<Long> ids) {
        return ProvisionPlanDao.queryProvisionPlanByIds(ids, "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,taxsystem,taxtype,systemset,cycle,method,taxarea,booktype");
    }

    /**
     * 检查[税务组织，税种，地区，计提期间，账簿类型]组合下是否已存在其他启用的记录
     * @param plan
     */
    public static boolean checkGroupFieldUnique(DynamicObject plan) {
        // Returns true when another enabled plan has the same system, type, area, cycle and book
        // type, so true means the combination is already taken.
        QFilter filter = new QFilter("taxsystem",QCP.equals,plan.getLong("taxsystem.id"));
        filter.and("taxtype",QCP.equals,plan.getLong("taxtype.id"));
        filter.and("taxarea",QCP.equals,plan.getLong("taxarea.id"));
        filter.and("cycle",QCP.equals,plan.getString("cycle"));
        filter.and("enable",QCP.equals,"1");
        // A null or empty book type is matched against the empty string, so plans with a blank
        // book type are compared with each other.
        if(StringUtils.isNotEmpty(plan.getString("booktype"))) {
            filter.and("booktype",QCP.equals,plan.getString("booktype"));
        }else{
            filter.and("booktype",QCP.equals,"");
        }
        // Leaving out the plan's own id lets a saved plan be checked again without matching
        // itself.
        filter.and("id", QCP.not_equals,plan.getLong("id"));
        return QueryServiceHelper.exists("itp_proviston_plan", new QFilter[]{filter});

    }

    /**
     * [组织，税种，地区，计提期间，账簿类型]
     * 返回唯一值 字段值用_拼接
     * @param plan
     */
    public static String getUniqueDimKeys(DynamicObject plan) {
        // "%1$1s" has width 1, which pads only an empty value, and a null book type prints as
        // "null". Example: system 101, type 5, area 7, cycle "1", no book type gives
        // "101_5_7_1_null".
        String keyFormat = "%1$1s"+"_%2$s"+"_%3$s"+"_%4$s"+"_%5$s";
        return String.format(keyFormat, plan.getLong("taxsystem.id")
                ,plan.getLong("taxtype.id")
                ,plan.getLong("taxarea.id")
                ,plan.getString("cycle")
                ,plan.getString("booktype"));
    }

    /**
     * 根据维度查询配置信息
     * @param taxsystemIds
     * @param taxtypeIds
     * @param taxareaIds
     * @return
     */
    public static DynamicObject[] queryProvisionPlanByDims(Set<Long> taxsystemIds, Set<Long> taxtypeIds, Set<Long> taxareaIds) {
        return ProvisionPlanDao.queryProvisionPlanByDims(taxsystemIds,taxtypeIds,taxareaIds,"id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,taxsystem,taxtype,systemset,cycle,method,taxarea,booktype");
    }

    public static List<Long> getSameDimPlans(List<Long> ids) {
        DynamicObject[] plans = ProvisionPlanBusiness.queryProvisionPlanByIds(ids);
        Set<Long> taxsystemIds = new HashSet<>(10);
        Set<Long> taxtypeIds = new HashSet<>(10);
        Set<Long> taxareaIds = new HashSet<>(10);
        Map<String, Object> dimMap = new HashMap<>(10);
        // Only the keys of dimMap are used later; each key joins the plan's system, type and area
        // ids.
        for (DynamicObject plan : plans) {
            taxsystemIds.add(plan.getLong("taxsystem.id"));
            taxtypeIds.add(plan.getLong("taxtype.id"));
            taxareaIds.add(plan.getLong("taxarea.id"));
            dimMap.put(getDimKey(plan), plan);
        }
        // The three id sets go to the DAO separately, so a stored plan can combine values from
        // different input plans. Example: inputs (1,2,3) and (4,5,6) can bring back (1,5,3), and
        // its key 1_5_3 is not in dimMap, so the filter below drops it.
        DynamicObject[] dbPlans = queryProvisionPlanByDims(taxsystemIds, taxtypeIds, taxareaIds);

        return Stream.of(dbPlans)
                .filter(v ->  dimMap.containsKey(getDimKey(v)))
                .map(v -> v.getLong("id"))
                .collect(Collectors.toList());
    }

    public static String getDimKey( DynamicObject plan) {
        // Uses the first three parts of getUniqueDimKeys, without cycle and book type, so plans
        // that differ only in those two fields share a key.
        String keyFormat = "%1$1s" + "_%2$s" + "_%3$s";
        return String.format(keyFormat, plan.getLong("taxsystem.id")
                , plan.getLong("taxtype.id")
                , plan.getLong("taxarea.id"));
    }

    /**
     * 将指定计提方案追加到分摊方案的规则分录并保存
     * @param sharePlanIds 分摊方案ID
     * @param ids 计提方案ID
     * @return
     */
    public static OperationResult specifiedSharing(List<Long> sharePlanIds, List<Long> ids) {
        DynamicObject[] sharePlans = ProvisionSharePlanBusiness.queryProvisionSharePlanByIds(sharePlanIds);
        DynamicObject[] plans = ProvisionPlanBusiness.queryProvisionPlanByIds(ids);
        // Every plan is appended to every share plan: two share plans and three plans add six rule
        // rows.
        Stream.of(sharePlans).forEach(sharePlan -> {
            DynamicObjectCollection ruleCollection = sharePlan.getDynamicObjectCollection("ruleentity");
            Stream.of(plans).forEach(o -> {
                DynamicObject dynamicObject = ruleCollection.addNew();
                // Entry rows are numbered from 1. Set after addNew, so seq is the new row's count:
                // with 2 existing rows, the new row gets seq 3.
                dynamicObject.set("seq",ruleCollection.size());
                // The rule field holds the loaded plan object itself, not only its id.
                dynamicObject.set("rule",o);
            });
        });
        // One save call covers all share plans, and its OperationResult reports the outcome for
        // the whole batch.
        return OperationServiceHelper.executeOperate("save", "tctb_jtfa_shareplan", sharePlans, OperateOption.create());
    }
}
