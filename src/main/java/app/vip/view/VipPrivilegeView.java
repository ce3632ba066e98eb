/*
 * Shows the static VIP privilege section as a vertical list and opens the full privilege screen
 * when its detail link is tapped. The constructor inflates the layout, applies the font to the
 * heading and the link, and then attaches the click handler. There is no bind step, so all content
 * comes from the layout.
 */
package app.vip.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.vip.VipPrivilegeActivity;
import com.ishugui.R;

import app.helper.PinyinUtil;

public class VipPrivilegeView extends LinearLayout {

  
    private TextView privilegeDetailView;

    private Context context;

    public VipPrivilegeView(Context context) {
        this(context,null);
    }

    public VipPrivilegeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initExtras();
        setListeners();
    }

    private void setListeners() {
        privilegeDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so this view has to be created with an Activity
                // context.
                VipPrivilegeActivity.launch((Activity)context);
            }
        });
    }

    private void initExtras() {

    }

    private void initViews() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(layoutParams);
        // Inflating with this as root attaches the section's children directly to this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_vip_privilege, this);
        privilegeDetailView = (TextView) view.findViewById(R.id.ll_vip_detail);
        TextView privilegeTextView = (TextView)view.findViewById(R.id.tv_vip_privilege);
        PinyinUtil.applyHwFont(privilegeTextView);
        PinyinUtil.applyHwFont(privilegeDetailView);
    }



}
