/*
 * Shows a 156dp-wide popup list of chapter blocks over an activity and reports which block was
 * tapped. initView and initData create the list and its CatalogPopupAdapter, and setBlocks fills
 * the adapter. On a tap, the popup closes and then passes the position and its block to the
 * callback given through setListener2. selectBlock scrolls the list to the row that holds a given
 * chapter.
 */
package app.catalog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.helper.DensityUtil;

import app.ui.adapter.CatalogPopupAdapter;

import com.tormedex.activity.reader.BasePopupWindow;
import com.tormedex.lib.utils.ColorUtils;
import com.ishugui.R;

import hw.sdk.net.bean.BeanBlock;

import java.util.List;

public class CatalogPopupWindow extends BasePopupWindow {

    public CatalogPopupWindow(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(LayoutInflater.from(this.activity).inflate(R.layout.dialog_pop_select, null));
    }

    @Override
    protected void initView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.catalog_pop_list);
    }

    @Override
    protected void initData(View rootView) {
        // The width is fixed at 156dp, converted to pixels for this activity's density, and the
        // height follows the list content.
        setWidth(DensityUtil.dip2px(activity,156));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int colorTrans = ColorUtils.getColor(activity, android.R.color.transparent);
        // A transparent drawable replaces the window background, so only the inflated layout's own
        // background shows.
        setBackgroundDrawable(new ColorDrawable(colorTrans));
        adapter = new CatalogPopupAdapter(this.activity);
        listView.setAdapter(adapter);
    }

    private ListView listView;
    private CatalogPopupAdapter adapter;

    @Override
    protected void setListener(View rootView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the callback runs, so it is already closed when
                // the callback sees the block.
                dismiss();
                // A callback is optional: without one, a tap only closes the popup.
                if (listener != null) {
                    listener.onBlockClick(position, adapter.getBlock(position));
                }
            }
        });
    }

    public void setBlocks(List<BeanBlock> list) {
        adapter.setBlocks(list);
    }

    public interface PopupBlockClickListener {
        void onBlockClick(int blockIndex, BeanBlock beanBlock);
    }

    private PopupBlockClickListener listener;

    /**
     * This is separate from the inherited setListener(View), which attaches the click handler. It
     * only stores the callback, which is read at click time, so it can be set before or after the
     * popup is shown.
     */
    public void setListener2(PopupBlockClickListener listener) {
        this.listener = listener;
    }
    private Activity activity;

    public void selectBlock(int chapterIndex) {
        // each list item covers 50 chapters
        int position = chapterIndex / 50;
        // Integer division gives the row: chapters 0 to 49 map to row 0, and chapter 120 maps to
        // 120 / 50 = 2.
        listView.setSelection(position);
    }
}
