/*
 * Inflates the VIP group title layout into itself and keeps its two text views. bindData then
 * fills the title and subtitle from the server's TitleBean.
 */
package vipview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;

import hw.sdk.net.bean.vip.VipBookInfo;

/**
 * The title row above one group of VIP books (index: the group's place on the page).
 */
public class MoreTitleView extends LinearLayout {

    private final int index;
    private final TextView titleView;
    private final TextView subTitleView;

    public MoreTitleView(Context context, int index) {
        super(context);
        this.index = index;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Attaches the layout to this view, so the two text views looked up below must exist in
        // that layout.
        LayoutInflater.from(context).inflate(R.layout.view_vip_more_title, this, true);
        titleView = findViewById(R.id.tv_vip_more_title);
        subTitleView = findViewById(R.id.tv_vip_more_subtitle);
    }

    public void bindData(VipBookInfo.TitleBean bean) {
        // A null bean leaves the texts as they were.
        if (bean != null) {
            titleView.setText(bean.title);
            subTitleView.setText(bean.subTitle);
        }
    }
}
