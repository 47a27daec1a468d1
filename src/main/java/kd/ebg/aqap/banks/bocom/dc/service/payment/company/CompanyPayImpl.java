/*
 * Packs outbound company transfers with the inherited message body, changing only how the summary
 * text is built. Responses go through the shared pay parser, which updates each PaymentInfo of the
 * request; the same list is then wrapped in the response. Allocation and authorized payments
 * extend this class.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.company;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_PayParser;
import kd.ebg.aqap.banks.bocom.dc.service.payment.interface210234.PayImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * 对外转账交易（210201），报文体同210234，摘要按配置拼接KD标记
 */
public class CompanyPayImpl extends PayImpl {

    @Override
    protected String getSummary(PaymentInfo paymentInfo) {
        String exp = paymentInfo.getExplanation();
        // 预设参数 是否添加金蝶的FlagID( 是则拼接)
        if (BankBusinessConfig.isAddKDFlagToPay()) {
            PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);
            // The detail sequence id must be set on the payment before it is combined with the
            // explanation, so these two calls cannot be swapped. The detail parser tests show the
            // combined text splitting back into KdFlag and explanation.
            exp = BizNoUtil.cont(paymentInfo.getBankDetailSeqId(), exp);
        }
        return exp;
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        BOCOM_DC_PayParser.parsePay(bankPayRequest.getPaymentInfoAsArray(), responseStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getBizCode() {
        return "210201";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("对外转账交易", "CompanyPayImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }
}
