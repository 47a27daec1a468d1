// Stand-in for the gateway platform: payment business sub-types.
package kd.ebg.aqap.business.payment.route;

public enum PayTypeEnum {

    PAY_FOR_SALARY("pay_for_salary");

    private final String name;

    PayTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
