/*
 * Base FrameLayout for splash ads: it inflates the shared splash layout, exposes its image and
 * skip label to subclasses, and runs a five-second countdown on that label. Subclasses call
 * startCountdown once an ad is on screen and override cancelCountdown to react to the end of the
 * splash. The skip click and the end of the countdown both route through cancelCountdown, while
 * detaching from the window stops the timer without calling it.
 */
package app.ad.splash;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.androidquery.AQuery;
import com.xg.sdk.ad.utils.AdLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SplashView extends FrameLayout {

    private AQuery aQuery;
    private Disposable countdownDisposable;

    public SplashView(@NonNull Context context) {
        this(context, null);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, since bindListeners looks the skip label up in the inflated
        // layout.
        inflateLayout();
        bindListeners();
    }

    protected void inflateLayout() {
        // Attaches the layout as children of this view; an override must keep the imageview and
        // tv_skip ids that the getters look up.
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_ad_splash, this, true);
    }

    protected void bindListeners() {
        TextView textView = getSkipView();
        // Null-checked so a layout lacking the skip label still constructs, just without a skip
        // action.
        if (textView != null) {
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelCountdown();
                }
            });
        }
    }

    protected ImageView getImageView() {
        return (ImageView) findViewById(R.id.imageview);
    }

    protected TextView getSkipView() {
        return (TextView) findViewById(R.id.tv_skip);
    }

    protected AQuery getAQuery() {
        // Created once on first use and reused for every image load by this view.
        if (aQuery == null) {
            aQuery = new AQuery(getContext());
        }
        return aQuery;
    }

    protected void startCountdown() {
        try {
            // With total 5, tick values 0 to 4 arrive one second apart starting at once, so the
            // label reads 5, 4, 3, 2, 1; the stream completes right after the last tick.
            final long total = 5L;
            // Ticks once a second on the main thread, updating the skip label; finishing counts as a skip
            countdownDisposable = Observable.intervalRange(0L, total, 0L, 1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long o) throws Exception {
                            updateCountdown(o);
                        }

                        public void updateCountdown(Long aLong) {
                            AdLog.log("accept:" + (total - aLong.longValue()));
                            TextView textView = getSkipView();
                            if (textView != null) {
                                textView.setText(String.format(getContext().getString(R.string.str_jump_time), "" + (total - aLong.longValue())));
                            }
                        }
                    }).doOnComplete(new Action() {
                        @Override
                        public void run() {
                            AdLog.log("doOnComplete");
                            // Routes through the overridable method so subclasses run the same
                            // end-of-splash step as a skip click.
                            cancelCountdown();
                        }
                    }).subscribe();
        } catch (Exception e) {
            // A failure here is only printed, and no countdown runs.
            e.printStackTrace();
        }
    }

    protected void cancelCountdown() {
        // Disposing only a live subscription keeps repeat calls harmless to the timer, but a skip
        // click after the countdown has ended still reaches subclass overrides.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown without running cancelCountdown overrides once the view is gone.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

}
