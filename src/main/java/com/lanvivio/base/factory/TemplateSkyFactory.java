/*
 * Base type for the ad template factories, plus a dispatcher that picks the concrete factory from
 * the bean's SkyStyle. getFactory returns null for a null bean, a null style or a style that has
 * no case. Each subclass inflates its layout, builds the view in create and delivers it through
 * CreateViewCallback from getView. The class also provides an ARGB evaluator shared by the
 * templates' color animations and a static release helper that frees image resources by view id.
 */
package com.lanvivio.base.factory;

import android.animation.TypeEvaluator;
import android.view.View;
import android.widget.ImageView;

import com.lanvivio.base.R;
import com.lanvivio.base.bean.sky.DZFeedSky;
import com.lanvivio.base.constant.SkyStyle;
import com.lanvivio.base.loadparam.FeedSkyLoadParam;
import com.lanvivio.base.util.BitmapUtil;

public abstract class TemplateSkyFactory {

    public final DZFeedSky feedSkyBean;
    public final FeedSkyLoadParam param;

    /**
     * Distinct single bits, so any mix can be held in one int; for example, BIG_IMAGE_LOADED |
     * SKY_LOGO_1_LOADED = 5.
     */
    public final int BIG_IMAGE_LOADED = 0x01;
    public final int TITLE_IMAGE_LOADED = 0x02;
    public final int SKY_LOGO_1_LOADED = 0x04;
    public final int SKY_LOGO_2_LOADED = 0x08;

    public TemplateSkyFactory(DZFeedSky feedSkyBean, FeedSkyLoadParam param) {
        this.feedSkyBean = feedSkyBean;
        this.param = param;
    }

    /**
     * Maps each supported style to one factory; callers must check for null before use.
     */
    public static TemplateSkyFactory getFactory(DZFeedSky feedSkyBean, FeedSkyLoadParam param) {
        if (feedSkyBean == null) {
            return null;
        }
        SkyStyle skyStyle = feedSkyBean.getSkyStyle();
        if (skyStyle == null) {
            return null;
        }
        switch (skyStyle) {
            // 竖图上 + 文字下
            case DZ_VERTICAL_TOP_IMAGE_BOTTOM_TXT:
                return new VImgAbvTxtTSkyFactory(feedSkyBean, param);
            // 文字上 + 横图下
            case DZ_HORIZONTAL_TOP_TXT_BOTTOM_IMAGE:
                return new HTxtAbvImgTSkyFactory(feedSkyBean, param);
            // 原生信息流的banner样式
            case DZ_BANNER_LEFT_IMAGE_RIGHT_TXT:
                return new BannerTSkyFactory(feedSkyBean, param);
            // 文字上 + 横视频下
            case DZ_HORIZONTAL_TOP_TXT_BOTTOM_VIDEO:
                return new HTxtAbvVideoTSkyFactory(feedSkyBean, param);
            // 竖视频上 + 文字下
            case DZ_VERTICAL_TOP_VIDEO_BOTTOM_TXT:
                return new VVideoAbvTxtTSkyFactory(feedSkyBean, param);
            default:
                return null;
        }
    }

    /**
     * Inflates the layout only, without attaching it; subclasses call it from create.
     */
    public abstract View InflateView();

    public abstract View create();

    /**
     * Subclasses store the callback and then build the view, so the callback can receive the
     * created view or a close click.
     */
    public abstract void getView(CreateViewCallback callback);

    /**
     * onViewCreate receives the finished root view; onCloseClick fires when the template's close
     * button is tapped.
     */
    public interface CreateViewCallback {

        void onViewCreate(View view);

        void onFail(String binderCode, String binderMessage);

        void onCloseClick();
    }


    /**
     * ColorEvaluator alternative which interpolates arguments in gamma correction color space
     * instead of sRGB.
     */
    public static class ArgbEvaluator implements TypeEvaluator {

