/*
 * Builds a horizontal ad card with text above a large image and returns it to a
 * CreateViewCallback. getView stores the callback and then calls create, which inflates the
 * layout, binds the view fields (initView), fills and sizes them from feedSkyBean and the load
 * params (initData), and lets feedSkyBean wrap the root with the root as its click view. Only
 * after that is the callback told about the view. When the card first becomes visible, a timed
 * color and alpha animation restyles the bottom button 1.5 s later.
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

/**
 * 更新内容类型（横版，文+图）
 */
public class HTxtAbvImgTSkyFactory extends TemplateSkyFactory {
    /**
     * View references stay null until initView runs; initData and the animation read them, so they
     * depend on that order.
     */
    public ImageView ivBigImage;
    public TextView tvTitle, tvDescription, tvBottomBtn;
    public ImageView ivSkyLogo1, ivSkyLogo2, ivSkyLogo3, iv_close,iv_title_image;
    public FrameLayout flBottomBtn, flBottomBtnBg;
    public DzNativeView nativeView;
    public ConstraintLayout clRootContainer;
    public TextView tvBrand;
    public ImageView ivBottomBtnWhite;
    public ImageView ivBottomBtnOrigin;
    public View bottomBlank1, bottomBlank2;
    public TextView tvDivideLine;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this factory, and
     * the delayed animation task runs on that thread.
     */
    public final Handler handler = new Handler();
    public HTxtAbvImgTSkyFactory(DZFeedSky feedSkyBean, FeedSkyLoadParam param) {
        super(feedSkyBean, param);
    }

    /**
     * Inflates with the container only to build matching layout params (attachToRoot is false), so
     * the caller is the one that adds the view.
     */
    @Override
    public View InflateView() {
        return LayoutInflater.from(param.getContext()).inflate(R.layout.layout_sky_template_horizontal_txt_above_image, param.getContainer(), false);
    }

    /**
     * Bit flags are merged with OR, so repeating a state leaves it unchanged: 0 | 4 gives 4, and 4
     * | 4 is still 4.
     */
    public int imageLoadState = 0;

    private void updateLoadState(int state) {
        imageLoadState = imageLoadState | state;
    }

    /**
     * Set only through getView; both places that use it check for null, so a factory built without
     * getView simply notifies no one.
     */
    public CreateViewCallback callback;

    /**
     * 通知回调视图已创建
     */
    private void checkState() {
        if (callback != null) {
            callback.onViewCreate(mView);
        }
    }

    /**
     * After create, this holds the view returned by feedSkyBean.onViewInflate, which is not
     * necessarily the inflated layout root.
     */
    public View mView;

    @Override
    public View create() {
        mView = InflateView();
        initView(mView);
        initData();
        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(mView);
        // The cast needs the layout's root to be a FrameLayout, or a ClassCastException is thrown
        // here before the callback is notified.
        mView = feedSkyBean.onViewInflate((FrameLayout) mView, clickViews);

        checkState();
        return mView;
    }

    public boolean hasRunAnimation = false;

