/*
 * Turns a bank detail-query response into DetailInfo records. Both public entry points delegate to
 * one shared parser. That parser reads the XML and fails on any response code other than "0000".
 * It then splits the body's pipe-delimited serial_record into a flat field array and reads it
 * record by record, using the reported field count as the record width and fixed offsets within
 * each record. For each record in the requested currency it sets debit or credit amounts, builds
 * the explanation, takes a flag from the remark on debits, builds receipt JSON with a receipt
 * number made unique within the response, and tags automatic transfers. The interface_name running
 * parameter, which the pack methods of the query classes set for main accounts, selects the
 * field-matching config.
 */
package kd.ebg.aqap.banks.bocom.dc.service.detail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.utils.DetailSysFiled;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.framework.match.DetailFieldUtil;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.aqap.common.model.DetailFieldConf;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DetailParser {
    /**
     * Four-character prefix of the record number that marks a self-service transfer; it is
     * compared case-insensitively when the transaction type is chosen.
     */
    public static final String AUTO_PAY_FLAG = "STFS";

    /**
     * 明细历史查询数据解析类入口方法
     */
    public static List<DetailInfo> parseHisDetail(BankDetailRequest rqst, String rspStr) {
        // Parses exactly like the today path; only the entry name differs.
        return parseDetail(rqst, rspStr);
    }

    /**
     * 明细当天查询数据解析类入口方法
     */
    public static List<DetailInfo> parseTodayDetail(BankDetailRequest rqst, String rspStr) {
        return parseDetail(rqst, rspStr);
    }

    /**
     * 解析后台返回报文
     */
    private static List<DetailInfo> parseDetail(BankDetailRequest rqst, String rspStr) {
        EBGLogger logger = EBGLogger.getInstance().getLogger(DetailParser.class);
        List<DetailInfo> detailList = new ArrayList<>(16);
        String encoding = RequestContextUtils.getCharset();
        // The same context charset is used by the pack methods to write the request, so reading
        // and writing agree.
        Element root = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(root);

        // Any code other than "0000" (case-insensitive) aborts the whole parse with code and
        // message joined by a space; no partial list is returned.
        if (!"0000".equalsIgnoreCase(rsp.getResponseCode())) {
            String errorMsg = String.format(
                    ResManager.loadKDString("交行明细查询失败 ,银行返回 :%1$s",
                            "DetailParser_4", "ebg-aqap-banks-bocom-dc")
                    , StringUtils.catWithSpace(rsp.getResponseCode(), rsp.getResponseMessage())
            );
            throw EBExceiptionUtil.serviceException(errorMsg);
        }
        Element body = root.getChild("body");
        // All three elements must be present, even when record_num is zero.
        String field_num = ParserUtils.checkUnNullableElement(body, "field_num");
        String record_num = ParserUtils.checkUnNullableElement(body, "record_num");
        String serial_record = ParserUtils.checkUnNullableElement(body, "serial_record");
        // A non-numeric count throws NumberFormatException.
        int recordNum = Integer.parseInt(record_num);

        if (0 == recordNum)
            return detailList;  //无交易明细
        int fieldNum = Integer.parseInt(field_num);
        // The loop starts at i = 1, so the first block of fieldNum entries is never read as a
        // record; offsets run up to 23, so each record is read as at least 24 fields wide.
        String[] splits = split(serial_record);

        // Counts how often each receipt number has already been issued in this response, so that
        // repeats get a suffix.
        Map<String, Integer> countMap = new HashMap<>(16);
        // Null when no config matches the bank version and interface name; the raw-record JSON
        // step is then skipped and the receipt JSON starts empty.
        DetailFieldConf detailField = DetailFieldUtil.getInstance().getDetailField(EBContext.getContext()
                .getBankVersionID(), RequestContextUtils.getRunningParam("interface_name"));
        for (int i = 1; i <= recordNum; i++) {
            // With fieldNum 24 and i = 2, the date is splits[49], the time splits[50] and the
            // second remark splits[71].
            String dateStr = splits[fieldNum * i + 1];          //交易日期
            String timeStr = splits[fieldNum * i + 2];          //交易时间
            String useCnStr = splits[fieldNum * i + 3];         //交易摘要
            String detailSequence = splits[fieldNum * i + 4];   //记录号(详细序号)
            String flowSequence = splits[fieldNum * i + 5];     //流水号(交易序号)
            String accNo = splits[fieldNum * i + 6];            //账号
            String drcrf = splits[fieldNum * i + 8];           //借贷标志
            String currency = splits[fieldNum * i + 9];         //币种
            String amountStr = splits[fieldNum * i + 10];       //发生额
            String balanceStr = splits[fieldNum * i + 11];      //余额
            String oppAccNo = splits[fieldNum * i + 13];        //对方账号
            String oppAccName = splits[fieldNum * i + 14];      //对方户名
            String oppAccBank = splits[fieldNum * i + 17];      //对方行名
            String explanation1 = splits[fieldNum * i + 22];    //空 途径码 + 备注
            String explanation2 = splits[fieldNum * i + 23];    //空 摘要 备注

            // A record in another currency is logged and dropped instead of failing the whole
            // response.
            if (!rqst.getBankCurrency().equals(currency)) {
                logger.info("上游请求的币别{}和银行返回的币别不一致{},本次明细不保存", rqst.getBankCurrency(), currency);
                continue;
            }
            String json = null;
            if (detailField != null) {
                StringBuilder sb = new StringBuilder();
                // Rebuilds the record's fields 0 to fieldNum-1, each followed by the configured
                // separator, so the match rule can map them to named JSON fields.
                for (int j = fieldNum * i; j < fieldNum * i + fieldNum; j++) {
                    sb.append(splits[j]).append(detailField.getSplit());
                }
                json = MatchRule.getInstance().getDetailJsonWithNonStructuredData(detailField.getDetailFields(), sb.toString(), detailField.getSplit());
            }

            String KDDetailNo = null;
            // Text up to and including the first '#' is cut from the remark. For example, "AB#pay"
            // gives prefix "AB#" and remark "pay".
            int index = explanation2.indexOf("#");
            String explanationPrefix = "";
            if (-1 != index) {
                explanationPrefix = explanation2.substring(0, index + 1);
                explanation2 = explanation2.substring(index + 1);
            }
            DetailInfo detail = new DetailInfo();
            detail.setCurrency(currency);
            BigDecimal amount = null;
            // An empty amount fails the whole parse. The value is trimmed, and a non-numeric value
            // throws NumberFormatException.
            if (StringUtils.isEmpty(amountStr))
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString(
                        "交行报文格式错误，交易金额为空。"
                        , "DetailParser_1", "ebg-aqap-banks-bocom-dc"));
            amount = new BigDecimal(amountStr.trim());
            // One side carries the amount and the other ZERO. Any flag other than D or C aborts
            // the parse.
            if ("D".equalsIgnoreCase(drcrf)) {//借
                detail.setDebitAmount(amount);
                detail.setCreditAmount(ParserUtils.ZERO);
            } else if ("C".equalsIgnoreCase(drcrf)) {//贷
                detail.setDebitAmount(ParserUtils.ZERO);
                detail.setCreditAmount(amount);
            } else
                throw
                        EBExceiptionUtil.serviceException(String.format(
                                ResManager.loadKDString(
                                        "交行返回了未知的借贷标志Drcrf=%1$s。"
                                        , "DetailParser_5", "ebg-aqap-banks-bocom-dc")
                                , drcrf));
            // 对方账号
            detail.setOppAccNo(oppAccNo);
            // 对方户名
            detail.setOppAccName(oppAccName);
            // 对方开户行
            detail.setOppBankName(oppAccBank);
            //只有付款(借方)时，才取kd标记信息
            if ("D".equalsIgnoreCase(drcrf) && !StringUtils.isEmpty(BizNoUtil.getId(explanation2))) {
                KDDetailNo = BizNoUtil.getId(explanation2);
            }
            //提取金蝶备注
            explanation1 = BizNoUtil.getMsg(explanation1);
            // The explanation defaults to the remark after '#'. It is replaced by the message
            // BizNoUtil extracts when that message is non-empty.
            detail.setExplanation(explanation2);
            if (!StringUtils.isEmpty(BizNoUtil.getMsg(explanation2))) {
                String exp = BizNoUtil.getMsg(explanation2);
                detail.setExplanation(exp);
            }
            // The prefix split off at '#' is restored only when sub-explanation is disabled.
            if (!BankBusinessConfig.isSubExplanation()) {
                detail.setExplanation(explanationPrefix + detail.getExplanation());
            }

            // Drops a leading localized prefix, then everything up to the first '-': "A-B-7"
            // becomes "B-7". The result fills the KDRetFlag system field, the kd flag and the pay
            // sequence id.
            if (!StringUtils.isEmpty(KDDetailNo)) {
                if (KDDetailNo.startsWith(ResManager.loadKDString("代发其他款项-", "DetailParser_3", "ebg-aqap-banks-bocom-dc")))
                    KDDetailNo = KDDetailNo.replaceFirst(ResManager.loadKDString("代发其他款项-", "DetailParser_3", "ebg-aqap-banks-bocom-dc"), "");//代发其他款项-付款编号
                if (KDDetailNo.contains("-"))
                    KDDetailNo = KDDetailNo.substring(KDDetailNo.indexOf("-") + 1);
                DetailSysFiled.set(detail, "KDRetFlag", KDDetailNo);
                detail.setKdFlag(KDDetailNo);
                detail.setPayBankDetailSeqID(KDDetailNo);
            }
            // Starts from the config-matched fields, if any. The fixed keys below overwrite
            // same-named entries.
            JSONObject receiptJson = new JSONObject();
            if (StringUtils.isNotEmpty(json)) {
                receiptJson = JSON.parseObject(json);
            }
            receiptJson.put("accNo", accNo);
            receiptJson.put("transDate", dateStr);
            // Joins the record number and the flow number, for example "R1@F9".
            receiptJson.put("serialNo", detailSequence + "@" + flowSequence);
            receiptJson.put("logNo", flowSequence);    //交易序号
            receiptJson.put("detailSequence", detailSequence);
            receiptJson.put("Amount", amountStr);
            receiptJson.put("remark", detail.getExplanation());
            detail.setJsonMap(receiptJson.toJSONString());
            String receiptNo = MatchRule.getInstance().getReceiptNo(accNo, dateStr, receiptJson.toJSONString());
            // The first occurrence keeps the bare number with count 0. Later repeats get a
            // four-digit suffix: the second becomes "N-0001" and the third "N-0002".
            if (countMap.containsKey(receiptNo)) {
                int count = countMap.get(receiptNo);
                countMap.put(receiptNo, ++count);
                receiptNo = receiptNo + "-" + String.format("%04d", count);
            } else {
                countMap.put(receiptNo, 0);
            }
            detail.setReceiptNo(receiptNo);
            //交易序号-每条明细的终极唯一标识,bank_detail_no
            detail.setBankDetailNo(detailSequence);
            //交易摘要
            detail.setUseCn(useCnStr);
            //交易时间
            detail.setTransDate(LocalDate.parse(dateStr, DateTimeFormatter.ofPattern("yyyyMMdd")));
            detail.setTransTime(LocalDateTime.parse(dateStr + timeStr, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            // The balance is optional and left unset when empty.
            if (!StringUtils.isEmpty(balanceStr))
                detail.setBalance(new BigDecimal(balanceStr.trim()));
            //交易类型
            if (!StringUtils.isEmpty(detailSequence)) {
                // An STFS prefix marks a self-service transfer: credits become autotransup and
                // debits autotransdown.
                String autoPayFlag = detailSequence.substring(0, 4);//自助转缴交易标记
                if (AUTO_PAY_FLAG.equalsIgnoreCase(autoPayFlag)) {
                    if ("C".equalsIgnoreCase(drcrf)) {//贷
                        detail.setTransType("autotransup");
                    } else if ("D".equalsIgnoreCase(drcrf)) {//借
                        detail.setTransType("autotransdown");
                    }
                } else {
                    // 记录号以G开头的贷方记录视为自动归集
                    String oldFlag = detailSequence.substring(0, 1);
                    // The G match is case-insensitive; debits starting with G get no type.
                    if (oldFlag.equalsIgnoreCase("G") && "C".equalsIgnoreCase(drcrf)) {
                        detail.setTransType("autotransup");
                    }
                }
            }
            detailList.add(detail);
        }
        return detailList;
    }

    /**
     * Splits on the literal "|" character.
     */
    private static String[] split(String serial_record) {
        return StringUtils.split(serial_record, "|");
    }
}
