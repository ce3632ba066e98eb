/*
 * Sends reading-statistics events for a book and chapter through the StatisticsManager singleton;
 * subclasses fill the protected fields and supply getTracker. The three report methods each build
 * a fresh map from bookId and chapterId at call time, so those fields must be set before calling.
 * reportExtInfo instead maps sourceActivity and sourceType to an ext code and passes it through
 * ParamsBuilder together with the tracker.
 */
package app.presenter;

import android.text.TextUtils;

import com.download.BaseActivity;
import base.BasePresenter;
import app.statistics.ParamsBuilder;
import statistics.StatisticsManager;

import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;

import java.util.HashMap;

/**
 * 公共统计上报
 */

public abstract class BaseReportPresenter extends BasePresenter {

    protected String bookId;
    protected Listener listener;
    /**
     * Static, so one observer is shared by every instance of every subclass.
     */
    protected static RechargeObserver rechargeObserver;
    protected HashMap<String, String> params;
    protected String sourceActivity;
    protected String sourceType;
    protected String pageName;
    protected String chapterId;

    /**
     * 获取tracker对象
     */
    public abstract BaseActivity getTracker();

    /**
     * Builds its own local map, not the params field, so getParams never sees these values; the
     * second argument "1" sets this event apart from the "2" and "3" variants below.
     */
    public void reportPrimary(String action) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bid", bookId);
        params.put("cid", chapterId);
        StatisticsManager.getInstance().logEvent("dgdz", "1", action, params, pageName);
    }

    public void reportSecondary(String action) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bid", bookId);
        params.put("cid", chapterId);
        StatisticsManager.getInstance().logEvent("dgdz", "2", action, params, pageName);
    }

    public void reportTertiary() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bid", bookId);
        params.put("cid", chapterId);
        StatisticsManager.getInstance().logEvent("dgdz", "3", null, params, pageName);
    }

    /**
     * An ext code is kept only when sourceType is one of the codes allowed for the current
     * sourceActivity; anything else, including a null activity or type, becomes "10". For example,
     * ReaderActivity with sourceType "6" reports "6", but with "2" it reports "10".
     */
    public void reportExtInfo() {
        HashMap<String, String> reportParams = new HashMap<>();
        String sourcePage;
        if (TextUtils.equals(sourceActivity, "BookDetailActivity")) {
            sourcePage = ("1".equals(sourceType) || "3".equals(sourceType)) ? sourceType : "10";
        } else if (TextUtils.equals(sourceActivity, "BookDetailChapterActivity")) {
            sourcePage = ("2".equals(sourceType)) ? sourceType : "10";
        } else if (TextUtils.equals(sourceActivity, "ReaderActivity")) {
            sourcePage = ("4".equals(sourceType) || "6".equals(sourceType) || "7".equals(sourceType)) ? sourceType : "10";
        } else if (TextUtils.equals(sourceActivity, "ReaderCatalogActivity")) {
            sourcePage = ("5".equals(sourceType)) ? sourceType : "10";
        } else {
            sourcePage = "10";
        }
        reportParams.put("ext", sourcePage);
        reportParams.put("bid", bookId);
        HashMap<String, String> builtParams = ParamsBuilder.build(getTracker(), reportParams, bookId);
        StatisticsManager.getInstance().logPageEvent(getTracker(), builtParams, pageName);
    }

    public String getBookId() {
        return bookId;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public Listener getListener() {
        return listener;
    }
}
