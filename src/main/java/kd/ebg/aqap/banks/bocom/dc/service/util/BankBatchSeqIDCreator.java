/*
 * Generates batch sequence IDs from Sequence.gen16Sequence. Any candidate containing "wx" or "qq"
 * is discarded and a fresh one is drawn, and the first candidate containing neither is returned.
 */
package kd.ebg.aqap.banks.bocom.dc.service.util;

import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;

public class BankBatchSeqIDCreator implements IBankBatchSeqIDCreator {
    @Override
    public String getBankBatchSeqID() {
        while (true) {
            String bankBatchSeqId = Sequence.gen16Sequence();
            // Lower-casing first means "WX", "Wx", "QQ" and similar also count as matches.
            boolean containsWxOrQq = bankBatchSeqId.toLowerCase().contains("wx") || bankBatchSeqId.toLowerCase().contains("qq");
            if (!containsWxOrQq) {
                return bankBatchSeqId;
            }
        }
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
