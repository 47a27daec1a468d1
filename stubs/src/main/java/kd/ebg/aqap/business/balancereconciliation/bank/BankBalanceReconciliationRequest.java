// Stand-in for the gateway platform: a balance statement confirmation.
package kd.ebg.aqap.business.balancereconciliation.bank;

import kd.ebg.aqap.common.model.BalanceReconciliationDetail;

public class BankBalanceReconciliationRequest {

    private BalanceReconciliationDetail detail;

    public BalanceReconciliationDetail getDetail() {
        return detail;
    }

    public void setDetail(BalanceReconciliationDetail detail) {
        this.detail = detail;
    }
}
