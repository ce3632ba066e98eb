/*
 * Overlay on the reading page for chapters that are locked behind ads. It shows how many chapters
 * are unlocked for the current book and forwards the unlock button to the presenter. Tapping
 * elsewhere on the overlay toggles the reader menu.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderActivity;
import com.lormetor.zmfxsdq.R;

import app.helper.UserInfoManager;

import presenter.ReaderPresenter;

/**
 * 书内阅读页广告解锁View
 */
public class ReaderAdUnlockView extends RelativeLayout {

    public final Context context;
    public ReaderPresenter presenter;
    public TextView unlockChapterView;
    /**
     * Changed only by the overlay click below; it decides whether the next tap shows or hides the
     * menu.
     */
    public boolean menuVisible;

    public ReaderAdUnlockView(Context context) {
        this(context, null);
    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_reader_ad_unlock, this);
        // The cast requires the context to be a ReaderActivity; any other context throws
        // ClassCastException on tap.
        view.setOnClickListener(v -> {
            ReaderActivity readerActivity = (ReaderActivity) context;
            if (menuVisible){
                menuVisible = false;
                readerActivity.hideMenuPanel(true);
            }else {
                menuVisible = true;
                readerActivity.showMenuPanel();
            }
        });//点击空白区域切换菜单面板

        // Inflating with this as root returns this view itself, so the lookup finds the same
        // child.
        unlockChapterView = (TextView) findViewById(R.id.tv_unlock_chapter);

        view.findViewById(R.id.tv_unlock).setOnClickListener(v ->{
            if (presenter != null){
                presenter.onUnlockClick();
            }
        });
    }

    public void setPresenter(ReaderPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The presenter must be set first, because the book id comes from it. The unlocked count is
     * formatted into the tip string before visibility is applied; for example, 3 fills the
     * placeholder with 3.
     */
    public void setVisibilityView(int visibility) {
        //解锁的章节数
        int unlockChapterCount = UserInfoManager.getInstance(context).getUnlockChapterCount(presenter.getBookId());
        String tipText = getContext().getString(R.string.str_reader_ad_unlock_chapter_tip);
        unlockChapterView.setText(String.format(tipText, unlockChapterCount));
        setVisibility(visibility);
    }

    public ReaderAdUnlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderAdUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
}
