// Stand-in for the gateway platform: base of balance statement services (pack, exchange, parse).
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceStatementResponse;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;

public abstract class AbstractBalanceStatementImpl extends AbstractImpl {

    /**
     * 一次最多查询的月数
     */
    public abstract int getMonthSpan();

    public abstract String pack(BankBalanceStatementRequest request);

    public abstract EBBankBalanceStatementResponse parse(BankBalanceStatementRequest request, String response);

    public abstract boolean match(BankBalanceStatementRequest request);

    public EBBankBalanceStatementResponse doBiz(BankBalanceStatementRequest request) {
        return parse(request, sendAndRcv(pack(request)));
    }
}
