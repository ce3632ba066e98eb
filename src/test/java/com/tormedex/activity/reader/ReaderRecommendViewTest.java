/*
 * Opens book 11000001 in the reader from its detail page against a LocalServer and waits for the
 * chapter-end recommendation card to fill in. It then turns pages until the card is visible,
 * staying within the first chapter. It clicks the card's add button and checks that book 11000002
 * is stored on the shelf. Last, it clicks the card itself and expects BookDetailActivity for that
 * book.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.reader.ReaderRecommendView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.helper.BookCache;
import start.LocalServer;
import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tormedex.activity.reader.ReaderActivityTest.readFromDetail;

/**
 * Under the last line of a chapter the reader shows a book the server recommends: the card opens
 * its detail, its button adds it to the shelf.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderRecommendViewTest {

    /**
     * As a rule, the server is started before and stopped after each test without setUp or
     * tearDown code.
     */
    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void theChapterEndCardOpensTheDetailAndAddsTheBookToTheShelf() throws Exception {
        final Activity reader = readFromDetail("11000001", "青冥剑歌");
        final View readerView = reader.findViewById(R.id.readerView);
        // The card must exist in the reader view and have its book name filled in from the server
        // before the test goes on.
        Screens.waitUntil(() -> Screens.find(readerView, ReaderRecommendView.class) != null && ((TextView) Screens.find(readerView, ReaderRecommendView.class).findViewById(R.id.tv_bookName)).length() > 0);
        final ReaderRecommendView card = Screens.find(readerView, ReaderRecommendView.class);
        assertNotNull(card);

        // turn to the chapter's last page: the card stands under its last line
        for (int i = 0; i < 20 && card.getVisibility() != View.VISIBLE; i++) {
            ReaderActivityTest.tap(readerView, 0.9f);
            assertEquals(0, ((ReaderActivity) reader).getPresenter().getChapterIndex());
        }
        assertEquals(View.VISIBLE, card.getVisibility());
        String name = ((TextView) card.findViewById(R.id.tv_bookName)).getText().toString();
        // The recommended book's name must be among the texts shown on screen.
        assertTrue(Screens.texts(reader).contains(name));

        TextView add = card.findViewById(R.id.tv_add_shelf);
        assertEquals("加入书架", add.getText().toString());
        add.performClick();
        Screens.waitUntil(() -> "已加入书架".contentEquals(add.getText()));
        // Once the book is added, the button shows 已加入书架 and is disabled against a second add.
        assertFalse(add.isEnabled());
        BookInfo stored = BookCache.findBook(reader, "11000002");
        assertEquals("九州星火录", name);
        // The add is checked in BookCache, where the stored book carries isAddBook 2.
        assertEquals(2, stored.isAddBook);

        card.performClick();
        Intent opened = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail page is asked for by the bookId extra of the recommended book.
        assertEquals("11000002", opened.getStringExtra("bookId"));
    }
}
