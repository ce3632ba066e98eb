/*
 * Small working replacement for youth Banner 1.x's ImageLoaderInterface (the library is not
 * served): makes the view of one banner page and shows an item of the banner's list in it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
