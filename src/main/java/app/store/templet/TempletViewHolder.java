/*
 * Wraps one store templet view in a RecyclerView holder and offers a typed bind or recycle call
 * for each kind of view. The constructor runs an instanceof chain, continued through
 * assignMoreViews and then assignRemainingViews. It stores the view in at most one matching field
 * and leaves every other view field null. Each bind and recycle method first checks its own field,
 * except setLoadState, so a call meant for another kind of view does nothing. Adapters build the
 * holder around a concrete view, then call the matching method with templet data and usually a
 * ListPresenter for actions and click logging.
 */
package app.store.templet;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.presenter.ListPresenter;

import com.tormedex.view.PageView.PageState;
import com.tormedex.view.store.BannerTempletView;
import com.tormedex.view.store.BookCardItemView;
import com.tormedex.view.store.BookGridItemView;
import com.tormedex.view.store.BookListItemView;
import com.tormedex.view.store.BookRowItemView;
import com.tormedex.view.store.CarouselTempletView;
import com.tormedex.view.store.ChangeTitleView;
import com.tormedex.view.store.ChannelCardView;
import com.tormedex.view.store.ChannelImageView;
import com.tormedex.view.store.ChannelItemView;
import com.tormedex.view.store.ColumnTempletView;
import com.tormedex.view.store.DividerTempletView;
import com.tormedex.view.store.GapTempletView;
import com.tormedex.view.store.HorizontalScrollTempletView;
import com.tormedex.view.store.ImageTempletView;
import com.tormedex.view.store.LineTempletView;
import com.tormedex.view.store.LoadMoreView;
import com.tormedex.view.store.MoreTitleView;
import com.tormedex.view.store.NoticeTempletView;
import com.tormedex.view.store.RankTempletView;
import com.tormedex.view.store.RecommendTempletView;
import com.tormedex.view.store.RefreshTempletView;
import com.tormedex.view.store.SigleBooKViewH;
import com.tormedex.view.store.SingleBookBigView;
import com.tormedex.view.store.SingleBookVerticalView;
import com.tormedex.view.store.SpaceTempletView;
import com.tormedex.view.store.TabTempletView;
import com.tormedex.view.store.TagTempletView;
import com.tormedex.view.store.TopicTempletView;
import com.tormedex.view.store.VipOpenView;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;
import hw.sdk.net.bean.store.BeanVipInfo;

import java.util.ArrayList;

/**
 *
 * 模板化列表的ViewHolder，按传入View的类型持有对应的模板View
 *
 * */
public class TempletViewHolder extends RecyclerView.ViewHolder {
    /**
     * The view fields are mutually exclusive: at most one is non-null, chosen once in the
     * constructor and never reassigned afterwards.
     */
    private ChannelItemView channelItemView;
    private ChannelImageView channelImageView;
    private ChannelCardView channelCardView;
    private TopicTempletView topicView;
    private ColumnTempletView columnView;
    private TagTempletView tagView;
    private LoadMoreView loadMoreView;
    private MoreTitleView moreTitleView;
    private HorizontalScrollTempletView horizontalScrollView;
    private GapTempletView gapView;
    private ChangeTitleView changeTitleView;
    private BookListItemView bookListItemView;
    private BookCardItemView bookCardItemView;
    private BookGridItemView bookGridItemView;
    private BookRowItemView bookRowItemView;
    private SigleBooKViewH sigleBookViewH;
    private ImageTempletView imageView;
    private LineTempletView lineView;
    private VipOpenView vipOpenView;
    private RecommendTempletView recommendView;
    /**
     * Time in milliseconds of the last accepted more-title click. It starts at 0, so the first
     * click passes the 1000 ms check in bindMoreTitle. It lives on the holder, so it carries over
     * when a recycled holder is bound to another templet.
     */
    private long lastClickTime = 0L;
    private BannerTempletView bannerView;
    private CarouselTempletView carouselView;
    private SingleBookVerticalView singleBookVerticalView;
    private SingleBookBigView singleBookBigView;
    private RankTempletView rankView;
    private TabTempletView tabView;
    private DividerTempletView dividerView;
    private SpaceTempletView spaceView;
    private RefreshTempletView refreshView;
    private NoticeTempletView noticeView;

