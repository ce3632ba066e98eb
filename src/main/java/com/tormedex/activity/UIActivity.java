/*
 * A test screen built entirely in code: onCreate calls addGroupBox once per titled group, and each
 * GroupBox callback fills a horizontal row with buttons that run a debug action. The actions
 * include exporting the installed package file and the database, switching the saved style and
 * restarting the process, writing and reading recent-read records, opening other screens, checking
 * whether a deep link resolves, and starting recharge flows. addGroupBox and the one-argument
 * addButton share colorIndex to cycle background colors from colors. Work done on background
 * threads reports back through putTvMsg, which writes to msg_text on the UI thread.
 */
package com.tormedex.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.thread.ThreadUtils;

import catalog.CatalogLoader;

import com.tormedex.AppContext2;
import com.tormedex.BaseActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.database.bean.RecentReadInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.PrefsHelper;
import com.tormedex.pay.Listener;
import com.tormedex.fenrolia.QxcH5Activity;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.recharge.ui.RechargeActivity;
import com.tormedex.view.LanviVioCommonTitle;
import com.dalreren.recharge.api.UtilRecharge;
import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;
import com.ishugui.R;

import app.toast.ToastHelper;

import app.helper.AppConfig2;
import helper.AppInfo;
import app.helper.BookCache;
import app.helper.FileSizeUtil;
import app.helper.LoginChecker;
import app.helper.UserInfoManager;

import app.net2.ApiRepository;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 测试入口
 */
public class UIActivity extends BaseActivity {

    /**
     * 获取TagName
     *
     * @return tagname
     */
    @Override
    public String getTagName() {
        // The same tag string is also sent as a recharge request parameter and used as the prefix
        // of the recharge log lines below.
        return "UIActivity";
    }

    /**
     * 入口
     *
     * @param context 上下文
     */
    public static void launch(Context context) {
        // Starts this screen with an explicit intent, then passes the same context on to
        // showActivity.
        context.startActivity(new Intent(context, UIActivity.class));
        showActivity(context);
    }

    /**
     * Three opaque ARGB background colors, picked in turn by colorIndex; because the index is
     * pre-incremented, the first group uses index 1, then 2, then 0, and so on.
     */
    private static final int[] colors = new int[]{0xff9fbe45, 0xffead47f, 0xffd8ecf3};

    /**
     * Vertical container that receives every group header and row; it must be looked up before any
     * addGroupBox call in onCreate.
     */
    LinearLayout root_view;

