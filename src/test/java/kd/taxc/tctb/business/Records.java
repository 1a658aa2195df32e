/*
 * Test helpers shared across the business tests. record and rows build in-memory records and entry
 * collections. save pushes them through the platform save operation and fails the test unless it
 * reports success. day makes local-midnight dates. ids turns results into sorted id lists, so
 * assertions do not depend on result order.
 */
package kd.taxc.tctb.business;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.operation.OperationServiceHelper;

/** Builds records and saves them as a caller of the platform does. */
public class Records {

    /** A record of name, value pairs. */
    public static DynamicObject record(Object... pairs) {
        DynamicObject record = new DynamicObject();
        // pairs must alternate name and value. An odd count throws ArrayIndexOutOfBoundsException
        // at the last name, and a non-String name throws ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            record.set((String) pairs[i], pairs[i + 1]);
        }
        return record;
    }

    public static DynamicObjectCollection rows(DynamicObject... rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        collection.addAll(List.of(rows));
        return collection;
    }

    public static void save(String entity, DynamicObject... records) {
        assertTrue(OperationServiceHelper.executeOperate("save", entity, records, OperateOption.create()).isSuccess());
    }

    public static Date day(String isoDate) {
        // This is the start of the day in the JVM default zone, so two calls with the same text
        // give equal dates.
        return Date.from(LocalDate.parse(isoDate).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static List<Long> ids(List<DynamicObject> records) {
        // Sorted ascending with duplicates kept, so two flat rows of one group give [id, id].
        return records.stream().map(record -> record.getLong("id")).sorted().collect(Collectors.toList());
    }

    public static List<Long> ids(DynamicObject[] records) {
        return ids(Arrays.asList(records));
    }
}
