/*
 * Builds the request string for trade 310204, the payment status query. The query is keyed on the
 * first payment's bank batch sequence id, and it is serialized without an XML declaration in the
 * context charset.
 */
package kd.ebg.aqap.banks.bocom.dc.service;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BOCOM_DC_QueryPayPacker {


    public static String packQueryPay(PaymentInfo[] paymentInfos) {
        PaymentInfo paymentInfo = paymentInfos[0];

        // The single-argument overload fixes atom_tr_count at 1, which matches the one body added
        // below.
        Element root = BOCOM_DC_Packer.packRoot("310204");

        Element body = JDomUtils.addChild(root, "body");
        //指令来源：1-原交易指令
        JDomUtils.addChild(body, "query_flag", "1");
        //指令流水号
        JDomUtils.addChild(body, "ogl_serial_no", paymentInfo.getBankBatchSeqId());
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);
    }

}
