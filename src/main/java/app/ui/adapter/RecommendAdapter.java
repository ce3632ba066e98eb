/*
 * Builds a recommendation list in a RecyclerView that mixes two row kinds: type 0 is a header
 * bound to a BeanBookRecomment, and type 1 is a book group bound to a BeanRecommentBookInfo.
 * setData turns its input into RecommendItem rows, and getItemViewType reads each row's type.
 * onCreateViewHolder and onBindViewHolder use that type to pick a RecommendHeaderView or a
 * BookLinearLayout. A book group's "more" click opens one of two activities, using the source
 * saved by the last setData.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.reader.ChaseRecommendMoreActivity;
import com.tormedex.view.BookLinearLayout;
import com.tormedex.view.RecommendHeaderView;

import hw.sdk.net.bean.reader.BeanBookRecomment;
import hw.sdk.net.bean.reader.BeanRecommentBookInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Flat row list. Each row's itemType decides both its holder and which of its two payload
     * fields is filled.
     */
    private List<RecommendItem> items;
    /**
     * Overwritten by every setData call, even one with no books, and read by every row's "more"
     * click.
     */
    private String source;

    public RecommendAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * For three book groups this adds four rows: the header at 0 and the groups at 1 to 3. If the
     * book list is null or empty, no rows are added, not even the header.
     */
    public void setData(String source, List<BeanRecommentBookInfo> presenterLists, BeanBookRecomment recommend, boolean isClear) {
        if (isClear) {
            items.clear();
        }
        this.source = source;
        if (presenterLists != null && presenterLists.size() > 0) {
            // A header is added on each call that has books. Appending twice with isClear false
            // gives two headers, one before each batch.
            items.add(new RecommendItem(0, null, recommend));
            for (int i = 0; i < presenterLists.size(); i++) {
                items.add(new RecommendItem(1, presenterLists.get(i), null));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 1 rows fill the width and wrap their height, and type 0 rows get a new header view.
        // Only these two types get a holder.
        if (viewType == 1) {
            BookLinearLayout bookLinearLayout = new BookLinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bookLinearLayout.setLayoutParams(layoutParams);
            viewHolder = new RecommendBookHolder(bookLinearLayout);
        } else if (viewType == 0) {
            RecommendHeaderView recommendHeaderView = new RecommendHeaderView(context);
            viewHolder = new RecommendHeaderHolder(recommendHeaderView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding follows the row's stored type, and the instanceof checks skip a holder of the
        // other kind instead of letting the cast fail.
        int itemType = getItemViewType(position);
        if (itemType == 1) {
            if (holder instanceof RecommendBookHolder) {
                BeanRecommentBookInfo bookInfo = items.get(position).bookInfo;
                ((RecommendBookHolder) holder).bind(bookInfo);
            }
        } else if (itemType == 0) {
            if (holder instanceof RecommendHeaderHolder) {
                BeanBookRecomment bookRecomment = items.get(position).recommend;
                ((RecommendHeaderHolder) holder).bind(bookRecomment);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for a position outside the list.
        if (position < items.size()) {
            return items.get(position).itemType;
        }
        return -1;
    }


    /**
     * Built only in setData. A type 0 item carries only recommend, and a type 1 item carries only
     * bookInfo.
     */
    public static class RecommendItem {
        int itemType;
        BeanRecommentBookInfo bookInfo;
        BeanBookRecomment recommend;

        public RecommendItem(int itemType, BeanRecommentBookInfo bookInfo, BeanBookRecomment recommend) {
            this.itemType = itemType;
            this.bookInfo = bookInfo;
            this.recommend = recommend;
        }
    }

    public class RecommendHeaderHolder extends RecyclerView.ViewHolder {

        private RecommendHeaderView view;

        public RecommendHeaderHolder(View itemView) {
            super(itemView);
            view = (RecommendHeaderView) itemView;
        }

        public void bind(BeanBookRecomment bookRecomment) {
            view.bindData(bookRecomment);
        }
    }

    public class RecommendBookHolder extends RecyclerView.ViewHolder {

        private BookLinearLayout view;

        public RecommendBookHolder(View itemView) {
            super(itemView);
            view = (BookLinearLayout) itemView;
        }

        public void bind(final BeanRecommentBookInfo bookInfo) {
            // A moreType of 1 stacks the books vertically; every other value lays them out
            // horizontally.
            if (bookInfo.moreType == 1) {
                view.setOrientation(LinearLayout.VERTICAL);
            } else {
                view.setOrientation(LinearLayout.HORIZONTAL);
            }
            view.setTextLeft(bookInfo.name);
            // Passes whether the group has more books, along with its book list, so the layout can
            // show the "more" entry.
            view.setBooks(bookInfo.isMore(), "", bookInfo.books);
            view.setOnMoreClickListener(new BookLinearLayout.OnMoreClickListener() {
                @Override
                public void onClick() {
                    //更多逻辑
                    if (bookInfo.isBsJump()) {
                        // isBsJump picks the target. When it is true, the more-books screen gets
                        // the group name, the saved source and moreType as a string. Otherwise the
                        // detail screen opens the group's url with its name.
                        ChaseRecommendMoreActivity.lauchMore(context, bookInfo.name, source, bookInfo.moreType + "");
                    } else {
                        CenterDetailActivity.show(context, bookInfo.url, bookInfo.name, "", false, "", "", "");
                    }
                }
            });
        }
    }
}
