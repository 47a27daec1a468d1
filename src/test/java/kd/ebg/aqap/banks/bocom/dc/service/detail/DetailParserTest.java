/*
 * Feeds hand-built bank answers to the history detail parser and checks the DetailInfo fields it
 * produces. Before each test, setUp resets settings and installs a GBK, BOCOM_DC context and the
 * bank's default detail-number rule. Answers hold pipe-separated cells, 24 header cells followed
 * by 24 per row, with the answer code and row count in the XML around them.
 */
package kd.ebg.aqap.banks.bocom.dc.service.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.ebg.aqap.banks.bocom.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.bocom.dc.BocomDcMetaDataImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.Before;
import org.junit.Test;

public class DetailParserTest {

    @Before
    public void setUp() {
        PropertyConfigItem.clearValues();
        new BankBusinessConfig().getAllPropertyConfigItems();
        EBContext ctx = new EBContext();
        ctx.setCharset("GBK");
        ctx.setBankVersionID("BOCOM_DC");
        ctx.setCustomID("demo");
        EBContext.setContext(ctx);
        MatchRule.getInstance().setDetailNoRule(new BocomDcMetaDataImpl().getDetailNoRule().get("default"));
    }

    private static String row(String recordNo, String dc, String currency, String amount, String remarks) {
        // Only positions 1 to 6, 8 to 11 and 23 are filled; the rest stay empty so each row still
        // has exactly 24 cells.
        String[] f = new String[24];
        Arrays.fill(f, "");
        f[1] = "20240105";
        f[2] = "101500";
        f[3] = "转账";
        f[4] = recordNo;
        f[5] = "F" + recordNo;
        f[6] = "310066726018010123456";
        f[8] = dc;
        f[9] = currency;
        f[10] = amount;
        f[11] = "900.00";
        f[23] = remarks;
        return String.join("|", f);
    }

    private static String answer(String code, String... rows) {
        // Each row is appended after a pipe, so serial_record is one flat pipe list that field_num
        // 24 cuts into records.
        StringBuilder rec = new StringBuilder(String.join("|", Collections.nCopies(24, "h")));
        for (String r : rows) {
            rec.append('|').append(r);
        }
        return "<ap><head><particular_code>" + code + "</particular_code><ans_info>ok</ans_info></head><body>"
                + "<field_num>24</field_num><record_num>" + rows.length + "</record_num><serial_record>"
                + rec + "</serial_record></body></ap>";
    }

    private static List<DetailInfo> parse(String... rows) {
        BankDetailRequest request = new BankDetailRequest();
        request.setBankCurrency("CNY");
        return DetailParser.parseHisDetail(request, answer("0000", rows));
    }

    private static DetailInfo one(String recordNo, String dc, String remarks) {
        return parse(row(recordNo, dc, "CNY", "100.00", remarks)).get(0);
    }

    @Test
    public void explanationAndKdFlag() {
        // With explanation trimming on by default, a remark with # keeps only the text after it.
        assertEquals("货款", one("0001", "C", "ABC#货款").getExplanation());

        // For a debit, the part after # splits into KdFlag P001 and explanation 货款.
        DetailInfo d = one("0001", "D", "cert#" + BizNoUtil.cont("P001", "货款"));
        assertEquals("P001", d.getKdFlag());
        assertEquals("货款", d.getExplanation());

        // The flag is also found after the 代发其他款项- prefix.
        assertEquals("P002", one("0001", "D", "代发其他款项-" + BizNoUtil.cont("P002", "工资")).getKdFlag());

        // This credit's flagged remark gives no KdFlag, yet the explanation is still cleaned to
        // 退款.
        d = one("0001", "C", BizNoUtil.cont("P003", "退款"));
        assertNull(d.getKdFlag());
        assertEquals("退款", d.getExplanation());

        PropertyConfigItem.setValue("bocom_dc_isSubExplanation", "false");
        assertEquals("ABC#货款", one("0001", "C", "ABC#货款").getExplanation());
    }

    @Test
    public void transType() {
        // Record numbers starting STFS give an upward type on credit and downward on debit. Those
        // starting G give upward on credit and no type on debit.
        assertEquals("autotransup", one("STFS0001", "C", "").getTransType());
        assertEquals("autotransdown", one("STFS0001", "D", "").getTransType());
        assertEquals("autotransup", one("G0000001", "C", "").getTransType());
        assertNull(one("G0000001", "D", "").getTransType());
    }

    @Test
    public void rowsAndReceiptNumbers() {
        // The USD row is dropped for a CNY request. Both rows with record number 0002 are kept,
        // and the second gets the first receipt number plus -0001.
        List<DetailInfo> list = parse(row("0001", "C", "USD", "5.00", ""),
                row("0002", "C", "CNY", "100.00", "a"), row("0002", "C", "CNY", "100.00", "b"));
        assertEquals(2, list.size());
        assertEquals("0002", list.get(0).getBankDetailNo());
        assertEquals(list.get(0).getReceiptNo() + "-0001", list.get(1).getReceiptNo());
    }

    @Test
    public void badAnswersRaise() {
        // An unknown debit/credit flag X, an empty amount, and an answer code other than 0000 each
        // raise EBServiceException.
        assertThrows(EBServiceException.class, () -> parse(row("0001", "X", "CNY", "1.00", "")));
        assertThrows(EBServiceException.class, () -> parse(row("0001", "D", "CNY", "", "")));
        BankDetailRequest request = new BankDetailRequest();
        request.setBankCurrency("CNY");
        assertThrows(EBServiceException.class,
                () -> DetailParser.parseHisDetail(request, answer("E001", row("0001", "C", "CNY", "1.00", ""))));
    }
}
