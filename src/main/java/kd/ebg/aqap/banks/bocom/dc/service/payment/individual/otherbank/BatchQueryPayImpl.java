/*
 * Queries the bank for the outcome of a payroll batch under business code 210230 and maps each
 * returned detail row onto the matching PaymentInfo. pack sends only the first payment's bank
 * batch number. parse checks the response code, the record count and the batch status before it
 * reads any detail. For the final batch statuses it swaps the request's payments for every payment
 * stored under that batch number. Detail statuses go through handlePayStatus, and
 * processingBankItemDataHandler runs between the PayStatusMatchUtil pre and post steps, storing
 * per-key status copies in the EBContext result map.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.individual.otherbank;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.util.PayStatusMatchUtil;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.services.PaymentInfoService;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BatchQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {
    @Override
    public int getBatchSize() {
        // Up to 500 payments may share one query request, but pack reads only the first one's
        // batch number, so all of them are expected to belong to one bank batch.
        return 500;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "210230";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        Element root = BOCOM_DC_Packer.packRoot(getBizCode());
        Element body = JDomUtils.addChild(root, "body");
        // The query is keyed by the bank batch number alone; an empty payment list throws
        // IndexOutOfBoundsException here on get(0).
        JDomUtils.addChild(body, "dealNo", paymentInfos.get(0).getBankBatchSeqId());
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);

    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(root);
        // Any code other than 0000 means the query itself was not answered normally, so the
        // payments are marked without a definite status and the bank's code and message are kept
        // in place of detail results.
        if (!"0000".equalsIgnoreCase(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentsWithoutStauts(paymentInfos, ResManager
                            .loadKDString("银行返回不确定状态码请联系银行处理。 ", "BatchQueryPayImpl_0",
                                    "ebg-aqap-banks-bocom-dc", new Object[0]),
                    rsp.getResponseCode(), rsp.getResponseMessage());
            return new EBBankPayResponse(paymentInfos);
        }
        Element body = root.getChild("body");
        // 返回报文体中的数据
        String field_num = ParserUtils.checkUnNullableElement(body, "fieldNum");
        String record_num = ParserUtils.checkUnNullableElement(body, "recordNum");
        String serial_record = ParserUtils.checkUnNullableElement(body, "serialRecord");
        String batStt = ParserUtils.checkUnNullableElement(body, "batStt");

        // recordNum counts the detail rows in serialRecord, and a non-numeric value throws
        // NumberFormatException. With zero rows there is nothing to match, so every payment goes
        // to UNKNOWN rather than to a guessed state.
        int recordNum = Integer.parseInt(record_num);
        if (0 == recordNum) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("同步支付结果失败 ：310207交易返回记录数为0条，无法确认当前交易状态。",
                            "BatchQueryPayImpl_1", "ebg-aqap-banks-bocom-dc", new Object[0]),
                    rsp.getResponseCode(), rsp.getResponseMessage());
            return new EBBankPayResponse(paymentInfos);
        }
        // 仅在批次状态为7、8、22时解析明细，其余状态视为银行处理中
        if ("7".equalsIgnoreCase(batStt) || "8".equalsIgnoreCase(batStt)
                || "22".equalsIgnoreCase(batStt)) {
            // 按银行批次号重新取出系统内同批次的全部交易
            List<PaymentInfo> paymentInfoAll = PaymentInfoService.getInstance().selectByBankBatchSeqID(
                    request.getPaymentInfos().get(0).getBankBatchSeqID());
            // Replacing the request's list means the matching below, and the returned response,
            // cover every payment of the batch held locally, not only those passed in.
            request.setPaymentInfos(paymentInfoAll);
            paymentInfos = request.getPaymentInfos();

        } else {
            // Any other batch status returns early with SUBMITED and the bank-processing message,
            // leaving the payments pending without reading detail rows.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", rsp.getResponseCode(), ResManager
                    .loadKDString("银行处理中", "BatchQueryPayImpl_4",
                            "ebg-aqap-banks-bocom-dc", new Object[0]));
            return new EBBankPayResponse(paymentInfos);
        }
        // fieldNum is the width of one row in the flat pipe-separated serialRecord list.
        int fieldNum = Integer.parseInt(field_num);
        // 具体交易数据
        String[] splits = StringUtils.split(serial_record, "|");
        // 查具体交易
        for (int i = 1; i <= recordNum; i++) {
            // Row i starts at index fieldNum*i, so the first fieldNum entries are never read as a
            // payment. Offsets 0, 2, 3 and 4 give the account, amount, status and error text.
            // Example: with fieldNum 6, row 1 reads indexes 6, 8, 9 and 10, and row 2 reads
            // indexes 12, 14, 15 and 16.
            String payAmount = splits[fieldNum * i + 2];
            String inAcntNo = splits[fieldNum * i + 0];
            String stat = splits[fieldNum * i + 3];
            String errorMessage = splits[fieldNum * i + 4];
            // An empty amount aborts the whole parse with a service exception, since the amount is
            // half of the key used to find the payment.
            if (StringUtils.isEmpty(payAmount)) {
                throw EBExceiptionUtil.serviceException(
                        ResManager.loadKDString("交通银行代发支付结果查询，返回的付款金额为空。", "BatchQueryPayImpl_3",
                                "ebg-aqap-banks-bocom-dc", new Object[0]));
            }
            BigDecimal amount = new BigDecimal(payAmount.trim());
            // Rows whose account and amount match no payment in the list are skipped without
            // error.
            PaymentInfo paymentInfo = EBGBusinessUtils.selectPaymentInfo(paymentInfos, inAcntNo, amount);
            if (null != paymentInfo) {
                handlePayStatus(paymentInfo, stat, errorMessage);
            }
        }

        //预处理同批次中的相同项
        PayStatusMatchUtil.preBatchSameItemCheck(paymentInfos, false, false);
        //按银行明细暂存相同项的状态
        processingBankItemDataHandler(splits, paymentInfos, fieldNum, recordNum);

        //后置处理相同项
        PayStatusMatchUtil.backBatchSameItemHandler(paymentInfos, false, false);

        return new EBBankPayResponse(paymentInfos);
    }

    /**
     * Re-reads the same detail rows as parse and looks at each row whose matched payment's key is
     * in the HashSetKeys set of the context result map. For each such row it records the row's
     * status on a fresh PaymentInfo under that key in bankDateMap, and because several rows can
     * share one key, each key holds a list. Nothing happens when the context result is null. When
     * the set is empty, the map is written back unchanged.
     */
    private void processingBankItemDataHandler(String[] splits, List<PaymentInfo> paymentInfos,
                                               int fieldNum, int recordNum) {
        EBContext context = EBContext.getContext();
        Map<String, Object> batchQueryPayTempData = (Map<String, Object>) context.getResult();
        if (batchQueryPayTempData != null) {
            Set<String> HashSetKeys = (Set)batchQueryPayTempData.get("HashSetKeys");
            if(HashSetKeys.size() > 0 ) {
                Map<String, List<PaymentInfo>> bankDataMap = (Map)batchQueryPayTempData.get("bankDateMap");
                // A new map is started when none is stored yet; it is saved under the key spelled
                // bankDateMap, which differs from the local variable name.
                if(bankDataMap == null) {
                    bankDataMap = new HashMap<>(16);
                }
                for (int i = 1; i <= recordNum; i++) {
                    String payAmount = splits[fieldNum * i + 2];
                    String inAcntNo = splits[fieldNum * i + 0];
                    String stat = splits[fieldNum * i + 3];
                    String errorMessage = splits[fieldNum * i + 4];
                    BigDecimal amount = new BigDecimal(payAmount.trim());
                    PaymentInfo paymentInfo = EBGBusinessUtils.selectPaymentInfo(paymentInfos, inAcntNo, amount);
                    if(paymentInfo != null) {
                        String bankDataKey = PayStatusMatchUtil.getKeyByPaymentInfo(paymentInfo, false, false);
                        //只处理属于相同项的交易
                        if(HashSetKeys.contains(bankDataKey)) {
                            //用临时的PaymentInfo记录这条银行明细的状态
                            PaymentInfo tempInfo = new PaymentInfo();
                            // The temporary copy only carries a status for later comparison;
                            // toGiveUp is cleared on it before handlePayStatus sets its state.
                            tempInfo.setToGiveUp(false);
                            handlePayStatus(tempInfo, stat, errorMessage);
                            List<PaymentInfo> tempList = bankDataMap.get(bankDataKey);
                            if(tempList == null) {
                                tempList = new ArrayList<>(16);
                            }
                            //按key归集后写回上下文结果
                            tempList.add(tempInfo);
                            bankDataMap.put(bankDataKey, tempList);
                            batchQueryPayTempData.put("bankDateMap", bankDataMap);
                        }
                    }
                }
            }
            // The map is written back even when nothing was added, keeping it as the context
            // result for the later PayStatusMatchUtil step.
            context.setResult(batchQueryPayTempData);
        }
    }

    /**
     * Maps the bank's detail status code: 3 to SUCCESS with no message, 4 to FAIL, 1 to SUBMITED,
     * and any other value, including null or empty, to UNKNOWN. All states except SUCCESS keep the
     * bank's error text.
     */
    private void handlePayStatus(PaymentInfo paymentInfo, String stat, String errorMessage) {
        if ("3".equalsIgnoreCase(stat)) {
            EBGBusinessUtils.setPaymentState(paymentInfo,
                    PaymentState.SUCCESS, "", stat, "");
        } else if ("4".equalsIgnoreCase(stat)) {
            EBGBusinessUtils.setPaymentState(paymentInfo,
                    PaymentState.FAIL, "", stat, errorMessage);
        } else if ("1".equalsIgnoreCase(stat)) {
            EBGBusinessUtils.setPaymentState(paymentInfo,
                    PaymentState.SUBMITED, "", stat, errorMessage);
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfo,
                    PaymentState.UNKNOWN, "", stat, errorMessage);
        }
    }
}
