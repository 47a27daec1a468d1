// Stand-in for the gateway platform: a batch of payments handed to a payment or query service.
package kd.ebg.aqap.business.payment.bank;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class BankPayRequest {

    private List<PaymentInfo> paymentInfos;

    public BankPayRequest() {
    }

    public BankPayRequest(List<PaymentInfo> paymentInfos) {
        this.paymentInfos = paymentInfos;
    }

    public List<PaymentInfo> getPaymentInfos() {
        return paymentInfos;
    }

    public void setPaymentInfos(List<PaymentInfo> paymentInfos) {
        this.paymentInfos = paymentInfos;
    }

    @JSONField(serialize = false)
    public PaymentInfo[] getPaymentInfoAsArray() {
        return paymentInfos.toArray(new PaymentInfo[0]);
    }
}
