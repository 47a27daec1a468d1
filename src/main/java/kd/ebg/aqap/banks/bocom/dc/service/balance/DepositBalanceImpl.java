/*
 * Performs the deposit balance query, trade 310105, for the accounts configured for it. pack keeps
 * only those accounts and writes one body each. parse checks the head code, then walks the
 * pipe-separated serial_record and returns balances only for records with code "0". match selects
 * this implementation only for a query dated today that includes at least one configured account.
 */
package kd.ebg.aqap.banks.bocom.dc.service.balance;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.ITodayBatchDepositBalBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DepositBalanceImpl extends AbstractBalanceImpl implements ITodayBatchDepositBalBalance {

    EBGLogger log = EBGLogger.getInstance().getLogger(DepositBalanceImpl.class);

    /**
     * 批量上存账户余额查询	310105
     * 只查询配置为上存余额查询的账户
     */
    public String pack(BankBalanceRequest bankBalanceRequest) {
        List<BankAcnt> bankAcntList = bankBalanceRequest.getBankAcntList();

        // Unconfigured accounts are dropped before packing, so both the header count and the
        // bodies cover only the configured accounts.
        bankAcntList = bankAcntList.stream().filter(bankAcnt -> BankBusinessConfig.isQueryDepositBal(bankAcnt.getAccNo())).collect(Collectors.toList());

        Element root = BOCOM_DC_Packer.packRoot("310105", bankAcntList.size());

        for (BankAcnt bankAcnt : bankAcntList) {
            Element body = JDomUtils.addChild(root, "body");

            String accNo = bankAcnt.getAccNo();
            JDomUtils.addChild(body, "acno", accNo);
        }

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);
    }

    /**
     * 解析以 | 分隔的余额记录串，只返回查询成功的账户
     */
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(root);

        // A head code other than "0000" is rejected here, before the body is read.
        ParserUtils.checkRspCode(rsp, "0000");

        Element body = root.getChild("body");
        String field_num = ParserUtils.checkUnNullableElement(body, "field_num");
        String record_num = ParserUtils.checkUnNullableElement(body, "record_num");
        String serial_record = ParserUtils.checkUnNullableElement(body, "serial_record");
        int recordNum = Integer.parseInt(record_num);
        int fieldNum = Integer.parseInt(field_num);
        String[] splits = serial_record.split("\\|");
        List<BalanceInfo> balances = new ArrayList<>(10);
        // Offsets here start at fieldNum * i itself. For example, with field_num 7 and i = 1, the
        // account is at 7, the balance at 9, the message at 12 and the code at 13. There is no
        // try/catch, so a short record throws and fails the whole parse.
        for (int i = 1; i <= recordNum; i++) {
            String accNo = splits[fieldNum * i];
            //可用余额，上存可领取金额	avlbal	C23
            String balance = splits[fieldNum * i + 2];

            String rspMsg = splits[fieldNum * i + 5];
            String rspCode = splits[fieldNum * i + 6];

            // Failed records are only logged and left out of the result, so the response can list
            // fewer accounts than were requested.
            if(!"0".equals(rspCode)){
                log.info("账户"+accNo+"查询失败,原因"+rspMsg);
            }else{
                BalanceInfo balanceInfo = new BalanceInfo();
                // The BankAcnt is built from the account number alone, and the currency comes from
                // the request rather than from the record.
                BankAcnt bankAcnt = new BankAcnt();
                bankAcnt.setAccNo(accNo);
                balanceInfo.setBankAcnt(bankAcnt);
                balanceInfo.setBankCurrency(bankBalanceRequest.getBankCurrency());
                setDepositBalance(balanceInfo, balance);
                balances.add(balanceInfo);
            }

        }
        return new EBBankBalanceResponse(balances);
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "310105";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("上存余额查询","DepositBalanceImpl_0","ebg-aqap-banks-bocom-dc",new Object[0]);
    }

    @Override
    public boolean match(BankBalanceRequest request) {
        LocalDate today = LocalDate.now();
        // Both the start and end dates must equal today; any range that touches another day is not
        // handled here.
        boolean matchTime = today.equals(request.getStartDate()) && today.equals(request.getEndDate());
        List<BankAcnt> bankAcntList = request.getBankAcntList();
        // An empty account list counts as "none configured", so match returns false. Whenever
        // match returns true, pack has at least one account to send.
        boolean noneConfigured = bankAcntList.stream().filter(bankAcnt -> BankBusinessConfig.isQueryDepositBal(bankAcnt.getAccNo())).collect(Collectors.toList()).isEmpty();
        return matchTime && !noneConfigured;
    }
}
