package com.tormedex.view.reader;

import android.content.Context;
import android.widget.TextView;

import com.ishugui.R;

/**
 * The book's notes: the bookmark list with its own empty text.
 */
public class NoteView extends BookMarkListView {

    public NoteView(Context context) {
        super(context);
        ((TextView) findViewById(R.id.textView_markEmpty)).setText(R.string.reader_note_empty);
    }
}
