/*
 * Chooses which payment implementation handles a payment for this bank and records that choice on
 * the PaymentInfo. appendData first routes the payment, then calls the inherited setPayRouteTrace.
 * Routing branches first on the business sub-type (ordinary pay, salary, capital allocation, link
 * pay, overseas). It then branches on same bank versus other bank, individual versus corporate,
 * merged versus single, and several bank configuration switches read through assertBusinessConfig.
 * Each branch ends in setImplClassName, and company-style branches also tag setReversed4 with
 * "payment_normal" or "payment_authorized". An unrecognized sub-type raises a service exception.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.service.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.company.AuthorizedPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.company.CompanyPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.IndividualPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.SingleIndividualPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.FastPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.SingleFastPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.SingleSlowPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.SlowPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.otherbank.BatchPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.otherbank.SinglePayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.interface210234.PayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.otherbank.InternetBankPayImpl;
import kd.ebg.aqap.banks.bocom.dc.service.payment.oversea.OverSeaPayImpl;
import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.route.PayTypeEnum;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class PretreatmentImpl extends PretreatmentTrace implements IPretreat {
    /**
     * Routing runs before the route trace is set. The BusiImplInfo returned by getBusiImplInfo is
     * discarded here.
     */
    public void appendData(PaymentInfo paymentInfo) {
        //setImplClass
        this.getBusiImplInfo(paymentInfo);
        //setRoute
        this.setPayRouteTrace(paymentInfo);
    }

    /**
     * The chosen class is stored on paymentInfo, not in the returned BusiImplInfo, which is
     * returned just as created. Sub-type checks run in order, so a payment matching several
     * predicates takes the first branch it matches.
     */
    public BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo) {

        BusiImplInfo busiImplInfo = new BusiImplInfo();
        if (this.isPay(paymentInfo)) {
            // For ordinary payments the purpose text is tested before bank sameness, so a
            // transfer-style purpose overrides every other ordinary route.
            if (this.isTransferUseCN(paymentInfo)) {
                //资金划拨、资金上划、资金下拨都直接走划拨接口
                this.setAllocationPay(paymentInfo);
            } else if (this.isSameBank(paymentInfo)) {
                // Same-bank payments use PayImpl only when the payment model switch is
                // "pay210234". Otherwise they take the general individual or corporate routing.
                if (this.isSameBankPay210234()) {//行内转账且行内转账接口是210234
                    this.setImplClassName(paymentInfo, PayImpl.class.getName());
                } else {//行内转账走通用模式
                    this.setCommonPay(paymentInfo);
                }
            } else if (this.isSupportSuperBanK()) {//是否启用超级网银支付
                // Reached only by other-bank payments, since same-bank ones were handled above.
                // This switch is tested before the other-bank 210234 switch, so it takes priority.
                this.setImplClassName(paymentInfo, InternetBankPayImpl.class.getName());
            } else if (this.isOtherBankPay210234()) {//以下行外付款
                this.setImplClassName(paymentInfo, PayImpl.class.getName());
            } else {
                this.setCommonPay(paymentInfo);//行外通用模式
            }
        } else if (this.isPay_for_salary(paymentInfo)) {
            // The individual flag is set before setCommonPay, whose first test is isIndividual.
            paymentInfo.setIndividual(true);
            this.setCommonPay(paymentInfo);
        } else if (this.isPay_for_capital_allocation(paymentInfo)) {
            // The capital allocation sub-type uses the same allocation routing as ordinary
            // payments that carry a transfer-style purpose.
            this.setAllocationPay(paymentInfo);
        } else if (this.isPay_for_linkPay(paymentInfo)) {
            this.setCompanyPay(paymentInfo);
        } else if (this.isPay_for_overseaPay(paymentInfo)) {
            this.setImplClassName(paymentInfo, OverSeaPayImpl.class.getName());
        } else {
            // Any sub-type not matched above ends here, and the sub-type is included in the
            // message.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未实现该种业务类型%s, 请检查该业务类型是否正确。",
                    "PretreatmentImpl_1", "ebg-aqap-banks-bocom-dc", new Object[]{}), paymentInfo.getSubBizType()));
        }

        return busiImplInfo;
    }

    /**
     * 对私行外是否走210229转账接口
     *
     * @return
     */
    private boolean isOtherBankPay210229() {
        // isOtherBankPay210201 reads the same key, PAYMENT_OTHER_INDIVIDUAL_CHOOSE, with a
        // different value. setCommonPay tests 210229 first, so it wins.
        return this.assertBusinessConfig("PAYMENT_OTHER_INDIVIDUAL_CHOOSE", "210229");
    }

    /**
     * 对私行外是否走210201普通支付接口
     *
     * @return
     */
    private boolean isOtherBankPay210201() {
        return this.assertBusinessConfig("PAYMENT_OTHER_INDIVIDUAL_CHOOSE", "210201");
    }

    /**
     * 是否同行转账接口用210234接口
     *
     * @return
     */
    private boolean isSameBankPay210234() {
        // Shares the bocom_dc_payment_model key with isPaymetByAuthorized below, compared against
        // a different value.
        return this.assertBusinessConfig("bocom_dc_payment_model", "pay210234");
    }

    /**
     * 行外转账是否使用行外接口210234
     *
     * @return
     */
    private boolean isOtherBankPay210234() {
        return this.assertBusinessConfig("PAYMENT_OTHER_BANK_CONFIG", "pay210234");
    }

    /**
     * 是否启动超级网银支付
     * @return
     */
    private boolean isSupportSuperBanK() {
        return this.assertBusinessConfig("PAYMENT_OTHER_BANK_CONFIG", "pay210224");
    }
    /**
     * 同行划拨是否走对公支付接口，否则走划拨接口
     * @return
     */
    private boolean isAllocationToCompanyPay() {
        // Consulted only for same-bank allocations in setAllocationPay.
        return this.assertBusinessConfig("boocm_dc_isallocationtocompany", "210201");
    }

    /**
     * 是否授权模式
     * @return
     */
    private boolean isPaymetByAuthorized() {
        return this.assertBusinessConfig("bocom_dc_payment_model", "payment_authorized");
    }

    /**
     * Allocations are treated as corporate, so the individual flag is cleared first. Only a
     * same-bank allocation with the switch off reaches AllocationPayImpl, which is the class
     * BOCOMUseConvertor.checkUse checks purpose texts for. Every other allocation goes through
     * setCompanyPay and follows the authorized or normal mode.
     */
    private void setAllocationPay(PaymentInfo paymentInfo) {
        paymentInfo.setIndividual(false);
        if (this.isSameBank(paymentInfo)) {//同行的情况下
            if (this.isAllocationToCompanyPay()) {//划拨走对公支付
                setCompanyPay(paymentInfo);
            } else {
                this.setImplClassName(paymentInfo, AllocationPayImpl.class.getName());
            }
        } else {//行外走对公支付
            setCompanyPay(paymentInfo);
        }

    }


    /**
     * Individual payments split on bank sameness, and same-bank ones go to
     * setIndividualAndSalaryPay. Other-bank ones try config 210229, then 210201, then the salary
     * sub-type, and otherwise fall back to CompanyPayImpl. Corporate payments go through
     * setCompanyPay.
     */
    private void setCommonPay(PaymentInfo paymentInfo) {
        if (isIndividual(paymentInfo)) {//以下对私
            if (this.isSameBank(paymentInfo)) {//同行对私
                this.setIndividualAndSalaryPay(paymentInfo);
            } else {//行外户
                if (this.isOtherBankPay210229()) {//以下行外户 + 走行外转账接口210229
                    // is2Merge picks the batch class for merged payments and the single class
                    // otherwise. The salary branch below makes the same choice.
                    if (paymentInfo.is2Merge()) {
                        this.setImplClassName(paymentInfo, BatchPayImpl.class.getName());
                    } else {
                        this.setImplClassName(paymentInfo, SinglePayImpl.class.getName());
                    }
                } else if (this.isOtherBankPay210201()) {//以下行外户 + 走普通支付接口
                    // CompanyPayImpl and "payment_normal" are set directly rather than through
                    // setCompanyPay, so the authorized mode switch is not consulted for these
                    // individual payments.
                    this.setImplClassName(paymentInfo, CompanyPayImpl.class.getName());
                    paymentInfo.setReversed4("payment_normal");
                } else if (PayTypeEnum.PAY_FOR_SALARY.getName().equalsIgnoreCase(paymentInfo.getSubBizType())) {//行外代发
                    if (paymentInfo.is2Merge()) {
                        this.setImplClassName(paymentInfo, BatchPayImpl.class.getName());
                    } else {
                        this.setImplClassName(paymentInfo, SinglePayImpl.class.getName());
                    }
                } else {//以下行外对私非代发，走对公普通接口
                    this.setImplClassName(paymentInfo, CompanyPayImpl.class.getName());
                    paymentInfo.setReversed4("payment_normal");
                }
            }
        } else {//以下对公
            this.setCompanyPay(paymentInfo);
        }

    }

    /**
     * The setReversed4 tag always matches the chosen class: AuthorizedPayImpl gets
     * "payment_authorized" and CompanyPayImpl gets "payment_normal".
     */
    private void setCompanyPay(PaymentInfo paymentInfo) {
        if (this.isPaymetByAuthorized()) {//授权模式
            this.setImplClassName(paymentInfo, AuthorizedPayImpl.class.getName());
            paymentInfo.setReversed4("payment_authorized");//授权模式
        } else {//普通模式
            this.setImplClassName(paymentInfo, CompanyPayImpl.class.getName());
            paymentInfo.setReversed4("payment_normal");//普通模式
        }
    }

    /**
     * Picks one of six classes from three yes/no tests: authorized mode, then urgency (fast versus
     * slow), then merging (batch versus single). For example, authorized, not urgent and merged
     * gives SlowPayImpl. Merging is tested with isMerge here, while setCommonPay uses
     * paymentInfo.is2Merge, and no setReversed4 tag is set on this path.
     */
    private void setIndividualAndSalaryPay(PaymentInfo paymentInfo) {
        if (this.isPaymetByAuthorized()) {  //授权模式
            if (this.isUrgent(paymentInfo)) {//加急授权
                if (this.isMerge(paymentInfo)) {//判断是否是合并拆分
                    this.setImplClassName(paymentInfo, FastPayImpl.class.getName());//合并授权
                } else {
                    this.setImplClassName(paymentInfo, SingleFastPayImpl.class.getName());//普通授权
                }
            } else {
                if (this.isMerge(paymentInfo)) {//判断是否是合并拆分
                    this.setImplClassName(paymentInfo, SlowPayImpl.class.getName());//合并授权
                } else {
                    this.setImplClassName(paymentInfo, SingleSlowPayImpl.class.getName());//普通授权
                }
            }
        } else {//普通模式
            // In normal mode urgency is ignored and only merging decides the class.
            if (this.isMerge(paymentInfo)) {
                this.setImplClassName(paymentInfo, IndividualPayImpl.class.getName());
            } else {
                this.setImplClassName(paymentInfo, SingleIndividualPayImpl.class.getName());
            }
        }
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        return null;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }

}
