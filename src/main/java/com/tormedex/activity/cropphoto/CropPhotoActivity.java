/*
 * Turns a picture path from the intent into a square avatar and sets it as the user's photo.
 * initData crops and previews the bitmap, then writes it as a JPEG into the cache directory and
 * records its path in croppedPath. A decode or write failure there shows a failure toast and
 * closes the screen. Confirming calls upload, which sends that file through QiniuUploader;
 * savePhoto then reports the resulting URL to the server on the IO scheduler and handles the
 * answer on the main thread. Only a successful server reply stores the URL locally and closes the
 * screen, while upload or save failures leave it open with a toast.
 */
package com.tormedex.activity.cropphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.view.LanviVioCommonTitle;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.net2.ServerConfig;
import app.toast.ToastHelper;
import hw.sdk.net.bean.HwPublicBean;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import mainthread.MainScheduler;
import scheduler.IoScheduler;
import upload.QiniuUploader;
import upload.UploadCallback;

/**
 * The new avatar: the middle square of the picked picture, shown for confirmation; confirming
 * stores it through QiniuUploader and sets it as the user's photo.
 */
public class CropPhotoActivity extends BaseActivity {

    /**
     * Edge length in pixels of the final square. It is also the target of crop's sample loop and
     * the width and height passed to uploadImages.
     */
    private static final int AVATAR_SIZE = 240;

    private LanviVioCommonTitle title;
    private ImageView preview;
    /**
     * Path of the cached JPEG. It stays null if initData could not write the file, and upload
     * returns early in that case.
     */
    private String croppedPath;

    public static void launch(Activity activity, String path) {
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        // The "path" extra is what initData reads back and hands to crop.
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);
    }

    @Override
    protected void initView() {
        super.initView();
        title = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        preview = (ImageView) findViewById(R.id.iv_crop_preview);
    }

    @Override
    protected void initData() {
        super.initData();
        // A null result (no path, or a file that can't be decoded) ends the screen before any file
        // is written.
        Bitmap square = crop(getIntent().getStringExtra("path"));
        if (square == null) {
            ToastHelper.showToast(R.string.str_avatar_failed);
            finish();
            return;
        }
        preview.setImageBitmap(square);
        try {
            // The file name in the cache directory is fixed, so each crop overwrites the previous
            // avatar file.
            File file = new File(getCacheDir(), "avatar.jpg");
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90. croppedPath is set only after the stream closes, so a failed
            // write leaves it null.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            croppedPath = file.getAbsolutePath();
        } catch (Exception e) {
            ToastHelper.showToast(R.string.str_avatar_failed);
            finish();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_crop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    /**
     * The middle square of the picture, scaled to AVATAR_SIZE; null when it can't be read.
     */
    private static Bitmap crop(String path) {
        if (path == null) {
            return null;
        }
        // The first pass reads only the dimensions, so no pixel memory is allocated for a large
        // photo.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample doubles while the short side, divided by the next sample, still reaches
        // AVATAR_SIZE. Example: a 1000x3000 photo gives 500, then 250 (both at least 240), then
        // 125, so sample ends at 4 and the decode is about 250x750. An unreadable file leaves
        // negative bounds, the loop never runs and the second decode returns null.
        int sample = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= AVATAR_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The square is centred on the longer axis. For 250x750, side is 250 and the crop starts
        // at (0, 250).
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // The output is exactly AVATAR_SIZE square, scaled up when the decoded short side is
        // smaller.
        return Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
    }

    private void upload() {
        if (croppedPath == null) {
            return;
        }
        // The dialog stays up through both the upload and savePhoto; savePhoto's observer
        // dismisses it.
        showDialogByType(2);
        final String userId = UserInfoManager.getInstance(this).getUserId();
        QiniuUploader.getInstance().uploadImages(Collections.singletonList(croppedPath), AVATAR_SIZE, AVATAR_SIZE, 2, userId,
                new UploadCallback() {
                    @Override
                    public void uploadSuccess(List<String> oldPathList, List<String> hrefList) {
                        // Only one file was sent, so only the first href is used. It is appended
                        // under /upload/ to the server base URL.
                        savePhoto(userId, ServerConfig.getBaseUrl() + "/upload/" + hrefList.get(0));
                    }

                    @Override
                    public void uploadFaild(int errorId) {
                        dissMissDialog();
                        ToastHelper.showToast(R.string.str_avatar_failed);
                    }
                });
    }

    private void savePhoto(final String userId, final String url) {
        Observable.create(new ObservableOnSubscribe<HwPublicBean>() {
            @Override
            public void subscribe(ObservableEmitter<HwPublicBean> emitter) {
                try {
                    // This is a blocking call run on the IO scheduler. Any exception is turned
                    // into onError, so the main-thread observer shows the failure toast.
                    emitter.onNext(ApiRepository.getInstance().uploadPhoto(userId, url));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Observer<HwPublicBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                composite.add("uploadPhoto", d);
            }

            @Override
            public void onNext(HwPublicBean bean) {
                dissMissDialog();
                if (bean.isSuccess()) {
                    // The local photo changes only after the server accepts the new URL.
                    UserInfoManager.getInstance(CropPhotoActivity.this).setUserPhoto(url);
                    ToastHelper.showToast(R.string.str_avatar_done);
                    finish();
                } else {
                    ToastHelper.showToast(R.string.str_avatar_failed);
                }
            }

            @Override
            public void onError(Throwable e) {
                dissMissDialog();
                ToastHelper.showToast(R.string.str_avatar_failed);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
