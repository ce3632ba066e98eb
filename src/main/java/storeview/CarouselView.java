/*
 * Shows a templet's items as swipeable pages in a 140dp-tall ViewPager, each page an ImageView
 * built by an inline PagerAdapter over the pages list. bindData copies the non-null items into
 * pages and notifies the adapter. Because getItemPosition returns POSITION_NONE, every existing
 * page is rebuilt on each bind. A tap calls callback.openAction with the item's action and title,
 * then onTempletClick with the page position.
 */
package storeview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.helper.ImageLoader;
import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;
import o5.DimenUtil;
import v4.TempletCallback;

/**
 * The banner carousel at the top of a channel page (view type 3): one picture a page; a tap opens
 * the page's action (a book, a list or a channel).
 */
public class CarouselView extends FrameLayout {

    public Fragment fragment;
    public TempletCallback callback;
    public int mode;
    public ViewPager pager;
    public BeanTempletInfo templetInfo;
    /**
     * This is the adapter's backing list. Only bindData changes it, and it never holds null
     * entries.
     */
    private final List<BeanSubTempletInfo> pages = new ArrayList<>();

    public CarouselView(Context context, Fragment fragment, TempletCallback callback, int mode) {
        super(context);
        this.fragment = fragment;
        this.callback = callback;
        this.mode = mode;
        int pad = DimenUtil.dp2px(context, 16);
        setPadding(pad, pad / 2, pad, pad / 2);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp2px(context, 140)));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // This makes the ViewPager destroy and recreate all pages after
                // notifyDataSetChanged, so a rebound templet with the same page count still shows
                // the new pictures.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final BeanSubTempletInfo sub = pages.get(position);
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(0xFFDDE3EA);
                image.setContentDescription(sub.title);
                // Only the first image URL is loaded. With no usable URL, the page keeps just its
                // flat background colour.
                if (sub.imgUrl != null && sub.imgUrl.size() > 0 && !TextUtils.isEmpty(sub.imgUrl.get(0))) {
                    ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), image, sub.imgUrl.get(0), 0);
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback field is read at tap time, so one swapped in after the page
                        // was built is still used. A null callback makes the tap do nothing.
                        if (CarouselView.this.callback != null) {
                            CarouselView.this.callback.openAction(sub.action, sub.title);
                            // templetInfo is also read from the field at tap time, so it is
                            // whichever templet was bound most recently.
                            CarouselView.this.callback.onTempletClick(templetInfo, sub, 0, 0, position, false);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are not recycled, and each destroyed ImageView is simply removed from the
                // pager.
                container.removeView((View) object);
            }
        });
    }

    public void bindData(BeanTempletInfo templetInfo, boolean showLog, int item) {
        this.templetInfo = templetInfo;
        // A null templet or null items leave the carousel with zero pages after the notify below.
        pages.clear();
        if (templetInfo != null && templetInfo.items != null) {
            for (BeanSubTempletInfo sub : templetInfo.items) {
                if (sub != null) {
                    pages.add(sub);
                }
            }
        }
        pager.getAdapter().notifyDataSetChanged();
    }
}
