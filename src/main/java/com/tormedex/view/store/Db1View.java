/*
 * Renders a limited-offer book row from the first item of a BeanTempletInfo. bindData fills the
 * cover, title, formatted description, warn and delLine texts, a block comparing the claimed count
 * with the limit, and an action button. This class is the single click listener for both the row
 * and the action button and tells them apart by view id. A button tap runs the item's action
 * through the TempletCallback; on success the progress block advances and the button disables
 * itself. A row tap opens the book detail instead. subInfo, position and lastClickTime carry the
 * state from binding to clicks.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.tormedex.lib.utils.ALog;
import com.tormedex.pay.LoadBookListener;
import com.tormedex.view.common.BookImageView;
import com.lormetor.zmfxsdq.R;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletActionInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import app.toast.ToastHelper;

import com.bumptech.glide.Glide;

import n4.MoneyFormatter;

import o5.DimenUtil;
import app.helper.ImageLoader;
import o5.TextStyleUtil;

import v4.TempletCallback;

public class Db1View extends RelativeLayout implements View.OnClickListener {

    public BookImageView bookImage;
    public TextView title;
    public TextView intro;
    public TextView actionButton;
    public TextView delLine, maxNum, warn;
    public ProgressBar progressBar;
    public RelativeLayout maxLayout;

    public BeanSubTempletInfo subInfo;
    public TempletCallback templetPresenter;

    //频闭多次点击
    public long lastClickTime = 0;
    /**
     * bindData fills this from its paddingType argument, and both click paths send it to
     * logBookClick as the position.
     */
    public int position;
    public Fragment fragment;

    public Db1View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initData();
        setListeners();
    }

    public Db1View(Context context, Fragment fragment, TempletCallback presenter) {
        this(context, null);
        this.fragment = fragment;
        this.templetPresenter = presenter;
    }

    public final void initViews() {
        setBackgroundResource(R.drawable.selector_hw_list_item);
        int paddingTopLeftRight8 = DimenUtil.dpToPx(getContext(), 8);
        int paddingTopLeftRight16 = DimenUtil.dpToPx(getContext(), 16);
        // The row gets 16 dp padding left and right, 8 dp at the top and none at the bottom.
        // dpToPx converts the values so the spacing stays the same on every screen density.
        setPadding(paddingTopLeftRight16, paddingTopLeftRight8, paddingTopLeftRight16, 0);

        setLayoutParams(new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_db1, this);

        delLine = findViewById(R.id.textview_delline);
        progressBar = findViewById(R.id.progress_sale);
        bookImage = findViewById(R.id.imageview);
        title = findViewById(R.id.textview_title);
        intro = findViewById(R.id.textview_intro);
        actionButton = findViewById(R.id.textview_action);
        TextStyleUtil.applyStyle(actionButton);
        maxNum = findViewById(R.id.textview_maxnum);
        warn = findViewById(R.id.textview_ware);
        maxLayout = findViewById(R.id.relative_max);
    }

    public final void initData() {
    }

    public final void setListeners() {
        // Registering this class for both the button and the row sends both taps into onClick. The
        // clickable button consumes its own taps, so a button tap is not delivered to the row as
        // well.
        actionButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View button) {
        // Taps within 500 ms of the previous tap are ignored. lastClickTime moves on every tap,
        // accepted or not, so a steady burst of fast taps keeps being ignored.
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime > 500) {
            //打开图书
            if (button.getId() == R.id.textview_action) {
                // If the item has no action, button taps do nothing, and no click is logged.
                if (  subInfo.action != null) {
                    templetPresenter.performAction(subInfo.action, subInfo.id, new LoadBookListener() {
                        @Override
                        public void success(String id, String msg, BeanBookInfo bookInfo) {
                            // After a success the bar shows one more claimed copy than the bound
                            // hasGot. subInfo.hasGot itself is left unchanged, so another success,
                            // or a new bind, starts again from the old count.
                            progressBar.setMax(subInfo.limit);
                            progressBar.setProgress(subInfo.hasGot + 1);
                            actionButton.setEnabled(false);
                            if (maxLayout.getVisibility() == VISIBLE) {
                                // This is the truncated integer percentage after the claim: hasGot
                                // 30 and limit 200 give 31*100/200 = 15, from 15.5. It is
                                // recomputed only while the limit block is visible, and bindData
                                // shows that block only when limit is above zero.
                                int rate = (subInfo.hasGot + 1) * 100 / subInfo.limit;
                                String numTitle = getContext().getString(R.string.str_limitfree_num);
                                // The format string comes from resources and takes a percent text
                                // and the limit. Any formatting exception is logged, and the
                                // previous text stays.
                                try {
                                    maxNum.setText(String.format(numTitle, rate + "%", subInfo.limit));
                                } catch (Exception e) {
                                    ALog.printStackTrace(e);
                                }
                            }
                            actionButton.setText(getContext().getResources().getString(R.string.already_received));
                             // The presenter is told about the received book only after the row
                             // already shows the claimed state.
                             templetPresenter.onBookReceived(subInfo);
                        }

                        @Override
                        public void fail(String id, String msg) {
                            // code "4" gets no message
                            if (!id.equals("4")) {
                                // Every other failure code shows the returned message as a toast.
                                ToastHelper.showToast(msg);
                            }
                        }
                    });
                    // The tap is logged as soon as the action starts, before its outcome is known.
                    templetPresenter.logBookClick(10, 1005, subInfo.id, position);
                }
            } else {
                // A row tap opens the detail page only when the item's id is non-empty.
                if (!TextUtils.isEmpty(subInfo.id)) {
                    templetPresenter.openBookDetail(subInfo.id, subInfo.title);
                    templetPresenter.logBookClick(10, 1006, subInfo.id, position);
                }
            }
        }
        lastClickTime = curTime;
    }

    public void clearImage() {
        if (bookImage != null) {
            Glide.with(fragment).clear(bookImage);
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), bookImage, null, 0);
        }
    }

    public void bindData(BeanTempletInfo info, int paddingType) {
        this.position = paddingType;
        if (info != null) {
            // As in the other store rows, only the first item of the section is bound.
            BeanSubTempletInfo subInfo = info.items.get(0);
            if (subInfo != null) {
                this.subInfo = subInfo;
                title.setText(subInfo.title);
                intro.setText(MoneyFormatter.format(subInfo.desc));
                if (subInfo.imgUrl != null && subInfo.imgUrl.size() > 0) {
                    String url = subInfo.imgUrl.get(0);
                    if (!TextUtils.isEmpty(url)) {
                        ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), bookImage, url, 0);
                    }
                }
                if (subInfo.isChargeBook()) {
                    bookImage.showChargeMark();
                } else if (subInfo.isFreeBook()) {
                    bookImage.showFreeMark();
                } else {
                    bookImage.showDefaultMark();
                }

                warn.setText(subInfo.warn);
                delLine.setText(subInfo.delLine);
                // A limit of zero or below hides the progress block and skips the division by
                // limit. Example: hasGot 50 and limit 200 give 50*100/200 = 25, shown as "25%"
                // with 200 as the total, and the bar stands at 50 of 200.
                if (subInfo.limit <= 0) {
                    maxLayout.setVisibility(GONE);
                } else {
                    int rate = subInfo.hasGot * 100 / subInfo.limit;
                    String numTitle = getContext().getString(R.string.str_limitfree_num);
                    try {
                        maxNum.setText(String.format(numTitle, rate + "%", subInfo.limit));
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }
                    progressBar.setMax(subInfo.limit);
                    progressBar.setProgress(subInfo.hasGot);
                    maxLayout.setVisibility(VISIBLE);
                }

                BeanTempletActionInfo actionInfo = subInfo.action;
                if (actionInfo != null) {
                    // Action type "0" shows the button disabled, and any other type enabled. With
                    // no action at all, the button's enabled state and text stay as they were.
                    if ("0".equals(actionInfo.type)) {
                        actionButton.setEnabled(false);
                    } else {
                        actionButton.setEnabled(true);
                    }
                    actionButton.setText(subInfo.action.title);
                }
            }
        }
    }

}
