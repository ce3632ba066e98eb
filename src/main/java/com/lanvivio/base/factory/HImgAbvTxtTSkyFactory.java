/*
 * Builds a horizontal ad card with a large image above text from a DZFeedSky bean: create inflates
 * the layout, initView binds views, initData sizes and fills them, the bean wraps the root with
 * onViewInflate, and the result goes to the stored callback. initData also picks bottom-button
 * icons from the bean's interaction type and registers a visibility listener on the DzNativeView.
 * The first visible event schedules colorAnimation on handler 1.5s later, which animates the
 * bottom area from its dark start colors to orange and white; hasRunAnimation keeps this to one
 * run per factory.
 */
package com.lanvivio.base.factory;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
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
import com.lanvivio.base.util.DrawableTintUtil;
import com.lanvivio.base.util.DzLog;
import com.lanvivio.base.util.LoadImageManager;
import com.lanvivio.base.util.network.engine.AppException;
import com.lanvivio.base.widget.DzNativeView;

import java.util.ArrayList;
import java.util.List;

public class HImgAbvTxtTSkyFactory extends TemplateSkyFactory {

    public ImageView ivBigImage;
    public FrameLayout flBottomBtn;
    public FrameLayout flBottomBtnBg;
    public TextView tvTitle, tvBottomBtn, tv_description_1, tv_description_2;
    public TextView tvBrand;
    public TextView tvDivideLine;
    public ImageView ivBottomBtnWhite;
    public ImageView ivBottomBtnOrigin;
    public ImageView ivSkyLogo1, ivSkyLogo2,ivSkyLogo3;
    public ImageView iv_close;
    public ConstraintLayout clRootContainer;
    public View bottomBlank1,bottomBlank2;
    public HImgAbvTxtTSkyFactory(DZFeedSky mFeedSkyBean, FeedSkyLoadParam mParam) {
        super(mFeedSkyBean, mParam);
    }


