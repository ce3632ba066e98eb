package app.helper;

import java.util.HashMap;
import java.util.Map;

import hw.sdk.net.bean.BeanNetInterface;

import statistics.StatisticsManager;

/**
 * Statistics reported with the channel they came through.
 */
public final class ChannelStat {

    private ChannelStat() {
    }

    /**
     * The reader gender picked on the guide: "1" male, "2" female, "0" skipped.
     */
    public static void reportGender(String gender) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gender", gender);
        params.put("channelCode", ChannelConfig.getInstance().getChannelCode());
        StatisticsManager.getInstance().logEvent("channel_gender", params, "");
    }

    private static final Map<String, BeanNetInterface> CHANNELS = new HashMap<>();

    /**
     * The channel kept per page ("type", ...); empty while no page has stored one.
     */
    public static Map<String, BeanNetInterface> getChannelMap() {
        return CHANNELS;
    }

    /**
     * A click on a list item: where it was (source, its extra and position), what it opened (id,
     * name, index, page type) and three spare values.
     */
    public static void recordClick(BeanNetInterface channel, String source, String sourceExtra, String sourcePosition, String id,
                                   String name, String index, String pageType, String extra1, String extra2, String extra3) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("sourceExtra", sourceExtra);
        params.put("sourcePosition", sourcePosition);
        params.put("id", id);
        params.put("name", name);
        params.put("index", index);
        params.put("pageType", pageType);
        params.put("channelCode", ChannelConfig.getInstance().getChannelCode());
        StatisticsManager.getInstance().logEvent("channel_click", params, "");
    }

    /**
     * A paid VIP order: the plan (title, months), its period, the price and "1" for auto-renew
     * ("2" without).
     */
    public static void reportVipOrder(String title, String costMonth, String startTime, String deadLine, String money,
                                      String isAuto) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("costMonth", costMonth);
        params.put("startTime", startTime);
        params.put("deadLine", deadLine);
        params.put("money", money);
        params.put("isAuto", isAuto);
        params.put("channelCode", ChannelConfig.getInstance().getChannelCode());
        StatisticsManager.getInstance().logEvent("vip_order", params, "");
    }
}
