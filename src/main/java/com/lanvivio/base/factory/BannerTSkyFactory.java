/*
 * Builds a banner ad view from a DZFeedSky bean and FeedSkyLoadParam. create inflates the layout,
 * initView binds child views to the public fields, and initData sizes and fills them. The bean's
 * onViewInflate then wraps the root, its result replaces mView, and checkState hands it to the
 * callback. getView stores the callback before calling create, so the callback receives the
 * wrapped view.
 */
package com.lanvivio.base.factory;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvivio.base.R;
import com.lanvivio.base.bean.sky.DZFeedSky;
import com.lanvivio.base.constant.ChnLogoType;
import com.lanvivio.base.loadparam.FeedSkyLoadParam;
import com.lanvivio.base.util.CommonUtil;
import com.lanvivio.base.util.LoadImageManager;
import com.lanvivio.base.widget.DzNativeView;

import java.util.ArrayList;
import java.util.List;

public class BannerTSkyFactory extends TemplateSkyFactory {

    public TextView tvTitle;
    public TextView tvDescription;
    public TextView tvBrand;
    public TextView tvRightBtn;
    public ImageView ivBigImage,ivTitleImage,ivSkyLogo3;
    public ImageView ivSkyLogo1, ivSkyLogo2;
    public ConstraintLayout clRootContainer;
    public ImageView iv_close;
    public BannerTSkyFactory(DZFeedSky mFeedSkyBean, FeedSkyLoadParam mParam) {
        super(mFeedSkyBean, mParam);
    }


    /**
     * Bit set of load steps marked by updateLoadState; initData ORs in 4 once the channel logo has
     * been set or its load has been requested.
     */
    public int imageLoadState = 0;
    public CreateViewCallback callback;
    public View mView;
    public DzNativeView nativeView;

    private void checkState() {
        if (callback != null) {
            callback.onViewCreate(mView);
        }
    }


    @Override
    public View InflateView() {
        return LayoutInflater.from(param.getContext()).inflate(R.layout.layout_sky_banner,param.getContainer(),false);
    }

    @Override
    public View create() {
        mView = InflateView();
        initView(mView);
        initData();

        List<View> clickList = new ArrayList<>();
        clickList.add(mView);
        mView = feedSkyBean.onViewInflate(((FrameLayout) mView), clickList);
        checkState();
        return mView;
    }

    private void initData() {
        int[] wh = param.getTemplateSize();
        // Only a template height above 54dp resizes the root, image and button; smaller or zero
        // heights keep the layout's own sizes.
        if(wh[1] > 0 && wh[1] > CommonUtil.dip2px(54)){
            ViewGroup.LayoutParams layoutParams = clRootContainer.getLayoutParams();
            if(layoutParams ==null){
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,wh[1]);
            }
            layoutParams.height = wh[1];
            clRootContainer.setLayoutParams(layoutParams);

            int height0311 = 42;
            int width0311 = 76;
            int bottomBtnHeight = 28;
            int bottomBtnWidth = 68;

            ViewGroup.LayoutParams layoutParams0 = ivBigImage.getLayoutParams();
            if(layoutParams0!=null){
                int dy = wh[1]-CommonUtil.dip2px(12);
                // Keeps the image at a 76:42 width to height ratio over the height less 12dp. If
                // dip2px doubles values, a 200px height gives dy 176 and width 176*152/84 = 318
                // after integer division.
                layoutParams0.width = dy*CommonUtil.dip2px(width0311)/CommonUtil.dip2px(height0311);
                ivBigImage.setLayoutParams(layoutParams0);
            }

            ViewGroup.LayoutParams layoutParams1 = tvRightBtn.getLayoutParams();
            if(layoutParams1!=null){
                int dy = wh[1]-CommonUtil.dip2px(26);
                // Same scaling for the button at 68:28 over the height less 26dp: with dip2px
                // doubling, 200px gives 148*136/56 = 359.
                layoutParams1.width = dy*CommonUtil.dip2px(bottomBtnWidth)/CommonUtil.dip2px(bottomBtnHeight);
                tvRightBtn.setLayoutParams(layoutParams1);
            }

        }
        clRootContainer.setBackgroundColor(param.getBackgroundColor());
        tvTitle.setText(feedSkyBean.getTitle());
        tvDescription.setText(feedSkyBean.getDescription());
        tvRightBtn.setText(feedSkyBean.getBtnStr());
        tvBrand.setText(feedSkyBean.getBrandName());

        Bitmap chnLogo = feedSkyBean.getChnLogo();

        // A ready bitmap always goes to ivSkyLogo1; a URL goes to ivSkyLogo1 only for ONLY_LOGO
        // and to ivSkyLogo3 for every other logo type.
        if (chnLogo != null) {
            ivSkyLogo1.setImageBitmap(chnLogo);
        } else {
            LoadImageManager.loadUrl(feedSkyBean.getChnLogoUrl(), feedSkyBean.getChnLogoType() == ChnLogoType.ONLY_LOGO?ivSkyLogo1:ivSkyLogo3, CommonUtil.dip2px(12), CommonUtil.dip2px(12));
        }
        // Marked right after the logo is set or its load is requested, not when an asynchronous
        // load completes.
        updateLoadState(4);

        LoadImageManager.loadUrl(feedSkyBean.getChnSkyTextUrl(), ivSkyLogo2, CommonUtil.dip2px(12), CommonUtil.dip2px(12));
        // Takes the first image URL, so the bean's list must hold at least one entry.
        LoadImageManager.loadUrl(feedSkyBean.getImageUrlList().get(0), ivBigImage, CommonUtil.dip2px(76), CommonUtil.dip2px(42));

        int close_btn_timing =feedSkyBean.getClose_btn_timing();
        // The close button shows only when close_btn_timing is 0; its click is forwarded to the
        // callback if one is set.
        iv_close.setVisibility(close_btn_timing==0?View.VISIBLE:View.GONE);
        iv_close.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCloseClick();
            }
        });
    }

    private void initView(View mView) {
        ivBigImage = mView.findViewById(R.id.iv_big_image);
        ivTitleImage = mView.findViewById(R.id.iv_title_image);
        tvTitle = mView.findViewById(R.id.tv_title);
        tvDescription = mView.findViewById(R.id.tv_description);
        tvRightBtn = mView.findViewById(R.id.tv_right_btn);
        ivSkyLogo1 = mView.findViewById(R.id.iv_sky_logo_1);
        ivSkyLogo2 = mView.findViewById(R.id.iv_sky_logo_2);
        ivSkyLogo3 = mView.findViewById(R.id.iv_sky_logo_3);
        tvBrand = mView.findViewById(R.id.tv_brand);
        nativeView = mView.findViewById(R.id.nativeView);
        clRootContainer = mView.findViewById(R.id.cl_root_container);

        iv_close = mView.findViewById(R.id.iv_close);
    }

    private void updateLoadState(int state) {
        imageLoadState = imageLoadState | state;
    }

    @Override
    public void getView(CreateViewCallback callback) {
        this.callback = callback;
        this.create();
    }
}
