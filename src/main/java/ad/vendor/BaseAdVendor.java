/*
 * Base for the vendor ad classes, holding the Context that each uses to build views and SDK
 * objects.
 */
package ad.vendor;

import android.content.Context;

/**
 * 各广告平台实现的基类
 */
public abstract class BaseAdVendor {
    protected Context context;

    public BaseAdVendor(Context context) {
        this.context = context;
    }
}