    /**
     * Branches are tested in order and the first match wins, so a view that is an instance of two
     * checked types lands only in the earlier field. A view that matches no branch here falls
     * through to assignMoreViews.
     */
    public TempletViewHolder(View view) {
        super(view);
        if (view instanceof BannerTempletView) {
            bannerView = (BannerTempletView) view;
        } else if (view instanceof CarouselTempletView) {
            carouselView = (CarouselTempletView) view;
        } else if (view instanceof SingleBookVerticalView) {
            singleBookVerticalView = (SingleBookVerticalView) view;
        } else if (view instanceof SingleBookBigView) {
            singleBookBigView = (SingleBookBigView) view;
        } else if (view instanceof RankTempletView) {
            rankView = (RankTempletView) view;
        } else if (view instanceof TabTempletView) {
            tabView = (TabTempletView) view;
        } else if (view instanceof DividerTempletView) {
            dividerView = (DividerTempletView) view;
        } else if (view instanceof SpaceTempletView) {
            spaceView = (SpaceTempletView) view;
        } else if (view instanceof RefreshTempletView) {
            refreshView = (RefreshTempletView) view;
        } else if (view instanceof NoticeTempletView) {
            noticeView = (NoticeTempletView) view;
        } else {
            assignMoreViews(view);
        }
    }

    /**
     * Continues the constructor's else-if chain with a further set of view types; views that are
     * still unmatched go on to assignRemainingViews.
     */
    private void assignMoreViews(View view) {
        if (view instanceof GapTempletView) {
            gapView = (GapTempletView) view;
        } else if (view instanceof ChangeTitleView) {
            changeTitleView = (ChangeTitleView) view;
        } else if (view instanceof MoreTitleView) {
            moreTitleView = (MoreTitleView) view;
        } else if (view instanceof BookListItemView) {
            bookListItemView = (BookListItemView) view;
        } else if (view instanceof BookCardItemView) {
            bookCardItemView = (BookCardItemView) view;
        } else if (view instanceof BookGridItemView) {
            bookGridItemView = (BookGridItemView) view;
        } else if (view instanceof BookRowItemView) {
            bookRowItemView = (BookRowItemView) view;
        } else if (view instanceof SigleBooKViewH) {
            sigleBookViewH = (SigleBooKViewH) view;
        } else if (view instanceof ImageTempletView) {
            imageView = (ImageTempletView) view;
        } else if (view instanceof LineTempletView) {
            lineView = (LineTempletView) view;
        } else if (view instanceof LoadMoreView) {
            loadMoreView = (LoadMoreView) view;
        } else if (view instanceof VipOpenView) {
            vipOpenView = (VipOpenView) view;
        } else if (view instanceof TagTempletView) {
            tagView = (TagTempletView) view;
        } else if (view instanceof RecommendTempletView) {
            recommendView = (RecommendTempletView) view;
        } else if (view instanceof HorizontalScrollTempletView) {
            horizontalScrollView = (HorizontalScrollTempletView) view;
        } else if (view instanceof TopicTempletView) {
            topicView = (TopicTempletView) view;
        } else {
            assignRemainingViews(view);
        }
    }

    /**
     * Last segment of the chain: a view of none of these types leaves every field null, so every
     * null-checked bind and recycle call on such a holder does nothing.
     */
    private void assignRemainingViews(View view) {
        if (view instanceof ChannelItemView) {
            channelItemView = (ChannelItemView) view;
        } else if (view instanceof ChannelCardView) {
            channelCardView = (ChannelCardView) view;
        } else if (view instanceof ChannelImageView) {
            channelImageView = (ChannelImageView) view;
        } else if (view instanceof ColumnTempletView) {
            columnView = (ColumnTempletView) view;
        }
    }

    public void bindBanner(BeanTempletInfo info, boolean enable, int position) {
        if (bannerView != null) {
            bannerView.bindData(info, enable, position);
        }
    }

    public void bindCarousel(BeanTempletInfo info, int position, int index, boolean selected) {
        if (carouselView != null) {
            carouselView.bindData(info, position, index, selected);
        }
    }

    public void bindRank(BeanTempletInfo info, int position) {
        if (rankView != null) {
            rankView.bindData(info, position);
        }
    }

    /**
     * TabTempletView.bindData takes its arguments in a different order (fragment, presenter,
     * subInfo, info) from this method's parameters.
     */
    public void bindTab(BeanTempletInfo info, BeanSubTempletInfo subInfo, Fragment fragment, ListPresenter presenter) {
        if (tabView != null) {
            tabView.bindData(fragment, presenter, subInfo, info);
        }
    }

