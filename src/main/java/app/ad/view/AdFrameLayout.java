/*
 * Holds the shared state of an ad container: the current and previous AdInfo and a requested
 * layout size. Subclasses read attributes in initAttributes during construction, judge readiness
 * through hasAd and canShow, and react to size changes by overriding applyLayouts, which setLayout
 * calls after storing its three values.
 */
package app.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.config.TtAdHelper;

public abstract class AdFrameLayout extends FrameLayout {
    protected AdInfo lastAd = null;
    protected AdInfo currentAd = null;

    protected boolean fullLayout;
    protected int layoutWidth;
    protected int layoutHeight;

    public AdFrameLayout(Context context) {
        this(context, null);
    }

    public AdFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttributes runs before subclass field initializers, so an override cannot rely on
        // its own fields yet.
        initAttributes(attrs);
    }


    public boolean hasAd() {
        // A null currentAd, or an empty adId or adPartnerId, gives false.
        return currentAd != null && !TextUtils.isEmpty(currentAd.adId) && !TextUtils.isEmpty(currentAd.adPartnerId);
    }

    public boolean canShow() {
        return hasAd() && TtAdHelper.isInitialized();
    }

    protected void clearViews() {
        this.removeAllViews();
    }

    public void setLayout(boolean full, int width, int height) {
        this.fullLayout = full;
        this.layoutWidth = width;
        this.layoutHeight = height;
        applyLayouts();
    }

    protected void applyLayouts() {
    }

    public abstract void initAttributes(AttributeSet attrs);
}
