/*
 * Builds a 330003 message by packing the payments with an anonymous SlowPayImpl whose business
 * code is overridden, so the slow-pay body is sent under another code.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.individual;

import java.util.Arrays;

import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.SlowPayImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;

class PayPacker {

    /**
     * 代发/对私支付 BTP非实时（330003），报文体同330010
     */
    static String pay330003(PaymentInfo[] paymentInfos) {
        return new SlowPayImpl() {
            @Override
            public String getBizCode() {
                return "330003";
            }
        }.pack(new BankPayRequest(Arrays.asList(paymentInfos)));
    }
}
