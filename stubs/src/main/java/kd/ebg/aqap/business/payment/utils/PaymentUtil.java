// Stand-in for the gateway platform: payment helpers (KD flag, summary cut, booked payment).
package kd.ebg.aqap.business.payment.utils;

import java.nio.charset.Charset;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentUtil {

    public static void setKdFlagIDByBankBatchSeqID(PaymentInfo[] paymentInfos) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            paymentInfo.setKdFlagID(paymentInfo.getBankBatchSeqID());
        }
    }

    public static void setKdFlagIDByBankDetailSeqID(PaymentInfo paymentInfo) {
        paymentInfo.setKdFlagID(paymentInfo.getBankDetailSeqID());
    }

    /**
     * 需要截取且超长时，按字符集截到不超过maxLen字节，不拆开字符；null为空串
     */
    public static String substringChinese(boolean needSub, String text, int maxLen, String charset) {
        if (text == null) {
            return "";
        }
        Charset cs = Charset.forName(charset);
        if (!needSub || text.getBytes(cs).length <= maxLen) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        int len = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            len += ch.getBytes(cs).length;
            if (len > maxLen) {
                break;
            }
            sb.append(ch);
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    public static void setBookPayFlag(PaymentInfo paymentInfo) {
        paymentInfo.setBookPay(true);
    }
}
