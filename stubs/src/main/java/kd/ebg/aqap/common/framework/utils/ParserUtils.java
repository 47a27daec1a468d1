// Stand-in for the gateway platform: checks used while parsing bank answers.
package kd.ebg.aqap.common.framework.utils;

import java.math.BigDecimal;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.jdom2.Element;

public class ParserUtils {

    public static BigDecimal ZERO = BigDecimal.ZERO;

    /**
     * 取必填子元素的文本（去空格），缺少或为空时报错
     */
    public static String checkUnNullableElement(Element element, String childName) {
        Element child = element == null ? null : element.getChild(childName);
        String text = child == null ? null : child.getTextTrim();
        if (text == null || text.isEmpty()) {
            throw EBExceiptionUtil.serviceException(String.format("银行返回报文缺少必填元素%s或其值为空。", childName));
        }
        return text;
    }

    public static void checkRspCode(BankResponse rsp, String expectedCode) {
        if (!expectedCode.equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format("银行返回失败，错误码：%s，错误信息：%s",
                    rsp.getResponseCode(), rsp.getResponseMessage()));
        }
    }
}
