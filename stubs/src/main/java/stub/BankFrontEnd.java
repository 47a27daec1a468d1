// Stand-in for the Bank of Communications enterprise front-end machine (通讯机): an HTTP server on 127.0.0.1 with an in-memory ledger.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Answers the plug-in's XML requests (GBK, HTTP POST to "/") from an in-memory ledger loaded from a JSON file.
 * Payments change the ledger and are remembered by instruction number so that the query trades can report them.
 */
public class BankFrontEnd {

    private static final Charset GBK = Charset.forName("GBK");
    private static final DateTimeFormatter D8 = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter T6 = DateTimeFormatter.ofPattern("HHmmss");
    private static final DateTimeFormatter YM = DateTimeFormatter.ofPattern("yyyyMM");

    static final class Account { String accNo, accName, currency, type, parent, term, rate; BigDecimal balance; boolean frozen; }

    static final class Txn {
        String accNo, date, time, dc, summary, remark, oppAccNo, oppAccName, oppBank, recordNo, serialNo;
        BigDecimal amount, balanceAfter;
    }

    /** One payee line of an instruction; state 0 received, 1 success, 2 failed. */
    static final class Rec {
        String payeeAcc, payeeName, busino;
        BigDecimal amount;
        int state;
        String msg = "已接收，待网银授权";
    }

    static final class Instr {
        String trCode, no, bizId, payer, date, time;
        final List<Rec> recs = new ArrayList<>();
    }

    /** A request the stand-in cannot serve: answered with an error head. */
    static final class Refusal extends RuntimeException {
        final String code;
        Refusal(String code, String msg) { super(msg); this.code = code; }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Txn> txns = new ArrayList<>();
    private final Map<String, Instr> instrs = new LinkedHashMap<>();
    private final Map<String, Instr> byBizId = new HashMap<>();
    private final Map<String, String> replies = new HashMap<>();
    private HttpServer server;
    private int seq;

    public static BankFrontEnd start(int port, String ledgerPath) throws IOException {
        BankFrontEnd fe = new BankFrontEnd();
        fe.load(ledgerPath);
        fe.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        fe.server.createContext("/", fe::handle);
        fe.server.start();
        return fe;
    }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String ledger = args.length > 1 ? args[1] : "stubs/ledger.json";
        BankFrontEnd fe = start(port, ledger);
        System.out.println("BOCOM front-end stand-in listening on 127.0.0.1:" + fe.getPort());
    }

    // ---------------------------------------------------------------- ledger

