package utils;

import com.lanvivio.base.bean.sky.DZFeedSky;

/**
 * The reader's last loaded feed ad, shown again without a new request.
 */
public class FeedSkyCache {

    private static final FeedSkyCache INSTANCE = new FeedSkyCache();

    private DZFeedSky feedSky;

    public static FeedSkyCache getInstance() {
        return INSTANCE;
    }

    public DZFeedSky getFeedSky() {
        return feedSky;
    }

    public void setFeedSky(DZFeedSky feedSky) {
        this.feedSky = feedSky;
    }
}
