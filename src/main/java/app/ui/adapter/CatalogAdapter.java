/*
 * Holds the block list and one selected index. setBlocks and setSelectedIndex each replace their
 * value and call notifyDataSetChanged. getView then formats each row from its block's start and
 * end index and colours it by comparing its position with selectedIndex.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ishugui.R;

import hw.sdk.net.bean.BeanBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the chapter-block picker (CatalogSelectDialog): "第1-50章", ...; the chosen block is
 * shown in the accent colour.
 */
public class CatalogAdapter extends BaseAdapter {

    private final Context context;

    private List<BeanBlock> blocks = new ArrayList<>();

    /**
     * -1 matches no position, so no row gets the accent colour until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public CatalogAdapter(Context context) {
        this.context = context;
    }

    public void setBlocks(List<BeanBlock> list) {
        // A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
        // reference, not copied, so later changes to it appear on the next redraw.
        blocks = list == null ? new ArrayList<BeanBlock>() : list;
        notifyDataSetChanged();
    }

    /**
     * Unlike getItem, this returns null for a position outside the list instead of throwing.
     */
    public BeanBlock getBlock(int position) {
        return position >= 0 && position < blocks.size() ? blocks.get(position) : null;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public Object getItem(int position) {
        return blocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView. The inflated item_catalog_block root
        // is cast to TextView, so that layout's root must be one.
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.item_catalog_block, parent, false);
        BeanBlock block = blocks.get(position);
        // startIndex and endIndex fill the catalog_block string's format arguments in that order.
        row.setText(context.getString(R.string.catalog_block, block.startIndex, block.endIndex));
        row.setTextColor(ContextCompat.getColor(context, position == selectedIndex ? R.color.book_detail_accent : R.color.book_detail_text));
        return row;
    }
}
