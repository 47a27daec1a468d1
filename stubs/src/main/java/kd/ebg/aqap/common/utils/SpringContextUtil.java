// Stand-in for the gateway platform: the host's registry of shared beans.
package kd.ebg.aqap.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpringContextUtil {

    private static final Map<Class<?>, Object> BEANS = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T bean) {
        BEANS.put(type, bean);
    }

    public static <T> T getBean(Class<T> type) {
        Object bean = BEANS.get(type);
        if (bean == null) {
            throw new IllegalStateException("no bean registered for " + type.getName());
        }
        return type.cast(bean);
    }
}
