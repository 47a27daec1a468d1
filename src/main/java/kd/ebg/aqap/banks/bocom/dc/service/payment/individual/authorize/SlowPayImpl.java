/*
 * Builds the XML request for a batch salary or expense payment that the bank holds for
 * online-banking approval, and reads the bank's immediate reply. pack takes the batch-level fields
 * from the first payment: certificate number, payer account, business type, summary and agreement
 * number. It then writes one rcd element per payment, followed by the count and total. parse only
 * records whether the submission was accepted, and final outcomes are left to
 * IndividualQueryPayImpl, named by defaultQueryClass.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.banks.bocom.dc.service.payment.BOCOMUseConvertor;
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.IndividualQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class SlowPayImpl extends AbstractPayImpl implements IPay {
    @Override
    public int getBatchSize() {
        return 500;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return IndividualQueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "alex sample";
    }

    @Override
    public String getBizCode() {
        return "330010";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("代发工资、报销差旅费（330010） --非实时、网银审核", "SlowPayImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Always returns false, so this implementation never claims a payment through match.
        return false;
    }

    @Override
    public String pack(BankPayRequest request) {
        PaymentInfo[] paymentInfos = request.getPaymentInfoAsArray();
        // Every batch-level value below is read from paymentInfos[0], so the request must hold at
        // least one payment; an empty array ends in ArrayIndexOutOfBoundsException.
        Element root = BOCOM_DC_Packer.packRoot(this.getBizCode());
        Element body = JDomUtils.addChild(root, "body");
        JDomUtils.addChild(body, "cert_no", paymentInfos[0].getBankBatchSeqId());
        JDomUtils.addChild(body, "pay_acno", paymentInfos[0].getAccNo());
        String busiType = BOCOMUseConvertor.convert2BOCOMType(this.getBizCode(), paymentInfos[0]);
        JDomUtils.addChild(body, "type", busiType);
        JDomUtils.addChild(body, "selsec_flg", BankBusinessConfig.getSelectFlag());
        // The pay month comes from the current system date as a four-digit year followed by a
        // two-digit month, not from any date carried by the payments.
        JDomUtils.addChild(body, "pay_month", new SimpleDateFormat("yyyyMM").format(new Date()));
        boolean needSubSummary = BankBusinessConfig.isNeedSubSummary();
        String exp = paymentInfos[0].getExplanation();
        // Flag stamping has three cases. A merged batch stamps every payment by the batch sequence
        // ID and joins that ID into the summary. A single unmerged payment uses its detail
        // sequence ID instead. Several unmerged payments get no flag and keep the plain
        // explanation.
        if (BankBusinessConfig.isAddKDFlagToPay() && paymentInfos[0].is2Merge()) {
            PaymentUtil.setKdFlagIDByBankBatchSeqID(paymentInfos);
            exp = BizNoUtil.cont(paymentInfos[0].getBankBatchSeqId(), exp);
        } else if (BankBusinessConfig.isAddKDFlagToPay() && !paymentInfos[0].is2Merge() && paymentInfos.length == 1) {
            PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfos[0]);
            exp = BizNoUtil.cont(paymentInfos[0].getBankDetailSeqId(), exp);
        }
        // The summary, with any joined ID, passes through substringChinese with the needSubSummary
        // switch, a limit of 60 and the request charset.
        JDomUtils.addChild(body, "summary", PaymentUtil.substringChinese(needSubSummary, exp, 60, RequestContextUtils.getCharset()));
        // 协议编号，取自账号附加属性，不能为空
        String busiNo =
            BankBusinessConfig.getPayrollNo(paymentInfos[0].getAccNo(), busiType);
        // The agreement number is looked up by payer account and converted business type. When it
        // is empty, the exception is thrown before the remaining elements are added, so no request
        // string is produced.
        if (StringUtils.isEmpty(busiNo)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("协议编号不能为空，请在银企云账号附加属性维护。", "SlowPayImpl_1", "ebg-aqap-banks-bocom-dc", new Object[0]));
        }
        JDomUtils.addChild(body, "busi_no", busiNo);
        //是否合并  Y：合并 N：不合并
        if (paymentInfos[0].is2Merge()) {
            // mailflg mirrors the first payment's merge flag, which is the same flag that chose
            // batch-level stamping above.
            JDomUtils.addChild(body, "mailflg", "Y");
        } else {
            JDomUtils.addChild(body, "mailflg", "N");
        }
        Element tran = JDomUtils.addChild(body, "tran");
        // This running total is built from each amount. For amounts 100.00 and 50.5 the sum is
        // 150.50, because BigDecimal addition keeps the larger scale. Each payment needs a
        // non-null amount for add to succeed.
        BigDecimal totalAmount = new BigDecimal("0");
        for (int i = 0; i < paymentInfos.length; i++) {
            Element rcd = JDomUtils.addChild(tran, "rcd");
            /*
             * 收款方银行账号
             */
            JDomUtils.addChild(rcd, "card_no", paymentInfos[i].getIncomeAccNo());
            /*
             * 收款方名称
             */
            JDomUtils.addChild(rcd, "acname", paymentInfos[i].getIncomeAccName());
            /*
             * 转账方式，固定为 0
             */
            JDomUtils.addChild(rcd, "card_flag", "0");

            BigDecimal amount = paymentInfos[i].getAmount();
            totalAmount = totalAmount.add(amount);
            /*
             * 金额
             */
            JDomUtils.addChild(rcd, "amt", amount.toString());

            /*清算系统业务编号*/
            JDomUtils.addChild(rcd, "busino", paymentInfos[i].getBankDetailSeqId());
        }
        // sum and sum_amt are written after the loop, so they describe exactly the rcd elements
        // written.
        JDomUtils.addChild(body, "sum", String.valueOf(paymentInfos.length));
        JDomUtils.addChild(body, "sum_amt", totalAmount.toString());

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        PaymentInfo[] paymentInfos = request.getPaymentInfoAsArray();
        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(responseStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        // Only code 0000, compared ignoring case, counts as accepted. Any other code marks every
        // payment UNKNOWN rather than failed and keeps the bank's code and message for the later
        // status query.
        if (!"0000".equalsIgnoreCase(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", rsp.getResponseCode(),
                rsp.getResponseMessage());
        } else {
            // Acceptance is recorded as SUBMITED, not paid; the bank's approval and the payment
            // itself are followed through the query class.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", rsp.getResponseCode(),
                ResManager.loadKDString("付款提交成功", "SlowPayImpl_2", "ebg-aqap-banks-bocom-dc", new Object[0]));
        }
        return new EBBankPayResponse(request.getPaymentInfos());
    }
}
