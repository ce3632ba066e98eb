/*
 * Implements one load method per ad source on top of BaseAdLoadView. Each method creates its
 * provider view only once, keeping it in an inherited field, then attaches a callback and calls
 * load with this view as the container, the AdInfo and the shared adListener. The callback sorts
 * the sources into groups: sdkCallback for default, Gdt, Baidu, Toutiao and Oppo; apiCallback for
 * Honor, Xinyi, Yingna, Jiatou, Adview, Shaibo and Book; highPriceCallback for the high-price
 * Xinyi and Jiatou views and Luomi. The fallback gets no callback. Sizes come from the inherited
 * mGdtHeight, mNativeWidth, mNativeHeight and getAdConfig().
 */
package com.xg.sdk.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import app.ad.view.BaseAdLoadView;

import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.listener.RetryCallback;
import com.xg.sdk.ad.utils.AdLog;

import adprovider.AdBannerView;
import adprovider.AdviewAdView;
import adprovider.BookAdView;
import adprovider.DefaultAdView;
import adprovider.GdtAdView;
import adprovider.HonorAdView;
import adprovider.JiatouAdView;
import adprovider.LuomiAdView;
import adprovider.OppoAdView;
import adprovider.ShaiboAdView;
import adprovider.ToutiaoAdView;
import adprovider.XinyiAdView;
import adprovider.YingnaAdView;

public class ADReader extends BaseAdLoadView {
    public ADReader(Context context) {
        super(context);
    }

    public ADReader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADReader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadDefault(AdInfo adInfo) {
        // The provider is built on the first call and reused afterwards, so the sizes and config
        // are passed only when it is first created.
        if (defaultAdView == null) {
            defaultAdView = new DefaultAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        // The callback is set again on every call, before load, so it is in place when loading
        // starts.
        defaultAdView.setCallback(sdkCallback);
        defaultAdView.load(this, adInfo, adListener);
    }

    @Override
    public void loadGdt(AdInfo adInfo) {
        AdLog.log("加载广点通");
        if (gdtAdView == null) {
            gdtAdView = new GdtAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        gdtAdView.setCallback(sdkCallback);
        gdtAdView.load(this, adInfo, adListener);

    }

    @Override
    public void loadBaidu(AdInfo adInfo) {
        AdLog.log("加载百度");
        if (baiduAdView == null) {
            // The Baidu slot is served by an AdBannerView instance.
            baiduAdView = new AdBannerView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        baiduAdView.setCallback(sdkCallback);
        baiduAdView.load(this, adInfo, adListener);

    }

    @Override
    public void loadFallback(AdInfo adInfo) {
        AdLog.log("兜底广告");
        if (fallbackAdView == null) {
            // This DefaultAdView is separate from defaultAdView, so the fallback and default loads
            // do not share one instance.
            fallbackAdView = new DefaultAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        // The cast fixes which setCallback overload the null resolves to. The fallback runs with
        // no callback attached.
        fallbackAdView.setCallback((RetryCallback) null);
        fallbackAdView.load(this, adInfo, adListener);

    }

    @Override
    public void loadHonor(AdInfo adInfo) {
        AdLog.log("加载荣耀");
        if (honorAdView == null) {
            honorAdView = new HonorAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        honorAdView.setCallback(apiCallback);
        honorAdView.load(this, adInfo, adListener);

    }

    @Override
    public void loadXinyi(AdInfo adInfo) {
        AdLog.log("加载新一互联");
        if (xinyiAdView == null) {
            xinyiAdView = new XinyiAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        xinyiAdView.setCallback(apiCallback);
        xinyiAdView.load(this, adInfo, adListener);

    }

    @Override
    public void loadXinyiHighPrice(AdInfo adInfo) {
        AdLog.log("加载高价新一互联");
        if (xinyiHighPriceAdView == null) {
            // This XinyiAdView is kept apart from xinyiAdView, so high-price requests use their
            // own instance and report to highPriceCallback.
            xinyiHighPriceAdView = new XinyiAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        xinyiHighPriceAdView.setCallback(highPriceCallback);
        xinyiHighPriceAdView.load(this, adInfo, adListener);

    }

    @Override
    public void loadJiatouHighPrice(AdInfo adInfo) {
        AdLog.log("加载高价佳投");
        if (jiatouHighPriceAdView == null) {
            // This is a separate JiatouAdView from jiatouAdView, wired to highPriceCallback
            // instead of apiCallback.
            jiatouHighPriceAdView = new JiatouAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        jiatouHighPriceAdView.setCallback(highPriceCallback);
        jiatouHighPriceAdView.load(this, adInfo, adListener);

    }

    @Override
    public void loadYingna(AdInfo adInfo) {
        AdLog.log("加载赢纳");
        if (yingnaAdView == null) {
            yingnaAdView = new YingnaAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        yingnaAdView.setCallback(apiCallback);
        yingnaAdView.load(this, adInfo, adListener);

    }

    @Override
    public void loadJiatou(AdInfo adInfo) {
        AdLog.log("加载佳投");
        if (jiatouAdView == null) {
            jiatouAdView = new JiatouAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        jiatouAdView.setCallback(apiCallback);
        jiatouAdView.load(this, adInfo, adListener);

    }

    @Override
    public void loadAdview(AdInfo adInfo) {
        AdLog.log("加载adview");
        if (adviewAdView == null) {
            adviewAdView = new AdviewAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        adviewAdView.setCallback(apiCallback);
        adviewAdView.load(this, adInfo, adListener);
    }

    @Override
    public void loadShaibo(AdInfo adInfo) {
        AdLog.log("加载晒泊");
        if (shaiboAdView == null) {
            shaiboAdView = new ShaiboAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        shaiboAdView.setCallback(apiCallback);
        shaiboAdView.load(this, adInfo, adListener);
    }

    @Override
    public void loadBook(AdInfo adInfo) {
        AdLog.log("加载示例阅读");
        if (bookAdView == null) {
            bookAdView = new BookAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        bookAdView.setCallback(apiCallback);
        bookAdView.load(this, adInfo, adListener);
    }

    @Override
    public void loadLuomi(AdInfo adInfo) {
        AdLog.log("加载洛米");
        if (luomiAdView == null) {
            luomiAdView = new LuomiAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        // Luomi reports through highPriceCallback, alongside the high-price Xinyi and Jiatou
        // views.
        luomiAdView.setCallback(highPriceCallback);
        luomiAdView.load(this, adInfo, adListener);

    }

    @Override
    public void loadToutiao(AdInfo adInfo) {
        AdLog.log("加载头条");
        if (toutiaoAdView == null) {
            toutiaoAdView = new ToutiaoAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        toutiaoAdView.setCallback(sdkCallback);
        toutiaoAdView.load(this, adInfo, adListener);

    }

    @Override
    public void loadOppo(AdInfo adInfo) {
        AdLog.log("加载oppo");
        if (oppoAdView == null) {
            oppoAdView = new OppoAdView(getContext(), mGdtHeight, mNativeWidth, mNativeHeight, getAdConfig());
        }
        oppoAdView.setCallback(sdkCallback);
        oppoAdView.load(this, adInfo, adListener);

    }

    /**
     * No XML attributes are read, so the body is empty.
     */
    @Override
    public void initAttributes(AttributeSet attrs) {

    }
}
