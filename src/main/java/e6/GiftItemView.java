/*
 * A vertical row that inflates the gift item layout into itself, keeps its three text views and
 * divider, and fills them from a GiftListBean in bindData.
 */
package e6;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;

import hw.sdk.net.bean.gift.GiftListBean;

/**
 * One row of "my gifts": the gift's name, what it holds and when it was got; the last row has no
 * divider.
 */
public class GiftItemView extends LinearLayout {

    private final TextView nameText;
    private final TextView contentText;
    private final TextView timeText;
    private final android.view.View divider;

    public GiftItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Attaching to this makes the layout's views its children, which is why the findViewById
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.item_gift, this, true);
        nameText = (TextView) findViewById(R.id.tv_gift_name);
        contentText = (TextView) findViewById(R.id.tv_gift_content);
        timeText = (TextView) findViewById(R.id.tv_gift_time);
        divider = findViewById(R.id.v_gift_divider);
    }

    public void bindData(GiftListBean bean, boolean isLast) {
        nameText.setText(bean.giftName);
        contentText.setText(bean.content);
        timeText.setText(bean.time);
        // GONE, unlike INVISIBLE, also frees the divider's height, so the last row ends with no
        // line below it.
        divider.setVisibility(isLast ? GONE : VISIBLE);
    }
}
