package com.dalreren.recharge.netbean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * What an order view shows, built by the order presenters from an order page.
 */
public class OrdersCommonBean implements Serializable {
    public String bookId;
    public String chapterId;
    //整本购买
    public boolean singleBook;
    public String orderName;
    public String author;
    public String oldPrice;
    public String disTips;
    public String price;
    public String needPay;
    public String deduction;
    public int remain;
    public int vouchers;
    public String priceUnit;
    public String vUnit;
    public String vipTips;
    public String trackId;

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public boolean bookIdAndChapterIdNoEmpty() {
        return !TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(chapterId);
    }

    public boolean isSingleBook() {
        return singleBook;
    }

    /**
     * Shown when some coins are still to be paid.
     */
    public boolean isShowGold() {
        return toNumber(needPay) > 0;
    }

    /**
     * Shown when vouchers take part of the price.
     */
    public boolean isShowDeductionView() {
        return toNumber(deduction) > 0;
    }

    /**
     * A price text as a number; empty or unreadable text counts as 0.
     */
    static double toNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
