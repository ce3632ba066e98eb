/*
 * Holds one day's ad counters parsed from JSON: a date, plus show and click counts in total and
 * for the splash, read and reward placements. parseJSON reads each counter with a default of 0,
 * and the setters let callers change the counters in memory. compareTo orders instances by date
 * with the newest first, so a sorted list starts with the latest day.
 */
package com.dz.ad.bean;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class ActiveUserInfo extends PublicBean<ActiveUserInfo> implements Comparable<ActiveUserInfo> {
    private int date;
    private int showNumb;
    private int clickNUmb;
    private int showSplashNumb;
    private int clickSplashNUmb;
    private int showReadNumb;
    private int clickReadNUmb;
    private int showReWardNumb;
    private int clickReWardNUmb;

    @Override
    public ActiveUserInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            // The date is read as an int. ActiveUserInfos compares it with today's date formatted
            // as yyyyMMdd and parsed to an int, so it is expected in that form. A missing or
            // non-numeric value becomes 0, which that lookup never matches.
            date = jsonObject.optInt("date");
            showNumb = jsonObject.optInt("showNumb", 0);
            clickNUmb = jsonObject.optInt("clickNUmb", 0);
            showSplashNumb = jsonObject.optInt("showSplashNumb", 0);
            clickSplashNUmb = jsonObject.optInt("clickSplashNUmb", 0);
            showReadNumb = jsonObject.optInt("showReadNumb", 0);
            clickReadNUmb = jsonObject.optInt("clickReadNUmb", 0);
            showReWardNumb = jsonObject.optInt("showReWardNumb", 0);
            clickReWardNUmb = jsonObject.optInt("clickReWardNUmb", 0);
        }
        return this;
    }

    public int getDate() {
        return date;
    }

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

    @Override
    public int compareTo(@NonNull ActiveUserInfo o) {
        return o.getDate() - getDate();
    }
}
