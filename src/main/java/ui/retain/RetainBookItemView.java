/*
 * Shows one recommended book as a card: bind copies a BeanBookInfo's name, intro, up to two tags,
 * reader, favourite and score counts and cover into the inflated child views, and draws the rating
 * as a row of star images. The star row is built by turning the rating string into drawable
 * resource ids, writing them into an HTML string of img tags, and having Html.fromHtml resolve
 * each tag back to a drawable. A click on the card closes the hosting retain activity if it is
 * one, logs a statistics event and passes the bound book to the presenter.
 */
package ui.retain;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.presenter.FreeReadPresenter;

import com.tormedex.activity.reader.QuitReaderRetainActivity;
import com.tormedex.view.common.BookImageView;
import com.ishugui.R;

import app.helper.ImageLoader;

import statistics.StatisticsManager;

import hw.sdk.net.bean.BeanBookInfo;

import java.util.ArrayList;

/**
 * 力荐新书item
 */

public class RetainBookItemView extends FrameLayout {


    /**
     * Kept so findViews can inflate the layout with the constructor's context.
     */
    private Context context;

    /*************************View**************************/
    private BookImageView coverImage;  //封面
    private TextView tagView1; //标签1
    private TextView tagView2; //标签2
    private TextView authorNameView; //书名
    private TextView readerNumView; //阅读人数
    private TextView favouriteNumView; //收藏人数
    private TextView scoreNumView; //评分
    private TextView recommendRatingView; //推荐值
    private TextView introView; //介绍


    /**
     * Receives the book of a clicked card through startFreeReading.
     */
    private FreeReadPresenter callback;//通过这个方法将beaninfo传递给外层页面

    public RetainBookItemView(@NonNull Context context,FreeReadPresenter callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        // Views must be looked up before bind runs, since bind writes to every one of them without
        // null checks.
        findViews();
        initListeners();
        initData();
    }

    /**
     * 初始化view
     */
    private void findViews() {
        // Passing this as root attaches the layout's children to this FrameLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_retain_book_list_item, this);
        coverImage = (BookImageView) findViewById(R.id.bookImageView);
        tagView1 = (TextView) findViewById(R.id.tv_tag1);
        tagView2 = (TextView) findViewById(R.id.tv_tag2);
        authorNameView = (TextView) findViewById(R.id.tv_authorName);
        readerNumView = (TextView) findViewById(R.id.tv_reader_num);
        favouriteNumView = (TextView) findViewById(R.id.tv_favourite_num);
        scoreNumView = (TextView) findViewById(R.id.tv_score_num);
        recommendRatingView = (TextView) findViewById(R.id.recommend_rating);
        introView = (TextView) findViewById(R.id.tv_book_des);
    }

    /**
     * 初始化点击事件
     */
    private void initListeners() {

    }

    /**
     * 初始化数据
     */
    private void initData() {
    }


    /**
     * 绑定数据
     *
     * @param bookInfo
     */
    public void bind(final BeanBookInfo bookInfo) {
        authorNameView.setText(bookInfo.bookName);
        introView.setText(bookInfo.introduction);
        // One tag shows only the first view; two or more show the first two and ignore the rest; a
        // null or empty list hides both.
        if (bookInfo.tagList != null && bookInfo.tagList.size() > 0) {
            if (bookInfo.tagList.size() == 1) {
                tagView1.setVisibility(VISIBLE);
                tagView1.setText(bookInfo.tagList.get(0));
                tagView2.setVisibility(GONE);
            } else if (bookInfo.tagList.size() >= 2) {
                tagView1.setVisibility(VISIBLE);
                tagView2.setVisibility(VISIBLE);
                tagView1.setText(bookInfo.tagList.get(0));
                tagView2.setText(bookInfo.tagList.get(1));
            }
        } else {
            tagView1.setVisibility(GONE);
            tagView2.setVisibility(GONE);
        }
        // Counts are shown as the raw field value with a unit suffix appended, without any
        // formatting.
        readerNumView.setText(bookInfo.readingPeople + "人");
        scoreNumView.setText(bookInfo.score + "分");
        favouriteNumView.setText(bookInfo.favouriteNum + "人");
        ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), coverImage, bookInfo.coverWap, -1);
        setRecommendRating(bookInfo.rating);//设置推荐
        // Set anew on every bind, replacing the previous listener, so a reused view always opens
        // the book bound last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getContext();
                // Only a QuitReaderRetainActivity host is finished; any other context is left open
                // and the book is still handed on.
                if (context instanceof QuitReaderRetainActivity) {
                    ((QuitReaderRetainActivity) context).finishReaderActivity();
                }
                StatisticsManager.getInstance().logEvent("quit_reader_retain_dialog", "zone_quit_reader_retain_look_book", bookInfo.bookId, null, null);
                callback.startFreeReading(bookInfo);
            }
        });

    }


    /**
     * 设置推荐星级
     *
     * @param ratingStr
     */
    private void setRecommendRating(String ratingStr) {
        // An empty or null rating is drawn as four and a half stars.
        if (TextUtils.isEmpty(ratingStr)) {
            ratingStr = "4.5";
        }
        ArrayList<Integer> starList = new ArrayList<Integer>();
        // Any non-zero fractional part adds exactly one half star, whatever its value. For example, "3.2"
        // gives 3 full, 1 half and 1 gray star, five in total.
        String[] str = ratingStr.split("\\.");
        if ((str.length > 1) && !str[1].replace("0", "").isEmpty()) {
            // Only the whole part before the dot is parsed, so "3.2" gives starnum 3.
            int starnum = Integer.valueOf(str[0]);
            for (int i = 0; i < starnum; i++) {
                starList.add(R.drawable.ic_star_full);
            }
            starList.add(R.drawable.ic_star_half);
            // The half star takes one of the five slots, so "3.2" leaves 5 - 3 - 1 = 1 gray star.
            int grayNum = 5 - starnum - 1;
            if (grayNum > 0) {
                for (int i = 0; i < grayNum; i++) {
                    starList.add(R.drawable.ic_star_gray);
                }
            }
        } else {
            // A whole rating adds only full stars and no gray ones: "4" and "4.0" both give four
            // full stars, since "0" stripped of zeros is empty.
            int starnum = Integer.valueOf(str[0]);
            for (int i = 0; i < starnum; i++) {
                starList.add(R.drawable.ic_star_full);
            }
        }

        String textHtml = buildRatingHtml(starList);
        Spanned span = loadHtmlWithImages(getContext(), textHtml);
        recommendRatingView.setText(span);
    }

    /**
     * 生成html内容
     *
     * @param rawResList
     * @return
     */
    private String buildRatingHtml(ArrayList<Integer> rawResList) {
        // Each resource id becomes an img tag whose src is its decimal value; a null or empty list
        // yields an empty string and so no stars.
        StringBuffer sb = new StringBuffer();
        if (rawResList != null) {
            for (Integer rawResId : rawResList) {
                sb.append("<img src='" + rawResId + "'>");
            }
        }
        return sb.toString();
    }

    /**
     * 将内容中的图片加载出来
     *
     * @param ctx
     * @param htmlString
     * @return
     */
    private Spanned loadHtmlWithImages(final Context ctx, String htmlString) {
        return Html.fromHtml(htmlString, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String tag) {
                // The tag is the src written by buildRatingHtml, so parsing it returns the
                // resource id.
                int id = Integer.parseInt(tag);
                // 根据id从资源文件中获取图片对象
                Drawable d = ctx.getResources().getDrawable(id);
                // A drawable with no bounds has zero size, so its intrinsic size is set here for
                // the span to show it.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        }, null);
    }
}
