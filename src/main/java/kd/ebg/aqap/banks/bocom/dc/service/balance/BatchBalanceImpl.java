/*
 * Performs the batch current-balance query, trade 310101, for up to 50 accounts in one request.
 * pack writes one body per account, and parse checks the head code. It then reads the
 * pipe-separated serial_record into one BalanceInfo per record, either with balances or with an
 * error. match keeps this implementation away from any request that contains a fixed account.
 */
package kd.ebg.aqap.banks.bocom.dc.service.balance;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.banks.bocom.dc.service.util.Check;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.ITodayBatchBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BatchBalanceImpl extends AbstractBalanceImpl implements ITodayBatchBalance {

    EBGLogger logger = EBGLogger.getInstance().getLogger(BatchBalanceImpl.class);
    static final String transCode = "310101";

    /**
     * 批量账户余额查询	310101
     *
     * 注：单次查询账号不能超过50个账号
     */
    public String pack(BankBalanceRequest bankBalanceRequest) {
        List<BankAcnt> bankAcntList = bankBalanceRequest.getBankAcntList();
        // The request is rejected before anything is built. For example, 51 accounts throws a
        // service exception, and exactly 50 passes.
        if (bankAcntList.size() > limit()) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("交通银行批量余额查询一次查询账号不能超过50个。",
                    "BatchBalanceImpl_0", "ebg-aqap-banks-bocom-dc",   new Object[0]));
        }
        // atom_tr_count is the number of accounts, which matches the number of body elements added
        // below.
        Element root = BOCOM_DC_Packer.packRoot(transCode, bankAcntList.size());

        for (BankAcnt bankAcnt : bankAcntList) {
            // Each account gets its own sibling "body" element under the root rather than a shared
            // one.
            Element body = JDomUtils.addChild(root, "body");

            String accNo = bankAcnt.getAccNo();
            JDomUtils.addChild(body, "acno", accNo);
        }

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);
    }


    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(root);

        // A head code other than "0000" stops parsing here, before the body is read.
        Check.checkResponseCode(rsp, "0000");

        Element body = root.getChild("body");
        String field_num = ParserUtils.checkUnNullableElement(body, "field_num");
        String record_num = ParserUtils.checkUnNullableElement(body, "record_num");
        String serial_record = ParserUtils.checkUnNullableElement(body, "serial_record");
        logger.info("返回的余额记录 serial_record:" + serial_record);
        int recordNum = Integer.parseInt(record_num);
        int fieldNum = Integer.parseInt(field_num);
        // String.split drops trailing empty strings, so a record whose last fields are blank can
        // leave the array shorter than the offsets below expect.
        String[] splits = serial_record.split("\\|");
        List<BalanceInfo> balanceInfos = new ArrayList<>(16);
        // Records start at index fieldNum * i for i from 1 to record_num. For example, with
        // field_num 10 and i = 1, the account is at 11, currency at 12, balance at 13, available
        // balance at 14, message at 18 and code at 19.
        for (int i = 1; i <= recordNum; i++) {
            BalanceInfo balanceInfo = new BalanceInfo();
            // The entry is added before its fields are read, so a record that fails to parse still
            // appears in the result, carrying an error.
            balanceInfos.add(balanceInfo);
            try {
                balanceInfo.setBalanceDateTime(LocalDateTime.now());
                String accNo = splits[fieldNum * i + 1];
                setBankAcnt(balanceInfo, bankBalanceRequest.getBankAcntList(), accNo);

                //币种、当前余额
                String currency = splits[fieldNum * i + 2];
                String balanceStr = splits[fieldNum * i + 3];
                //可用余额
                String availableBalanceStr = splits[fieldNum * i + 4];

                String rspMsg = splits[fieldNum * i + 8];
                String rspCode = splits[fieldNum * i + 9];
                // Only the record code "0" counts as success. For any other code, the record
                // message is stored as the error and no balances are set.
                if (!"0".equals(rspCode)) {
                    balanceInfo.setError(rspMsg);
                } else {
                    setCurrentBalance(balanceInfo, balanceStr.trim());
                    setAvailableBalance(balanceInfo, availableBalanceStr.trim());
                    setBankCurrency(balanceInfo, bankBalanceRequest.getBankCurrency(), currency);
                }
            } catch (Exception e) {
                logger.error("余额查询异常：" + e.getMessage(), e);
                String rspMsg = String.format(ResManager.loadKDString("余额查询异常,%s", "BatchBalanceImpl_2", "ebg-aqap-banks-bocom-dc", new Object[0]),e.getMessage());
                // Any exception in one record, such as an index past the end of splits or a
                // failing setter, is confined to that record, and the loop goes on.
                balanceInfo.setError(rspMsg);
            }
        }

        EBBankBalanceResponse balanceResponse = new EBBankBalanceResponse();
        balanceResponse.setBalances(balanceInfos);
        return balanceResponse;
    }


    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return transCode;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("批量账号余额查询","BatchBalanceImpl_1","ebg-aqap-banks-bocom-dc",new Object[0]);
    }

    public int limit() {
        return 50;
    }

    @Override
    public boolean match(BankBalanceRequest request) {
        List<BankAcnt> bankAcntList = request.getBankAcntList();
        for (BankAcnt bankAcnt : bankAcntList) {
            //是固定账号，
            if (BankBusinessConfig.isFixedAcnt(bankAcnt.getAccNo())) {
                // 不采用这个动态查询方式
                return false;
            }
        }
        return true;
    }
}
