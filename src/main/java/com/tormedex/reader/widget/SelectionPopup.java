/*
 * Shows a floating menu next to selected text and reports which button was pressed to the reader
 * listener. Mode 1 serves a live selection whose characters come from the reader view, and mode 2
 * serves a stored DzSelection; the mode sets the first button's label and the action codes sent.
 * Each show call dismisses an open popup, sets the share items' visibility from the listener,
 * measures the menu again and places it below, above or at mid height. Every click dismisses the
 * menu before notifying.
 */
package com.tormedex.reader.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import listener.ReaderListener;

import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.model.ReaderChar;

import java.util.List;

import reader.resources.ReaderResources;

public class SelectionPopup extends PopupWindow implements View.OnClickListener {
    private ReaderView readerView;
    private DzSelection selection;

    /**
     * Natural size of the menu from the latest measureView, used by showNearSelection for
     * placement.
     */
    private int measuredWidth;
    private int measuredHeight;
    private TextView lineButton;
    private TextView shareButton;
    private ImageView shareIcon;
    private BubbleLinearLayout menuLayout;
    /**
     * 1 for a live character selection and 2 for a stored selection; onClick and notifyPopClick
     * read it.
     */
    private int mode;

    /**
     * The menu is measured at once so a size exists before the first show. The window background
     * is a transparent ColorDrawable(0). Copy and note are only wired to this listener, and their
     * ids are checked in notifyPopClick.
     */
    public SelectionPopup(ReaderView readerView) {
        super(readerView.getContext());
        this.readerView = readerView;
        LayoutInflater inflater = LayoutInflater.from(readerView.getContext());
        menuLayout = (BubbleLinearLayout) inflater.inflate(ReaderResources.PopSelect.pop_select, null);
        measureView(menuLayout);
        setContentView(menuLayout);
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        lineButton = (TextView) menuLayout.findViewById(ReaderResources.ShareMenuIds.textView_line);
        shareButton = (TextView) menuLayout.findViewById(ReaderResources.ShareMenuIds.textView_share);
        shareIcon = (ImageView) menuLayout.findViewById(ReaderResources.ShareMenuIds.imageView_share);
        lineButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        menuLayout.findViewById(ReaderResources.ShareMenuIds.textView_copy).setOnClickListener(this);
        menuLayout.findViewById(ReaderResources.ShareMenuIds.textView_note).setOnClickListener(this);
    }

    /**
     * Hiding or showing the share items changes the menu's size, so measureView runs after every
     * visibility change to keep measuredWidth and measuredHeight right for placement.
     */
    public void showForChars(ReaderChar from, ReaderChar to) {
        if (isShowing()) {
            dismiss();
        }

        if (readerView.getReaderListener().getShareSupport()) {
            shareIcon.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            measureView(menuLayout);

        } else {
            shareIcon.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            measureView(menuLayout);
        }

        setMode(1);
        showNearSelection(from, to);
    }

    /**
     * The selection is stored first because onClick reads it later in mode 2. The reader view
     * supplies its start and end characters, which position the menu.
     */
    public void showForSelection(DzSelection selection) {
        this.selection = selection;
        if (isShowing()) {
            dismiss();
        }
        if (readerView.getReaderListener().getShareSupport()) {
            shareIcon.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            measureView(menuLayout);
        } else {
            shareIcon.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            measureView(menuLayout);
        }

        setMode(2);
        ReaderChar[] corner = readerView.getDzSelectionChar(this.selection);
        showNearSelection(corner[0], corner[1]);
    }

    /**
     * UNSPECIFIED specs let the menu take its natural size, because it has no parent to constrain
     * it before it is shown.
     */
    private void measureView(View view) {
        if (view != null) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            measuredHeight = view.getMeasuredHeight();
            measuredWidth = view.getMeasuredWidth();
        }
    }

    /**
     * Mode 2 labels the first button with the clear text; any other value uses the line text.
     */
    private void setMode(int mode) {
        this.mode = mode;
        switch (this.mode) {
            case 2:
                lineButton.setText(readerView.getContext().getResources().getString(ReaderResources.ReaderPopupMenu.reader_popup_menu_clear));
                break;
            case 1:
            default:
                lineButton.setText(readerView.getContext().getResources().getString(ReaderResources.ReaderPopupMenu.reader_popup_menu_line));
                break;
        }
    }

    /**
     * The menu is centred horizontally: a view width of 1080 and a menu width of 600 give left
     * 240. It goes below the selection if 1.5 menu heights fit under to's bottom; with height 120,
     * bottom 1700 and view height 1920, 1880 < 1920, so y is 1700. Otherwise it goes above from's
     * top with a downward arrow if 1.5 heights fit there, and else it sits at mid height. Without
     * both characters nothing is shown.
     */
    private void showNearSelection(ReaderChar from, ReaderChar to) {
        if (from == null || to == null) {
            return;
        }
        int left = (readerView.getViewWidth() - measuredWidth) / 2;
        if (to.rect.bottom + 1.5f * measuredHeight < readerView.getViewHeight()) {
            menuLayout.setArrowDown(false);
            showAtLocation(readerView.getMainView(), Gravity.NO_GRAVITY, left, (int) to.rect.bottom);
        } else if (from.rect.top - 1.5f * measuredHeight > 0) {
            menuLayout.setArrowDown(true);
            showAtLocation(readerView.getMainView(), Gravity.NO_GRAVITY, left, (int) (from.rect.top - measuredHeight));
        } else {
            menuLayout.setArrowDown(false);
            showAtLocation(readerView.getMainView(), Gravity.NO_GRAVITY, left, readerView.getViewHeight() / 2);
        }
    }

    /**
     * In mode 1 the selected characters' text is joined in order, the note is empty, and the
     * positions come from the first and last character. The selection is cleared only after
     * reporting, and an empty selection reports nothing. Otherwise the stored selection's text,
     * note and range are reported, provided a document and a selection exist.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (mode == 1) {
            List<ReaderChar> selectedChars = readerView.getSelectedChars();
            if (selectedChars.size() != 0) {
                ReaderChar from = selectedChars.get(0);
                ReaderChar to = selectedChars.get(selectedChars.size() - 1);
                StringBuilder builder = new StringBuilder();
                for (ReaderChar readerChar : selectedChars) {
                    builder.append(readerChar.text);
                }
                notifyPopClick(id, readerView.getDocument(), builder.toString(), "", from.position, to.position);
                readerView.clearSelect();
            }
        } else {
            AkDocInfo doc = readerView.getDocument();
            if (doc != null && selection != null) {
                notifyPopClick(id, doc, selection.text, selection.note, selection.startPosition, selection.endPosition);
            }
        }
    }

    /**
     * Button ids map to action codes: line sends 1 in mode 1 and 5 in any other mode, share sends
     * 2, copy 3 and note 4; any other id sends nothing.
     */
    private void notifyPopClick(int id, AkDocInfo docInfo, String text, String note, long from, long to) {
        ReaderListener listener = readerView.getReaderListener();
        if (listener != null) {
            if (id == ReaderResources.ShareMenuIds.textView_line) {
                listener.onPopClick(docInfo, text, note, from, to, mode == 1 ? 1 : 5);
            } else if (id == ReaderResources.ShareMenuIds.textView_share) {
                listener.onPopClick(docInfo, text, note, from, to, 2);
            } else if (id == ReaderResources.ShareMenuIds.textView_copy) {
                listener.onPopClick(docInfo, text, note, from, to, 3);
            } else if (id == ReaderResources.ShareMenuIds.textView_note) {
                listener.onPopClick(docInfo, text, note, from, to, 4);
            }
        }
    }
}
