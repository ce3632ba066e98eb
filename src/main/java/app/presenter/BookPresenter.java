package app.presenter;

import base.BasePresenter;

/**
 * A book screen's presenter that can start a payment: the free-VIP pay panel asks it where the
 * payment came from and for which book.
 */
public abstract class BookPresenter extends BasePresenter {

    public abstract String getPayFrom();

    public abstract String getBookId();
}
