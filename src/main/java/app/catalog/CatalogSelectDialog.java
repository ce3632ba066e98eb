/*
 * Presents a list of chapter blocks as a full-width dialog anchored to the bottom of the screen,
 * with a cancel button. The constructor builds everything: the layout, the window size and
 * gravity, the fonts, the CatalogAdapter and both click handlers. setBlocks fills the adapter. A
 * tapped row is marked selected in the adapter and reported to the listener set through
 * setListener, and then the dialog closes.
 */
package app.catalog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.helper.PinyinUtil;

import app.ui.adapter.CatalogAdapter;

import app.util.ScreenUtils;

import com.ishugui.R;

import hw.sdk.net.bean.BeanBlock;

import java.util.List;

public class CatalogSelectDialog extends Dialog {

    public CatalogSelectDialog(@NonNull Context context) {
        super(context, R.style.cmt_dialog);

        setContentView(R.layout.dialog_catalog_select);
        catalogList = (ListView) findViewById(R.id.catalog_list);
        TextView tv = (TextView) findViewById(R.id.tv_select_chapter);
        Window dialogWindow = getWindow();
        // The window width is set to the full screen width in pixels, and the attributes must be
        // written back with setAttributes to take effect.
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        int screenWidth = getScreenWidth(context);
        p.width = screenWidth;
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);
        PinyinUtil.applyHwFont(tv);
        adapter = new CatalogAdapter(context);
        catalogList.setAdapter(adapter);
        catalogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order is fixed: the row is marked selected first, the listener then gets the
                // index and block, and only after that is the dialog dismissed.
                adapter.setSelectedIndex(position);
                if (listener != null) {
                    listener.onBlockClick(position, adapter.getBlock(position));
                }
                dismiss();
            }
        });
        TextView tvCancel = (TextView) findViewById(R.id.tv_select_cancel);
        PinyinUtil.applyHwFont(tvCancel);
        // Cancel only dismisses: the listener is not called and the adapter's selection is left
        // unchanged.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private ListView catalogList;
    private CatalogAdapter adapter;

    public void setBlocks(List<BeanBlock> list) {
        adapter.setBlocks(list);
    }

    public interface BlockClickListener {
        void onBlockClick(int blockIndex, BeanBlock beanBlock);
    }

    private BlockClickListener listener;

    public void setListener(BlockClickListener listener) {
        this.listener = listener;
    }


    /**
     * Returns the display width in pixels from the metrics that ScreenUtils provides.
     */
    private static int getScreenWidth(Context context) {
        DisplayMetrics metrics = ScreenUtils.getDisplayMetrics(context);
        return metrics.widthPixels;
    }

}
