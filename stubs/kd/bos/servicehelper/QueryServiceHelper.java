// Stand-in for the platform's QueryServiceHelper (kd.bos), which no registry serves: flat rows over the records kept in memory.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        return query(entity, selectFields, filters, null);
    }

    /**
     * One row for each record and each combination of rows of the entries that the fields or
     * filters name (an empty entry still gives one row), the filters applied to each row. A row
     * holds each listed field under its name as written; a reference gives its id.
     */
    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters, String orderBy) {
        List<String> fields = new ArrayList<>();
        Stream.of(selectFields.split(",")).forEach(field -> fields.add(field.trim()));
        Set<String> heads = new LinkedHashSet<>();
        fields.forEach(field -> heads.add(field.split("\\.")[0]));
        Stream.of(filters).forEach(filter -> filter.getFields().forEach(field -> heads.add(field.split("\\.")[0])));

        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject record : BusinessDataServiceHelper.stored(entity)) {
            List<DynamicObject> views = Collections.singletonList(record);
            for (String head : heads) {
                if (record.get(head) instanceof DynamicObjectCollection) {
                    DynamicObjectCollection entryRows = (DynamicObjectCollection) record.get(head);
                    List<DynamicObject> spread = new ArrayList<>();
                    for (DynamicObject view : views) {
                        for (DynamicObject entryRow : entryRows.isEmpty() ? List.of(new DynamicObject()) : entryRows) {
                            DynamicObject combined = view.copy();
                            combined.set(head, entryRow);
                            spread.add(combined);
                        }
                    }
                    views = spread;
                }
            }
            for (DynamicObject view : views) {
                if (Stream.of(filters).allMatch(filter -> filter.matches(view))) {
                    DynamicObject row = rows.addNew();
                    for (String field : fields) {
                        Object value = view.get(field);
                        row.set(field, value instanceof DynamicObject ? ((DynamicObject) value).get("id") : value);
                    }
                }
            }
        }
        BusinessDataServiceHelper.order(rows, orderBy);
        return rows;
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return !query(entity, "id", filters).isEmpty();
    }
}
