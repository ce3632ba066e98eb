/*
 * Builds a feed ad card with a vertical video above title, description and a bottom button, and
 * sizes its root to the requested template size. create() inflates the layout, binds the child
 * views, fills them from feedSkyBean and lets the bean wrap the view before listeners are attached
 * and the callback is told. Video callbacks drive a remaining-time counter, a mute toggle and
 * pause/play on click. When the native view first becomes visible, a one-shot animation runs after
 * 1500 ms and turns the bottom button from its plain look to a highlighted one.
 */
package com.lanvivio.base.factory;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class VVideoAbvTxtTSkyFactory extends TemplateSkyFactory {
    public ConstraintLayout clRootContainer;
    public FrameLayout flVideoContainer;
    public ImageView ivTitleImage;
    public TextView tvTitle;
    public TextView tvDescription;
    public TextView tvBottomBtn;
    public ImageView ivSkyLogo1;
    public ImageView ivSkyLogo2;
    public ImageView ivSkyLogo3;
    public FrameLayout flBottomBtn;
    public FrameLayout flBottomBtnBg;
    public DzNativeView nativeView;
    public ImageView ivBottomBtnWhite;
    public ImageView ivBottomBtnOrigin;
    public ImageView ivVoice;
    public FrameLayout flVideoVoiceContainer;
    public TextView tvTimeCounter;
    public FrameLayout flTimeCountContainer;
    public ImageView iv_close;
    public View  block;

    /**
     * Bitmask of load steps. updateLoadState ORs bits in and never clears them, so calling it
     * twice with the same bit changes nothing.
     */
    public int imageLoadState = 0; // 图片加载状态
    public View mView;

    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs this
     * factory; the delayed colorAnimation runs there.
     */
    public final Handler handler = new Handler();
    /**
     * Guard so the button animation is scheduled only once per factory, however often visibility
     * flips.
     */
    public boolean hasRunAnimation = false;

    public VVideoAbvTxtTSkyFactory(DZFeedSky DZFeedSky, FeedSkyLoadParam seekLoadParam){
        super(DZFeedSky, seekLoadParam);
    }


    @Override
    public View InflateView() {
        // attachToRoot is false, so the container only supplies layout params and the caller
        // decides where the view is added.
        return LayoutInflater.from(param.getContext()).inflate(R.layout.layout_sky_template_vertical_video_above_txt,param.getContainer(),false);
    }

    @Override
    public View create() {
        mView = InflateView();
        initView(mView);
        initData();
        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(mView);
        // The bean may return a different (wrapping) view, so mView is reassigned and the callback
        // and caller receive the returned view, not the raw inflated one.
        mView = feedSkyBean.onViewInflate((FrameLayout) mView, clickViews);
        initListener();
        checkState();
        return mView;
    }

    /**
     * Set by getView before create() runs; create() called directly leaves it null, and then no
     * onViewCreate or onCloseClick is delivered.
     */
    public CreateViewCallback callback;

    @Override
    public void getView(CreateViewCallback callback) {
        this.callback = callback;
        // The callback must be stored first because create() ends in checkState, which reads it.
        mView = create();
    }

    private void checkState(){
        if (callback != null){
            callback.onViewCreate(mView);
        }
    }

    private void initView(View mView) {
        flVideoContainer = mView.findViewById(R.id.fl_video_container);
        ivTitleImage = mView.findViewById(R.id.iv_title_image);
        tvTitle = mView.findViewById(R.id.tv_title);
        tvDescription = mView.findViewById(R.id.tv_description);
        tvBottomBtn = mView.findViewById(R.id.tv_bottom_btn);
        ivSkyLogo1 = mView.findViewById(R.id.iv_sky_logo_1);
        ivSkyLogo2 = mView.findViewById(R.id.iv_sky_logo_2);
        ivSkyLogo3 = mView.findViewById(R.id.iv_sky_logo_3);
        flBottomBtn = mView.findViewById(R.id.fl_bottom_btn);
        flBottomBtnBg = mView.findViewById(R.id.fl_bottom_btn_bg);
        nativeView = mView.findViewById(R.id.nativeView);
        clRootContainer = mView.findViewById(R.id.cl_root_container);
        ivBottomBtnWhite = mView.findViewById(R.id.iv_bottom_btn_white);
        ivBottomBtnOrigin = mView.findViewById(R.id.iv_bottom_btn_origin);
        ivVoice = mView.findViewById(R.id.iv_voice);
        flVideoVoiceContainer = mView.findViewById(R.id.fl_video_voice_container);
        flTimeCountContainer = mView.findViewById(R.id.fl_time_count_container);
        tvTimeCounter = mView.findViewById(R.id.tv_time_counter);
        iv_close = mView.findViewById(R.id.iv_close);
        block = mView.findViewById(R.id.block);
    }

    private void initData() {

        //根据模板尺寸适配宽高
        int[] templateSize = param.getTemplateSize();
        // Only a positive width triggers resizing; with width 0 the layout's own size is kept and
        // a height alone is ignored.
        if (templateSize[0] > 0) {//要求的宽度大于0才设置
            //透传宽度
            ViewGroup.LayoutParams layoutParams = clRootContainer.getLayoutParams();
            int width = templateSize[0];
            int height;
            if (templateSize[1] > 0) {
                //如果要求的高度也大于0，就也透传
                height = templateSize[1];
            } else {
                //如果高度没有要求，就按照宽:高 = 9:16 的比例计算高度
                height = (int) ((templateSize[0] / 9f) * 16f);
            }
            //如果原来layoutParams 为null，我们就新建一个
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(width, height);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            clRootContainer.setLayoutParams(layoutParams);
        }
        clRootContainer.setBackgroundColor(param.getBackgroundColor());

        tvTitle.setText(feedSkyBean.getTitle());
        tvDescription.setText(feedSkyBean.getDescription());
        tvBottomBtn.setText(feedSkyBean.getBtnStr());

        int whiteIcon = 0;
        int originIcon = 0;
        switch (feedSkyBean.getInteractionType()) {
            case DEEP_LINK:
                whiteIcon = R.drawable.icon_link_white;
                originIcon = R.drawable.icon_link_origin;
                break;
            case OPEN_H5_IN_BROWSER:
            case OPEN_H5_IN_APP:
                whiteIcon = R.drawable.icon_check_white;
                originIcon = R.drawable.icon_check_origin;
                break;
            case DOWNLOAD_APP:
            case INSTALL_APP:
            case DOWNLOADING:
                whiteIcon = R.drawable.icon_download_white;
                originIcon = R.drawable.icon_download_origin;
                break;
        }
        // Any interaction type not listed above leaves whiteIcon at 0, so both button icons keep
        // whatever the layout sets.
        if (whiteIcon > 0) {
            ivBottomBtnWhite.setImageResource(whiteIcon);
            ivBottomBtnOrigin.setImageResource(originIcon);
        }
        Bitmap skyLogo = feedSkyBean.getChnLogo();
        if (skyLogo != null) {
            ivSkyLogo1.setImageBitmap(skyLogo);
        } else {
            // Without a ready bitmap the logo is fetched by URL at 12 dp square, into slot 1 for
            // ONLY_LOGO and slot 3 for every other logo type.
            LoadImageManager.loadUrl(feedSkyBean.getChnLogoUrl(), feedSkyBean.getChnLogoType() == ChnLogoType.ONLY_LOGO ? ivSkyLogo1 : ivSkyLogo3, CommonUtil.dip2px(12f), CommonUtil.dip2px(12f));
        }
        // Bit 4 is set as soon as the logo is handled or its load is requested, not when the URL
        // load finishes.
        updateLoadState(1 << 2);
        // 加载渠道文字图片
        LoadImageManager.loadUrl(feedSkyBean.getChnSkyTextUrl(), ivSkyLogo2, CommonUtil.dip2px(12f), CommonUtil.dip2px(12f));
        // 如果视频广告，添加容器
        if (feedSkyBean.isVideo()) {
            flVideoContainer.addView(feedSkyBean.getVideoView());
        }
        LoadImageManager.loadUrl(feedSkyBean.getIconUrl(), ivTitleImage, CommonUtil.dip2px(37f), CommonUtil.dip2px(37f));
        nativeView.addVisibleChangeListener(visible -> {
            if (visible && !hasRunAnimation) {
                // hasRunAnimation is set as soon as the run is posted, so later visible events
                // inside the 1500 ms delay post nothing more.
                hasRunAnimation = true;
                // The method reference posts colorAnimation after 1500 ms on the shared handler.
                handler.postDelayed(VVideoAbvTxtTSkyFactory.this::colorAnimation, 1500);
            }
        });
        // 监听播放进度，控制时间显示和显示，静音按钮
        feedSkyBean.addVideoListener(new DZFeedSky.VideoListener() {
            // Last state reported by onVideoPlayStateChange. It is null until the first report,
            // and then onVideoClick does nothing.
            public DZFeedSky.PlaySate playSate;
            @Override
            public void onVideoStart(long duration) {

            }

            @Override
            public void onVideoProgress(long progress, long duration) {
                // Remaining time is duration minus progress, in the units the bean reports.
                // Example: duration 15, progress 5 shows "10s". At 0 or below the counter and
                // block are hidden.
                long currentTime = duration - progress;
                flTimeCountContainer.setVisibility( currentTime> 0 ?View.VISIBLE:View.GONE);
                block.setVisibility(currentTime > 0 ?View.VISIBLE: View.GONE);
                String time = (currentTime) + "s";
                tvTimeCounter.setText(time);
            }

            @Override
            public void onVideoPlayStateChange(DZFeedSky.PlaySate playState) {
                playSate = playState;
            }

            @Override
            public void onVideoComplete() {
                flTimeCountContainer.setVisibility( View.GONE);
            }

            @Override
            public void onVideoError(String msg) {

            }

            @Override
            public void onVideoSilence(boolean silence) {
                // The mute control appears only once a silence callback arrives; it is selected
                // while sound is on.
                flVideoVoiceContainer.setVisibility(View.VISIBLE);
                ivVoice.setSelected(!silence);
            }

            @Override
            public void onVideoClick() {
                // Only PLAYING and PAUSE toggle playback; any other state ignores the click.
                if (playSate == DZFeedSky.PlaySate.PLAYING){
                    feedSkyBean.pauseVideo();
                }else if (playSate == DZFeedSky.PlaySate.PAUSE){
                    feedSkyBean.playVideo();
                }
            }
        });

        // The close button shows only when getClose_btn_timing() is 0; any other value hides it.
        iv_close.setVisibility(feedSkyBean.getClose_btn_timing() != 0 ?View.GONE:View.VISIBLE);
        iv_close.setOnClickListener(v->  {
            if (callback != null){
                callback.onCloseClick();
            }
        });


    }

    private void initListener() {
        // Flips the bean's current silence flag on each tap.
        ivVoice.setOnClickListener(v -> feedSkyBean.setVideoSilence(!feedSkyBean.isVideoSilence()));
    }

    private void updateLoadState(int state) {
        imageLoadState |= state;
    }


    /**
     * Starts five 1500 ms animators together. The background alpha rises from 0.2 to 1 while its
     * tint moves from #000000 to #FB761F. The white icon fades in as the original icon fades out,
     * and the text color moves from #FB761F to #FFFFFF. Any exception is logged and reported with
     * error code "24" instead of being thrown.
     */
    private void colorAnimation() {
        try {
            hasRunAnimation = true;
            // Packed ARGB ints interpolated as plain integers would mix the channels, so the
            // evaluator set below decides the in-between colors.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(Color.parseColor("#000000"), Color.parseColor("#FB761F")).setDuration(1500);
            valueAnimator.addUpdateListener(animation -> {
                Drawable background = flBottomBtnBg.getBackground();
                // Each frame tints the background that is current at that moment and sets the
                // result back on the view.
                Drawable drawable = DrawableTintUtil.tintDrawable(background, (int) animation.getAnimatedValue());
                flBottomBtnBg.setBackground(drawable);
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Resets the background to the black rounded rect so the per-frame tint starts
                    // from a known drawable.
                    flBottomBtnBg.setBackgroundResource(R.drawable.shape_rect_black_corner_4dp);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    DrawableTintUtil.tintDrawable(param.getContext().getResources().getDrawable(R.drawable.shape_rect_black_corner_4dp), Color.parseColor("#000000"));
                    DrawableTintUtil.tintDrawable(param.getContext().getResources().getDrawable(R.drawable.shape_rect_orange_corner_4dp), Color.parseColor("#FB761F"));
                    // After the run the background is replaced by the orange rounded-rect
                    // resource, so the end state does not depend on the last tinted frame.
                    flBottomBtnBg.setBackgroundResource(R.drawable.shape_rect_orange_corner_4dp);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.setEvaluator(ArgbEvaluator.getInstance());
            // Animates the TextView's textColor property by reflection through setTextColor(int).
            ObjectAnimator colorAnim1 = ObjectAnimator.ofInt(tvBottomBtn, "textColor",
                    new int[]{Color.parseColor("#FB761F"),Color.parseColor("#FFFFFF")}).setDuration(1500);
            colorAnim1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Sets the end color explicitly so the text is white after the run ends.
                    tvBottomBtn.setTextColor(Color.parseColor("#FFFFFF"));
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            colorAnim1.setEvaluator(ArgbEvaluator.getInstance());

            // Fades the button background in from 0.2 alpha as its tint changes.
            ObjectAnimator alphaRectBg = ObjectAnimator.ofFloat(flBottomBtnBg, "alpha", new float[]{0.2f, 1f}).setDuration(1500);
            // The white icon fades in while the original icon fades out over the same 1500 ms, so
            // the two cross-fade.
            ObjectAnimator alphaWhite = ObjectAnimator.ofFloat(ivBottomBtnWhite, "alpha", new float[]{0f, 1f}).setDuration(1500);
            ObjectAnimator alphaOrigin = ObjectAnimator.ofFloat(ivBottomBtnOrigin, "alpha", new float[]{1f, 0f}).setDuration(1500);
            alphaRectBg.start();
            valueAnimator.start();
            alphaWhite.start();
            alphaOrigin.start();
            colorAnim1.start();
        }catch (Exception e){
            DzLog.e(e.getMessage(),e);
            AppException appException = new AppException(e);
            // Marks the report with a fixed message and code "24" so this delayed-task failure can
            // be told apart from others.
            appException.setErrorMessage("Template ads delayed tasks are not recovered in time").setErrorCode("24");
            appException.reportException();
        }


    }
}