    /**
     * Runs seven 1500 ms animators that all start together, so they move in lockstep: text colors
     * shift toward white, the button background goes from black to orange, and the two button
     * icons crossfade.
     */
    private void colorAnimation() {
        try {
            hasRunAnimation = true;
            // The values are ARGB ints; the ARGB evaluator set below blends each channel
            // separately, where plain int interpolation would pass through unrelated colors.
            ValueAnimator colorAnim = ValueAnimator.ofInt(Color.parseColor("#000000"), Color.parseColor("#FB761F")).setDuration(1500);
            colorAnim.addUpdateListener(animation -> {
                int animatedValue = (int) animation.getAnimatedValue();
                // Each frame re-tints the current background drawable with the blended color.
                flBottomBtnBg.setBackground(DrawableTintUtil.tintDrawable(flBottomBtnBg.getBackground(), animatedValue));
            });
            colorAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Resets to the black rounded shape at the start so the tinting always begins
                    // from a known drawable.
                    flBottomBtnBg.setBackgroundResource(R.drawable.shape_rect_black_corner_4dp);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    DrawableTintUtil.tintDrawable(param.getContext().getResources().getDrawable(R.drawable.shape_rect_black_corner_4dp), Color.parseColor("#000000"));
                    DrawableTintUtil.tintDrawable(param.getContext().getResources().getDrawable(R.drawable.shape_rect_orange_corner_4dp), Color.parseColor("#FB761F"));
                    // The final resting background is the orange rounded shape resource.
                    flBottomBtnBg.setBackgroundResource(R.drawable.shape_rect_orange_corner_4dp);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            colorAnim.setEvaluator(ArgbEvaluator.getInstance());

            // The "textColor" property makes the animator call setTextColor(int), moving the
            // button label from orange to opaque white.
            ObjectAnimator tvBottomBtnColorAnim = ObjectAnimator.ofInt(tvBottomBtn, "textColor", Color.parseColor("#FB761F"), Color.parseColor("#FFFFFF")).setDuration(1500);
            tvBottomBtnColorAnim.setEvaluator(ArgbEvaluator.getInstance());

            ObjectAnimator tvDesColorAnim = ObjectAnimator.ofInt(tvDescription, "textColor", Color.parseColor("#B3000000"), Color.parseColor("#FFFFFFFF")).setDuration(1500);
            tvDesColorAnim.setEvaluator(ArgbEvaluator.getInstance());

            ObjectAnimator tvDivideLineColorAnim = ObjectAnimator.ofInt(tvDivideLine, "textColor", Color.parseColor("#1a000000"), Color.parseColor("#FFFFFFFF")).setDuration(1500);
            tvDivideLineColorAnim.setEvaluator(ArgbEvaluator.getInstance());

            // The button background fades from 20% to full opacity while the white icon fades in
            // over the original one as it fades out.
            ObjectAnimator bottomAlphaAnim = ObjectAnimator.ofFloat(flBottomBtnBg, "alpha", 0.2f, 1f).setDuration(1500);
            ObjectAnimator bottomAlphaShowAnim = ObjectAnimator.ofFloat(ivBottomBtnWhite, "alpha", 0f, 1f).setDuration(1500);
            ObjectAnimator bottomAlphaHideAnim = ObjectAnimator.ofFloat(ivBottomBtnOrigin, "alpha", 1f, 0f).setDuration(1500);

            tvBottomBtnColorAnim.start();
            tvDesColorAnim.start();
            tvDivideLineColorAnim.start();
            colorAnim.start();
            bottomAlphaAnim.start();
            bottomAlphaShowAnim.start();
            bottomAlphaHideAnim.start();
        } catch (Exception e) {
            DzLog.e(e.getMessage(), e);
            new AppException(e).setErrorMessage("Template ads delayed tasks are not recovered in time").setErrorCode("24").reportException();
        }
    }

    private void initView(View view) {
        ivBigImage = view.findViewById(R.id.iv_big_image);

        tvTitle = view.findViewById(R.id.tv_title);
        tvDescription = view.findViewById(R.id.tv_description);
        tvBottomBtn = view.findViewById(R.id.tv_bottom_btn);

        ivSkyLogo1 = view.findViewById(R.id.iv_sky_logo_1);
        ivSkyLogo2 = view.findViewById(R.id.iv_sky_logo_2);
        ivSkyLogo3 = view.findViewById(R.id.iv_sky_logo_3);
        flBottomBtn = view.findViewById(R.id.fl_bottom_btn);
        flBottomBtnBg = view.findViewById(R.id.fl_bottom_btn_bg);
        nativeView = (DzNativeView) view.findViewById(R.id.nativeView);
        clRootContainer = view.findViewById(R.id.cl_root_container);
        tvBrand = view.findViewById(R.id.tv_brand);
        bottomBlank1 = view.findViewById(R.id.bottom_blank_1);
        bottomBlank2 = view.findViewById(R.id.bottom_blank_2);
        tvDivideLine = view.findViewById(R.id.tv_divide_line);
        ivBottomBtnWhite = view.findViewById(R.id.iv_bottom_btn_white);
        ivBottomBtnOrigin = view.findViewById(R.id.iv_bottom_btn_origin);
        iv_close = view.findViewById(R.id.iv_close);
        iv_title_image = view.findViewById(R.id.iv_title_image);
    }

