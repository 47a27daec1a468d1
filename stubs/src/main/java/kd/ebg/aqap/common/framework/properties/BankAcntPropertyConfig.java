// Stand-in for the gateway platform: the account-type setting of an account.
package kd.ebg.aqap.common.framework.properties;

public class BankAcntPropertyConfig {

    public static final String ACC_TYPE = "acc_type";

    /**
     * 账户类型：账号级给定值，否则默认值；配置项未加载时为普通户
     */
    public static String getAccType(String accNo) {
        PropertyConfigItem item = PropertyConfigItem.getItem(ACC_TYPE);
        return item == null ? "normal" : item.getCurrentValueWithObjectID(accNo);
    }
}
