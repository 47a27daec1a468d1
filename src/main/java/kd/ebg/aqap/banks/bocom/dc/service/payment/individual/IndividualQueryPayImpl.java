/*
 * Asks the bank for the outcome of a submitted batch and writes a state onto each payment. pack
 * sends the batch serial number of the request's first payment with query_flag 1. parse checks the
 * reply's header code and reads field_num, record_num and serial_record, a "|"-separated table. It
 * then matches table rows to payments in one of two ways. Merged payments are matched by payee
 * account, payee name and amount, and that path also shares per-row results with
 * PayStatusMatchUtil through the EBContext result map. Other payments are matched by their detail
 * serial number. Every matched row is turned into a state by handlePayStatus.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.individual;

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

public class IndividualQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {

    @Override
    public int getBatchSize() {
        return 500;
    }

    @Override
    public String getDeveloper() {
        return "wang wu";
    }

    @Override
    public String getBizCode() {
        return "310200";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("同步付款", "IndividualQueryPayImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]);

    }

    @Override
    public String pack(BankPayRequest request) {
        PaymentInfo[] paymentInfos = request.getPaymentInfoAsArray();
        Element root = BOCOM_DC_Packer.packRoot(getBizCode());
        Element body = JDomUtils.addChild(root, "body");

        // Only the first payment's batch serial is sent, so all payments in the request are
        // treated as one bank batch; an empty request fails here on index 0.
        JDomUtils.addChild(body, "ogl_serial_no", paymentInfos[0].getBankBatchSeqId());
        JDomUtils.addChild(body, "query_flag", "1");

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        PaymentInfo[] paymentInfos = request.getPaymentInfoAsArray();
        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(responseStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);

        // A failed header marks every payment UNKNOWN and returns before the body is read.
        if (!"0000".equalsIgnoreCase(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("同步支付结果失败   ", "IndividualQueryPayImpl_1", "ebg-aqap-banks-bocom-dc", new Object[0]),
                    rsp.getResponseCode(), rsp.getResponseMessage());
            return new EBBankPayResponse(request.getPaymentInfos());
        }

        Element body = ap.getChild("body");

        String field_num = ParserUtils.checkUnNullableElement(body, "field_num");
        String record_num = ParserUtils.checkUnNullableElement(body, "record_num");
        String serial_record = ParserUtils.checkUnNullableElement(body, "serial_record");

        // A non-numeric count throws NumberFormatException here and aborts the parse.
        int fieldNum = Integer.parseInt(field_num);
        int recordNum = Integer.parseInt(record_num);

        // With no rows, no payment can be confirmed, so all of them stay UNKNOWN rather than being
        // read as failed.
        if (0 == recordNum) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("同步支付结果失败 ：310207交易返回记录数为0条,无法确认当前交易状态", "IndividualQueryPayImpl_2", "ebg-aqap-banks-bocom-dc", new Object[0]),
                    rsp.getResponseCode(), rsp.getResponseMessage());
            return new EBBankPayResponse(request.getPaymentInfos());
        }

        // serial_record 以“|”分隔，第0行为表头；每条记录偏移：9付款金额 10收款账号 11收款户名 12处理状态 13返回信息 14明细流水号
        String[] splits = StringUtils.split(serial_record, "|");
        // Row i (starting at 1, since row 0 is the header) begins at splits[fieldNum * i]; for
        // example, with fieldNum 15 the status of row 2 is at 15*2+12 = 42. The first payment
        // alone decides which matching mode is used for the whole batch.
        if (paymentInfos[0].is2Merge()) {
            //当单据方式为合并支付时
            return parseMerge(request, splits, fieldNum, recordNum);

        } else {
            //不进行合并的时候
            return parseNotMerge(request, splits, fieldNum, recordNum);// 查询返回状态处理
        }
    }

    private EBBankPayResponse parseMerge(BankPayRequest request,
                                         String[] splits, int fieldNum, int recordNum) {
        // Replaces the request's list with every payment stored under that batch serial, so rows
        // can match payments that were not in this request, and the response returns that full
        // list.
        List<PaymentInfo> paymentInfoAll = PaymentInfoService.getInstance().
                selectByBankBatchSeqID(request.getPaymentInfos().get(0).getBankBatchSeqID());
        request.setPaymentInfos(paymentInfoAll);
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();//本批次数据
        Map<String, PaymentInfo> paymentInfoMap = new HashMap<>(16);
        for (PaymentInfo paymentInfo : paymentInfos) {
            String keyByPaymentInfo = PayStatusMatchUtil.getKeyByPaymentInfo(paymentInfo, false, false);
            // Payments with the same key overwrite each other here, so only the last one put is
            // updated directly by the loop below.
            paymentInfoMap.put(keyByPaymentInfo, paymentInfo);
        }
        for (int i = 1; i <= recordNum; i++) {
            String payAmount = splits[fieldNum * i + 9];
            String inAcntNo = splits[fieldNum * i + 10];
            String inAcntName = splits[fieldNum * i + 11];
            String stat = splits[fieldNum * i + 12];
            String errorMessage = splits[fieldNum * i + 13];
            // A row with an empty amount aborts the whole parse, because the amount is part of the
            // match key.
            if (StringUtils.isEmpty(payAmount)) {
                throw EBExceiptionUtil.serviceException(
                        ResManager.loadKDString("交通银行代发支付结果查询，返回的付款金额为空。", "IndividualQueryPayImpl_3", "ebg-aqap-banks-bocom-dc", new Object[0]));
            }
            String key = selectPaymentKey(inAcntNo, inAcntName, payAmount);
            PaymentInfo paymentInfo = paymentInfoMap.get(key);
            // Rows whose key matches no payment are skipped, and such payments keep their previous
            // state.
            if (null != paymentInfo) {
                handlePayStatus(paymentInfo, stat, errorMessage);
            }
        }
        PayStatusMatchUtil.preBatchSameItemCheck(paymentInfos, false, false);
        // Runs between the two PayStatusMatchUtil calls and adds the bank's per-row results to the
        // context map that those calls share.
        processingBankItemDataHandler(splits, fieldNum, recordNum);
        PayStatusMatchUtil.backBatchSameItemHandler(paymentInfos, false, false);
        return new EBBankPayResponse(request.getPaymentInfos());
    }

    private EBBankPayResponse parseNotMerge(BankPayRequest request,
                                            String[] splits, int fieldNum, int recordNum) {
        // Matches each row by its detail serial at offset 14; rows with no matching payment are
        // ignored.
        for (int i = 1; i <= recordNum; i++) {
            String stat = splits[fieldNum * i + 12];
            String errorMessage = splits[fieldNum * i + 13];
            String bankDetailSeqId = splits[fieldNum * i + 14];
            PaymentInfo paymentInfo = EBGBusinessUtils.selectPaymentInfo(request.getPaymentInfos(), bankDetailSeqId);
            if (paymentInfo != null) {
                handlePayStatus(paymentInfo, stat, errorMessage);//查询返回状态处理
            }
        }
        return new EBBankPayResponse(request.getPaymentInfos());
    }

    /**
     * @param splits      银行返回信息，分割后的数组
     * @param fieldNum    字段总数
     * @param recordNum   记录数
     */
    private void processingBankItemDataHandler(String[] splits, int fieldNum, int recordNum) {
        EBContext context = EBContext.getContext();
        // The context result is expected to be a map; when it is null, nothing is read or written
        // back.
        Map<String, Object> batchQueryPayTempData = (Map<String, Object>) context.getResult();
        if (batchQueryPayTempData != null) {
            Set<String> HashSetKeys = (Set<String>) batchQueryPayTempData.get("HashSetKeys");
            // Only keys listed in HashSetKeys are collected; an empty set leaves the map as it
            // was.
            if (HashSetKeys.size() > 0) {
                // The entry is read and written under the same "bankDateMap" spelling, so both
                // must stay the same.
                Map<String, List<PaymentInfo>> bankDataMap = (Map<String, List<PaymentInfo>>) batchQueryPayTempData.get("bankDateMap"); //银行返回信息
                if (bankDataMap == null) {
                    bankDataMap = new HashMap<>(16);
                }
                for (int i = 1; i <= recordNum; i++) {
                    String payAmount = splits[fieldNum * i + 9];
                    String inAcntNo = splits[fieldNum * i + 10];
                    String inAcntName = splits[fieldNum * i + 11];
                    String stat = splits[fieldNum * i + 12];
                    String errorMessage = splits[fieldNum * i + 13];
                    String bankDataKey = selectPaymentKey(inAcntNo, inAcntName, payAmount);//根据收款账号，收款户名，金额3个元素构成key值
                    if (HashSetKeys.contains(bankDataKey)) {
                        // A throwaway PaymentInfo holds only the state that handlePayStatus gives
                        // this row; two rows with the same key add two entries to that key's list.
                        PaymentInfo tempInfo = new PaymentInfo();
                        tempInfo.setToGiveUp(false);
                        handlePayStatus(tempInfo, stat, errorMessage);
                        List<PaymentInfo> tempList = bankDataMap.get(bankDataKey);
                        if (tempList == null) {
                            tempList = new ArrayList<>(16);
                        }
                        tempList.add(tempInfo);
                        bankDataMap.put(bankDataKey, tempList);
                        batchQueryPayTempData.put("bankDateMap", bankDataMap);
                    }
                }
            }
            // The map is stored back even when nothing was added to it.
            context.setResult(batchQueryPayTempData);
        }
    }

    /**
     * 依据状态信息回写
     *
     * @param paymentInfo   业务信息对象
     * @param status        状态编码
     * @param errorMessage  银行返回信息
     */
    private void handlePayStatus(PaymentInfo paymentInfo, String status, String errorMessage) {
        // Maps bank codes, in any letter case, to states: F is SUCCESS with a fixed success text
        // instead of the bank's message, E is FAIL, 0 is SUBMITED, 3 is UNKNOWN marked suspicious,
        // and anything else, including null, is UNKNOWN with the code placed in the text.
        if ("F".equalsIgnoreCase(status)) {
            //交易成功
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS,
                    ResManager.loadKDString("交易成功", "IndividualQueryPayImpl_6", "ebg-aqap-banks-bocom-dc", new Object[0]), status,
                    ResManager.loadKDString("交易成功", "IndividualQueryPayImpl_6", "ebg-aqap-banks-bocom-dc", new Object[0]));

        } else if ("E".equalsIgnoreCase(status)) {
            //交易失败
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL,
                    ResManager.loadKDString("交易失败", "IndividualQueryPayImpl_7", "ebg-aqap-banks-bocom-dc", new Object[0]), status, errorMessage);

        } else if ("0".equalsIgnoreCase(status)) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED,
                    ResManager.loadKDString("银行处理中", "IndividualQueryPayImpl_8", "ebg-aqap-banks-bocom-dc", new Object[0]), status, errorMessage);

        } else if ("3".equalsIgnoreCase(status)) {
            //记录可疑 交易结果未知
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN,
                    ResManager.loadKDString("记录可疑，请确认该笔交易。", "IndividualQueryPayImpl_4", "ebg-aqap-banks-bocom-dc", new Object[0]), status, errorMessage);
        } else {
            //交易结果未知
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN,
                    String.format(ResManager.loadKDString("查询返回未知付款状态:%1$s。", "IndividualQueryPayImpl_9", "ebg-aqap-banks-bocom-dc", new Object[0]), status), status, errorMessage);
        }
    }

    public String selectPaymentKey(String incomeAccNo, String incomeAccName, String amount) {
        // setScale(2) without a rounding mode pads "100" or "100.0" to "100.00", so these match,
        // but throws ArithmeticException for more than two significant decimals; an empty amount
        // throws NumberFormatException.
        BigDecimal bigDecimalAmount = new BigDecimal(amount).setScale(2);//金额统一为两位小数
        StringBuilder buffer = new StringBuilder();
        // Parts are joined with no separator: account "A", name "N" and amount "12.5" give
        // "AN12.50".
        buffer.append(incomeAccNo)
                .append(incomeAccName)
                .append(bigDecimalAmount.toPlainString());
        return buffer.toString();
    }
}
