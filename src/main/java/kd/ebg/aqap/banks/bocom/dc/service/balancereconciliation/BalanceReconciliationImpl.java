/*
 * Builds the bank's 999009 confirmation request for one balance reconciliation statement and maps
 * the bank's reply back onto that statement's detail. pack reads the balance, check status,
 * account number and statement number from the request's detail and serializes them in the context
 * charset. parse decodes the reply in the same charset and writes the outcome state, code and
 * message into that same detail object before wrapping it in the response. Because both methods
 * work on the one detail, the state set by parse lands on the record whose data was sent.
 */
package kd.ebg.aqap.banks.bocom.dc.service.balancereconciliation;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.business.balancereconciliation.atomic.AbstractBalanceReconciliationImpl;
import kd.ebg.aqap.business.balancereconciliation.atomic.IBalanceReconciliation;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceReconciliationResponse;
import kd.ebg.aqap.business.balancereconciliation.utils.BalanceReconciliationState;
import kd.ebg.aqap.business.balancereconciliation.utils.ReconciliationBusinessUtil;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 余额对账单确认
 *
 */
public class BalanceReconciliationImpl extends AbstractBalanceReconciliationImpl implements IBalanceReconciliation {


    @Override
    public String pack(BankBalanceReconciliationRequest bankBalanceReconciliationRequest) {
        BalanceReconciliationDetail detail = bankBalanceReconciliationRequest.getDetail();
        Element root = BOCOM_DC_Packer.packRoot("999009");
        Element body = JDomUtils.addChild(root, "body");
        JDomUtils.addChild(body, "DiaryPaperBal", detail.getBalance());
        // DetailDesc is always sent as an empty element; only the balance, reply indicator,
        // account and statement number carry data.
        JDomUtils.addChild(body, "DetailDesc", "");
        // The reply indicator defaults to 2 and changes only for an exact Y or N, compared without
        // regard to case: y gives 1, N gives 3, and null, blank or any other status stays 2.
        String dzFlag = "2";
        if (StringUtils.equalsIgnoreCase("Y", detail.getCheckStatus())) {
            dzFlag = "1";
        } else if (StringUtils.equalsIgnoreCase("N", detail.getCheckStatus())) {
            dzFlag = "3";
        }
        JDomUtils.addChild(body, "ReplyInd", dzFlag);
        JDomUtils.addChild(body, "AcctId", detail.getAccNo());
        JDomUtils.addChild(body, "StmtId", detail.getStatementNo());
        return JDomUtils.root2StringWithoutXMLDeclaration(root, RequestContextUtils.getCharset());
    }


    @Override
    public EBBankBalanceReconciliationResponse parse(BankBalanceReconciliationRequest bankBalanceReconciliationRequest, String response) {
        BalanceReconciliationDetail detail = bankBalanceReconciliationRequest.getDetail();
        Element responseRoot = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(responseRoot);
        // Only code 0000 marks the detail SUCCESS; every other code records UNKNOWN rather than a
        // failure, and the bank's code and message are kept on the detail either way.
        if ("0000".equalsIgnoreCase(rsp.getResponseCode())) {
            ReconciliationBusinessUtil.setBalanceReconciliationState(detail, BalanceReconciliationState.SUCCESS, rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            ReconciliationBusinessUtil.setBalanceReconciliationState(detail, BalanceReconciliationState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        }
        return new EBBankBalanceReconciliationResponse(detail);
    }


    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "999009";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("余额对账单确认接口", "BalanceReconciliationImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }

    /**
     * Accepts every request without checking its contents.
     */
    @Override
    public boolean match(BankBalanceReconciliationRequest bankBalanceReconciliationRequest) {
        return true;
    }
}
