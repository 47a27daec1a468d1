// Stand-in for the gateway platform: base of balance services (pack, exchange, parse) with the BalanceInfo helpers.
package kd.ebg.aqap.business.balance.atomic;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;
import kd.ebg.egf.common.model.bank.BankAcnt;

public abstract class AbstractBalanceImpl extends AbstractImpl {

    public abstract String pack(BankBalanceRequest request);

    public abstract EBBankBalanceResponse parse(BankBalanceRequest request, String response);

    public EBBankBalanceResponse doBiz(BankBalanceRequest request) {
        return parse(request, sendAndRcv(pack(request)));
    }

    public EBBankBalanceResponse hisBalance(BankBalanceRequest request) {
        return doBiz(request);
    }

    public boolean match(BankBalanceRequest request) {
        return true;
    }

    /**
     * 可查询的最早日期，null为不限
     */
    public LocalDate limitDate() {
        return null;
    }

    protected void setCurrentBalance(BalanceInfo info, String balance) {
        info.setCurrentBalance(new BigDecimal(balance.trim()));
    }

    protected void setAvailableBalance(BalanceInfo info, String balance) {
        info.setAvailableBalance(new BigDecimal(balance.trim()));
    }

    protected void setLastDayAvlBalance(BalanceInfo info, String balance) {
        info.setLastDayAvlBalance(new BigDecimal(balance.trim()));
    }

    protected void setDepositBalance(BalanceInfo info, String balance) {
        info.setDepositBalance(new BigDecimal(balance.trim()));
    }

    protected void setBankCurrency(BalanceInfo info, String currency) {
        info.setBankCurrency(currency);
    }

    /**
     * 请求给了币种且与银行返回的不同时报错
     */
    protected void setBankCurrency(BalanceInfo info, String requestCurrency, String bankCurrency) {
        if (requestCurrency != null && !requestCurrency.isEmpty() && !requestCurrency.equalsIgnoreCase(bankCurrency)) {
            throw EBExceiptionUtil.serviceException(String.format("查询币种(%s)与银行返回的账户币种(%s)不符。",
                    requestCurrency, bankCurrency));
        }
        info.setBankCurrency(bankCurrency);
    }

    /**
     * 取请求账户列表中的同号账户，没有则新建
     */
    protected void setBankAcnt(BalanceInfo info, List<BankAcnt> acnts, String accNo) {
        if (acnts != null) {
            for (BankAcnt acnt : acnts) {
                if (accNo.equals(acnt.getAccNo())) {
                    info.setBankAcnt(acnt);
                    return;
                }
            }
        }
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        info.setBankAcnt(acnt);
    }

    protected void setBankAcnt(BalanceInfo info, BankAcnt acnt) {
        info.setBankAcnt(acnt);
    }

    protected void setBalanceDateTime(BalanceInfo info, LocalDateTime dateTime) {
        info.setBalanceDateTime(dateTime);
    }

    protected void setBalanceDateTime(BalanceInfo info, String dateTime, DateTimeFormatter formatter) {
        info.setBalanceDateTime(LocalDateTime.parse(dateTime, formatter));
    }
}
