package app.view;

import android.app.Activity;
import android.content.Context;

/**
 * What MainPresenter needs of the main screen.
 */
public interface MainView {

    Context getContext();

    Activity getActivity();

    void showMessage(String message);

    /**
     * Selects the tab at the given position of the tab bar.
     */
    void setBookStoreTableHost(int index);
}