    /**
     * Bit set of load steps; initData ORs in 4 after the channel logo is set or its load is
     * requested.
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
        return LayoutInflater.from(param.getContext()).inflate(R.layout.layout_sky_template_horizontal_image_above_txt,param.getContainer(),false);
    }

    @Override
    public View create() {
        mView = InflateView();
        initView(mView);
        initData();

        List<View> clickList = new ArrayList<>();
        clickList.add(mView);
        // The inflated root is cast to FrameLayout and wrapped with itself as the only click view;
        // the returned view becomes mView before checkState reports it.
        mView = feedSkyBean.onViewInflate(((FrameLayout) mView), clickList);
        checkState();
        return mView;
    }

    private void initData() {
        int[] wh = param.getTemplateSize();
        int buttonTextImageRes = 0;
        int buttonTextWhiteImageRes = 0;
        // A positive template width fixes the root width; with a positive height too the root
        // height is fixed, otherwise the root wraps its content and the image is set to 16:9 of
        // the width, e.g. 720px wide gives (int)(720/16f*9) = 405px high.
        if(wh[0] > 0){
            ViewGroup.LayoutParams layoutParams = clRootContainer.getLayoutParams();
            layoutParams.width = wh[0];


            tvTitle.setText(feedSkyBean.getDescription());
            if(wh[1] > 0){
                layoutParams.height = wh[1];
            }else{
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                ViewGroup.LayoutParams layoutParams0 = ivBigImage.getLayoutParams();
                layoutParams0.width = wh[0];
                layoutParams0.height = (int) (wh[0]/16f*9);
                ivBigImage.setLayoutParams(layoutParams0);
            }

            clRootContainer.setLayoutParams(layoutParams);
        }

        // Maps the interaction type to a pair of icons, the orange-state ones for
        // ivBottomBtnOrigin and the white ones cross-faded in by colorAnimation. Any other type
        // leaves both at 0, so the block below is skipped and the layout's default visibilities
        // and images stay.
        switch (feedSkyBean.getInteractionType()){
            case DOWNLOAD_APP:
            case INSTALL_APP:
            case DOWNLOADING:
                buttonTextImageRes = R.drawable.icon_download_origin;
                buttonTextWhiteImageRes = R.drawable.icon_download_white;
                break;
            case DEEP_LINK:
                buttonTextImageRes = R.drawable.icon_link_origin;
                buttonTextWhiteImageRes = R.drawable.icon_link_white;
                break;
            case OPEN_H5_IN_BROWSER:
            case OPEN_H5_IN_APP:
                buttonTextImageRes = R.drawable.icon_check_origin;
                buttonTextWhiteImageRes = R.drawable.icon_check_white;
                break;
            default:
                break;
        }

        if(buttonTextImageRes>0){
            // a known interaction type shows the blanks and hides the divider and second description
            bottomBlank1.setVisibility(View.VISIBLE);
            bottomBlank2.setVisibility(View.VISIBLE);
            tvDivideLine.setVisibility(View.GONE);
            tv_description_2.setVisibility(View.GONE);
            ivBottomBtnWhite.setImageResource(buttonTextWhiteImageRes);
            ivBottomBtnOrigin.setImageResource(buttonTextImageRes);
        }



        clRootContainer.setBackgroundColor(param.getBackgroundColor());
        tvTitle.setText(feedSkyBean.getDescription());
        tv_description_1.setText(feedSkyBean.getTitle());
        tv_description_2.setText(feedSkyBean.getTitle());
        tvBottomBtn.setText(feedSkyBean.getBtnStr());
        // An empty or null brand name hides the brand view rather than showing blank text.
        if (!TextUtils.isEmpty(feedSkyBean.getBrandName())) {
            tvBrand.setText(feedSkyBean.getBrandName());
        } else {
            tvBrand.setVisibility(View.GONE);
        }
        // Request size for the main image: 327x293dp by default, the template width with the
        // height less 16dp when both sizes are positive, and the same 16:9 size as the view when
        // only the width is set.
        int width = CommonUtil.dip2px(327);
        int height = CommonUtil.dip2px(293);

        if(wh[0] > 0) {
            width = wh[0];

            tvTitle.setText(feedSkyBean.getDescription());
            if (wh[1] > 0) {
                height = wh[1] - CommonUtil.dip2px(16);
            }else{
                width = wh[0];
                height = (int) (wh[0]/16f*9);
            }
        }

        // get(0) needs at least one image URL in the bean.
        LoadImageManager.loadUrl(feedSkyBean.getImageUrlList().get(0), ivBigImage, width, height);

        Bitmap chnLogo = feedSkyBean.getChnLogo();
        // A ready bitmap goes to ivSkyLogo1; a URL goes to ivSkyLogo1 for ONLY_LOGO and to
        // ivSkyLogo3 for any other logo type.
        if (chnLogo != null) {
            ivSkyLogo1.setImageBitmap(chnLogo);
        } else {
            LoadImageManager.loadUrl(feedSkyBean.getChnLogoUrl(), feedSkyBean.getChnLogoType() == ChnLogoType.ONLY_LOGO?ivSkyLogo1:ivSkyLogo3, CommonUtil.dip2px(12), CommonUtil.dip2px(12));
        }
        // Marked once the logo is set or its load requested, not when an asynchronous load
        // finishes.
        updateLoadState(4);

        LoadImageManager.loadUrl(feedSkyBean.getChnSkyTextUrl(), ivSkyLogo2, CommonUtil.dip2px(12), CommonUtil.dip2px(12));

        // hasRunAnimation is set as soon as the task is posted, so later visible events inside the
        // 1.5s delay post nothing more.
        nativeView.addVisibleChangeListener(visible -> {
            if(visible){
                if(!hasRunAnimation) {
                    hasRunAnimation = true;
                    handler.postDelayed(() -> colorAnimation(), 1500);
                }
            }
        });

        int close_btn_timing =feedSkyBean.getClose_btn_timing();
        // The close button shows only when close_btn_timing is 0; clicks go to the callback if one
        // has been set.
        iv_close.setVisibility(close_btn_timing==0?View.VISIBLE:View.GONE);

        iv_close.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCloseClick();
            }
        });


    }
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * factory; the delayed colorAnimation runs there.
     */
    public final Handler handler = new Handler();
    /**
     * Set when the animation is first scheduled and again inside colorAnimation; once true, later
     * visibility events schedule nothing.
     */
    public boolean hasRunAnimation = false;
    /**
     * 底部区域颜色渐变过渡
     */
    private void colorAnimation() {
        // All seven animators last 1500ms and are started together, so the background tint, text
        // colors and icon cross-fade move in step. Any exception is logged and reported as an
        // AppException with code 24 instead of propagating out of the posted task.
        try {
            hasRunAnimation = true;

            ValueAnimator buttonBgColorAnimator = ValueAnimator.ofInt(Color.parseColor("#000000"), Color.parseColor("#FB761F"))
                    .setDuration(1500);
            // Each frame tints the current background drawable with the interpolated color and
            // sets the result back.
            buttonBgColorAnimator.addUpdateListener(animation -> {
                flBottomBtnBg.setBackground(DrawableTintUtil.tintDrawable(flBottomBtnBg.getBackground(), (int) animation.getAnimatedValue()));
            });

            buttonBgColorAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // 动画开始时，设置背景为黑色
                    flBottomBtnBg.setBackgroundResource(R.drawable.shape_rect_black_corner_4dp);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 动画结束时，设置背景为橙色

                    DrawableTintUtil.tintDrawable(param.getContext().getResources().getDrawable(R.drawable.shape_rect_black_corner_4dp), Color.parseColor("#000000"));
                    DrawableTintUtil.tintDrawable(param.getContext().getResources().getDrawable(R.drawable.shape_rect_orange_corner_4dp), Color.parseColor("#FB761F"));
                    flBottomBtnBg.setBackgroundResource(R.drawable.shape_rect_orange_corner_4dp);
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            // ofInt alone would interpolate the packed ARGB value as one integer, mixing channels;
            // ArgbEvaluator interpolates alpha, red, green and blue separately. The same applies
            // to the three text color animators below.
            buttonBgColorAnimator.setEvaluator(ArgbEvaluator.getInstance());


            // Animates TextView.setTextColor(int) through the textColor property from orange to
            // white.
            ObjectAnimator buttonTextColorAnimator = ObjectAnimator.ofInt(tvBottomBtn, "textColor", Color.parseColor("#FB761F"), Color.parseColor("#FFFFFF"))
                    .setDuration(1500);
            buttonTextColorAnimator.setEvaluator(ArgbEvaluator.getInstance());


            ObjectAnimator contentTextColorAnimator = ObjectAnimator.ofInt(tv_description_2, "textColor", Color.parseColor("#B3000000"),Color.parseColor("#FFFFFFFF"))
                    .setDuration(1500);
            contentTextColorAnimator.setEvaluator(ArgbEvaluator.getInstance());

            ObjectAnimator divideLineColorAnimator = ObjectAnimator.ofInt(tvDivideLine, "textColor", Color.parseColor("#1a000000"),Color.parseColor("#FFFFFFFF"))
                    .setDuration(1500);
            divideLineColorAnimator.setEvaluator(ArgbEvaluator.getInstance());

            // The background fades in from 0.2 alpha while the white icon fades in and the orange
            // icon fades out, so the two icons swap over the same 1500ms.
            ObjectAnimator buttonBgAlphaAnimator = ObjectAnimator.ofFloat(flBottomBtnBg, "alpha", 0.2f, 1f).setDuration(1500);
            ObjectAnimator buttonWhiteAlphaAnimator = ObjectAnimator.ofFloat(ivBottomBtnWhite, "alpha", 0f, 1f).setDuration(1500);
            ObjectAnimator buttonOriginAlphaAnimator = ObjectAnimator.ofFloat(ivBottomBtnOrigin, "alpha", 1f, 0f).setDuration(1500);

            buttonTextColorAnimator.start();
            contentTextColorAnimator.start();
            divideLineColorAnimator.start();
            buttonBgColorAnimator.start();
            buttonBgAlphaAnimator.start();
            buttonWhiteAlphaAnimator.start();
            buttonOriginAlphaAnimator.start();
        }catch (Exception e){
            DzLog.e(e.getMessage(),e);
            AppException exception = new AppException(e);
            exception.setErrorMessage("Template ads delayed tasks are not recovered in time");
            exception.setErrorCode("24");
            exception.reportException();
        }

    }

