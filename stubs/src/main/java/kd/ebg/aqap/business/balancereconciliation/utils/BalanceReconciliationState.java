// Stand-in for the gateway platform: the outcomes of a statement confirmation.
package kd.ebg.aqap.business.balancereconciliation.utils;

public enum BalanceReconciliationState {
    SUCCESS,
    UNKNOWN
}
