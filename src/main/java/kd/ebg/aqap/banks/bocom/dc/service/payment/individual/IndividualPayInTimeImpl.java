package kd.ebg.aqap.banks.bocom.dc.service.payment.individual;

import kd.ebg.aqap.banks.bocom.dc.service.payment.individual.authorize.FastPayImpl;

/**
 * 即时通：代发工资、报销差旅费、对私付款-实时（330009），查询310207
 */
public class IndividualPayInTimeImpl extends FastPayImpl {
}
