package app.guide;

import android.support.v4.app.Fragment;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.model.GuidePage;

/**
 * The app's way into NewbieGuide: a guide for a fragment, shown a given number of times under its
 * label.
 */
public class GuideLauncher {

    private final Builder builder;

    private GuideLauncher(Fragment fragment) {
        builder = NewbieGuide.with(fragment);
    }

    public static GuideLauncher with(Fragment fragment) {
        return new GuideLauncher(fragment);
    }

    public GuideLauncher setLabel(String label) {
        builder.setLabel(label);
        return this;
    }

    public GuideLauncher setShowCount(int count) {
        builder.setShowCounts(count);
        return this;
    }

    public GuideLauncher addGuidePage(GuidePage page) {
        builder.addGuidePage(page);
        return this;
    }

    public void show() {
        builder.show();
    }
}
