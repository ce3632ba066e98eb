package com.tormedex.view.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;

import java.util.ArrayList;
import java.util.List;

import app.catalog.CatalogSelectDialog;
import app.helper.BookCache;
import hw.sdk.net.bean.BeanBlock;

/**
 * The book's chapter list (CatalogItemView rows, the current chapter marked) under a line with
 * the chapter count and, for more than 50 chapters, the block picker.
 */
public class CatalogView extends FrameLayout {

    /**
     * Chapters in a block of the block picker.
     */
    private static final int BLOCK_SIZE = 50;

    private final ListView listView;
    private final TextView countView;
    private final TextView blockView;
    private final ChapterAdapter adapter = new ChapterAdapter();

    public CatalogView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_reader_catalog, this, true);
        listView = findViewById(R.id.listView_catalog);
        countView = findViewById(R.id.textView_catalogCount);
        blockView = findViewById(R.id.textView_catalogBlock);
        listView.setAdapter(adapter);
        blockView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBlocks();
            }
        });
    }

    /**
     * The block picker: blocks of 50 chapters; a pick scrolls to its first chapter.
     */
    private void showBlocks() {
        int count = adapter.chapters.size();
        List<BeanBlock> blocks = new ArrayList<>();
        for (int start = 0; start < count; start += BLOCK_SIZE) {
            BeanBlock block = new BeanBlock();
            block.startIndex = start + 1;
            block.endIndex = Math.min(start + BLOCK_SIZE, count);
            blocks.add(block);
        }
        CatalogSelectDialog dialog = new CatalogSelectDialog(getContext());
        dialog.setBlocks(blocks);
        dialog.setListener(new CatalogSelectDialog.BlockClickListener() {
            @Override
            public void onBlockClick(int blockIndex, BeanBlock beanBlock) {
                setBlockClick(blockIndex);
            }
        });
        dialog.show();
    }

    /**
     * The chapters to list; with highLight the book's current chapter is shown and scrolled to.
     */
    public void setChapters(List<CatalogInfo> chapters, boolean highLight) {
        adapter.chapters = chapters == null ? new ArrayList<CatalogInfo>() : chapters;
        adapter.book = adapter.chapters.isEmpty() ? null : BookCache.findBook(getContext(), adapter.chapters.get(0).bookid);
        if (adapter.book == null) {
            adapter.book = new BookInfo();
        }
        countView.setText(getResources().getString(R.string.reader_catalog_count, adapter.chapters.size()));
        blockView.setVisibility(adapter.chapters.size() > BLOCK_SIZE ? VISIBLE : GONE);
        adapter.notifyDataSetChanged();
        if (highLight) {
            setSelectionFromTop(adapter.book.currentCatalogId);
        }
    }

    /**
     * Scrolls the chapter with this id to the top of the list.
     */
    public void setSelectionFromTop(String chapterId) {
        for (int i = 0; i < adapter.chapters.size(); i++) {
            if (adapter.chapters.get(i).catalogid.equals(chapterId)) {
                listView.setSelectionFromTop(i, 0);
                return;
            }
        }
    }

    /**
     * Shows the chapter at index (of count) with its top at position pixels from the list's top.
     */
    public void setPosition(int index, int count, int position) {
        countView.setText(getResources().getString(R.string.reader_catalog_count, count));
        listView.setSelectionFromTop(index, position);
    }

    /**
     * Rebinds the rows (files downloaded, current chapter changed).
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Scrolls to the first chapter of the block (blocks of 50 chapters).
     */
    public void setBlockClick(int block) {
        listView.setSelectionFromTop(Math.max(0, block) * BLOCK_SIZE, 0);
    }

    private static class ChapterAdapter extends BaseAdapter {
        List<CatalogInfo> chapters = new ArrayList<>();
        BookInfo book = new BookInfo();

        @Override
        public int getCount() {
            return chapters.size();
        }

        @Override
        public CatalogInfo getItem(int position) {
            return chapters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CatalogItemView item = convertView instanceof CatalogItemView ? (CatalogItemView) convertView : new CatalogItemView(parent.getContext());
            item.bindData(getItem(position), book, false);
            return item;
        }
    }
}
