/*
 * Wraps one shelf row view and stores it in the field matching its runtime type, leaving the other
 * fields null. Each method forwards to its view only when that field is set. So one holder class
 * serves book items, book lists, banners, pagers, footers and marquees, and calls meant for
 * another row type do nothing.
 */
package com.tormedex.adapter.shelf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.shelf.ShelfMarqueeLayout;
import com.tormedex.view.shelf.ShelfMarqueeLayoutV3;

import hw.sdk.net.bean.vip.infoflow.ShelfMarqueeBean;

import java.util.ArrayList;
import java.util.List;

import l6.ShelfBannerView;
import l6.ShelfBookItemView;
import l6.ShelfBookListView;
import l6.ShelfFooterView;
import l6.ShelfViewPagerView;

/**
 * 书架viewholder
 */
public class ShelfViewHolder extends RecyclerView.ViewHolder {

    public ShelfBookItemView bookItemView;
    public ShelfBookListView bookListView;
    public ShelfBannerView bannerView;
    public ShelfViewPagerView viewPagerView;
    public ShelfFooterView footerView;
    public ShelfMarqueeLayout marqueeLayout;
    public ShelfMarqueeLayoutV3 marqueeLayoutV3;

    public ShelfViewHolder(View itemView) {
        super(itemView);

        // The first matching instanceof wins, so if a view matched two of these types only the
        // earlier branch assigns. ShelfMarqueeLayoutV3 is tested before ShelfMarqueeLayout for
        // that reason. A view of any other type sets no field, and every forwarding method becomes
        // a no-op.
        if (itemView instanceof ShelfBookListView) {
            this.bookListView = (ShelfBookListView) itemView;
        } else if (itemView instanceof ShelfBookItemView) {
            this.bookItemView = (ShelfBookItemView) itemView;
        } else if (itemView instanceof ShelfBannerView) {
            this.bannerView = (ShelfBannerView) itemView;
        } else if (itemView instanceof ShelfFooterView) {
            this.footerView = (ShelfFooterView) itemView;
        } else if (itemView instanceof ShelfViewPagerView) {
            this.viewPagerView = (ShelfViewPagerView) itemView;
        } else if (itemView instanceof ShelfMarqueeLayoutV3) {
            this.marqueeLayoutV3 = (ShelfMarqueeLayoutV3) itemView;
        } else if (itemView instanceof ShelfMarqueeLayout) {
            this.marqueeLayout = (ShelfMarqueeLayout) itemView;
        }
    }

    /**
     * Passes the books and the hasNextPage flag to the list view only when this holder wraps a
     * ShelfBookListView.
     */
    public void setBookList(List<BookInfo> shelfBooks, boolean hasNextPage) {
        if (bookListView != null) {
            bookListView.setData(shelfBooks, hasNextPage);
        }
    }

    /**
     * Forwards to the single-book view; holders of other row types ignore the call.
     */
    public void setBookItem(BookInfo bookInfo, boolean isEmpty) {
        if (bookItemView != null) {
            bookItemView.setData(bookInfo, isEmpty);
        }
    }

    public void resetBookList() {
        if (bookListView != null) {
            bookListView.reset();
        }
    }

    /**
     * Reaches only the marqueeLayout field, so the list goes nowhere unless the wrapped view was
     * stored there.
     */
    public void setMarqueeData(ArrayList<ShelfMarqueeBean.MarqueeBean> marqueeList) {
        if (marqueeLayout != null) {
            marqueeLayout.setData(marqueeList);
        }
    }

    /**
     * start and stop act on the stored banner only; shelf adapters call these on bind and on
     * request.
     */
    public void startBanner() {
        if (bannerView != null) {
            bannerView.start();
        }
    }

    public void stopBanner() {
        if (bannerView != null) {
            bannerView.stop();
        }
    }

    /**
     * Used by ShelfTopViewPagerAdapter on bind (start) and from pauseViewPager (stop).
     */
    public void startViewPager() {
        if (viewPagerView != null) {
            viewPagerView.start();
        }
    }

    public void stopViewPager() {
        if (viewPagerView != null) {
            viewPagerView.stop();
        }
    }

    public void refreshBookItems() {
        if (bookItemView != null) {
            bookItemView.refresh();
        }
    }
}
