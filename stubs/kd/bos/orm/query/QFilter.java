// Stand-in for the platform's QFilter (kd.bos), which no registry serves: conditions evaluated on records held in memory.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class QFilter {
    private final String field;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String field, String cp, Object value) {
        this.field = field;
        this.cp = cp;
        this.value = value;
    }

    /** A literal comparison such as "1 = 1": its two sides are compared as written. */
    public static QFilter of(String expression) {
        String[] sides = expression.split("=", 2);
        return new QFilter(null, QCP.equals, sides[0].trim().equals(sides[1].trim()));
    }

    public QFilter and(String field, String cp, Object value) {
        return and(new QFilter(field, cp, value));
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    /** The fields this filter and its and-ed filters name. */
    public List<String> getFields() {
        List<String> fields = new ArrayList<>();
        if (field != null) {
            fields.add(field);
        }
        ands.forEach(filter -> fields.addAll(filter.getFields()));
        return fields;
    }

    /**
     * True when every condition holds. A field read through an entry holds when one of its rows
     * does.
     */
    public boolean matches(DynamicObject record) {
        boolean own = field == null ? (Boolean) value
                : values(record, field).stream().anyMatch(actual -> compare(actual));
        return own && ands.stream().allMatch(filter -> filter.matches(record));
    }

    private boolean compare(Object actual) {
        switch (cp) {
            case QCP.equals:
                return same(actual, value);
            case QCP.not_equals:
                return !same(actual, value);
            case QCP.in:
                return ((Collection<?>) value).stream().anyMatch(expected -> same(actual, expected));
            default:
                throw new IllegalArgumentException("unsupported compare " + cp);
        }
    }

    /** A reference compared with a plain value compares the referenced record's id. */
    private static boolean same(Object actual, Object expected) {
        if (actual instanceof DynamicObject && !(expected instanceof DynamicObject)) {
            actual = ((DynamicObject) actual).get("id");
        }
        if (actual instanceof Number && expected instanceof Number) {
            return new BigDecimal(actual.toString()).compareTo(new BigDecimal(expected.toString())) == 0;
        }
        return Objects.equals(actual, expected);
    }

    /** The values a dotted path reaches, one for each entry row it passes through. */
    private static List<Object> values(Object base, String path) {
        if (base instanceof DynamicObjectCollection) {
            List<Object> all = new ArrayList<>();
            ((DynamicObjectCollection) base).forEach(row -> all.addAll(values(row, path)));
            return all;
        }
        if (!(base instanceof DynamicObject)) {
            return Collections.singletonList(null);
        }
        int dot = path.indexOf('.');
        DynamicObject record = (DynamicObject) base;
        return dot < 0 ? Collections.singletonList(record.get(path))
                : values(record.get(path.substring(0, dot)), path.substring(dot + 1));
    }
}
