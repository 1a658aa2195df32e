/*
 * Saves org map relations, bills and tax categories through the platform and checks
 * OrgMapRelationBusiness against them. Each relation differs from 3101 in one respect: org, enable
 * flag, status, entry dates or group. Each expected id list therefore shows which conditions a
 * lookup applies. queryOrgMapRelations is expected both to filter relations and to trim each one's
 * entries to those overlapping the period.
 */
package kd.taxc.tctb.business.orgmap;

import static kd.taxc.tctb.business.Records.day;
import static kd.taxc.tctb.business.Records.ids;
import static kd.taxc.tctb.business.Records.record;
import static kd.taxc.tctb.business.Records.rows;
import static kd.taxc.tctb.business.Records.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;

import org.junit.jupiter.api.Test;

class OrgMapRelationBusinessTest {

    private static DynamicObject relation(Long id, Long groupId, Long orgId, String status, String enable, DynamicObject... entries) {
        // The group carries a mapobject record, so group.mapobject.number can be read back through
        // the relation.
        DynamicObject group = record("id", groupId, "mapobject", record("id", 3900L, "number", "bos_org"));
        return record("id", id, "number", "R" + id, "group", group, "useorg", record("id", orgId),
                "status", status, "enable", enable, "entryentity", rows(entries));
    }

    private static DynamicObject entry(Long businessid, String startdate, String enddate) {
        return record("businessid", businessid, "startdate", day(startdate), "enddate", day(enddate));
    }

    @Test
    void queriesRelationsByGroupAndOrgAndCutsThemToThePeriod() {
        // 3102 is disabled, 3103 has status A, 3104's only entry ends before the period, and 3105
        // belongs to group 3199.
        save("tctb_orgmaprelation",
                relation(3101L, 3100L, 3001L, "C", "1", entry(1L, "2026-01-01", "2026-01-31"), entry(2L, "2026-03-01", "2026-03-31")),
                relation(3102L, 3100L, 3002L, "C", "0", entry(3L, "2026-03-01", "2026-03-31")),
                relation(3103L, 3100L, 3001L, "A", "1", entry(4L, "2026-03-01", "2026-03-31")),
                relation(3104L, 3100L, 3001L, "C", "1", entry(5L, "2025-01-01", "2025-12-31")),
                relation(3105L, 3199L, 3001L, "C", "1", entry(6L, "2026-03-01", "2026-03-31")));

        // Lookup by group applies no status, enable or date filter. Every relation of group 3100
        // is returned, and only 3105 is left out.
        assertEquals(List.of(3101L, 3102L, 3103L, 3104L), ids(OrgMapRelationBusiness.queryOrgMapRelationByGroupId(3100L)));
        assertEquals("bos_org", OrgMapRelationBusiness.queryOrgMapRelationByGroupId(3100L)[0].getString("group.mapobject.number"));
        // Both groups together give all five relations.
        assertEquals(5, OrgMapRelationBusiness.queryOrgMapRelationByGroupIds(List.of(3100L, 3199L)).length);
        // Org lookup ignores the enable flag, so the disabled 3102 is still returned.
        assertEquals(List.of(3102L), ids(OrgMapRelationBusiness.queryOrgMappingByOrgIds(List.of(3002L))));

        // only audited, enabled relations of the orgs, with the entries that overlap the period
        DynamicObject[] effective = OrgMapRelationBusiness.queryOrgMapRelations(3100L, List.of(3001L, 3002L), day("2026-03-10"), day("2026-03-20"));
        // 3102 is disabled, 3103 is not status C, 3104 has no overlapping entry and 3105 is in
        // another group. That leaves only 3101.
        assertEquals(List.of(3101L), ids(effective));
        DynamicObjectCollection entries = effective[0].getDynamicObjectCollection("entryentity");
        // 3101's first entry ends before the window, so only the entry with businessid 2 remains.
        assertEquals(1, entries.size());
        assertEquals(2L, entries.get(0).getLong("businessid"));
    }

    @Test
    void queriesTheCallersBusinessObject() {
        save("orgmap_bill", record("id", 3201L, "number", "B1", "org", record("id", 3001L)),
                record("id", 3202L, "number", "B2", "org", record("id", 3002L)));
        // Only org 3001's bill is expected, with org readable as a plain id in the returned row.
        DynamicObjectCollection bills = OrgMapRelationBusiness.queryBusinessObject("orgmap_bill", "number,org",
                new QFilter[]{new QFilter("org", QCP.equals, 3001L)});
        assertEquals(1, bills.size());
        assertEquals("B1", bills.get(0).getString("number"));
        assertEquals(3001L, bills.get(0).getLong("org"));
    }

    @Test
    void mapsTaxCategoriesLeavingDisabledOnesOutUnlessAsked() {
        save("bd_taxcategory", record("id", 3301L, "number", "ORGMAP-ZZS", "enable", "1"),
                record("id", 3302L, "number", "ORGMAP-XFS", "enable", "0"));
        // Keyed by the field named in the first argument. With false, only categories whose enable
        // is "1" appear; with true, disabled ones appear as well.
        Map<String, DynamicObject> enabled = OrgMapRelationBusiness.getTaxCategoryMap("number", false);
        assertEquals(3301L, enabled.get("ORGMAP-ZZS").getLong("id"));
        assertFalse(enabled.containsKey("ORGMAP-XFS"));
        assertTrue(OrgMapRelationBusiness.getTaxCategoryMap("number", true).containsKey("ORGMAP-XFS"));
    }
}
