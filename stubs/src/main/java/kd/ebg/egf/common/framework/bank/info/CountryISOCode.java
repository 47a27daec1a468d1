// Stand-in for the gateway platform: a country's ISO 3166 codes.
package kd.ebg.egf.common.framework.bank.info;

public class CountryISOCode {

    // 三位字母代码
    private final String eChart3;

    public CountryISOCode(String eChart3) {
        this.eChart3 = eChart3;
    }

    public String geteChart3() {
        return eChart3;
    }
}
