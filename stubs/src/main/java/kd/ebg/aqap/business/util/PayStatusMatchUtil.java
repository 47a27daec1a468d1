// Stand-in for the gateway platform: hands bank statuses to payments of a batch that look alike (same payee and amount).
package kd.ebg.aqap.business.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;

public class PayStatusMatchUtil {

    /**
     * 收款账号+收款户名+两位小数金额；两个开关（是否计入其他字段）本宿主不用
     */
    public static String getKeyByPaymentInfo(PaymentInfo paymentInfo, boolean b1, boolean b2) {
        return paymentInfo.getIncomeAccNo() + paymentInfo.getIncomeAccName()
                + paymentInfo.getAmount().setScale(2).toPlainString();
    }

    /**
     * 把批内重复出现的key放入上下文结果的"HashSetKeys"
     */
    public static void preBatchSameItemCheck(List<PaymentInfo> paymentInfos, boolean b1, boolean b2) {
        Set<String> seen = new HashSet<>();
        Set<String> repeated = new HashSet<>();
        for (PaymentInfo paymentInfo : paymentInfos) {
            String key = getKeyByPaymentInfo(paymentInfo, b1, b2);
            if (!seen.add(key)) {
                repeated.add(key);
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("HashSetKeys", repeated);
        EBContext.getContext().setResult(result);
    }

    /**
     * 按顺序把"bankDateMap"里同key的银行状态逐个写给同key的付款
     */
    @SuppressWarnings("unchecked")
    public static void backBatchSameItemHandler(List<PaymentInfo> paymentInfos, boolean b1, boolean b2) {
        Map<String, Object> result = (Map<String, Object>) EBContext.getContext().getResult();
        Map<String, List<PaymentInfo>> bankData = result == null ? null
                : (Map<String, List<PaymentInfo>>) result.get("bankDateMap");
        if (bankData == null) {
            return;
        }
        for (Map.Entry<String, List<PaymentInfo>> entry : bankData.entrySet()) {
            List<PaymentInfo> same = new ArrayList<>();
            for (PaymentInfo paymentInfo : paymentInfos) {
                if (entry.getKey().equals(getKeyByPaymentInfo(paymentInfo, b1, b2))) {
                    same.add(paymentInfo);
                }
            }
            List<PaymentInfo> states = entry.getValue();
            for (int i = 0; i < same.size() && i < states.size(); i++) {
                PaymentInfo target = same.get(i);
                PaymentInfo state = states.get(i);
                target.setStatus(state.getStatus());
                target.setStatusName(state.getStatusName());
                target.setStatusMsg(state.getStatusMsg());
                target.setBankStatus(state.getBankStatus());
                target.setBankMsg(state.getBankMsg());
            }
        }
    }
}
