// Stand-in for the gateway platform: the payments the host submitted, looked up by bank batch id.
package kd.ebg.aqap.common.framework.services;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentInfoService {

    private static final PaymentInfoService INSTANCE = new PaymentInfoService();

    private final List<PaymentInfo> payments = new ArrayList<>();

    public static PaymentInfoService getInstance() {
        return INSTANCE;
    }

    /**
     * 保存原对象，同一对象只存一次
     */
    public synchronized void save(List<PaymentInfo> list) {
        for (PaymentInfo payment : list) {
            if (!payments.contains(payment)) {
                payments.add(payment);
            }
        }
    }

    public synchronized void clear() {
        payments.clear();
    }

    public synchronized List<PaymentInfo> selectByBankBatchSeqID(String bankBatchSeqID) {
        return payments.stream().filter(p -> bankBatchSeqID != null && bankBatchSeqID.equals(p.getBankBatchSeqID()))
                .collect(Collectors.toList());
    }
}
