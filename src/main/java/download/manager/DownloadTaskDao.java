/*
 * Stores download records in the tasksmanger SQLite table and turns rows back into DownloadInfo
 * objects. The manager calls insertTask when a URL is first seen, loadAllTasks to rebuild its
 * list, and deleteTask when a row is removed.
 */
package download.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;

import download.model.DownloadInfo;

import util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskDao {

    /**
     * Opened once in the constructor and kept for the object's life. AdSdkConfig must already hold
     * the application context when this object is built.
     */
    private final SQLiteDatabase database;

    public DownloadTaskDao() {
        database = new DownloadDbHelper(AdSdkConfig.getAppContext()).getWritableDatabase();
    }

    public void deleteTask(DownloadInfo info) {
        if (info != null) {
            // Deletes by the id derived from url and path. No matching row is not treated as an
            // error.
            String sql = "delete FROM tasksmanger where id=" + info.getId();
            AdLog.log("delete:" + sql);
            database.execSQL(sql);
        }
    }

    public List<DownloadInfo> loadAllTasks() {
        Cursor cursor = database.rawQuery("SELECT * FROM tasksmanger", null);
        List<DownloadInfo> infos = new ArrayList<>();
        try {
            // Walks from the last row back to the first, so the list is in reverse of the query's
            // row order. An empty table gives an empty list.
            if (cursor.moveToLast()) {
                do {
                    DownloadInfo info = new DownloadInfo();
                    info.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    info.setName(cursor.getString(cursor.getColumnIndex("name")));
                    info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    info.setPath(cursor.getString(cursor.getColumnIndex("path")));
                    info.setIconUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
                    infos.add(info);
                } while (cursor.moveToPrevious());
            }
        } finally {
            // The cursor is closed even if a column read throws.
            if (cursor != null)
                cursor.close();
        }
        return infos;
    }

    public DownloadInfo insertTask(String name, String iconUrl, String url, String path) {
        DownloadInfo info = null;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
            // Uses the same id formula as the manager's lookup, so the stored id matches what
            // findInfoById searches for.
            int id = FileUtils.generateId(url, path);
            info = new DownloadInfo();
            info.setId(id);
            info.setName(name);
            info.setUrl(url);
            info.setIconUrl(iconUrl);
            info.setPath(path);
            long ret = database.insert("tasksmanger", null, info.toContentValues());
            // insert returns -1 on failure. The caller then gets null and adds nothing to its
            // list.
            if (ret == -1) {
                info = null;
            }
        }
        return info;
    }
}
