/*
 * Saves two share plans and one tctb_taxc_org record once, then checks
 * ProvisionSharePlanBusiness's lookups by id, rule, org and tax category. Rule 5101 has tax system
 * 51 and tax type 52. Rule 5102 has tax system 59 and tax type 53. The fixture makes ordering
 * visible: 5201's rule rows are saved seq 2 first, and its number sorts after 5202's.
 */
package kd.taxc.tctb.business.shareplan;

import static kd.taxc.tctb.business.Records.ids;
import static kd.taxc.tctb.business.Records.record;
import static kd.taxc.tctb.business.Records.rows;
import static kd.taxc.tctb.business.Records.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProvisionSharePlanBusinessTest {

    /** 5201 (number SP5-B) holds both rules, its rows saved out of order; 5202 (SP5-A) holds the second rule for org 5002. */
    @BeforeAll
    static void saveSharePlans() {
        DynamicObject rule = record("id", 5101L, "taxsystem", record("id", 51L), "taxtype", record("id", 52L));
        DynamicObject other = record("id", 5102L, "taxsystem", record("id", 59L), "taxtype", record("id", 53L));
        save("tctb_jtfa_shareplan",
                record("id", 5201L, "number", "SP5-B", "ruleentity", rows(record("seq", 2, "rule", other), record("seq", 1, "rule", rule)),
                        "orgentity", rows(record("seq", 1, "org", record("id", 5001L)))),
                record("id", 5202L, "number", "SP5-A", "ruleentity", rows(record("seq", 1, "rule", other)),
                        "orgentity", rows(record("seq", 1, "org", record("id", 5002L)))));
        // This taxc org exists for org 5001 only.
        save("tctb_taxc_org", record("id", 5301L, "org", record("id", 5001L)));
    }

    @Test
    void loadsPlansInNumberOrderWithRowsInSeqOrder() {
        DynamicObject[] plans = ProvisionSharePlanBusiness.queryProvisionSharePlanByIds(List.of(5201L, 5202L));
        // Results come ordered by number, SP5-A (5202) before SP5-B (5201), which is against the
        // id order asked for.
        assertEquals(List.of(5202L, 5201L), Stream.of(plans).map(plan -> plan.getLong("id")).collect(Collectors.toList()));
        // 5201's rows come back by seq, so 5101 at seq 1 precedes 5102 even though it was saved
        // second.
        assertEquals(List.of(5101L, 5102L), plans[1].getDynamicObjectCollection("ruleentity").stream()
                .map(row -> row.getLong("rule.id")).collect(Collectors.toList()));

        // A null id list loads every share plan.
        List<Long> every = ids(ProvisionSharePlanBusiness.queryProvisionSharePlanByIds(null));
        assertTrue(every.containsAll(List.of(5201L, 5202L)));
        // An empty list also loads every plan rather than none.
        assertEquals(every, ids(ProvisionSharePlanBusiness.queryProvisionSharePlanByIds(List.of())));

        assertEquals("SP5-B", ProvisionSharePlanBusiness.queryProvisionSharePlanById(5201L).getString("number"));
        // Both plans hold rule 5102.
        assertEquals(List.of(5201L, 5202L), ids(ProvisionSharePlanBusiness.queryProvisionSharePlanByRuleIds(List.of(5102L))));
        assertEquals(List.of(5202L), ids(ProvisionSharePlanBusiness.queryProvisionSharePlanByOrgIds(List.of(5002L))));
        assertEquals(List.of(5301L), ids(ProvisionSharePlanBusiness.queryTaxcOrgByOrgIdAndIsTaxpayer(List.of(5001L))));
    }

    @Test
    void flatRowsNeedOrgTaxTypeAndTaxSystemOnOneRule() {
        // The result is flat rows, one per matching rule row, each carrying that row's rule id.
        DynamicObjectCollection rows = ProvisionSharePlanBusiness.queryProvisionSharePlanByOrgIdsAndCategoryId(List.of(5001L), 52L, 51L);
        assertEquals(1, rows.size());
        assertEquals(5101L, rows.get(0).getLong("ruleentity.rule"));
        // 5201 has a rule of tax type 53 and one of tax system 51, but no rule of both
        assertEquals(0, ProvisionSharePlanBusiness.queryProvisionSharePlanByOrgIdsAndCategoryId(List.of(5001L), 53L, 51L).size());
        // Org 5002's plan holds only rule 5102, so tax type 52 finds nothing.
        assertEquals(0, ProvisionSharePlanBusiness.queryProvisionSharePlanByOrgIdsAndCategoryId(List.of(5002L), 52L, 51L).size());
    }
}
