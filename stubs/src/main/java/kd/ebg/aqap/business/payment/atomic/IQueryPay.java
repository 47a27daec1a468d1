// Stand-in for the gateway platform: the service kind "query payment results".
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IQueryPay extends IBankService {
}
