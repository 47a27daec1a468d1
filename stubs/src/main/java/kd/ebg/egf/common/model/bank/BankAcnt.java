// Stand-in for the gateway platform: a bank account of the request.
package kd.ebg.egf.common.model.bank;

public class BankAcnt {

    private String accNo;

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }
}
