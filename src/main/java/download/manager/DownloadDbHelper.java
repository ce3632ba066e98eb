package download.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormedex.AppContext2;

/**
 * The download centre's database: one row per download in the table tasksmanger.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    private static final String NAME = "download_tasks.db";
    private static final int VERSION = 1;

    /**
     * Before the ad SDK is set up its context is null; the application's then serves.
     */
    public DownloadDbHelper(Context context) {
        super(context != null ? context : AppContext2.getAppContext(), NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tasksmanger (id INTEGER PRIMARY KEY, name VARCHAR, url VARCHAR, path VARCHAR, iconUrl VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
