/*
 * Collects feedback text, a phone number and up to three pictures and hands them to
 * FeedbackPresenterImpl to send. The picked pictures are kept in photos, and after every change
 * showPhotos rebuilds the adapter's list from that field. Activity results are forwarded to the
 * presenter, and the presenter's outcomes arrive through the FeedbackView methods: added or
 * deleted pictures, the loading dialog, the time-setting prompt and success. Only success closes
 * the screen.
 */
package com.tormedex.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.presenter.FeedbackPresenter;
import app.presenter.FeedbackPresenterImpl;
import app.toast.ToastHelper;
import app.ui.adapter.FeedBackImageAdapter;
import app.view.FeedbackView;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.dialog.ConfirmDialog;
import com.tormedex.view.LanviVioCommonTitle;

import java.util.Iterator;
import java.util.LinkedList;

import ui.dialog.DialogWrapper;

/**
 * 意见反馈：文字、可选的手机号和至多三张图片
 */
public class PersonFeedBackActivity extends BaseActivity implements FeedbackView {

    /**
     * One picture slot; an empty imagePath is the slot that picks a picture.
     */
    public static class FeedBackUploadBean {
        /**
         * This is an empty string for the add slot, otherwise the path of a picked picture.
         * deletePhoto matches on it.
         */
        public String imagePath;

        public FeedBackUploadBean(String imagePath) {
            this.imagePath = imagePath;
        }
    }

    private LanviVioCommonTitle title;
    private EditText contentEdit;
    private EditText phoneEdit;
    private RecyclerView imageList;
    /**
     * Created in initData, so it is null before then, which is why onDestroy checks it.
     */
    private FeedbackPresenter presenter;
    private FeedBackImageAdapter adapter;
    /**
     * The pictures picked so far, at most three.
     */
    private final LinkedList<FeedBackUploadBean> photos = new LinkedList<>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, PersonFeedBackActivity.class);
        context.startActivity(intent);
        showActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_feedback);
    }

    @Override
    protected void initView() {
        super.initView();
        title = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        contentEdit = (EditText) findViewById(R.id.et_feedback_content);
        phoneEdit = (EditText) findViewById(R.id.et_feedback_phone);
        imageList = (RecyclerView) findViewById(R.id.rv_feedback_images);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new FeedbackPresenterImpl(this);
        adapter = new FeedBackImageAdapter(presenter);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageList.setAdapter(adapter);
        // The first call, with no pictures yet, shows only the add slot.
        showPhotos();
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
        findViewById(R.id.button_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy of photos is submitted, so later picks or deletions don't change the list
                // the presenter holds. The empty add slot is never in it because that slot exists
                // only in the list built by showPhotos.
                presenter.submitFeedback(contentEdit.getText().toString().trim(), phoneEdit.getText().toString().trim(), "1",
                        new LinkedList<>(photos));
            }
        });
    }

    /**
     * The picked pictures, then the slot that picks one while there is room.
     */
    private void showPhotos() {
        // Works on a copy so the add slot never enters photos. Example: two pictures give three
        // slots ending with the add slot, and three pictures give three slots with no add slot.
        LinkedList<FeedBackUploadBean> slots = new LinkedList<>(photos);
        if (slots.size() < 3) {
            slots.add(new FeedBackUploadBean(""));
        }
        adapter.setData(slots);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the presenter unfiltered.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void deletePhoto(String path) {
        Iterator<FeedBackUploadBean> it = photos.iterator();
        while (it.hasNext()) {
            // Only the first picture with that path is removed; any duplicates after it stay.
            if (TextUtils.equals(it.next().imagePath, path)) {
                it.remove();
                break;
            }
        }
        showPhotos();
    }

    @Override
    public void selectPhotoSuccess(String path) {
        // An empty path, or a fourth picture once three are held, is dropped with no message.
        if (!TextUtils.isEmpty(path) && photos.size() < 3) {
            photos.add(new FeedBackUploadBean(path));
            showPhotos();
        }
    }

    @Override
    public void showLoaddingDialog() {
        showDialogByType(2);
    }

    @Override
    public void hideLoaddingDialog() {
        dissMissDialog();
    }

    @Override
    public void showTimeSettingDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.str_feedback_time_wrong));
        dialog.setConfirmText(getString(R.string.str_feedback_time_set));
        dialog.setCancelText(getString(R.string.ui_base_cancel));
        dialog.setCallback(new DialogWrapper.ConfirmDialogListener() {
            @Override
            public void clickConfirm(Object obj) {
                try {
                    // Opens the system date settings. If nothing handles that action, the
                    // exception is swallowed and nothing opens.
                    startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                } catch (Exception e) {
                    // no settings screen to open
                }
            }

            @Override
            public void clickCancel() {
            }
        });
        dialog.show();
    }

    @Override
    public void feedbackSuccess() {
        ToastHelper.showToast(R.string.str_feedback_success);
        finish();
    }
}
