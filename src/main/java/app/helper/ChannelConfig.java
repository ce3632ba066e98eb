package app.helper;

import com.ishugui.R;
import com.tormedex.AppContext2;

/**
 * The distribution channel this build is for, as the build's resources name it.
 */
public final class ChannelConfig {

    private static final ChannelConfig INSTANCE = new ChannelConfig();

    private ChannelConfig() {
    }

    public static ChannelConfig getInstance() {
        return INSTANCE;
    }

    public String getChannelCode() {
        return AppContext2.getContext().getString(R.string.channel_code);
    }

    public String getChannelName() {
        return AppContext2.getContext().getString(R.string.channel_name);
    }

    /**
     * The user id an ad network is given for a reward (the app's own user id).
     */
    public static String toUserId(String userId) {
        return userId;
    }
}
