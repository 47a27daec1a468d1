/*
 * Builds and reads the bank's 310106 history-balance exchange for one account over a date range.
 * pack rejects fixed-term accounts first. It then writes the account and the start and end dates
 * into an XML body under a 310106 header, and serialises it in the request context's charset.
 * parse decodes the reply with the same charset and requires response code 0000. It turns the
 * pipe-delimited serial_record into one BalanceInfo per record, matched against the request's
 * account list. limitDate bounds how far back a query may reach.
 */
package kd.ebg.aqap.banks.bocom.dc.service.balance;

import com.google.common.collect.Lists;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.banks.bocom.dc.service.util.Check;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HisBalanceImpl extends AbstractBalanceImpl implements IHisBalance {

    private static final Logger logger = LoggerFactory.getLogger(HisBalanceImpl.class);
    @Override
    public String pack(BankBalanceRequest request) {
        // 定期户不支持历史余额查询
        if (BankBusinessConfig.isFixedAcnt(request.getAcnt().getAccNo())) {
            // The check runs before any XML is built, so a fixed-term account never produces a
            // request; the caller gets a service exception with the localised message instead.
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("定期户不支持查询历史余额。",
                    "HisBalanceImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]));
        }

        BankAcnt acnt = request.getAcnt();
        String account = acnt.getAccNo();

        Element root = BOCOM_DC_Packer.packRoot("310106");
        Element body = JDomUtils.addChild(root, "body");

        JDomUtils.addChild(body, "accNo", account);
        // BASIC_ISO_DATE gives yyyyMMdd with no separators, so both ends of the range go out as
        // eight-digit strings.
        JDomUtils.addChild(body, "beginDate", request
                .getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(body, "endDate", request.getEndDate()
                .format(DateTimeFormatter.BASIC_ISO_DATE));

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);
    }


    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(root);
        // A reply whose code is not 0000 stops here, before the body is read.
        Check.checkResponseCode(rsp, "0000");

        Element body = root.getChild("body");
        // All three elements are mandatory; a missing one fails inside ParserUtils rather than
        // yielding an empty result.
        String field_num = ParserUtils.checkUnNullableElement(body, "field_num");
        String record_num = ParserUtils.checkUnNullableElement(body, "record_num");
        String serial_record = ParserUtils.checkUnNullableElement(body, "serial_record");

        int recordNum = Integer.parseInt(record_num);
        int fieldNum = Integer.parseInt(field_num);
        // serial_record is one flat pipe-separated list. Its first fieldNum tokens form a leading
        // row that the loop skips, and record i occupies tokens fieldNum*i through
        // fieldNum*i+fieldNum-1.
        String[] splits = serial_record.split("\\|");

        BalanceInfo[] balances = new BalanceInfo[recordNum];


        for (int i = 1; i <= recordNum; i++) {

            // With fieldNum 7, record 1 reads its account from token 8, currency from 11, date
            // from 12 and balance from 13. A record_num larger than the tokens present ends in
            // ArrayIndexOutOfBoundsException.
            String accNo = splits[fieldNum * i + 1];
            String currency = splits[fieldNum * i + 4];
            String balanceStr = splits[fieldNum * i + 6];
            String availableBalanceStr = splits[fieldNum * i + 6];
            String transDate = splits[fieldNum * i + 5];

            balances[i - 1] = new BalanceInfo();
            setCurrentBalance(balances[i - 1], balanceStr.trim());
            setAvailableBalance(balances[i - 1], availableBalanceStr.trim());
            setBankCurrency(balances[i - 1], currency);
            setBankAcnt(balances[i - 1], request.getBankAcntList(), accNo);
            // The yyyyMMdd date gets six zeros appended, so the yyyyMMddHHmmss pattern parses it
            // as midnight of that day.
            setBalanceDateTime(balances[i - 1], transDate + "000000", DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        }

        // With record_num 0 the loop never runs and the response holds an empty list.
        return new EBBankBalanceResponse(Lists.newArrayList(balances));
    }


    @Override
    public LocalDate limitDate() {
        // 可查询的最早日期为29天前
        return LocalDate.now().minusDays(29);
    }


    @Override
    public String getDeveloper() {
        return "lin feng";
    }

    @Override
    public String getBizCode() {
        // Matches the transaction code pack puts in the request header.
        return "310106";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("历史余额查询", "HisBalanceImpl_3", "ebg-aqap-banks-bocom-dc",
                new Object[0]);
    }
}
