// Stand-in for the gateway platform: base of payment result queries (pack, exchange, parse).
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;

public abstract class AbstractQueryPayImpl extends AbstractImpl {

    public abstract int getBatchSize();

    public abstract String pack(BankPayRequest request);

    public abstract EBBankPayResponse parse(BankPayRequest request, String response);

    public EBBankPayResponse doBiz(BankPayRequest request) {
        return parse(request, sendAndRcv(pack(request)));
    }
}
