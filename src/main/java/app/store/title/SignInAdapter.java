/*
 * Shows the sign-in card: a header that reads either the first-sign reward or the current streak,
 * a tip line, and a sign-in button. All data comes from a JSON string cached by UserInfoManager,
 * parsed into BeanSignInitInfo on every bind. Both the button and a clickable link inside the tip
 * open the sign-in page in CenterDetailActivity, and they share one lastClickTime so that taps on
 * either within 1.5 seconds of the last accepted tap are dropped; the button also goes through
 * LoginChecker first.
 */
package app.store.title;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.layout.MarginLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.activity.CenterDetailActivity;
import com.ishugui.R;

import app.helper.LoginChecker;
import app.helper.UserInfoManager;
import app.net2.ServerConfig;

import hw.sdk.net.bean.BeanSignInitInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用途: 签到相关显示
 */
public class SignInAdapter extends DelegateAdapter.Adapter {

    private Context context;
    /**
     * Timestamp in milliseconds of the last accepted tap, shared by the button and the tip link;
     * starting at zero lets the first tap through.
     */
    private long lastClickTime = 0;

    public SignInAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SignInHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        MarginLayout marginLayout = new MarginLayout();
        return marginLayout;
    }

    public SignInHolder createHolder(ViewGroup parent, int viewType) {
        return new SignInHolder(LayoutInflater.from(context).inflate(R.layout.item_task_sign_in, parent, false));
    }

    public void bindHolder(SignInHolder holder, int position) {
        UserInfoManager userSpUtils = UserInfoManager.getInstance(context);
        // With no cached sign info the method returns before touching any view, so the card keeps
        // its inflated defaults and has no click listener.
        if(TextUtils.isEmpty(userSpUtils.getSignInitInfo())){
            return;
        }
        try {
            // A malformed string throws JSONException here, caught at the end, which likewise
            // leaves the views unbound.
            BeanSignInitInfo beanSignInitInfo = new BeanSignInitInfo().parseSpJSON(new JSONObject(userSpUtils.getSignInitInfo()));
            if (beanSignInitInfo != null) {
                // A first sign shows the first reward followed by 金币 (gold coins); otherwise, for
                // example, continuousDays 3 reads 您已连续签到 3 天.
                if (beanSignInitInfo.isFirstSign()) {// 首次签到
                    holder.signLeftTip.setText("首次签到奖励");
                    holder.getGoldText.setText(beanSignInitInfo.firstAmount + "");
                    holder.signRightTip.setText("金币");
                } else {
                    holder.signLeftTip.setText("您已连续签到");
                    holder.getGoldText.setText(beanSignInitInfo.continuousDays + "");
                    holder.signRightTip.setText("天");
                }
                holder.signInTip.setText(buildSignText(beanSignInitInfo));
                // LinkMovementMethod is what routes touches to the ClickableSpan built for the
                // missed-days tip; without it the link text draws but does not respond.
                holder.signInTip.setMovementMethod(LinkMovementMethod.getInstance());
                if (beanSignInitInfo.isTodaySign()) {// 已签到
                    holder.signInButton.setTextColor(context.getResources().getColor(R.color.color_50_ffffff));
                    holder.signInButton.setBackgroundResource(R.drawable.shape_task_sign_in_circle_red_50);
                    holder.signInButton.setText("已签到");
                } else {
                    holder.signInButton.setText("签到");
                    holder.signInButton.setTextColor(context.getResources().getColor(R.color.color_100_ffffff));
                    holder.signInButton.setBackgroundResource(R.drawable.shape_task_sign_in_circle_red);
                }
                holder.signInButton.setOnClickListener(new View.OnClickListener() {// 重复点击检测基础上进行登录、签到
                    @Override
                    public void onClick(View v) {
                        long currentTime = System.currentTimeMillis();
                        // Math.abs also accepts a tap when the wall clock has moved backwards by
                        // 1.5 seconds or more; only an accepted tap updates lastClickTime.
                        if (Math.abs(currentTime - lastClickTime) >= 1500) {
                            lastClickTime = currentTime;
                            // The page opens only from loginComplete, so a user who is not logged
                            // in goes through LoginChecker first.
                            LoginChecker.getInstance().checkLogin(context, new LoginChecker.LoginCallback() {
                                @Override
                                public void loginComplete() {
                                    CenterDetailActivity.show(context, ServerConfig.getSignUrl(), true);
                                }
                            });
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the tip: an empty text for null input, a highlighted reward sentence when the streak
     * is unbroken, or a missed-days notice ending in a clickable catch-up link.
     */
    public SpannableString buildSignText(BeanSignInitInfo signInitInfo) {
        SpannableString spannableString = null;
        if (signInitInfo == null) {
            spannableString = new SpannableString("");
        } else if (signInitInfo.isContinuous()) {
            String tipContinuous1 = "连续签到最高可得";
            String appendContinuous = signInitInfo.continuousAmount + "" + "金币";
            String continuous = tipContinuous1 + appendContinuous;
            String tipEveryDay = "，每日签到得";
            String couponAmount = signInitInfo.couponAmount + "" + "代金券";
            String signText = continuous + tipEveryDay + couponAmount;
            spannableString = new SpannableString(signText);
            // The first span covers the amount and 金币 that follow the eight-character lead-in;
            // with continuousAmount 50 it runs from 8 to 12. The second starts after the
            // six-character 每日签到 phrase, at 18, and runs to the end, colouring the coupon amount.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366")), tipContinuous1.length(), continuous.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366")), (continuous + tipEveryDay).length(), signText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            String tipMissing = "提示：漏签" + signInitInfo.missedDays + "天，补签之后可达到连签" + signInitInfo.canContinuousDays + "天，";
            String supplement = "立即补签>";
            String missing = tipMissing + supplement;
            spannableString = new SpannableString(missing);
            // The span covers only the trailing 立即补签> text, drawn in the highlight colour and
            // underlined; tapping it skips the login check and opens the sign-in page directly,
            // still subject to the shared 1.5-second gap.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#EE3366"));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    long currentTime = System.currentTimeMillis();
                    if (Math.abs(currentTime - lastClickTime) >= 1500) {
                        lastClickTime = currentTime;
                        CenterDetailActivity.show(context, ServerConfig.getSignUrl(), true);
                    }
                }
            }, tipMissing.length(), missing.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public int getItemViewType(int position) {
        return 10006;
    }

    @Override
    public int getItemCount() {
        // Always one item; the card is laid out even when bindHolder returns early.
        return 1;
    }

    class SignInHolder extends RecyclerView.ViewHolder {
        private TextView signLeftTip;
        private TextView getGoldText;
        private TextView signRightTip;
        private TextView signInButton;
        private TextView signInTip;

        public SignInHolder(View itemView) {
            super(itemView);
            signLeftTip = (TextView) itemView.findViewById(R.id.tv_sign_left_tip);
            getGoldText = (TextView) itemView.findViewById(R.id.tv_sign_get_gold);
            signRightTip = (TextView) itemView.findViewById(R.id.tv_sign_right_tip);
            signInButton = (TextView) itemView.findViewById(R.id.tv_sign_in);
            signInTip = (TextView) itemView.findViewById(R.id.tv_sign_in_tip);
        }
    }

}
