/*
 * Collects an error report for a book chapter. The user picks one of eight preset feedback types
 * in a grid and may type up to 200 characters, then taps the submit view, which sends the type id,
 * text, book id and chapter id to FeedbackPresenter2. The book and chapter ids come from intent
 * extras written by launch and read in initIntentData. The grid adapter and the activity share
 * selectedId and submitCanClick: a grid tap sets both and marks submit active, while the text
 * watcher only repaints the submit background and the character counter. The FeedbackView2
 * callbacks show or hide a loading dialog, and feedbackSuccess shows a toast and closes the
 * screen.
 */
package com.tormedex.activity.free;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.view.FeedbackView2;

import app.presenter.FeedbackPresenter2;

import com.tormedex.BaseActivity2;
import com.tormedex.lib.utils.StringUtils;
import com.tormedex.view.LanviVioCommonTitle;
import com.ishugui.R;

import app.toast.ToastHelper;

import app.helper.UserInfoManager;
import app.helper.DensityUtil;

import java.util.ArrayList;

/**
 * 章节纠错 反馈类型。
 */
public class FreeReportWrongActivity extends BaseActivity2 implements View.OnClickListener, FeedbackView2 {

    private static final String TAG = "FreeReportWrongActivity";


    private GridView mGridView;
    private LanviVioCommonTitle commontitle;
    private EditText edit_text;
    private TextView tvQQGroup;

    private FeedbackPresenter2 mPresenter;

    private TextView textView_titlenum;
    private TextView tv_comment;
    private StringAdapter mStringAdapter;

    /**
     * Id string of the chosen feedback type, taken from TIPS_ID. It stays null until a grid cell
     * is tapped and is passed as the first argument to submitFeedback.
     */
    private String selectedId;
    private String bookId;
    private String chapterId;
    /**
     * Set to true by the first grid tap and never reset here, so whether submit responds depends
     * on a type having been chosen, not on any text having been typed.
     */
    private boolean submitCanClick = false;
    private TextView tvBottomTips;

    /**
     * @param context   context.
     * @param bookId    bookid.
     * @param chapterId chapterId.
     */
    public static void launch(final Context context, String bookId, String chapterId) {
        // These keys must match the ones read in initIntentData; a different key leaves bookId or
        // chapterId null.
        Intent intent = new Intent(context, FreeReportWrongActivity.class);
        intent.putExtra("tag_book_id", bookId);
        intent.putExtra("chapter_Id", chapterId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_wrong);
        // With adjust-resize, the content area is resized when the soft keyboard opens, so the
        // edit box and submit view are laid out above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initView() {
        // The presenter is handed this activity as its FeedbackView2, which is how it reaches
        // feedbackSuccess and the loading-dialog methods.
        mPresenter = new FeedbackPresenter2(this);
        mGridView = findViewById(R.id.mGridView);
        commontitle = findViewById(R.id.commontitle);
        edit_text = findViewById(R.id.edit_text);
        tvBottomTips = findViewById(R.id.tvBottomTips);
        tvQQGroup = findViewById(R.id.tvQQGroup);
        tv_comment = findViewById(R.id.tv_comment);
        textView_titlenum = findViewById(R.id.textView_titlenum);
        // Submit starts with the default background and only switches to the active one once a
        // feedback type is picked.
        tv_comment.setBackgroundResource(R.drawable.bg_wrong_tips_item_default);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        //初始化入参数据
        initIntentData();
        // The adapter builds all eight labels from string resources in its constructor, so this
        // needs a live context.
        mStringAdapter = new StringAdapter(getContext());
        mGridView.setAdapter(mStringAdapter);
        tvBottomTips.setText("您也可以加入" + getResources().getString(R.string.app_name) + "官方群反馈问题");
        tvQQGroup.setText("QQ群:" + UserInfoManager.getInstance(getContext()).getQqGroup() + " (点击直接加入)");
    }

