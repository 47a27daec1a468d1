/*
 * Submits fund allocation payments by reusing the company transfer packing and parsing. It first
 * checks the purpose of the request's first payment, and supplies its own business code and the
 * query class that polls the result.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.allocation;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.service.payment.BOCOMUseConvertor;
import kd.ebg.aqap.banks.bocom.dc.service.payment.company.CompanyPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;

/**
 * 资金上划下拨（210202），报文同210201，用途必须是资金上划或资金下拨
 */
public class AllocationPayImpl extends CompanyPayImpl {

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return AllocationQueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        // Only the first payment is checked. The tests show a purpose such as 货款 makes checkUse
        // throw before super.pack builds any message.
        BOCOMUseConvertor.checkUse(bankPayRequest.getPaymentInfos().get(0));
        return super.pack(bankPayRequest);
    }

    @Override
    public String getBizCode() {
        return "210202";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("资金上划下拨", "AllocationPayImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }
}
