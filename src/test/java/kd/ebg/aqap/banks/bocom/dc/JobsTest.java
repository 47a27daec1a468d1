/*
 * Runs each bank business end to end. Every test starts an in-process bank front end on a free
 * port, seeded from a ledger file, and loads settings that point at that port. It then calls the
 * example host with a job name and a JSON request, and checks either the returned object or the
 * exception message. Payment jobs return an array of steps, each naming the service used and the
 * status of each payment. Several tests change settings first to switch routing or options.
 */
package kd.ebg.aqap.banks.bocom.dc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceReconciliationResponse;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceStatementResponse;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stub.BankFrontEnd;
import stub.ExampleHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * 每个业务一个测试：经示例宿主调用插件，对接进程内的前置机替身
 */
public class JobsTest {
    /**
     * Ledger account numbers whose names give the role each plays below; P1 and P2 are personal
     * cards.
     */
    static final String A = "310066726018010123456";
    static final String B = "310066726018010234567";
    static final String POOL = "310066726018010345678";
    static final String MEMBER = "310066726018010456789";
    static final String FIXED = "310066726018010567890";
    static final String FROZEN = "310066726018010678901";
    static final String USD = "310066726018010789012";
    static final String P1 = "6222600110001234567";
    static final String P2 = "6222600110007654321";

    private BankFrontEnd frontEnd;
    private Map<String, String> settings;

    @Before
    public void setUp() throws Exception {
        // Port 0, followed by the getPort call, lets the front end take any free port, which is
        // then written into settings.
        frontEnd = BankFrontEnd.start(0, "stubs/ledger.json");
        settings = ExampleHost.readSettings("stubs/settings.properties");
        settings.put("port", String.valueOf(frontEnd.getPort()));
    }

    @After
    public void tearDown() {
        // A fresh front end per test means ledger changes do not carry over. This is why B starts
        // at 380000.00 in each payment test.
        frontEnd.stop();
    }

    private Object run(String job, Object request) throws Exception {
        // Settings are read on every call, so a change a test makes to settings applies to the
        // next job it runs.
        return ExampleHost.run(settings, job, JSON.toJSONString(request));
    }

    /**
     * Returns the message of the EBServiceException the job throws. fail raises an AssertionError
     * when the job succeeds, so the null return is never reached, and other exceptions propagate.
     */
    private String error(String job, Object request) throws Exception {
        try {
            run(job, request);
        } catch (EBServiceException e) {
            return e.getMessage();
        }
        fail("no error");
        return null;
    }

