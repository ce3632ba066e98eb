/*
 * Builds a vertical ad card with the image above the text: it inflates a layout, binds its child
 * views, fills them from the feed bean, and lets the bean wrap the root before the callback
 * receives it. getView stores the callback before calling create, because checkState reads that
 * field at the end of create. Once the native view reports itself visible, a shared Handler
 * schedules colorAnimation 1500 ms later. That method sets hasRunAnimation, so visibility events
 * after it has run schedule nothing more. imageLoadState collects flags through bitwise OR.
 */
package com.lanvivio.base.factory;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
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

/**
 * 模板大师-竖图上一行下
 */
public class VImgAbvTxtTSkyFactory extends TemplateSkyFactory {
    public ImageView ivBigImage, ivTitleImage, ivSkyLogo1, ivSkyLogo2, ivSkyLogo3, ivBottomBtnWhite, ivBottomBtnOrigin,iv_close;
    public TextView tvTitle, tvDescription, tvBottomBtn;
    public FrameLayout flBottomBtn, flBottomBtnBg;
    public DzNativeView nativeView;
    public ConstraintLayout clRootContainer;
    public TemplateSkyFactory.CreateViewCallback callback;
    /**
     * Bit set filled by updateLoadState; each call ORs in its flag and never clears one.
     */
    public int imageLoadState = 0;
    public View mView;
    /**
     * Handler() with no Looper argument binds to the Looper of the thread that builds this
     * factory, and colorAnimation runs on that thread.
     */
    public final Handler handler = new Handler();
    public boolean hasRunAnimation = false;//是否执行过按钮动画

    public VImgAbvTxtTSkyFactory(DZFeedSky feedSky, FeedSkyLoadParam param) {
        super(feedSky, param);
    }

    @Override
    public View InflateView() {
        // attachToRoot is false, so the container only supplies layout params; whoever receives
        // the view must add it.
        return LayoutInflater.from(param.getContext())
                .inflate(R.layout.layout_sky_template_vertical_image_above_txt, param.getContainer(), false);
    }

    @Override
    public View create() {
        // initView must run before initData, because initData writes into every field initView
        // binds.
        mView = InflateView();
        initView(mView);
        initData();
        ArrayList<View> clickAreaList = new ArrayList<>();
        clickAreaList.add(mView);
        // onViewInflate may return a different view, so mView is replaced with its result. The
        // cast needs the inflated root to be a FrameLayout, and the whole root is passed as the
        // only click area.
        mView = feedSkyBean.onViewInflate((FrameLayout) mView, clickAreaList);
        // Runs after the replacement, so the callback receives the view returned by onViewInflate.
        checkState();
        return mView;
    }

    @Override
    public void getView(TemplateSkyFactory.CreateViewCallback callback) {
        // Set before create() so checkState can report the finished view; calling create() on its
        // own leaves callback null and nothing is notified.
        this.callback = callback;
        mView = create();
    }

    private void initView(View view) {
        ivBigImage = view.findViewById(R.id.iv_big_image);
        ivTitleImage = view.findViewById(R.id.iv_title_image);
        tvTitle = view.findViewById(R.id.tv_title);
        tvDescription = view.findViewById(R.id.tv_description);
        tvBottomBtn = view.findViewById(R.id.tv_bottom_btn);
        ivSkyLogo1 = view.findViewById(R.id.iv_sky_logo_1);
        ivSkyLogo2 = view.findViewById(R.id.iv_sky_logo_2);
        ivSkyLogo3 = view.findViewById(R.id.iv_sky_logo_3);
        flBottomBtn = view.findViewById(R.id.fl_bottom_btn);
        flBottomBtnBg = view.findViewById(R.id.fl_bottom_btn_bg);
        nativeView = view.findViewById(R.id.nativeView);
        clRootContainer = view.findViewById(R.id.cl_root_container);
        ivBottomBtnWhite = view.findViewById(R.id.iv_bottom_btn_white);
        ivBottomBtnOrigin = view.findViewById(R.id.iv_bottom_btn_origin);
        iv_close = view.findViewById(R.id.iv_close);
    }

