// Stand-in for the gateway platform: the service kind "today's balance of many accounts".
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface ITodayBatchBalance extends IBankService {
}