    static JSONObject obj(Object... kv) {
        // new JSONObject(true) keeps insertion order. Keys must be Strings, and an odd number of
        // arguments throws ArrayIndexOutOfBoundsException at the last key.
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject acnt(String accNo) {
        return obj("accNo", accNo);
    }

    private BalanceInfo balance(String accNo) throws Exception {
        // Asks for the CNY balance of one account and keeps the first entry of the response.
        return ((EBBankBalanceResponse) run("balance", obj("acnt", acnt(accNo), "bankCurrency", "CNY"))).getBalances().get(0);
    }

    private List<DetailInfo> details(String job, String accNo, int daysBack) throws Exception {
        // The window runs from daysBack days ago to today, so daysBack 0 asks for today only.
        String start = LocalDate.now().minusDays(daysBack).toString();
        return ((EBBankDetailResponse) run(job, obj("acnt", acnt(accNo), "bankCurrency", "CNY",
                "startDate", start, "endDate", LocalDate.now().toString()))).getDetails();
    }

    private static JSONObject payment(String subBizType, boolean sameBank, String accNo, String incomeAccNo,
                                      String incomeAccName, String amount, Object... more) {
        // The payee bank name follows sameBank. Keys passed in more are put last and replace any
        // default with the same name, as useCn and accNo do below.
        JSONObject p = obj("subBizType", subBizType, "sameBank", sameBank, "accNo", accNo, "accName", "深圳星河贸易有限公司",
                "incomeAccNo", incomeAccNo, "incomeAccName", incomeAccName, "incomeBankName", sameBank ? "交通银行" : "中国工商银行北京分行",
                "amount", new BigDecimal(amount), "payCurrency", "CNY", "explanation", "货款", "useCode", "-1");
        p.putAll(obj(more));
        return p;
    }

    private static JSONObject salary(boolean sameBank, boolean merge, String incomeAccNo, String name, String amount, Object... more) {
        // Salaries always debit account A with explanation 三月工资 and the given merge flag. Extra
        // keys override these the same way as in payment.
        JSONObject p = payment("pay_for_salary", sameBank, A, incomeAccNo, name, amount, "explanation", "三月工资", "merge", merge);
        p.putAll(obj(more));
        return p;
    }

    private JSONArray pay(JSONObject... payments) throws Exception {
        // The pay job returns a JSON array of steps rather than a typed response.
        return (JSONArray) run("pay", obj("paymentInfos", payments));
    }

    /** 第step步（0 提交，1 查询）的服务名与各笔状态 */
    private static String result(JSONArray steps, int step) {
        // For example, a submission step with two payments yields "IndividualPayImpl
        // SUBMITED,SUBMITED".
        JSONObject s = steps.getJSONObject(step);
        List<String> states = new ArrayList<>();
        for (Object p : s.getJSONArray("payments")) {
            states.add(((JSONObject) p).getString("statusName"));
        }
        return s.getString("service") + " " + String.join(",", states);
    }

    @Test
    public void meta() throws Exception {
        JSONObject meta = (JSONObject) run("meta", obj());
        assertEquals("BOCOM_DC", meta.getString("bankVersionID"));
        assertEquals("交通银行", meta.getString("bankName"));
        // Quotes are stripped and commas spaced so the array prints like a Java list for
        // comparison.
        assertEquals("[corp_no, user_no, signDate4Test, zzjgdm]", meta.getJSONArray("loginItems").toString().replace("\"", "").replace(",", ", "));
        assertEquals(31, meta.getJSONArray("services").size());
        // containsAll only requires these three names among the settings, not the full list.
        assertTrue(meta.getJSONArray("settings").containsAll(JSON.parseArray("[\"bocom_dc_payment_model\",\"new_contract_no\",\"acc_type\"]")));
    }

    @Test
    public void balanceOfNormalPoolFixedAndMemberAccounts() throws Exception {
        assertEquals(new BigDecimal("1250000.00"), balance(A).getCurrentBalance());
        assertEquals(new BigDecimal("5000000.00"), balance(POOL).getCurrentBalance());
        assertEquals(new BigDecimal("500000.00"), balance(FIXED).getCurrentBalance());
        assertEquals(new BigDecimal("120000.00"), balance(MEMBER).getCurrentBalance());
    }

    @Test
    public void balanceErrorPaths() throws Exception {
        // A USD account queried as CNY fails with a currency message.
        assertTrue(error("balance", obj("acnt", acnt(USD), "bankCurrency", "CNY")).contains("币种"));
        // 冻结的定期户、现金池查询失败的账户报错，不返回空余额
        assertTrue(error("balance", obj("acnt", acnt(FROZEN), "bankCurrency", "CNY")).contains("冻结"));
        // Setting acc_type for B to vcp makes its balance query fail with a not-a-cash-pool
        // message.
        settings.put("acc_type@" + B, "vcp");
        assertTrue(error("balance", obj("acnt", acnt(B), "bankCurrency", "CNY")).contains("不是现金池账户"));
        assertTrue(error("hisBalance", obj("acnt", acnt(FIXED), "startDate", LocalDate.now().minusDays(1).toString(),
                "endDate", LocalDate.now().minusDays(1).toString())).contains("定期户"));
    }

    @Test
    public void hisBalance() throws Exception {
        String yesterday = LocalDate.now().minusDays(1).toString();
        // The current 1250000.00 minus the 12000.00 credited today gives the expected 1238000.00.
        EBBankBalanceResponse rsp = (EBBankBalanceResponse) run("hisBalance", obj("acnt", acnt(A), "bankAcntList", new Object[]{acnt(A)},
                "startDate", yesterday, "endDate", yesterday));
        // 今日来款12000不计入昨日余额
        assertEquals(new BigDecimal("1238000.00"), rsp.getBalances().get(0).getCurrentBalance());
        // The balance carries the requested day, not the day of the query.
        assertEquals(LocalDate.now().minusDays(1), rsp.getBalances().get(0).getBalanceDateTime().toLocalDate());
    }

    @Test
    public void batchBalance() throws Exception {
        EBBankBalanceResponse rsp = (EBBankBalanceResponse) run("batchBalance", obj("bankCurrency", "CNY",
                "bankAcntList", new Object[]{acnt(A), acnt("310066726018019999999")}));
        // Results follow the order of the account list. The unknown second account gets an error
        // entry instead of failing the whole job.
        assertEquals(new BigDecimal("1250000.00"), rsp.getBalances().get(0).getCurrentBalance());
        assertNotNull(rsp.getBalances().get(1).getError());
        List<JSONObject> many = new ArrayList<>();
        for (int i = 0; i < 51; i++) {
            many.add(acnt(A));
        }
        // 51 accounts exceed the limit, so the job fails with a message naming 50.
        assertTrue(error("batchBalance", obj("bankCurrency", "CNY", "bankAcntList", many)).contains("50"));
        // 含定期户时不走批量查询
        assertTrue(((JSONObject) run("batchBalance", obj("bankAcntList", new Object[]{acnt(FIXED)}))).containsKey("refused"));
    }

    @Test
    public void depositBalance() throws Exception {
        String today = LocalDate.now().toString();
        EBBankBalanceResponse rsp = (EBBankBalanceResponse) run("depositBalance", obj("bankCurrency", "CNY",
                "startDate", today, "endDate", today, "bankAcntList", new Object[]{acnt(A), acnt(B)}));
        // Two accounts go in and a single entry, for A, comes out carrying a deposit balance; B
        // gets no error entry.
        assertEquals(1, rsp.getBalances().size());
        assertEquals(A, rsp.getBalances().get(0).getBankAcnt().getAccNo());
        assertNotNull(rsp.getBalances().get(0).getDepositBalance());
    }

    @Test
    public void detailOfTodayCarriesTheKdFlagOfAPayment() throws Exception {
        // With this option on, the company payment combines the detail sequence id with the
        // summary, and the detail job later separates them.
        settings.put("bocom_dc_isAddKDFlagToPay", "true");
        String detailSeqId = pay(payment("pay", true, A, B, "深圳星河物流有限公司", "100.00"))
                .getJSONObject(0).getJSONArray("payments").getJSONObject(0).getString("bankDetailSeqID");
        List<DetailInfo> details = ((EBBankDetailResponse) run("detail", obj("acnt", acnt(A), "bankCurrency", "CNY"))).getDetails();
        // Today's detail holds the ledger's 12000.00 credit first and the 100.00 debit just paid
        // second.
        assertEquals(2, details.size());
        assertEquals(new BigDecimal("12000.00"), details.get(0).getCreditAmount());
        DetailInfo debit = details.get(1);
        assertEquals(new BigDecimal("100.00"), debit.getDebitAmount());
        // The debit's KdFlag equals the bankDetailSeqID returned at submission, and the flag is
        // removed from the explanation, leaving 货款.
        assertEquals(detailSeqId, debit.getKdFlag());
        assertEquals("货款", debit.getExplanation());
    }

    @Test
    public void hisDetailWithAutoTransferTypes() throws Exception {
        // Forty days back on A gives four rows, the second an automatic upward transfer.
        List<DetailInfo> details = details("hisDetail", A, 40);
        assertEquals(4, details.size());
        assertEquals("autotransup", details.get(1).getTransType());
        // 二级账户走585047
        List<DetailInfo> member = details("hisDetail", MEMBER, 30);
        // For the member account the first row is an automatic downward transfer.
        assertEquals("autotransdown", member.get(0).getTransType());
    }

    @Test
    public void statementThenReconciliation() throws Exception {
        // month is last month and first the month before, both as yyyyMM, so the range spans two
        // months and index 1 is the later one.
        String month = LocalDate.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM"));
        String first = LocalDate.now().minusMonths(2).format(DateTimeFormatter.ofPattern("yyyyMM"));
        List<BalanceReconciliationDetail> statements = ((EBBankBalanceStatementResponse) run("statement",
                obj("accNo", A, "startMonth", first, "endMonth", month))).getDetails();
        // 两个月各一张对账单
        assertEquals(2, statements.size());
        BalanceReconciliationDetail statement = statements.get(1);
        assertEquals(month, statement.getMonth());
        assertTrue(statement.getStatementNo().startsWith("ST" + month));

        // Confirming with the statement's own balance succeeds. Changing only the balance to 1.00
        // yields UNKNOWN rather than a failure.
        JSONObject agree = obj("accNo", A, "statementNo", statement.getStatementNo(), "balance", statement.getBalance(), "checkStatus", "Y");
        assertEquals("SUCCESS", ((EBBankBalanceReconciliationResponse) run("reconciliation", obj("detail", agree))).getDetail().getState());
        agree.put("balance", "1.00");
        assertEquals("UNKNOWN", ((EBBankBalanceReconciliationResponse) run("reconciliation", obj("detail", agree))).getDetail().getState());
    }

    @Test
    public void payRouting() throws Exception {
        // In this mode company payments route to AuthorizedPayImpl and urgent individual payments
        // to a single fast pay.
        settings.put("bocom_dc_payment_model", "payment_authorized");
        JSONArray steps = pay(payment("pay", true, A, B, "深圳星河物流有限公司", "10.00"),
                salary(true, false, P1, "张三", "10.00", "individual", true, "urgent", true));
        assertEquals("AuthorizedPayImpl SUBMITED", result(steps, 0));
        // Steps alternate between submission and query for each group, so the second group's
        // submission is index 2.
        assertEquals("SingleFastPayImpl SUBMITED", result(steps, 2));
    }

    @Test
    public void companyPay() throws Exception {
        JSONArray steps = pay(payment("pay", true, A, B, "深圳星河物流有限公司", "1000.00"));
        assertEquals("CompanyPayImpl SUBMITED", result(steps, 0));
        assertEquals("CompanyQueryPayImpl SUCCESS", result(steps, 1));
        // B starts at 380000.00, so receiving 1000.00 gives 381000.00.
        assertEquals(new BigDecimal("381000.00"), balance(B).getCurrentBalance());
        // 余额不足：交易失败
        assertEquals("CompanyQueryPayImpl FAIL", result(pay(payment("pay", true, B, A, "深圳星河贸易有限公司", "999999.00")), 1));
    }

    @Test
    public void authorizedPayStaysReceived() throws Exception {
        settings.put("bocom_dc_payment_model", "payment_authorized");
        JSONArray steps = pay(payment("pay", true, A, B, "深圳星河物流有限公司", "1000.00"));
        assertEquals("AuthorizedQueryPayImpl SUBMITED", result(steps, 1));
        // The query still reports SUBMITED and B keeps 380000.00, because the payment waits for
        // online authorization.
        assertEquals(new BigDecimal("380000.00"), balance(B).getCurrentBalance());
    }

    @Test
    public void allocationPay() throws Exception {
        // useCn 资金下拨 passes the purpose check in pack. The second payment, with 货款, fails with a
        // message naming 资金上划.
        JSONArray steps = pay(payment("allocation", true, POOL, MEMBER, "星河集团华南分公司", "5000.00", "useCn", "资金下拨"));
        assertEquals("AllocationPayImpl SUBMITED", result(steps, 0));
        assertEquals("AllocationQueryPayImpl SUCCESS", result(steps, 1));
        assertTrue(error("pay", obj("paymentInfos", new Object[]{payment("allocation", true, POOL, MEMBER, "星河集团华南分公司", "5.00",
                "useCn", "货款")})).contains("资金上划"));
    }

    @Test
    public void individualPay() throws Exception {
        // The two merged salaries go in one batch and the unmerged one alone, giving four steps:
        // batch submit, batch query, single submit, single query.
        JSONArray steps = pay(salary(true, true, P1, "张三", "3000.00"), salary(true, true, P2, "李四", "2000.00"),
                salary(true, false, P2, "李四", "500.00"));
        assertEquals("IndividualPayImpl SUBMITED,SUBMITED", result(steps, 0));
        assertEquals("IndividualQueryPayImpl SUCCESS,SUCCESS", result(steps, 1));
        assertEquals("SingleIndividualPayImpl SUBMITED", result(steps, 2));
        assertEquals("IndividualQueryPayImpl SUCCESS", result(steps, 3));
        // P2 receives 2000.00 plus 500.00, so from 1200.00 it reaches 3700.00.
        assertEquals(new BigDecimal("3700.00"), balance(P2).getCurrentBalance());
    }

    @Test
    public void individualPayInTimeStaysReceived() throws Exception {
        // implClassName forces the real-time implementation instead of routing, and its result
        // query stays SUBMITED.
        JSONArray steps = pay(salary(true, true, P1, "张三", "3000.00", "implClassName",
                "kd.ebg.aqap.banks.bocom.dc.service.payment.individual.IndividualPayInTimeImpl"));
        assertEquals("IndividualPayInTimeImpl SUBMITED", result(steps, 0));
        assertEquals("IndividualQueryPayInTimeImpl SUBMITED", result(steps, 1));
    }

    @Test
    public void fastPayStaysReceived() throws Exception {
        settings.put("bocom_dc_payment_model", "payment_authorized");
        // urgent routes to FastPayImpl in authorized mode, polled with the 310207 query.
        JSONArray steps = pay(salary(true, true, P1, "张三", "3000.00", "urgent", true));
        assertEquals("FastPayImpl SUBMITED", result(steps, 0));
        assertEquals("IndividualQueryPayInTimeImpl SUBMITED", result(steps, 1));
    }

    @Test
    public void slowPayStaysReceived() throws Exception {
        settings.put("bocom_dc_payment_model", "payment_authorized");
        JSONArray steps = pay(salary(true, true, P1, "张三", "3000.00"), salary(true, false, P2, "李四", "100.00"));
        assertEquals("SlowPayImpl SUBMITED", result(steps, 0));
        assertEquals("IndividualQueryPayImpl SUBMITED", result(steps, 1));
        assertEquals("SingleSlowPayImpl SUBMITED", result(steps, 2));
        // In authorized mode neither the batch nor the single slow payment moves money, so P2
        // keeps 1200.00.
        assertEquals(new BigDecimal("1200.00"), balance(P2).getCurrentBalance());
    }

    @Test
    public void batchPayToOtherBanks() throws Exception {
        // Payees at other banks route to BatchPayImpl, or to SinglePayImpl when unmerged; both are
        // polled by BatchQueryPayImpl.
        JSONArray steps = pay(salary(false, true, "6217000010001234567", "王五", "3000.00"),
                salary(false, true, "6217000010007654321", "赵六", "2000.00"), salary(false, false, "6217000010007654321", "赵六", "1.00"));
        assertEquals("BatchPayImpl SUBMITED,SUBMITED", result(steps, 0));
        assertEquals("BatchQueryPayImpl SUCCESS,SUCCESS", result(steps, 1));
        assertEquals("SinglePayImpl SUBMITED", result(steps, 2));
        assertEquals("BatchQueryPayImpl SUCCESS", result(steps, 3));
    }

    @Test
    public void batchQueriesHandTwoIdenticalPayeesTheirOwnResults() throws Exception {
        // B needs an agreement number before it can send individual payments.
        settings.put("new_contract_no@" + B, "1234567891");
        JSONObject same = salary(true, true, P1, "张三", "200000.00", "accNo", B);
        // Two identical 200000.00 payments from B, which holds 380000.00, fit one but not both.
        // The query must therefore give each payment its own result: SUCCESS then FAIL.
        assertEquals("IndividualQueryPayImpl SUCCESS,FAIL", result(pay(same, (JSONObject) same.clone()), 1));
        JSONObject other = salary(false, true, "6217000010001234567", "王五", "100000.00", "accNo", B);
        // The other-bank batch query likewise reports separate states for identical payees.
        assertEquals("BatchQueryPayImpl SUCCESS,FAIL", result(pay(other, (JSONObject) other.clone()), 1));
    }

    @Test
    public void pay210234() throws Exception {
        // This mode submits through the base PayImpl but polls with CompanyQueryPayImpl.
        settings.put("bocom_dc_payment_model", "pay210234");
        JSONArray steps = pay(payment("pay", true, A, B, "深圳星河物流有限公司", "100.00"));
        assertEquals("PayImpl SUBMITED", result(steps, 0));
        assertEquals("CompanyQueryPayImpl SUCCESS", result(steps, 1));
        // 不拼接凭证号
        assertEquals("货款", details("detail", A, 0).get(1).getExplanation());
    }

    @Test
    public void internetBankPay() throws Exception {
        // This setting sends other-bank company payments through InternetBankPayImpl, polled with
        // AllocationQueryPayImpl. An unrecognised payee bank name fails with a clearing-bank
        // message.
        settings.put("PAYMENT_OTHER_BANK_CONFIG", "pay210224");
        JSONArray steps = pay(payment("pay", false, A, "6217000010001234567", "王五", "100.00"));
        assertEquals("InternetBankPayImpl SUBMITED", result(steps, 0));
        assertEquals("AllocationQueryPayImpl SUCCESS", result(steps, 1));
        assertTrue(error("pay", obj("paymentInfos", new Object[]{payment("pay", false, A, "6217000010001234567", "王五", "1.00",
                "incomeBankName", "某某农商银行")})).contains("清算行"));
    }

    @Test
    public void overSeaPay() throws Exception {
        // The overseas payment carries an actual amount, USD currency, payee country and SWIFT
        // code, and debits the USD account.
        JSONArray steps = pay(payment("overseapay", false, USD, "HK1234567890", "PACIFIC TRADING LTD", "100.00",
                "actualAmount", new BigDecimal("100.00"), "payCurrency", "USD", "incomeCountry", "HK", "incomeSwiftCode", "HSBCHKHH"));
        assertEquals("OverSeaPayImpl SUBMITED", result(steps, 0));
        assertEquals("QueryOverSeaPayImpl SUCCESS", result(steps, 1));
    }
}
