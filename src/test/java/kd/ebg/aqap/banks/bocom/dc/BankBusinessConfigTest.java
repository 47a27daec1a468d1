/*
 * Checks how getPayrollNo picks an agreement number from settings keyed as name@account: type 0
 * reads salary, 1 ticket, 5 pay and S other.
 */
package kd.ebg.aqap.banks.bocom.dc;

import static org.junit.Assert.assertEquals;

import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;

import org.junit.Before;
import org.junit.Test;

public class BankBusinessConfigTest {

    private static final String ACC = "310066726018010123456";

    @Before
    public void setUp() {
        PropertyConfigItem.clearValues();
        // Runs after clearValues so the bank's setting items are defined again before each test
        // sets values.
        new BankBusinessConfig().getAllPropertyConfigItems();
    }

    @Test
    public void payrollNo() {
        PropertyConfigItem.setValue("payroll_salary@" + ACC, "S1");
        PropertyConfigItem.setValue("payroll_ticket@" + ACC, "T1");
        PropertyConfigItem.setValue("payroll_pay@" + ACC, "P1");
        PropertyConfigItem.setValue("payroll_other@" + ACC, "O1");
        // 其他账号的协议编号不影响本账号
        PropertyConfigItem.setValue("new_contract_no@310066726018010999999", "N9");
        assertEquals("S1", BankBusinessConfig.getPayrollNo(ACC, "0"));
        assertEquals("T1", BankBusinessConfig.getPayrollNo(ACC, "1"));
        assertEquals("P1", BankBusinessConfig.getPayrollNo(ACC, "5"));
        assertEquals("O1", BankBusinessConfig.getPayrollNo(ACC, "S"));

        // Once new_contract_no is set for this account it takes precedence over every
        // type-specific number, so both the 0 and S lookups return N1.
        PropertyConfigItem.setValue("new_contract_no@" + ACC, "N1");
        assertEquals("N1", BankBusinessConfig.getPayrollNo(ACC, "0"));
        assertEquals("N1", BankBusinessConfig.getPayrollNo(ACC, "S"));
    }
}
