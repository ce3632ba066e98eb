/*
 * Builds the advertising view for the template where text sits above a landscape video, and wires
 * it to the DZFeedSky ad bean. create() inflates the layout, binds every child view in initView,
 * fills text, icons, the logos and the video in initData, then hands the root to the bean through
 * onViewInflate and reports the result through the CreateViewCallback. Video events update the
 * countdown, the mute icon and the pause and play toggle. The first time the native view becomes
 * visible, a color transition on the bottom button starts 1500 ms later, and it runs at most once
 * per instance.
 */
package com.lanvivio.base.factory;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class HTxtAbvVideoTSkyFactory extends TemplateSkyFactory {

    public FrameLayout flVideoContainer;
    public ImageView iv_close;

    public TextView tvTitle;
    public TextView tvDescription;
    public TextView tvBottomBtn;
    public ImageView ivSkyLogo1;

    public ImageView ivSkyLogo2;

    public ImageView ivSkyLogo3;


    public FrameLayout flBottomBtn;

    //按钮的背景
    public FrameLayout flBottomBtnBg;

    public DzNativeView nativeView;

    public View mView;

    // 0x00 全部没有加载  0x01:BIG_IMAGE 0x2:TITLE_IMAGE 0x4:SKY_LOGO_1  0x8:SKY_LOGO_2
    public int imageLoadState = 0;

    public ConstraintLayout clRootContainer;
    public RelativeLayout rl_video_container;
    public TextView tvBrand;

    public View bottomBlank1;
    public View bottomBlank2;
    public TextView tvDivideLine;
    public ImageView ivBottomBtnWhite;
    public ImageView ivBottomBtnOrigin;
    public ImageView ivVoice;
    public FrameLayout flVideoVoiceContainer;
    public FrameLayout flTimeCountContainer;
    public TextView tvTimeCounter;
    public View block;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the factory, so
     * construction must happen on a thread with a looper; the delayed animation task posts through
     * it.
     */
    public final Handler handler = new Handler();
    /**
     * Guards colorAnimation so that repeated visibility events cannot run the transition more than
     * once.
     */
    public boolean hasRunAnimation = false;

    public HTxtAbvVideoTSkyFactory(DZFeedSky feedSkyBean, FeedSkyLoadParam param) {
        super(feedSkyBean, param);
    }

    /**
     * Set by getView before create runs, because checkState and the close button both read it.
     */
    public CreateViewCallback callback;


    /**
     * Passes the final root view, which is the one returned by the bean's onViewInflate, to the
     * caller; if no callback is set, nothing is reported.
     */
    private void checkState() {
        if (callback != null) {
            callback.onViewCreate(mView);
        }
    }

    @Override
    public View InflateView() {
        return LayoutInflater.from(param.getContext())
                .inflate(R.layout.layout_sky_template_horizontal_txt_above_video, param.getContainer(), false);
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    public View create() {
        // The order matters: initView binds the fields that initData and initListener use, and
        // initData must finish before the bean wraps the view.
        mView = InflateView();
        initView(mView);
        initData();
        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(mView);
        // The layout root is cast to FrameLayout, so the inflated layout must have a FrameLayout
        // at its root, or a ClassCastException is thrown; the view the bean returns replaces
        // mView.
        mView = feedSkyBean.onViewInflate((FrameLayout) mView, clickViews);
        // Runs after initView because ivVoice is only bound there.
        initListener();
        checkState();
        return mView;
    }

    private void initListener() {
        // Only flips the bean's mute flag; the icon's selected state is changed only in the
        // onVideoSilence callback below.
        ivVoice.setOnClickListener(v -> {
            feedSkyBean.setVideoSilence(!feedSkyBean.isVideoSilence());
        });
    }

    private void updateLoadState(int state) {
        // ORs a flag bit into the mask, so flags add up and never clear; for example, starting
        // from 0, SKY_LOGO_1_LOADED (0x04) gives 4.
        imageLoadState |= state;
    }


    private void initView(View convertView) {
        // Every lookup is by id in the inflated template layout; an id that is missing from that
        // layout leaves its field null.
        flVideoContainer = convertView.findViewById(R.id.fl_video_container);
        tvTitle = convertView.findViewById(R.id.tv_title);
        tvDescription = convertView.findViewById(R.id.tv_description);
        tvBottomBtn = convertView.findViewById(R.id.tv_bottom_btn);
        ivSkyLogo1 = convertView.findViewById(R.id.iv_sky_logo_1);
        ivSkyLogo2 = convertView.findViewById(R.id.iv_sky_logo_2);
        ivSkyLogo3 = convertView.findViewById(R.id.iv_sky_logo_3);
        flBottomBtn = convertView.findViewById(R.id.fl_bottom_btn);
        flBottomBtnBg = convertView.findViewById(R.id.fl_bottom_btn_bg);
        nativeView = convertView.findViewById(R.id.nativeView);
        clRootContainer = convertView.findViewById(R.id.cl_root_container);
        rl_video_container = convertView.findViewById(R.id.rl_video_container);
        tvBrand = convertView.findViewById(R.id.tv_brand);
        bottomBlank1 = convertView.findViewById(R.id.bottom_blank_1);
        bottomBlank2 = convertView.findViewById(R.id.bottom_blank_2);
        tvDivideLine = convertView.findViewById(R.id.tv_divide_line);
        ivBottomBtnWhite = convertView.findViewById(R.id.iv_bottom_btn_white);
        ivBottomBtnOrigin = convertView.findViewById(R.id.iv_bottom_btn_origin);
        ivVoice = convertView.findViewById(R.id.iv_voice);
        flVideoVoiceContainer = convertView.findViewById(R.id.fl_video_voice_container);
        flTimeCountContainer = convertView.findViewById(R.id.fl_time_count_container);
        tvTimeCounter = convertView.findViewById(R.id.tv_time_counter);
        iv_close = convertView.findViewById(R.id.iv_close);
        block = convertView.findViewById(R.id.block);
    }

    /**
     * description 转场动画
     */

    @SuppressLint({"NewApi", "SetTextI18n"})
    private void colorAnimation() {

        try {
            // Set before any animator is built, so a delayed task that is already queued skips the
            // work even if this call throws.
            hasRunAnimation = true;
            // Animates a packed ARGB int from the first color to the second over 1500 ms; the
            // frame values are only applied through the update listener below.
            ValueAnimator filterTransitionAnimator = ValueAnimator.ofInt(Color.parseColor("#000000"), Color.parseColor("#FB761F")).setDuration(1500);
            filterTransitionAnimator.addUpdateListener(animation -> {
                // Each frame tints whatever drawable the container currently holds with the
                // interpolated color.
                flBottomBtnBg.setBackground(DrawableTintUtil.tintDrawable(flBottomBtnBg.getBackground(), (Integer) animation.getAnimatedValue()));
            });

            filterTransitionAnimator.addListener(new Animator.AnimatorListener() {

                @SuppressLint("UseCompatLoadingForDrawables")
                @Override
                public void onAnimationStart(Animator animation) {

                    // Resets the background to the black-corner shape so that the tint starts from
                    // a known drawable.
                    flBottomBtnBg.setBackgroundResource(R.drawable.shape_rect_black_corner_4dp);

                }

                @SuppressLint("UseCompatLoadingForDrawables")
                @Override
                public void onAnimationEnd(Animator animation) {
                    DrawableTintUtil.tintDrawable(param.getContext().getResources().getDrawable(R.drawable.shape_rect_black_corner_4dp), Color.parseColor("#000000"));
                    DrawableTintUtil.tintDrawable(param.getContext().getResources().getDrawable(R.drawable.shape_rect_orange_corner_4dp), Color.parseColor("#FB761F"));
                    // After the run, the background is replaced by the orange-corner shape
                    // resource, so the final look does not depend on the last tinted frame.
                    flBottomBtnBg.setBackgroundResource(R.drawable.shape_rect_orange_corner_4dp);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Without an ARGB evaluator, the int animator would interpolate the packed color as a
            // plain number and produce wrong colors in between.
            filterTransitionAnimator.setEvaluator(TemplateSkyFactory.ArgbEvaluator.getInstance());

            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(tvBottomBtn, "textColor",
                    Color.parseColor("#FB761F"), Color.parseColor("#FFFFFF")).setDuration(1500);
            objectAnimator.setEvaluator(TemplateSkyFactory.ArgbEvaluator.getInstance());

            ObjectAnimator descriptionObjectAnimator = ObjectAnimator.ofInt(tvDescription, "textColor",
                    Color.parseColor("#B3000000"), Color.parseColor("#FFFFFFFF")).setDuration(1500);
            descriptionObjectAnimator.setEvaluator(TemplateSkyFactory.ArgbEvaluator.getInstance());

            ObjectAnimator dividedLineObjectAnimator = ObjectAnimator.ofInt(tvDivideLine, "textColor",
                    Color.parseColor("#1a000000"), Color.parseColor("#FFFFFFFF")).setDuration(1500);
            dividedLineObjectAnimator.setEvaluator(TemplateSkyFactory.ArgbEvaluator.getInstance());

            // Fades the button background in while the white icon fades in and the original icon
            // fades out, all over the same 1500 ms as the color changes.
            ObjectAnimator backgroundObjectAnimator = ObjectAnimator.ofFloat(flBottomBtnBg, "alpha", 0.2f, 1.0f).setDuration(1500);
            ObjectAnimator innerObjectAnimator = ObjectAnimator.ofFloat(ivBottomBtnWhite, "alpha", 0.f, 1.0f).setDuration(1500);
            ObjectAnimator outerObjectAnimator = ObjectAnimator.ofFloat(ivBottomBtnOrigin, "alpha", 1.0f, 0.f).setDuration(1500);

            // All seven animators start in the same frame with equal durations, so they run in
            // step without an AnimatorSet.
            objectAnimator.start();
            descriptionObjectAnimator.start();
            dividedLineObjectAnimator.start();
            filterTransitionAnimator.start();
            backgroundObjectAnimator.start();
            innerObjectAnimator.start();
            outerObjectAnimator.start();
        } catch (Exception e) {
            DzLog.e(e.getMessage(), e);
            AppException appException = new AppException(e);
            // Any failure is logged, then reported as an AppException with error code "24".
            appException.setErrorMessage("Template ads delayed tasks are not recovered in time").setErrorCode("24").reportException();
        }
    }


    @SuppressLint("SetTextI18n")
    private void initData() {
        // Index 0 is the template width and index 1 is its height; a width of 0 or less leaves the
        // layout's own size unchanged.
        int[] templateSize = param.getTemplateSize();
        // [0] 模板宽 [1] 模板高
        if (templateSize[0] > 0) {
            ViewGroup.LayoutParams params = clRootContainer.getLayoutParams();
            params.width = templateSize[0];
            tvTitle.setText(feedSkyBean.getDescription());
            if (templateSize[1] > 0) {
                params.height = templateSize[1];
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                ViewGroup.LayoutParams rlVideoLayoutPara = rl_video_container.getLayoutParams();
                rlVideoLayoutPara.width = templateSize[0];
                // With no fixed height, the video area is sized to 16:9 from the width; for
                // example, width 1080 gives 1080 / 16 * 9 = 607.5, which is truncated to 607.
                rlVideoLayoutPara.height = (int) (templateSize[0] / 16f * 9f);
                rl_video_container.setLayoutParams(rlVideoLayoutPara);
            }
            // Applied after the height branch so that the root gets both dimensions in one call.
            clRootContainer.setLayoutParams(params);
        }

        int iconWhite = 0;
        int iconOrigin = 0;
        // Any interaction type not listed leaves both icon ids at 0, which the checks below treat
        // as unknown; generated resource ids are positive.
        switch (feedSkyBean.getInteractionType()) {
            case DEEP_LINK:
                iconWhite = R.drawable.icon_link_white;
                iconOrigin = R.drawable.icon_link_origin;
                break;
            case DOWNLOAD_APP:
            case INSTALL_APP:
            case DOWNLOADING:
                iconWhite = R.drawable.icon_download_white;
                iconOrigin = R.drawable.icon_download_origin;
                break;
            case OPEN_H5_IN_BROWSER:
            case OPEN_H5_IN_APP:
                iconWhite = R.drawable.icon_check_white;
                iconOrigin = R.drawable.icon_check_origin;
                break;
        }

        // 只有已知的交互类型才切换底部布局
        if (iconWhite > 0) {
            bottomBlank1.setVisibility(View.VISIBLE);
            bottomBlank2.setVisibility(View.VISIBLE);
            tvDivideLine.setVisibility(View.GONE);
            tvDescription.setVisibility(View.GONE);
        }

        if (iconWhite > 0) {
            ivBottomBtnWhite.setImageResource(iconWhite);
            ivBottomBtnOrigin.setImageResource(iconOrigin);
        }

        // The background color comes from the load parameters, not from the ad.
        clRootContainer.setBackgroundColor(param.getBackgroundColor());
        tvTitle.setText(feedSkyBean.getTitle());
        tvDescription.setText(feedSkyBean.getDescription());
        tvBottomBtn.setText(feedSkyBean.getBtnStr());
        // An empty or null brand name hides the brand view instead of showing blank text.
        if (!TextUtils.isEmpty(feedSkyBean.getBrandName())) {
            tvBrand.setText(feedSkyBean.getBrandName());
        } else {
            tvBrand.setVisibility(View.GONE);
        }

        //视频
        if (feedSkyBean.isVideo()) {
            // The bean's own video view is attached as a child of the container; nothing is added
            // for non-video ads.
            View videoView = feedSkyBean.getVideoView();
            flVideoContainer.addView(videoView);
        }

        Bitmap chnLogo = feedSkyBean.getChnLogo();
        if (chnLogo != null) {
            ivSkyLogo1.setImageBitmap(chnLogo);
        } else {
            // With no bitmap, the logo URL is loaded at 12 dp square, into logo 1 for the
            // ONLY_LOGO type and into logo 3 otherwise.
            LoadImageManager.loadUrl(feedSkyBean.getChnLogoUrl(), feedSkyBean.getChnLogoType() == ChnLogoType.ONLY_LOGO ? ivSkyLogo1 : ivSkyLogo3, CommonUtil.dip2px(12), CommonUtil.dip2px(12));
        }
        // The flag is set as soon as the load is requested, whichever branch ran and whether or
        // not the image has arrived.
        updateLoadState(SKY_LOGO_1_LOADED);
        LoadImageManager.loadUrl(
                feedSkyBean.getChnSkyTextUrl(),
                ivSkyLogo2,
                CommonUtil.dip2px(12),
                CommonUtil.dip2px(12)
        );
        ((DzNativeView) nativeView).addVisibleChangeListener(visible -> {
            // Each visible event before the first run posts its own delayed task, so several tasks
            // can be queued at once.
            if (visible && !hasRunAnimation) {
                handler.postDelayed(() -> {
                    // Checked again when the task fires, so only the first queued task starts the
                    // animation.
                    if (!hasRunAnimation) {
                        colorAnimation();
                    }
                }, 1500);
            }
        });


        // 播放状态监听，设置视频展示时长
        feedSkyBean.addVideoListener(new DZFeedSky.VideoListener() {
            // Holds the last state the bean reported; it stays null until the first state change,
            // and clicks before then do nothing.
            public DZFeedSky.PlaySate playSate;

            @Override
            public void onVideoError(String errorMsg) {
            }

            @Override
            public void onVideoComplete() {
                flTimeCountContainer.setVisibility(View.GONE);
            }

            @Override
            public void onVideoStart(long duration) {

            }

            @Override
            public void onVideoProgress(long currentSeconds, long totalSeconds) {
                // The remaining seconds are shown as text; for example, total 30 and current 12
                // give "18s", and at 30 of 30 the value is 0, so the counter and the block are
                // hidden.
                long key = totalSeconds - currentSeconds;
                flTimeCountContainer.setVisibility(key > 0 ? View.VISIBLE : View.GONE);
                block.setVisibility(key > 0 ? View.VISIBLE : View.GONE);
                tvTimeCounter.setText(key + "s");
            }

            @Override
            public void onVideoPlayStateChange(DZFeedSky.PlaySate status) {
                playSate = status;
            }

            @Override
            public void onVideoSilence(boolean isSilence) {
                // The voice button container stays hidden until the first mute report; selected
                // means sound is on.
                flVideoVoiceContainer.setVisibility(View.VISIBLE);
                ivVoice.setSelected(!isSilence);
            }

            @Override
            public void onVideoClick() {
                // Toggles between pausing and playing; any other state, or no state yet, ignores
                // the click.
                if (playSate == DZFeedSky.PlaySate.PLAYING) {
                    //暂停
                    feedSkyBean.pauseVideo();
                } else if (playSate == DZFeedSky.PlaySate.PAUSE) {
                    //播放
                    feedSkyBean.playVideo();
                }
            }
        });

        // The close button is visible only when the close timing is 0.
        iv_close.setVisibility(feedSkyBean.getClose_btn_timing() == 0 ? View.VISIBLE : View.GONE);
        iv_close.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCloseClick();
            }
        });
    }


    @Override
    public void getView(CreateViewCallback callback) {
        // create already assigns mView; storing its return value again keeps the field equal to
        // the view handed to the callback.
        this.callback = callback;
        mView = create();
    }

}
