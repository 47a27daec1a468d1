/*
 * Sends a batch of non-real-time payments to individual payees and records whether the bank
 * accepted the batch. pack hands every payment in the request to PayPacker.pay330003 as one
 * message, and parse reads only the reply's header code, giving all payments the same state. The
 * payments' final outcome is fetched later by IndividualQueryPayImpl, which defaultQueryClass
 * names, and which also uses a batch size of 500.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.individual;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class IndividualPayImpl extends AbstractPayImpl implements IPay {//代发对私

    private EBGLogger logger = EBGLogger.getInstance().getLogger(IndividualPayImpl.class);

    @Override
    public int getBatchSize() {
        return 500;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return IndividualQueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "wang wu";
    }

    @Override
    public String getBizCode() {
        return "330003";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("代发/对私支付 非实时", "IndividualPayImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo info) {
        // Takes payments to individuals unless their sub-business type is "income" in any letter
        // case; a null sub-type still matches, because equalsIgnoreCase(null) returns false.
        return info.is2Individual()
                && !"income".equalsIgnoreCase(info.getSubBizType());  //代发不包含代收
    }


    public String pack(BankPayRequest request) {
        try {
            PaymentInfo[] paymentInfos = request.getPaymentInfoAsArray();
            // The whole array goes into a single bank message, so one batch of up to 500 payments
            // is one request.
            return PayPacker.pay330003(paymentInfos);
        } catch (Exception e) {
            logger.error("打包异常：" + e.getMessage(), e);
            // Any failure while packing is logged and rethrown as a service exception, so no
            // request string is returned at all.
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        PaymentInfo[] paymentInfos = request.getPaymentInfoAsArray();
        String encoding = RequestContextUtils.getCharset();
        //解析xml内容
        Element ap = JDomUtils.string2Root(responseStr, encoding);

        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);

        // A code other than "0000" sets every payment to UNKNOWN, not FAIL, and keeps the bank's
        // code and message; "0000" only moves them to SUBMITED, with the final result left to the
        // query.
        if (!"0000".equalsIgnoreCase(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    "", rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED,
                    "", rsp.getResponseCode(),
                    ResManager.loadKDString("付款提交成功", "IndividualPayImpl_1", "ebg-aqap-banks-bocom-dc", new Object[0]));
        }
        return new EBBankPayResponse(request.getPaymentInfos());
    }


}
