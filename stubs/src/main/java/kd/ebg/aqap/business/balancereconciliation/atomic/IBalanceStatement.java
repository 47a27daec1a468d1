// Stand-in for the gateway platform: the service kind "monthly balance statement query".
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IBalanceStatement extends IBankService {
}
