/*
 * Provides a "more" entry that, when clicked, opens the book store screen and closes the hosting
 * retain activity if it is a QuitReaderRetainActivity. If the user has a non-empty channel id, it
 * also posts that id as a sticky event message, so a subscriber that registers later can still
 * receive it.
 */
package ui.retain;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.tormedex.AppContext2;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.reader.QuitReaderRetainActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.ishugui.R;

import app.helper.UserInfoManager;

/**
 * 读者挽留用户更多页面
 */

public class RetainMoreView extends FrameLayout {


    private Context context;

    public RetainMoreView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        initLayout();
        initData();
        setClickListeners();
    }

    /**
     * 设置layout参数
     */
    private void initLayout() {
        // AbsListView.LayoutParams is the type AbsListView requires of its child views, with full
        // width and content height.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_retain_book_more, this);
    }

    public void refresh() {
    }


    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 初始化点击事件
     */
    private void setClickListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openBookStore();
            }
        });
    }


    /**
     * 跳转到书城
     */
    public void openBookStore() {

        // The store is launched before the retain activity is finished, with the context still
        // valid for starting it.
        Main2Activity.launch(getContext(), 1);

        Context context = getContext();
        if (context instanceof QuitReaderRetainActivity) {
            ((QuitReaderRetainActivity) context).finishToBookStore();
        }

        // The event is only posted when a channel id exists; an empty or null id sends nothing.
        String channelDetail = UserInfoManager.getInstance(AppContext2.getInstance()).getChannelId();
        if (!TextUtils.isEmpty(channelDetail)) {
            EventMessage msg = new EventMessage(700024);
            Bundle bundle = new Bundle();
            bundle.putString("channelId", channelDetail);
            msg.setBundle(bundle);
            // Sent as sticky so it remains available to a receiver that subscribes only after this
            // call.
            EventBusUtils.sendStickyMessage(msg);
        }
    }
}
