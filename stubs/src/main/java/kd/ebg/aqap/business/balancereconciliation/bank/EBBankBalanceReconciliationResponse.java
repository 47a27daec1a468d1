// Stand-in for the gateway platform: the confirmed statement a confirmation service returns.
package kd.ebg.aqap.business.balancereconciliation.bank;

import kd.ebg.aqap.common.model.BalanceReconciliationDetail;

public class EBBankBalanceReconciliationResponse {

    private final BalanceReconciliationDetail detail;

    public EBBankBalanceReconciliationResponse(BalanceReconciliationDetail detail) {
        this.detail = detail;
    }

    public BalanceReconciliationDetail getDetail() {
        return detail;
    }
}
