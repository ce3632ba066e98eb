/*
 * Wraps one store template view in a RecyclerView holder and routes template data to it. The
 * constructor tests the given view against a chain of instanceof checks spread over the
 * constructor, bindSecondaryView and bindTemplateView, and stores it in the one matching typed
 * field while the other fields stay null. Each bind and release method named for a view checks
 * that view's field for null first, so calling one that does not fit the holder's view does
 * nothing. Adapters call a bind method from onBindViewHolder and a release method from
 * onViewRecycled. lastClickTime is shared by the click listeners set in bindTitleMore and
 * bindMoreBar and debounces them together.
 */
package com.tormedex.templet.adapter;

import android.view.View;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.tormedex.view.PageView.PageState;
import com.tormedex.view.store.Db0View;
import com.tormedex.view.store.Db1View;
import com.tormedex.view.store.SigleBooKViewH;
import com.tormedex.view.store.SigleBooKViewV2;
import com.tormedex.view.store.SigleBooKViewV4;
import com.tormedex.view.store.VipStoreTopView;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;
import hw.sdk.net.bean.store.BeanVipInfo;

import java.util.ArrayList;

import storeview.BookBlockView;
import storeview.BookCardView;
import storeview.BookGridView;
import storeview.BookPanelView;
import storeview.BookShelfView;
import storeview.CarouselView;
import storeview.FragmentContentView;
import storeview.HeaderView;
import storeview.LoadingView;
import storeview.LookMoreView;
import storeview.MoreBookView;
import storeview.MoreTitle2View;
import storeview.MoreTitleView;
import storeview.RankView;
import storeview.RefreshableView;
import storeview.Sjb0BookView;
import storeview.SectionHeaderView;
import storeview.SingleBookListView;
import storeview.TagView;
import storeview.Tm0View;
import storeview.Tm1View;
import storeview.Xhlb0View;
import storeview.Zi0View;
import storeview.Zt0View;

import v4.TempletCallback;

