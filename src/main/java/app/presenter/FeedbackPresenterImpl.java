/*
 * Drives the feedback screen. It launches the gallery picker, turns the returned image into a file
 * path for the view, and on submit validates the text and phone number. Submission then takes one
 * of two routes: up to three photos are uploaded first and their URLs are joined into the request,
 * or, with no photos, the text is posted directly after a network check. The request runs on an IO
 * scheduler, and its result is handled on the main thread. Its subscription is kept in a shared
 * DisposableManager so release() can cancel it, and each result or error path hides the loading
 * dialog shown at submit.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.helper.NetworkUtil;
import app.helper.ScreenUtil;
import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import scheduler.IoScheduler;
import mainthread.MainScheduler;
import app.toast.ToastHelper;
import upload.QiniuUploader;
import upload.UploadCallback;
import app.view.FeedbackView;
import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.StringUtils;
import com.ishugui.R;

import disposable.DisposableManager;

import hw.sdk.net.bean.HwPublicBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds one view for its whole life; each callback reaches back to it for context, dialogs and
 * results.
 */
public class FeedbackPresenterImpl implements FeedbackPresenter {

    private FeedbackView view;
    /**
     * Shared by postFeedback, which registers its subscription here, and release, which disposes
     * everything in it.
     */
    private DisposableManager disposables = new DisposableManager();

    /**
     * FeedbackPresenterImpl
     *
     * @param view FeedbackView
     */
    public FeedbackPresenterImpl(FeedbackView view) {
        this.view = view;
    }

    @Override
    public void pickPhoto() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