    /**
     * Must run before initData, which dereferences these fields without null checks.
     */
    private void initView(View mView) {
        ivBigImage = mView.findViewById(R.id.iv_big_image);
        tvTitle = mView.findViewById(R.id.tv_title);
        tv_description_1 = mView.findViewById(R.id.tv_description_1);
        tv_description_2 = mView.findViewById(R.id.tv_description_2);
        tvBottomBtn = mView.findViewById(R.id.tv_bottom_btn);
        ivSkyLogo1 = mView.findViewById(R.id.iv_sky_logo_1);
        ivSkyLogo2 = mView.findViewById(R.id.iv_sky_logo_2);
        ivSkyLogo3 = mView.findViewById(R.id.iv_sky_logo_3);
        flBottomBtn = mView.findViewById(R.id.fl_bottom_btn);
        flBottomBtnBg = mView.findViewById(R.id.fl_bottom_btn_bg);
        nativeView = mView.findViewById(R.id.nativeView);
        clRootContainer = mView.findViewById(R.id.cl_root_container);
        tvBrand = mView.findViewById(R.id.tv_brand);
        bottomBlank1 = mView.findViewById(R.id.bottom_blank_1);
        bottomBlank2 = mView.findViewById(R.id.bottom_blank_2);
        tvDivideLine = mView.findViewById(R.id.tv_divide_line);
        ivBottomBtnWhite = mView.findViewById(R.id.iv_bottom_btn_white);
        ivBottomBtnOrigin = mView.findViewById(R.id.iv_bottom_btn_origin);
        iv_close = mView.findViewById(R.id.iv_close);

    }

    private void updateLoadState(int state) {
        imageLoadState = imageLoadState | state;
    }

    @Override
    public void getView(CreateViewCallback callback) {
        this.callback = callback;
        mView = this.create();
    }


}
