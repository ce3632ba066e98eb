package app.view;

import android.content.Context;

/**
 * The feedback screen as FeedbackPresenterImpl sees it.
 */
public interface FeedbackView {

    Context getContext();

    void deletePhoto(String path);

    void selectPhotoSuccess(String path);

    void showLoaddingDialog();

    void hideLoaddingDialog();

    /**
     * The upload was refused for a wrong device clock.
     */
    void showTimeSettingDialog();

    void feedbackSuccess();
}
