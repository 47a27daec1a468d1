// Stand-in for the gateway platform: a balance statement query.
package kd.ebg.aqap.business.balancereconciliation.bank;

public class BankBalanceStatementRequest {

    private String accNo;
    // yyyyMM
    private String startMonth;
    private String endMonth;

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public String getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(String endMonth) {
        this.endMonth = endMonth;
    }
}