            // Request code 10001 must match the case in onActivityResult; with no app to resolve
            // the intent, or if the context cast throws, the same toast is shown.
            if (ScreenUtil.canResolveIntent(view.getContext(), intent)) {
                ((Activity) view.getContext()).startActivityForResult(intent, 10001);
            } else {
                ToastHelper.show("很抱歉，没有找到本地图片库");
            }
        } catch (Exception e) {
            ToastHelper.show("很抱歉，没有找到本地图片库");
        }
    }

    @Override
    public void deletePhoto(String path) {
        // Removal is left entirely to the view; the presenter keeps no photo list of its own.
        view.deletePhoto(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ALog.debug("onActivityResult:resultCode:" + resultCode + requestCode + data);
        // Only a successful result for the gallery request is handled; cancelled picks and other
        // request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    if (data != null) {
                        String path = "";
                        String intentDataString = data.getDataString();
                        ALog.debug("intentDataString:" + intentDataString);
                        if (!TextUtils.isEmpty(intentDataString) && intentDataString.startsWith("file:///")) {
                            path = intentDataString.replace("file://", "");
                        } else {
                            // Other URIs, such as content URIs, are resolved by reading the media
                            // DATA column of the first row; a null cursor ends the method without
                            // telling the view.
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = ((Activity) view.getContext()).managedQuery(data.getData(), proj, null, null, null);
                            if (cursor == null) {
                                return;
                            }
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            path = cursor.getString(column_index);
                        }

                        ALog.debug("path:" + path);

                        view.selectPhotoSuccess(path);
                    }
                    break;
            }
        }
    }

    /**
     * Checks a mobile number after removing spaces; an empty number counts as valid.
     *
     * @param phoneNum number entered by the user
     * @return whether the number is empty or matches the mobile number format
     */
    public boolean isValidPhone(String phoneNum) {
        // phoneNum must not be null. After spaces are stripped, 138 0000 0000 becomes 13800000000
        // and passes; matches needs the whole string to be 11 digits, starting with 1 and then 3
        // to 8.
        phoneNum = phoneNum.replace(" ", "");
        if (!TextUtils.isEmpty(phoneNum)) {
            return phoneNum.matches("^[1][3-8]\\d{9}");
        }
        return true;
    }

    @Override
    public void submitFeedback(String content, String phone, String type,
                               LinkedList<PersonFeedBackActivity.FeedBackUploadBean> selectedPhotoList) {
        // Checks run in this order, and the first failure shows its toast and stops: empty text,
        // more than 200 characters (exactly 200 passes), emoji, then a non-empty phone number in
        // the wrong format.
        if (TextUtils.isEmpty(content)) {
            ToastHelper.show(view.getContext().getString(R.string.str_content_empty));
            return;
        }

        if (content.length() > 200) {
            ToastHelper.show(view.getContext().getString(R.string.str_type_strlength));
            return;
        }

        if (StringUtils.containsEmoji(content)) {
            ToastHelper.show("暂不支持emoji表情");
            return;
        }

        if (!TextUtils.isEmpty(phone) && !isValidPhone(phone)) {
            ToastHelper.show("手机号码格式不正确,请重新输入");
            return;
        }


        List<String> uploadImagePathList = new ArrayList<>();
        if (selectedPhotoList != null
                && selectedPhotoList.size() > 0) {
            // at most the first three photos are uploaded
            int uploadPictureSize = selectedPhotoList.size();
            // Only indexes 0 to 2 are examined, and null beans or empty paths among them are
            // skipped, so five entries with a null second one give two uploads, not three.
            if (selectedPhotoList.size() > 3) {
                uploadPictureSize = 3;
            }
            for (int i = 0; i < uploadPictureSize; i++) {
                PersonFeedBackActivity.FeedBackUploadBean bean = selectedPhotoList.get(i);
                if (bean != null
                        && !TextUtils.isEmpty(bean.imagePath)) {
                    uploadImagePathList.add(bean.imagePath);
                }
            }
        }

        // With no photo path the feedback is sent as text only, after a network check.
        if (uploadImagePathList.size() > 0) {
            view.showLoaddingDialog();
            uploadPhotos(uploadImagePathList, type, content, phone);
        } else if (NetworkUtil.getInstance().isNetworkConnected()) {
            view.showLoaddingDialog();
            postFeedback(type, content, phone, "");
        } else {
            ToastHelper.show(view.getContext().getString(R.string.net_work_notuse));
        }


    }

    /**
     * Passes the current user id and the screen-based target size to the uploader singleton.
     * Success continues into postFeedback with the joined URLs, while failure ends the flow with
     * the dialog hidden.
     */
    private void uploadPhotos(List<String> uploadImagePathList, final String type, final String content, final String phone) {

        String userId = UserInfoManager.getInstance(view.getContext()).getUserId();

        int bitmapSize[] = getTargetBitmapSize();
        ALog.debug(" uploadPhotosToQiniuServer:bitmapSize:bitmapSize[0]" + bitmapSize[0] + " bitmapSize[1]:" + bitmapSize[1]);
        QiniuUploader.getInstance().uploadImages(uploadImagePathList, bitmapSize[0], bitmapSize[1], 1, userId, new UploadCallback() {
            @Override
            public void uploadSuccess(List<String> oldPathList, List<String> hrefList) {
                if (hrefList != null
                        && hrefList.size() > 0) {
                    // uploaded image URLs are joined with ';'
                    String image = "";
                    // Each returned name gets the fixed image host and '/' put in front, and the
                    // trailing ';' is cut after the loop, so a.jpg and b.jpg give
                    // host/a.jpg;host/b.jpg.
                    for (String url : hrefList) {
                        url = "http://imagespace.reader.example" + "/" + url;
                        image = image + url + ";";
                    }
                    image = image.substring(0, image.length() - 1);
                    postFeedback(type, content, phone, image);
                } else {
                    // A null or empty URL list is treated as a failure even though the callback
                    // reported success.
                    view.hideLoaddingDialog();
                    ToastHelper.show(view.getContext().getString(R.string.str_feedback_failed));
                }
            }

            @Override
            public void uploadFaild(int errorId) {
                view.hideLoaddingDialog();
                switch (errorId) {
                    // Error id 100009 opens the time-setting dialog instead of the generic failure
                    // toast.
                    case 100009:
                        view.showTimeSettingDialog();
                        break;
                    default:
                        ToastHelper.show(view.getContext().getString(R.string.str_feedback_failed));
                        break;
                }

            }
        });

    }

    /**
     * 获取压缩图大小
     *
     * @return int[]
     */
    private int[] getTargetBitmapSize() {
        int[] bitmapSize = new int[2];
        int windowWidth = ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getWidth();
        // The thresholds are strict: width 1200 gives 540x960, exactly 1080 gives 480x800, and 720
        // or less gives 360x640.
        if (windowWidth > 1080) {
            bitmapSize[0] = 540;
            bitmapSize[1] = 960;
        } else if (windowWidth > 720) {
            bitmapSize[0] = 480;
            bitmapSize[1] = 800;
        } else {
            bitmapSize[0] = 360;
            bitmapSize[1] = 640;
        }
        return bitmapSize;
    }

    @Override
    public void release() {
        // Disposing the stored subscription stops the observer from receiving the pending
        // request's result once the screen is released.
        if (disposables != null) {
            disposables.disposeAll();
        }
    }

    private void postFeedback(String type, String content, String phone, String image) {

        // The blocking API call runs on the IO scheduler and its bean is delivered on the main
        // thread; a thrown exception is routed to onError.
        Observable.create(new ObservableOnSubscribe<HwPublicBean>() {
            @Override
            public void subscribe(ObservableEmitter<HwPublicBean> emitter) throws Exception {
                try {
                    // image is an empty string for text-only feedback; otherwise it is the
                    // ';'-joined URL list.
                    HwPublicBean bean = ApiRepository.
                            getInstance().getHwPublic("", type, content, "feedback", (JSONObject) null, phone, image);
                    emitter.onNext(bean);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<HwPublicBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Storing the subscription under the key feedbackToNet is what lets
                        // release cancel this request.
                        if (!disposable.isDisposed()) {
                            disposables.put("feedbackToNet", disposable);
                        }
                    }

                    @Override
                    public void onNext(HwPublicBean hwPublicBean) {
                        handleResult(hwPublicBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoaddingDialog();
                        ToastHelper.show("提交失败,请稍候重试!");
                    }

                    @Override
                    public void onComplete() {

                    }

                    // The dialog is hidden before the bean is checked, so a null or unsuccessful
                    // bean also leaves the screen usable; only a successful bean reaches
                    // feedbackSuccess.
                    public void handleResult(HwPublicBean bean) {
                        view.hideLoaddingDialog();
                        if (bean != null && bean.isSuccess()) {
                            view.feedbackSuccess();
                        } else {
                            ToastHelper.show("提交失败,请稍候重试!");
                        }
                    }
                });
    }
}
