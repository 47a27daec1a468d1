// Stand-in for the gateway platform: generator of bank batch numbers.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator extends IBankService {

    String getBankBatchSeqID();
}
