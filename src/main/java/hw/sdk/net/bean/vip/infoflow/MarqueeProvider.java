/*
 * Supplies the text a marquee shows; implemented by MarketingItem and MarqueeBean.
 */
package hw.sdk.net.bean.vip.infoflow;

public interface MarqueeProvider {
    CharSequence marqueeMessage();
}
