/*
 * Tests how the purpose converter derives the individual payment type and how purposes are
 * checked. Each test starts from cleared settings, an agreement number for ACC, a BOCOM_DC
 * context, and two keywords mapping 工资 to 0 and 报销 to 1.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.service.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.company.CompanyPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.IndividualPayImpl;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.framework.services.usekeyword.UseKeyWordService;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.Before;
import org.junit.Test;

public class BOCOMUseConvertorTest {

    private static final String ACC = "310066726018010123456";

    @Before
    public void setUp() {
        PropertyConfigItem.clearValues();
        new BankBusinessConfig().getAllPropertyConfigItems();
        PropertyConfigItem.setValue("new_contract_no@" + ACC, "1234567890");
        EBContext ctx = new EBContext();
        ctx.setCharset("GBK");
        ctx.setBankVersionID("BOCOM_DC");
        ctx.setCustomID("demo");
        EBContext.setContext(ctx);
        UseKeyWordService.clear();
        UseKeyWordService.addKeyWord("工资", "0");
        UseKeyWordService.addKeyWord("报销", "1");
    }

    private static PaymentInfo pay(String explanation, String useCn) {
        PaymentInfo p = new PaymentInfo();
        p.setImplClassName(IndividualPayImpl.class.getName());
        p.setAccNo(ACC);
        p.setExplanation(explanation);
        p.setUseCn(useCn);
        return p;
    }

    private static String convert(PaymentInfo p) {
        return BOCOMUseConvertor.convert2BOCOMType("330003", p);
    }

    @Test
    public void typeFromSummaryThenPurpose() {
        // The explanation is matched first, so 3月工资 gives 0 although the purpose says 报销, and
        // useCode reads -1 afterwards. Without a keyword in the explanation the purpose decides,
        // and no match at all gives S.
        PaymentInfo p = pay("3月工资", "报销");
        assertEquals("0", convert(p));
        assertEquals("-1", p.getUseCode());
        assertEquals("1", convert(pay("备注", "差旅报销")));
        assertEquals("S", convert(pay("备注", "其他")));

        // With this option on, keyword matches are ignored and the type is S.
        PropertyConfigItem.setValue("bocom_dc_individualSignTypeForOther", "true");
        assertEquals("S", convert(pay("3月工资", "报销")));
    }

    @Test
    public void convertRejects() {
        // Three cases are rejected: an account without an agreement number, a payment already
        // carrying use code 201, and a payment whose implementation is the company transfer class.
        PaymentInfo noContract = pay("3月工资", "报销");
        noContract.setAccNo("310066726018010999999");
        assertThrows(EBServiceException.class, () -> convert(noContract));

        PaymentInfo useCode = pay("3月工资", "报销");
        useCode.setUseCode("201");
        assertThrows(EBServiceException.class, () -> convert(useCode));

        PaymentInfo company = pay("3月工资", "报销");
        company.setImplClassName(CompanyPayImpl.class.getName());
        assertThrows(EBServiceException.class, () -> convert(company));
    }

    @Test
    public void allocationUse() {
        PaymentInfo p = new PaymentInfo();
        p.setImplClassName(AllocationPayImpl.class.getName());
        p.setUseCode("-1");
        p.setUseCn("资金上划");
        // Purpose 资金上划 passes the allocation check, while 货款 makes the same payment throw.
        BOCOMUseConvertor.checkUse(p);
        p.setUseCn("货款");
        assertThrows(EBServiceException.class, () -> BOCOMUseConvertor.checkUse(p));
    }
}
