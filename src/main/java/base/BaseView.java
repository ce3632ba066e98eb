package base;

import android.content.Context;

/**
 * What every presenter may ask of its screen: its context, the loading dialog, short messages and
 * the tag used in statistics. BaseActivity and BaseFragment answer all of it.
 */
public interface BaseView {

    Context getContext();

    void showDialogByType(int type);

    void dissMissDialog();

    void showMessage(String message);

    void showMessage(int resId);

    String getTagName();
}
