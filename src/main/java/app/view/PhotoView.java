package app.view;

import android.content.Context;

/**
 * The screen that picks an avatar picture, as PhotoSelectorImpl sees it. Its context must be a
 * BaseActivity.
 */
public interface PhotoView {

    Context getContext();

    void showDialog();

    void hideDialog();
}