    private void load(String path) throws IOException {
        JSONObject root = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        JSONArray accs = root.getJSONArray("accounts");
        for (int i = 0; accs != null && i < accs.size(); i++) {
            JSONObject o = accs.getJSONObject(i);
            Account a = new Account();
            a.accNo = o.getString("accNo");
            a.accName = str(o, "accName", "");
            a.currency = str(o, "currency", "CNY");
            a.balance = o.getBigDecimal("balance").setScale(2, RoundingMode.HALF_UP);
            a.frozen = o.getBooleanValue("frozen");
            a.type = str(o, "type", "company");
            a.parent = str(o, "parent", "");
            a.term = str(o, "term", "");
            a.rate = str(o, "rate", "");
            accounts.put(a.accNo, a);
        }
        JSONArray ts = root.getJSONArray("transactions");
        LocalDate today = LocalDate.now();
        for (int i = 0; ts != null && i < ts.size(); i++) {
            JSONObject o = ts.getJSONObject(i);
            Txn t = new Txn();
            t.accNo = o.getString("accNo");
            if (!accounts.containsKey(t.accNo)) throw new IllegalArgumentException("ledger transaction for unknown account " + t.accNo);
            t.date = o.containsKey("daysAgo") ? today.minusDays(o.getIntValue("daysAgo")).format(D8) : o.getString("date");
            t.time = str(o, "time", "090000");
            t.dc = o.getString("dc").toUpperCase();
            t.amount = o.getBigDecimal("amount").setScale(2, RoundingMode.HALF_UP);
            t.summary = str(o, "summary", "");
            t.remark = str(o, "remark", "");
            t.oppAccNo = str(o, "oppAccNo", "");
            t.oppAccName = str(o, "oppAccName", "");
            t.oppBank = str(o, "oppBank", "");
            t.recordNo = str(o, "recordNo", String.format("R%07d", ++seq));
            t.serialNo = String.format("S%s%06d", t.date, ++seq);
            txns.add(t);
        }
        txns.sort((x, y) -> (x.date + x.time).compareTo(y.date + y.time));
        // The ledger's balances are today's: walk back to give each transaction its balance after.
        Map<String, BigDecimal> running = new HashMap<>();
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn t = txns.get(i);
            BigDecimal after = running.containsKey(t.accNo) ? running.get(t.accNo) : accounts.get(t.accNo).balance;
            t.balanceAfter = after;
            running.put(t.accNo, after.subtract(effect(t)));
        }
    }

    private static BigDecimal effect(Txn t) {
        return "C".equals(t.dc) ? t.amount : t.amount.negate();
    }

    /** End-of-day balance: today's balance less the effect of the transactions dated after that day. */
    private BigDecimal balanceAt(Account a, String date) {
        BigDecimal b = a.balance;
        for (Txn t : txns) {
            if (t.accNo.equals(a.accNo) && t.date.compareTo(date) > 0) b = b.subtract(effect(t));
        }
        return b;
    }

    private Account account(String accNo) {
        Account a = accounts.get(accNo);
        if (a == null) throw new Refusal("E001", "账户不存在：" + accNo);
        return a;
    }

    private Account member(Element b) {
        Account m = account(need(b, "mbr-acno"));
        if (!"member".equals(m.type)) throw new Refusal("E001", "该账户不是现金池成员账户：" + m.accNo);
        String man = text(b, "man-acno");
        if (!man.isEmpty() && !man.equals(m.parent)) throw new Refusal("E001", "上级账号" + man + "与成员账户" + m.accNo + "不符");
        return m;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"/".equals(ex.getRequestURI().getPath()) || !"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                ex.sendResponseHeaders("/".equals(ex.getRequestURI().getPath()) ? 405 : 404, -1);
                return;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            }
            byte[] out = answer(new String(buf.toByteArray(), GBK)).getBytes(GBK);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=GBK");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } finally {
            ex.close();
        }
    }

    /** One request in, one answer out (both XML text). */
    synchronized String answer(String xml) {
        String trCode = "";
        String reqNo = "";
        Element ap = new Element("ap");
        try {
            SAXBuilder sax = new SAXBuilder();
            sax.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element req = sax.build(new StringReader(xml.trim())).getRootElement();
            Element head = req.getChild("head");
            if (head == null) throw new Refusal("E007", "报文缺少head");
            trCode = text(head, "tr_code");
            reqNo = text(head, "req_no");
            List<Element> bodies = req.getChildren("body");
            Element body = bodies.isEmpty() ? new Element("body") : bodies.get(0);
            Element out = new Element("body");
            dispatch(trCode, bodies, body, out);
            ap.addContent(head(trCode, reqNo, "0000", "交易成功"));
            ap.addContent(out);
        } catch (Refusal r) {
            ap.addContent(head(trCode, reqNo, r.code, r.getMessage()));
            ap.addContent(new Element("body"));
        } catch (JDOMException | IOException e) {
            ap.addContent(head(trCode, reqNo, "E007", "报文格式错误：" + e.getMessage()));
            ap.addContent(new Element("body"));
        } catch (RuntimeException e) {
            ap.addContent(head(trCode, reqNo, "E999", "通讯机处理异常：" + e));
            ap.addContent(new Element("body"));
        }
        return new XMLOutputter(Format.getCompactFormat().setEncoding("GBK")).outputString(ap);
    }

    private Element head(String trCode, String reqNo, String code, String info) {
        boolean ok = "0000".equals(code);
        LocalDateTime now = LocalDateTime.now();
        Element h = new Element("head");
        add(h, "tr_code", trCode);
        add(h, "serial_no", String.format("FE%s%06d", now.format(D8), ++seq));
        add(h, "ans_no", reqNo);
        add(h, "tr_acdt", now.format(D8));
        add(h, "tr_time", now.format(T6));
        add(h, "ans_code", ok ? "0" : "1");
        add(h, "ans_info", ok ? "处理成功" : "处理失败");
        add(h, "particular_code", code);
        add(h, "particular_info", info);
        return h;
    }

    private void dispatch(String code, List<Element> bodies, Element b, Element out) {
        String today = LocalDate.now().format(D8);
        switch (code) {
            case "310101": balances(bodies, out); break;
            case "310103": pool(account(need(b, "acno")), out); break;
            case "585046": pool(member(b), out); break;
            case "410101": fixed(account(need(b, "acno")), out); break;
            case "310105": deposit(bodies, out); break;
            case "310106": hisBalance(b, out); break;
            case "310201": details(account(need(b, "acno")), today, today, out); break;
            case "310301": details(account(need(b, "acno")), date(b, "start_date"), range(date(b, "start_date"), date(b, "end_date")), out); break;
            case "585047": details(member(b), date(b, "start_date"), range(date(b, "start_date"), date(b, "end_date")), out); break;
            case "999008": statements(b, out); break;
            case "999007": statement(b, out); break;
            case "999009": confirm(b); break;
            case "210201": case "210202": case "210205": case "210224": case "210234": single(code, b); break;
            case "210250": overseas(b, out); break;
            case "330003": case "330009": case "330010": batch330(code, b); break;
            case "210229": batch210229(b); break;
            case "310204": query310204(b, out); break;
            case "310200": case "310207": query3102(b, out); break;
            case "210230": query210230(b, out); break;
            case "210252": query210252(b, out); break;
            default: throw new Refusal("E006", "不支持的交易码：" + code);
        }
    }

    // ---------------------------------------------------------------- balances

    private void balances(List<Element> bodies, Element out) {
        List<String> accNos = children(bodies, "acno");
        if (accNos.isEmpty()) throw new Refusal("E007", "缺少字段acno");
        if (accNos.size() > 50) throw new Refusal("E008", "单次查询账号不能超过50个");
        String yesterday = LocalDate.now().minusDays(1).format(D8);
        List<String[]> rows = new ArrayList<>();
        for (String no : accNos) {
            Account a = accounts.get(no);
            String i = String.valueOf(rows.size() + 1);
            if (a == null) {
                rows.add(new String[]{i, no, "", "0.00", "0.00", "", "0.00", "0", "账户不存在", "E001"});
            } else {
                rows.add(new String[]{i, no, a.currency, money(a.balance), money(available(a)), a.accName,
                        money(balanceAt(a, yesterday)), a.frozen ? "1" : "0", "查询成功", "0"});
            }
        }
        table(out, new String[]{"序号", "账号", "币种", "余额", "可用余额", "户名", "上日余额", "冻结标志", "返回信息", "返回码"}, rows);
    }

    private static BigDecimal available(Account a) {
        return a.frozen ? BigDecimal.ZERO : a.balance;
    }

    private void pool(Account a, Element out) {
        LocalDate today = LocalDate.now();
        boolean inPool = "pool".equals(a.type) || "member".equals(a.type);
        String[] row = {a.accNo, a.currency, a.accName, today.format(D8), money(a.balance), money(a.balance),
                money(balanceAt(a, today.minusDays(1).format(D8))), a.parent.isEmpty() ? a.accNo : a.parent, a.type,
                money(available(a)), inPool ? "" : "该账户不是现金池账户", inPool ? "0" : "1"};
        table(out, new String[]{"账号", "币种", "户名", "日期", "头寸余额", "账户余额", "上日余额", "上级账号", "账户类型", "可用余额", "错误信息", "成功标志"},
                Collections.singletonList(row));
    }

    private void fixed(Account a, Element out) {
        String[] row = {a.accNo, a.currency, a.accName, a.term.isEmpty() ? "-" : a.term, a.rate.isEmpty() ? "0.00" : a.rate,
                money(a.balance), money(available(a)), a.frozen ? "1" : "0"};
        table(out, new String[]{"账号", "币种", "户名", "存期", "利率", "余额", "可用余额", "冻结标志"}, Collections.singletonList(row));
    }

    private void deposit(List<Element> bodies, Element out) {
        List<String[]> rows = new ArrayList<>();
        for (String no : children(bodies, "acno")) {
            Account a = accounts.get(no);
            rows.add(a == null ? new String[]{no, "", "0.00", "", "0.00", "账户不存在", "E001"}
                    : new String[]{no, a.currency, money(available(a)), a.accName, money(a.balance), "查询成功", "0"});
        }
        table(out, new String[]{"账号", "币种", "上存可领取金额", "户名", "余额", "返回信息", "返回码"}, rows);
    }

    private void hisBalance(Element b, Element out) {
        Account a = account(need(b, "accNo"));
        if ("fixed".equals(a.type)) throw new Refusal("E008", "定期账户不支持历史余额查询");
        String from = date(b, "beginDate");
        String to = range(from, date(b, "endDate"));
        List<String[]> rows = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (LocalDate d = LocalDate.parse(from, D8); !d.isAfter(LocalDate.parse(to, D8)) && !d.isAfter(today); d = d.plusDays(1)) {
            String bal = money(balanceAt(a, d.format(D8)));
            rows.add(new String[]{String.valueOf(rows.size() + 1), a.accNo, a.accName, a.type, a.currency, d.format(D8), bal, bal});
        }
        table(out, new String[]{"序号", "账号", "户名", "账户类型", "币种", "日期", "日终余额", "可用余额"}, rows);
    }

    // ---------------------------------------------------------------- details and statements

    private void details(Account a, String from, String to, Element out) {
        List<String[]> rows = new ArrayList<>();
        for (Txn t : txns) {
            if (t.accNo.equals(a.accNo) && t.date.compareTo(from) >= 0 && t.date.compareTo(to) <= 0) {
                String remark2 = t.remark.isEmpty() ? t.summary : t.remark;
                rows.add(new String[]{String.valueOf(rows.size() + 1), t.date, t.time, t.summary, t.recordNo, t.serialNo,
                        a.accNo, a.accName, t.dc, a.currency, money(t.amount), money(t.balanceAfter), "", t.oppAccNo,
                        t.oppAccName, "", "", t.oppBank, "", "", "", "", "", remark2.isEmpty() ? "-" : remark2});
            }
        }
        table(out, new String[]{"序号", "交易日期", "交易时间", "摘要", "记录号", "流水号", "账号", "户名", "借贷标志", "币种", "发生额", "余额",
                "凭证号", "对方账号", "对方户名", "对方币种", "对方行号", "对方行名", "网点号", "柜员号", "渠道", "用途", "备注1", "备注2"}, rows);
    }

    private static String stmtNo(Account a, YearMonth m) {
        return "ST" + m.format(YM) + a.accNo.substring(Math.max(0, a.accNo.length() - 8));
    }

    /** Issue date of a month's statement: the month's last day, or today for the running month. */
    private static String issueDate(YearMonth m) {
        LocalDate end = m.atEndOfMonth();
        LocalDate today = LocalDate.now();
        return (end.isAfter(today) ? today : end).format(D8);
    }

    private YearMonth stmtMonth(Account a, String no) {
        if (no.length() >= 8 && no.startsWith("ST")) {
            try {
                YearMonth m = YearMonth.parse(no.substring(2, 8), YM);
                if (!m.isAfter(YearMonth.now()) && no.equals(stmtNo(a, m))) return m;
            } catch (DateTimeParseException ignored) {
                // falls through to the refusal
            }
        }
        throw new Refusal("E004", "对账单不存在：" + no);
    }

    private void statements(Element b, Element out) {
        Account a = account(need(b, "accNo"));
        YearMonth from = YearMonth.from(LocalDate.parse(date(b, "startDt"), D8));
        YearMonth to = YearMonth.from(LocalDate.parse(range(date(b, "startDt"), date(b, "endDt")), D8));
        Element list = add(out, "resultList", null);
        for (YearMonth m = from; !m.isAfter(to) && !m.isAfter(YearMonth.now()); m = m.plusMonths(1)) {
            Element r = add(list, "Record", null);
            add(r, "AcctNo", a.accNo);
            add(r, "StmtNo", stmtNo(a, m));
            add(r, "IssueDate", issueDate(m));
            add(r, "status", replies.containsKey(stmtNo(a, m)) ? "2" : "1");
        }
        if (list.getChildren().isEmpty()) throw new Refusal("E004", "查询期间内无对账单");
    }

    private void statement(Element b, Element out) {
        Account a = account(need(b, "AcctNo"));
        YearMonth m = stmtMonth(a, need(b, "StmtNo"));
        Element r = add(add(out, "resultList", null), "Record", null);
        add(r, "accountNo", a.accNo);
        add(r, "accountName", a.accName);
        add(r, "creationDate", issueDate(m));
        add(r, "smNo", stmtNo(a, m));
        add(r, "amt", money(balanceAt(a, issueDate(m))));
        add(r, "currency", a.currency);
    }

    private void confirm(Element b) {
        Account a = account(need(b, "AcctId"));
        YearMonth m = stmtMonth(a, need(b, "StmtId"));
        String reply = need(b, "ReplyInd");
        if (!Arrays.asList("1", "2", "3").contains(reply)) throw new Refusal("E007", "ReplyInd取值错误：" + reply);
        if ("1".equals(reply)) {
            BigDecimal stated = balanceAt(a, issueDate(m));
            BigDecimal told = decimal(text(b, "DiaryPaperBal"));
            if (told == null || told.compareTo(stated) != 0) {
                throw new Refusal("E005", "余额不符：对账单余额" + money(stated) + "，企业余额" + text(b, "DiaryPaperBal"));
            }
        }
        replies.put(stmtNo(a, m), reply);
    }

    // ---------------------------------------------------------------- payments

    /** The instruction number of a new instruction: present and not used before. */
    private String newNo(Element b, String field) {
        String no = need(b, field);
        if (instrs.containsKey(no)) throw new Refusal("E002", "指令号重复：" + no);
        return no;
    }

    private static Instr instr(String code, String no, String payer) {
        Instr in = new Instr();
        LocalDateTime now = LocalDateTime.now();
        in.trCode = code; in.no = no; in.payer = payer; in.date = now.format(D8); in.time = now.format(T6);
        return in;
    }

    private static Rec rec(String acc, String name, String amt, String busino) {
        Rec r = new Rec();
        r.payeeAcc = acc; r.payeeName = name; r.busino = busino; r.amount = decimal(amt);
        if (acc.isEmpty()) throw new Refusal("E007", "收款账号不能为空");
        if (r.amount == null || r.amount.signum() <= 0 || r.amount.stripTrailingZeros().scale() > 2) {
            throw new Refusal("E007", "金额格式错误：" + amt);
        }
        r.amount = r.amount.setScale(2, RoundingMode.HALF_UP);
        return r;
    }

    private void store(Instr in) {
        instrs.put(in.no, in);
        if (in.bizId != null) byBizId.put(in.bizId, in);
    }

    private void single(String code, Element b) {
        String no = newNo(b, "cert_no");
        Instr in = instr(code, no, text(b, "pay_acno"));
        Rec r = rec(text(b, "rcv_acno"), text(b, "rcv_acname"), text(b, "amt"), no);
        in.recs.add(r);
        if (!"210205".equals(code)) {  // 210205 waits for authorization in e-banking
            String text = text(b, "summary");
            if ("210224".equals(code) && text.isEmpty()) text = text(b, "purpose");
            String payerRemark = "210234".equals(code) ? text : no + "#" + text;
            settle(in, r, "210224".equals(code) ? "跨行转账" : "转账", payerRemark, text, text(b, "cur_code"), text(b, "rcv_bank_name"));
        }
        store(in);
    }

    private void overseas(Element b, Element out) {
        String no = newNo(b, "certNo");
        Instr in = instr("210250", no, text(b, "outAcct"));
        String amt = text(b, "payAmt").isEmpty() ? text(b, "pyrInstructAmt") : text(b, "payAmt");
        Rec r = rec(text(b, "pyeAcct"), text(b, "pyeName"), amt, no);
        in.recs.add(r);
        in.bizId = String.format("BIZ%s%06d", in.date, ++seq);
        String text = text(b, "sedtorecInf").isEmpty() ? text(b, "remitNote") : text(b, "sedtorecInf");
        String ccy = text(b, "remitCcy").isEmpty() ? text(b, "payCcy") : text(b, "remitCcy");
        String bank = text(b, "pyeOpenAcctBkName").isEmpty() ? text(b, "pyeOpenAcctBkSwift") : text(b, "pyeOpenAcctBkName");
        settle(in, r, "汇出汇款", text, text, ccy, bank);
        store(in);
        add(out, "bizId", in.bizId);
    }

    private void batch330(String code, Element b) {
        String no = newNo(b, "cert_no");
        Instr in = instr(code, no, text(b, "pay_acno"));
        Element tran = b.getChild("tran");
        for (Element rcd : tran == null ? new ArrayList<Element>() : tran.getChildren("rcd")) {
            in.recs.add(rec(text(rcd, "card_no"), text(rcd, "acname"), text(rcd, "amt"), text(rcd, "busino")));
        }
        checkTotals(in, text(b, "sum"), text(b, "sum_amt"));
        if ("330003".equals(code)) {  // 330009 and 330010 wait for authorization in e-banking
            String summary = text(b, "summary");
            for (Rec r : in.recs) settle(in, r, "代发", summary, summary, "", "交通银行");
        }
        store(in);
    }

    private void batch210229(Element b) {
        String no = newNo(b, "dealNo");
        Instr in = instr("210229", no, text(b, "payAccNo"));
        List<String> accs = pieces(text(b, "recAccNo"));
        List<String> names = pieces(text(b, "recAccName"));
        List<String> amts = pieces(text(b, "tranAmt"));
        List<String> rems = pieces(text(b, "rem"));
        if (names.size() != accs.size() || amts.size() != accs.size()) throw new Refusal("E007", "收款账号、户名、金额的笔数不一致");
        for (int i = 0; i < accs.size(); i++) in.recs.add(rec(accs.get(i), names.get(i), amts.get(i), no + "-" + (i + 1)));
        checkTotals(in, text(b, "totalNum"), text(b, "totalAmt"));
        String summary = text(b, "summary");
        for (int i = 0; i < in.recs.size(); i++) {
            String text = summary.isEmpty() && i < rems.size() ? rems.get(i) : summary;
            settle(in, in.recs.get(i), "代发", text, text, "", "");
        }
        store(in);
    }

    private static List<String> pieces(String s) {
        List<String> l = new ArrayList<>(Arrays.asList(s.split("\\|", -1)));
        if (!l.isEmpty() && l.get(l.size() - 1).isEmpty()) l.remove(l.size() - 1);
        return l;
    }

    private static void checkTotals(Instr in, String count, String total) {
        if (in.recs.isEmpty()) throw new Refusal("E007", "批量指令无明细记录");
        BigDecimal sum = BigDecimal.ZERO;
        for (Rec r : in.recs) sum = sum.add(r.amount);
        if (!count.isEmpty() && !count.equals(String.valueOf(in.recs.size()))) {
            throw new Refusal("E007", "总笔数" + count + "与明细笔数" + in.recs.size() + "不符");
        }
        BigDecimal t = decimal(total);
        if (!total.isEmpty() && (t == null || t.compareTo(sum) != 0)) {
            throw new Refusal("E007", "总金额" + total + "与明细合计" + money(sum) + "不符");
        }
    }

    /** Moves one record's money: debit the payer, credit the payee where it is in the ledger; or marks it failed. */
    private void settle(Instr in, Rec r, String useCn, String payerRemark, String payeeRemark, String ccy, String oppBank) {
        Account payer = accounts.get(in.payer);
        Account payee = accounts.get(r.payeeAcc);
        String fail = payer == null ? "付款账户不存在"
                : payer.frozen ? "付款账户已冻结"
                : !ccy.isEmpty() && !currency(ccy).equals(currency(payer.currency)) ? "币种不符：付款账户币种" + payer.currency + "，指令币种" + ccy
                : payee == payer ? "收付款账户相同"
                : payee != null && payee.frozen ? "收款账户已冻结"
                : payee != null && !currency(payee.currency).equals(currency(payer.currency)) ? "收款账户币种不符"
                : payer.balance.compareTo(r.amount) < 0 ? "余额不足" : null;
        if (fail != null) {
            r.state = 2;
            r.msg = fail;
            return;
        }
        String serial = String.format("S%s%06d", in.date, ++seq);
        payer.balance = payer.balance.subtract(r.amount);
        post(payer, "D", r.amount, useCn, payerRemark, r.payeeAcc, r.payeeName,
                oppBank.isEmpty() && payee != null ? "交通银行" : oppBank, serial, in);
        if (payee != null) {
            payee.balance = payee.balance.add(r.amount);
            post(payee, "C", r.amount, useCn, payeeRemark, payer.accNo, payer.accName, "交通银行", serial, in);
        }
        r.state = 1;
        r.msg = "交易成功";
    }

    private void post(Account a, String dc, BigDecimal amount, String useCn, String remark, String oppAcc, String oppName,
                      String oppBank, String serial, Instr in) {
        Txn t = new Txn();
        t.accNo = a.accNo; t.date = in.date; t.time = in.time; t.dc = dc; t.amount = amount; t.balanceAfter = a.balance;
        t.summary = useCn; t.remark = remark; t.oppAccNo = oppAcc; t.oppAccName = oppName; t.oppBank = oppBank;
        t.recordNo = String.format("R%07d", ++seq);
        t.serialNo = serial;
        txns.add(t);
    }

    // ---------------------------------------------------------------- payment queries

    private Instr known(String no) {
        Instr in = instrs.get(no);
        if (in == null) throw new Refusal("E003", "指令不存在：" + no);
        return in;
    }

    /** 0 received (not processed), 1 all succeeded, 2 all failed, 3 partly. */
    private static int overall(Instr in) {
        int ok = 0;
        int failed = 0;
        for (Rec r : in.recs) {
            if (r.state == 0) return 0;
            ok += r.state == 1 ? 1 : 0;
            failed += r.state == 2 ? 1 : 0;
        }
        return failed == 0 ? 1 : ok == 0 ? 2 : 3;
    }

    private static String firstFailure(Instr in) {
        for (Rec r : in.recs) {
            if (r.state == 2) return r.msg;
        }
        return "";
    }

    private void query310204(Element b, Element out) {
        String no = need(b, "ogl_serial_no");
        Instr in = instrs.get(no);
        add(out, "ogl_serial_no", no);
        if (in == null) {
            add(out, "stat", "4");
            add(out, "err_msg", "记录不存在");
            return;
        }
        int s = overall(in);
        add(out, "stat", String.valueOf(s));
        add(out, "err_msg", s == 0 ? in.recs.get(0).msg : s == 1 ? "交易成功" : s == 2 ? firstFailure(in) : "部分成功：" + firstFailure(in));
    }

    private void query3102(Element b, Element out) {
        Instr in = known(need(b, "ogl_serial_no"));
        List<String[]> rows = new ArrayList<>();
        Account payer = accounts.get(in.payer);
        for (Rec r : in.recs) {
            rows.add(new String[]{String.valueOf(rows.size() + 1), in.no, in.payer, payer == null ? "" : payer.accName,
                    payer == null ? "" : payer.currency, in.date, in.time, in.trCode, "", money(r.amount), r.payeeAcc,
                    r.payeeName, r.state == 1 ? "F" : r.state == 2 ? "E" : "0", r.msg, r.busino});
        }
        table(out, new String[]{"序号", "指令号", "付款账号", "付款户名", "币种", "提交日期", "提交时间", "交易码", "备用", "金额", "收款账号",
                "收款户名", "处理状态", "返回信息", "企业流水号"}, rows);
    }

    private void query210230(Element b, Element out) {
        Instr in = known(need(b, "dealNo"));
        List<String[]> rows = new ArrayList<>();
        for (Rec r : in.recs) {
            rows.add(new String[]{r.payeeAcc, r.payeeName, money(r.amount), r.state == 1 ? "3" : r.state == 2 ? "4" : "1", r.msg, r.busino});
        }
        table(out, "fieldNum", "recordNum", "serialRecord",
                new String[]{"收款账号", "收款户名", "金额", "状态", "返回信息", "明细编号"}, rows);
        add(out, "batStt", overall(in) == 0 ? "1" : "7");
    }

    private void query210252(Element b, Element out) {
        String bizId = text(b, "bizId");
        Instr in = bizId.isEmpty() ? known(need(b, "certNo")) : byBizId.get(bizId);
        if (in == null) throw new Refusal("E003", "汇款业务不存在：" + bizId);
        int s = overall(in);
        add(out, "bizId", in.bizId == null ? "" : in.bizId);
        add(out, "certNo", in.no);
        add(out, "eBkEndSts", s == 0 ? "2" : s == 1 ? "3" : "4");
        add(out, "eBkRejectReason", s == 2 || s == 3 ? firstFailure(in) : "");
    }

    // ---------------------------------------------------------------- helpers

    /** field_num / record_num / serial_record: a header row, then the rows, every cell joined by '|'. */
    private static void table(Element out, String[] header, List<String[]> rows) {
        table(out, "field_num", "record_num", "serial_record", header, rows);
    }

    private static void table(Element out, String f, String r, String s, String[] header, List<String[]> rows) {
        List<String> cells = new ArrayList<>(Arrays.asList(header));
        for (String[] row : rows) {
            if (row.length != header.length) {
                throw new IllegalStateException("row of " + row.length + " fields, header of " + header.length);
            }
            for (String c : row) cells.add(c == null ? "" : c.replace('|', '/'));
        }
        add(out, f, String.valueOf(header.length));
        add(out, r, String.valueOf(rows.size()));
        add(out, s, String.join("|", cells));
    }

    private static List<String> children(List<Element> bodies, String name) {
        List<String> l = new ArrayList<>();
        for (Element b : bodies) {
            for (Element c : b.getChildren(name)) {
                if (!c.getTextTrim().isEmpty()) l.add(c.getTextTrim());
            }
        }
        return l;
    }

    private static Element add(Element parent, String name, String text) {
        Element e = new Element(name);
        if (text != null) e.setText(text);
        parent.addContent(e);
        return e;
    }

    private static String text(Element e, String name) {
        String t = e == null ? null : e.getChildTextTrim(name);
        return t == null ? "" : t;
    }

    private static String need(Element e, String name) {
        String t = text(e, name);
        if (t.isEmpty()) throw new Refusal("E007", "缺少字段" + name);
        return t;
    }

    private static String date(Element e, String name) {
        String t = need(e, name);
        try {
            return LocalDate.parse(t, D8).format(D8);
        } catch (DateTimeParseException ex) {
            throw new Refusal("E007", "日期格式错误：" + name + "=" + t);
        }
    }

    /** The end date of a range, refused when it lies before the start. */
    private static String range(String from, String to) {
        if (from.compareTo(to) > 0) throw new Refusal("E007", "起始日期" + from + "晚于结束日期" + to);
        return to;
    }

    private static BigDecimal decimal(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String currency(String c) {
        String u = c.trim().toUpperCase();
        return "RMB".equals(u) || "156".equals(u) || "01".equals(u) ? "CNY" : u;
    }

    private static String str(JSONObject o, String key, String dflt) {
        String s = o.getString(key);
        return s == null || s.isEmpty() ? dflt : s;
    }
}
