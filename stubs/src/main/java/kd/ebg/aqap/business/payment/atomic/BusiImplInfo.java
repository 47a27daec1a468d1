// Stand-in for the gateway platform: what the pretreatment returns about the chosen implementation (nothing used).
package kd.ebg.aqap.business.payment.atomic;

public class BusiImplInfo {
}
