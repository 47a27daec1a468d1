/*
 * Sends a single cross-bank payment through bank transaction 210224 and records whether the bank
 * accepted it. Before building the body, pack looks up the receiving bank's clearing number by the
 * payee bank name. An unmaintained bank therefore stops the payment with a service exception, and
 * no request text is produced. The explanation goes into purpose while summary is left empty.
 * parse sets the request's payments to SUBMITED on code 0000 and UNKNOWN otherwise, and later
 * status checks are tied to AllocationQueryPayImpl through defaultQueryClass.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.otherbank;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.banks.bocom.dc.service.payment.allocation.AllocationQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.SettBankKeyWordsRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 跨行支付交易（超级网银）
 */
public class InternetBankPayImpl extends AbstractPayImpl implements IPay {
    @Override
    public int getBatchSize() {
        return 1;
    }

    public Class<? extends IQueryPay> defaultQueryClass() {
        return AllocationQueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        // Only the first payment is read, matching the batch size of one; an empty list throws
        // IndexOutOfBoundsException.
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        // The root code is the literal 210224, the same value getBizCode returns.
        Element packetElement = BOCOM_DC_Packer.packRoot("210224");
        Element bodyElement = JDomUtils.addChild(packetElement, "body");
        JDomUtils.addChild(bodyElement, "pay_acno", paymentInfo.getAccNo());
        JDomUtils.addChild(bodyElement, "pay_acname", paymentInfo.getAccName());
        JDomUtils.addChild(bodyElement, "rcv_acno", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(bodyElement, "rcv_acname", paymentInfo.getIncomeAccName());
        // partyid carries the clearing number resolved from the payee bank name rather than a
        // number taken from the payment, and this lookup may throw.
        JDomUtils.addChild(bodyElement, "partyid", getBankNo(paymentInfo.getIncomeBankName()));
        JDomUtils.addChild(bodyElement, "amt", paymentInfo.getAmount().toString());
        JDomUtils.addChild(bodyElement, "cert_no", paymentInfo.getBankBatchSeqId());
        JDomUtils.addChild(bodyElement, "purpose", paymentInfo.getExplanation());
        JDomUtils.addChild(bodyElement, "summary", "");
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2StringWithoutXMLDeclaration(packetElement, encoding);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        PaymentInfo[] paymentInfos = bankPayRequest.getPaymentInfoAsArray();
        String encoding = RequestContextUtils.getCharset();
        Element responseRoot = JDomUtils.string2Root(responseStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(responseRoot);

        // Case-insensitive match on 0000; any other code, null included, gives UNKNOWN with the
        // bank's code and message.
        if (!"0000".equalsIgnoreCase(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", rsp.getResponseCode(), ResManager.loadKDString("付款提交成功", "InternetBankPayImpl_2", "ebg-aqap-banks-bocom-dc", new Object[0]));
        }
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "210224";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("跨行支付交易（超级网银）", "InternetBankPayImpl_1", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Returns false for every payment.
        return false;
    }

    /**
     * Resolves a bank name to its receiving clearing number through the SettBankKeyWordsRepository
     * bean, which is fetched from the Spring context on each call. Being public and static, it can
     * be called without an instance.
     */
    public static String getBankNo(String bankName) {
        SettBankKeyWordsRepository settBankKeyWordsRepository = SpringContextUtil.getBean(SettBankKeyWordsRepository.class);
        String recBankNo = settBankKeyWordsRepository.matchBankNoByKey(bankName);
        // When the match is empty, a service exception is raised whose message names the bank and
        // asks for its clearing number to be maintained on the clearing bank page.
        if (StringUtils.isEmpty(recBankNo)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未维护银行%s的接收清算行行号,请在清算行管理页面维护清算行号", "InternetBankPayImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]), bankName));
        }
        return recBankNo;
    }
}
