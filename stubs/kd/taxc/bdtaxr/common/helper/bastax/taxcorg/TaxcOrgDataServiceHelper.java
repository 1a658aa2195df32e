// Stand-in for the sibling module kd.taxc.bdtaxr's TaxcOrgDataServiceHelper, which no registry serves: tax orgs from the in-memory store.
package kd.taxc.bdtaxr.common.helper.bastax.taxcorg;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;

public class TaxcOrgDataServiceHelper {

    /** The tax org records of the given orgs; a non-null isTaxpayer narrows them. */
    public static TaxResult<List<DynamicObject>> queryTaxcOrgByOrgIdsAndIsTaxpayer(List<Long> orgIds, Boolean isTaxpayer) {
        QFilter filter = new QFilter("org", QCP.in, orgIds);
        if (isTaxpayer != null) {
            filter.and("istaxpayer", QCP.equals, isTaxpayer);
        }
        DynamicObject[] taxcOrgs = BusinessDataServiceHelper.load("tctb_taxc_org", "id,org,istaxpayer", new QFilter[]{filter});
        return new TaxResult<>(true, Arrays.asList(taxcOrgs));
    }
}
