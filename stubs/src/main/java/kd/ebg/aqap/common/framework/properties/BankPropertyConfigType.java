// Stand-in for the gateway platform: groups of settings items.
package kd.ebg.aqap.common.framework.properties;

public enum BankPropertyConfigType {

    ALLOCATION_PAY_PARAM("allocation_pay_param"),
    NOTE_PARAM("note_param"),
    PAY_BIZ_PARAM("pay_biz_param"),
    PAY_FOR_SALARY_PARAM("pay_for_salary_param"),
    BAL_DETAIL_PARAM("bal_detail_param");

    private final String name;

    BankPropertyConfigType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
