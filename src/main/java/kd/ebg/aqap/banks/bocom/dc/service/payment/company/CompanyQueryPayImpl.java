/*
 * Builds and reads the 310204 result query in batches of one payment. The shared packer writes the
 * request from the PaymentInfo array, and the shared parser sets results on those same objects.
 * Several query classes extend this one unchanged.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.company;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_QueryPayPacker;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_QueryPayParser;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

/**
 * 交易结果查询（310204）
 */
public class CompanyQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        return BOCOM_DC_QueryPayPacker.packQueryPay(bankPayRequest.getPaymentInfoAsArray());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        BOCOM_DC_QueryPayParser.parseQueryPay(bankPayRequest.getPaymentInfoAsArray(), responseStr);
        // The parser's return value is not used, so results reach the caller only through the
        // PaymentInfo objects wrapped here.
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "310204";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("交易结果查询", "CompanyQueryPayImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }
}
