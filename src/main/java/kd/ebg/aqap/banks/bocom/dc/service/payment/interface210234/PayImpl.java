/*
 * Sends one outward transfer through bank transaction 210234 and records the outcome on the
 * payment. pack reads the first payment of the request and writes payer, payee, currency, amount,
 * reference and summary fields into a body element under the root built by BOCOM_DC_Packer. It
 * then serialises the packet in the request charset without an XML declaration. parse reads the
 * reply with BOCOM_DC_Parser and sets the request's payments to SUBMITED on code 0000, or UNKNOWN
 * otherwise. Later status checks are tied to CompanyQueryPayImpl through defaultQueryClass.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.interface210234;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.banks.bocom.dc.service.payment.company.CompanyQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 对外转账单笔支付交易（210234），不拼接企业凭证号
 */
public class PayImpl extends AbstractPayImpl implements IPay {
    @Override
    public int getBatchSize() {
        // One payment per request, which is why pack reads only index 0.
        return 1;
    }

    public Class<? extends IQueryPay> defaultQueryClass() {
        return CompanyQueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        // An empty payment list makes get(0) throw IndexOutOfBoundsException before anything is
        // built.
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        Element packetElement = BOCOM_DC_Packer.packRoot(getBizCode());
        Element bodyElement = JDomUtils.addChild(packetElement, "body");
        JDomUtils.addChild(bodyElement, "pay_acno", paymentInfo.getAccNo());
        JDomUtils.addChild(bodyElement, "pay_acname", paymentInfo.getAccName());
        JDomUtils.addChild(bodyElement, "rcv_bank_name", paymentInfo.getIncomeBankName());
        JDomUtils.addChild(bodyElement, "rcv_acno", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(bodyElement, "rcv_acname", paymentInfo.getIncomeAccName());
        JDomUtils.addChild(bodyElement, "rcv_bank_no", paymentInfo.getIncomeCnaps());
        JDomUtils.addChild(bodyElement, "cur_code", paymentInfo.getPayCurrency());
        JDomUtils.addChild(bodyElement, "amt", paymentInfo.getAmount().toString());
        // cert_no carries the batch sequence id, not the detail sequence id that the overseas
        // remittance sends.
        JDomUtils.addChild(bodyElement, "cert_no", paymentInfo.getBankBatchSeqId());
        boolean needSubSummary = BankBusinessConfig.isNeedSubSummary();
        String exp = getSummary(paymentInfo);
        // The config flag, a limit of 60 and the request charset are passed to
        // PaymentUtil.substringChinese, so whether and how the summary is shortened depends on
        // BankBusinessConfig.
        JDomUtils.addChild(bodyElement, "summary", PaymentUtil.substringChinese(needSubSummary, exp, 60, RequestContextUtils.getCharset()));
        // bank_flag is 0 for a payee at the same bank and 1 for any other bank.
        JDomUtils.addChild(bodyElement, "bank_flag", paymentInfo.is2SameBank() ? "0" : "1");
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2StringWithoutXMLDeclaration(packetElement, encoding);
    }

    /**
     * 付款摘要
     */
    protected String getSummary(PaymentInfo paymentInfo) {
        // Overridable hook: a subclass can supply different summary text, while here it is the
        // payment's explanation unchanged.
        return paymentInfo.getExplanation();
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        PaymentInfo[] paymentInfos = bankPayRequest.getPaymentInfoAsArray();
        String encoding = RequestContextUtils.getCharset();
        Element responseRoot = JDomUtils.string2Root(responseStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(responseRoot);

        // Case-insensitive match on 0000; any other code, including null, marks the payments
        // UNKNOWN rather than failed, keeping the bank's code and message.
        if (!"0000".equalsIgnoreCase(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", rsp.getResponseCode(), ResManager.loadKDString("付款提交成功", "PayImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]));
        }
        // The response is built from the request's payment list after the states are set.
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "210234";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("对外转账交易，不拼接企业凭证号。", "PayImpl_1", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Returns false for every payment.
        return false;
    }
}
