// Stand-in for the gateway platform: writes a system field of a detail.
package kd.ebg.aqap.business.detail.utils;

import kd.ebg.aqap.common.model.DetailInfo;

public class DetailSysFiled {

    public static void set(DetailInfo detail, String key, String value) {
        detail.getSysFields().put(key, value);
    }
}
