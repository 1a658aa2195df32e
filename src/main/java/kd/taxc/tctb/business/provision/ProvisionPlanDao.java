/*
 * Loads whole itp_proviston_plan objects with BusinessDataServiceHelper.load, either by id or by
 * three sets of dim ids, through one private helper that takes the caller's field list. Neither
 * lookup filters on enable, so disabled plans are returned too.
 */
package kd.taxc.tctb.business.provision;

import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * @description 计提方案Dao
 *
 */
public class ProvisionPlanDao {

    public static DynamicObject[] queryProvisionPlanByIds(List<Long> ids, String selectFields) {
        // 查询指定id的计提方案
        QFilter qFilter = new QFilter("id", QCP.in, ids);
        return loadProvisionPlanByQfilter(selectFields, qFilter);
    }

    /**
     * Each dim is matched against its own set, so mixed combinations of the dims are loaded too.
     */
    public static DynamicObject[] queryProvisionPlanByDims(Set<Long> taxsystemIds, Set<Long> taxtypeIds, Set<Long> taxareaIds, String selectFields) {
        // Example: with sets {41}, {42} and {43, 44}, plans with dims 41/42/43 and 41/42/44 match,
        // while a plan with tax type 46 does not.
        QFilter qFilter = new QFilter("taxsystem", QCP.in, taxsystemIds)
                .and("taxtype", QCP.in, taxtypeIds)
                .and("taxarea", QCP.in, taxareaIds);
        return loadProvisionPlanByQfilter(selectFields, qFilter);
    }

    private static DynamicObject[] loadProvisionPlanByQfilter(String selectFields, QFilter qfilter) {
        return BusinessDataServiceHelper.load("itp_proviston_plan", selectFields, new QFilter[]{qfilter});
    }
}
