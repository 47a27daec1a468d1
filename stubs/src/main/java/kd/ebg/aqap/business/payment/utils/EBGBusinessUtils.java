// Stand-in for the gateway platform: writes payment states and finds payments in a batch.
package kd.ebg.aqap.business.payment.utils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {

    /**
     * 写状态；状态说明为空时取状态的中文名
     */
    public static void setPaymentState(PaymentInfo paymentInfo, PaymentState state, String statusMsg,
                                       String bankCode, String bankMsg) {
        paymentInfo.setStatus(state.getId());
        paymentInfo.setStatusName(state.getEnName());
        paymentInfo.setStatusMsg(statusMsg == null || statusMsg.isEmpty() ? state.getCnName() : statusMsg);
        paymentInfo.setBankStatus(bankCode);
        paymentInfo.setBankMsg(bankMsg);
    }

    public static void setPaymentState(PaymentInfo[] paymentInfos, PaymentState state, String statusMsg,
                                       String bankCode, String bankMsg) {
        setPaymentState(Arrays.asList(paymentInfos), state, statusMsg, bankCode, bankMsg);
    }

    public static void setPaymentState(List<PaymentInfo> paymentInfos, PaymentState state, String statusMsg,
                                       String bankCode, String bankMsg) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            setPaymentState(paymentInfo, state, statusMsg, bankCode, bankMsg);
        }
    }

    /**
     * 只写说明与银行返回，不改状态
     */
    public static void setPaymentsWithoutStauts(List<PaymentInfo> paymentInfos, String statusMsg,
                                                String bankCode, String bankMsg) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            paymentInfo.setStatusMsg(statusMsg);
            paymentInfo.setBankStatus(bankCode);
            paymentInfo.setBankMsg(bankMsg);
        }
    }

    public static PaymentInfo selectPaymentInfo(List<PaymentInfo> paymentInfos, String bankDetailSeqId) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            if (bankDetailSeqId != null && bankDetailSeqId.equals(paymentInfo.getBankDetailSeqID())) {
                return paymentInfo;
            }
        }
        return null;
    }

    /**
     * 第一笔收款账号相同且金额相等的付款
     */
    public static PaymentInfo selectPaymentInfo(List<PaymentInfo> paymentInfos, String incomeAccNo, BigDecimal amount) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            if (incomeAccNo != null && incomeAccNo.equals(paymentInfo.getIncomeAccNo())
                    && paymentInfo.getAmount() != null && paymentInfo.getAmount().compareTo(amount) == 0) {
                return paymentInfo;
            }
        }
        return null;
    }

    public static void setBankRefId(List<PaymentInfo> paymentInfos, String bankRefId) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            paymentInfo.setBankRefId(bankRefId);
        }
    }
}
