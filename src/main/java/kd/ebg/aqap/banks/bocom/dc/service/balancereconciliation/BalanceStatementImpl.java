/*
 * Fetches one month's balance statement from the bank in two round trips. pack first calls
 * QueryBalanceStatement.getStmtNo, which sends a separate 999008 query and returns the statement
 * number and issue date. pack then puts those values and the account into the 999007 detail
 * request. parse reads the first Record of the 999007 reply into a single
 * BalanceReconciliationDetail holding account, statement number, month, currency and balance. A
 * non-0000 reply code, or a reply with no Record, ends in a service exception instead of an empty
 * list.
 */
package kd.ebg.aqap.banks.bocom.dc.service.balancereconciliation;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.business.balancereconciliation.atomic.AbstractBalanceStatementImpl;
import kd.ebg.aqap.business.balancereconciliation.atomic.IBalanceStatement;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceStatementResponse;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 余额对账单详情查询接口
 *
 */
public class BalanceStatementImpl extends AbstractBalanceStatementImpl implements IBalanceStatement {


    @Override
    public int getMonthSpan() {
        /**
         * 每次查询1个月：999008每月一张对账单，只取返回的第一张
         */
        return 1;
    }

    @Override
    public String pack(BankBalanceStatementRequest bankBalanceStatementRequest) {
        // The 999008 query runs here, inside pack, because StmtNo and IssueDate in this request
        // come from its result; if it fails, its service exception leaves pack and no 999007
        // message is built.
        QueryBalanceStatement queryBalanceStatement = new QueryBalanceStatement();
        BalanceReconciliationDetail detail = queryBalanceStatement.
                getStmtNo(bankBalanceStatementRequest.getAccNo(),
                        bankBalanceStatementRequest.getStartMonth(),
                        bankBalanceStatementRequest.getEndMonth());
        Element root = BOCOM_DC_Packer.packRoot("999007");
        Element body = JDomUtils.addChild(root, "body");
        JDomUtils.addChild(body, "AcctNo", bankBalanceStatementRequest.getAccNo());
        // IssueDate is the issue date text from the first 999008 record, passed through unchanged.
        JDomUtils.addChild(body, "IssueDate", detail.getMonth());
        JDomUtils.addChild(body, "StmtNo", detail.getStatementNo());
        return JDomUtils.root2StringWithoutXMLDeclaration(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankBalanceStatementResponse parse(BankBalanceStatementRequest bankBalanceStatementRequest, String response) {
        Element responseRoot = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(responseRoot);
        // Capacity 1 because exactly one statement is added below, matching the one-month span.
        List<BalanceReconciliationDetail> detailList = new ArrayList<>(1);
        if ("0000".equalsIgnoreCase(rsp.getResponseCode())) {
            Element body = responseRoot.getChild("body");
            Element resultList = body.getChild("resultList");
            // A 0000 reply without resultList or Record is treated as an error, not as an empty
            // result.
            if (null == resultList || null == resultList.getChild("Record")) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("余额对账单详情查询接口未返回对账单记录", "BalanceStatementImpl_2", "ebg-aqap-banks-bocom-dc", new Object[0]));
            }
            // Only the first Record is read; any further records in the list are ignored.
            Element record = resultList.getChild("Record");
            String accountNo = JDomUtils.getChildText(record, "accountNo");
            String creationDate = JDomUtils.getChildText(record, "creationDate");
            String smNo = JDomUtils.getChildText(record, "smNo");
            String amt = JDomUtils.getChildText(record, "amt");
            String currency = JDomUtils.getChildText(record, "currency");
            BalanceReconciliationDetail detail = new BalanceReconciliationDetail();
            detail.setAccNo(accountNo);
            detail.setStatementNo(smNo);
            // Month keeps the first six characters of creationDate, so a yyyyMMdd value is cut to
            // yyyyMM.
            detail.setMonth(creationDate.substring(0, 6));
            detail.setCurrency(currency);
            detail.setBalance(amt);
            detailList.add(detail);
            return new EBBankBalanceStatementResponse(detailList);
        } else {
            // The localized template takes the bank's code as %1$s and its message as %2$s.
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("余额对账单详情查询接口异常,银行返回错误码：%1$s，错误信息：%2$s", "BalanceStatementImpl_1", "ebg-aqap-banks-bocom-dc", new Object[0])
                            , rsp.getResponseCode(), rsp.getResponseMessage())
            );
        }
    }


    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "999007";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("余额对账单详情查询接口", "BalanceStatementImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }

    /**
     * Accepts every request without looking at it.
     */
    @Override
    public boolean match(BankBalanceStatementRequest bankBalanceStatementRequest) {
        return true;
    }
}
