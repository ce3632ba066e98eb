/*
 * Declares the presenter contract for the feedback screen: picking a photo and handling its
 * activity result, removing a photo, validated submission, and releasing pending work.
 */
package app.presenter;

import android.content.Intent;

import com.tormedex.activity.person.PersonFeedBackActivity;

import java.util.LinkedList;

public interface FeedbackPresenter {
    void pickPhoto();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void deletePhoto(String path);

    void submitFeedback(String content, String phone, String type, LinkedList<PersonFeedBackActivity.FeedBackUploadBean> selectedPhotoList);

    void release();
}
