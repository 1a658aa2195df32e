// Stand-in for the sibling module kd.taxc.bdtaxr's TaxCategoryDataServiceHelper, which no registry serves: tax categories from the in-memory store.
package kd.taxc.bdtaxr.common.helper.bd.taxcategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;

public class TaxCategoryDataServiceHelper {

    /** The categories of the given ids, or all when ids is null or empty; enabled ones only unless isIncludeDisable. */
    public static TaxResult<List<DynamicObject>> queryTaxCategoryByIds(List<Long> ids, boolean isIncludeDisable) {
        List<QFilter> filters = new ArrayList<>();
        if (ids != null && !ids.isEmpty()) {
            filters.add(new QFilter("id", QCP.in, ids));
        }
        if (!isIncludeDisable) {
            filters.add(new QFilter("enable", QCP.equals, "1"));
        }
        DynamicObject[] categories = BusinessDataServiceHelper.load("bd_taxcategory", "id,number,name,enable", filters.toArray(new QFilter[0]));
        return new TaxResult<>(true, Arrays.asList(categories));
    }
}
