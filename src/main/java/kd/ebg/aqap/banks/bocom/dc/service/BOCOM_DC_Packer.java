/*
 * Builds the common "ap" XML request envelope that the bank's direct-connect requests share. Both
 * methods create a root with a "head" element and fill it with the trade code, the corp_no and
 * user_no bank parameters, a fresh request number, and the current date and time. Callers then add
 * their own "body" children to the returned root and serialize it.
 */
package kd.ebg.aqap.banks.bocom.dc.service;

import java.util.Date;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.datetime.DateUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BOCOM_DC_Packer {

    /**
     * Single-transaction header. The atom_tr_count element is fixed at "1", so this suits requests
     * that carry one body, such as the payment status query.
     */
    public static Element packRoot(String tradeCode) {
        Element root = JDomUtils.createRoot("ap");
        /*
         * 报文包头
         */
        Element head = JDomUtils.addChild(root, "head");
        JDomUtils.addChild(head, "tr_code", tradeCode);
        JDomUtils.addChild(head, "corp_no", RequestContextUtils.getBankParameterValue("corp_no"));
        JDomUtils.addChild(head, "user_no", RequestContextUtils.getBankParameterValue("user_no"));
        // Each call takes a new value from Sequence.genSequence(), so two roots built in one flow
        // carry different req_no values.
        JDomUtils.addChild(head, "req_no", Sequence.genSequence());
        JDomUtils.addChild(head, "tr_acdt", DateUtil.formatDate(new Date()));
        JDomUtils.addChild(head, "tr_time", DateUtil.formatTime(new Date()));
        JDomUtils.addChild(head, "atom_tr_count", "1");
        JDomUtils.addChild(head, "channel", "0");
        JDomUtils.addChild(head, "reserved", "");
        return root;
    }


    /**
     * Same header as the single-argument overload, except atom_tr_count carries the caller's
     * count. For example, count 3 gives "3"; balance queries pass the number of account bodies
     * they add.
     */
    public static Element packRoot(String tradeCode, int count) {
        Element root = JDomUtils.createRoot("ap");
        /*
         * 报文包头
         */
        Element head = JDomUtils.addChild(root, "head");
        JDomUtils.addChild(head, "tr_code", tradeCode);
        JDomUtils.addChild(head, "corp_no", RequestContextUtils.getBankParameterValue("corp_no"));
        JDomUtils.addChild(head, "user_no", RequestContextUtils.getBankParameterValue("user_no"));
        JDomUtils.addChild(head, "req_no", Sequence.genSequence());
        JDomUtils.addChild(head, "tr_acdt", DateUtil.formatDate(new Date()));
        JDomUtils.addChild(head, "tr_time", DateUtil.formatTime(new Date()));
        JDomUtils.addChild(head, "atom_tr_count", count + "");
        JDomUtils.addChild(head, "channel", "0");
        JDomUtils.addChild(head, "reserved", "");
        return root;
    }
}