    private LanviVioCommonTitle view_title;
    /**
     * Shows text posted by putTvMsg; tapping it replaces the text with a fixed marker.
     */
    TextView msg_text;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_test);

        setStatusBarTransparent();

        // This lookup has to come before the addGroupBox calls, because they add views to
        // root_view directly.
        root_view = (LinearLayout) findViewById(R.id.root_view);
        view_title = (LanviVioCommonTitle) findViewById(R.id.dzTitle);
        view_title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        msg_text = (TextView) findViewById(R.id.msg_text);
        msg_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg_text.setText("clean~~");
            }
        });

        addGroupBox("常用功能", new GroupBox() {
            @Override
            public void addContent(final LinearLayout box) {
                addButton(box, "INFO", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AppInfo().show(getContext());
                    }
                });

                addButton(box, "导出apk", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The copy runs off the UI thread; any exception, including an unknown
                        // package name from getApplicationInfo, ends in the same failure toast.
                        ThreadUtils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ApplicationInfo info = getPackageManager().getApplicationInfo(AppConfig2.getInstance().getPackageName(), 0);

                                    String sourcePath = info.sourceDir;
                                    String application_name = info.loadLabel(getPackageManager()).toString();
                                    // The destination is the root dir, a separator, then
                                    // ".ishugui/" plus the app label; for a label "Reader" the
                                    // path ends in "/.ishugui/Reader.apk".
                                    String targetPath = PrefsHelper.getInstance().getRootDir() + File.separator + ".ishugui/" + application_name + ".apk";
                                    // copyFile takes the destination first and the source second;
                                    // a false result means the copy did not complete.
                                    if (FileSizeUtil.copyFile(targetPath, sourcePath)) {
                                        ToastHelper.showToast("导出apk成功\n" + targetPath);
                                    } else {
                                        ToastHelper.showToast("导出失败");
                                    }
                                } catch (Exception e) {
                                    ToastHelper.showToast("导出失败");
                                }
                            }
                        });
                    }
                });
                addButton(box, "导出db", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String targetPath;
                        // Unlike the package export, this copy runs on the UI thread, and an
                        // exception is only printed, with no toast.
                        try {
                            targetPath = PrefsHelper.getInstance().getRootDir() + File.separator + ".ishugui/temp.db";
                            if (FileSizeUtil.copyFile(targetPath, getDatabasePath("ishugui.db").getAbsolutePath())) {
                                ToastHelper.showToast("导出成功\n" + targetPath);
                            } else {
                                ToastHelper.showToast("导出失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Each button here stores a style choice in UserInfoManager and then restarts the process
        // so the choice is read on the next start.
        addGroupBox("切换样式\n点击后 【应用会退出】", new GroupBox() {
            @Override
            public void addContent(final LinearLayout box) {

                addButton(box, "style1(默认样式)", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoManager.getInstance(getContext()).setStyleIndex(1);
                        UserInfoManager.getInstance(getContext()).setStyleName("style1");

                        killSelfAndRestart();
                    }
                });

                addButton(box, "style2(橘黄渐变)", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoManager.getInstance(getContext()).setStyleIndex(2);
                        UserInfoManager.getInstance(getContext()).setStyleName("style2");

                        killSelfAndRestart();
                    }
                });
                
                addButton(box, "清空", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing sets only the style name to an empty string; the stored style
                        // index keeps its last value.
                        UserInfoManager.getInstance(getContext()).setStyleName("");
                        killSelfAndRestart();
                    }
                });

            }
        });


        addGroupBox("测试最近阅读记录", new GroupBox() {
            @Override
            public void addContent(final LinearLayout box) {
                addButton(box, "增加阅读记录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fields come from the current time, so each tap adds a distinct record;
                        // at 1234 ms the bookId would be "1234" and the catalogId "111234", while
                        // readTime holds the Date's toString text.
                        RecentReadInfo recentReadInfo = new RecentReadInfo();
                        recentReadInfo.authorName = "啊啊啊11";
                        recentReadInfo.bookId = "" + System.currentTimeMillis();
                        recentReadInfo.bookName = "书籍名字";
                        recentReadInfo.readTime = "" + new Date(System.currentTimeMillis());
                        recentReadInfo.catalogId = "11" + System.currentTimeMillis();
                        recentReadInfo.catalogName = "我是章节名字啊";
                        BookCache.addRecentRead(getApplicationContext(), recentReadInfo);
                    }
                });
                addButton(box, "获取阅读记录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is kept as a plain Object and handed to the verbose log as it
                        // is.
                        Object recentReadList = BookCache.getRecentReadList(getApplicationContext());
                        ALog.verbose(recentReadList);
                    }
                });
            }
        });

        addGroupBox("活动", new GroupBox() {
            @Override
            public void addContent(final LinearLayout box) {
                addButton(box, "趣消除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoManager.getInstance(AppContext2.getContext());
                        QxcH5Activity.launch(getActivity(), "");
                    }
                });
                addButton(box, "大转盘", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page opens only from the loginComplete callback, so it does not open
                        // unless LoginChecker reports a completed login.
                        LoginChecker.getInstance().checkLogin(getActivity(), new LoginChecker.LoginCallback() {
                            @Override
                            public void loginComplete() {
                                CenterDetailActivity.show(getActivity(), "http://203.0.113.94:3080/huodong/xigua_big_wheel/index.html");
                            }
                        });

                    }
                });

            }
        });


        addGroupBox("跳转到页面", new GroupBox() {
            @Override
            public void addContent(final LinearLayout box) {
                // The field starts filled with a sample book id and shows the hint once cleared.
                final EditText mEditText = addEditText(box, "11000079588", "输入bookId");
                // The one-argument addButton puts this button in its own full-width row on
                // root_view; because the group row is attached only after addContent returns, this
                // button appears above the edit-text row.
                addButton("图书详情", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String bid = mEditText.getText().toString();
                        // An empty id does nothing; any other text is passed on as the book id
                        // without checks.
                        if (!TextUtils.isEmpty(bid)) {
                            BookDetailActivity.launch(getContext(), bid, null);
                        }

                    }
                });

                addButton(box, "排行榜", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RankTopActivityV2.launch(getActivity());
                    }
                });

                addButton(box, "检验deeplink", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = "baiduboxapp://utils?action=sendIntent&minver=7.4&params={\"intent\":\"intent:#Intent;action=com.baidu.searchbox.action.HOME;S.targetCommand={\"mode\":\"0\",\"intent\":\"intent:#Intent;B.bdsb_append_param=true;S.bdsb_light_start_url=https://baike.baidu.com/vbaike/异梦投资路/25220;end\",\"class\":\"com.baidu.searchbox.xsearch.UserSubscribeCenterActivity\",\"min_v\":\"16787968\"};end\"}&needlog=1&logargs={\"source\":\"1021771f\",\"from\":\"openbox\",\"page\":\"other\",\"type\":\"\",\"value\":\"url\",\"channel\":\"\"}";
                        // The intent is only resolved against installed activities and never
                        // started; isValid is true when at least one activity matches, and it goes
                        // only to the debug log.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, 0);
                        boolean isValid = !resolveInfos.isEmpty();
                        ALog.debug("isValid:" + isValid);
                    }
                });
            }
        });
        
        addGroupBox("测试充值", new GroupBox() {
            @Override
            public void addContent(final LinearLayout box) {
                
                addButton(box, "微信", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        RechargeAction recharge_action = RechargeAction.RECHARGE;
                        // The base parameter map comes from the catalog params builder and is then
                        // extended with user, payment and channel keys; the two payment buttons
                        // differ only in recharge_channel_id and recharge_way ("3"/"1" here,
                        // "4"/"2" in the next button).
                        HashMap<String, String> jsonParams = CatalogLoader.getInstance().getParamsBuilder().build(getActivity(), getTagName(), "3", "1");
                        jsonParams.put("userId", UserInfoManager.getInstance(getActivity()).getUserId());
                        jsonParams.put("confirm_pay", "2");
                        jsonParams.put("auto_pay", "2");
                        jsonParams.put(RechargeMsgResult.RECHARGE_CHONGZHI_TYPE, "1");
                        jsonParams.put(RechargeMsgResult.RECHARGE_ZHIFU_MOSHI, "01");
                        jsonParams.put("recharge_channel_id", "3");
                        jsonParams.put("recharge_way", "1");

                        // The result of getKeepShowAd for the fixed key is turned into a string by
                        // concatenating it with an empty string.
                        jsonParams.put("keep_show_ad", "" + UserInfoManager.getInstance(getContext()).getKeepShowAd("123456"));

                        // The observer wraps a Listener whose success and failure handlers both
                        // show the result map in a long toast and print it with the screen's tag.
                        RechargeObserver observer = new RechargeObserver(getContext(), new Listener() {
                            @Override
                            public void onSuccess(int chargeType, HashMap<String, String> resultsMap) {
                                ToastHelper.showLongToast("成功：" + resultsMap);
                                ALog.print(getTagName() + " 成功:" + resultsMap);
                            }

                            @Override
                            public void onFail(HashMap<String, String> resultsMap) {
                                ToastHelper.showLongToast("失败：" + resultsMap);
                                ALog.print(getTagName() + " 失败:" + resultsMap);
                            }
                        }, recharge_action);

                        // The recharge action is passed as its enum ordinal, and the observer
                        // receives the outcome.
                        UtilRecharge.getDefault().execute(getActivity(), jsonParams, RechargeAction.RECHARGE.ordinal(), observer);
                    }
                });

                addButton(box, "支付宝", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        RechargeAction recharge_action = RechargeAction.RECHARGE;
                        HashMap<String, String> jsonParams = CatalogLoader.getInstance().getParamsBuilder().build(getActivity(), getTagName(), "3", "1");
                        jsonParams.put("userId", UserInfoManager.getInstance(getActivity()).getUserId());
                        jsonParams.put("confirm_pay", "2");
                        jsonParams.put("auto_pay", "2");
                        jsonParams.put(RechargeMsgResult.RECHARGE_CHONGZHI_TYPE, "1");
                        jsonParams.put(RechargeMsgResult.RECHARGE_ZHIFU_MOSHI, "01");
                        jsonParams.put("recharge_way", "2");
                        jsonParams.put("recharge_channel_id", "4");

                        // Same keep_show_ad value as the first payment button, built the same way.
                        jsonParams.put("keep_show_ad", "" + UserInfoManager.getInstance(getContext()).getKeepShowAd("123456"));

                        RechargeObserver observer = new RechargeObserver(getContext(), new Listener() {
                            @Override
                            public void onSuccess(int chargeType, HashMap<String, String> resultsMap) {
                                ToastHelper.showLongToast("成功：" + resultsMap);
                                ALog.print(getTagName() + " 成功:" + resultsMap);
                            }

                            @Override
                            public void onFail(HashMap<String, String> resultsMap) {
                                ToastHelper.showLongToast("失败：" + resultsMap);
                                ALog.print(getTagName() + " 失败:" + resultsMap);
                            }
                        }, recharge_action);
                        UtilRecharge.getDefault().execute(getActivity(), jsonParams, RechargeAction.RECHARGE.ordinal(), observer);
                    }
                });
                
                addButton(box, "消费记录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExpensesRecordActivity.launch(getActivity());
                    }
                });

                addButton(box, "充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RechargeActivity.launch(getActivity());
                    }
                });

                addButton(box, "代金券", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CouponListsActivity.launch(getActivity());
                    }
                });
                
            }
        });


        addGroupBox("用户分层", new GroupBox() {
            @Override
            public void addContent(LinearLayout box) {
                // This button also goes through the one-argument addButton, so its row lands on
                // root_view above the group's row, and that row is left with no children.
                addButton("1138", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ThreadUtils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                String json;
                                try {
                                    // The config request runs on a background thread; the raw JSON
                                    // reaches msg_text through putTvMsg, and a failure is only
                                    // printed.
                                    json = ApiRepository.getInstance().getRawConfigJsonAlt();
                                    putTvMsg(json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 通过闹钟定时重新拉起应用，然后结束当前进程
     */
    private void killSelfAndRestart() {
        // The dialog is shown first so it stays visible during the 1500 ms delay before the
        // process ends.
        showDialogByType(2);

        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent launchIntent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                // FLAG_ONE_SHOT lets the pending intent fire only once, so the alarm relaunches
                // the app a single time.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                        0, launchIntent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // The alarm is held by the system AlarmManager, so it still fires 50 ms later
                // after this process is killed on the next line; the RTC type does not wake a
                // sleeping device.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 50, pendingIntent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1500);
    }

    @Override
    protected boolean isCustomPv() {
        return true;
    }

    /**
     * Callback that receives a new, empty horizontal row and fills it before the row is attached
     * to root_view.
     */
    interface GroupBox {
        void addContent(LinearLayout box);
    }

    /**
     * Shared by addGroupBox and the one-argument addButton, so each of those calls moves the color
     * on for the next one.
     */
    int colorIndex = 0;

    /**
     * Builds a colored header and a horizontal row, lets the callback fill the row, then attaches
     * both to root_view; an empty or null title adds no header.
     */
    private LinearLayout addGroupBox(String title, GroupBox building) {
        // The pre-increment runs before the modulo, so the value stays within 0 to 2; from 2 it
        // becomes 3 % 3 = 0.
        colorIndex = ++colorIndex % colors.length;
        int color = colors[colorIndex];

        if (!TextUtils.isEmpty(title)) {
            TextView text = new TextView(this);
            text.setBackgroundColor(color);
            text.setText(title);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            text.setLayoutParams(params);
            root_view.addView(text);
        }

        LinearLayout box = new LinearLayout(this);
        box.setBackgroundColor(color);
        box.setOrientation(LinearLayout.HORIZONTAL);
        // The callback runs before the row is attached, so any view it adds straight to root_view
        // ends up above this row.
        building.addContent(box);
        root_view.addView(box);

        return box;
    }


    /**
     * Can be called from any thread, because the text is set inside runOnUiThread.
     */
    private void putTvMsg(final CharSequence msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                msg_text.setText(msg);
            }
        });
    }

    /**
     * Adds a text field to the given row, setting the text and hint only when they are non-empty,
     * and returns the field so a click handler can read it later.
     */
    private EditText addEditText(LinearLayout box, String text, String hint) {
        EditText editText = new EditText(this);
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 3 against the buttons' weight 1 splits the row's leftover width 3:1:1 when the
        // field sits beside two buttons, so the field gets three fifths of it.
        params.weight = 3;
        box.addView(editText, params);
        // Clearing focus here keeps the newly added field from holding focus when the screen
        // opens.
        editText.clearFocus();
        return editText;
    }

    /**
     * Puts one button in its own full-width row, attached straight to root_view, with its color
     * taken from the shared colorIndex.
     */
    private Button addButton(String text, View.OnClickListener onClick) {
        colorIndex = ++colorIndex % colors.length;
        int color = colors[colorIndex];

        LinearLayout box = new LinearLayout(this);
        box.setBackgroundColor(color);
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(onClick);
        box.addView(button, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root_view.addView(box);

        return button;
    }

    /**
     * Adds a button to an existing row with weight 1, so buttons in the same row share the
     * leftover width equally; it does not touch colorIndex.
     */
    private Button addButton(LinearLayout box, String text, View.OnClickListener onClick) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(onClick);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        box.addView(button, params);
        return button;
    }

}
