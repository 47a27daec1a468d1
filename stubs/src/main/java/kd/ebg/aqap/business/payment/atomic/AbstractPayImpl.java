// Stand-in for the gateway platform: base of payment services (pack, exchange, parse).
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;

public abstract class AbstractPayImpl extends AbstractImpl {

    /**
     * 一批最多笔数
     */
    public abstract int getBatchSize();

    /**
     * 提交后同步结果所用的查询类
     */
    public abstract Class<? extends IQueryPay> defaultQueryClass();

    public abstract String pack(BankPayRequest request);

    public abstract EBBankPayResponse parse(BankPayRequest request, String response);

    public abstract boolean match(PaymentInfo paymentInfo);

    public EBBankPayResponse doBiz(BankPayRequest request) {
        return parse(request, sendAndRcv(pack(request)));
    }
}
