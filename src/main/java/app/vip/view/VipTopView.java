/*
 * Renders the top header of the VIP page: the user's avatar and name, the VIP deadline, a banner
 * image and a receive button. The constructor inflates the layout, applies fonts and sizes the
 * banner to the screen width. bind fills the header from a VipUserInfoBean, preferring the name
 * and avatar stored in UserInfoManager over the bean's values. The button delegates to the
 * presenter's receiveVoucher.
 */
package app.vip.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.VipPresenter;

import com.tormedex.lib.utils.ColorUtils;
import com.ishugui.R;

import app.helper.UserInfoManager;
import app.helper.PinyinUtil;
import app.helper.ImageLoader;
import app.util.ScreenUtils;

import hw.sdk.net.bean.vip.VipUserInfoBean;

public class VipTopView extends LinearLayout{

    private ImageView avatarView;
    private ImageView topImageView;

    private TextView nameView;
    private TextView dateView;
    private TextView openButton;

    private Context context;
    /**
     * Presenter whose receiveVoucher handles taps on the receive button.
     */
    private VipPresenter actionListener;


    public VipTopView(Context context, VipPresenter actionListener) {
        this(context,null, actionListener);
    }

    public VipTopView(Context context, AttributeSet attrs, VipPresenter actionListener) {
        super(context, attrs);
        this.context = context;
        this.actionListener = actionListener;
        initViews();
        initExtras();
        setListeners();
    }

    private void setListeners() {
        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.receiveVoucher();
            }
        });
    }

    private void initExtras() {

    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_vip_top, this);
        this.setOrientation(LinearLayout.VERTICAL);
        avatarView = (ImageView)view.findViewById(R.id.iv_vip_user);
        openButton = (TextView)view.findViewById(R.id.tv_vip_open);
        nameView = (TextView)view.findViewById(R.id.tv_vip_name);
        dateView = (TextView)view.findViewById(R.id.tv_vip_date);
        TextView packageTitleView = (TextView)view.findViewById(R.id.tv_vip_packge_title);
        PinyinUtil.applyHwFont(nameView);
        PinyinUtil.applyHwFont(packageTitleView);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        topImageView = (ImageView) findViewById(R.id.iv_vip_top);
        // The banner keeps a 360:128 shape using integer math. For example, a width of 1080 px
        // gives 1080 * 128 / 360 = 384 px, and 720 px gives 256 px.
        int height = (screenWidth * 128) / 360;
        LayoutParams layoutParams = new LayoutParams(screenWidth, height);
        topImageView.setLayoutParams(layoutParams);
    }




    public void bind(VipUserInfoBean bean) {
        if (bean != null) {

            UserInfoManager sp = UserInfoManager.getInstance(context);
            // An empty bean name shows the not-logged-in text even if a stored name exists.
            // Otherwise the stored name wins, and the bean name is used only when the stored name
            // is empty.
            if (!TextUtils.isEmpty(bean.name)) {

                String name = sp.getUserName();
                if (!TextUtils.isEmpty(name)) {
                    nameView.setText(name);
                } else {
                    nameView.setText(bean.name);
                }
            } else {
                nameView.setText(getResources().getString(R.string.str_unlogin));
            }


            // An empty deadline leaves the date view's previous text in place.
            if (!TextUtils.isEmpty(bean.deadLine)) {
                dateView.setText(bean.deadLine);
            }

            // The button is configured only for isVip == 1. It is enabled with the receive text
            // when isReceived is 0, and disabled with the already-received style for any other
            // value. For non-VIP users bind leaves the button's visibility unchanged.
            if (bean.isVip == 1) {
                openButton.setVisibility(View.VISIBLE);
                if (bean.isReceived == 0) {
                    openButton.setText(getResources().getString(R.string.hw_vip_well));
                    openButton.setTextColor(ColorUtils.getColor(getContext(),R.color.white));
                    openButton.setBackgroundResource(R.drawable.shap_vip_open_bg);
                    openButton.setEnabled(true);
                } else {
                    openButton.setText(getResources().getString(R.string.already_received));
                    openButton.setBackgroundResource(R.drawable.shap_well_bg);
                    openButton.setTextColor(ColorUtils.getColor(getContext(),R.color.color_50_1A1A1A));
                    openButton.setEnabled(false);

                }
            }
            // A stored avatar wins and uses one placeholder. Otherwise the bean's userIcon is
            // loaded with a different placeholder.
            String avatar = sp.getUserAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), this.avatarView, avatar, R.drawable.hw_person_top_avatar);
            } else {
                ImageLoader.getInstance().loadImageWithPlaceholder(context, avatarView, bean.userIcon, R.drawable.hw_avatar);
            }
            // Only the first banner URL is used. A null or empty list passes an empty string to
            // the loader.
            String coverUrl = (bean.imgUrl != null && bean.imgUrl.size() > 0) ? bean.imgUrl.get(0) : "";
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), this.topImageView, coverUrl, 0);
        }
    }

}
