// Stand-in for the gateway platform: base of transaction detail services (pack, exchange, parse).
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;

public abstract class AbstractDetailImpl extends AbstractImpl {

    public abstract String pack(BankDetailRequest request);

    public abstract EBBankDetailResponse parse(BankDetailRequest request, String response);

    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        return parse(request, sendAndRcv(pack(request)));
    }
}
