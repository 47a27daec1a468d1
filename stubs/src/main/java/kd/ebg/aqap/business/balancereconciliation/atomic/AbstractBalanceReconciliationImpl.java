// Stand-in for the gateway platform: base of balance statement confirmation services (pack, exchange, parse).
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceReconciliationResponse;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;

public abstract class AbstractBalanceReconciliationImpl extends AbstractImpl {

    public abstract String pack(BankBalanceReconciliationRequest request);

    public abstract EBBankBalanceReconciliationResponse parse(BankBalanceReconciliationRequest request, String response);

    public abstract boolean match(BankBalanceReconciliationRequest request);

    public EBBankBalanceReconciliationResponse doBiz(BankBalanceReconciliationRequest request) {
        return parse(request, sendAndRcv(pack(request)));
    }
}
