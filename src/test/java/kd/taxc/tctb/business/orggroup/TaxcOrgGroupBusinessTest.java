/*
 * Saves three org groups of one tax type once for the class and checks TaxcOrgGroupBusiness's
 * lookups against them. Org 2001 sits in all three groups with declaration "1". Org 2002 sits only
 * in 2101, with declaration "0". The expected id lists show which lookups apply status, the
 * period, today's date and the declaration.
 */
package kd.taxc.tctb.business.orggroup;

import static kd.taxc.tctb.business.Records.day;
import static kd.taxc.tctb.business.Records.ids;
import static kd.taxc.tctb.business.Records.record;
import static kd.taxc.tctb.business.Records.rows;
import static kd.taxc.tctb.business.Records.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TaxcOrgGroupBusinessTest {
    private static final String TAX = "orggroup-zzs";
    /**
     * This one-month range lies inside the dates of 2101 and 2103 and outside those of 2102.
     */
    private static final Date FROM = day("2026-03-01");
    private static final Date TO = day("2026-03-31");

    /** Group 2101 is valid over the range and today; 2102's dates miss both; 2103 has another status. */
    @BeforeAll
    static void saveGroups() {
        save("tctb_org_group",
                group(2101L, "C", "2020-01-01", "2099-12-31",
                        record("orgid", 2001L, "declaration", "1"), record("orgid", 2002L, "declaration", "0")),
                group(2102L, "C", "2010-01-01", "2010-12-31", record("orgid", 2001L, "declaration", "1")),
                group(2103L, "A", "2020-01-01", "2099-12-31", record("orgid", 2001L, "declaration", "1")));
    }

    /**
     * Every group shares the tax type, summary way hz and summary org type zjg. Only status, dates
     * and org rows tell them apart.
     */
    private static DynamicObject group(Long id, String status, String effectdate, String invaliddate, DynamicObject... orgrows) {
        return record("id", id, "number", "G" + id, "status", status, "taxtype", TAX, "summaryway", "hz",
                "summaryorgtype", "zjg", "effectdate", day(effectdate), "invaliddate", day(invaliddate), "orgrow", rows(orgrows));
    }

    @Test
    void checksAnOrgsGroupsByTaxTypeWayDeclarationAndRange() {
        // 2001 is in the valid C group 2101 with way hz. No group has the other way.
        assertTrue(TaxcOrgGroupBusiness.isFzjg(2001L, TAX, "hz", FROM, TO, "C"));
        assertFalse(TaxcOrgGroupBusiness.isFzjg(2001L, TAX, "other", FROM, TO, "C"));
        assertTrue(TaxcOrgGroupBusiness.checkOrgDeclaration(2001L, TAX, "1", FROM, TO, "C"));
        // 2002 is in 2101, but its row says "0", so the "1" check fails.
        assertFalse(TaxcOrgGroupBusiness.checkOrgDeclaration(2002L, TAX, "1", FROM, TO, "C"));
    }

    @Test
    void queryOrgGroupInItsFourForms() {
        // declaration before tax type, no range: the out-of-range 2102 stays
        assertEquals(List.of(2101L, 2102L), ids(TaxcOrgGroupBusiness.queryOrgGroup(2001L, "1", TAX, "C")));
        // every org's rows of that status, tax type and range
        assertEquals(List.of(2101L, 2101L), ids(TaxcOrgGroupBusiness.queryOrgGroup(TAX, FROM, TO, "C")));
        // tax type before declaration, with the range
        assertEquals(List.of(2101L), ids(TaxcOrgGroupBusiness.queryOrgGroup(2001L, TAX, "1", FROM, TO, "C")));
        // 2002's only row says "0", so asking for "1" finds nothing even though 2101 is valid.
        assertEquals(List.of(), ids(TaxcOrgGroupBusiness.queryOrgGroup(2002L, TAX, "1", FROM, TO, "C")));
        // Status C and the range leave only 2101. 2102 is out of range and 2103 has status A.
        assertEquals(List.of(2101L), ids(TaxcOrgGroupBusiness.queryOrgGroup(2001L, FROM, TO, "C")));
        // Switching the status to A returns 2103 alone.
        assertEquals(List.of(2103L), ids(TaxcOrgGroupBusiness.queryOrgGroup(2001L, FROM, TO, "A")));
    }

    @Test
    void queriesByOrgTaxTypeSummaryTypeIdsNumberAndDeclaration() {
        // 2102 is dropped by the range and 2103 by the status.
        assertEquals(List.of(2101L), ids(TaxcOrgGroupBusiness.queryOrgGroupByOrgIdAndTaxType(2001L, TAX, FROM, TO, "C")));
        assertEquals(List.of(2101L), ids(TaxcOrgGroupBusiness.queryOrgGroupByOrgIdAndSummaryorgtype(2001L, "zjg", FROM, TO, "C")));
        // No group has summary org type fzjg.
        assertEquals(List.of(), ids(TaxcOrgGroupBusiness.queryOrgGroupByOrgIdAndSummaryorgtype(2001L, "fzjg", FROM, TO, "C")));
        // 2103 is asked for by id but removed by the status filter.
        assertEquals(List.of(2101L), ids(TaxcOrgGroupBusiness.queryOrgGroupByIds(List.of(2101L, 2103L), "C")));
        // No status or range is passed, yet 2102 is missing because its dates miss today. 2103
        // stays despite status A.
        assertEquals(List.of(2101L, 2103L), ids(TaxcOrgGroupBusiness.queryOrgGroupByOrgIds(List.of(2001L))));
        // Lookup by number ignores status, so the A group is found.
        assertEquals(2103L, TaxcOrgGroupBusiness.queryOrgGroupByNumber("G2103").getLong("id"));

        // The result is flat org rows. Only 2101's row for org 2002 has declaration "0".
        DynamicObjectCollection undeclared = TaxcOrgGroupBusiness.queryOrgGroupByIdsAndDeclaration(List.of(2101L), "0");
        assertEquals(1, undeclared.size());
        assertEquals(2002L, undeclared.get(0).getLong("orgrow.orgid"));
    }
}
