package com.tormedex.reader.disposable;

import android.text.TextUtils;
import android.util.Xml;

import com.tormedex.lib.utils.ALog;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A local EPUB book: its chapters are the spine's XHTML files in reading order (those with no
 * text, such as a cover picture, are left out), titled by the table of contents (EPUB 3 nav, else
 * the NCX), else by the file's first heading, else by its first line. A chapter's text is its
 * XHTML with one paragraph a line, as a TXT chapter is read.
 * <p>
 * Chapter ids: the book's first chapter has the file path as its id (the id a local book opens
 * at), every other one the path, '#' and the file's name inside the book.
 */
public class EpubFile {

    /** Elements that start a new line of text. */
    private static final Set<String> BLOCKS = new HashSet<>(Arrays.asList("p", "div", "br", "li", "tr", "h1", "h2", "h3",
            "h4", "h5", "h6", "blockquote", "section", "article", "pre", "dt", "dd", "hr", "table", "ul", "ol", "figure"));

    /** Elements whose text is not part of the page. */
    private static final Set<String> SKIPPED = new HashSet<>(Arrays.asList("head", "script", "style"));

    /** The XHTML entities books use most, by name and text. */
    private static final String[] ENTITIES = {"nbsp", "\u00a0", "ensp", " ", "emsp", "\u3000", "mdash", "\u2014",
            "ndash", "\u2013", "hellip", "\u2026", "ldquo", "\u201c", "rdquo", "\u201d", "lsquo", "\u2018", "rsquo", "\u2019",
            "middot", "\u00b7", "copy", "\u00a9"};

    public static class Chapter {
        public String id;
        public String title;
    }