    private void initData() {
        // Index 0 is the width and index 1 the height; a width of zero or less keeps the layout's
        // own size.
        int[] sizeInfoList = param.getTemplateSize();
        if (sizeInfoList[0] > 0) {
            ViewGroup.LayoutParams layoutParams = clRootContainer.getLayoutParams();
            int width = sizeInfoList[0];
            int height;
            if (sizeInfoList[1] > 0) {
                height = sizeInfoList[1];
            } else {
                // A missing height is derived as 9:16, e.g. width 900 gives 900 / 9.0 * 16 = 1600;
                // float results are truncated by the int cast.
                height = (int) (sizeInfoList[0] / 9.0f * 16);
            }
            // A fresh LayoutParams is created only when the container has none.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(width, height);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            clRootContainer.setLayoutParams(layoutParams);
        }
        clRootContainer.setBackgroundColor(param.getBackgroundColor());
        tvTitle.setText(feedSkyBean.getBrandName());
        tvDescription.setText(feedSkyBean.getDescription());
        tvBottomBtn.setText(feedSkyBean.getBtnStr());
        // Zero means no icon was chosen, so other interaction types leave the layout's default
        // images.
        int iconWhite = 0, iconOrigin = 0;
        switch (feedSkyBean.getInteractionType()) {
            case DOWNLOAD_APP:
            case INSTALL_APP:
            case DOWNLOADING:
                iconWhite = R.drawable.icon_download_white;
                iconOrigin = R.drawable.icon_download_origin;
                break;
            case DEEP_LINK:
                iconWhite = R.drawable.icon_link_white;
                iconOrigin = R.drawable.icon_link_origin;
                break;
            case OPEN_H5_IN_BROWSER:
            case OPEN_H5_IN_APP:
                iconWhite = R.drawable.icon_check_white;
                iconOrigin = R.drawable.icon_check_origin;
                break;
            default:
                break;
        }
        if (iconWhite > 0) {
            ivBottomBtnWhite.setImageResource(iconWhite);
            ivBottomBtnOrigin.setImageResource(iconOrigin);
        }
        // A ready bitmap from the bean wins. Otherwise the logo URL loads into logo 1 for
        // ONLY_LOGO and into logo 3 for any other type, at 12 dp square.
        Bitmap bitmap = feedSkyBean.getChnLogo();
        if (bitmap != null) {
            ivSkyLogo1.setImageBitmap(bitmap);
        } else {
            LoadImageManager.loadUrl(feedSkyBean.getChnLogoUrl(), feedSkyBean.getChnLogoType() == ChnLogoType.ONLY_LOGO ? ivSkyLogo1 : ivSkyLogo3, CommonUtil.dip2px(12), CommonUtil.dip2px(12));
        }
        // Sets bit value 4 right after the logo load is dispatched, whether or not that load
        // succeeds.
        updateLoadState(4);
        LoadImageManager.loadUrl(feedSkyBean.getChnSkyTextUrl(), ivSkyLogo2, CommonUtil.dip2px(12), CommonUtil.dip2px(12));
        // Defaults are 286 x 516 dp, replaced by the template size using the same 9:16 rule as the
        // container above.
        int imgWidth = CommonUtil.dip2px(286);
        int imgHeight = CommonUtil.dip2px(516);
        if (sizeInfoList[0] > 0) {
            imgWidth = sizeInfoList[0];
            if (sizeInfoList[1] > 0) {
                imgHeight = sizeInfoList[1];
            } else {
                imgHeight = (int) (sizeInfoList[0] / 9.0f * 16);
            }
        }
        // Needs at least one image URL; an empty list throws IndexOutOfBoundsException here.
        LoadImageManager.loadUrl(feedSkyBean.getImageUrlList().get(0), ivBigImage, imgWidth, imgHeight);
        LoadImageManager.loadUrl(feedSkyBean.getIconUrl(), ivTitleImage, CommonUtil.dip2px(37), CommonUtil.dip2px(37));
        nativeView.addVisibleChangeListener(visible -> {
            // hasRunAnimation is set only when the posted task runs. A pending run is cleared
            // first, so visible events inside the 1500 ms delay leave only one run queued.
            if (visible && !hasRunAnimation) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this::colorAnimation, 1500);
            }
        });
        // The close button is shown only when the close timing is exactly 0.
        iv_close.setVisibility(feedSkyBean.getClose_btn_timing() == 0 ? View.VISIBLE : View.GONE);
        iv_close.setOnClickListener(v -> {
            // Guarded because create() can run without getView, leaving callback null.
            if(callback!=null){
                callback.onCloseClick();
            }
        });
    }

    private void updateLoadState(int type) {
        this.imageLoadState |= type;
    }

    private void checkState() {
        if (callback != null) {
            callback.onViewCreate(mView);
        }
    }


    /**
     * hasRunAnimation is set first, so an exception later in this method still stops further
     * scheduling.
     */
    private void colorAnimation() {
        try {
            hasRunAnimation = true;
            // Background tint goes from black to orange over 1500 ms, driven by the update
            // listener below.
            ValueAnimator color = ValueAnimator.ofInt(Color.parseColor("#000000"), Color.parseColor("#FB761F"));
            ValueAnimator colorFinal = color.setDuration(1500);
            colorFinal.addUpdateListener(animation -> {
                // Each frame re-tints the current background with the interpolated colour.
                flBottomBtnBg.setBackground(DrawableTintUtil.tintDrawable(flBottomBtnBg.getBackground(),
                         (int) animation.getAnimatedValue()));

            });
            colorFinal.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Resets to the black rounded shape so the tint starts from black.
                    flBottomBtnBg.setBackgroundResource(R.drawable.shape_rect_black_corner_4dp);//设置动画开始前背景色
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    DrawableTintUtil.tintDrawable(param.getContext().getResources().getDrawable(R.drawable.shape_rect_black_corner_4dp),Color.parseColor("#000000"));
                    DrawableTintUtil.tintDrawable(param.getContext().getResources().getDrawable(R.drawable.shape_rect_orange_corner_4dp),Color.parseColor("#FB761F"));
                    // Swaps in the orange rounded shape as the end state, replacing the tinted
                    // drawable.
                    flBottomBtnBg.setBackgroundResource(R.drawable.shape_rect_orange_corner_4dp);//设置动画结束后背景色
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // Colours are packed ARGB ints, so plain integer interpolation between them would pass
            // through unrelated colours; an ARGB evaluator interpolates each channel instead.
            colorFinal.setEvaluator(ArgbEvaluator.getInstance());
            // ObjectAnimator drives TextView.setTextColor(int) by property name, taking the label
            // from orange to white.
            ObjectAnimator animator = ObjectAnimator.ofInt(tvBottomBtn, "textColor", Color.parseColor("#FB761F"), Color.parseColor("#FFFFFF"));
            ValueAnimator textColorFinal = animator.setDuration(1500);
            textColorFinal.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Pins the final white explicitly once the animation ends.
                    tvBottomBtn.setTextColor(Color.parseColor("#FFFFFF"));
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            textColorFinal.setEvaluator(ArgbEvaluator.getInstance());

            // The background fades in from 20% to full opacity while its tint changes.
            ValueAnimator animator1 = ObjectAnimator.ofFloat(flBottomBtnBg, "alpha", 0.2f, 1.0f);
            ValueAnimator alphaFinal1 = animator1.setDuration(1500);

            // The white icon fades in while the orange icon below fades out, cross-fading over the
            // same 1500 ms.
            ValueAnimator animator3 = ObjectAnimator.ofFloat(ivBottomBtnWhite, "alpha", 0.0f, 1.0f);
            ValueAnimator alphaFinal3 = animator3.setDuration(1500);


            ValueAnimator animator2 = ObjectAnimator.ofFloat(ivBottomBtnOrigin, "alpha", 1.0f, 0.0f);
            ValueAnimator alphaFinal2 = animator2.setDuration(1500);

            // Started back to back with equal durations, so all five run in parallel and finish
            // together.
            alphaFinal1.start();
            colorFinal.start();
            alphaFinal3.start();
            alphaFinal2.start();
            textColorFinal.start();
        } catch (Exception e) {
            // Failures are logged and reported with error code "24" rather than propagated to the
            // Handler.
            DzLog.e(e.getMessage(), e);
            new AppException(e).setErrorMessage("Template ads delayed tasks are not recovered in time")
                    .setErrorCode("24").reportException();
        }
    }
}
