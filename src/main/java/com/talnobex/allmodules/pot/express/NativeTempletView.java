/*
 * Renders the template ad: a frame inflated from the nativetemplet layout with a main image,
 * title, body text and a close button. It records where a gesture went down and up in public
 * fields that the processor reads when a tap is reported. It forwards taps and close clicks to the
 * AdTouchListener given to setListener.
 */
package com.talnobex.allmodules.pot.express;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnobex.allmodules.R;
import com.talnobex.allmodules.util.AdTouchListener;

public class NativeTempletView extends FrameLayout{
    private Context context;
    private ImageView ivCancel, ivMain;
    private TextView tvTittle, tvMain;
    private AdTouchListener nativeListener;
    /**
     * -999 means no touch has been recorded yet; each field keeps the last gesture's value until
     * the next one overwrites it.
     */
    public float downX = -999, downY = -999, upX = -999, upY = -999;

    public NativeTempletView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public NativeTempletView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NativeTempletView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * All three constructors end here, so the child views exist before any setter runs.
     */
    private void initView(Context context){
        this.context = context;
        inflate(context, R.layout.nativetemplet,this);
        ivCancel = (ImageView) findViewById(R.id.nativetemplet_cancel);
        ivMain = (ImageView) findViewById(R.id.nativetemplet_iv);
        tvTittle = (TextView) findViewById(R.id.nativetemplet_title);
        tvMain = (TextView) findViewById(R.id.nativetemplet_tv);
        // The close handler calls the listener without a null check, so setListener must be called
        // before the button can be tapped.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeListener.skipEvent();
            }
        });
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getX and getY are relative to this view, so the recorded points are in the ad's own
        // coordinates rather than the screen's.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE://移动
                break;
            case MotionEvent.ACTION_UP://抬起
                upX = event.getX();
                upY = event.getY();
                // Called once per gesture, on release, with both positions recorded.
                if (nativeListener != null){
                    nativeListener.touchEvent();
                }
                break;
        }
        // Returning true consumes ACTION_DOWN, so Android keeps sending this view the
        // rest of the gesture, including ACTION_UP.
        return true;
    }
    public void setContentText(String text){
        tvMain.setText(text);
    }
    public void setImage(Bitmap bitmap){
        ivMain.setImageBitmap(bitmap);
    }
    public void setListener(AdTouchListener listener){
        this.nativeListener = listener;
    }
    public void setTitleText(String text){
        tvTittle.setText(text);
    }
}
