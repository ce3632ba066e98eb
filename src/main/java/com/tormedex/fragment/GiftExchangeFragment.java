/*
 * Lets a logged-in user redeem a gift code. A TextWatcher on the input gives the exchange button a
 * red background for any non-empty text and the default one otherwise, and clears the previous
 * result on each edit. Tapping the button checks the network, logs the tap, then hands a non-empty
 * code to GiftExchangePresenter, whose message comes back through showError into resultView. The
 * presenter is created in initData and destroyed in onDestroyView; the other GiftView callbacks
 * are left empty.
 */
package com.tormedex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.download.BaseActivity;
import app.view.GiftView;
import app.helper.NetworkUtil;
import app.helper.PinyinUtil;
import app.helper.UmengTracker;
import app.helper.LoginChecker;
import app.presenter.GiftExchangePresenter;
import statistics.StatisticsManager;

import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.lib.utils.ColorUtils;
import com.ishugui.R;

import hw.sdk.net.bean.gift.GiftListBean;

import java.util.List;

public class GiftExchangeFragment extends BaseFragment implements View.OnClickListener, GiftView {

    private EditText giftCodeInput;
    private TextView exchangeButton;
    private TextView resultView;
    private GiftExchangePresenter exchangePresenter;

    @Override
    public String getTagName() {
        return "GiftExchangeFragment";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift_exchange, container, false);
    }

    @Override
    protected void bindViews(View view) {
        exchangeButton = (TextView) view.findViewById(R.id.tv_exchange);

        giftCodeInput = (EditText) view.findViewById(R.id.edt_gift_code);
        resultView = (TextView) view.findViewById(R.id.tv_result);


        PinyinUtil.applyHwFont(exchangeButton);

        giftCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, a space included, counts as input; afterTextChanged repeats the
                // same check so the background matches the final text.
                if (s.length() >= 1) {
                    exchangeButton.setBackground(ColorUtils.getDrawable(mContext, R.drawable.bg_rounded_red));
                } else {
                    exchangeButton.setBackground(ColorUtils.getDrawable(mContext, R.drawable.bg_rounded_gift_btn));
                }
                // Hides the old message so it never stays beside a code it was not for.
                resultView.setText("");
                resultView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 1) {
                    exchangeButton.setBackground(ColorUtils.getDrawable(mContext, R.drawable.bg_rounded_red));
                } else {
                    exchangeButton.setBackground(ColorUtils.getDrawable(mContext, R.drawable.bg_rounded_gift_btn));
                }
            }
        });
    }

    @Override
    protected void initData(View view) {
        // The null check keeps a single presenter if initData runs again.
        if (exchangePresenter == null) {
            exchangePresenter = new GiftExchangePresenter(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setListeners(View view) {
        exchangeButton.setOnClickListener(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchange://兑换
                // Without a connection, only a host that is a BaseActivity shows the no-network
                // dialog; other hosts give no feedback.
                if (!NetworkUtil.getInstance().isNetworkConnected()) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).showNotNetDialog();
                    }
                } else {
                    // Both events fire before the input and login checks, so taps with an empty
                    // code or no login are counted too.
                    UmengTracker.onEventWithCode(getContext(), "gift_center_exchange", "gift_center_exchange_value", 1L);
                    StatisticsManager.getInstance().onEvent("lpzx", "lpzxdh",
                            "", null, null);
                    // An empty code or a logged-out user ends the tap here with no message;
                    // isEmpty does not trim, so a whitespace-only code is still sent.
                    if (!giftCodeInput.getText().toString().isEmpty() && LoginChecker.getInstance().isLoggedIn(getContext())) {
                        exchangePresenter.exchangeGift(giftCodeInput.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setGiftList(List<GiftListBean> list, boolean isHasMore) {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void setHasMore(boolean isHasMore) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void refreshGifts() {

    }

    @Override
    public void showError(String msg) {
        // Shows the presenter's message; the next edit hides it again through the TextWatcher.
        resultView.setVisibility(View.VISIBLE);
        resultView.setText(msg);
    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before initData created the presenter.
        if (exchangePresenter != null) {
            exchangePresenter.destroy();
        }
    }
}
