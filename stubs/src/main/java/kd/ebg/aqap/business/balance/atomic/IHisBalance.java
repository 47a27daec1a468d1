// Stand-in for the gateway platform: the service kind "historical balance".
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IHisBalance extends IBankService {
}
