// Stand-in for the gateway platform: the service kind "balance statement confirmation".
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IBalanceReconciliation extends IBankService {
}
