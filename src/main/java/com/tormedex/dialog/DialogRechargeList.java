/*
 * Bottom sheet for paying an activity's recharge: static entry points parse the activity
 * parameters and build the dialog, the constructor starts loading payment ways through
 * RechargePresenter, and bindingData either shows the list of ways or pays at once with a preset
 * way. The dialog acts as IRechargeView, forwarding loading, message and login callbacks to the
 * host when its context is a BaseActivity. After payment, onRechargeSuccess posts an event and
 * reports statistics, and finishActivity dismisses the dialog and may finish the host.
 */
package com.tormedex.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.presenter.RechargePresenter;

import app.ui.adapter.RechargeWayAdapter2;

import app.util.ScreenUtils;

import app.view.IRechargeView;

import statistics.StatisticsManager;

import com.tormedex.activity.Main2Activity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.recharge.ui.RechargeActivity;
import com.ishugui.R;

import com.download.BaseActivity;

import hw.sdk.net.bean.BeanRechargeActivityInfo;
import hw.sdk.net.bean.BeanRechargeInfo;
import hw.sdk.net.bean.BeanRechargeMoney;
import hw.sdk.net.bean.BeanRechargeWay;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

import ui.dialog.BaseDialog;

/**
 * 通用充值列表
 */
public class DialogRechargeList extends BaseDialog implements View.OnClickListener, IRechargeView {
    /**
     * Static, so the one-second throttle in show2 is shared by every caller in the process.
     */
    private static long lastShowTime;
    private RecyclerView payList;
    private Button payButton;
    private Context context;
    private RechargeWayAdapter2 wayAdapter;
    private long lastClickTime;
    private RechargeActParam param;

    public static void show2(Context context, String param) {
        // Calls within 1000 ms of the last accepted one are dropped; the time is recorded before
        // parsing, so a call with unparsable text still blocks the next second.
        if (System.currentTimeMillis() - lastShowTime > 1000) {
            lastShowTime = System.currentTimeMillis();
            RechargeActParam parse = RechargeActParam.parseJson(param);
            if (parse != null) {
                create(context, parse);
            }
        }
    }

    /**
     * The sheet for an activity's recharge parameters as JSON text (see RechargeActParam).
     */
    public static void launch(Context context, String param) {
        show2(context, param);
    }

    /**
     * Does not show the dialog; bindingData later shows it or pays directly without showing it.
     * Null parameters make no dialog.
     */
    public static DialogRechargeList create(Context context, RechargeActParam param) {
        if (context == null || param == null) {
            return null;
        }
        DialogRechargeList dialogRecharge = new DialogRechargeList(context, param);
        return dialogRecharge;
    }

    private RechargePresenter presenter;

    private DialogRechargeList(Context context, RechargeActParam param) {
        super(context, R.style.cmt_dialog);
        // context and param must be set before setContentView, whose override reads them in
        // initViews, and presenter must exist because initDialog calls it.
        this.context = context;
        this.param = param;
        presenter = new RechargePresenter(this);
        setContentView(R.layout.dialog_recharge_list);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils.getScreenWidth(context);
        window.setAttributes(attributes);
        //dialog显示在底部
        window.setGravity(Gravity.BOTTOM);

        // The list-show event is sent on construction, even when bindingData later pays directly
        // without showing the list.
        reportListShow(param);
    }

    private void reportListShow(RechargeActParam param) {
        HashMap<String, String> map = new HashMap<>();
        map.put("actId", "" + param.actId);
        map.put("actType", param.actType);
        StatisticsManager.getInstance().onEvent("recharge_act_pay_list_show", map, "");
    }

    private void reportPaySuccess(RechargeActParam param) {
        HashMap<String, String> map = new HashMap<>();
        map.put("actId", "" + param.actId);
        map.put("actType", param.actType);
        StatisticsManager.getInstance().onEvent("recharge_act_pay_success", map, "");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // initViews must run first, since bindClickListener uses the payButton it finds and
        // bindingData, reached through the load started in initDialog, uses payList.
        initViews();
        initDialog();
        bindClickListener();


    }


    @Override
    public void show() {
        super.show();
    }

    private void initViews() {
        payList = (RecyclerView) findViewById(R.id.recyclerView);
        payList.setLayoutManager(new LinearLayoutManager(context));
        payButton = (Button) findViewById(R.id.bt_pay);
        // param.money is shown as given, so "6" gives 支付6元; a missing key gives an empty amount.
        payButton.setText("支付" + param.money + "元");
    }


