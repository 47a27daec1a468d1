package kd.ebg.aqap.banks.bocom.dc.service.balancereconciliation;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Runs the 999008 balance statement query as its own request and response exchange, called from
 * BalanceStatementImpl.pack to learn the statement number and issue date before the 999007 request
 * is built. getStmtNo widens the yyyyMM month range to whole days, sends through the inherited
 * connection helpers and hands the reply to parse. parse fills only statementNo and month from the
 * first Record. Bad reply codes, empty results and I/O failures all surface as service exceptions.
 */
public class QueryBalanceStatement extends AbstractImpl {

    /**
     * 余额对账单查询（999008），取对账单编号和出具日期
     */
    public BalanceReconciliationDetail getStmtNo(String accNo, String startDate, String endDate){
        //报文头
        Element root = BOCOM_DC_Packer.packRoot("999008");
        Element body = JDomUtils.addChild(root, "body");
        JDomUtils.addChild(body, "accNo", accNo);
        // startDate is yyyyMM; appending 01 makes it the first day of that month before parsing it
        // as yyyyMMdd.
        LocalDate start = LocalDate.parse(startDate + "01", DateTimeFormatter.ofPattern("yyyyMMdd"));
        // endDate is also yyyyMM and becomes that month's last day, 28, 29, 30 or 31 as the month
        // and leap year require, so whole months are covered.
        LocalDate end = YearMonth.parse(endDate, DateTimeFormatter.ofPattern("yyyyMM")).atEndOfMonth();
        JDomUtils.addChild(body, "startDt", start.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(body, "endDt", end.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(body, "status", "1");
        String sendMsg = JDomUtils.root2StringWithoutXMLDeclaration(root, RequestContextUtils.getCharset());
        String response = sendAndRcv4Query(sendMsg);
        return parse(response);
    }

    private BalanceReconciliationDetail parse(String response){
        Element responseRoot = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(responseRoot);
        if("0000".equalsIgnoreCase(rsp.getResponseCode())){
            Element body = responseRoot.getChild("body");
            Element resultList = body.getChild("resultList");
            // A success code with no resultList or Record still throws, because the caller needs a
            // statement number to build its request.
            if (null == resultList || null == resultList.getChild("Record")) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("余额对账单查询接口未返回对账单记录", "QueryBalanceStatement_1", "ebg-aqap-banks-bocom-dc", new Object[0]));
            }
            Element record = resultList.getChild("Record");
            // IssueDate is stored as the month unchanged and is later sent back as IssueDate in
            // the 999007 request.
            String stmtNo = JDomUtils.getChildText(record, "StmtNo");
            String issueDate = JDomUtils.getChildText(record, "IssueDate");
            BalanceReconciliationDetail balanceReconciliationDetail = new BalanceReconciliationDetail();
            balanceReconciliationDetail.setStatementNo(stmtNo);
            balanceReconciliationDetail.setMonth(issueDate);
            return balanceReconciliationDetail;
        } else {
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("余额对账单查询接口异常,银行返回错误码：%1$s，错误信息：%2$s", "QueryBalanceStatement_0", "ebg-aqap-banks-bocom-dc", new Object[0])
                            , rsp.getResponseCode(), rsp.getResponseMessage())
            );
        }
    }

    private String sendAndRcv4Query(String sendMsg) {
        try {
            ConnectionFactory connectionFactory = getConnectionFactory();
            // The order is fixed: get the connection, open it, write the request, and only then
            // open the input stream to read the reply.
            IConnection connection = getConnection(connectionFactory);
            openConnection(connection);
            try (OutputStream out = getOutputStream(connection)) {
                send(out, sendMsg);
                // The input stream is opened inside the output try, so the output stays open until
                // the reply has been read.
                try (InputStream in = getInputStream(connection)) {
                    return recv(in);
                }
            }
        } catch (Exception e) {
            // Any failure while connecting, sending or receiving is wrapped as a service
            // exception.
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}
