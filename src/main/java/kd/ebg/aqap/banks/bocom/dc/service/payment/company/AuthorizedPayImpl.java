/*
 * Reuses the company transfer packing and parsing unchanged, overriding only the business code,
 * the description and the query class used to poll. The tests show such payments still report
 * SUBMITED after querying.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.company;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;

/**
 * 网银授权交易（210205），报文同210201，提交后需在网银授权后方可支付
 */
public class AuthorizedPayImpl extends CompanyPayImpl {

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return AuthorizedQueryPayImpl.class;
    }

    @Override
    public String getBizCode() {
        return "210205";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("网银授权交易", "AuthorizedPayImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }
}
