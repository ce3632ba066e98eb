/*
 * Lets a TextView's ClickableSpans be reached and triggered by touch and by the keyboard, while
 * keeping ordinary scrolling. Arrow keys call moveSelection, which gathers the spans in the
 * visible lines into the clickableSpans field and then selects the previous or next one by moving
 * the text Selection. Enter and DPAD center try to click a single selected span. A touch press
 * colours and selects the span under the finger, and a release colours it and calls its onClick. A
 * zero-width focusMarker span, set when focus arrives backwards, lets the first backward move
 * start from the end of the text.
 */
package app.ui;

import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tormedex.AppContext2;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ColorUtils;
import com.ishugui.R;

public class ClickableMovementMethod extends ScrollingMovementMethod {

    /**
     * Marker placed at offset 0 by onTakeFocus on backward focus and removed by initialize or by
     * forward focus; being a NoCopySpan, it is not carried into copies of the text.
     */
    private static Object focusMarker = new NoCopySpan.Concrete();
    private static ClickableMovementMethod instance;
    /**
     * Filled by moveSelection right before selectNextSpan or selectPreviousSpan read it, so those
     * two depend on that refresh. The shared instance uses this one array for every widget.
     */
    ClickableSpan[] clickableSpans = null;
    private int clickColor = R.color.color_100_CD2325;
    private int pressColor = R.color.color_100_CD2325;

    @Override
    public boolean canSelectArbitrarily() {
        return true;
    }

