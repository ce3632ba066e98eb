/*
 * Contract for picking a photo from the gallery or camera and handling its activity result.
 */
package app.presenter;

import android.content.Intent;

public interface PhotoSelector {
    void pickFromGallery();

    void takePhoto();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void prepareCameraFile();
}
