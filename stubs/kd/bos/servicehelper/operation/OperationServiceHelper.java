// Stand-in for the platform's OperationServiceHelper (kd.bos), which no registry serves: "save" keeps copies of records in memory.
package kd.bos.servicehelper.operation;

import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class OperationServiceHelper {

    /** "save" stores a copy of each record, replacing a stored record with the same id. */
    public static OperationResult executeOperate(String operation, String entity, DynamicObject[] records, OperateOption option) {
        if (!"save".equals(operation)) {
            return new OperationResult(false);
        }
        List<DynamicObject> stored = BusinessDataServiceHelper.stored(entity);
        for (DynamicObject record : records) {
            stored.removeIf(old -> old.getLong("id") == record.getLong("id"));
            stored.add(record.copy());
        }
        return new OperationResult(true);
    }
}