    @Override
    protected boolean handleMovementKey(TextView widget, Spannable buffer,
                                        int keyCode, int movementMetaState, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // moveSelection(1) returns false in every branch, so after any click attempt the
                // key still goes to the superclass.
                if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getRepeatCount() == 0 && moveSelection(1, widget, buffer)) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
    }

    @Override
    protected boolean up(TextView widget, Spannable buffer) {
        // Up and left both select the previous span, and down and right the next; normal scrolling
        // happens only when no span qualifies.
        if (moveSelection(2, widget, buffer))
            return true;

        return super.up(widget, buffer);
    }

    @Override
    protected boolean down(TextView widget, Spannable buffer) {
        if (moveSelection(3, widget, buffer))
            return true;

        return super.down(widget, buffer);
    }

    @Override
    protected boolean left(TextView widget, Spannable buffer) {
        if (moveSelection(2, widget, buffer))
            return true;

        return super.left(widget, buffer);
    }

    @Override
    protected boolean right(TextView widget, Spannable buffer) {
        if (moveSelection(3, widget, buffer))
            return true;

        return super.right(widget, buffer);
    }

    private boolean moveSelection(int what_action, TextView widget, Spannable buffer) {
        Layout layout = widget.getLayout();
        // The visible text range is found from the scroll offset and the height minus vertical
        // padding. It is converted to line numbers and then to the character offsets first and
        // last.
        int padding = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
        int areaTop = widget.getScrollY();
        int areaBot = areaTop + widget.getHeight() - padding;
        int lineTop = layout.getLineForVertical(areaTop);
        int lineBot = layout.getLineForVertical(areaBot);
        int first = layout.getLineStart(lineTop);
        int last = layout.getLineEnd(lineBot);
        clickableSpans = buffer.getSpans(first, last, ClickableSpan.class);
        int selStart = Selection.getSelectionStart(buffer);
        int selEnd = Selection.getSelectionEnd(buffer);
        int selMin = Math.min(selStart, selEnd);
        int selMax = Math.max(selStart, selEnd);
        // With no selection but a backward-focus marker, the caret is treated as being at the end
        // of the text, so a previous move picks the last visible span.
        if (selMin < 0 && (buffer.getSpanStart(focusMarker) >= 0)) {
            selMin = selMax = buffer.length();
        }
        // A selection entirely past the visible lines is replaced by MAX_VALUE, and one entirely
        // before them by -1. Both make selMin equal selMax, so the searches below consider every
        // visible span.
        if (selMin > last) {
            selMin = selMax = Integer.MAX_VALUE;
        }
        if (selMax < first) {
            selMin = selMax = -1;
        }
        switch (what_action) {
            case 1:
                if (clickIfSingleSpan(widget, buffer, selMin, selMax))
                    return false; // never consumed
                break;
            case 2:
                if (selectPreviousSpan(buffer, selMin, selMax))
                    return true;
                break;
            case 3:
                if (selectNextSpan(buffer, selMin, selMax))
                    return true;
                break;
        }
        return false;
    }


    private boolean selectNextSpan(Spannable buffer, int selMin, int selMax) {
        // Picks the visible span with the smallest start after selMin; when selMin equals selMax,
        // every visible span qualifies and the first one is taken. Returns false when none is
        // found, leaving scrolling to the caller.
        int toStart = Integer.MAX_VALUE;
        int toEnd = Integer.MAX_VALUE;
        for (ClickableSpan clickableSpan : clickableSpans) {
            int curStart = buffer.getSpanStart(clickableSpan);
            if (curStart > selMin || selMin == selMax) {
                if (curStart < toStart) {
                    int curEnd = buffer.getSpanEnd(clickableSpan);
                    toStart = curStart;
                    toEnd = curEnd;
                }
            }
        }
        if (toEnd < Integer.MAX_VALUE) {
            Selection.setSelection(buffer, toStart, toEnd);
            return true;
        }
        return false;
    }

    private boolean selectPreviousSpan(Spannable buffer, int selMin, int selMax) {
        // Picks the span with the largest end before selMax, or the last-ending span when the
        // selection is collapsed. The selection is set end-to-start, so its anchor sits at the
        // span's end.
        int toStart = -1;
        int toEnd = -1;
        for (ClickableSpan clickableSpan : clickableSpans) {
            int curEnd = buffer.getSpanEnd(clickableSpan);
            if (curEnd < selMax || selMin == selMax) {
                if (curEnd > toEnd) {
                    int curStart = buffer.getSpanStart(clickableSpan);
                    toStart = curStart;
                    toEnd = curEnd;
                }
            }
        }
        if (toStart >= 0) {
            Selection.setSelection(buffer, toEnd, toStart);
            return true;
        }
        return false;
    }

    private boolean clickIfSingleSpan(TextView widget, Spannable buffer, int selMin, int selMax) {
        // Only a non-empty selection covering exactly one ClickableSpan is clicked. The boolean is
        // inverted, true meaning nothing was clicked, and the caller returns false either way.
        if (selMin != selMax) {
            ClickableSpan[] spans = buffer.getSpans(selMin, selMax, ClickableSpan.class);
            if (spans.length != 1)
                return true; // consumed
            spans[0].onClick(widget);
            return false; // never
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        try {
            if (!TextUtils.isEmpty(buffer)) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_DOWN) {
                    // The touch point is moved from view coordinates into layout coordinates by
                    // removing total padding and adding scroll, then turned into a line and a
                    // character offset.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    // Only the first span at that offset is used. Both press and release on a link
                    // return true and skip the superclass handling.
                    ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                    if (links.length != 0) {
                        if (action == android.view.MotionEvent.ACTION_UP) {
                            //点击
                            buffer.setSpan(new ForegroundColorSpan(ColorUtils.getColor(AppContext2.getContext(), clickColor)),
                                    buffer.getSpanStart(links[0]),
                                    buffer.getSpanEnd(links[0]),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            links[0].onClick(widget);

                        } else {
                            //按下
                            buffer.setSpan(new ForegroundColorSpan(ColorUtils.getColor(AppContext2.getContext(), pressColor)),
                                    buffer.getSpanStart(links[0]),
                                    buffer.getSpanEnd(links[0]),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Selection.setSelection(buffer,
                                    buffer.getSpanStart(links[0]),
                                    buffer.getSpanEnd(links[0]));
                        }
                        return true;
                    } else {
                        // A touch off any link clears a selection left by an earlier press.
                        Selection.removeSelection(buffer);
                    }
                }

            }
        } catch (Throwable e) {
            // Errors are only logged, and the event still goes to the superclass.
            ALog.logThrowable(e);
        }

        return super.onTouchEvent(widget, buffer, event);
    }


    @Override
    public void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
        text.removeSpan(focusMarker);
    }

    @Override
    public void onTakeFocus(TextView view, Spannable text, int dir) {
        Selection.removeSelection(text);
        if ((dir & View.FOCUS_BACKWARD) != 0) {
            text.setSpan(focusMarker, 0, 0, Spannable.SPAN_POINT_POINT);
        } else {
            text.removeSpan(focusMarker);
        }
    }

    /**
     * Created lazily, with no locking.
     */
    public static ClickableMovementMethod getSharedInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return (instance);
    }
}
