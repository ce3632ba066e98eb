/*
 * Header view for an info-flow screen that shows the user's coin totals read from SharedPrefs, or
 * a new-user tip image when no coins are recorded. The constructor inflates the layout, fills it
 * from preferences, then wires clicks, and refreshTop repeats the fill on demand. Each fill also
 * hides the tips icon and, when online and enabled in preferences, downloads it and shows it only
 * after that download succeeds. Taps open either the coin-tips screen or a game entrance tagged
 * with whether the host is FreeTaskActivity.
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedex.activity.free.FreeGoldCoinTipsActivity;
import com.tormedex.activity.free.task.FreeTaskActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.StringUtils;
import com.ishugui.R;

import app.helper.EntranceLauncher;
import app.helper.ImageLoader;
import app.helper.NetworkUtil;
import app.helper.SharedPrefs;

import java.util.HashMap;

public class FragmentInfoFlowTopView extends RelativeLayout implements View.OnClickListener
{

	/**
	 * Set in the constructor before initViews, which inflates with it; loadWowIcon later casts it
	 * to Activity for the image loader.
	 */
	private Context context;
	private TextView  todayCoinView;
	private TextView  allCoinView;
	private ImageView newUserTipsView;
	private ImageView tipsView;
	private ImageView backgroundView;
	private View      baseView;
	private RelativeLayout rootLayout;


	/**
	 * 构造函数
	 *
	 * @param context Context
	 */
	public FragmentInfoFlowTopView(Context context) {
		this(context, null);
	}

	/**
	 * 构造函数
	 *
	 * @param context Context
	 * @param attrs   AttributeSet
	 */
	public FragmentInfoFlowTopView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
		// refreshState must follow initViews because it writes to the views initViews looks up;
		// listeners are bound last, once those views exist.
		refreshState();
		bindListeners();
	}

	/**
	 * 绑定监听
	 */
	private void bindListeners()
	{
		newUserTipsView.setOnClickListener(this);
		tipsView.setOnClickListener(this);
	}

	/**
	 * 刷新当前数据。
	 */
	private void refreshState()
	{

		SharedPrefs pref = SharedPrefs.getInstance(getContext());
		final String totalCoin = pref.getTotalCoin();
		// Coins show only when coin info exists and the total is not the literal string "0"; for
		// example hasCoinInfo true with total "0" shows the tip image and hides both the coin
		// panel and its background.
		if (pref.hasCoinInfo() && !TextUtils.equals(totalCoin, "0")) {
			newUserTipsView.setVisibility(View.GONE);
			baseView.setVisibility(View.VISIBLE);
			backgroundView.setVisibility(View.VISIBLE);

			String coinTotalStr = StringUtils.formatNumber(totalCoin);
			allCoinView.setText(coinTotalStr);
			String coinTodayStr = StringUtils.formatNumber(pref.getTodayCoin());
			todayCoinView.setText(coinTodayStr);
		} else {
			newUserTipsView.setVisibility(View.VISIBLE);
			baseView.setVisibility(View.GONE);
			backgroundView.setVisibility(View.GONE);

		}
		// Runs on both branches, so every refresh re-evaluates the tips icon.
		loadWowIcon();

	}


	private void loadWowIcon() {
		// Hidden first so a refresh that cannot load the icon, because it is offline, disabled or
		// the download fails, leaves it hidden.
		tipsView.setVisibility(View.GONE);
		if (NetworkUtil.getInstance().isNetworkConnected() && SharedPrefs.getInstance(getContext()).isGameIconEnabled()) {
			// The timestamp query gives every request a distinct URL, so a cache keyed by URL
			// cannot hand back an earlier copy.
			String iconUrl = "http://www.icons.example/xgconfig/wowangameicon.png?t=" + System.currentTimeMillis();
			ImageLoader.getInstance().loadBitmap((Activity) context, iconUrl, new ImageLoader.BitmapCallback() {
				@Override
				public void downloadSuccess(Bitmap bitmap) {
					// The finished download only gates visibility; Glide then loads the picture
					// into the view from a newly timestamped URL.
					Glide.with(getContext()).load("http://www.icons.example/xgconfig/wowangameicon.png?t=" + System.currentTimeMillis()).into(tipsView);
					tipsView.setVisibility(View.VISIBLE);
				}

				@Override
				public void downloadFailed() {

				}
			}, false);

		}
	}

	/**
	 * 初始化View
	 */
	private void initViews()
	{
		LayoutInflater.from(context).inflate(R.layout.view_fragment_info_flow_top, this, true);
		newUserTipsView = findViewById(R.id.ivNewUserTips);
		backgroundView = findViewById(R.id.ivBkg);
		baseView = findViewById(R.id.rlBase);
		tipsView = findViewById(R.id.ivTips);
		rootLayout = findViewById(R.id.rl_root);

		todayCoinView = findViewById(R.id.tvTodayGetCoin);
		allCoinView = findViewById(R.id.tvAllGetCoin);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
		// The root is 60 dp tall inside FreeTaskActivity or below API 19, and 80 dp otherwise; the
		// height is written into the existing params and reapplied so the change takes effect.
		if (getContext()instanceof FreeTaskActivity || Build.VERSION.SDK_INT < 19){
			layoutParams.height = (int) getResources().getDimension(R.dimen.hw_dp_60);
		}else {
			layoutParams.height = (int) getResources().getDimension(R.dimen.hw_dp_80);
		}
		rootLayout.setLayoutParams(layoutParams);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.ivNewUserTips:
				FreeGoldCoinTipsActivity.launch(getContext());
				break;
			case R.id.ivTips:
				HashMap<String, String> params = new HashMap<>();
				// The from value tells the game entrance whether the tap came from
				// FreeTaskActivity ("TaskActivity") or from any other host ("TaskHome").
				if (getContext() instanceof FreeTaskActivity) {
					params.put("from", "TaskActivity");
				} else {
					params.put("from", "TaskHome");
				}

				EntranceLauncher.openWowanGame(getContext(), "taskrmfx", params);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 刷新当前金币显示情况。
	 */
	public void refreshTop()
	{
		// Public entry for hosts to re-read coin totals and reload the icon after they change; it
		// runs the same path as construction.
		ALog.debug("infoFlow--->refreshTop");
		refreshState();
	}


}