        /**
         * Shared instance of the platform evaluator; its interpolation does not depend on the
         * call, so one instance serves every animator.
         */
        public static final android.animation.ArgbEvaluator sInstance = new android.animation.ArgbEvaluator();

        public ArgbEvaluator() {
        }

        /**
         * Returns an instance of {@link ArgbEvaluator}.
         */
        public static android.animation.ArgbEvaluator getInstance() {
            // Returns the platform evaluator held in sInstance, not an instance of this nested
            // class.
            return sInstance;
        }

        @Override
        public Object evaluate(float fraction, Object converted2, Object converted1) {
            int start = (Integer) converted2;
            // Each channel is unpacked to a value from 0 to 1; alpha stays linear, and RGB are
            // raised to the power 2.2.
            float startA = ((start >> 24) & 0xFF) / 255.0f;
            float startR = ((start >> 16) & 0xFF) / 255.0f;
            float startG = ((start >> 8) & 0xFF) / 255.0f;
            float startB = (start & 0xFF) / 255.0f;

            // Convert start color to linear
            startR = (float) Math.pow(startR, 2.2);
            startG = (float) Math.pow(startG, 2.2);
            startB = (float) Math.pow(startB, 2.2);

            int end = (Integer) converted1;
            float endA = ((end >> 24) & 0xFF) / 255.0f;
            float endR = ((end >> 16) & 0xFF) / 255.0f;
            float endG = ((end >> 8) & 0xFF) / 255.0f;
            float endB = (end & 0xFF) / 255.0f;

            // Convert end color to linear
            endR = (float) Math.pow(endR, 2.2);
            endG = (float) Math.pow(endG, 2.2);
            endB = (float) Math.pow(endB, 2.2);

            // Compute the interpolated color in linear space
            float a = startA + fraction * (endA - startA);
            // RGB are interpolated linearly after the power 2.2 conversion; for example, a channel
            // going from 0 to 1 at fraction 0.5 gives 0.5 here.
            float r = startR + fraction * (endR - startR);
            float g = startG + fraction * (endG - startG);
            float b = startB + fraction * (endB - startB);

            // Convert back to sRGB in the [0..255] range
            a = a * 255.0f;
            // Raising to 1/2.2 brings the value back; for example, 0.5 becomes about 0.7297, and
            // times 255 that rounds to 186 rather than 128.
            r = (float) Math.pow(r, 1.0 / 2.2) * 255.0f;
            g = (float) Math.pow(g, 1.0 / 2.2) * 255.0f;
            b = (float) Math.pow(b, 1.0 / 2.2) * 255.0f;

            // Each rounded channel is shifted into its byte and the four are ORed into one ARGB
            // int.
            return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
        }
    }

    /**
     * 释放资源
     *
     * @param view View
     */
    public static void release(View view) {
        // A null view is ignored; the ids cover image views from several templates, so a given
        // view may hold only some of them.
        if (null == view) {
            return;
        }
        ImageView bigImage = view.findViewById(R.id.iv_big_image);
        ImageView titleImage = view.findViewById(R.id.iv_title_image);
        ImageView skyLogo1 = view.findViewById(R.id.iv_sky_logo_1);
        ImageView skyLogo2 = view.findViewById(R.id.iv_sky_logo_2);
        ImageView bottomBtnWhite = view.findViewById(R.id.iv_bottom_btn_white);
        ImageView bottomBtnOrigin = view.findViewById(R.id.iv_bottom_btn_origin);
        ImageView voice = view.findViewById(R.id.iv_voice);

        BitmapUtil.releaseImageViewResource(bigImage);
        BitmapUtil.releaseImageViewResource(titleImage);
        BitmapUtil.releaseImageViewResource(skyLogo1);
        BitmapUtil.releaseImageViewResource(skyLogo2);
        BitmapUtil.releaseImageViewResource(bottomBtnWhite);
        BitmapUtil.releaseImageViewResource(bottomBtnOrigin);
        BitmapUtil.releaseImageViewResource(voice);
    }

}
