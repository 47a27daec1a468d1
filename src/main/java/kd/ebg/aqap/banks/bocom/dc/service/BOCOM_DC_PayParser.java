/*
 * Interprets the bank's immediate reply to a payment submission. It parses the response with the
 * shared head parser and sets the first payment's bank status, message and payment state. Only the
 * submission outcome is recorded here; the final result comes from the separate status query.
 */
package kd.ebg.aqap.banks.bocom.dc.service;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BOCOM_DC_PayParser {

    /**
     * 标准的交易错误码
     *
     * 0000   支付通讯成功
     *
     * 支付交易系统根据响应码进行判断
     * 0000 ok
     * 其它 错误
     *
     */
    public static void parsePay(PaymentInfo[] paymentInfos, String rspStr) {
        // Only the first element is read, so the caller must pass a non-empty array; an empty one
        // throws ArrayIndexOutOfBoundsException.
        PaymentInfo paymentInfo = paymentInfos[0];

        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);

        // 交通银行支付返回的rsp.getResponseCode()
        //  成功: 0000
        //  银行接口错误: 见文档错误码
        paymentInfo.setBankStatus(rsp.getResponseCode());
        // The comparison is case-insensitive and null-safe; a null or any non-"0000" code falls to
        // the else branch.
        if ("0000".equalsIgnoreCase(rsp.getResponseCode())) {
            paymentInfo.setBankMsg(ResManager.loadKDString("付款提交成功","BOCOM_DC_PayParser_0","ebg-aqap-banks-bocom-dc",new Object[0]));
            paymentInfo.setStatus(PaymentState.SUBMITED.getId());
        } else {
            paymentInfo.setBankMsg(rsp.getResponseMessage());
            // A rejected or unrecognized reply is marked UNKNOWN rather than FAIL, and the bank's
            // combined message is kept as the bank message.
            paymentInfo.setStatus(PaymentState.UNKNOWN.getId());
        }
        // Both texts come from the status just set in either branch, so they always match that
        // state.
        paymentInfo.setStatusMsg(PaymentState.getEnumById(paymentInfo.getStatus()).getCnName());
        paymentInfo.setStatusName(PaymentState.getEnumById(paymentInfo.getStatus()).getEnName());
    }

}
