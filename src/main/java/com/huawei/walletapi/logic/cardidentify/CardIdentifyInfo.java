/*
 * Mutable holder pairing a card number string with a bitmap; the two-argument constructor sets
 * both at once, and the no-argument one leaves both null until the setters run.
 */
package com.huawei.walletapi.logic.cardidentify;

import android.graphics.Bitmap;

public class CardIdentifyInfo {
    private Bitmap bitmap;
    private String cardNum;

    public CardIdentifyInfo() {
    }

    public CardIdentifyInfo(String cardNum, Bitmap bitmap) {
        this.cardNum = cardNum;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }
}
