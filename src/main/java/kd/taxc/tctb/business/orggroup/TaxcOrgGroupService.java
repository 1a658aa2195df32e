/*
 * Narrows org group rows the caller has already fetched, entirely in memory. The criteria are tax
 * type, summary way, the org row's declaration flag, summary org type and validity dates. Every
 * collection filter goes through filter, which copies the matches into a fresh
 * DynamicObjectCollection. The date-aware filters add isValid, which truncates the group's
 * effective and invalid dates to the day and asks DateUtils for their overlap with the caller's
 * period. The array overload of filterByValidDate instead tests a single point in time.
 */
package kd.taxc.tctb.business.orggroup;

import java.util.Date;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.taxc.common.util.DateUtils;

/**
 * Filters over org group rows. Each keeps the matching rows in a new collection and leaves the
 * given one as it is.
 */
public class TaxcOrgGroupService {

    public static DynamicObjectCollection filterByTaxtypeAndSummaryway(DynamicObjectCollection objs, String taxType, String summaryway, Date effectdate, Date invaliddate) {
        // Objects.equals lets a null argument match rows whose field is null, instead of throwing.
        return filter(objs, obj -> Objects.equals(taxType, obj.getString("taxtype"))
                && Objects.equals(summaryway, obj.getString("summaryway"))
                && isValid(obj, effectdate, invaliddate));
    }

    public static DynamicObjectCollection filterByTaxtypeAndDeclaration(DynamicObjectCollection objs, String taxType, String declaration, Date effectdate, Date invaliddate) {
        // orgrow.declaration is read as one column, so this suits flat query rows, each carrying a
        // single org row's values.
        return filter(objs, obj -> Objects.equals(taxType, obj.getString("taxtype"))
                && Objects.equals(declaration, obj.getString("orgrow.declaration"))
                && isValid(obj, effectdate, invaliddate));
    }

    /**
     * This is the same match with no date check, so groups outside any period are kept.
     */
    public static DynamicObjectCollection filterByTaxtypeAndDeclaration(DynamicObjectCollection objs, String taxType, String declaration) {
        return filter(objs, obj -> Objects.equals(taxType, obj.getString("taxtype"))
                && Objects.equals(declaration, obj.getString("orgrow.declaration")));
    }

    public static DynamicObjectCollection filterByTaxtype(DynamicObjectCollection objs, String taxType, Date effectdate, Date invaliddate) {
        return filter(objs, obj -> Objects.equals(taxType, obj.getString("taxtype")) && isValid(obj, effectdate, invaliddate));
    }

    public static DynamicObjectCollection filterByDeclaration(DynamicObjectCollection objs, String declaration) {
        return filter(objs, obj -> Objects.equals(declaration, obj.getString("orgrow.declaration")));
    }

    public static DynamicObjectCollection filterBySummaryorgtype(DynamicObjectCollection objs, String summaryorgtype, Date effectdate, Date invaliddate) {
        return filter(objs, obj -> Objects.equals(summaryorgtype, obj.getString("summaryorgtype")) && isValid(obj, effectdate, invaliddate));
    }

    public static DynamicObjectCollection filterByValidDate(DynamicObjectCollection objs, Date effectdate, Date invaliddate) {
        return filter(objs, obj -> isValid(obj, effectdate, invaliddate));
    }

    /**
     * 保留指定日期有效的汇总组织：生效日期 <= date <= 失效日期
     */
    public static DynamicObject[] filterByValidDate(DynamicObject[] objs, Date date) {
        // Times are compared as stored, not truncated as in isValid. An invalid date held at
        // midnight therefore drops the group for any later time on that same day, while a date
        // exactly equal to either end is kept.
        return Stream.of(objs)
                .filter(obj -> !obj.getDate("effectdate").after(date) && !obj.getDate("invaliddate").before(date))
                .toArray(DynamicObject[]::new);
    }

    private static DynamicObjectCollection filter(DynamicObjectCollection objs, Predicate<DynamicObject> predicate) {
        DynamicObjectCollection result = new DynamicObjectCollection();
        objs.stream().filter(predicate).forEach(result::add);
        return result;
    }

    /**
     * 是否在期间内有效：生效日期至失效日期（截至日）与期间至少有一天重合
     */
    private static boolean isValid(DynamicObject obj, Date effectdate, Date invaliddate) {
        // Cutting both ends to the day makes the invalid date count as a whole day. In
        // TaxcOrgGroupBusinessTest, group 2102's dates end years before the queried month, so
        // getIntersectionDate gives null and the group is dropped.
        Date beginTime = DateUtils.trunc(obj.getDate("effectdate"), "yyyy-MM-dd");
        Date endTime = DateUtils.trunc(obj.getDate("invaliddate"), "yyyy-MM-dd");
        // The caller's period is passed on untruncated.
        return DateUtils.getIntersectionDate(beginTime, endTime, effectdate, invaliddate) != null;
    }
}
