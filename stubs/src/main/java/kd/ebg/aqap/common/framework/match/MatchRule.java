// Stand-in for the gateway platform: builds a detail's receipt number from its JSON by the plug-in's rule.
package kd.ebg.aqap.common.framework.match;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.ebg.egf.common.utils.string.StringUtils;

public class MatchRule {

    private static final MatchRule INSTANCE = new MatchRule();

    // 字段名 -> json键，按字段名排序
    private volatile Map<String, String> detailNoRule;

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public void setDetailNoRule(Map<String, String> rule) {
        this.detailNoRule = rule == null ? null : new TreeMap<>(rule);
    }

    /**
     * 按规则取json中的值以“_”相连；json缺少的键记为空串。无规则时为账号_日期
     */
    public String getReceiptNo(String accNo, String transDate, String json) {
        Map<String, String> rule = detailNoRule;
        if (rule == null || rule.isEmpty()) {
            return accNo + "_" + transDate;
        }
        JSONObject object = JSON.parseObject(json);
        List<String> parts = new ArrayList<>(rule.size());
        for (String jsonKey : rule.values()) {
            String value = object.getString(jsonKey);
            parts.add(value == null ? "" : value);
        }
        return String.join("_", parts);
    }

    /**
     * 把按分隔符拼接的一行数据与字段名逐个对应成json
     */
    public String getDetailJsonWithNonStructuredData(List<String> fields, String data, String split) {
        String[] values = StringUtils.split(data, split);
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < fields.size(); i++) {
            object.put(fields.get(i), i < values.length ? values[i] : "");
        }
        return object.toJSONString();
    }
}
