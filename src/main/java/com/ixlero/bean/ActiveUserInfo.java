/*
 * Holds one day's ad counters, filled from a flat JSON object or through setters: total shows and
 * clicks plus a show and click pair each for splash, read and reward ads. Instances compare by
 * date so that a sort puts the most recent day first.
 */
package com.ixlero.bean;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**支持同步到数据库的活跃用户数据
 * <p>
 * {
 * "date": "",
 * "showNumb": "",
 * "clickNUmb": "",
 * "showSplashNumb": "",
 * "clickSplashNUmb": "",
 * "showReadNumb": "",
 * "clickReadNUmb": "",
 * "showReWardNumb": "",
 * "clickReWardNUmb": ""
 * }
 * <p>
 */
public class ActiveUserInfo extends PublicBean<ActiveUserInfo> implements Comparable<ActiveUserInfo> {
    private int date;//日期
    private int showNumb;//总展示量
    private int clickNUmb;//总点击量

    private int showSplashNumb;//开屏展示量
    private int clickSplashNUmb;//开屏点击量

    private int showReadNumb;//插页展示量
    private int clickReadNUmb;//插页点击量

    private int showReWardNumb;//奖励展示量
    private int clickReWardNUmb;//奖励点击量

    @Override
    public ActiveUserInfo parseJSON(JSONObject jsonItem) {
        super.parseJSON(jsonItem);
        if (null != jsonItem) {
            // date has no explicit fallback, so a missing or non-numeric value becomes 0, which
            // ActiveUserInfos treats as not belonging to any day.
            date = jsonItem.optInt("date");
            // Every counter falls back to 0 when its key is absent, so a partial record still
            // yields usable numbers.
            showNumb = jsonItem.optInt("showNumb", 0);
            clickNUmb = jsonItem.optInt("clickNUmb", 0);

            showSplashNumb = jsonItem.optInt("showSplashNumb", 0);
            clickSplashNUmb = jsonItem.optInt("clickSplashNUmb", 0);

            showReadNumb = jsonItem.optInt("showReadNumb", 0);
            clickReadNUmb = jsonItem.optInt("clickReadNUmb", 0);

            showReWardNumb = jsonItem.optInt("showReWardNumb", 0);
            clickReWardNUmb = jsonItem.optInt("clickReWardNUmb", 0);
        }
        return this;
    }

    public int getDate() {
        return date;
    }

    /**
     * parseJSON overwrites all nine fields whenever it gets a non-null object, so values set here
     * are lost if the record is parsed again.
     */
    public void setDate(int date) {
        this.date = date;
    }

    public int getShowNumb() {
        return showNumb;
    }

    public void setShowNumb(int showNumb) {
        this.showNumb = showNumb;
    }

    public int getClickNUmb() {
        return clickNUmb;
    }

    public void setClickNUmb(int clickNUmb) {
        this.clickNUmb = clickNUmb;
    }

    public int getShowSplashNumb() {
        return showSplashNumb;
    }

    public void setShowSplashNumb(int showSplashNumb) {
        this.showSplashNumb = showSplashNumb;
    }

    public int getClickSplashNUmb() {
        return clickSplashNUmb;
    }

    public void setClickSplashNUmb(int clickSplashNUmb) {
        this.clickSplashNUmb = clickSplashNUmb;
    }

    public int getShowReadNumb() {
        return showReadNumb;
    }

    public void setShowReadNumb(int showReadNumb) {
        this.showReadNumb = showReadNumb;
    }

    public int getClickReadNUmb() {
        return clickReadNUmb;
    }

    public void setClickReadNUmb(int clickReadNUmb) {
        this.clickReadNUmb = clickReadNUmb;
    }

    public int getShowReWardNumb() {
        return showReWardNumb;
    }

    public void setShowReWardNumb(int showReWardNumb) {
        this.showReWardNumb = showReWardNumb;
    }

    public int getClickReWardNUmb() {
        return clickReWardNUmb;
    }

    public void setClickReWardNUmb(int clickReWardNUmb) {
        this.clickReWardNUmb = clickReWardNUmb;
    }

    /**
     * Reverses the natural order: comparing a record dated 5 with one dated 3 gives 3 - 5 = -2, so
     * the later date sorts first.
     */
    @Override
    public int compareTo(@NonNull ActiveUserInfo o) {
        return o.getDate() - getDate();
    }
}
