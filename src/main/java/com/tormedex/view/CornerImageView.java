/*
 * Draws its drawable clipped to a circle (type 0) or a rounded rectangle (type 1) by painting
 * through a BitmapShader. Mode, scale mode, per-corner rounding and radius are read from
 * attributes at construction. onMeasure squares the view in circle mode, onSizeChanged builds the
 * rectangle in rounded mode, and onDraw rebuilds the shader from the current drawable on every
 * draw. Rounded mode needs rect, so onSizeChanged or setType(1) must have created it before the
 * first draw.
 */
package com.tormedex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.ishugui.R;

@SuppressLint("AppCompatCustomView")
public class CornerImageView extends ImageView {

    /**
     * When a flag is false, onDraw paints a borderRadius square over that corner, so the corner
     * comes out square.
     */
    private boolean cornerTopLeft = true;
    private boolean cornerTopRight = true;
    private boolean cornerBottomLeft = true;
    private boolean cornerBottomRight = true;

    /**
     * Shape mode: 1 is the rounded rectangle, and onDraw draws any other value as a circle.
     */
    private int type = 0;
    private int borderRadius;
    /**
     * Used only for the rounded rectangle. 0 scales both axes by the larger ratio so the bitmap
     * covers the view; 1 stretches each axis separately. The field starts at 0, but the attribute
     * default read in initAttributes is 1.
     */
    private int scaleType = 0;
    private RectF rect;
    private Paint paint;
    /**
     * circleRadius and size are written only by onMeasure in circle mode.
     */
    private int circleRadius;
    private int size;
    /**
     * Reused across draws. Each setScale replaces the whole matrix, so no earlier scale
     * accumulates.
     */
    private Matrix matrix;
    private BitmapShader shader;

    public CornerImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);

        // Values are read by index, so each index must match the declaration order of the
        // RoundImageView styleable. The default radius is 10dp in pixels, for example 30px at
        // density 3.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        type = attributes.getInt(8, 0);
        scaleType = attributes.getInt(5, 1);
        cornerTopLeft = attributes.getBoolean(6, true);
        cornerTopRight = attributes.getBoolean(7, true);
        cornerBottomLeft = attributes.getBoolean(1, true);
        cornerBottomRight = attributes.getBoolean(2, true);
        borderRadius = attributes.getDimensionPixelSize(0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Squares the view to its shorter side: a 300x200 measurement becomes 200x200 with
        // circleRadius 100.
        if (type == 0) {
            size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            circleRadius = size / 2;
            setMeasuredDimension(size, size);
        }
    }

    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        if (type == 0) {
            // Scales so the bitmap's shorter side fills the square. Size 200 and a 400x600 bitmap
            // give 0.5, so 200x300 is drawn from the top-left, and the part outside the circle is
            // cut off.
            float scale = size * 1.0f / Math.min(bitmap.getWidth(), bitmap.getHeight());
            matrix.setScale(scale, scale);
        } else if (type == 1) {
            float scaleWidth = getWidth() * 1.0f / bitmap.getWidth();
            float scaleHeight = getHeight() * 1.0f / bitmap.getHeight();
            // Example: a 200x100 view with a 100x100 bitmap gives ratios 2 and 1. scaleType 0 uses
            // 2 on both axes; scaleType 1 uses 2 horizontally and 1 vertically.
            float scale = Math.max(scaleWidth, scaleHeight);
            if (scaleType == 0) {
                matrix.setScale(scale, scale);
            } else if (scaleType == 1) {
                matrix.setScale(scaleWidth, scaleHeight);
            }
        }
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The shader is rebuilt on each draw, so a new drawable shows on the next invalidate. For
        // a non-bitmap drawable this also renders a new bitmap every time.
        updateShader();
        if (type == 1) {
            // The corner squares use the same shader paint, so they fill in the matching image
            // pixels. Example: radius 30 in a 200x100 view with cornerTopRight false paints
            // (170,0)-(200,30).
            canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
            if (!cornerTopLeft) {
                canvas.drawRect(0, 0, borderRadius, borderRadius, paint);
            }
            if (!cornerTopRight) {
                canvas.drawRect(rect.right - borderRadius, 0, rect.right, borderRadius, paint);
            }
            if (!cornerBottomLeft) {
                canvas.drawRect(0, rect.bottom - borderRadius, borderRadius, rect.bottom, paint);
            }
            if (!cornerBottomRight) {
                canvas.drawRect(rect.right - borderRadius, rect.bottom - borderRadius, rect.right, rect.bottom, paint);
            }
        } else {
            // The centre (circleRadius, circleRadius) is the view centre because onMeasure made
            // the view square.
            canvas.drawCircle(circleRadius, circleRadius, circleRadius, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (type == 1) {
            rect = new RectF(0, 0, w, h);
        }
    }

    /**
     * A BitmapDrawable returns its own bitmap. Anything else is drawn into a new ARGB_8888 bitmap
     * at its intrinsic size; when a dimension is zero or unknown, the view size is used, then 1px,
     * so createBitmap never gets a zero size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bm;
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();

        } else {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            if (w <= 0) {
                w = Math.max(1, getWidth());
            }
            if (h <= 0) {
                h = Math.max(1, getHeight());
            }
            bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bm;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the mode and the pixel radius are saved, next to the superclass state under
        // state_instance. The corner flags and scale mode are not in the bundle.
        Bundle bundle = new Bundle();
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_type", type);
        bundle.putInt("state_border_radius", borderRadius);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(((Bundle) state).getParcelable("state_instance"));
            type = bundle.getInt("state_type");
            borderRadius = bundle.getInt("state_border_radius");
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public void setBorderRadius(int borderRadius) {
        // The argument is in dp and converted here, so setBorderRadius(10) at density 2 stores
        // 20px.
        this.borderRadius = dipToPx(borderRadius);
        invalidate();
    }

    public void setScaleType(int type) {
        // Values other than 0 and 1 are ignored.
        if (type == 0 || type == 1) {
            this.scaleType = type;
            invalidate();
        }
    }

    public void setType(int type) {
        // Values other than 0 and 1 are ignored. This does not request a layout, so the square
        // sizing of circle mode applies on the next measure pass.
        if (type == 1 || type == 0) {
            this.type = type;
            if (type == 1) {
                // Built from the current size, which is 0x0 before the first layout; onSizeChanged
                // then replaces it because type is now 1.
                rect = new RectF(0, 0, getWidth(), getHeight());
            }
            invalidate();
        }
    }

    private int dipToPx(int dip) {
        // The int cast truncates: 7dp at density 1.5 gives 10, from 10.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
}
