/*
 * Builds a banner view from an inflated layout holding a background picture, a masking layer, a
 * main picture, a commodity image, a shadow and two alternative text blocks, and styles it from
 * XML attributes. Callers hand in bitmaps with the setters, then call updateTextLayout and
 * updateTextColor to place and color the text. updateTextColor reads mainPicture and colorPlate,
 * so those setters must run first. The scroll methods shift child views by different fractions of
 * the screen width to give a layered sliding effect, and resetPositions puts every shifted view
 * back at zero.
 */
package com.huawei.uxwidget.topbanner;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.uxwidget.hwcolorpicker.ColorPicker;
import com.huawei.uxwidget.roundedimageview.RoundedImageView;

import ds.R;

public class TopBanner extends LinearLayout {
    private Handler handler = new Handler();
    /**
     * Screen width in pixels, read once in initView; the text widths and every scroll offset are
     * fractions of it.
     */
    private int screenWidth;
    /*根布局*/
    private RelativeLayout firstLayout;
    private RelativeLayout commodityLayout;
    private RelativeLayout mainLayout;
    /*后面的图片*/
    private RoundedImageView backPicture;
    /*遮罩层*/
    private RoundedImageView masking;
    /*商品图片*/
    private ImageView commodity;
    /*阴影*/
    private ImageView shadow;
    /*前面的图片*/
    private RoundedImageView mainPictureImg;
    /*纹理*/
    private RoundedImageView textureImg;
    /**
     * Default text block; it is hidden only when position type 1 switches to the left-bottom
     * block.
     */
    private LinearLayout textContentLayout;
    /**
     * Alternative text block, made visible only by applyLeftBottomLayout.
     */
    private LinearLayout textContentLeftBottom;
    /**
     * Bitmap that ColorPicker extracts the title colors from in updateTextColor.
     */
    private Bitmap colorPlate;
    private TextView textOneTv;
    private TextView textTwoTv;
    private TextView textThreeTv;
    private TextView textOneTvLB;
    private TextView textTwoTvLB;
    private TextView textThreeTvLB;
    /**
     * When non-null, its extracted subtitle hue decides the third line's color.
     */
    private Bitmap mainPicture;
    /**
     * Holds -1 when the texture attribute is absent.
     */
    private int textureResId;
    private Bitmap commodityInfo;
    /**
     * Becomes true only through setCommodityInfo; the left-bottom layout hides the commodity image
     * while it is false.
     */
    public boolean hasCommodity = false;
    private Context context;
    /**
     * Fetched again on every updateTextLayout call; applyCenteredLayout relies on it already
     * holding the text block's params.
     */
    private RelativeLayout.LayoutParams textLayoutParams;
    private RelativeLayout.LayoutParams leftBottomLayoutParams;
    private boolean needShadow;
    private boolean shadowInMain;
    /**
     * 0 gives fixed white text (-1 is the ARGB int 0xFFFFFFFF); any other value derives colors
     * from the bitmaps. The XML default is 1.
     */
    protected int textColorType;
    private String textOneContent;
    private String textTwoContent;
    private String textThreeContent;
    /**
     * 0 is top with a margin (the default), 1 is left-bottom, 2 is vertically centered and 3 is
     * centered with the third line hidden.
     */
    private int textPositionType;


    public TopBanner(Context context) {
        this(context, null);
    }

