// Stand-in for the sibling module kd.taxc.common's DateUtils, which no registry serves: date truncation and range overlap.
package kd.taxc.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /** Cuts a date to what the pattern shows: "yyyy-MM-dd" keeps the day. */
    public static Date trunc(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            return format.parse(format.format(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(pattern, e);
        }
    }

    /** {later start, earlier end} when the two ranges share at least one instant, else null. */
    public static Date[] getIntersectionDate(Date start1, Date end1, Date start2, Date end2) {
        Date start = start1.after(start2) ? start1 : start2;
        Date end = end1.before(end2) ? end1 : end2;
        return start.after(end) ? null : new Date[]{start, end};
    }
}
