/*
 * Reads the "head" element of a bank response into a BankResponse that callers check for success.
 * The code is the bank's particular_code, and the message joins the two info texts. The other head
 * fields are read into locals but do not reach the result.
 */
package kd.ebg.aqap.banks.bocom.dc.service;

import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

public class BOCOM_DC_Parser {


    /**
     * Assumes root has a "head" child; if it does not, the getChildTextTrim calls throw a
     * NullPointerException. Missing child elements give null texts.
     */
    public static BankResponse parseRoot(Element root) {
        Element head = root.getChild("head");
        // 交易流水号
        String serial_no = head.getChildTextTrim("serial_no");
        // 应答流水号
        String ans_no = head.getChildTextTrim("ans_no");
        // 返还应答流水号
        String next_no = head.getChildTextTrim("next_no");
        // 交易日期
        String tr_acdt = head.getChildTextTrim("tr_acdt");
        // 交易时间
        String tr_time = head.getChildTextTrim("tr_time");
        // 请求应答标识
        String ans_code = head.getChildTextTrim("ans_code");
        // 请求应答信息
        String ans_info = head.getChildTextTrim("ans_info");
        // 银行错误码
        String particular_code = head.getChildTextTrim("particular_code");
        // 银行错误信息
        String particular_info = head.getChildTextTrim("particular_info");
        BankResponse rsp = new BankResponse();
        // The success test in the callers is on particular_code (they compare it with "0000"), not
        // on ans_code.
        rsp.setResponseCode(particular_code);
        // ans_info and particular_info are joined by a space, so the message carries both the
        // general reply text and the bank's error text.
        rsp.setResponseMessage(StringUtils.catWithSpace(new String[]{ans_info, particular_info}));
        return rsp;
    }
}
