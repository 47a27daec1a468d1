/*
 * Tests how PretreatmentImpl.appendData picks the payment implementation class for a payment. Each
 * case builds a PaymentInfo from a sub-type, a set of flag letters and a purpose, and routes it.
 * It then checks the class name written into getImplClassName and, in some cases, the mode written
 * into getReversed4. Config values are set through PropertyConfigItem between calls, so the order
 * of calls inside a test matters.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.service.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.company.AuthorizedPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.company.CompanyPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.IndividualPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.SingleIndividualPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.FastPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.SingleSlowPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.otherbank.BatchPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.otherbank.SinglePayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.interface210234.PayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.otherbank.InternetBankPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.oversea.OverSeaPayImpl;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.Before;
import org.junit.Test;

public class PretreatmentImplTest {

    @Before
    public void setUp() {
        // Values set by one test would otherwise leak into the next, since the config values
        // persist between calls. For example, payment_authorized from an earlier test would change
        // the default company route here.
        PropertyConfigItem.clearValues();
        // Called after the clear so the bank's config items are set up again before a test sets
        // any value.
        new BankBusinessConfig().getAllPropertyConfigItems();
    }

    // flags: S same bank, I individual, M merge, U urgent
    private static PaymentInfo route(String subBizType, String flags, String useCn) {
        // Flags are read with contains, so letter order does not matter and other letters are
        // ignored. An empty string means a single, non-urgent company payment to another bank. For
        // example, "SI" gives sameBank and individual true, and merge and urgent false.
        PaymentInfo p = new PaymentInfo();
        p.setSubBizType(subBizType);
        p.setSameBank(flags.contains("S"));
        p.setIndividual(flags.contains("I"));
        p.setMerge(flags.contains("M"));
        p.setUrgent(flags.contains("U"));
        p.setUseCn(useCn);
        // appendData changes p in place, so the caller reads the chosen class and mode from the
        // same object that is returned.
        new PretreatmentImpl().appendData(p);
        return p;
    }

    private static String impl(String subBizType, String flags) {
        // The fixed purpose is not one of the transfer purposes, so only the sub-type, the flags
        // and the config decide the route.
        return route(subBizType, flags, "货款").getImplClassName();
    }

    @Test
    public void companyPayFollowsPaymentModelAndOtherBankConfig() {
        // With no config set, a same-bank pay gets the company route and the normal mode.
        PaymentInfo p = route("pay", "S", "货款");
        assertEquals(CompanyPayImpl.class.getName(), p.getImplClassName());
        assertEquals("payment_normal", p.getReversed4());

        // Other-bank payments follow PAYMENT_OTHER_BANK_CONFIG: pay210224 picks
        // InternetBankPayImpl and pay210234 picks the interface210234 PayImpl.
        PropertyConfigItem.setValue("PAYMENT_OTHER_BANK_CONFIG", "pay210224");
        assertEquals(InternetBankPayImpl.class.getName(), impl("pay", ""));
        PropertyConfigItem.setValue("PAYMENT_OTHER_BANK_CONFIG", "pay210234");
        assertEquals(PayImpl.class.getName(), impl("pay", ""));

        // Same-bank payments ignore the other-bank setting still left at pay210234 and follow the
        // payment model instead.
        PropertyConfigItem.setValue("bocom_dc_payment_model", "pay210234");
        assertEquals(PayImpl.class.getName(), impl("pay", "S"));

        PropertyConfigItem.setValue("bocom_dc_payment_model", "payment_authorized");
        p = route("linkpay", "S", "货款");
        assertEquals(AuthorizedPayImpl.class.getName(), p.getImplClassName());
        assertEquals("payment_authorized", p.getReversed4());
    }

    @Test
    public void allocationPurposeOrSubtypeGoesToAllocationOrCompany() {
        // 用途“资金下拨”优先于个人、210234等配置
        PropertyConfigItem.setValue("bocom_dc_payment_model", "pay210234");
        PaymentInfo p = route("pay", "SI", "资金下拨");
        assertEquals(AllocationPayImpl.class.getName(), p.getImplClassName());
        // Routing to allocation is expected to clear the individual flag that "SI" set.
        assertFalse(p.is2Individual());
        assertEquals(AllocationPayImpl.class.getName(), impl("allocation", "S"));
        PropertyConfigItem.setValue("bocom_dc_payment_model", null);
        // With the model cleared, the same purpose on an other-bank payment is expected to take
        // the company route, not allocation.
        assertEquals(CompanyPayImpl.class.getName(), route("pay", "", "资金下拨").getImplClassName());

        // The key is used exactly as spelled. With value 210201, a same-bank upward transfer goes
        // to company pay.
        PropertyConfigItem.setValue("boocm_dc_isallocationtocompany", "210201");
        assertEquals(CompanyPayImpl.class.getName(), route("pay", "S", "资金上划").getImplClassName());
    }

    @Test
    public void individualPayRouting() {
        // 代发工资即使未标记个人也按对私处理
        assertEquals(IndividualPayImpl.class.getName(), impl("pay_for_salary", "SM"));
        assertEquals(SingleIndividualPayImpl.class.getName(), impl("pay_for_salary", "S"));
        // Without S these are other-bank individual payments: merged ones go to BatchPayImpl and
        // single ones go to SinglePayImpl.
        assertEquals(BatchPayImpl.class.getName(), impl("pay", "IM"));
        assertEquals(SinglePayImpl.class.getName(), impl("pay", "I"));

        PropertyConfigItem.setValue("PAYMENT_OTHER_INDIVIDUAL_CHOOSE", "210201");
        // With 210201, a merged other-bank salary payment takes the company route.
        assertEquals(CompanyPayImpl.class.getName(), impl("pay_for_salary", "M"));

        PropertyConfigItem.setValue("PAYMENT_OTHER_INDIVIDUAL_CHOOSE", "Both");
        // With Both, salary still goes to the other-bank batch, but a merged individual pay falls
        // back to company pay in normal mode.
        assertEquals(BatchPayImpl.class.getName(), impl("pay_for_salary", "M"));
        PaymentInfo p = route("pay", "IM", "货款");
        assertEquals(CompanyPayImpl.class.getName(), p.getImplClassName());
        assertEquals("payment_normal", p.getReversed4());

        PropertyConfigItem.setValue("bocom_dc_payment_model", "payment_authorized");
        // PAYMENT_OTHER_INDIVIDUAL_CHOOSE is still Both here. Under the authorized model, an
        // urgent merged same-bank salary payment picks FastPayImpl, and a single non-urgent
        // same-bank individual payment picks SingleSlowPayImpl.
        assertEquals(FastPayImpl.class.getName(), impl("pay_for_salary", "SMU"));
        assertEquals(SingleSlowPayImpl.class.getName(), impl("pay", "SI"));
    }

    @Test
    public void otherSubtypes() {
        assertEquals(CompanyPayImpl.class.getName(), impl("linkpay", ""));
        assertEquals(OverSeaPayImpl.class.getName(), impl("overseapay", ""));
        // A sub-type that no route handles is expected to make appendData throw EBServiceException
        // rather than leave the class name empty.
        assertThrows(EBServiceException.class, () -> impl("collect", "S"));
    }
}
