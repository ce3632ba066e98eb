/*
 * Shows a camera-or-gallery choice as soon as it opens and forwards the resulting activity results
 * to PhotoSelectorImpl. Cancelling the choice closes the page. The selector reports its progress
 * through the PhotoView dialog methods, which map onto the base activity's dialog.
 */
package com.tormedex.activity.person;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.presenter.PhotoSelector;
import app.presenter.PhotoSelectorImpl;
import app.view.PhotoView;

import com.ishugui.R;
import com.tormedex.BaseActivity;

/**
 * Picks a new avatar: asks camera or gallery, hands the picture to CropPhotoActivity through
 * PhotoSelectorImpl and closes (the selector finishes it on every outcome).
 */
public class SelectPhotoActivity extends BaseActivity implements PhotoView {

    /**
     * Created in every onCreate, including after recreation, so onActivityResult always finds a
     * selector.
     */
    private PhotoSelector selector;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SelectPhotoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selector = new PhotoSelectorImpl(this);
        // Only a fresh start asks. A recreated activity, for example one destroyed while the
        // camera was open, waits for the result instead of asking again.
        if (savedInstanceState == null) {
            showChoice();
        }
    }

    private void showChoice() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.str_avatar_title)
                .setItems(new CharSequence[]{getString(R.string.str_avatar_camera), getString(R.string.str_avatar_gallery)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is the camera entry, matching the order of the items
                                // array. The camera file is prepared before takePhoto starts.
                                if (which == 0) {
                                    selector.prepareCameraFile();
                                    selector.takePhoto();
                                } else {
                                    selector.pickFromGallery();
                                }
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The page has no content view, so without this a dismissed choice would
                        // leave an empty page open.
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        selector.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showDialog() {
        showDialogByType(2);
    }

    @Override
    public void hideDialog() {
        dissMissDialog();
    }
}