/**
    主书城模板的ViewHolder
*/
public class MainStoreViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Typed references to the holder's item view: the constructor fills at most one of them and
	 * leaves the rest null.
	 */
	public BookShelfView bookShelfView;
	public SingleBookListView singleBookListView;
	public SigleBooKViewH singleBookHView;
	public Sjb0BookView stripView;
	public RankView rankView;
	public LoadingView loadingView;
	public SectionHeaderView sectionHeaderView;
	public CarouselView carouselView;
	public Db0View db0View;
	public TagView tagView;
	public MoreTitleView titleMoreView;
	public VipStoreTopView vipTopView;
	public Tm1View channelView;
	public RefreshableView refreshableView;
	public LookMoreView moreBarView;
	public SigleBooKViewV4 singleBookV4View;
	public BookCardView bookCardView;
	public Xhlb0View presenterListView;
	public HeaderView headerView;
	public BookBlockView bookBlockView;
	public BookPanelView bookPanelView;
	public Zt0View bannerView;
	public MoreBookView moreBookView;
	public Tm0View gridListView;
	public BookGridView bookGridView;
	public Db1View db1View;
	public Zi0View bookSliderView;
	public MoreTitle2View titleView;
	public SigleBooKViewV2 singleBookV2View;
	public FragmentContentView fragmentContentView;
	/**
	 * Time in milliseconds of the last accepted more-click from either bindTitleMore or
	 * bindMoreBar. It starts at 0, so the first click always passes the 1000 ms check.
	 */
	public long lastClickTime = 0L;


	/**
	 * Tries the view types in a fixed order and stops at the first match. A view that fails all
	 * ten checks here goes on to bindSecondaryView. If one view class passed two of the checks,
	 * only the earlier branch would set its field.
	 */
	public MainStoreViewHolder(View view) {
		super(view);
		if (view instanceof CarouselView) {
			carouselView = (CarouselView) view;
		} else if (view instanceof Db0View) {
			db0View = (Db0View) view;
		} else if (view instanceof BookBlockView) {
			bookBlockView = (BookBlockView) view;
		} else if (view instanceof BookPanelView) {
			bookPanelView = (BookPanelView) view;
		} else if (view instanceof Db1View) {
			db1View = (Db1View) view;
		} else if (view instanceof FragmentContentView) {
			fragmentContentView = (FragmentContentView) view;
		} else if (view instanceof HeaderView) {
			headerView = (HeaderView) view;
		} else if (view instanceof SectionHeaderView) {
			sectionHeaderView = (SectionHeaderView) view;
		} else if (view instanceof RefreshableView) {
			refreshableView = (RefreshableView) view;
		} else if (view instanceof Tm0View) {
			gridListView = (Tm0View) view;
		} else {
			bindSecondaryView(view);
		}
	}

	/**
	 * Second step of the type dispatch, with sixteen checks in order. A view matching none of them
	 * is passed on to bindTemplateView.
	 */
	public final void bindSecondaryView(View view) {
		if (view instanceof MoreTitleView) {
			titleMoreView = (MoreTitleView) view;
		} else if (view instanceof MoreTitle2View) {
			titleView = (MoreTitle2View) view;
		} else if (view instanceof LookMoreView) {
			moreBarView = (LookMoreView) view;
		} else if (view instanceof SingleBookListView) {
			singleBookListView = (SingleBookListView) view;
		} else if (view instanceof SigleBooKViewV2) {
			singleBookV2View = (SigleBooKViewV2) view;
		} else if (view instanceof BookShelfView) {
			bookShelfView = (BookShelfView) view;
		} else if (view instanceof SigleBooKViewV4) {
			singleBookV4View = (SigleBooKViewV4) view;
		} else if (view instanceof SigleBooKViewH) {
			singleBookHView = (SigleBooKViewH) view;
		} else if (view instanceof RankView) {
			rankView = (RankView) view;
		} else if (view instanceof TagView) {
			tagView = (TagView) view;
		} else if (view instanceof LoadingView) {
			loadingView = (LoadingView) view;
		} else if (view instanceof VipStoreTopView) {
			vipTopView = (VipStoreTopView) view;
		} else if (view instanceof Tm1View) {
			channelView = (Tm1View) view;
		} else if (view instanceof Xhlb0View) {
			presenterListView = (Xhlb0View) view;
		} else if (view instanceof Sjb0BookView) {
			stripView = (Sjb0BookView) view;
		} else if (view instanceof Zi0View) {
			bookSliderView = (Zi0View) view;
		} else {
			bindTemplateView(view);
		}
	}

	/**
	 * Last step of the dispatch, with four checks and no else branch. A view of any other type
	 * stays only as itemView and leaves every typed field null, so every view-specific bind call
	 * on this holder does nothing.
	 */
	public final void bindTemplateView(final View view) {
		if (view instanceof MoreBookView) {
			moreBookView = (MoreBookView) view;
		} else if (view instanceof Zt0View) {
			bannerView = (Zt0View) view;
		} else if (view instanceof BookGridView) {
			bookGridView = (BookGridView) view;
		} else if (view instanceof BookCardView) {
			bookCardView = (BookCardView) view;
		}
	}

	/**
	 * 绑定头部
	 * @param templetInfo  数据
	 */
	public void bindHeader(BeanTempletInfo templetInfo) {
		if (headerView != null) {
			headerView.bindData(templetInfo);
		}
	}

	/**
	 * 绑定单列的BookViewV2布局
	 * @param subInfo      数据
	 * @param templetInfo  数据
	 * @param templetCallback  回调
	 */
	public void bindSingleBookV2(BeanSubTempletInfo subInfo, BeanTempletInfo templetInfo
			, TempletCallback templetCallback, boolean showRank, int position, int fromType, boolean isShowLine) {
		if (singleBookV2View != null) {
			singleBookV2View.setTempletPresenter(templetCallback);
			singleBookV2View.bindData(subInfo, templetInfo, showRank, position, fromType, isShowLine);
		}
	}

	/**
	 * 绑定多列的单本书布局
	 * @param subInfo      数据
	 * @param templetInfo  数据
	 * @param templetCallback  回调
	 */
	public void bindSingleBookV4(BeanSubTempletInfo subInfo, BeanTempletInfo templetInfo
			, TempletCallback templetCallback, boolean showRank, int position, int fromType, boolean isShowLine) {
		if (singleBookV4View != null) {
			singleBookV4View.setTempletPresenter(templetCallback);
			singleBookV4View.bindData(subInfo, templetInfo, showRank, position, fromType, isShowLine);
		}
	}

	/**
	 * 绑定带有图片的单列表展示的单本书的view
	 * @param subInfo      数据
	 * @param templetInfo  数据
	 * @param templetCallback  回调
	 */
	public void bindSingleBookList(BeanSubTempletInfo subInfo, BeanTempletInfo templetInfo, TempletCallback templetCallback,
								   boolean showRank, int position, int fromType, boolean isShowLine) {
		if (singleBookListView != null) {
			singleBookListView.setTempletPresenter(templetCallback);
			singleBookListView.bindData(subInfo, templetInfo, showRank, position, fromType, isShowLine);
		}
	}

	/**
	 * 绑定带有图片的单列表展示的单本书的view
	 * @param subInfo      数据
	 * @param templetInfo  数据
	 * @param templetCallback  回调
	 * @param showRank  是否展示排名
	 */
	public void bindSingleBookH(BeanSubTempletInfo subInfo, BeanTempletInfo templetInfo, TempletCallback templetCallback,
								int position, int fromType, boolean showRank) {
		if (singleBookHView != null) {
			singleBookHView.setTempletPresenter(templetCallback);
			// Unlike the list-style binders, this view's bindData takes templetInfo before subInfo
			// and gets no line flag.
			singleBookHView.bindData(templetInfo, subInfo, position, fromType, showRank);
		}
	}

	/**
	 * 绑定书架的view
	 * @param subInfo      数据
	 * @param templetInfo  数据
	 * @param templetCallback  回调
	 */
	public void bindBookShelf(BeanSubTempletInfo subInfo, BeanTempletInfo templetInfo, TempletCallback templetCallback,
			boolean isShowRank, int position, int fromType, boolean isShowLine) {
		if (bookShelfView != null) {
			bookShelfView.setTempletPresenter(templetCallback);
			bookShelfView.bindData(subInfo, templetInfo, isShowRank, position, fromType, isShowLine);
		}
	}

	/**
	 * 绑定滚动更多的view
	 * @param templetInfo  数据
	 * @param subInfo      数据
	 */
	public void bindBookDetail(BeanTempletInfo templetInfo, BeanSubTempletInfo subInfo) {
		if (moreBookView != null) {
			moreBookView.bindData(templetInfo, subInfo);
		}
	}

	/**
	 * 绑定书单item
	 * @param templetInfo  数据
	 * @param position     位置
	 * @param fromType     item类型
	 */
	public void bindBookCard(BeanTempletInfo templetInfo, int position, int fromType) {
		if (bookCardView != null) {
			bookCardView.bindData(templetInfo, position, fromType);
		}
	}

	/**
	 * 绑定等分宫格
	 * @param templetInfo  数据
	 */
	public void bindBookGrid(BeanTempletInfo templetInfo, BeanSubTempletInfo subInfo) {
		if (bookGridView != null) {
			bookGridView.bindData(templetInfo, subInfo);
		}
	}

	/**
	 * 绑定标题
	 * @param templetInfo  数据
	 * @param refreshListener  回调
	 */
	public void bindTitle(BeanTempletInfo templetInfo, final SjMoreTitle2Adapter.RefreshListener refreshListener) {
		// Does nothing when either the view or the data is missing, so a recycled view keeps the
		// title and listener from its previous bind.
		if (titleView != null && templetInfo != null) {
			titleView.setTitle(templetInfo.title);
			// The more view is hidden when the template has no action, but the click listener
			// below is attached in both cases.
			if (templetInfo.action == null) {
				titleView.setMoreViewVisible(View.GONE);
			} else {
				titleView.setMoreViewVisible(View.VISIBLE);
			}
			titleView.setMoreClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The click only triggers the refresh listener and never reads
					// templetInfo.action. A null listener makes the click a no-op.
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
			});
		}
	}

	/**
	 * 绑定标题
	 * @param templetInfo  数据
	 * @param templetCallback  回调
	 */
	public void bindTitleMore(final BeanTempletInfo templetInfo, final TempletCallback templetCallback, final int templetPosition, final int subPosition, final int tempIndex) {
		if (titleMoreView != null && templetInfo != null) {
			titleMoreView.setTitle(templetInfo.title);
			// Unlike bindTitle, the more view is always shown here, whatever templetInfo.action
			// holds.
			titleMoreView.setMoreViewVisible(View.VISIBLE);
			titleMoreView.setMoreClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					long currentTime = System.currentTimeMillis();
					// Debounce shared with bindMoreBar through lastClickTime. After a click
					// accepted at t=5000 ms, a click at 5800 (gap 800) or at 6000 (gap exactly
					// 1000) is dropped, and one at 6001 is accepted. templetCallback is
					// dereferenced without a check, so it must be non-null when the view is
					// clicked.
					if (currentTime - lastClickTime > 1000) {
						// Three callbacks run in this order: open the template's action, report
						// the more-click with an empty string argument, then report a template
						// click with no sub item and a final flag of true.
						templetCallback.openAction(templetInfo.action, templetInfo.title);
						templetCallback.onMoreClick(templetPosition, subPosition, templetInfo, "", tempIndex);
						templetCallback.onTempletClick(templetInfo, null, tempIndex, templetPosition, subPosition, true);
						// The time is stored only after all three callbacks return. If one of them
						// throws, lastClickTime stays unchanged and the next click is not
						// debounced.
						lastClickTime = currentTime;
					}
				}
			});
		}
	}

	/**
	 * 绑定更多
	 * @param templetInfo  数据
	 * @param templetCallback  回调
	 */
	public void bindMoreBar(final BeanTempletInfo templetInfo, final TempletCallback templetCallback, final int templetPosition, final int subPosition, final int tempIndex) {
		if (moreBarView != null && templetInfo != null) {
			// Visibility follows templetInfo.action, as in bindTitle, while the listener below is
			// set either way.
			if (templetInfo.action == null) {
				moreBarView.setMoreViewVisible(View.GONE);
			} else {
				moreBarView.setMoreViewVisible(View.VISIBLE);
			}
			moreBarView.setMoreClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					long currentTime = System.currentTimeMillis();
					// Same 1000 ms window and callback order as bindTitleMore. Both listeners read
					// and write the same lastClickTime, so a click on one view also blocks the
					// other for a second.
					if (currentTime - lastClickTime > 1000) {
						templetCallback.openAction(templetInfo.action, templetInfo.title);
						templetCallback.onMoreClick(templetPosition, subPosition, templetInfo, "", tempIndex);
						templetCallback.onTempletClick(templetInfo, null, tempIndex, templetPosition, subPosition, true);
						lastClickTime = currentTime;
					}
				}
			});
		}
	}

	/**
	 * 绑定会员的view
	 * @param templetInfo  数据
	 * @param isRefresh  是否刷新
	 */
	public void bindVipTop(BeanTempletInfo templetInfo, boolean isRefresh) {
		// With isRefresh true and a vip view present, only the user state is refreshed and the
		// data is never read. If the vip view is absent, the call falls through to the data checks
		// and ends at the final null check with nothing bound.
		if (isRefresh) {
			if (vipTopView != null) {
				vipTopView.updateUserState();
				return;
			}
		}
		if (templetInfo == null) {
			return;
		}
		// Only the first valid channel is used. A null or empty list ends the call with the view
		// unchanged.
		ArrayList<BeanSubTempletInfo> list = templetInfo.getValidChannels();
		if (list == null || list.size() <= 0) {
			return;
		}
		BeanSubTempletInfo subInfo = list.get(0);
		if (subInfo == null) {
			return;
		}
		ArrayList<String> imgUrl = subInfo.imgUrl;
		// The image defaults to an empty string when the channel has no image URLs. Otherwise only
		// the first URL is used, so a list of three URLs passes just its first entry.
		String img = "";
		if (imgUrl != null && imgUrl.size() > 0) {
			img = subInfo.imgUrl.get(0);
		}
		BeanVipInfo vipInfo = subInfo.vipInfo;
		// A channel without vipInfo leaves the view unchanged, even when an image was found.
		if (vipInfo == null) {
			return;
		}
		if (vipTopView != null) {
			vipTopView.bindVipInfo(vipInfo, img);
		}
	}

	/**
	 * 绑定分类信息
	 * @param templetInfo  数据
	 */
	public void bindChannel(BeanTempletInfo templetInfo) {
		if (channelView != null) {
			channelView.bindData(templetInfo);
		}
	}

	/**
	 * 绑定排行的view
	 * @param templetInfo  数据
	 */
	public void bindRank(BeanTempletInfo templetInfo) {
		if (rankView != null) {
			rankView.bindData(templetInfo);
		}
	}

	/**
	 * 绑定走马灯
	 * @param templetInfo  数据
	 * @param showLog  是否展示打点
	 */
	public void bindCarousel(BeanTempletInfo templetInfo, boolean showLog, int item) {
		if (carouselView != null) {
			carouselView.bindData(templetInfo, showLog, item);
		}
	}

	/**
	 * 绑定单行的数据
	 * @param templetInfo  数据
	 * @param templetCallback  回调
	 */
	public void bindPresenterList(BeanTempletInfo templetInfo, TempletCallback templetCallback) {
		if (presenterListView != null) {
			presenterListView.setTempletPresenter(templetCallback);
			presenterListView.bindData(templetInfo);
		}
	}

	/**
	 * 绑定页面加载的数据
	 * @param state  数据
	 */
	public void setPageState(PageState state) {
		// Unlike the binders, this has no null check, so it may only be called on a holder built
		// from a LoadingView.
		loadingView.setState(state);
	}

	/**
	 * 绑定db0页面数据
	 * @param templetInfo  数据
	 */
	public void bindDb0View(BeanTempletInfo templetInfo, int item, int fromType, boolean isShowRank) {
		if (db0View != null) {
			db0View.bindData(templetInfo, item, fromType, isShowRank);
		}
	}

	/**
	 * 绑定db1页面数据
	 * @param templetInfo  数据
	 */
	public void bindDb1View(BeanTempletInfo templetInfo, int item) {
		if (db1View != null) {
			db1View.bindData(templetInfo, item);
		}
	}

	public void bindBookPanel(BeanSubTempletInfo subInfo, BeanTempletInfo templetInfo, TempletCallback templetCallback,
							  int position, int fromType, boolean showRank) {
		if (bookPanelView != null) {
			bookPanelView.setTempletPresenter(templetCallback);
			bookPanelView.bindData(templetInfo, subInfo, position, fromType, showRank);
		}
	}

	/**
	 * 绑定db书单模块
	 * @param templetInfo  数据
	 */
	public void bindBookBlock(BeanSubTempletInfo subInfo, BeanTempletInfo templetInfo, TempletCallback templetCallback,
							  int position, int fromType, boolean showRank) {
		if (bookBlockView != null) {
			bookBlockView.setTempletPresenter(templetCallback);
			bookBlockView.bindData(templetInfo, subInfo, position, fromType, showRank);
		}
	}

	/**
	 * 释放带有图片的多列展示的单本书的view的图片
	 */
	public void releaseSingleBookV4() {
		// Release methods only ask their view to clear its image. They do nothing when the holder
		// wraps another view type, so an adapter's onViewRecycled can call them on any holder.
		if (singleBookV4View != null) {
			singleBookV4View.clearImage();
		}
	}

	public void bindSectionHeader(BeanTempletInfo beanTempletInfo) {
		if (sectionHeaderView != null) {
			sectionHeaderView.bindData(beanTempletInfo);
		}
	}

	public void bindGridList(BeanTempletInfo beanTempletInfo) {
		if (gridListView != null) {
			gridListView.bindData(beanTempletInfo);
		}
	}

	public void bindRefreshable(BeanTempletInfo templetInfo, final TempletCallback templetCallback, boolean refreshable) {
		if (refreshableView != null) {
			// The view always receives the data and the flag. The refresh listener is set only
			// when refreshable is true, so a view bound with false keeps whatever listener it had
			// before.
			refreshableView.bindData(templetInfo, refreshable);
			if (refreshable) {
				refreshableView.setRefreshClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// templetCallback is used here without a check, so a refreshable binding
						// needs a non-null callback.
						templetCallback.refresh();
					}
				});
			}
		}
	}

	public void bindBookSlider(BeanTempletInfo templetInfo) {
		if (bookSliderView != null) {
			bookSliderView.bindData(templetInfo);
		}
	}


	public void bindFragmentContent(BeanTempletInfo templetInfo, BeanSubTempletInfo beanSubTempletInfo,
									Fragment fragment, TempletCallback callback) {
		if (fragmentContentView != null) {
			// The arguments are passed on in a different order: fragment and callback first, then
			// the sub info, then the template info.
			fragmentContentView.bindData(fragment, callback, beanSubTempletInfo, templetInfo);
		}
	}

	public void bindBookRow(BeanTempletInfo templetInfo, BeanSubTempletInfo subInfo) {
		if (bannerView != null) {
			bannerView.bindData(templetInfo, subInfo);
		}
	}


	public void releaseDb0View() {
		if (db0View != null) {
			db0View.clearImage();
		}
	}

	public void releaseDb1View() {
		if (db1View != null) {
			db1View.clearImage();
		}
	}

	/**
	 * 释放列表的数据
	 */
	public void releaseSingleBookList() {
		if (singleBookListView != null) {
			singleBookListView.clearImage();
		}
	}

	public void releaseSingleBookH() {
		if (singleBookHView != null) {
			singleBookHView.clearImage();
		}
	}

	/**
	 * 释放书架的view
	 */
	public void releaseBookShelf() {
		if (bookShelfView != null) {
			bookShelfView.clearImage();
		}
	}

	/**
	 * 绑定sjb0布局
	 * @param templetInfo  数据
	 * @param templetCallback  回调
	 * @param fromType  item类型
	 * @param position  item位置
	 */
	public void bindStrip(BeanTempletInfo templetInfo, TempletCallback templetCallback, int position,
						  int fromType) {
		if (this.stripView != null) {
			// The callback goes to bindData together with the data, rather than through
			// setTempletPresenter as in the other list binders.
			this.stripView.bindData(templetInfo, templetCallback, position, fromType);
		}
	}

	/**
	 * 释放列表的数据
	 */
	public void releaseStrip() {
		if (this.stripView != null) {
			this.stripView.clearImage();
		}
	}
}
