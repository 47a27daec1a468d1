// Stand-in for the gateway platform: the linked-payment modes a plug-in supports.
package kd.ebg.aqap.common.framework.properties;

public enum LinkPayConfig {
    NATIVE_LINK_PAY,
    ALLOCATION_AND_PAY
}
