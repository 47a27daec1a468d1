/*
 * Builds and reads the bank exchange that queries the status of one outward remittance. pack
 * writes an XML request that names the payment by its bank detail sequence ID. parse first checks
 * the response header code. It then maps the body's eBkEndSts value to a PaymentState, which it
 * sets on every payment in the request. A batch size of 1 means each request carries one payment,
 * and pack relies on this by reading only the first entry.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.oversea;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QueryOverSeaPayImpl extends AbstractQueryPayImpl implements
        IQueryPay {

    @Override
    public int getBatchSize() {
        // Keeping each query to one payment is what lets pack read index 0 alone.
        return 1;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);

        Element root = BOCOM_DC_Packer.packRoot(this.getBizCode());
        Element body = JDomUtils.addChild(root, "body");
        // bizId is sent empty, so the payment is identified by certNo only.
        JDomUtils.addChild(body, "bizId", "");
        // certNo carries the payment's bank detail sequence ID, the key the bank uses to find it.
        JDomUtils.addChild(body, "certNo", paymentInfo.getBankDetailSeqID());

        // pack and parse both use the request context charset, so request and response text share
        // one encoding.
        return JDomUtils.root2StringWithoutXMLDeclaration(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest,
                                   String responseStr) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(root);
        // Any header code other than "0000" (compared ignoring case) marks the payments UNKNOWN
        // rather than FAIL. It keeps the bank's code and message, so a failed query does not
        // settle the payment's outcome.
        if (!"0000".equalsIgnoreCase(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", rsp.getResponseCode(),
                    rsp.getResponseMessage());
        } else {
            Element body = root.getChild("body");
            String eBkEndSts = JDomUtils.getChildText(body,"eBkEndSts");//0 占位, 初始状态;1 待客户复核;2 待银行审核;3 银行审核通过;4 银行拒绝;5 打印
            String eBkRejectReason = JDomUtils.getChildText(body,"eBkRejectReason");//交易失败原因

            // For example, "3" gives SUCCESS and "4" gives FAIL. "1", "2" or "5" give SUBMITED,
            // and any other value, null included, falls through to UNKNOWN.
            if ("3".equalsIgnoreCase(eBkEndSts)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS, ResManager.loadKDString("交易成功", "BOCOM_DC_QueryPayParser_1", "ebg-aqap-banks-bocom-dc", new Object[0]), eBkEndSts,
                        ResManager.loadKDString("交易成功", "BOCOM_DC_QueryPayParser_1", "ebg-aqap-banks-bocom-dc", new Object[0]));
            } else if ("4".equalsIgnoreCase(eBkEndSts)) {
                // The bank's reject reason becomes the message, so the failure text comes from the
                // bank.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, ResManager.loadKDString("交易失败", "BOCOM_DC_QueryPayParser_2", "ebg-aqap-banks-bocom-dc", new Object[0]), eBkEndSts,
                        eBkRejectReason);
            } else if ("1".equalsIgnoreCase(eBkEndSts) || "2".equalsIgnoreCase(eBkEndSts) || "5".equalsIgnoreCase(eBkEndSts)) {
                // Status 5 is treated as still in progress alongside 1 and 2, not as a final
                // state.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_QueryPayParser_5", "ebg-aqap-banks-bocom-dc", new Object[0]),
                        eBkEndSts, ResManager.loadKDString("银行处理中", "BOCOM_DC_QueryPayParser_5", "ebg-aqap-banks-bocom-dc", new Object[0]));
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认，未知的付款状态。", "BOCOM_DC_QueryPayParser_6", "ebg-aqap-banks-bocom-dc", new Object[0]),
                        eBkEndSts, ResManager.loadKDString("交易未确认，未知的付款状态。", "BOCOM_DC_QueryPayParser_6", "ebg-aqap-banks-bocom-dc", new Object[0]));
            }
        }
        // The request's own PaymentInfo objects are returned, now carrying the states set above.
        return new EBBankPayResponse(paymentInfos);
    }
    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // packRoot writes this code into the request header in pack.
        return "210252";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("汇出汇款查询详情交易", "QueryOverSeaPayImpl_1",
                "ebg-aqap-banks-bocom-dc", new Object[0]);
    }
}
