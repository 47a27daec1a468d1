// Stand-in for the gateway platform: the service kind "choose a payment's implementation class".
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPretreat extends IBankService {
}
