/*
 * A fixed, centred grey note under the VIP centre page, whose text and look are all set once in
 * the constructor.
 */
package vipview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ishugui.R;

/**
 * The last row of the VIP centre: the note that closes the page.
 */
public class BottomView extends TextView {

    public BottomView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        // 16 dp turned into pixels with the screen density and applied to all four sides; at
        // density 2.0 that is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTextColor(0xFF999999);
        setTextSize(12);
        setText(R.string.vip_bottom_tips);
    }
}
