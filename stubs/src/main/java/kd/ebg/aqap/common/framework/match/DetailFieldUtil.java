// Stand-in for the gateway platform: per-interface field layout of unstructured details (none configured here).
package kd.ebg.aqap.common.framework.match;

import kd.ebg.aqap.common.model.DetailFieldConf;

public class DetailFieldUtil {

    private static final DetailFieldUtil INSTANCE = new DetailFieldUtil();

    public static DetailFieldUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 本宿主不配置明细字段，解析方按无配置处理
     */
    public DetailFieldConf getDetailField(String bankVersionId, String interfaceName) {
        return null;
    }
}
