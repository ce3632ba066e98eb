/*
 * Shows one picture slot of the feedback screen and sends its taps to the FeedbackPresenter.
 * bindData picks one of two looks from the bean's image path. An empty path shows the add picture
 * with no delete mark, and a tap on it asks the presenter to pick a photo. A set path shows the
 * picture with a delete mark that asks the presenter to delete that path.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.presenter.FeedbackPresenter;

import com.ishugui.R;
import com.tormedex.activity.person.PersonFeedBackActivity;

/**
 * One picture slot of the feedback screen: a picked picture with its delete mark, or (empty path)
 * the slot that picks one.
 */
public class FeedBackItemView extends FrameLayout {

    private final FeedbackPresenter presenter;
    private final ImageView imageView;
    private final ImageView deleteView;
    /**
     * Stays null until the first bindData, and both click handlers ignore taps until then.
     */
    private PersonFeedBackActivity.FeedBackUploadBean bean;

    public FeedBackItemView(Context context, FeedbackPresenter presenter) {
        super(context);
        this.presenter = presenter;
        LayoutInflater.from(context).inflate(R.layout.item_feedback_image, this, true);
        imageView = (ImageView) findViewById(R.id.iv_feedback_image);
        deleteView = (ImageView) findViewById(R.id.iv_feedback_delete);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the empty slot picks a photo, so a tap on a picture that is already chosen
                // does nothing.
                if (bean != null && TextUtils.isEmpty(bean.imagePath)) {
                    FeedBackItemView.this.presenter.pickPhoto();
                }
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark is hidden for an empty slot, and this check also keeps a delete from
                // being sent with an empty path.
                if (bean != null && !TextUtils.isEmpty(bean.imagePath)) {
                    FeedBackItemView.this.presenter.deletePhoto(bean.imagePath);
                }
            }
        });
    }

    public void bindData(PersonFeedBackActivity.FeedBackUploadBean bean, int position) {
        this.bean = bean;
        if (TextUtils.isEmpty(bean.imagePath)) {
            imageView.setImageResource(R.drawable.account_feedback_add);
            deleteView.setVisibility(GONE);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, so a 4000x3000 photo becomes a
            // 1000x750 bitmap.
            options.inSampleSize = 4;
            imageView.setImageBitmap(BitmapFactory.decodeFile(bean.imagePath, options));
            deleteView.setVisibility(VISIBLE);
        }
    }
}
