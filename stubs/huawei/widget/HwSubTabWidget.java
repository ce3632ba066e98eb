/*
 * Small working replacement for the EMUI widget library's HwSubTabWidget (no registry serves it):
 * a row of text tabs that scrolls sideways; one tab is selected at a time and tells its listener.
 * Only the members the app calls.
 */
package huawei.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HwSubTabWidget extends HorizontalScrollView {

    /** Told when its tab becomes the selected one. */
    public interface SubTabListener {
        void onSubTabSelected(SubTab tab);
    }

    /** One tab: its text, a tag for the caller and the listener told on selection. */
    public class SubTab {
        private final TextView view;
        private Object tag;
        private SubTabListener listener;

        SubTab(CharSequence text) {
            view = new TextView(getContext());
            view.setText(text);
            view.setTextSize(16);
            view.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad * 2 / 3, pad, pad * 2 / 3);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSubTab(SubTab.this);
                }
            });
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public Object getTag() {
            return tag;
        }

        public void setSubTabListener(SubTabListener listener) {
            this.listener = listener;
        }

        public SubTabListener getSubTabListener() {
            return listener;
        }

        public int getPosition() {
            return tabs.indexOf(this);
        }
    }

    private final LinearLayout strip;
    private final List<SubTab> tabs = new ArrayList<>();
    private SubTab selected;

    public HwSubTabWidget(Context context) {
        this(context, null);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public SubTab newSubTab(CharSequence text) {
        return new SubTab(text);
    }

    public void addSubTab(SubTab tab, boolean setSelected) {
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        style(tab, false);
        if (setSelected) {
            selectSubTab(tab);
        }
    }

    private SubTab getSubTabAt(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public SubTab getSelectedSubTab() {
        return selected;
    }

    /** Selects the tab at position; nothing happens when it is selected already. */
    public void setSubTabSelected(int position) {
        SubTab tab = getSubTabAt(position);
        if (tab != null) {
            selectSubTab(tab);
        }
    }

    void selectSubTab(SubTab tab) {
        if (tab == selected) {
            return;
        }
        if (selected != null) {
            style(selected, false);
        }
        selected = tab;
        style(tab, true);
        if (tab.listener != null) {
            tab.listener.onSubTabSelected(tab);
        }
    }

    private void style(SubTab tab, boolean on) {
        tab.view.setSelected(on);
        tab.view.setTextColor(on ? 0xFFE8553D : 0xFF666666);
        tab.view.setTypeface(on ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