    private void initDialog() {
        this.setCanceledOnTouchOutside(true);
        presenter.loadRechargeInfo();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses and returns true so the key does not reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindClickListener() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPay();
            }
        });
    }

    private void startPay() {
        // Does nothing until bindingData has created the adapter. The money object takes its id
        // and amount from the activity parameters, not from a list choice, and the payment way
        // comes from the adapter's selection.
        if (wayAdapter != null) {
            BeanRechargeWay seleWay = wayAdapter.getSelectedWay();
            BeanRechargeMoney money = new BeanRechargeMoney();
            money.id = param.actId;
            money.amount = param.money;
            money.type = "1";
            presenter.startRecharge(seleWay, money);
        }
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Clicks less than 500 ms after the previous one are ignored, and lastClickTime moves on
        // every click, ignored or not: clicks at t, t+400 and t+800 ms dismiss only at t, since
        // each later one is 400 ms after the last.
        if (currentTimeMillis - lastClickTime > 500) {
            switch (v.getId()) {
                default:
                    dismiss();
                    break;

            }
        }

        lastClickTime = currentTimeMillis;
    }


    @Override
    public void showDialogByType(int type) {
        if (getHostActivity() != null) {
            getHostActivity().showDialogByType(type);
        }
    }

    @Override
    public void dissMissDialog() {
        if (getHostActivity() != null) {
            getHostActivity().dissMissDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        if (getHostActivity() != null) {
            getHostActivity().showMessage(message);
        }
    }

    @Override
    public void showMessage(int sourceId) {
        if (getHostActivity() != null) {
            getHostActivity().showMessage(sourceId);
        }
    }

    @Override
    public String getTagName() {
        return "DialogRechargeList";
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void popLoginDialog() {
        if (getHostActivity() != null) {
            getHostActivity().popLoginDialog(false);
        }
    }

    @Override
    public BaseActivity getHostActivity() {
        // Null when the dialog was built with a non-activity context; the forwarding callbacks
        // then do nothing.
        return context instanceof BaseActivity ? (BaseActivity) context : null;
    }

    @Override
    public void finishActivity() {
        dismiss();//一般需要关闭掉当前的activity了
        if (getHostActivity() != null) {
            BaseActivity hostActivity = getHostActivity();

            // RechargeActivity and Main2Activity are never finished here; other hosts are finished
            // only when isNeedFinishActivity is true, which parseJson makes the default.
            if (hostActivity instanceof RechargeActivity || hostActivity instanceof Main2Activity) {
                //不需要finish
            } else if (param != null && param.isNeedFinishActivity) {
                //需要finish
                hostActivity.finish();
            }
        }


    }

    @Override
    public void hideLoaddingView() {
        if (getHostActivity() != null) {
            getHostActivity().dissMissDialog();
        }
    }

    @Override
    public void showLoaddingView() {
        if (getHostActivity() != null) {
            getHostActivity().showDialogLight();
        }
    }

    @Override
    public void initRechargeActDialog(BeanRechargeActivityInfo activityInfo) {

    }


    @Override
    public void onRechargeSuccess() {
        // Posts an EventBusUtils message carrying the activity type, then reports
        // recharge_act_pay_success with the same actId and actType as the list-show event.
        if (param != null) {
            //充值成功发送事件
            EventBusUtils.sendMessage(700023, param.actType, null);
            //上报充值结果
            reportPaySuccess(param);
        }
    }


    @Override
    public void bindingData(BeanRechargeInfo result) {
        // A null result or way list leaves the dialog unshown and the adapter unset, so startPay
        // stays a no-op.
        if (result != null && result.beanRechargeWayList != null) {
            wayAdapter = new RechargeWayAdapter2();
            wayAdapter.setWays(result.beanRechargeWayList);
            payList.setAdapter(wayAdapter);

            // Direct payment needs both the flag and a non-empty rechargeTypeId; isDirectToPay
            // true with no rechargeTypeId still shows the list.
            if (param.isDirectToPay && !TextUtils.isEmpty(param.rechargeTypeId)) {
                //直接去支付
                wayAdapter.selectById(param.rechargeTypeId);
                startPay();

            } else {
                //显示支付dialog
                show();
            }


        }

    }

    //活动充值参数
    public static class RechargeActParam implements Serializable {
        public String actId;
        public String actType;
        public boolean isDirectToPay;//是否直接去支付而不显示列表；
        public String rechargeTypeId;//如果直接去支付时有这个参数说明直接去这种方式支付而不需要选择；
        public String money;
        public boolean isNeedFinishActivity = true;//支付成功后是否需要关闭当前的activity


        private RechargeActParam() {

        }

        /**
         * 解析活动充值参数，解析失败返回null
         */
        public static RechargeActParam parseJson(String parm) {
            // Missing keys give "" for strings, false for isDirectToPay and true for
            // isNeedFinishActivity; {"actId":"7","money":"6"} yields a shown list with a 支付6元
            // button.
            RechargeActParam rechargeActParam = new RechargeActParam();
            try {
                JSONObject object = new JSONObject(parm);
                if (object != null) {
                    rechargeActParam.actId = object.optString("actId");
                    rechargeActParam.actType = object.optString("actType");
                    rechargeActParam.money = object.optString("money");
                    rechargeActParam.rechargeTypeId = object.optString("rechargeTypeId");
                    rechargeActParam.isDirectToPay = object.optBoolean("isDirectToPay");
                    rechargeActParam.isNeedFinishActivity = object.optBoolean("isNeedFinishActivity", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                rechargeActParam = null;
            }
            return rechargeActParam;
        }
    }
}
