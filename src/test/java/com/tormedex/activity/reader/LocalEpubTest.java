/*
 * Builds EPUB archives in external storage with writeEpub and checks them two ways. The first is
 * end to end: shelf import screen, shelf tile, reader, catalogue and a chosen chapter. The second
 * goes straight to EpubFile.chapters and EpubFile.chapterText. writeEpub writes a container
 * pointing at OEBPS/content.opf, one XHTML file per given body, and a manifest and spine in
 * argument order. It also writes either an EPUB 3 nav document or an EPUB 2 NCX from the toc
 * pairs. setUp starts the server, empties the shelf and reports external storage as mounted before
 * any file is written.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.fragment.main.ShelfTestKit;
import com.tormedex.reader.disposable.EpubFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import start.Screens;
import stubs.server.ReplacementServer;

import static com.tormedex.fragment.main.ShelfTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tormedex.activity.reader.ReaderActivityTest.page;
import static com.tormedex.activity.reader.ReaderActivityTest.tap;

/**
 * A local EPUB imported from the shelf opens in the reader at its first chapter, with its spine's
 * chapters as the catalogue; chapters take their titles from the contents, else their heading,
 * else their first line.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalEpubTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ShelfTestKit.startServer();
        ShelfTestKit.clearShelf();
        // External storage is reported as mounted, so the directory the EPUB files are written
        // under counts as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        ShelfTestKit.stopServer(server);
    }

    /**
     * Writes an EPUB under the storage root: files are {name, xhtml body}; toc lists {file, title}
     * for an EPUB 3 nav (nav true) or an EPUB 2 NCX.
     */
    static File writeEpub(String relativePath, boolean nav, String[][] toc, String[]... files) throws Exception {
        // The path is relative to the external storage root, and missing parent folders are
        // created so that a path such as books/x.epub can be opened for writing.
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        StringBuilder manifest = new StringBuilder();
        StringBuilder spine = new StringBuilder();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // The mimetype entry is written first, because the EPUB container format places it
            // first in the archive.
            put(zip, "mimetype", "application/epub+zip");
            // The container names OEBPS/content.opf as the package file, which is written last
            // once the manifest and spine strings are complete.
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            // Each body gets the manifest id "c" plus its index and an itemref in the same order,
            // so with three files the spine reads c0, c1, c2 in argument order.
            for (int i = 0; i < files.length; i++) {
                put(zip, "OEBPS/text/" + files[i][0], "<?xml version=\"1.0\" encoding=\"utf-8\"?><!DOCTYPE html>"
                        + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>t</title><style>p{}</style></head><body>" + files[i][1] + "</body></html>");
                manifest.append("<item id=\"c").append(i).append("\" href=\"text/").append(files[i][0]).append("\" media-type=\"application/xhtml+xml\"/>");
                spine.append("<itemref idref=\"c").append(i).append("\"/>");
            }
            StringBuilder links = new StringBuilder();
            for (String[] entry : toc) {
                // Nav links carry a "#top" fragment, which only the first test's c1 heading
                // matches by id; NCX points use the bare file path.
                links.append(nav ? "<li><a href=\"text/" + entry[0] + "#top\">" + entry[1] + "</a></li>"
                        : "<navPoint><navLabel><text>" + entry[1] + "</text></navLabel><content src=\"text/" + entry[0] + "\"/></navPoint>");
            }
            // The nav variant also adds a landmarks list pointing at the last file, and a manifest
            // item marked with properties="nav"; the NCX variant gets the manifest id "ncx" that
            // the spine's toc attribute names.
            if (nav) {
                put(zip, "OEBPS/nav.xhtml", "<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\"><body>"
                        + "<nav epub:type=\"toc\"><ol>" + links + "</ol></nav><nav epub:type=\"landmarks\"><ol><li><a href=\"text/"
                        + files[files.length - 1][0] + "\">正文</a></li></ol></nav></body></html>");
                manifest.append("<item id=\"nav\" href=\"nav.xhtml\" properties=\"nav\" media-type=\"application/xhtml+xml\"/>");
            } else {
                put(zip, "OEBPS/toc.ncx", "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\"><navMap>" + links + "</navMap></ncx>");
                manifest.append("<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>");
            }
            // The package document can only be written once the loop has filled the manifest and
            // spine; closing the stream in try-with-resources finishes the archive.
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\">"
                    + "<manifest>" + manifest + "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
        }
        return file;
    }

    /**
     * Writes one archive entry whose contents are the text encoded as UTF-8.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    @Test
    public void anImportedEpubOpensAtItsFirstChapterWithItsCatalogue() throws Exception {
        // The contents list only c1 and c2, and the cover body holds nothing but an image, so the
        // catalogue is expected to show 2 chapters.
        writeEpub("books/山海行记.epub", true, new String[][]{{"c1.xhtml", "第一章 启程"}, {"c2.xhtml", "第二章 山路"}},
                new String[]{"cover.xhtml", "<div><img src=\"cover.jpg\" alt=\"\"/></div>"},
                new String[]{"c1.xhtml", "<h1 id=\"top\">第一章 启程</h1><p>\u3000\u3000天刚亮，我们就&nbsp;出发了。</p>"},
                new String[]{"c2.xhtml", "<h1>第二章 山路</h1><p>\u3000\u3000山路越走越窄。</p>"});

        // shelf -> import -> check the file -> add it to the shelf
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The shelf's import button starts the upload screen, which lists the files it finds in
        // storage.
        main.findViewById(R.id.shelf_import).performClick();
        final Activity upload = Screens.next(main);
        final ListView files = upload.findViewById(R.id.listView_index);
        // The file list fills in asynchronously, so its rows are rebuilt with populateItems on
        // every poll until the EPUB's name appears.
        waitFor("the scanned file", () -> {
            shadowOf(files).populateItems();
            return ShelfTestKit.textsOf(files).contains("山海行记.epub");
        });
        // Only rows that have views can be clicked; the adapter position is the first visible
        // position plus the child index.
        for (int i = 0; i < files.getChildCount(); i++) {
            if (ShelfTestKit.textsOf(files.getChildAt(i)).contains("山海行记.epub")) {
                files.performItemClick(files.getChildAt(i), files.getFirstVisiblePosition() + i, 0);
            }
        }
        upload.findViewById(R.id.upload_import).performClick();
        upload.finish();

        // the book's tile on the shelf opens the reader at the first chapter with text
        final Main2Activity shelf = Robolectric.buildActivity(Main2Activity.class).setup().get();
        waitFor("the book on the shelf", () -> ShelfTestKit.tileOf(shelf.getWindow().getDecorView(), "山海行记") != null);
        ShelfTestKit.tileOf(shelf.getWindow().getDecorView(), "山海行记").coverView.performClick();
        ReaderActivity reader = (ReaderActivity) Screens.next(shelf);
        final View readerView = reader.findViewById(R.id.readerView);
        waitFor("the first chapter", () -> page(readerView).length() > 0);
        assertTrue(page(readerView), page(readerView).startsWith("第一章 启程"));
        // The &nbsp; in the body is expected as a plain space, while the leading full-width indent
        // is kept.
        assertTrue(page(readerView), page(readerView).contains("\u3000\u3000天刚亮，我们就 出发了。"));

        // the catalogue: the spine's chapters with text, titled by the nav
        tap(readerView, 0.5f);
        // The middle tap above showed the menu, whose catalogue entry is clicked here.
        reader.findViewById(R.id.textView_catalog).performClick();
        ShadowActivity.IntentForResult request = shadowOf(reader).getNextStartedActivityForResult();
        assertNotNull(request);
        Activity catalog = Robolectric.buildActivity(ReaderCatalogActivity.class, request.intent).setup().get();
        final ListView list = catalog.findViewById(R.id.listView_catalog);
        // Exactly two rows: the cover is in the spine but is not listed as a chapter.
        waitFor("the chapters", () -> list.getChildCount() == 2);
        List<String> texts = Screens.texts(catalog);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("共2章", "第一章 启程", "第二章 山路")));

        // the second chapter is picked and read
        list.getChildAt(1).performClick();
        // Robolectric does not deliver activity results by itself, so the catalogue's result
        // intent is handed to the reader by hand.
        shadowOf(reader).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(catalog).getResultIntent());
        waitFor("the second chapter", () -> page(readerView).startsWith("第二章 山路"));
        assertTrue(page(readerView).contains("山路越走越窄。"));
    }

    @Test
    public void chaptersMissingFromTheContentsAreTitledByTheirHeadingElseTheirFirstLine() throws Exception {
        // Only a.xhtml is named in this NCX, so b and c have to take their titles from their own
        // contents.
        File epub = writeEpub("books/无目录.epub", false, new String[][]{{"a.xhtml", "序"}},
                new String[]{"a.xhtml", "<p>开篇的话。</p>"},
                new String[]{"b.xhtml", "<section><h2>  第一回\n 出山 </h2><p>正文一。</p></section>"},
                new String[]{"c.xhtml", "<p>这一章没有标题，第一行就是它的名字，只取前二十个字吧。</p><p>第二行。</p>"});
        String path = epub.getAbsolutePath();
        List<EpubFile.Chapter> chapters = EpubFile.chapters(path);
        assertEquals(3, chapters.size());
        assertEquals("序", chapters.get(0).title);
        // The heading "  第一回\n 出山 " is trimmed, and its inner newline and spaces collapse to one
        // space.
        assertEquals("第一回 出山", chapters.get(1).title);
        // With no heading, the first line is cut to its first 20 characters, punctuation included.
        assertEquals("这一章没有标题，第一行就是它的名字，只取", chapters.get(2).title);
        // the first chapter is the book's own path, as a local book opens at it
        assertEquals(path, chapters.get(0).id);
        // Because the first chapter's id is the book path, passing the path twice reads the first
        // chapter.
        assertEquals("开篇的话。", EpubFile.chapterText(path, path));
        // Paragraphs come back joined by a single newline, and the full first line is kept in the
        // text even though the title cuts it.
        assertEquals("这一章没有标题，第一行就是它的名字，只取前二十个字吧。\n第二行。", EpubFile.chapterText(path, chapters.get(2).id));

        // a file that is no EPUB has no chapters and no text
        File broken = ShelfTestKit.writeTxt("books/坏的.epub", "PK not a zip");
        // A text file named .epub that is not a valid archive yields an empty chapter list and a
        // null chapter text, not an exception.
        assertTrue(EpubFile.chapters(broken.getAbsolutePath()).isEmpty());
        assertEquals(null, EpubFile.chapterText(broken.getAbsolutePath(), broken.getAbsolutePath()));
    }
}
