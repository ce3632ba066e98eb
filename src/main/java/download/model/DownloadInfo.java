/*
 * Holds one download record. The id, name, URL, save path and icon URL are written through
 * toContentValues, whose keys match the columns the DAO reads back; extra lives only in memory and
 * is null after records are reloaded.
 */
package download.model;

import android.content.ContentValues;

public class DownloadInfo {
    private int id;
    private String name;
    private String url;
    private String path;
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String extra;
    public void setExtra(String extra){this.extra=extra;}
    public String getExtra(){return extra;}

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // The id is written explicitly rather than assigned by the database, because it is derived
        // from url and path.
        cv.put("id", id);
        cv.put("name", name);
        cv.put("url", url);
        cv.put("path", path);
        cv.put("iconUrl", iconUrl);
        return cv;
    }
}
