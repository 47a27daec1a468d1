/*
 * Builds the XML request for a cross-bank batch payment to individuals and reads the bank's
 * immediate reply. pack converts the request list to an array and hands it to pay210229, which
 * writes the batch-level fields from the first payment. It then packs all payees into four
 * pipe-separated strings (accounts, names, amounts and remarks) whose positions line up by
 * payment, and getTotalAmt supplies the batch total. parse only records whether the bank accepted
 * the submission, and outcomes are followed up by BatchQueryPayImpl.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.individual.otherbank;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.banks.bocom.dc.service.payment.BOCOMUseConvertor;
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
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BatchPayImpl extends AbstractPayImpl implements IPay {
    @Override
    public int getBatchSize() {
        return 500;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return BatchQueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return ResManager.loadKDString("sam example", "BatchPayImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }

    @Override
    public String getBizCode() {
        return "210229";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("对私/跨行批量代发", "BatchPayImpl_2", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Always returns false, so payments are never claimed through match.
        return false;
    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        return pay210229(paymentInfos.toArray(new PaymentInfo[paymentInfos.size()]));
    }

    private String pay210229(PaymentInfo[] paymentInfos) throws EBServiceException {

        // Every batch-level value is read from paymentInfos[0], so at least one payment is
        // required; the batch sequence ID becomes dealNo.
        Element root = BOCOM_DC_Packer.packRoot(this.getBizCode());
        Element body = JDomUtils.addChild(root, "body");
        /**授权交易申请编号/业务跟踪编号*/
        JDomUtils.addChild(body, "dealNo", paymentInfos[0].getBankBatchSeqId());
        /** 资金转出账号   */
        JDomUtils.addChild(body, "payAccNo", paymentInfos[0].getAccNo());
        /** 资金转出账户名称  */
        JDomUtils.addChild(body, "payAccName", paymentInfos[0].getAccName());
        /**业务代码*/
        String busiType = BOCOMUseConvertor.convert2BOCOMType(this.getBizCode(), paymentInfos[0]);
        /**工资协议契约号*/
        String busiNo = BankBusinessConfig.getPayrollNo(paymentInfos[0].getAccNo(), busiType);
        // CAgrNo is the agreement number looked up by payer account and business type, with the
        // business type string appended directly after it.
        JDomUtils.addChild(body, "CAgrNo", busiNo + busiType);
        /**交易笔数 总行数*/
        JDomUtils.addChild(body, "totalNum", paymentInfos.length + "");
        /**交易金额*/
        String totalAmt = getTotalAmt(paymentInfos);
        // totalNum and totalAmt are both derived from the whole array, so they agree with the
        // number of entries in the pipe-separated strings below.
        JDomUtils.addChild(body, "totalAmt", totalAmt);
        /**发放月份*/
        String payMonth = new SimpleDateFormat("yyyyMM").format(new Date());
        // The pay month is taken from the current system date in yyyyMM form, not from the
        // payments.
        JDomUtils.addChild(body, "payMonth", payMonth);
        /** 跨行标志*/
        JDomUtils.addChild(body, "unitFlg", "1");
        // The four builders grow in step: entry i of each describes payment i, so reading by
        // position pairs account, name, amount and remark.
        StringBuilder payAccNo = new StringBuilder();
        StringBuilder payAccName = new StringBuilder();
        StringBuilder tranAmt = new StringBuilder();
        StringBuilder rem = new StringBuilder();
        // A single payment is written without a separator. With several, every value including the
        // last is followed by a pipe, so payees A and B give "A|B|".
        if (paymentInfos.length == 1) {
            payAccNo.append(paymentInfos[0].getIncomeAccNo());
            payAccName.append(paymentInfos[0].getIncomeAccName());
            // Amounts pass through BigDecimalHelper.plain2, the same formatter that getTotalAmt
            // uses for the total.
            tranAmt.append(BigDecimalHelper.plain2(paymentInfos[0].getAmount()));
            rem.append(paymentInfos[0].getExplanation());
        } else {
            for (int i = 0; i < paymentInfos.length; i++) {
                payAccNo.append(paymentInfos[i].getIncomeAccNo()).append("|");
                payAccName.append(paymentInfos[i].getIncomeAccName()).append("|");
                tranAmt.append(BigDecimalHelper.plain2(paymentInfos[i].getAmount())).append("|");
                rem.append(paymentInfos[i].getExplanation()).append("|");
            }
        }
        /** 用|符分隔的收款金融机构账号字符串  */
        JDomUtils.addChild(body, "recAccNo", payAccNo.toString());

        JDomUtils.addChild(body, "recAccName", payAccName.toString());

        JDomUtils.addChild(body, "tranAmt", tranAmt.toString());
        boolean needSubSummary = BankBusinessConfig.isNeedSubSummary();
        String noteRem = rem.toString();
        // exp feeds the summary and noteRem feeds rem, and the flag ID is joined into only one of
        // them.
        String exp = paymentInfos[0].getExplanation();
        // With flagging on, a single payment is stamped by its detail sequence ID, which is joined
        // into rem while the summary keeps the plain explanation. A batch is stamped by the batch
        // sequence ID, which is joined into the summary while rem keeps the piped remarks.
        if (BankBusinessConfig.isAddKDFlagToPay()) {
            if (paymentInfos.length == 1) {
                PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfos[0]);
                noteRem = BizNoUtil.cont(paymentInfos[0].getBankDetailSeqID(), noteRem);
            } else {
                PaymentUtil.setKdFlagIDByBankBatchSeqID(paymentInfos);
                exp = BizNoUtil.cont(paymentInfos[0].getBankBatchSeqId(), exp);
            }
        }
        JDomUtils.addChild(body, "rem", noteRem);
        // The summary is passed through substringChinese with the needSubSummary switch, a limit
        // of 60 and the request charset.
        JDomUtils.addChild(body, "summary", PaymentUtil.substringChinese(needSubSummary, exp, 60, RequestContextUtils.getCharset()));


        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);
    }

    /**
     * Sums every amount starting from 0.00 with BigDecimalHelper.add, then formats the result with
     * plain2. For example, amounts 10 and 20.5 accumulate to 30.5 in value before plain2 formats
     * it.
     */
    private String getTotalAmt(PaymentInfo[] paymentInfos) {
        BigDecimal totalAmt = new BigDecimal("0.00");
        for (int i = 0; i < paymentInfos.length; i++) {
            totalAmt =
                BigDecimalHelper.add(totalAmt, paymentInfos[i].getAmount());
        }
        return BigDecimalHelper.plain2(totalAmt);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(responseStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        // Only 0000, ignoring case, counts as acceptance. Any other code sets every payment to
        // UNKNOWN with the bank's code and message, leaving BatchQueryPayImpl to settle them.
        if (!"0000".equalsIgnoreCase(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", rsp.getResponseCode(),
                rsp.getResponseMessage());
        } else {
            // SUBMITED records that the bank took the batch, not that funds moved.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", rsp.getResponseCode(),
                ResManager.loadKDString("付款提交成功", "BatchPayImpl_3", "ebg-aqap-banks-bocom-dc", new Object[0]));
        }
        // Returns a response wrapping the same list that was passed to setPaymentState.
        return new EBBankPayResponse(paymentInfos);
    }

}
