// Stand-in for the gateway platform: generator of bank detail numbers.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator extends IBankService {

    String getBankDetailSeqID();
}
