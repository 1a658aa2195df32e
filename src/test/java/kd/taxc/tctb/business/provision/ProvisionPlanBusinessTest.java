/*
 * Saves five provision plans once and checks the plan lookups, the uniqueness check, the dim keys,
 * the same-dim search and specifiedSharing. Every plan has cycle month and an empty booktype. 4101
 * and the disabled 4103 share dims 41/42/43, and 4102 differs from 4101 only in tax area. 4104 has
 * its own dims, and 4105 takes tax system and area from 4101 but tax type from 4104.
 */
package kd.taxc.tctb.business.provision;

import static kd.taxc.tctb.business.Records.ids;
import static kd.taxc.tctb.business.Records.record;
import static kd.taxc.tctb.business.Records.rows;
import static kd.taxc.tctb.business.Records.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.tctb.business.shareplan.ProvisionSharePlanBusiness;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProvisionPlanBusinessTest {

    /**
     * Dims are nested records carrying only an id, which the key methods read.
     */
    static DynamicObject plan(Long id, Long taxsystem, Long taxtype, Long taxarea, String booktype, String enable) {
        return record("id", id, "number", "P" + id, "taxsystem", record("id", taxsystem), "taxtype", record("id", taxtype),
                "taxarea", record("id", taxarea), "cycle", "month", "booktype", booktype, "enable", enable);
    }

    /** 4103 is disabled; 4105 mixes the dims of 4101 and 4104. */
    @BeforeAll
    static void savePlans() {
        save("itp_proviston_plan", plan(4101L, 41L, 42L, 43L, "", "1"), plan(4102L, 41L, 42L, 44L, "", "1"),
                plan(4103L, 41L, 42L, 43L, "", "0"), plan(4104L, 45L, 46L, 47L, "", "1"), plan(4105L, 41L, 46L, 43L, "", "1"));
    }

    @Test
    void queriesEnabledPlansWithAndWithoutATaxArea() {
        // 4103 has the same dims but is disabled, so 4101 is the single enabled plan for them.
        assertEquals(4101L, ProvisionPlanBusiness.queryOneProvisionPlan(41L, 42L, 43L).getLong("id"));
        // A null tax area drops that condition, giving both enabled plans of 41 and 42. The
        // disabled 4103 stays out.
        assertEquals(List.of(4101L, 4102L), ids(ProvisionPlanBusiness.queryProvisionPlan(41L, 42L, null)));
        assertEquals(List.of(4102L), ids(ProvisionPlanBusiness.queryProvisionPlan(41L, 42L, 44L)));
        assertEquals(List.of(4101L, 4104L), ids(ProvisionPlanBusiness.queryProvisionPlanByIds(List.of(4101L, 4104L))));
    }

    @Test
    void findsAnotherEnabledPlanOnTheSameFiveDims() {
        DynamicObject stored = ProvisionPlanBusiness.queryOneProvisionPlan(41L, 42L, 43L);
        // true means another enabled plan has the same five dims. For 4101, the only other match
        // is the disabled 4103, so the result is false.
        assertFalse(ProvisionPlanBusiness.checkGroupFieldUnique(stored));
        // A new plan 4199 on the same dims collides with 4101.
        assertTrue(ProvisionPlanBusiness.checkGroupFieldUnique(plan(4199L, 41L, 42L, 43L, "", "1")));
        // Booktype zb differs from 4101's empty value, so there is no collision.
        assertFalse(ProvisionPlanBusiness.checkGroupFieldUnique(plan(4199L, 41L, 42L, 43L, "zb", "1")));
        // The key joins tax system, tax type and tax area ids, cycle and booktype with
        // underscores. The empty booktype leaves a trailing underscore.
        assertEquals("41_42_43_month_", ProvisionPlanBusiness.getUniqueDimKeys(stored));
        // The dim key keeps only the first three parts.
        assertEquals("41_42_43", ProvisionPlanBusiness.getDimKey(stored));
    }

    @Test
    void findsPlansOnTheSameDimsAndDiscardsMixedOnes() {
        // The dim lookup does not check enable, so 4103 is included. 4105's tax type 46 is outside
        // the set.
        assertEquals(List.of(4101L, 4102L, 4103L), ids(ProvisionPlanBusiness.queryProvisionPlanByDims(Set.of(41L), Set.of(42L), Set.of(43L, 44L))));
        // Exact-dim matches of 4101 and 4104 include the inputs and the disabled 4103. 4105 is
        // discarded even though each of its ids occurs among the inputs, because its combination
        // mixes the two.
        assertEquals(List.of(4101L, 4103L, 4104L), ProvisionPlanBusiness.getSameDimPlans(List.of(4101L, 4104L)).stream().sorted().collect(Collectors.toList()));
    }

    @Test
    void appendsEachPlanToEachSharePlanNumberedOnFromItsRows() {
        // Either load order works here; the rows only need two existing plans.
        DynamicObject[] rules = ProvisionPlanBusiness.queryProvisionPlanByIds(List.of(4102L, 4104L));
        // 4201 starts with rule rows at seq 1 and 2. 4202 starts with none.
        save("tctb_jtfa_shareplan",
                record("id", 4201L, "number", "S4201", "ruleentity", rows(record("seq", 1, "rule", rules[0]), record("seq", 2, "rule", rules[1]))),
                record("id", 4202L, "number", "S4202"));

        assertTrue(ProvisionPlanBusiness.specifiedSharing(List.of(4201L, 4202L), List.of(4101L)).isSuccess());

        DynamicObject[] shared = ProvisionSharePlanBusiness.queryProvisionSharePlanByRuleIds(List.of(4101L));
        assertEquals(List.of(4201L, 4202L), ids(shared));
        for (DynamicObject sharePlan : shared) {
            List<DynamicObject> ruleRows = sharePlan.getDynamicObjectCollection("ruleentity");
            DynamicObject appended = ruleRows.get(ruleRows.size() - 1);
            assertEquals(4101L, appended.getLong("rule.id"));
            // Seq continues from the existing rows. 4201 had seqs 1 and 2, so its new row gets 3;
            // 4202 had none, so its new row gets 1.
            assertEquals(sharePlan.getLong("id") == 4201L ? 3L : 1L, appended.getLong("seq"));
        }
    }
}
