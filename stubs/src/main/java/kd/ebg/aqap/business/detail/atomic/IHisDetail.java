// Stand-in for the gateway platform: the service kind "transactions in a date range".
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IHisDetail extends IBankService {
}
