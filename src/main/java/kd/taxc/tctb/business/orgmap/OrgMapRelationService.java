/*
 * Filters loaded mapping relations in memory, without querying. filterBillStatusAndStatus keeps
 * relations with status C and enable true. filterEffective keeps relations with at least one entry
 * whose validity range, truncated to the day, overlaps the requested period, and cuts their
 * entries down to those. Both methods return new arrays.
 */
package kd.taxc.tctb.business.orgmap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.taxc.common.util.DateUtils;

public class OrgMapRelationService {


    /**
     * 只保留在期间内有效的分录，过滤掉没有有效分录的数据
     *
     * @param docs
     * @return
     */
    public static DynamicObject[] filterEffective(DynamicObject[] docs, Date startDate, Date endDate) {
        List<DynamicObject> list = new ArrayList<DynamicObject>(10);
        // A null docs array throws NullPointerException in the for-each; an empty one returns an
        // empty array.
        for (DynamicObject doc : docs) {
            DynamicObjectCollection entryColl = new DynamicObjectCollection();
            for (DynamicObject entry : doc.getDynamicObjectCollection("entryentity")) {
                if (isEffective(entry, startDate, endDate)) {
                    entryColl.add(entry);
                }
            }

            if (entryColl.size() > 0) {
                // The kept relation is changed in place, so the caller's object also loses its
                // out-of-period entries. Example: for a January to March period, entries valid
                // February to April and May to June leave only the first.
                doc.set("entryentity", entryColl);
                list.add(doc);
            }

        }
        return list.toArray(new DynamicObject[0]);
    }

    /**
     * 过滤出单据状态为已审核且已启用的数据
     *
     * @param docs
     * @return
     */
    public static DynamicObject[] filterBillStatusAndStatus(DynamicObject[] docs) {
        List<DynamicObject> list = new ArrayList<DynamicObject>(10);
        for (DynamicObject doc : docs) {
            // Status must equal "C" exactly and enable must read true; failing either check drops
            // the relation.
            if ("C"
                    .equals(doc.getString("status"))
                    && doc.getBoolean("enable")) {
                list.add(doc);
            }
        }
        return list.toArray(new DynamicObject[0]);
    }


    /**
     * 是否在申报期内
     * @param entry
     * @return
     */
    public static boolean isEffective(DynamicObject entry, Date startDate, Date endDate) {
        //有效期从
        Date beginTime = DateUtils.trunc(entry.getDate("startdate"), "yyyy-MM-dd");
        //有效期至
        Date endTime = DateUtils.trunc(entry.getDate("enddate"), "yyyy-MM-dd");
        // Truncating both ends to the day removes the time of day before the overlap test. The
        // entry counts as effective whenever getIntersectionDate returns a non-null, non-empty
        // array.
        Date[] date = DateUtils.getIntersectionDate(beginTime, endTime, startDate, endDate);
        if (date != null && date.length > 0) {
            return true;
        }
        return false;
    }

}
