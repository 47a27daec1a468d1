/*
 * Builds and reads the bank's current-balance request for four kinds of account. pack picks a
 * layout from the account number: secondary accounts get a 585046 request naming a parent and a
 * member account, isVcpAcnt accounts a 310103 request, fixed-term accounts a 410101 request, and
 * all others a 310101 request. parse sends isVcpAcnt, secondary and fixed-term replies to
 * parseAccountPoolBalance, which splits fixed-term replies from the pool layout; everything else
 * takes the 310101 parser. Each path decodes XML in the request context's charset, checks for code
 * 0000, and maps pipe-delimited serial_record columns into BalanceInfo objects stamped with the
 * current time.
 */
package kd.ebg.aqap.banks.bocom.dc.service.balance;

import com.google.common.collect.Lists;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Packer;
import kd.ebg.aqap.banks.bocom.dc.service.BOCOM_DC_Parser;
import kd.ebg.aqap.banks.bocom.dc.service.util.Check;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TodayBalanceImpl extends AbstractBalanceImpl implements IBalance {

    private static final Logger logger = LoggerFactory.getLogger(TodayBalanceImpl.class);
    @Override
    public String pack(BankBalanceRequest request) {

        String reqStr;

        // The tests run in this order, so an account matched by more than one predicate gets the
        // layout of the first branch that accepts it. parse tests the same three predicates, so
        // the two methods must stay in step.
        if (BankBusinessConfig.isSecondaryAccount(request.getAcnt().getAccNo())) {
            reqStr = packSecondaryAccountBalance(request);
        } else if(BankBusinessConfig.isVcpAcnt(request.getAcnt().getAccNo())){
            reqStr =  packAccountPoolBalance(request);
        } else if(BankBusinessConfig.isFixedAcnt(request.getAcnt().getAccNo())){
            reqStr =  packAccountFixedBalance(request);
        } else {
            reqStr =  packCommonTodayBalance(request);
        }

        return reqStr;
    }

    /**
     * The body carries only the account under acno, and the header code 310101 is the one
     * getBizCode reports.
     */
    public String packCommonTodayBalance(BankBalanceRequest rqst) {


        BankAcnt acnt = rqst.getAcnt();
        String account = acnt.getAccNo();

        Element root = BOCOM_DC_Packer.packRoot("310101");
        Element body = JDomUtils.addChild(root, "body");
        JDomUtils.addChild(body, "acno", account);

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);
    }

    public String packAccountPoolBalance(BankBalanceRequest rqst){
        Element root = BOCOM_DC_Packer.packRoot("310103", 1);
        Element body = JDomUtils.addChild(root,"body");
        JDomUtils.addChild(body,"acno",rqst.getAcnt().getAccNo());
        return JDomUtils.root2StringWithoutXMLDeclaration(root, RequestContextUtils.getCharset());
    }

    public String packAccountFixedBalance(BankBalanceRequest rqst){
        Element root = BOCOM_DC_Packer.packRoot("410101", 1);
        Element body = JDomUtils.addChild(root,"body");
        JDomUtils.addChild(body,"acno",rqst.getAcnt().getAccNo());
        String reqMsg = JDomUtils.root2StringWithoutXMLDeclaration(root, RequestContextUtils.getCharset());
        logger.info("查询定期户余额-410101接口-请求参数：{}",reqMsg);
        return reqMsg;
    }

    public String packSecondaryAccountBalance(BankBalanceRequest rqst) {
        // 报文
        Element root = BOCOM_DC_Packer.packRoot("585046",
                1);

        String acno = rqst.getAcnt().getAccNo();
        Element body = JDomUtils.addChild(root, "body");
        // 上级账号
        JDomUtils.addChild(body, "man-acno", BankBusinessConfig.getUpAccount(acno));
        // 下级账号
        JDomUtils.addChild(body, "mbr-acno", acno);

        return  JDomUtils.root2StringWithoutXMLDeclaration(root,  RequestContextUtils.getCharset());

    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        // Secondary accounts share the pool-layout parser, because parseAccountPoolBalance
        // branches further only for fixed-term accounts.
        if(BankBusinessConfig.isVcpAcnt(request.getAcnt().getAccNo())||BankBusinessConfig.isSecondaryAccount(request.getAcnt().getAccNo()) || BankBusinessConfig.isFixedAcnt(request.getAcnt().getAccNo())){
            return parseAccountPoolBalance(request,responseStr);
        }else {
            return parseCommonTodayBalance(request, responseStr);
        }
    }


    public EBBankBalanceResponse parseCommonTodayBalance(BankBalanceRequest rqst, String rspStr) {
        // The requested currency is kept so it can be compared with the currency the bank reports
        // in each record.
        String inputBankCurr = rqst.getBankCurrency();
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(root);
        ParserUtils.checkRspCode(rsp, "0000");
        Element body = root.getChild("body");

        String field_num = ParserUtils.checkUnNullableElement(body, "field_num");
        String record_num = ParserUtils.checkUnNullableElement(body,"record_num");
        String serial_record = ParserUtils.checkUnNullableElement(body,"serial_record");

        int recordNum = Integer.parseInt(record_num);
        int fieldNum = Integer.parseInt(field_num);

        // With fieldNum 10, record 1 spans tokens 10 to 19: account at 11, currency 12, balance
        // 13, available balance 14, message 18 and per-record code 19.
        String[] splits = serial_record.split("\\|");

        BalanceInfo[] balances = new BalanceInfo[recordNum];

        for (int i = 1; i <= recordNum; i++) {
            String accNo = splits[fieldNum * i + 1];

            String currency = splits[fieldNum * i + 2];
            String balanceStr = splits[fieldNum * i + 3];
            String availableBalanceStr = splits[fieldNum * i + 4];
            String rspMsg = splits[fieldNum * i + 8];
            String rspCode = splits[fieldNum * i + 9];


            // Each record carries its own status. Any code other than 0 aborts the whole parse
            // with the bank's message, even though the header code already passed as 0000.
            if (!"0".equalsIgnoreCase(rspCode)) {
                throw EBExceiptionUtil.serviceException(String.format(
                        ResManager.loadKDString("交行余额查询失败 ,银行返回:%1$s",
                                "TodayBalanceImpl_7", "ebg-aqap-banks-bocom-dc", new Object[0]), rspMsg));
            }

            balances[i - 1] = new BalanceInfo();
            setCurrentBalance(balances[i - 1], balanceStr.trim());
            setAvailableBalance(balances[i - 1], availableBalanceStr.trim());
            // This reply yields no balance date, so the balance time is the moment the reply is
            // parsed.
            setBalanceDateTime(balances[i - 1], LocalDateTime.now());
            setBankAcnt(balances[i - 1], rqst.getBankAcntList(), accNo);
            setBankCurrency(balances[i - 1], currency);
        }

        // The whole list is returned as soon as any one record's currency equals the requested
        // one, ignoring case. Otherwise the name of every returned currency is joined with spaces
        // for the error below.
        String bankCurrencies = "";
        for (int i = 0; i < balances.length; i++) {
            String returnBankCurr = balances[i].getBankCurrency();
            if (inputBankCurr.equalsIgnoreCase(returnBankCurr)) {
                return new EBBankBalanceResponse(Lists.newArrayList(balances));
            } else {
                bankCurrencies = StringUtils.catWithSpace(new String[]{bankCurrencies, CurrencyUtils.getCurrencyName(returnBankCurr)});
            }
        }

        // Reached when no record matched, including record_num 0, in which case the suggested
        // currency list is empty.
        throw EBExceiptionUtil.serviceException(String.format(
                ResManager.loadKDString("查询币种(%1$s)与账户实际币种不符，请以[%2$s]作为余额查询的条件。",
                        "TodayBalanceImpl_8", "ebg-aqap-banks-bocom-dc", new Object[0]),
                CurrencyUtils.getCurrencyName(rqst.getBankCurrency()), bankCurrencies));
    }
    /**
     * Unlike the ordinary parser, field_num, record_num and file_flag are optional here. A missing
     * count becomes 0, and a reply with no serial_record returns a response with no balances set.
     */
    public EBBankBalanceResponse parseAccountPoolBalance(BankBalanceRequest rqst,String rspStr){
        EBBankBalanceResponse balanceResponse = new EBBankBalanceResponse();
        String result = "";
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(root);
        Check.checkResponseCode(rsp, "0000");
        Element body = root.getChild("body");

        Element fileFlagElement = JDomUtils.getChildElement(body,"file_flag");
        String fieldNumStr = JDomUtils.getChildText(body,"field_num");
        String recordNumStr = JDomUtils.getChildText(body,"record_num");
        int fieldNum = 0;
        int recordNum = 0;
        if(!StringUtils.isEmpty(fieldNumStr)){
            fieldNum = Integer.parseInt(fieldNumStr);
        }
        if(!StringUtils.isEmpty(recordNumStr)){
            recordNum = Integer.parseInt(recordNumStr);
        }
        // When file_flag is 1, the inline serial_record is ignored and the response returns
        // without balances. An absent element or any other value reads serial_record exactly as
        // the else branch does.
        if(null != fileFlagElement){
            String fileFlag = fileFlagElement.getText();
            // 文件传输标志不为1时解析查询结果
            if(null == fileFlag || !fileFlag.equalsIgnoreCase("1")){
                // 查询结果
                Element serialRecord = JDomUtils.getChildElement(body,"serial_record");
                if(null != serialRecord){
                    result = serialRecord.getText();
                    if (BankBusinessConfig.isFixedAcnt(rqst.getAcnt().getAccNo())){
                        balanceResponse = parseAccountFixedResponse(result,fieldNum,recordNum,rqst.getAcnt().getAccNo());
                    }else {
                        balanceResponse = parseAccountPoolResponse(result,fieldNum,recordNum);
                    }
                }
            }
        }else {
            Element serialRecord = JDomUtils.getChildElement(body,"serial_record");
            if(null != serialRecord){
                result = serialRecord.getText();
                if (BankBusinessConfig.isFixedAcnt(rqst.getAcnt().getAccNo())){
                    balanceResponse = parseAccountFixedResponse(result,fieldNum,recordNum,rqst.getAcnt().getAccNo());
                }else {
                    balanceResponse = parseAccountPoolResponse(result,fieldNum,recordNum);
                }
            }
        }
        return balanceResponse;
    }

    /**
     * The account on every BalanceInfo is the queried one passed in, not a column of the record.
     * Balance is read from column 5, currency from column 1 and the freeze flag from column 7 of
     * each record.
     */
    private EBBankBalanceResponse parseAccountFixedResponse(String response, int fieldNum, int recordNum,String accountNo) {
        EBBankBalanceResponse bankResponse = new EBBankBalanceResponse();
        // An empty serial_record leaves the response without balances, while recordNum 0 gives an
        // empty list.
        if(!"".equalsIgnoreCase(response)){
            String fields[] = response.split("\\|");

            BalanceInfo[] balances = new BalanceInfo[recordNum];

            //从1开始，去除第一条无效数据
            for (int i = 1; i < recordNum + 1; i++) {
                //账户余额
                String balance = fields[i * fieldNum + 5];
                String currency = fields[i * fieldNum + 1];
                String isFreeze = fields[i * fieldNum + 7];

                balances[i - 1] = new BalanceInfo();
                // A flag other than 0 throws, so one frozen record discards every record already
                // parsed.
                if(isFreeze.equalsIgnoreCase("0")){
                    //账户
                    BankAcnt bankAcnt = new BankAcnt();
                    bankAcnt.setAccNo(accountNo);
                    logger.info("查询定期户账号：" + accountNo);
                    setBankAcnt(balances[i - 1], bankAcnt);
                    setCurrentBalance(balances[i - 1], balance.trim());
                    // The previous-day available balance is fixed at 0.00, and no available
                    // balance is set for fixed-term records.
                    setLastDayAvlBalance(balances[i - 1], "0.00");
                    setBalanceDateTime(balances[i - 1], LocalDateTime.now());
                    setBankCurrency(balances[i - 1], currency);
                }else{
                    throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("交行账号： %1$s查询失败,该账号已经被冻结",
                            "TodayBalanceImpl_9", "ebg-aqap-banks-bocom-dc", new Object[0]), accountNo));
                }
            }
            bankResponse.setBalances(Lists.newArrayList(balances));
        }
        return bankResponse;
    }

    /**
     * Each record supplies its own account from column 0 and its success flag from column 11. With
     * fieldNum 12, record 1 spans tokens 12 to 23, so its account is token 12 and its flag token
     * 23.
     */
    private EBBankBalanceResponse parseAccountPoolResponse(String response,int fieldNum,int recordNum){
        EBBankBalanceResponse bankResponse = new EBBankBalanceResponse();
        if(!"".equalsIgnoreCase(response)){
            String fields[] = response.split("\\|");

            BalanceInfo[] balances = new BalanceInfo[recordNum];

            //从1开始，去除第一条无效数据
            for (int i = 1; i < recordNum + 1; i++) {
                //账户
                String account = fields[i * fieldNum + 0];
                //查询成功的标识
                String successFlag = fields[i * fieldNum + 11];
                //异常信息
                String errorMsg = fields[i * fieldNum + 10];
                //账户余额
                String balance = fields[i * fieldNum + 5];
                //账户头寸余额
                String visualBalance = fields[i * fieldNum + 4];

                //昨日账户余额
                String lastDayVisualBalance = fields[i * fieldNum + 6];

                String currency = fields[i * fieldNum + 1];

                String dateStr = fields[i * fieldNum + 3];

                String availableBalance = fields[i * fieldNum + 9];

                balances[i - 1] = new BalanceInfo();
                // Any flag other than 0 throws with the record's account and the error text from
                // column 10, dropping every record parsed before it.
                if(successFlag.equalsIgnoreCase("0")){
                    //账户
                    BankAcnt bankAcnt = new BankAcnt();
                    bankAcnt.setAccNo(account);
                    setBankAcnt(balances[i - 1], bankAcnt);
                    // 设置可用余额为 账户头寸余额
                    setAvailableBalance(balances[i - 1], visualBalance.trim());
                    // 设置实际余额为 账户余额
                    setCurrentBalance(balances[i - 1], balance.trim());
                    setLastDayAvlBalance(balances[i - 1], "0.00");
                    setBalanceDateTime(balances[i - 1], LocalDateTime.now());
                    setBankCurrency(balances[i - 1], currency);
                }else {
                    throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("交行账号： %1$s 蕴通现金池查询失败 ,银行返回:%2$s",
                            "TodayBalanceImpl_10", "ebg-aqap-banks-bocom-dc", new Object[0]), account, errorMsg));
                }
            }
            bankResponse.setBalances(Lists.newArrayList(balances));
        }
        return bankResponse;
    }

    /**
     * Builds a one-day request for yesterday that copies only the header and currency from the
     * given request, and runs it through the history-balance service. When the result passes the
     * size check, the first record's available balance goes into the previous-day field. Any
     * exception is logged at info level and the BalanceInfo is returned as first created, so the
     * caller gets an object rather than an error.
     */
    private BalanceInfo getLastDayBalance(BankBalanceRequest rqst) {
        // 查上一日的余额
        BalanceInfo lastDayBalance = new BalanceInfo();
        try {
            LocalDate yesterday = LocalDate.now().minusDays(1L);
            BankBalanceRequest balanceRequest = new BankBalanceRequest();
            balanceRequest.setHeader(rqst.getHeader());
            balanceRequest.setCurrency(rqst.getCurrency());
            balanceRequest.setStartDate(yesterday);
            balanceRequest.setEndDate(yesterday);

            EBBankBalanceResponse hisBalance = new HisBalanceImpl().hisBalance(
                    balanceRequest);
            List<BalanceInfo> balances = hisBalance.getBalances();
            if (Objects.nonNull(balances) && balances.size() > 1) {
                lastDayBalance.setLastDayAvlBalance(
                        balances.get(0).getAvailableBalance());
                logger.info("交行上日余额:" + lastDayBalance.getAvailableBalance());
            } else {
                logger.info("没查询出上日余额");
            }
        } catch (Exception e) {
            logger.info("查询交行上日余额出错.", e);
        }
        return lastDayBalance;
    }

    @Override
    public String getDeveloper() {
        return "lin feng";
    }

    @Override
    public String getBizCode() {
        // The reported code stays 310101 even though pack may send 310103, 410101 or 585046,
        // depending on the account.
        return "310101";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("今日余额查询", "TodayBalanceImpl_6",
                "ebg-aqap-banks-bocom-dc", new Object[0]);
    }
}
