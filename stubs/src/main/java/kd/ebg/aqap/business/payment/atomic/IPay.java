// Stand-in for the gateway platform: the service kind "submit payments".
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPay extends IBankService {
}
