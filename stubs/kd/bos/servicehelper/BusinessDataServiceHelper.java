// Stand-in for the platform's BusinessDataServiceHelper (kd.bos), which no registry serves: loads records kept in memory, per entity name.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    private static final Map<String, List<DynamicObject>> STORE = new HashMap<>();

    /** The records saved under an entity, as OperationServiceHelper stores them. */
    public static List<DynamicObject> stored(String entity) {
        return STORE.computeIfAbsent(entity, name -> new ArrayList<>());
    }

    public static DynamicObject[] load(String entity, String selectFields, QFilter[] filters) {
        return load(entity, selectFields, filters, null);
    }

    /** Copies of the records that every filter matches, sorted by orderBy. */
    public static DynamicObject[] load(String entity, String selectFields, QFilter[] filters, String orderBy) {
        List<DynamicObject> records = new ArrayList<>();
        for (DynamicObject record : stored(entity)) {
            if (Stream.of(filters).allMatch(filter -> filter.matches(record))) {
                records.add(record.copy());
            }
        }
        order(records, orderBy);
        return records.toArray(new DynamicObject[0]);
    }

    public static DynamicObject loadSingle(String entity, String selectFields, QFilter[] filters) {
        DynamicObject[] records = load(entity, selectFields, filters);
        return records.length > 0 ? records[0] : null;
    }

    /**
     * orderBy is a comma list of "field asc|desc". A field of an entry ("ruleentity.seq") sorts
     * that entry's rows in each record; any other field sorts the records.
     */
    static void order(List<DynamicObject> records, String orderBy) {
        if (orderBy == null || records.isEmpty()) {
            return;
        }
        List<String> items = Arrays.asList(orderBy.split(","));
        // The last key is sorted first: each later, stable sort keeps it under the earlier keys.
        Collections.reverse(items);
        for (String item : items) {
            String[] parts = item.trim().split("\\s+");
            boolean desc = parts.length > 1 && "desc".equalsIgnoreCase(parts[1]);
            int dot = parts[0].indexOf('.');
            String entry = dot < 0 ? parts[0] : parts[0].substring(0, dot);
            if (records.get(0).get(entry) instanceof DynamicObjectCollection) {
                records.forEach(record -> sort(record.getDynamicObjectCollection(entry), parts[0].substring(dot + 1), desc));
            } else {
                sort(records, parts[0], desc);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void sort(List<DynamicObject> rows, String field, boolean desc) {
        Comparator<Object> values = Comparator.nullsFirst((a, b) -> ((Comparable<Object>) a).compareTo(b));
        Comparator<DynamicObject> order = Comparator.comparing(row -> row.get(field), values);
        rows.sort(desc ? order.reversed() : order);
    }
}
