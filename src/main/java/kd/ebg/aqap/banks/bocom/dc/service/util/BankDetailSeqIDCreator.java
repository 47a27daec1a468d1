/*
 * Generates detail sequence IDs from Sequence.genSequence. Any candidate containing "wx" or "qq"
 * is discarded and a fresh one is drawn, and the first candidate containing neither is returned.
 */
package kd.ebg.aqap.banks.bocom.dc.service.util;

import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;

public class BankDetailSeqIDCreator implements IBankDetailSeqIDCreator {
    @Override
    public String getBankDetailSeqID() {
        while (true) {
            String bankDetailSeqId = Sequence.genSequence();
            // Lower-casing first means "WX", "qQ" and similar mixed-case forms are rejected too.
            boolean containsWxOrQq = bankDetailSeqId.toLowerCase().contains("wx") || bankDetailSeqId.toLowerCase().contains("qq");
            if (!containsWxOrQq) {
                return bankDetailSeqId;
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