    /**
     * 初始化入参数据
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            bookId = intent.getStringExtra("tag_book_id");
            chapterId = intent.getStringExtra("chapter_Id");
        }
    }

    /**
     * 事件监听
     */
    @Override
    protected void setListener() {
        commontitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                // Measures the whole current text, not the changed range, so the counter stays
                // correct after pastes and deletions.
                int length = edit_text.getText().toString().length();
                // When there is text, submit looks active only if a type was already chosen. An
                // empty field gets the same default background as the case with no type chosen.
                if (length > 0) {
                    if (submitCanClick) {
                        tv_comment.setBackgroundResource(R.drawable.hw_free_open_book);
                    } else {
                        tv_comment.setBackgroundResource(R.drawable.bg_wrong_tips_item_default);
                    }
                } else if (length == 0) {
                    tv_comment.setBackgroundResource(R.drawable.bg_wrong_tips_item_default);
                }
                // The counter reads, for example, "45/200" for 45 characters.
                String c = length + "/200";
                // The limit is not enforced while typing; over 200 characters only the counter
                // changes, and the length check in onClick blocks the submit.
                if (length <= 200) {
                    textView_titlenum.setText(c);
                } else {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(c);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                    // Only the digits are colored: for 205 characters the span covers "205", the
                    // first three characters of "205/200".
                    ssb.setSpan(fcs, 0, ("" + length).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView_titlenum.setText(ssb);
                }
            }
        });
        // One listener serves all three views, and onClick dispatches on the view id.
        tv_comment.setOnClickListener(this);
        tvBottomTips.setOnClickListener(this);
        tvQQGroup.setOnClickListener(this);
    }


    @Override
    public String getTagName() {
        return TAG;
    }


    @Override
    public void feedbackSuccess() {
        ToastHelper.showToast(R.string.toast_comment_commit_success);
        finish();
    }

    @Override
    public void hideLoadingDialog() {
        dissMissDialog();
    }

    @Override
    public void showLoadingDialog() {
        showDialogByType(2);
    }

    @Override
    public void onClick(View v) {
        // tvBottomTips has no body of its own and falls through, so both tip views call
        // joinQQGroup.
        switch (v.getId()) {
            //加入QQ群
            case R.id.tvBottomTips:
            case R.id.tvQQGroup:
                joinQQGroup();
                break;
            case R.id.tv_comment:
                // A tap before any type has been chosen does nothing and shows no message.
                if (submitCanClick) {
                    String content = edit_text.getText().toString();
                    // The checks run in order (emoji, length, then StringUtils.isFeedbackInvalid
                    // on type and text), and the first one that fails shows its toast and stops,
                    // so at most one message appears per tap.
                    if (StringUtils.containsEmoji(content)) {
                        ToastHelper.showToast("暂不支持emoji表情");
                        break;
                    }
                    if (content.length() > 200) {
                        ToastHelper.showToast("最多支持200字");
                        break;
                    }
                    if (StringUtils.isFeedbackInvalid(selectedId, content)) {
                        ToastHelper.showToast("请选择一个反馈类型或者填写反馈内容");
                        break;
                    }
                    // When the presenter reports success, feedbackSuccess closes the screen.
                    mPresenter.submitFeedback(selectedId, content, bookId, chapterId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the activity is destroyed before initView has
        // created the presenter.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    /**
     * GridView适配器
     */
    public class StringAdapter extends BaseAdapter {
        /**
         * TIPS_LISTS and TIPS_ID are parallel arrays: position 2, for example, shows
         * str_report_wrong_tips3 and submits "33". Both arrays must keep the same length and
         * order.
         */
        private final Integer[] TIPS_LISTS = new Integer[]{R.string.str_report_wrong_tips1,
                R.string.str_report_wrong_tips2,
                R.string.str_report_wrong_tips3,
                R.string.str_report_wrong_tips4,
                R.string.str_report_wrong_tips5,
                R.string.str_report_wrong_tips6,
                R.string.str_report_wrong_tips7,
                R.string.str_report_wrong_tips8
        };
        private final String[] TIPS_ID = new String[]{"31", "32", "33", "34", "35", "36", "37", "38"};

        private LayoutInflater layoutInflater;
        /**
         * Holds one bean per label in TIPS_LISTS order. isChecked keeps the selection so recycled
         * cells redraw it correctly.
         */
        private ArrayList<SimpleBean> simpleBeans = new ArrayList<SimpleBean>();

        public StringAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
            for (int item : TIPS_LISTS) {
                SimpleBean bean = new SimpleBean();
                bean.isChecked = false;
                bean.tips = context.getResources().getString(item);
                simpleBeans.add(bean);
            }

        }

        @Override
        public int getCount() {
            return simpleBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return simpleBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0. Selection is tracked by position, not by id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a cell only when there is no view to recycle, and caches its TextView in
            // the view's tag so recycled cells skip the lookup.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_wrong_report_tips, null);
                holder = new ViewHolder();
                holder.text = convertView.findViewById(R.id.tvTips);
                // Gives each label a fixed height of 32dp, converted to pixels for the current
                // screen density.
                android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 32));
                holder.text.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SimpleBean bean = simpleBeans.get(position);
            holder.text.setText("");
            holder.text.setText(bean.tips);
            // Sets the background in both branches because a recycled cell may still show the
            // previous item's state.
            if (bean.isChecked) {
                holder.text.setBackgroundResource(R.drawable.bg_wrong_tips_item_press);
            } else {
                holder.text.setBackgroundResource(R.drawable.bg_wrong_tips_item_default);
            }
            // A fresh listener is attached on every bind so it captures the position the recycled
            // cell now shows.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enforces single selection: only the tapped index ends up checked, and
                    // notifyDataSetChanged redraws every cell's background.
                    for (int i = 0; i < simpleBeans.size(); i++) {
                        simpleBeans.get(i).isChecked = i == position;
                    }
                    notifyDataSetChanged();
                    // Records the id at the same index as the tapped label and enables submit,
                    // even if the text box is empty.
                    selectedId = TIPS_ID[position];
                    tv_comment.setBackgroundResource(R.drawable.hw_free_open_book);
                    submitCanClick = true;
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView text;
        }

        class SimpleBean {
            String tips;
            boolean isChecked;
        }
    }


}
