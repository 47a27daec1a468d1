// Stand-in for the gateway platform: user-facing tips.
package kd.ebg.aqap.business.util;

public class ShowTipUtil {

    public static String getResponseErrorTips(String code, String msg) {
        return String.format("银行返回失败，错误码：%s，错误信息：%s", code, msg);
    }
}