    public TopBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this banner; every
     * view field is bound here, so the other methods depend on this running first.
     */
    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_topbanner, this, true);
        firstLayout = (RelativeLayout) findViewById(R.id.firstFl);
        commodityLayout = (RelativeLayout) findViewById(R.id.commodityLL);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLL);

        screenWidth =getResources().getDisplayMetrics().widthPixels;

        shadow = (ImageView) findViewById(R.id.shadow);
        backPicture = (RoundedImageView) findViewById(R.id.backPicture);
        mainPictureImg = (RoundedImageView) findViewById(R.id.mainPictureImg);
        commodity = (ImageView) findViewById(R.id.commodity);
        textureImg = (RoundedImageView) findViewById(R.id.textureImg);

        textContentLayout = (LinearLayout) findViewById(R.id.textContentLl);
        textOneTv = (TextView) findViewById(R.id.textOneTv);
        textTwoTv = (TextView) findViewById(R.id.textTwoTv);
        textThreeTv = (TextView) findViewById(R.id.textThreeTv);

        textContentLeftBottom = (LinearLayout) findViewById(R.id.textContentLeftBottom);
        textOneTvLB = (TextView) findViewById(R.id.textOneTvLB);
        textTwoTvLB = (TextView) findViewById(R.id.textTwoTvLB);
        textThreeTvLB = (TextView) findViewById(R.id.textThreeTvLB);

        masking = (RoundedImageView) findViewById(R.id.masking);


        // Attribute defaults: shadow on, shadow not in main, position type 0, color type 1, and
        // null for any text that is not given.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBanner);
        textureResId = typedArray.getResourceId(R.styleable.TopBanner_texture, -1);
        needShadow = typedArray.getBoolean(R.styleable.TopBanner_shadow, true);
        shadowInMain = typedArray.getBoolean(R.styleable.TopBanner_isShdowInMain, false);
        textOneContent = typedArray.getString(R.styleable.TopBanner_textOneContent);
        textTwoContent = typedArray.getString(R.styleable.TopBanner_textTwoContent);
        textThreeContent = typedArray.getString(R.styleable.TopBanner_textThreeContent);
        textPositionType = typedArray.getInt(R.styleable.TopBanner_textPositionType, 0);
        textColorType = typedArray.getInteger(R.styleable.TopBanner_textColorType, 1);

        typedArray.recycle();
        afterInit();
    }

    private void afterInit() {

    }


    public void setColorPlate(Bitmap colorPlate) {
        this.colorPlate = colorPlate;
    }

    public void setMainPicture(Bitmap mainPicture) {
        this.mainPicture = mainPicture;
    }


    public void setCommodityInfo(Bitmap commodityInfo) {
        this.hasCommodity = true;
        this.commodityInfo = commodityInfo;
    }


    public void updateTextLayout() {
        textLayoutParams = (RelativeLayout.LayoutParams) textContentLayout.getLayoutParams();
        // Any value outside 0 to 3 leaves the layout unchanged.
        if (textPositionType == 3) {
            applyCenteredLayout();
        } else if (textPositionType == 0) {
            textLayoutParams.setMargins(0, (int)getResources().getDimension(R.dimen.banner_bg_margin_21), 0, 0);
            if (!isLargeScreen(context)) {
                // The width is rounded half up, e.g. a 1080 px screen gives 1080 * 0.456 = 492.48,
                // plus 0.5, truncated to 492 px; large screens keep the XML width.
                textLayoutParams.width = (int) ((screenWidth * 0.456) + 0.5);
            } else {
                Log.d("TopBanner", "limit pad text width !");
            }
            textContentLayout.setLayoutParams(textLayoutParams);
        } else if (textPositionType == 1) {
            applyLeftBottomLayout();
        } else if (textPositionType == 2) {
            textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
    }

    /**
     * Swaps in the left-bottom block and narrows it on non-large screens, e.g. 1080 * 0.41 + 0.5 =
     * 443.3, so 443 px.
     */
    private void applyLeftBottomLayout() {
        leftBottomLayoutParams = (RelativeLayout.LayoutParams) textContentLeftBottom.getLayoutParams();
        textContentLeftBottom.setVisibility(VISIBLE);
        textContentLayout.setVisibility(GONE);
        if (!isLargeScreen(context)) {
            leftBottomLayoutParams.width = (int) ((screenWidth * 0.41) + 0.5);
        }
        textContentLeftBottom.setLayoutParams(leftBottomLayoutParams);
        if (!hasCommodity) {
            commodity.setVisibility(GONE);
        }
    }

    /**
     * Lines one and two get the main title color and line three gets a derived color, with -1
     * (white) as the starting value for both.
     */
    public void updateTextColor() {
        int textColor = -1;
        int thirdTextColor = -1;
        float h = 0.0f;
        if (textColorType == 0) {
            setTextColors(textColor, thirdTextColor);
        } else {
            if (mainPicture != null) {
                int subTitleColor = ColorPicker.extract(mainPicture, ColorPicker.ClientType.MusicBanner).getColor(ColorPicker.ResultType.MusicBannerSubTitle);
                float[] subTitlehsv = new float[3];
                Color.colorToHSV(subTitleColor, subTitlehsv);
                ColorPicker.ColorResult result = ColorPicker.extract(colorPlate, ColorPicker.ClientType.MusicBanner);
                int mainTitleColor = result.getColor(ColorPicker.ResultType.MusicBannerMainTitle);
                int lowestColor = result.getColor(ColorPicker.ResultType.MusicBannerSubTitle);
                // A white main title makes the third line white too, skipping the hue blending.
                if (mainTitleColor == -1) {
                    textColor = mainTitleColor;
                } else {
                    // keep the main picture's hue, take saturation and value from the color plate
                    float[] thirdColorhsv = new float[3];
                    Color.colorToHSV(lowestColor, thirdColorhsv);
                    h = subTitlehsv[0];
                    subTitlehsv[1] = thirdColorhsv[1];
                    subTitlehsv[2] = thirdColorhsv[2];
                    // A plate value of exactly 1.0 lowers saturation; any other value replaces
                    // brightness. Hues under 45 or over 195 get the lighter setting, e.g. hue 30
                    // with plate value 0.8 yields value 0.7, while hue 120 yields 0.45.
                    if (1.0f == thirdColorhsv[2]) {
                        subTitlehsv[1] = ((int) h < 45 || ((int) h) > 195) ? 0.2f : 0.5f;
                    } else {
                        subTitlehsv[2] = ((int) h < 45 || ((int) h) > 195) ? 0.7f : 0.45f;
                    }
                    textColor = Color.HSVToColor(subTitlehsv);
                }
                setTextColors(mainTitleColor, textColor);
            } else {
                // Without a main picture, all three lines share the color plate's main title
                // color.
                textColor = ColorPicker.extract(colorPlate, ColorPicker.ClientType.MusicBanner).getColor(ColorPicker.ResultType.MusicBannerMainTitle);
                setTextColors(textColor, textColor);
            }
        }
    }

    /**
     * Colors both text blocks, so the colors stay correct if the position type later switches
     * between them.
     */
    private void setTextColors(int textColor, int thirdTextColor) {
        textOneTv.setTextColor(textColor);
        textTwoTv.setTextColor(textColor);
        textThreeTv.setTextColor(thirdTextColor);
        textOneTvLB.setTextColor(textColor);
        textTwoTvLB.setTextColor(textColor);
        textThreeTvLB.setTextColor(thirdTextColor);
    }

    /**
     * Copies the text views' params into new LinearLayout params so gravity can be set. It adds a
     * centering rule and 32 dp side margins to textLayoutParams, hides the third line, and sets
     * sizes of 24 and 10.5 sp.
     */
    private void applyCenteredLayout() {
        LinearLayout.LayoutParams textOneLayoutParams = new LinearLayout.LayoutParams(textOneTv.getLayoutParams());
        LinearLayout.LayoutParams textTwoLayoutParams = new LinearLayout.LayoutParams(textTwoTv.getLayoutParams());
        textOneLayoutParams.gravity = Gravity.CENTER;
        textOneTv.setLayoutParams(textOneLayoutParams);
        textTwoLayoutParams.gravity = Gravity.CENTER;
        textTwoTv.setLayoutParams(textTwoLayoutParams);
        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textLayoutParams.setMargins(dpToPx(getContext(), 32), 0, dpToPx(getContext(), 32), 0);
        textThreeTv.setVisibility(GONE);
        textOneTv.setTextSize(24);
        textTwoTv.setTextSize(10.5f);
    }



    public void setShadowBitmap(Bitmap bitmap){
        shadow.setImageBitmap(bitmap);
    }





    /**
     * Only positionOffset is read. At offset 0 the layers sit right of their rest spots and reach
     * 0 at offset 1; e.g. width 1080 and offset 0.5 put the text at 270, the commodity at 32.4 and
     * the main picture at 486. The differing factors make each layer move at its own speed.
     */
    public void scrollEnterFromRight(int position, float positionOffset, int positionOffsetPixels) {
        if (textContentLayout != null) {
            textContentLayout.setX((float) ((screenWidth) * (1 - positionOffset) * 0.5));
            commodityLayout.setX((float) ((screenWidth) * (1 - positionOffset) * 0.06));
            firstLayout.setX(0);
            masking.setX(0);
            mainPictureImg.setX((float) ((screenWidth) * (1 - positionOffset) * 0.9));
        }
    }

    /**
     * Moves layers left in proportion to the offset: width 1080 at offset 0.5 gives the text -540,
     * the commodity -270 and the main picture -108, while the background and mask stay put.
     */
    public void scrollExitToLeft(int position, float positionOffset, int positionOffsetPixels) {
        if (textContentLayout != null) {
            textContentLayout.setX(-(positionOffset * screenWidth));
            commodityLayout.setX((float) (-(positionOffset * screenWidth) * 0.5));
            firstLayout.setX(0);
            masking.setX(0);
            mainPictureImg.setX((float) (-(positionOffset * screenWidth) * 0.2));
        }
    }

    /**
     * Like scrollExitToLeft but with larger factors, and it also shifts the masking layer by 0.6
     * of the offset distance.
     */
    public void scrollFarLeft(int position, float positionOffset, int positionOffsetPixels) {
        if (textContentLayout != null) {
            textContentLayout.setX((float) (-(positionOffset * screenWidth) * 1.5));
            commodityLayout.setX((float) (-(positionOffset * screenWidth) * 0.6));
            firstLayout.setX(0);
            masking.setX((float) (-(positionOffset * screenWidth) * 0.6));
            mainPictureImg.setX((float) (-(positionOffset * screenWidth) * 0.1));
        }
    }

    /**
     * Mirrors scrollEnterFromRight with factors 0.9, 0.6 and 0.4, so the text trails furthest and
     * the main picture least.
     */
    public void scrollEnterFromLeft(int position, float positionOffset, int positionOffsetPixels) {
        if (textContentLayout != null) {
            textContentLayout.setX((float) ((screenWidth) * (1 - positionOffset) * 0.9));
            commodityLayout.setX((float) ((screenWidth) * (1 - positionOffset) * 0.6));
            firstLayout.setX(0);
            masking.setX(0);
            mainPictureImg.setX((float) ((screenWidth) * (1 - positionOffset) * 0.4));
        }
    }


    /**
     * Restores the x of every view the scroll methods move.
     */
    public void resetPositions(){
        if (textContentLayout != null) {
            textContentLayout.setX(0);
            commodityLayout.setX(0);
            firstLayout.setX(0);
            masking.setX(0);
            mainPictureImg.setX(0);
        }
    }




    /**
     * Copies the drawing cache into a new bitmap so the result outlives the cache; it returns null
     * when no cache is available.
     */
    private Bitmap getDrawableCache() {
        Bitmap bitmap = null;
        setDrawingCacheEnabled(true);
        Bitmap shadowCache = getDrawingCache();
        if (shadowCache == null) {
        } else {
            bitmap = Bitmap.createBitmap(shadowCache);
            setDrawingCacheEnabled(false);
        }
        return bitmap;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * Only stores the flag; nothing here redraws the view.
     */
    public void setNeedShadow(boolean needShadow) {
        this.needShadow = needShadow;
    }

    /**
     * Stores the type only; updateTextColor must be called for it to take effect.
     */
    public void setTextColorType(int textColorType) {
        this.textColorType = textColorType;
    }


    /**
     * Unlike the color type, the new position is applied at once through updateTextLayout.
     */
    public void setTextPositionType(int textPositionType) {
        this.textPositionType = textPositionType;
        updateTextLayout();
    }

    public ImageView getBackPicture() {
        return backPicture;
    }

    public ImageView getTextureImg() {
        return textureImg;
    }

    public ImageView getMainPictureImg() {
        return mainPictureImg;
    }

    public ImageView getCommodity() {
        return commodity;
    }

    public ImageView getShadow() {
        return shadow;
    }

    public TextView getTextOneTv() {
        return textOneTv;
    }

    public TextView getTextTwoTv() {
        return textTwoTv;
    }

    public TextView getTextThreeTv() {
        return textThreeTv;
    }

    public TextView getTextOneTvLB() {
        return textOneTvLB;
    }

    public TextView getTextTwoTvLB() {
        return textTwoTvLB;
    }

    public TextView getTextThreeTvLB() {
        return textThreeTvLB;
    }


    /**
     * Rounds half up, e.g. density 3 and 32 dp give 96.5, truncated to 96 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Masks out the size bits of screenLayout, so both large and xlarge configurations count as
     * large.
     */
    private boolean isLargeScreen(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


}
