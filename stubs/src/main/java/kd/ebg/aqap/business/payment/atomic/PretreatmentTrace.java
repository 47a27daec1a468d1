// Stand-in for the gateway platform: base of a plug-in's payment routing, with the tests it routes by.
package kd.ebg.aqap.business.payment.atomic;

import java.util.Arrays;
import java.util.List;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.route.PayTypeEnum;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.PaymentInfo;

public abstract class PretreatmentTrace implements IPretreat {

    // 直接走划拨的用途
    private static final List<String> TRANSFER_USES = Arrays.asList("资金划拨", "资金上划", "资金下拨");

    public abstract EBBankPayResponse doBiz(BankPayRequest request);

    public abstract boolean match(PaymentInfo paymentInfo);

    /**
     * 记下选中的实现类及其模式
     */
    public void setPayRouteTrace(PaymentInfo paymentInfo) {
        String mode = paymentInfo.getReversed4();
        paymentInfo.setPayRouteTrace(paymentInfo.getImplClassName()
                + (mode == null || mode.isEmpty() ? "" : " " + mode));
    }

    public void setImplClassName(PaymentInfo paymentInfo, String className) {
        paymentInfo.setImplClassName(className);
    }

    /**
     * 配置项的当前值是否为value，无此配置项时为否
     */
    public boolean assertBusinessConfig(String key, String value) {
        PropertyConfigItem item = PropertyConfigItem.getItem(key);
        return item != null && value.equalsIgnoreCase(item.getCurrentValue());
    }

    public boolean isPay(PaymentInfo paymentInfo) {
        return "pay".equalsIgnoreCase(paymentInfo.getSubBizType());
    }

    public boolean isPay_for_salary(PaymentInfo paymentInfo) {
        return PayTypeEnum.PAY_FOR_SALARY.getName().equalsIgnoreCase(paymentInfo.getSubBizType());
    }

    public boolean isPay_for_capital_allocation(PaymentInfo paymentInfo) {
        return "allocation".equalsIgnoreCase(paymentInfo.getSubBizType());
    }

    public boolean isPay_for_linkPay(PaymentInfo paymentInfo) {
        return "linkpay".equalsIgnoreCase(paymentInfo.getSubBizType());
    }

    public boolean isPay_for_overseaPay(PaymentInfo paymentInfo) {
        return "overseapay".equalsIgnoreCase(paymentInfo.getSubBizType());
    }

    public boolean isTransferUseCN(PaymentInfo paymentInfo) {
        return TRANSFER_USES.contains(paymentInfo.getUseCn());
    }

    public boolean isSameBank(PaymentInfo paymentInfo) {
        return paymentInfo.is2SameBank();
    }

    public boolean isIndividual(PaymentInfo paymentInfo) {
        return paymentInfo.is2Individual();
    }

    public boolean isUrgent(PaymentInfo paymentInfo) {
        return paymentInfo.is2Urgent();
    }

    public boolean isMerge(PaymentInfo paymentInfo) {
        return paymentInfo.is2Merge();
    }
}
