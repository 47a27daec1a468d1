/*
 * Keeps the inherited individual payment query and overrides only the code and description. The
 * tests poll real-time and fast individual payments through it.
 */
package kd.ebg.aqap.banks.bocom.dc.service.payment.individual;

import kd.bos.dataentity.resource.ResManager;

/**
 * 实时代发结果查询（310207）
 */
public class IndividualQueryPayInTimeImpl extends IndividualQueryPayImpl {
    @Override
    public String getBizCode() {
        return "310207";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("同步付款（310207）", "IndividualQueryPayInTimeImpl_0", "ebg-aqap-banks-bocom-dc", new Object[0]);
    }
}
