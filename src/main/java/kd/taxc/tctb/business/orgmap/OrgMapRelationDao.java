/*
 * Builds QFilter conditions for the tctb_orgmaprelation entity and loads matching records through
 * one private helper, which asks BusinessDataServiceHelper.load for the requested fields. The
 * public relation queries differ only in their filter. queryBusinessObject instead queries any
 * named entity through QueryServiceHelper and returns a DynamicObjectCollection rather than an
 * array.
 */
package kd.taxc.tctb.business.orgmap;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class OrgMapRelationDao {


    /**
     * 根据分组对象查询组织映射关系
     * @param groupId
     * @param selectFields
     * @return
     */
    public static DynamicObject[] queryOrgMapRelationByGroupId(Long groupId, String selectFields) {
        // Exact match on the group reference, with no status or enable condition.
        QFilter qFilter = new QFilter("group",QCP.equals,groupId);
        return loadOrgMapRelationByQfilter(selectFields, qFilter);
    }

    /**
     * 根据多个分组对象查询组织映射关系
     * @param groupIds
     * @param selectFields
     * @return
     */
    public static DynamicObject[] queryOrgMapRelationByGroupIds(List<Long> groupIds, String selectFields) {
        // Matches relations whose group is any of the given ids.
        QFilter qFilter = new QFilter("group",QCP.in,groupIds);
        return loadOrgMapRelationByQfilter(selectFields, qFilter);
    }

    /**
     * 查询分组对象下指定业务组织的已审核映射关系
     * @param groupId 分组对象ID
     * @param taxorgs 业务组织 ID
     * @param selectFields
     * @return
     */
    public static DynamicObject[] queryOrgMapRelations(Long groupId, List<Long> taxorgs, String selectFields){
        // Three conditions are joined with and on qFilter: the same group, useorg among taxorgs,
        // and status "C". OrgMapRelationService checks "C" again and also checks enable.
        QFilter qFilter = new QFilter("group",QCP.equals,groupId);
        qFilter.and(new QFilter("useorg",QCP.in,taxorgs));
        qFilter.and(new QFilter("status",QCP.equals,"C"));
        return loadOrgMapRelationByQfilter(selectFields, qFilter);
    }

    /**
     * 根据申报业务组织获取映射信息
     * @param orgIds
     * @param selectFields
     * @return
     */
    public static DynamicObject[] queryOrgMappingByOrgIds(List<Long> orgIds, String selectFields) {
        // Only the using organization is matched. Status, enable and group are not considered.
        QFilter qFilter = new QFilter("useorg",QCP.in,orgIds);
        return loadOrgMapRelationByQfilter(selectFields, qFilter);
    }


    /**
     * 根据业务对象匹配业务单据
     * @param entityName
     * @param selectFields
     * @param filters
     * @return
     */
    public static DynamicObjectCollection queryBusinessObject(String entityName, String selectFields, QFilter[] filters) {
        // Unlike the other methods, the entity name comes from the caller, and all given filters
        // are passed as they are.
        return QueryServiceHelper.query(entityName, selectFields, filters);
    }

    /**
     * Every relation query in this class passes through here, so the entity name appears once; the
     * single filter is wrapped in a one-element array.
     */
    private static DynamicObject[] loadOrgMapRelationByQfilter(String selectFields, QFilter qfilter) {
        return BusinessDataServiceHelper.load("tctb_orgmaprelation", selectFields, new QFilter[]{qfilter});
    }



}
