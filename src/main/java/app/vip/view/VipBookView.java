/*
 * Shows one VIP book as a card with its cover, title and author, and opens that book's detail
 * screen when tapped. The constructor inflates the card layout and finds the three child views,
 * then attaches the click handler. bind stores the book and fills the views. The click handler
 * reads the stored book's id, so bind must run before the first tap. Taps within 500 ms of the
 * last accepted tap are dropped.
 */
package app.vip.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.activity.detail.BookDetailActivity;
import com.ishugui.R;

import app.helper.ImageLoader;

import hw.sdk.net.bean.vip.VipBookInfo;

public class VipBookView extends ConstraintLayout {

    private ImageView coverView;
    private TextView titleView;
    private TextView authorView;
    /**
     * Time in ms of the last accepted tap. It starts at 0, so the first real tap always passes the
     * 500 ms check.
     */
    private long lastClickTime = 0;

    private Context context;
    /**
     * Set by bind and read by the click handler for the book id.
     */
    private VipBookInfo.BookBean book;

    public VipBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initExtras();
        setListeners();
    }

    public VipBookView(Context context) {
        this(context,null);
    }

    private void setListeners() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long curClickTime = System.currentTimeMillis();
                // Only accepted taps move lastClickTime, so rejected taps never stretch the
                // window. For example, a tap at 1000 is accepted, a tap at 1400 is dropped (400 <=
                // 500), and a tap at 1600 is accepted (600 > 1000 + 500).
                if (curClickTime - lastClickTime <= 500) {
                    return;
                }
                lastClickTime = curClickTime;
                BookDetailActivity.launch(context, book.id, "");

            }
        });
    }

    private void initExtras() {

    }

    private void initViews() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        // Inflating with this as root attaches the children directly to the card, so the
        // findViewById calls below resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewv, this);
        coverView = (ImageView) findViewById(R.id.imageview_book);
        titleView = (TextView) findViewById(R.id.textview_title);
        authorView = (TextView) findViewById(R.id.textview_author);

    }

    public void bind(VipBookInfo.BookBean book) {
        this.book = book;
        titleView.setText(book.title);
        authorView.setText(book.author);
        String coverUrl = book.imgUrl;
        // The cover is loaded only for a non-empty URL. Otherwise the image view keeps whatever it
        // showed before, which matters when the card is rebound.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().loadImageWithPlaceholder(context, coverView, coverUrl, 0);
        }
    }
}
