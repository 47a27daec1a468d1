// Stand-in for the gateway platform: the service kind "today's balance".
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IBalance extends IBankService {
}
