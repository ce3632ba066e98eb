package com.huawei.walletapi.logic.cardidentify;

/**
 * A callback interface for the wallet card identify engine.
 */
public interface ICardIdentifyCallBack {
    /**
     * Called with the result of the identify engine.
     *
     * @param info the identified card information
     */
    public void onIndetify(CardIdentifyInfo info);

    /**
     * This takes no arguments. Unlike onIndetify, it carries no CardIdentifyInfo.
     */
    public void onSwitch2Input();

    public void onCardBackPressed();
}