    /**
     * The view always receives showRefresh, but a listener that calls presenter.refresh() is
     * attached only when showRefresh is true; with false this method attaches no listener.
     */
    public void bindRefresh(BeanTempletInfo info, ListPresenter presenter, boolean showRefresh) {
        if (refreshView != null) {
            refreshView.bindData(info, showRefresh);
            if (showRefresh) {
                refreshView.setRefreshClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The presenter is captured from the bind call, so a click refreshes
                        // through the presenter of the bind that installed this listener.
                        presenter.refresh();
                    }
                });
            }
        }
    }

    public void bindNotice(BeanTempletInfo info) {
        if (noticeView != null) {
            noticeView.bindData(info);
        }
    }

    /**
     * Shows templetInfo.title and chooses the more-view visibility argument from whether
     * templetInfo.action is null: 8 when null, 0 otherwise. It then installs a click listener that
     * captures this call's presenter, position, index and type. Nothing is touched if the holder
     * has no MoreTitleView or templetInfo is null.
     */
    public void bindMoreTitle(BeanTempletInfo templetInfo, ListPresenter presenter, int position, int index, int type) {
        if (moreTitleView != null && templetInfo != null) {
            moreTitleView.setTitle(templetInfo.title);
            if (templetInfo.action == null) {
                moreTitleView.setMoreViewVisible(8);
            } else {
                moreTitleView.setMoreViewVisible(0);
            }
            moreTitleView.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // 防止重复点击
                    if (currentTimeMillis - TempletViewHolder.this.lastClickTime > 1000L) {
                        // Opens the action first, then records the click through logClick and
                        // logTempletClick, both given the same position, index and type captured
                        // at bind time.
                        presenter.openAction(templetInfo.action, templetInfo.title);
                        presenter.logClick(position, index, templetInfo, "", type);
                        presenter.logTempletClick(templetInfo, null, type, position, index, true);
                        // Set only after the three presenter calls return, so if one of them
                        // throws, the old timestamp stays and the next click is not held back.
                        TempletViewHolder.this.lastClickTime = currentTimeMillis;
                    }
                }
            });
        }
    }

    /**
     * Title and visibility work as in bindMoreTitle, but a click only calls listener.onChange(),
     * with no debounce and no logging. The listener is checked for null at click time and fires
     * even when action is null.
     */
    public void bindChangeTitle(BeanTempletInfo info, ShuffleTitleAdapter.OnChangeListener listener) {
        if (changeTitleView != null && info != null) {
            changeTitleView.setTitle(info.title);
            if (info.action == null) {
                changeTitleView.setMoreViewVisible(8);
            } else {
                changeTitleView.setMoreViewVisible(0);
            }
            changeTitleView.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChange();
                    }
                }
            });
        }
    }

    /**
     * The presenter is handed to the view before bindData, so the view already holds it while
     * binding; the other book item, single-book and recommend binders keep the same order.
     */
    public void bindBookListItem(BeanSubTempletInfo subInfo, BeanTempletInfo info, ListPresenter presenter, boolean showDivider, int type, int position, boolean selected) {
        if (bookListItemView != null) {
            bookListItemView.setTempletPresenter(presenter);
            bookListItemView.bindData(subInfo, info, showDivider, type, position, selected);
        }
    }

    public void bindBookGridItem(BeanSubTempletInfo subInfo, BeanTempletInfo info, ListPresenter presenter, boolean showDivider, int type, int position, boolean selected) {
        if (bookGridItemView != null) {
            bookGridItemView.setTempletPresenter(presenter);
            bookGridItemView.bindData(subInfo, info, showDivider, type, position, selected);
        }
    }

    public void bindBookCardItem(BeanSubTempletInfo subInfo, BeanTempletInfo info, ListPresenter presenter, boolean showDivider, int type, int position, boolean selected) {
        if (bookCardItemView != null) {
            bookCardItemView.setTempletPresenter(presenter);
            bookCardItemView.bindData(subInfo, info, showDivider, type, position, selected);
        }
    }

    public void bindBookRowItem(BeanSubTempletInfo subInfo, BeanTempletInfo info, ListPresenter presenter, boolean showDivider, int type, int position, boolean selected) {
        if (bookRowItemView != null) {
            bookRowItemView.setTempletPresenter(presenter);
            bookRowItemView.bindData(subInfo, info, showDivider, type, position, selected);
        }
    }

    /**
     * Unlike the book item binders, the single-book views take info before subInfo in bindData and
     * receive position and index instead of showDivider and type.
     */
    public void bindSingleBookH(BeanSubTempletInfo subInfo, BeanTempletInfo info, ListPresenter presenter, int position, int index, boolean selected) {
        if (sigleBookViewH != null) {
            sigleBookViewH.setTempletPresenter(presenter);
            sigleBookViewH.bindData(info, subInfo, position, index, selected);
        }
    }

    public void bindSingleBookVertical(BeanSubTempletInfo subInfo, BeanTempletInfo info, ListPresenter presenter, int position, int index, boolean selected) {
        if (singleBookVerticalView != null) {
            singleBookVerticalView.setTempletPresenter(presenter);
            singleBookVerticalView.bindData(info, subInfo, position, index, selected);
        }
    }

    public void bindSingleBookBig(BeanSubTempletInfo subInfo, BeanTempletInfo info, ListPresenter presenter, int position, int index, boolean selected) {
        if (singleBookBigView != null) {
            singleBookBigView.setTempletPresenter(presenter);
            singleBookBigView.bindData(info, subInfo, position, index, selected);
        }
    }

    public void bindImage(BeanTempletInfo info) {
        if (imageView != null) {
            imageView.bindData(info);
        }
    }

    /**
     * Calls loadMoreView with no null check, so it needs a holder built around a LoadMoreView.
     */
    public void setLoadState(PageState state) {
        loadMoreView.setState(state);
    }

    /**
     * Recycle hooks exist only for the horizontal single-book, book list, grid, row, carousel,
     * horizontal scroll and rank views; each does nothing when the holder wraps another kind of
     * view.
     */
    public void recycleSingleBookH() {
        if (sigleBookViewH != null) {
            sigleBookViewH.recycle();
        }
    }

    public void recycleBookListItem() {
        if (bookListItemView != null) {
            bookListItemView.recycle();
        }
    }

    public void recycleBookGridItem() {
        if (bookGridItemView != null) {
            bookGridItemView.recycle();
        }
    }

    public void recycleBookRowItem() {
        if (bookRowItemView != null) {
            bookRowItemView.recycle();
        }
    }

    public void recycleCarousel() {
        if (carouselView != null) {
            carouselView.recycle();
        }
    }

    public void recycleHorizontalScroll() {
        if (horizontalScrollView != null) {
            horizontalScrollView.recycle();
        }
    }

    public void recycleRank() {
        if (rankView != null) {
            rankView.recycle();
        }
    }

    /**
     * 绑定VIP模板，取第一个有效频道的第一张图片
     * @param info info
     * @param showDefault showDefault
     */
    public void bindVip(BeanTempletInfo info, boolean showDefault) {
        // When showDefault is set and a VipOpenView is held, the view is reset and the data is
        // ignored. If showDefault is true but no VipOpenView is held, control falls to the data
        // branch, which binds nothing because its last step also needs the view.
        if (showDefault && vipOpenView != null) {
            vipOpenView.reset();
        } else if (info != null) {
            // Only the first valid channel is used; a null or empty list, or a null first element,
            // leaves the view as it was.
            ArrayList<BeanSubTempletInfo> validChannels = info.getValidChannels();
            if (validChannels != null && validChannels.size() > 0) {
                BeanSubTempletInfo subInfo = validChannels.get(0);
                if (subInfo != null) {
                    // imageUrl stays at its initial value when the channel's image list is null or
                    // empty; otherwise it takes the first image in the list.
                    String imageUrl = "";
                    if (subInfo.imgUrl != null && subInfo.imgUrl.size() > 0) {
                        imageUrl = subInfo.imgUrl.get(0);
                    }
                    BeanVipInfo vipInfo = subInfo.vipInfo;
                    // Binding needs both a vipInfo on the channel and a VipOpenView; if either is
                    // missing, no bind call is made.
                    if (vipInfo != null && vipOpenView != null) {
                        vipOpenView.bindData(vipInfo, imageUrl);
                    }
                }
            }
        }
    }

    public void bindTag(BeanTempletInfo info) {
        if (tagView != null) {
            tagView.bindData(info);
        }
    }

    public void bindRecommend(BeanTempletInfo info, ListPresenter presenter) {
        if (recommendView != null) {
            recommendView.setTempletPresenter(presenter);
            recommendView.bindData(info);
        }
    }

    public void bindChannelCard(BeanTempletInfo info, BeanSubTempletInfo subInfo) {
        if (channelCardView != null) {
            channelCardView.bindData(info, subInfo);
        }
    }

    /**
     * The presenter goes into bindData itself rather than through setTempletPresenter, unlike the
     * book and recommend views.
     */
    public void bindHorizontalScroll(BeanTempletInfo info, ListPresenter presenter, int position, int index) {
        if (horizontalScrollView != null) {
            horizontalScrollView.bindData(info, presenter, position, index);
        }
    }

    public void bindChannelItem(BeanTempletInfo info, BeanSubTempletInfo subInfo) {
        if (channelItemView != null) {
            channelItemView.bindData(info, subInfo);
        }
    }

    public void bindChannelImage(BeanTempletInfo info, BeanSubTempletInfo subInfo) {
        if (channelImageView != null) {
            channelImageView.bindData(info, subInfo);
        }
    }

    public void bindColumn(BeanTempletInfo info, int position, int index) {
        if (columnView != null) {
            columnView.bindData(info, position, index);
        }
    }

    public void bindTopic(BeanTempletInfo info) {
        if (topicView != null) {
            topicView.bindData(info);
        }
    }
}
