/*
 * Checks and converts the payment purpose for this bank's direct-connect payments. Only the
 * unified purpose code "-1" is supported, for which the user's keyword mapping is used; every
 * other code is rejected as not implemented. checkUse limits allocation payments to two purpose
 * texts. convert2BOCOMType maps an individual payment's summary or purpose text to a bank business
 * type through keyword lookups, then requires a payroll agreement number for that type on the
 * paying account. isIndividualPay decides which payments count as individual by their
 * implementation class name.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.service.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.IndividualPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.IndividualPayInTimeImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.SingleIndividualPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.FastPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.SingleFastPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.SingleSlowPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.SlowPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.otherbank.BatchPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.otherbank.SinglePayImpl;
import kd.ebg.aqap.common.framework.services.usekeyword.UseKeyWordService;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class BOCOMUseConvertor {

    /**
     * Returns without error only when the code is "-1" and the payment is either not routed to
     * AllocationPayImpl or carries one of the two allowed texts. A null use code fails the "-1"
     * comparison and falls into the not-implemented error.
     */
    public static void checkUse(PaymentInfo paymentInfo) {
        String useCn = paymentInfo.getUseCn();
        if ("-1".equalsIgnoreCase(paymentInfo.getUseCode())) {
            if (AllocationPayImpl.class.getName().equalsIgnoreCase(paymentInfo.getImplClassName())) {
                // Both allowed texts come from ResManager, so useCn is compared, ignoring case,
                // against the localized strings. A null useCn matches neither and is rejected.
                if (!ResManager.loadKDString("资金上划", "BOCOMUseConvertor_0", "ebg-aqap-banks-bocom-dc", new Object[]{}).equalsIgnoreCase(useCn)
                        && !ResManager.loadKDString("资金下拨", "BOCOMUseConvertor_1", "ebg-aqap-banks-bocom-dc", new Object[]{}).equalsIgnoreCase(useCn)) {
                    throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString(
                            "划拨使用了错误的付款用途%1$s。在交行直联版中，划拨的用途必须是'资金上划'或'资金下拨'", "BOCOMUseConvertor_9", "ebg-aqap-banks-bocom-dc", new Object[]{}), useCn));
                }
            }
        } else {
            throw EBExceiptionUtil.serviceException(String.format(ResManager
                    .loadKDString("尚未实现付款用途统一编号%1$s。", "BOCOMUseConvertor_11", "ebg-aqap-banks-bocom-dc", new Object[]{}), paymentInfo.getUseCode()));
        }
    }

    /**
     * Unlike checkUse, a null use code is defaulted to "-1" and written back to paymentInfo, so
     * later reads of getUseCode also see "-1". transCode is handed on as the interface name for
     * the keyword lookup.
     */
    public static String convert2BOCOMType(String transCode, PaymentInfo paymentInfo) {
        String useCode = paymentInfo.getUseCode();
        if (useCode == null) {
            paymentInfo.setUseCode("-1");
            useCode = "-1";
        }
        String useCn = paymentInfo.getUseCn();
        String busiType = "";
        if ("-1".equalsIgnoreCase(useCode)) {//-1使用用户映射字典表
            if (isIndividualPay(paymentInfo)) {
                busiType = getBocomUse(transCode, paymentInfo.getExplanation(), useCn);
                // The business type chosen above selects which payroll agreement number is read
                // for the paying account. For example, type "S" on account A looks up A's number
                // for "S", and a blank number stops the payment here.
                if (StringUtils.isEmpty(BankBusinessConfig.getPayrollNo(paymentInfo.getAccNo(), busiType))) {
                    throw EBExceiptionUtil.serviceException(String.format(ResManager
                            .loadKDString("账号：%1$s未维护对应的代发业务协议编号，请在账号配置里维护。", "BOCOMUseConvertor_10", "ebg-aqap-banks-bocom-dc", new Object[]{}), paymentInfo.getAccNo()));
                }
                return busiType;
            } else {
                // Reaching here means a non-individual payment was sent into the conversion, which
                // is reported as a development error.
                throw EBExceiptionUtil.serviceException(ResManager
                        .loadKDString("开发错误，不是代发指令，不需要转换为'类型'", "BOCOMUseConvertor_8", "ebg-aqap-banks-bocom-dc", new Object[]{}));
            }
        } else {
            throw EBExceiptionUtil.serviceException(String.format(ResManager
                    .loadKDString("尚未实现付款用途统一编号%1$s。", "BOCOMUseConvertor_11", "ebg-aqap-banks-bocom-dc", new Object[]{}), paymentInfo.getUseCode()));
        }
    }

    /**
     * Resolves the business type with up to two keyword lookups, first on the summary and then on
     * the purpose text. The fixed value "S" is used when the sign-type-for-other switch is on.
     */
    private static String getBocomUse(String transCode, String explanation, String useCn) {
        String useCode = "";
        // When BankBusinessConfig.isIndividualSignTypeForOther is true, no lookup runs and the
        // result is always "S".
        boolean individualSignTypeForOther = BankBusinessConfig.isIndividualSignTypeForOther();
        if (!individualSignTypeForOther) {
            String customId = EBContext.getContext().getCustomID();
            String interfaceName = transCode;
            String bankVersion = "BOCOM_DC";
            // A blank summary skips the first lookup, so useCode is still empty when it is passed
            // to the second call.
            if (StringUtils.isNotEmpty(explanation)) {
                try {
                    // 先从摘要里提取关键字进行映射
                    useCode = UseKeyWordService.getUseByKey(customId, explanation, interfaceName, useCode, bankVersion);
                    if (StringUtils.isNotEmpty(useCode)) {
                        return useCode;
                    } else {
                        // An empty result and an exception from the summary lookup both leave "S"
                        // in useCode, which is then passed to the purpose-text lookup as its
                        // current value.
                        useCode = "S";
                    }
                } catch (Exception ex) {
                    useCode = "S";
                }
            }
            // 如果关键字提取不到，则从付款用途里提取关键字进行映射
            useCode = UseKeyWordService.getUseByKey(customId, useCn, interfaceName, useCode, bankVersion);
            return useCode;
        } else {
            useCode = "S";
            return useCode;
        }
    }

    /**
     * Compares the implementation class name chosen during pretreatment, ignoring case, against
     * nine individual payment classes. A person-to-person payment routed to CompanyPayImpl does
     * not count as individual here.
     */
    public static boolean isIndividualPay(PaymentInfo paymentInfo) {
        return IndividualPayImpl.class.getName().equalsIgnoreCase(paymentInfo.getImplClassName())
                || FastPayImpl.class.getName().equalsIgnoreCase(paymentInfo.getImplClassName())
                || IndividualPayInTimeImpl.class.getName().equalsIgnoreCase(paymentInfo.getImplClassName())
                || SlowPayImpl.class.getName().equalsIgnoreCase(paymentInfo.getImplClassName())
                || BatchPayImpl.class.getName().equalsIgnoreCase(paymentInfo.getImplClassName())
                || SinglePayImpl.class.getName().equalsIgnoreCase(paymentInfo.getImplClassName())
                || SingleIndividualPayImpl.class.getName().equalsIgnoreCase(paymentInfo.getImplClassName())
                || SingleFastPayImpl.class.getName().equalsIgnoreCase(paymentInfo.getImplClassName())
                || SingleSlowPayImpl.class.getName().equalsIgnoreCase(paymentInfo.getImplClassName());
    }


}
