// Stand-in for the gateway platform: the service kind "today's deposit balance of many accounts".
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface ITodayBatchDepositBalBalance extends IBankService {
}
