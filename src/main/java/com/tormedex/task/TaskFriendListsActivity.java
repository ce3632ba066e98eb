/*
 * Displays the user's friend-invitation rewards: the total award, five milestone rows with their
 * amounts, the friend count, earned and pending income, and a list of invited users. start packs a
 * TaskInviteFriendsBean into the launching Intent. initData reads it back under the same key,
 * builds the list adapter and fills the text views through bindData. Because initData and bindData
 * use the views looked up in initView, initView must have run first. Both the title's back button
 * and the submit button simply close the screen.
 */
package com.tormedex.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormedex.BaseActivity;
import com.tormedex.task.bean.TaskInviteFriendsBean;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.MyScrollView;
import com.tormedex.view.NotScrollListView;
import com.ishugui.R;

import app.store.title.InviteFriendsAdapter;

public class TaskFriendListsActivity extends BaseActivity {

    private MyScrollView scrollView;
    private LanviVioCommonTitle commonTitle;
    private TextView sumMoney;
    private TextView topTip;
    private TextView read1Tip;
    private TextView read1Money;
    private TextView read2Tip;
    private TextView read2Money;
    private TextView read3Tip;
    private TextView read3Money;
    private TextView read4Tip;
    private TextView read4Money;
    private TextView read5Tip;
    private TextView read5Money;
    private TextView friendsCount;
    private TextView myMoney;
    private TextView passageMoney;
    private NotScrollListView friendListView;
    private TextView submitButton;
    private InviteFriendsAdapter adapter;
    /**
     * Set only from the launching Intent; when it is absent, the list and every text view keep
     * their layout defaults.
     */
    private TaskInviteFriendsBean inviteFriendsBean;

    /**
     * The bean travels as a Serializable extra, so this key must match the one read in initData.
     */
    public static void start(Context context, TaskInviteFriendsBean inviteFriendsBean) {
        Intent intent = new Intent(context, TaskFriendListsActivity.class);
        intent.putExtra("TaskInviteFriendsBean", inviteFriendsBean);
        context.startActivity(intent);
    }

    @Override
    public String getTagName() {
        return "TaskFriendListsActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_friend_lists);
        setStatusBarTransparent();
    }

    @Override
    protected void initView() {
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        commonTitle = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        sumMoney = (TextView) findViewById(R.id.tv_sum_money);
        topTip = (TextView) findViewById(R.id.tv_top_tip);
        read1Tip = (TextView) findViewById(R.id.tv_read1_tip);
        read1Money = (TextView) findViewById(R.id.tv_read1_money);
        read2Tip = (TextView) findViewById(R.id.tv_read2_tip);
        read2Money = (TextView) findViewById(R.id.tv_read2_money);
        read3Tip = (TextView) findViewById(R.id.tv_read3_tip);
        read3Money = (TextView) findViewById(R.id.tv_read3_money);
        read4Tip = (TextView) findViewById(R.id.tv_read4_tip);
        read4Money = (TextView) findViewById(R.id.tv_read4_money);
        read5Tip = (TextView) findViewById(R.id.tv_read5_tip);
        read5Money = (TextView) findViewById(R.id.tv_read5_money);
        friendsCount = (TextView) findViewById(R.id.tv_friends);
        myMoney = (TextView) findViewById(R.id.tv_my_money);
        passageMoney = (TextView) findViewById(R.id.tv_passage_money);
        friendListView = (NotScrollListView) findViewById(R.id.lv_friend);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        // The title bar gets an opaque white background in code.
        commonTitle.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra leaves inviteFriendsBean null, and the screen then shows no friends and
        // no figures instead of failing.
        if (intent != null) {
            inviteFriendsBean = (TaskInviteFriendsBean) intent.getSerializableExtra("TaskInviteFriendsBean");
        }

        if (inviteFriendsBean != null) {
            adapter = new InviteFriendsAdapter(this, inviteFriendsBean.inviteUserList);
            friendListView.setAdapter(adapter);
            bindData();
        }
    }

    /**
     * Expects a non-null bean with a non-null invitationConf. Amounts become text by string
     * concatenation, so an awardAmount of 10 shows as 10元 in the header and inside the top tip
     * sentence.
     */
    private void bindData() {
        sumMoney.setText(inviteFriendsBean.invitationConf.awardAmount + "元");
        topTip.setText("好友认真读文章，你可以拿到" + inviteFriendsBean.invitationConf.awardAmount + "元奖励：");
        friendsCount.setText(inviteFriendsBean.acount);
        myMoney.setText(inviteFriendsBean.addIncome);
        passageMoney.setText(inviteFriendsBean.onPassageIncome);
        // Each of the five rows takes its tip and its amount from a matching pair of
        // invitationConf fields, so adding a milestone needs both a new pair of views and a new
        // pair of fields.
        read1Tip.setText(inviteFriendsBean.invitationConf.readOneDayms);
        read1Money.setText(inviteFriendsBean.invitationConf.readOneDay15m);
        read2Tip.setText(inviteFriendsBean.invitationConf.readTwoDayms);
        read2Money.setText(inviteFriendsBean.invitationConf.readTwoDay30m);
        read3Tip.setText(inviteFriendsBean.invitationConf.readThreeDayms);
        read3Money.setText(inviteFriendsBean.invitationConf.readThreeDay30m);
        read4Tip.setText(inviteFriendsBean.invitationConf.earnestRead);
        read4Money.setText(inviteFriendsBean.invitationConf.earnestReadAward);
        read5Tip.setText(inviteFriendsBean.invitationConf.friendPayPre);
        read5Money.setText(inviteFriendsBean.invitationConf.friendPayAward);
    }

    @Override
    protected void setListener() {

        // Both handlers only finish the activity; the submit button starts no further action.
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


}
