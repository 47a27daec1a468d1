/*
 * Submits one outward international remittance through bank transaction 210250 and stores the
 * bank's business id on success. pack resolves the payee country through ISOCountryUtils, first by
 * code and then by name, and stops with a service exception if neither matches. The resulting
 * three-letter code feeds targetCountryCode, reqCountryCode, remitKind and rcvType. Fee type,
 * declaration flag and payment property are translated into the bank's codes, many optional fields
 * are sent empty, and a future booking time sets an order date and flags the payment as booked.
 * parse marks the payments SUBMITED on code 0000, with bizId as bank reference, or UNKNOWN
 * otherwise; status checks are tied to QueryOverSeaPayImpl.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.oversea;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 国际业务汇出汇款交易（210250）
 */
public class OverSeaPayImpl extends AbstractPayImpl implements IPay {
    @Override
    public int getBatchSize() {
        return 1;
    }

    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryOverSeaPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        // Only index 0 is read, consistent with the batch size of one; an empty list throws
        // IndexOutOfBoundsException.
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        Element packetElement = BOCOM_DC_Packer.packRoot(getBizCode());
        Element bodyElement = JDomUtils.addChild(packetElement, "body");
        // certNo uses the detail sequence id, whereas the domestic transfers send the batch
        // sequence id as cert_no.
        JDomUtils.addChild(bodyElement, "certNo", paymentInfo.getBankDetailSeqID());
        JDomUtils.addChild(bodyElement, "remitChnl", "");
        JDomUtils.addChild(bodyElement, "chnSubId", "");
        ISOCountryUtils isoCountryUtils = ISOCountryUtils.getInstance();
        // The income country is tried as a code first; only when that returns null is it tried as
        // a country name.
        CountryISOCode countryISOCode = isoCountryUtils.getCountryInfo(paymentInfo.getIncomeCountry());
        if (countryISOCode == null) {
            countryISOCode = isoCountryUtils.getCountryInfoByName(paymentInfo.getIncomeCountry());
        }
        if (countryISOCode == null) {
            // A failure by both routes aborts packing, so no request text is returned, and the
            // message includes the raw country value.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("无法识别收款人国家或地区：%1$s", "OverSeaPayImpl_2", "ebg-aqap-banks-bocom-dc", new Object[0]), paymentInfo.getIncomeCountry()));
        }
        JDomUtils.addChild(bodyElement, "targetCountryCode", countryISOCode.geteChart3());
        // remitKind is 2 when the resolved three-letter code is CHN in any letter case and 1
        // otherwise; for example, a country resolving to USA gives 1.
        JDomUtils.addChild(bodyElement, "remitKind", "CHN".equalsIgnoreCase(countryISOCode.geteChart3()) ? "2" : "1");
        JDomUtils.addChild(bodyElement, "realFundType", paymentInfo.getBusinessTypeCode());
        JDomUtils.addChild(bodyElement, "outAcct", paymentInfo.getAccNo());
        JDomUtils.addChild(bodyElement, "payCcy", paymentInfo.getPayCurrency());
        // payAmt is left empty; the amount goes in pyrInstructAmt, with remitCcy equal to the
        // payment currency.
        JDomUtils.addChild(bodyElement, "payAmt", "");
        JDomUtils.addChild(bodyElement, "remitWay", "1");
        JDomUtils.addChild(bodyElement, "pyrName", paymentInfo.getAccName());
        JDomUtils.addChild(bodyElement, "pyrAddress", paymentInfo.getPayerAddress());
        JDomUtils.addChild(bodyElement, "remitCcy", paymentInfo.getPayCurrency());
        // toPlainString writes the actual amount without an exponent, so 1.5E+3 is sent as 1500.
        JDomUtils.addChild(bodyElement, "pyrInstructAmt", paymentInfo.getActualAmount().toPlainString());
        JDomUtils.addChild(bodyElement, "pyrPhone", paymentInfo.getApplyPhone());// 企业联系人电话
        JDomUtils.addChild(bodyElement, "pyeAcct", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(bodyElement, "pyeName", paymentInfo.getIncomeAccName());
        JDomUtils.addChild(bodyElement, "pyeAddress", paymentInfo.getIncomeAddress());
        // fullAmtReceiveFlag and isFixPayAmt are fixed at 2 for every remittance, and the fields
        // from pyeOpenAcctBkName through msgPyrAddress are sent empty.
        JDomUtils.addChild(bodyElement, "fullAmtReceiveFlag", "2");
        JDomUtils.addChild(bodyElement, "sameNameAcctTransferFlag", "");
        JDomUtils.addChild(bodyElement, "isFixPayAmt", "2");
        JDomUtils.addChild(bodyElement, "clearBkNo", "");
        JDomUtils.addChild(bodyElement, "pyeOpenAcctBkSwift", paymentInfo.getIncomeSwiftCode());
        JDomUtils.addChild(bodyElement, "pyeOpenAcctBkName", "");
        JDomUtils.addChild(bodyElement, "pyeOpenAcctBkAddress", "");
        JDomUtils.addChild(bodyElement, "midBkBIC", "");
        JDomUtils.addChild(bodyElement, "midBkName", "");
        JDomUtils.addChild(bodyElement, "midBkAddress", "");
        JDomUtils.addChild(bodyElement, "benbankagentAcct", "");
        JDomUtils.addChild(bodyElement, "msgPyrAcct", "");
        JDomUtils.addChild(bodyElement, "msgPyrName", "");
        JDomUtils.addChild(bodyElement, "msgPyrAddress", "");
        // The transaction postscript is sent both as remitNote and as note1.
        JDomUtils.addChild(bodyElement, "remitNote", paymentInfo.getTxPostscript());
        JDomUtils.addChild(bodyElement, "sedtorecInf", paymentInfo.getExplanation());
        JDomUtils.addChild(bodyElement, "bussnessTransNo", "");
        // 费用承担方标志，默认为1
        String feeFlag = "1";
        // Fee type 02 maps to 3 and 03 maps to 2; any other value, null included, keeps the
        // default 1.
        if ("02".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            feeFlag = "3";
        } else if ("03".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            feeFlag = "2";
        }
        JDomUtils.addChild(bodyElement, "feeFlag", feeFlag);
        JDomUtils.addChild(bodyElement, "feeCcy", "");
        JDomUtils.addChild(bodyElement, "deductFeeAcct", "");
        JDomUtils.addChild(bodyElement, "isReplaceRemitInfo", "");
        String remitType = "";
        // Declaration flag 1 maps to remitType 2 and 2 maps to 1; any other value, null included,
        // leaves remitType empty.
        if ("1".equalsIgnoreCase(paymentInfo.getDeclareFlag())) {
            remitType = "2";
        } else if ("2".equalsIgnoreCase(paymentInfo.getDeclareFlag())) {
            remitType = "1";
        }
        JDomUtils.addChild(bodyElement, "remitType", remitType);
        // Only the first transaction code, amount and note slot is filled; the second slot is sent
        // empty.
        JDomUtils.addChild(bodyElement, "tranCode1", paymentInfo.getTxCode());
        JDomUtils.addChild(bodyElement,"tranCode2", "");
        JDomUtils.addChild(bodyElement, "correspondingAmt1", paymentInfo.getTxAmount());
        JDomUtils.addChild(bodyElement, "correspondingAmt2", "");
        JDomUtils.addChild(bodyElement, "note1", paymentInfo.getTxPostscript());
        JDomUtils.addChild(bodyElement, "note2", "");
        JDomUtils.addChild(bodyElement, "reqCountryCode", countryISOCode.geteChart3());
        // bondedGoodsType is 1 when the payment is flagged as bonded goods and 2 otherwise.
        JDomUtils.addChild(bodyElement, "bondedGoodsType", paymentInfo.isBondGoodsFlag() ? "1" : "2");
        // A--所有性质; R--储备资产; P--证券性质; O--其他性质
        String fundType = "O";
        // Payment property 1 gives P, 0 gives A and 2 gives R; anything else, null included, stays
        // O.
        if ("1".equalsIgnoreCase(paymentInfo.getPayProperty())) {
            fundType = "P";
        } else if ("0".equalsIgnoreCase(paymentInfo.getPayProperty())) {
            fundType = "A";
        } else if ("2".equalsIgnoreCase(paymentInfo.getPayProperty())) {
            fundType = "R";
        }
        JDomUtils.addChild(bodyElement, "fundType", fundType);
        // 批准备案号
        JDomUtils.addChild(bodyElement, "safeApprovalNo", "");
        JDomUtils.addChild(bodyElement, "contractNo", paymentInfo.getContractNo());//交易合同号
        JDomUtils.addChild(bodyElement, "invoiceNo", paymentInfo.getInvoiceNo());// 发票号
        JDomUtils.addChild(bodyElement, "contactName", paymentInfo.getApplyName());
        JDomUtils.addChild(bodyElement, "pyrPhone", paymentInfo.getApplyPhone());
        JDomUtils.addChild(bodyElement, "payExchangeNature", paymentInfo.getPayAttribute());
        // rcvType follows the same CHN rule as remitKind.
        JDomUtils.addChild(bodyElement, "rcvType", "CHN".equalsIgnoreCase(countryISOCode.geteChart3()) ? "2" : "1");
        JDomUtils.addChild(bodyElement, "unitCode", paymentInfo.getSocialCode());
        JDomUtils.addChild(bodyElement, "applyCommitDate", "");
        LocalDateTime now = LocalDateTime.now();
        // Only a booking time strictly after the current local time sets OrderRemitDate as
        // yyyyMMdd and calls PaymentUtil.setBookPayFlag. A null, past or equal time sends an empty
        // date and does not call setBookPayFlag.
        if (null != paymentInfo.getBookingTime() && paymentInfo.getBookingTime().isAfter(now)) {
            JDomUtils.addChild(bodyElement, "OrderRemitDate", paymentInfo.getBookingTime().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
            PaymentUtil.setBookPayFlag(paymentInfo);
        } else {
            JDomUtils.addChild(bodyElement, "OrderRemitDate", "");
        }
        JDomUtils.addChild(bodyElement, "payExchangeUseing", "");
        JDomUtils.addChild(bodyElement, "exceptionFlag", "");
        return JDomUtils.root2StringWithoutXMLDeclaration(packetElement, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        // The request's list is used directly, so the states set below are on the same list
        // returned in the response.
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        Element responseRoot = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(responseRoot);
        // Any code other than 0000, null included, gives UNKNOWN with the bank's code and message,
        // and no reference id is stored.
        if (!"0000".equalsIgnoreCase(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            // A reply without a body still gives SUBMITED, just without a bank reference; a body
            // without bizId passes null to setBankRefId.
            Element body = responseRoot.getChild("body");
            if (body != null) {
                String bizId = body.getChildText("bizId");
                EBGBusinessUtils.setBankRefId(paymentInfos, bizId);
            }
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", rsp.getResponseCode(), ResManager.loadKDString("付款提交成功", "BOCOM_DC_PayParser_0", "ebg-aqap-banks-bocom-dc", new Object[0]));
        }
        return new EBBankPayResponse(paymentInfos);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "210250";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("国际业务汇出汇款交易", "OverSeaPayImpl_1", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Returns false for every payment.
        return false;
    }
}
