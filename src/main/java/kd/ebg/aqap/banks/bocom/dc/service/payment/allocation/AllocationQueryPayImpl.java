package kd.ebg.aqap.banks.bocom.dc.service.payment.allocation;

import kd.ebg.aqap.banks.bocom.dc.service.payment.company.CompanyQueryPayImpl;

/**
 * 资金上划下拨、超级网银跨行支付结果查询（310204）
 */
public class AllocationQueryPayImpl extends CompanyQueryPayImpl {
}
