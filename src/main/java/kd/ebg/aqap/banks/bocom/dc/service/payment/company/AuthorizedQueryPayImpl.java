package kd.ebg.aqap.banks.bocom.dc.service.payment.company;

/**
 * 网银授权交易结果查询（310204）
 */
public class AuthorizedQueryPayImpl extends CompanyQueryPayImpl {
}
