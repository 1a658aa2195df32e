/*
 * Saves provision plans, a share plan and an org map relation through the platform save operation,
 * then calls the provision, share plan, org map, message and license services on them and prints
 * each answer. Plans 1 and 2 share the same tax system, tax type and tax area ids. The share plan
 * holds one org row for org 900. The relation belongs to group 300, is used by org 900 and carries
 * two dated entries. Every printed call reads back what the saves stored, so the saves have to run
 * first.
 */
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.taxc.tctb.business.message.MessageFilterDataSourceFactory;
import kd.taxc.tctb.business.orgmap.OrgMapRelationBusiness;
import kd.taxc.tctb.business.provision.ProvisionPlanBusiness;
import kd.taxc.tctb.business.shareplan.ProvisionSharePlanBusiness;
import kd.taxc.tctb.business.taxclicense.TaxcLicenseCheckBusiness;

/** Saves a few records into the platform's stand-in store, calls the module's services and prints what they return. */
public class Example {

    public static void main(String[] args) throws Exception {
        // SimpleDateFormat parses in the default time zone, so each parsed day is local midnight,
        // for both the entry ranges and the query window.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Both plans get dims 10, 20 and 30, so getSameDimPlans on plan 1 has plan 2 on the same
        // dims to find.
        save("itp_proviston_plan", plan(1L, 10L, 20L, 30L), plan(2L, 10L, 20L, 30L));
        DynamicObject sharePlan = record(100L, "SP-1");
        // The org row is added before the save, so the stored share plan carries org 900.
        sharePlan.getDynamicObjectCollection("orgentity").addNew().set("org", record(900L, "ORG-900"));
        save("tctb_jtfa_shareplan", sharePlan);
        DynamicObject relation = record(200L, "MAP-1");
        // Group 300 and use org 900 match the arguments of the queryOrgMapRelations call below.
        // Status "C" and enable "1" are the values OrgMapRelationBusinessTest expects that query
        // to require.
        relation.set("group", record(300L, "GROUP-1"));
        relation.set("useorg", record(900L, "ORG-900"));
        relation.set("status", "C");
        relation.set("enable", "1");
        DynamicObjectCollection entries = relation.getDynamicObjectCollection("entryentity");
        // These are two month-long entries. Only the second one overlaps the window passed to
        // queryOrgMapRelations below.
        for (String[] range : new String[][]{{"2026-01-01", "2026-01-31"}, {"2026-03-01", "2026-03-31"}}) {
            DynamicObject entry = entries.addNew();
            entry.set("businessnumber", "BILL-" + range[0]);
            entry.set("startdate", day.parse(range[0]));
            entry.set("enddate", day.parse(range[1]));
        }
        save("tctb_orgmaprelation", relation);

        System.out.println("getSameDimPlans([1]): " + ProvisionPlanBusiness.getSameDimPlans(List.of(1L)));
        // Per ProvisionPlanBusinessTest, each plan is appended as a rule row to each share plan,
        // and seq continues from the rows already there. Share plan 100 has no rows yet, so
        // numbering starts at 1.
        System.out.println("specifiedSharing([100], [1, 2]) saved: " + ProvisionPlanBusiness.specifiedSharing(List.of(100L), List.of(1L, 2L)).isSuccess());
        // This runs after specifiedSharing, so rule 2 is found on share plan 100.
        for (DynamicObject shared : ProvisionSharePlanBusiness.queryProvisionSharePlanByRuleIds(List.of(2L))) {
            System.out.print("queryProvisionSharePlanByRuleIds([2]): " + shared.getString("number") + " rules");
            shared.getDynamicObjectCollection("ruleentity").forEach(row -> System.out.print(" " + row.get("seq") + ":" + row.getString("rule.number")));
            System.out.println();
        }
        // The window falls only inside the second entry's range, so the relation is expected back
        // with that single entry.
        for (DynamicObject mapped : OrgMapRelationBusiness.queryOrgMapRelations(300L, List.of(900L), day.parse("2026-03-10"), day.parse("2026-03-20"))) {
            System.out.print("queryOrgMapRelations in March: " + mapped.getString("number") + " entries");
            mapped.getDynamicObjectCollection("entryentity").forEach(row -> System.out.print(" " + row.getString("businessnumber")));
            System.out.println();
        }
        // ProvisionSharePlanBusinessTest's sibling MessageFilterDataSourceFactoryTest pins DGLTX
        // to NssbMessageFilterDataSourceImpl.
        System.out.println("createHandler(DGLTX): " + MessageFilterDataSourceFactory.createHandler("DGLTX").getClass().getSimpleName());
        System.out.println("TaxcLicenseCheckBusiness.check(900, tcdrs): " + TaxcLicenseCheckBusiness.check(900L, "tcdrs"));
    }

    private static DynamicObject record(Long id, String number) {
        DynamicObject record = new DynamicObject();
        record.set("id", id);
        record.set("number", number);
        return record;
    }

    /**
     * Each dim is a nested record whose id is the dim id. Enable "1" keeps the plan visible to the
     * enabled-plan queries.
     */
    private static DynamicObject plan(Long id, Long taxsystem, Long taxtype, Long taxarea) {
        DynamicObject plan = record(id, "PLAN-" + id);
        plan.set("taxsystem", record(taxsystem, "TS-" + taxsystem));
        plan.set("taxtype", record(taxtype, "TT-" + taxtype));
        plan.set("taxarea", record(taxarea, "TA-" + taxarea));
        plan.set("enable", "1");
        return plan;
    }

    /**
     * The operation result is ignored. The printed numbers are those of the records passed in, not
     * read back from the store.
     */
    private static void save(String entity, DynamicObject... records) {
        OperationServiceHelper.executeOperate("save", entity, records, OperateOption.create());
        System.out.println("saved into " + entity + ": " + Arrays.stream(records).map(r -> r.getString("number")).toList());
    }
}
