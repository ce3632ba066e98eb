/*
 * Base ad-load parameters shared by the feed, reward and splash types: position, size, book and
 * chapter ids, orientation, result type, activity and timeout. The type parameter is the concrete
 * subclass, and each chaining setter returns it through an unchecked cast so callers keep the
 * subclass type without casting.
 */
package com.lanvivio.base.loadparam;

import android.app.Activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * description:loader初始化的参数
 **/
public class LoaderParam<LP> implements Serializable {
    public String adPosition;//广告位
    /**
     * Width then height, both 0 until setSkySize runs.
     */
    public int[] adSize = new int[2];//尺寸：0为宽，1为高
    public String book_id;//书籍id
    public String chapter_id;//小说章节id
    public Oritentation orientation;//横竖屏设置
    public ResultType resultType;//广告类型
    /**
     * Has no getter or setter here and only appears in toString; context is the field setContext
     * and getContext use.
     */
    public Activity activity;
    public Activity context;
    public int timeOut;

    public enum Oritentation implements Serializable {HORIZONTAL, VERTICAL}

    public enum ResultType implements Serializable {TEMPLATE, MATERIAL}

    public String getSkyPosition() {
        return adPosition;
    }

    public int[] getSkySize() {
        return adSize;
    }

    /**
     * The cast to LP is unchecked and matches only because each subclass passes itself as LP.
     */
    public LP setSkyPosition(String adPosition) {
        this.adPosition = adPosition;
        return (LP) this;
    }

    /**
     * Builds a new one-element list on each call, holding adPosition even when it is null.
     */
    public ArrayList<String> getSkyIdList() {
        ArrayList<String> adPositionList = new ArrayList<>();
        adPositionList.add(adPosition);
        return adPositionList;
    }


    /**
     * Overwrites the existing two-slot array in place rather than allocating a new one.
     */
    public LP setSkySize(final int skyWidth, final int skyHeight) {
        this.adSize[0] = skyWidth;
        this.adSize[1] = skyHeight;
        return (LP) this;
    }

    public String getBook_id() {
        return book_id;
    }

    public LP setBook_id(String book_id) {
        this.book_id = book_id;
        return (LP) this;
    }

    public Oritentation getOrientation() {
        return orientation;
    }

    public LP setOrientation(Oritentation orientation) {
        this.orientation = orientation;
        return (LP) this;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public LP setResultType(ResultType resultType) {
        this.resultType = resultType;
        return (LP) this;
    }

    public Activity getContext() {
        return context;
    }

    public LP setContext(Activity context) {
        this.context = context;
        return (LP) this;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public LP setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return (LP) this;
    }

    @Override
    public String toString() {
        return "LoaderParam{" +
                "adPosition='" + adPosition + '\'' +
                ", adSize=" + Arrays.toString(adSize) +
                ", book_id='" + book_id + '\'' +
                ", chapter_id='" + chapter_id + '\'' +
                ", orientation=" + orientation +
                ", resultType=" + resultType +
                ", activity=" + activity +
                ", context=" + context +
                ", timeOut=" + timeOut +
                '}';
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit in a setter chain.
     */
    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }
}
