/*
 * Lets the user pick a picture from the gallery or take one with the camera, turns it into a file
 * path, and opens CropPhotoActivity with that path before finishing the host activity.
 * prepareCameraFile must run before takePhoto, because it sets imageFilePath. That is the file the
 * camera is told to write, and the file that onActivityResult and ResultHandler later look for.
 * Request codes 10002 (gallery) and 10001 (camera) link each launch to its branch in
 * onActivityResult. When the camera file is not yet on disk, ResultHandler checks for it every 500
 * ms and gives up with an error after its retry limit.
 */
package app.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tormedex.activity.cropphoto.CropPhotoActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.PrefsHelper;

import app.helper.ScreenUtil;
import app.toast.ToastHelper;
import com.download.BaseActivity;
import app.view.PhotoView;

import java.io.File;

public class PhotoSelectorImpl implements PhotoSelector {

    private PhotoView view;
    /**
     * Created in the constructor with the no-argument Handler constructor, so it is bound to the
     * Looper of the thread that builds this object.
     */
    private ResultHandler handler;
    /**
     * Target file for the camera capture. It stays empty until prepareCameraFile runs, and while
     * empty the camera branch of onActivityResult ends in an error.
     */
    private String imageFilePath = "";
    /**
     * Number of polls already made for the camera file. takePhoto resets it and ResultHandler
     * compares it against 6.
     */
    private int retryCount = 0;

    public PhotoSelectorImpl(PhotoView view) {
        this.view = view;
        handler = new ResultHandler();
    }

