/*
 * Static lookups over org-group records: each method builds a select list of header fields plus
 * the orgrow and entryentity entry fields, has TaxcOrgGroupDao fetch records by org id, record
 * ids, number or status, and then usually passes the rows to a TaxcOrgGroupService filter keyed by
 * tax type, summary way, declaration, summary org type or a date window. No state is kept between
 * calls, so the methods can be called in any order. The two Boolean methods reduce a filtered
 * collection to whether any row is left; the rest return the rows themselves.
 */
package kd.taxc.tctb.business.orggroup;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * Holds no fields; callers use the static methods directly, and each call runs its own query.
 */
public class TaxcOrgGroupBusiness {

	/**
	 * 查询是否分支机构
	 */
	public static Boolean isFzjg(Long orgId, String taxType, String summaryway, Date effectdate , Date invaliddate , String status) {
        // The dotted names request the orgrow and entryentity entry rows along with the header
        // fields; the identical string is built in every method, so adding or dropping a field
        // means editing each copy.
        String selectProperties = "id,modifier,createtime,modifytime,number,name,status,enable,masterid,effectdate,invaliddate,creator,orgrow," +
                "taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus," +
                "orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx," +
                "orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl," +
                "orgrow.id,entryentity.id";

		// The query receives only org id and status; tax type, summary way and the date window are
		// left to the service filter below.
		DynamicObjectCollection objs = TaxcOrgGroupDao.queryOrgGroupByOrgId(orgId , status, selectProperties);
		//有效的汇总组织数据
        DynamicObjectCollection result = TaxcOrgGroupService.filterByTaxtypeAndSummaryway(objs , taxType , summaryway , effectdate , invaliddate);
		// Null and empty both map to false, so the returned Boolean is never null; a filter result
		// of two rows, for example, yields true.
		return result != null && result.size() > 0;
	}

	/**
	 * 检查组织申报字段
	 */
	public static Boolean checkOrgDeclaration(Long orgId, String taxType, String declaration, Date effectdate, Date invaliddate, String status) {
        // Same field list as isFzjg; only the filter step differs, matching on declaration instead
        // of summary way.
        String selectProperties = "id,modifier,createtime,modifytime,number,name,status,enable,masterid,effectdate,invaliddate,creator,orgrow," +
                "taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus," +
                "orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx," +
                "orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl," +
                "orgrow.id,entryentity.id";


		// Fetches by org id and status, leaving tax type, declaration and the date window to the
		// filter call below.
		DynamicObjectCollection objs = TaxcOrgGroupDao.queryOrgGroupByOrgId(orgId , status, selectProperties);
		//有效的汇总组织数据
        DynamicObjectCollection result = TaxcOrgGroupService.filterByTaxtypeAndDeclaration(objs , taxType , declaration , effectdate , invaliddate);
		// True only when at least one row passes; a null or empty filter result gives false.
		return result != null && result.size() > 0;
	}

    /**
     * Parameter order matters here: declaration comes before taxType, but after it in the
     * six-argument overload, so swapping the two strings compiles silently and filters on the
     * wrong values.
     */
    public static DynamicObjectCollection queryOrgGroup(Long orgId, String declaration, String taxType, String status) {
        String selectProperties = "id,modifier,createtime,modifytime,number,name,status,enable,masterid,effectdate,invaliddate,creator,orgrow," +
                "taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus," +
                "orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx," +
                "orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl," +
                "orgrow.id,entryentity.id";


        // No dates are passed, so the three-argument filter overload is used, unlike the
        // date-bounded calls elsewhere in this class.
        DynamicObjectCollection objs = TaxcOrgGroupDao.queryOrgGroupByOrgId(orgId , status, selectProperties);
        //有效的汇总组织数据
        return TaxcOrgGroupService.filterByTaxtypeAndDeclaration(objs , taxType ,  declaration);
    }

    /**
     * Unlike the other queryOrgGroup overloads this takes no org id and queries by status alone
     * before narrowing by tax type and dates.
     */
    public static DynamicObjectCollection queryOrgGroup(String taxType , Date effectdate , Date invaliddate , String status) {
        String selectProperties = "id,modifier,createtime,modifytime,number,name,status,enable,masterid,effectdate,invaliddate,creator,orgrow," +
                "taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus," +
                "orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx," +
                "orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl," +
                "orgrow.id,entryentity.id";

        // Status is the only query criterion here, so the tax type and date narrowing happens
        // after the rows are loaded.
        DynamicObjectCollection objs = TaxcOrgGroupDao.queryOrgGroup(status, selectProperties);
        //有效的汇总组织数据
        return TaxcOrgGroupService.filterByTaxtype(objs , taxType  , effectdate , invaliddate);
    }

    /**
     * Same fetch as isFzjg, but it returns the tax-type and date filtered rows instead of a
     * Boolean, so a null filter result reaches the caller unchanged.
     */
    public static DynamicObjectCollection queryOrgGroupByOrgIdAndTaxType(Long orgId , String taxType ,  Date effectdate , Date invaliddate , String status) {
        String selectProperties = "id,modifier,createtime,modifytime,number,name,status,enable,masterid,effectdate,invaliddate,creator,orgrow," +
                "taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus," +
                "orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx," +
                "orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl," +
                "orgrow.id,entryentity.id";


        // Identical to the fetch in isFzjg; the difference lies only in what is returned.
        DynamicObjectCollection objs = TaxcOrgGroupDao.queryOrgGroupByOrgId(orgId , status, selectProperties);
        //有效的汇总组织数据
        return TaxcOrgGroupService.filterByTaxtype(objs , taxType , effectdate ,invaliddate);
    }

