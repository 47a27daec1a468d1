// Stand-in for the gateway platform: the states of a payment.
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {

    SUCCESS(1, "交易成功"),
    FAIL(2, "交易失败"),
    SUBMITED(3, "已提交银行"),
    UNKNOWN(4, "交易状态未知");

    private final Integer id;
    private final String cnName;

    PaymentState(Integer id, String cnName) {
        this.id = id;
        this.cnName = cnName;
    }

    public Integer getId() {
        return id;
    }

    public String getCnName() {
        return cnName;
    }

    public String getEnName() {
        return name();
    }

    public static PaymentState getEnumById(Integer id) {
        for (PaymentState state : values()) {
            if (state.id.equals(id)) {
                return state;
            }
        }
        return null;
    }
}
