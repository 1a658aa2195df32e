/*
 * Serves organization mapping relations to callers through static queries, each handing a fixed
 * field list to OrgMapRelationDao, and builds a tax category lookup map. queryOrgMapRelations runs
 * three steps in order: the DAO loads relations of one group for the given organizations with
 * status C, OrgMapRelationService keeps those with status C and enable set, then it trims each
 * relation's entries to those overlapping the period and drops relations left with no entries.
 * Calls share no state.
 */
package kd.taxc.tctb.business.orgmap;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.bd.taxcategory.TaxCategoryDataServiceHelper;

public class OrgMapRelationBusiness {


    /**
     * 根据分组对象查询组织映射关系
     * @param groupId
     * @return
     */
    public static DynamicObject[] queryOrgMapRelationByGroupId(Long groupId){
        // The field list takes every entry column and the group's mapobject id and number, so
        // callers can read the entries and the mapped object from this one load.
        return OrgMapRelationDao.queryOrgMapRelationByGroupId(groupId,"id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,group,group,group.mapobject.id,group.mapobject.number,useorg,entryentity,entryentity.seq,entryentity.businessnumber,entryentity.businessname,entryentity.businessid,entryentity.startdate,entryentity.enddate,entryentity.taxcategory");
    }


    /**
     * 根据多个分组对象查询组织映射关系
     * @param groupIds
     * @return
     */
    public static DynamicObject[] queryOrgMapRelationByGroupIds(List<Long> groupIds){
        return OrgMapRelationDao.queryOrgMapRelationByGroupIds(groupIds,"id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,group,group,group.mapobject.id,group.mapobject.number,useorg,entryentity,entryentity.seq,entryentity.businessnumber,entryentity.businessname,entryentity.businessid,entryentity.startdate,entryentity.enddate,entryentity.taxcategory");
    }

    /**
     * 查询已审核、已启用且在期间内有效的组织映射关系
     * @param   groupId 分组对象 id
     * @param   taxorgs 申报业务组织，集团业务组织
     * @param   startDate
     * @param   endDate
     * @return
     */
    public static DynamicObject[] queryOrgMapRelations(Long groupId, List<Long> taxorgs, Date startDate, Date endDate){
        // filterEffective replaces the entry collection of each relation it keeps. Running the
        // status filter first means only relations that pass it are changed.
        DynamicObject[] objs = OrgMapRelationDao.queryOrgMapRelations(groupId, taxorgs, "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,group,group,group.mapobject.id,group.mapobject.number,useorg,entryentity,entryentity.seq,entryentity.businessnumber,entryentity.businessname,entryentity.businessid,entryentity.startdate,entryentity.enddate,entryentity.taxcategory");
        objs = OrgMapRelationService.filterBillStatusAndStatus(objs);
        return OrgMapRelationService.filterEffective(objs,startDate,endDate);
    }

    /**
     * 根据申报业务组织获取映射信息
     * @param orgIds
     * @return
     */
    public static DynamicObject[] queryOrgMappingByOrgIds(List<Long> orgIds) {
        // Only id, number, name and mapobject are loaded, matched on useorg alone, with no status,
        // enable or period condition.
        return OrgMapRelationDao.queryOrgMappingByOrgIds(orgIds,"id,number,name,mapobject");
    }

    /**
     * 根据业务对象匹配业务单据
     * @param entityName
     * @param selectFields
     * @param filters
     * @return
     */
    public static DynamicObjectCollection queryBusinessObject(String entityName, String selectFields, QFilter[] filters) {
        // All three arguments go unchanged to the DAO, which queries the named entity rather than
        // the mapping relation entity.
        return OrgMapRelationDao.queryBusinessObject(entityName,selectFields,filters);
    }

    /**
     * 获取税种
     * @param key
     * @param isIncludeDisable
     * @return
     */
    public static Map<String, DynamicObject> getTaxCategoryMap(String key, boolean isIncludeDisable) {
        Map<String,DynamicObject> map = new HashMap<>();
        // The helper is called with null in the ids position, and the list it returns is what gets
        // indexed.
        TaxResult<List<DynamicObject>> result = TaxCategoryDataServiceHelper.queryTaxCategoryByIds(null, isIncludeDisable);
        // A null or unsuccessful result gives an empty map instead of an exception.
        if (result != null && result.isSuccess()) {
            List<DynamicObject> taxTypes = result.getData();
            if (taxTypes == null) {
                return map;
            }

            // Each category is stored under String.valueOf of its key field, so a null value
            // becomes the key "null". With key "number" and two categories both numbered "001",
            // only the later one in list order remains.
            taxTypes.stream().forEach(
                    v -> map.put(String.valueOf(v.get(key)),v));
        }

        return map;
    }
}