    /**
     * templateSize[0] is a width and templateSize[1] a height in pixels; zero or below means none
     * was given and the layout defaults stay.
     */
    private void initData() {
        //设置宽高
        int[] templateSize = param.getTemplateSize();
        int defBtnIconWhite = 0;
        int defBtnIconOrigin = 0;
        if (templateSize[0] > 0) {
            ViewGroup.LayoutParams vgLayoutParams = clRootContainer.getLayoutParams();
            vgLayoutParams.width = templateSize[0];
            tvTitle.setText(feedSkyBean.getDescription());
            if (templateSize[1] > 0) {
                //优先处理高度
                vgLayoutParams.height = templateSize[1];
            } else {
                vgLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ViewGroup.LayoutParams bannerLayoutParams = ivBigImage.getLayoutParams();
                bannerLayoutParams.width = templateSize[0];
                // Without a fixed height the banner becomes 16:9, e.g. a width of 1080 gives
                // (int)(1080 / 16 * 9) = 607.
                bannerLayoutParams.height = (int) (templateSize[0] / 16.f * 9.f);
                ivBigImage.setLayoutParams(bannerLayoutParams);
            }
            clRootContainer.setLayoutParams(vgLayoutParams);
        }
        // Picks a white/original icon pair for the interaction type; any other type leaves both at
        // 0, meaning no icon.
        switch (feedSkyBean.getInteractionType()) {
            case DEEP_LINK:
                defBtnIconWhite = R.drawable.icon_link_white;
                defBtnIconOrigin = R.drawable.icon_link_origin;
                break;
            case OPEN_H5_IN_BROWSER:
            case OPEN_H5_IN_APP:
                defBtnIconWhite = R.drawable.icon_check_white;
                defBtnIconOrigin = R.drawable.icon_check_origin;
                break;
            case DOWNLOAD_APP:
            case INSTALL_APP:
            case DOWNLOADING:
                defBtnIconWhite = R.drawable.icon_download_white;
                defBtnIconOrigin = R.drawable.icon_download_origin;
                break;
            default:
                break;
        }

        if (defBtnIconWhite > 0) {
            // 仅在识别出互动类型时显示底部留白并隐藏描述
            bottomBlank1.setVisibility(View.VISIBLE);
            bottomBlank2.setVisibility(View.VISIBLE);
            tvDivideLine.setVisibility(View.GONE);
            tvDescription.setVisibility(View.GONE);
            ivBottomBtnWhite.setImageResource(defBtnIconWhite);
            ivBottomBtnOrigin.setImageResource(defBtnIconOrigin);
        }

        // The title view shows the bean's description and the description view shows its title.
        clRootContainer.setBackgroundColor(param.getBackgroundColor());
        tvTitle.setText(feedSkyBean.getDescription());
        tvDescription.setText(feedSkyBean.getTitle());
        tvBottomBtn.setText(feedSkyBean.getBtnStr());
        // TextUtils.isEmpty treats null and "" alike, so the brand view is hidden in both cases.
        if (!TextUtils.isEmpty(feedSkyBean.getBrandName())) {
            tvBrand.setText(feedSkyBean.getBrandName());
        } else {
            tvBrand.setVisibility(View.GONE);
        }
        //大图宽高
        int bigWidth = CommonUtil.dip2px(327);
        int bigHeight = CommonUtil.dip2px(293);
        if (templateSize[0] > 0) {
            bigWidth = templateSize[0];
            tvTitle.setText(feedSkyBean.getDescription());
            if (templateSize[1] > 0) {
                bigHeight = templateSize[1] - CommonUtil.dip2px(16);
            } else {
                bigWidth = templateSize[0];
                bigHeight = (int) (templateSize[0] / 16.f * 9.f);
            }
        }
        // get(0) requires a non-empty image list; an empty one throws here and create never
        // reaches the callback.
        LoadImageManager.loadUrl(feedSkyBean.getImageUrlList().get(0), ivBigImage, bigWidth, bigHeight);

        // A ready bitmap goes into the first logo slot. Otherwise the URL loads into slot 1 only
        // for ONLY_LOGO and into slot 3 for every other logo type, at 12×12 dp.
        Bitmap cl = feedSkyBean.getChnLogo();
        if (cl != null) {
            ivSkyLogo1.setImageBitmap(cl);
        } else {
            LoadImageManager.loadUrl(feedSkyBean.getChnLogoUrl(), feedSkyBean.getChnLogoType() == ChnLogoType.ONLY_LOGO ? ivSkyLogo1 : ivSkyLogo3, CommonUtil.dip2px(12), CommonUtil.dip2px(12));
        }

        // Flag 4 is recorded once the channel logo has been set or its load started.
        updateLoadState(4);

        LoadImageManager.loadUrl(feedSkyBean.getChnSkyTextUrl(), ivSkyLogo2, CommonUtil.dip2px(12), CommonUtil.dip2px(12));

        // The listener keeps firing for every later visibility change; only the hasRunAnimation
        // check below stops them from posting more runs.
        nativeView.addVisibleChangeListener(isVisible -> {
            if (isVisible) {
                if (!hasRunAnimation) {
                    // The animation starts 1.5 s after the view first becomes visible.
                    // hasRunAnimation is set as soon as the task is posted, so later
                    // visibility events post nothing after that.
                    hasRunAnimation = true;
                    handler.postDelayed(() -> colorAnimation(), 1500);
                }
            }
        });
        // The close button is shown only when the close timing is 0 and is gone for every other
        // value.
        iv_close.setVisibility(feedSkyBean.getClose_btn_timing() == 0 ? View.VISIBLE : View.GONE);
        // A click does nothing more than forward to the callback, which must react to the close
        // itself.
        iv_close.setOnClickListener(r->{
            if (callback != null) {
                callback.onCloseClick();
            }
        });
    }

    /**
     * The callback must be stored before create runs, because create's final step uses it to
     * report the finished view.
     */
    @Override
    public void getView(final CreateViewCallback callback) {
        this.callback = callback;
        mView = create();
    }
}
