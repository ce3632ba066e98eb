package com.tormedex.reader.disposable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.tormedex.lib.utils.ALog;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.model.ReaderChar;
import com.tormedex.reader.widget.ReaderView;
import com.tormedex.reader.widget.SelectionPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Text selection by long press: the pressed character starts it, moving the finger extends it,
 * lifting shows the selection menu. A long press on an underlined passage shows the menu for it.
 * While something is selected, touches belong to the selection and a tap clears it.
 */
public class SelectManager {

    private final ReaderView readerView;
    private final Paint highlight = new Paint();
    private List<ReaderChar> selected = new ArrayList<>();
    private ReaderChar anchor;
    private SelectionPopup popup;

    public SelectManager(ReaderView readerView) {
        this.readerView = readerView;
        highlight.setColor(0x553C8CE0);
    }

    /**
     * The selection menu, or null: its layout is found by the fixed resource ids of
     * ReaderResources, and in a build that does not keep those ids they name other resources or
     * none.
     */
    private SelectionPopup popup() {
        if (popup == null) {
            try {
                popup = new SelectionPopup(readerView);
            } catch (RuntimeException e) {
                ALog.printStackTrace(e);
            }
        }
        return popup;
    }

    public void draw(Canvas canvas) {
        for (ReaderChar c : selected) {
            canvas.drawRect(c.rect, highlight);
        }
    }

    public boolean isInSelectMode() {
        return !selected.isEmpty();
    }

    public void clearSelect() {
        selected = new ArrayList<>();
        anchor = null;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        readerView.postInvalidate();
    }

    public List<ReaderChar> getSelectedChars() {
        return selected;
    }

    public void onLongPress(MotionEvent event, int x, int y) {
        ReaderChar c = readerView.getSelectChar(x, y);
        if (c == null) {
            return;
        }
        DzSelection underline = readerView.getDzSelection(c);
        if (underline != null) {
            if (popup() != null) {
                popup.showForSelection(underline);
            }
            return;
        }
        anchor = c;
        selected = new ArrayList<>();
        selected.add(c);
        readerView.postInvalidate();
    }

    public void onMoveAfterLongPress(MotionEvent event, int x, int y) {
        if (anchor != null) {
            selected = readerView.getSelectChars(anchor, x, y);
            readerView.postInvalidate();
        }
    }

    public void onReleaseAfterLongPress(MotionEvent event, int x, int y) {
        if (!selected.isEmpty() && popup() != null) {
            popup.showForChars(selected.get(0), selected.get(selected.size() - 1));
        }
    }

    public boolean onPress(MotionEvent event, int x, int y) {
        return isInSelectMode();
    }

    public boolean onMove(MotionEvent event, int x, int y) {
        return isInSelectMode();
    }

    public boolean onRelease(MotionEvent event, int x, int y) {
        if (isInSelectMode()) {
            clearSelect();
            return true;
        }
        return false;
    }

    public boolean onSingleTap(MotionEvent event, int x, int y) {
        if (isInSelectMode()) {
            clearSelect();
            return true;
        }
        return false;
    }
}