    /**
     * Shared failure path: hides the dialog, shows msg only when it is not empty, and finishes the
     * host, which must be a BaseActivity or the cast throws.
     */
    private void showError(String msg) {
        view.hideDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.show(msg);
        }
        BaseActivity activity = (BaseActivity) view.getContext();
        activity.finishNoAnimation();
    }

    @Override
    public void pickFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Starts the picker only when some app can handle the intent, otherwise the activity
            // closes with an error; the result returns under code 10002.
            if (ScreenUtil.isIntentAvailable(view.getContext(), intent)) {
                // 启动图库选取设置工作
                ((Activity) view.getContext()).startActivityForResult(intent, 10002);
            } else {
                showError("很抱歉，没有找到本地图片库！");
            }
        } catch (Exception e) {
            // Any exception, including a context that is not an Activity, ends in the same error.
            showError("很抱歉，没有找到本地图片库！");
        }
    }

    @Override
    public void takePhoto() {
        try {
            // Reset for each capture so the polling in ResultHandler starts with its full retry
            // budget.
            retryCount = 0;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ALog.debug("selectPhotoFromCamera:imageFilePath:" + imageFilePath);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The camera writes the full image to imageFilePath through a FileProvider content URI
            // with authority package name plus ".fileprovider"; getUriForFile throws for a path
            // outside the provider's configured roots, and the catch below turns that into an
            // error.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(view.getContext(), view.getContext().getPackageName() + ".fileprovider", new File(imageFilePath)));
            if (ScreenUtil.isIntentAvailable(view.getContext(), intent)) {
                // The dialog stays up until onActivityResult or ResultHandler hides it.
                view.showDialog();
                // 启动拍照
                ((Activity) view.getContext()).startActivityForResult(intent, 10001);
            } else {
                showError("很抱歉，启动相机失败");
            }
        } catch (Exception e) {
            showError("很抱歉，启动相机失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        ALog.debug("onActivityResult:resultCode:" + resultCode + requestCode + resultData);
        // Only RESULT_OK and RESULT_CANCELED are acted on. Every path that does not return early,
        // including unknown request codes, finishes the host at the end.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10002:// 选取的是本地图片，跳转到裁剪页面裁剪后设置头像
                    if (null != resultData) {
                        String intentDataString = resultData.getDataString();
                        ALog.debug("intentDataString:" + intentDataString);
                        String path = null;
                        if (!TextUtils.isEmpty(intentDataString) && intentDataString.startsWith("file:///")) {
                            path = intentDataString.replace("file://", "");
                        } else {
                            String[] proj = {MediaStore.Images.Media.DATA};
                            // managedQuery ties the cursor to the activity's lifecycle; a null
                            // cursor ends in an error.
                            Cursor actualimagecursor = ((Activity) view.getContext())
                                    .managedQuery(resultData.getData(), proj, null, null, null);
                            if (actualimagecursor == null) {
                                showError("设置头像失败,请稍候重试！");
                                return;
                            }
                            try {
                                int actual_image_column_index = actualimagecursor
                                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                // Reads only the first row; a missing column or an empty result
                                // throws and is reported as an error.
                                actualimagecursor.moveToFirst();
                                path = actualimagecursor.getString(actual_image_column_index);
                            } catch (Exception e) {
                                showError("设置头像失败,请稍候重试！");
                                return;
                            }
                        }
                        ALog.debug("path:" + path);
                        view.hideDialog();
                        CropPhotoActivity.launch((Activity) view.getContext(), path);
                    } else {
                        showError("设置头像失败,请稍候重试！");
                    }
                    break;
                case 10001:// 调用相机后的回调，回调intent可能为null
                    // 获得图片
                    if (!TextUtils.isEmpty(imageFilePath)) {
                        File imageFile = new File(imageFilePath);
                        if (imageFile == null || !imageFile.exists()) {
                            if (null != resultData) {
                                Uri uri = resultData.getData();
                                if (uri != null) {
                                    view.hideDialog();
                                    ALog.debug("uri.getPath():" + uri.getPath());
                                    CropPhotoActivity.launch((Activity) view.getContext(), uri.getPath());
                                } else {
                                    // The file may not be written yet, so a poll is scheduled
                                    // after 500 ms. Returning skips the finish call below so the
                                    // activity stays alive for the handler.
                                    handler.sendEmptyMessageDelayed(1, 500);
                                    return;
                                }
                            } else {
                                handler.sendEmptyMessageDelayed(1, 500);
                                return;
                            }
                        } else {
                            ALog.debug("将图片存到指定位置" + imageFilePath);
                            view.hideDialog();
                            CropPhotoActivity.launch((Activity) view.getContext(), imageFilePath);
                        }
                    } else {
                        showError("设置头像失败,请稍候重试！");
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            view.hideDialog();
            ToastHelper.show("取消设置头像");
        }
        ((BaseActivity) view.getContext()).finish();
    }

    @Override
    public void prepareCameraFile() {
        // Builds root path + "/.ishugui/cameraphoto.jpg", creating the directory when it is
        // missing.
        String picPath = PrefsHelper.getInstance().getRootPath() + File.separator + ".ishugui/";
        File file = new File(picPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        imageFilePath = picPath + "cameraphoto.jpg";

        File cameraFile = new File(imageFilePath);
        // A leftover file from an earlier capture is deleted so that the existence checks after
        // the camera returns only find a new photo.
        if (cameraFile.isFile() && cameraFile.exists()) {
            cameraFile.delete();
        }
    }

    @SuppressLint("HandlerLeak")
    class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 轮询等待拍照文件写入，最多重试6次
                    File file = new File(imageFilePath);
                    // When the file is found the crop screen opens and the host finishes.
                    if (file != null && file.exists()) {
                        view.hideDialog();
                        CropPhotoActivity.launch((Activity) view.getContext(), imageFilePath);
                        retryCount++;
                        ((BaseActivity) view.getContext()).finish();
                    } else {
                        // Each miss reschedules the poll 500 ms later. Since retryCount starts at
                        // 0, the file is checked 7 times, the last about 3.5 s after
                        // onActivityResult queued the first poll, before the error path runs.
                        if (retryCount >= 6) {
                            showError("设置头像失败,请稍候重试！");
                        } else {
                            retryCount++;
                            // Drops any pending poll so that only one message is queued at a time.
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 500);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
