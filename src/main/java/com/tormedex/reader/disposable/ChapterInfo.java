package com.tormedex.reader.disposable;

import com.tormedex.reader.model.AkDocInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter's text and its pages as laid out for the current view size and font.
 */
public class ChapterInfo {

    public final String chapterId;
    public final AkDocInfo docInfo;
    public final String text;
    public final List<PageInfo> pages = new ArrayList<>();

    public ChapterInfo(AkDocInfo docInfo, String text) {
        this.docInfo = docInfo;
        this.chapterId = docInfo.chapterId;
        this.text = text;
    }

    /**
     * Whether the page is this chapter's last one.
     */
    public boolean matchesPage(PageInfo page) {
        return page != null && !pages.isEmpty() && pages.get(pages.size() - 1) == page;
    }

    /**
     * The page that holds the position; past the end, the last page.
     */
    public int findPage(long position) {
        for (int i = 0; i < pages.size(); i++) {
            if (position <= pages.get(i).getEndPosition()) {
                return i;
            }
        }
        return Math.max(0, pages.size() - 1);
    }
}
