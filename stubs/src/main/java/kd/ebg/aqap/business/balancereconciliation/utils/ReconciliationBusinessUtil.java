// Stand-in for the gateway platform: records a statement confirmation's outcome.
package kd.ebg.aqap.business.balancereconciliation.utils;

import kd.ebg.aqap.common.model.BalanceReconciliationDetail;

public class ReconciliationBusinessUtil {

    public static void setBalanceReconciliationState(BalanceReconciliationDetail detail, BalanceReconciliationState state,
                                                     String code, String msg) {
        detail.setState(state.name());
        detail.setBankCode(code);
        detail.setBankMsg(msg);
    }
}