    /**
     * Returns the DAO array as is, with no tax type or date filtering; status is only passed to
     * the query.
     */
    public static DynamicObject[] queryOrgGroupByIds(List<Long> ids , String status) {
        String selectProperties = "id,modifier,createtime,modifytime,number,name,status,enable,masterid,effectdate,invaliddate,creator,orgrow," +
                "taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus," +
                "orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx," +
                "orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl," +
                "orgrow.id,entryentity.id";

        return TaxcOrgGroupDao.queryOrgGroupByIds(ids, status , selectProperties);
    }

    /**
     * Takes no status, so the DAO overload used here receives only the org ids and the field list.
     */
    public static DynamicObject[] queryOrgGroupByOrgIds(List<Long> orgIds) {
        String selectProperties = "id,modifier,createtime,modifytime,number,name,status,enable,masterid,effectdate,invaliddate,creator,orgrow," +
                "taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus," +
                "orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx," +
                "orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl," +
                "orgrow.id,entryentity.id";

        DynamicObject[] dynamicObjects = TaxcOrgGroupDao.queryOrgGroupByOrgIds(orgIds , selectProperties);
        // Validity is judged at the moment of the call via new Date(), so results for the same org
        // ids can change over time without any data change.
        return TaxcOrgGroupService.filterByValidDate(dynamicObjects , new Date());
    }

    /**
     * Returns a single record rather than a collection and applies no filter after the lookup.
     */
    public static DynamicObject queryOrgGroupByNumber(String number) {
        String selectProperties = "id,modifier,createtime,modifytime,number,name,status,enable,masterid,effectdate,invaliddate,creator,orgrow," +
                "taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus," +
                "orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx," +
                "orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl," +
                "orgrow.id,entryentity.id";

        return TaxcOrgGroupDao.queryOrgGroupByNumber(number, selectProperties);
    }

    public static DynamicObjectCollection queryOrgGroupByIdsAndDeclaration(List<Long> ids , String declaration) {
        String selectProperties = "id,modifier,createtime,modifytime,number,name,status,enable,masterid,effectdate,invaliddate,creator,orgrow," +
                "taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus," +
                "orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx," +
                "orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl," +
                "orgrow.id,entryentity.id";

        // This DAO overload takes ids and fields but no status, unlike queryOrgGroupByIds, and the
        // result is then narrowed only by declaration, with no date window.
        DynamicObjectCollection objs = TaxcOrgGroupDao.queryOrgGroupByIds(ids,selectProperties);
        return TaxcOrgGroupService.filterByDeclaration(objs , declaration);
    }

    public static DynamicObjectCollection queryOrgGroupByOrgIdAndSummaryorgtype(Long orgId , String summaryorgtype , Date effectdate , Date invaliddate , String status) {
        String selectProperties = "id,modifier,createtime,modifytime,number,name,status,enable,masterid,effectdate,invaliddate,creator,orgrow," +
                "taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus," +
                "orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx," +
                "orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl," +
                "orgrow.id,entryentity.id";


        // Fetches by org id and status, then narrows by summary org type and the date window; tax
        // type is not an argument here.
        DynamicObjectCollection objs = TaxcOrgGroupDao.queryOrgGroupByOrgId(orgId , status, selectProperties);
        //有效的汇总组织数据
        return TaxcOrgGroupService.filterBySummaryorgtype(objs , summaryorgtype , effectdate , invaliddate);
    }

    /**
     * Date-bounded counterpart of the four-argument declaration query, with taxType before
     * declaration; checkOrgDeclaration runs the same filter and only tests the result for
     * emptiness.
     */
    public static DynamicObjectCollection queryOrgGroup(Long orgId, String taxType, String declaration, Date effectdate, Date invaliddate, String status) {
        String selectProperties = "id,modifier,createtime,modifytime,number,name,status,enable,masterid,effectdate,invaliddate,creator,orgrow," +
                "taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus," +
                "orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx," +
                "orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl," +
                "orgrow.id,entryentity.id";


        DynamicObjectCollection objs = TaxcOrgGroupDao.queryOrgGroupByOrgId(orgId , status, selectProperties);
        //有效的汇总组织数据
        return TaxcOrgGroupService.filterByTaxtypeAndDeclaration(objs , taxType ,  declaration , effectdate ,invaliddate);
    }

    public static DynamicObjectCollection queryOrgGroup(Long orgId, Date effectdate, Date invaliddate, String status) {
        String selectProperties = "id,modifier,createtime,modifytime,number,name,status,enable,masterid,effectdate,invaliddate,creator,orgrow," +
                "taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus," +
                "orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx," +
                "orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl," +
                "orgrow.id,entryentity.id";


        // Filters only by the date window: tax type, declaration and summary settings play no
        // part, so this is the broadest per-org query in the class.
        DynamicObjectCollection objs = TaxcOrgGroupDao.queryOrgGroupByOrgId(orgId , status, selectProperties);
        //有效的汇总组织数据
        return TaxcOrgGroupService.filterByValidDate(objs ,effectdate ,invaliddate);
    }

}
