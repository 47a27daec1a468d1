/*
 * Sends individual payments one per batch. match returns false for every PaymentInfo, so matching
 * never selects it; the tests show unmerged same-bank salaries routed here.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.individual;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * 同行对私单笔支付（330003）
 */
public class SingleIndividualPayImpl extends IndividualPayImpl {
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("代发/对私支付 非实时 单笔", "SingleIndividualPayImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo info) {
        return false;
    }
}