    public static boolean isEpub(String path) {
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".epub");
    }

    /**
     * The book's chapters, or an empty list when the file is no readable EPUB.
     */
    public static List<Chapter> chapters(String path) {
        List<Chapter> chapters = new ArrayList<>();
        try {
            ZipFile zip = new ZipFile(path);
            try {
                List<String> spine = new ArrayList<>();
                Map<String, String> titles = readPackage(zip, spine);
                for (String entry : spine) {
                    String[] heading = new String[1];
                    String text = readChapter(zip, entry, heading);
                    if (TextUtils.isEmpty(text)) {
                        continue;
                    }
                    Chapter chapter = new Chapter();
                    chapter.id = chapters.isEmpty() ? path : path + "#" + entry;
                    chapter.title = titles.get(entry);
                    if (TextUtils.isEmpty(chapter.title)) {
                        chapter.title = heading[0];
                    }
                    if (TextUtils.isEmpty(chapter.title)) {
                        String first = text.split("\n", 2)[0].trim();
                        chapter.title = first.length() > 20 ? first.substring(0, 20) : first;
                    }
                    chapters.add(chapter);
                }
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
            chapters.clear();
        }
        return chapters;
    }

    /**
     * The text of the chapter with this id, or null when the book or the chapter can't be read.
     */
    public static String chapterText(String path, String chapterId) {
        String prefix = path + "#";
        String entry = chapterId != null && chapterId.startsWith(prefix) ? chapterId.substring(prefix.length()) : null;
        try {
            ZipFile zip = new ZipFile(path);
            try {
                if (entry != null) {
                    return readChapter(zip, entry, new String[1]);
                }
                // the first chapter: the first spine file with text
                List<String> spine = new ArrayList<>();
                readPackage(zip, spine);
                for (String item : spine) {
                    String text = readChapter(zip, item, new String[1]);
                    if (!TextUtils.isEmpty(text)) {
                        return text;
                    }
                }
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return null;
    }

    // ------------------------------------------------------------------ package and contents

    /**
     * Reads the package document (named by META-INF/container.xml): fills the spine's files in
     * order and returns the table of contents' titles by file.
     */
    private static Map<String, String> readPackage(ZipFile zip, List<String> spine) throws Exception {
        String opf = null;
        XmlPullParser parser = open(zip, "META-INF/container.xml");
        while (opf == null && parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "rootfile".equals(name(parser))) {
                opf = parser.getAttributeValue(null, "full-path");
            }
        }
        if (opf == null) {
            throw new IllegalArgumentException("no package document");
        }
        Map<String, String> hrefs = new HashMap<>();
        Map<String, String> types = new HashMap<>();
        List<String> idrefs = new ArrayList<>();
        String nav = null;
        String ncxId = null;
        parser = open(zip, opf);
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = name(parser);
            if ("item".equals(tag)) {
                String id = parser.getAttributeValue(null, "id");
                String href = resolve(opf, parser.getAttributeValue(null, "href"));
                hrefs.put(id, href);
                types.put(id, parser.getAttributeValue(null, "media-type"));
                String properties = parser.getAttributeValue(null, "properties");
                if (properties != null && Arrays.asList(properties.split("\\s+")).contains("nav")) {
                    nav = href;
                }
            } else if ("spine".equals(tag)) {
                ncxId = parser.getAttributeValue(null, "toc");
            } else if ("itemref".equals(tag)) {
                idrefs.add(parser.getAttributeValue(null, "idref"));
            }
        }
        for (String idref : idrefs) {
            String href = hrefs.get(idref);
            String type = types.get(idref);
            if (href != null && (type == null || type.contains("html"))) {
                spine.add(href);
            }
        }
        Map<String, String> titles = new HashMap<>();
        try {
            if (nav != null) {
                readNav(zip, nav, titles);
            } else if (ncxId != null && hrefs.get(ncxId) != null) {
                readNcx(zip, hrefs.get(ncxId), titles);
            }
        } catch (Exception e) {
            // no titles from a broken table of contents: the headings stand in
            ALog.printStackTrace(e);
            titles.clear();
        }
        return titles;
    }

    /** EPUB 3: the links of the nav of type toc (or of an untyped nav). */
    private static void readNav(ZipFile zip, String entry, Map<String, String> titles) throws Exception {
        XmlPullParser parser = open(zip, entry);
        int navDepth = 0;
        String href = null;
        StringBuilder label = new StringBuilder();
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            int event = parser.getEventType();
            String tag = event == XmlPullParser.START_TAG || event == XmlPullParser.END_TAG ? name(parser) : "";
            if (event == XmlPullParser.START_TAG && "nav".equals(tag)) {
                String type = parser.getAttributeValue(null, "epub:type");
                if (navDepth > 0 || type == null || Arrays.asList(type.split("\\s+")).contains("toc")) {
                    navDepth++;
                }
            } else if (event == XmlPullParser.END_TAG && "nav".equals(tag) && navDepth > 0) {
                navDepth--;
            } else if (navDepth > 0 && event == XmlPullParser.START_TAG && "a".equals(tag)) {
                href = parser.getAttributeValue(null, "href");
                label.setLength(0);
            } else if (href != null && event == XmlPullParser.TEXT) {
                label.append(parser.getText());
            } else if (href != null && event == XmlPullParser.END_TAG && "a".equals(tag)) {
                putTitle(titles, resolve(entry, href), label.toString());
                href = null;
            }
        }
    }

    /** EPUB 2: each navPoint's label and content file. */
    private static void readNcx(ZipFile zip, String entry, Map<String, String> titles) throws Exception {
        XmlPullParser parser = open(zip, entry);
        String label = null;
        boolean inLabel = false;
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            int event = parser.getEventType();
            if (event == XmlPullParser.START_TAG && "text".equals(name(parser))) {
                inLabel = true;
                label = "";
            } else if (event == XmlPullParser.END_TAG && "text".equals(name(parser))) {
                inLabel = false;
            } else if (inLabel && event == XmlPullParser.TEXT) {
                label += parser.getText();
            } else if (event == XmlPullParser.START_TAG && "content".equals(name(parser)) && label != null) {
                putTitle(titles, resolve(entry, parser.getAttributeValue(null, "src")), label);
                label = null;
            }
        }
    }

    /** A file's first entry in the contents names it (later ones point into it). */
    private static void putTitle(Map<String, String> titles, String entry, String label) {
        String title = collapse(label).trim();
        if (entry != null && !title.isEmpty() && !titles.containsKey(entry)) {
            titles.put(entry, title);
        }
    }

    // ------------------------------------------------------------------ chapter text

    /**
     * The XHTML file's text, one paragraph a line; its first heading goes into heading[0].
     */
    private static String readChapter(ZipFile zip, String entry, String[] heading) throws Exception {
        XmlPullParser parser = open(zip, entry);
        StringBuilder text = new StringBuilder();
        StringBuilder line = new StringBuilder();
        StringBuilder headingText = null;
        int skipped = 0;
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            int event = parser.getEventType();
            if (event == XmlPullParser.START_TAG || event == XmlPullParser.END_TAG) {
                String tag = name(parser);
                if (SKIPPED.contains(tag)) {
                    skipped += event == XmlPullParser.START_TAG ? 1 : -1;
                } else if (BLOCKS.contains(tag)) {
                    endLine(text, line);
                }
                if (heading[0] == null && tag.length() == 2 && tag.charAt(0) == 'h' && Character.isDigit(tag.charAt(1))) {
                    if (event == XmlPullParser.START_TAG) {
                        headingText = new StringBuilder();
                    } else if (headingText != null) {
                        String title = collapse(headingText.toString()).trim();
                        heading[0] = title.isEmpty() ? null : title;
                        headingText = null;
                    }
                }
            } else if (skipped == 0 && (event == XmlPullParser.TEXT || event == XmlPullParser.ENTITY_REF)) {
                String part = parser.getText();
                if (part != null) {
                    line.append(part);
                    if (headingText != null) {
                        headingText.append(part);
                    }
                }
            }
        }
        endLine(text, line);
        return text.toString();
    }

    private static void endLine(StringBuilder text, StringBuilder line) {
        String paragraph = collapse(line.toString()).trim();
        line.setLength(0);
        if (!paragraph.isEmpty()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(paragraph);
        }
    }

    /** Runs of XML white space made one space (the ideographic space of an indent stays). */
    private static String collapse(String s) {
        return s.replaceAll("[ \\t\\r\\n]+", " ").replace('\u00a0', ' ');
    }

    // ------------------------------------------------------------------ files

    private static XmlPullParser open(ZipFile zip, String entry) throws Exception {
        ZipEntry zipEntry = zip.getEntry(entry);
        if (zipEntry == null) {
            throw new IllegalArgumentException("no " + entry);
        }
        InputStream in = zip.getInputStream(zipEntry);
        XmlPullParser parser = Xml.newPullParser();
        // prefixed names as written (opf:item, epub:type); name() drops the prefix of elements
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // the DOCTYPE is skipped; the entities below stand for the DTD's
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false);
        try {
            // an entity that no DTD is read for is kept as written, not an error
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        parser.setInput(in, null);
        for (int i = 0; i < ENTITIES.length; i += 2) {
            parser.defineEntityReplacementText(ENTITIES[i], ENTITIES[i + 1]);
        }
        return parser;
    }

    /** The element's name without its namespace prefix, lower case. */
    private static String name(XmlPullParser parser) {
        String name = parser.getName();
        int colon = name.indexOf(':');
        return (colon < 0 ? name : name.substring(colon + 1)).toLowerCase(Locale.ROOT);
    }

    /** The zip entry an href in the file `base` points to (no fragment, '..' resolved). */
    private static String resolve(String base, String href) {
        if (href == null) {
            return null;
        }
        int hash = href.indexOf('#');
        if (hash >= 0) {
            href = href.substring(0, hash);
        }
        try {
            href = URLDecoder.decode(href.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            // kept as written
        }
        List<String> parts = new ArrayList<>();
        int slash = base.lastIndexOf('/');
        if (slash >= 0) {
            parts.addAll(Arrays.asList(base.substring(0, slash).split("/")));
        }
        for (String part : href.split("/")) {
            if ("..".equals(part)) {
                if (!parts.isEmpty()) {
                    parts.remove(parts.size() - 1);
                }
            } else if (!part.isEmpty() && !".".equals(part)) {
                parts.add(part);
            }
        }
        return TextUtils.join("/", parts);
    }
}
