/*
 * Throws a service exception built from a response's code and message when that code differs from
 * the expected one, ignoring case; otherwise it returns quietly.
 */
package kd.ebg.aqap.banks.bocom.dc.service.util;

import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;

public class Check {
    public static void checkResponseCode(BankResponse response,String code){
        // The expected code is the receiver, so a null response code simply fails the match and
        // throws the service exception.
        if(!code.equalsIgnoreCase(response.getResponseCode())){
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(response.getResponseCode(),response.getResponseMessage()));
        }
    }
}
