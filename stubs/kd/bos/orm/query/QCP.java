// Stand-in for the platform's QCP (kd.bos), which no registry serves: the compare operators QFilter takes.
package kd.bos.orm.query;

public class QCP {
    public static final String equals = "=";
    public static final String not_equals = "!=";
    public static final String in = "in";
}
