/*
 * Builds and reads the messages for a single real-time payroll, expense or personal payment under
 * business code 330009, one entry per request as getBatchSize reports. pack writes the header
 * through BOCOM_DC_Packer and fills the body fields from the payment. It then adds the rcd records
 * with a count and a total, and may stamp a flag ID on the payment. parse maps the reply header's
 * code to a state on the request's payments, and status checks go to IndividualQueryPayInTimeImpl.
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
import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.IndividualQueryPayInTimeImpl;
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

public class SingleFastPayImpl extends AbstractPayImpl implements IPay {
    @Override
    public int getBatchSize() {
        // Reports one payment per request, unlike the batch version with 50.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // Uses the same real-time individual query as the batch variant.
        return IndividualQueryPayInTimeImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "alex doe";
    }

    @Override
    public String getBizCode() {
        return "330009"; // 实时代发工资、报销差旅费、对私付款
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("代发工资、报销差旅费、对私付款-实时（330009）,查询310207",
                "FastPayImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Returns false for any PaymentInfo given.
        return false;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        PaymentInfo[] paymentInfos = bankPayRequest.getPaymentInfoAsArray();

        //--- 1.报文头
        Element root = BOCOM_DC_Packer.packRoot(getBizCode());

        Element body = JDomUtils.addChild(root, "body");

        // Header fields read the first payment, so an empty request throws
        // ArrayIndexOutOfBoundsException here.
        JDomUtils.addChild(body, "cert_no", paymentInfos[0].getBankBatchSeqId()); // 支付指令号
        JDomUtils.addChild(body, "pay_acno", paymentInfos[0].getAccNo()); // 支付账号

        // The converted type feeds both the type element and the agreement lookup below.
        String busiType = BOCOMUseConvertor.convert2BOCOMType(getBizCode(), paymentInfos[0]);
        JDomUtils.addChild(body, "type", busiType);
        // Six-digit year and month from the server clock at packing time.
        JDomUtils.addChild(body, "pay_month", new SimpleDateFormat("yyyyMM").format(new Date()));
        boolean needSubSummary = BankBusinessConfig.isNeedSubSummary();

        // 预设参数 是否添加金蝶的FlagID( 是则拼接)
        String exp = paymentInfos[0].getExplanation();
        // With the flag option on, the flag ID always comes from the first payment's detail
        // sequence id, whether or not it is marked to merge. That id is joined into the summary
        // through BizNoUtil.cont, and entries after the first get no flag.
        if (BankBusinessConfig.isAddKDFlagToPay()) {
            PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfos[0]);
            exp = BizNoUtil.cont(paymentInfos[0].getBankDetailSeqId(), exp);
        }
        // The summary passes through substringChinese with a limit of 60 in the request charset,
        // as isNeedSubSummary directs.
        JDomUtils.addChild(body, "summary", PaymentUtil.substringChinese(needSubSummary,
                exp, 60, RequestContextUtils.getCharset()));
        // An empty agreement number for this account and type stops packing with a service
        // exception, so no message is produced.
        String busiNo = BankBusinessConfig.getPayrollNo(paymentInfos[0].getAccNo(),
                busiType);
        if (StringUtils.isEmpty(busiNo)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("协议编号不能为空，请在银企云账号附加属性维护。",
                    "FastPayImpl_1", "ebg-aqap-banks-bocom-dc", new Object[0]));
        }
        JDomUtils.addChild(body, "busi_no", busiNo); // 协议编号
        // mailflg follows the first payment's merge mark: Y if set, N if not.
        if (paymentInfos[0].is2Merge()) {
            JDomUtils.addChild(body, "mailflg", "Y");
        } else {
            JDomUtils.addChild(body, "mailflg", "N");
        }
        Element tran = JDomUtils.addChild(body, "tran");
        BigDecimal totalAmount = new BigDecimal("0");
        // Although one payment is expected, the loop writes an rcd for every entry, each with
        // card_flag 0 and its own detail id.
        for (int i = 0; i < paymentInfos.length; i++) {
            Element rcd = JDomUtils.addChild(tran, "rcd");
            JDomUtils.addChild(rcd, "card_no", paymentInfos[i].getIncomeAccNo()); // 收款人账号
            JDomUtils.addChild(rcd, "acname", paymentInfos[i].getIncomeAccName()); // 收款人名称
            JDomUtils.addChild(rcd, "card_flag", "0");
            BigDecimal amount = paymentInfos[i].getAmount();
            // sum_amt is the exact sum, so a single payment of 88.00 gives sum 1 and sum_amt
            // 88.00.
            totalAmount = totalAmount.add(amount);
            JDomUtils.addChild(rcd, "amt", amount.toString()); // 金额
            JDomUtils.addChild(rcd, "busino", paymentInfos[i].getBankDetailSeqId()); // 企业流水号
        }
        JDomUtils.addChild(body, "sum", paymentInfos.length + "");
        JDomUtils.addChild(body, "sum_amt", totalAmount.toString());

        //--- 2.报文转为字符串
        return JDomUtils.root2StringWithoutXMLDeclaration(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {

        // State is written onto the payments of the request that was packed.
        PaymentInfo[] paymentInfos = bankPayRequest.getPaymentInfoAsArray();

        //--- 1.将返回报文转为xml文档结构
        Element ap = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        //--- 2.解析报文头
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        // Anything but 0000, ignoring case and including a null code, leaves the payments UNKNOWN
        // with the bank's own code and message.
        if (!"0000".equalsIgnoreCase(rsp.getResponseCode())) {//更新数据库状态
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "",
                    rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            // Acceptance sets SUBMITED with a fixed success text rather than the bank's message.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "",
                    rsp.getResponseCode(), ResManager.loadKDString("付款提交成功", "FastPayImpl_2",
                            "ebg-aqap-banks-bocom-dc", new Object[0]));
        }
        // The response wraps the request's payment list once the states are set.
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }


}
