package com.tormedex.bean;

import java.io.Serializable;

/**
 * A row of the local-file import list: a folder, a TXT/EPUB file, or a group title.
 */
public class LocalBookItem implements Serializable {
    //0 文件夹 1 EPUB 2 TXT
    public int fileType;
    public String fileName;
    public String filePath;
    public long fileSize;
    //文件夹内容描述
    public String folderInfo;
    //分组标题行
    public boolean isTitle;
    public String groupName;
    public String groupTitle;
    //排序方式，2 时标题行显示 groupTitle
    public int sortType;
    //已导入书架
    public boolean isImported;
    public boolean isChecked;

    public boolean isFileItem() {
        return !isTitle && fileType != 0;
    }

    public boolean isSelectable() {
        return isFileItem() && !isImported;
    }

    /**
     * 1 EPUB, 2 TXT; any other type has no name.
     */
    public static String typeName(int fileType) {
        switch (fileType) {
            case 1:
                return "EPUB";
            case 2:
                return "TXT";
            default:
                return "";
        }
    }

    /**
     * The form label of a shelf book by its format, as typeName gives it.
     */
    public static String getBookForm(int format) {
        return typeName(format);
    }
}
