package com.iss.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iss.bean.BaseBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's one SQLite database. A bean class is a table of the same simple name with an
 * autoincrement _id and one column per @TableColumn field. Tables are created, and missing
 * columns added, the first time a class is used, so no version upgrade is needed when a bean
 * gains a column. Values always go to SQLite as bound arguments.
 */
public class IssDbFactory {

    private static final String DB_NAME = "iss.db";
    private static final int DB_VERSION = 1;

    private static volatile IssDbFactory instance;

    private SQLiteOpenHelper helper;
    private Context appContext;
    private final Set<String> readyTables = ConcurrentHashMap.newKeySet();

    private IssDbFactory() {
    }

    public static IssDbFactory getInstance() {
        if (instance == null) {
            synchronized (IssDbFactory.class) {
                if (instance == null) {
                    instance = new IssDbFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the database with the application context on the first call (and again for another
     * Application); later calls only return the instance.
     */
    public static IssDbFactory init(Context context) {
        IssDbFactory factory = getInstance();
        synchronized (factory) {
            if (factory.helper == null || factory.appContext != context.getApplicationContext()) {
                factory.appContext = context.getApplicationContext();
                factory.readyTables.clear();
                factory.helper = new SQLiteOpenHelper(factory.appContext, DB_NAME, null, DB_VERSION) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        // Tables are created on first use.
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
        }
        return factory;
    }

    /**
     * Throws IllegalStateException before init(Context).
     */
    public SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("IssDbFactory.init(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    public static String getTableName(Class<?> beanClass) {
        return beanClass.getSimpleName();
    }

    /**
     * Creates the bean's table if it is missing, adds the columns it lacks and creates the
     * indexes.
     */
    public synchronized void updateTable(Class<?> beanClass) {
        SQLiteDatabase db = getDatabase();
        String table = getTableName(beanClass);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");

        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }

        for (Field field : beanClass.getFields()) {
            TableColumn column = field.getAnnotation(TableColumn.class);
            if (column == null) {
                continue;
            }
            String name = field.getName();
            if (!existing.contains(name)) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + name + " " + column.type().name());
            }
            if (column.isIndex()) {
                db.execSQL("CREATE INDEX IF NOT EXISTS idx_" + table + "_" + name + " ON " + table + " (" + name + ")");
            }
        }
        readyTables.add(table);
    }

    private SQLiteDatabase open(Class<?> beanClass) {
        SQLiteDatabase db = getDatabase();
        // A ready table takes no lock: a thread inside a transaction (BookCache.saveCatalogs) must
        // not wait for this lock while its holder waits for the connection that transaction holds.
        if (!readyTables.contains(getTableName(beanClass))) {
            synchronized (this) {
                if (!readyTables.contains(getTableName(beanClass))) {
                    updateTable(beanClass);
                }
            }
        }
        return db;
    }

    /**
     * Rows as beans. selection uses ? for each value in selectionArgs; orderBy and limit may be
     * null.
     */
    public <T extends BaseBean<T>> ArrayList<T> query(Class<T> beanClass, String selection, String[] selectionArgs,
                                                      String orderBy, String limit) {
        SQLiteDatabase db = open(beanClass);
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db.query(getTableName(beanClass), null, selection, selectionArgs, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                T bean = newBean(beanClass).cursorToBean(cursor);
                if (bean != null) {
                    list.add(bean);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The first matching row, or null.
     */
    public <T extends BaseBean<T>> T queryFirst(Class<T> beanClass, String selection, String[] selectionArgs, String orderBy) {
        ArrayList<T> list = query(beanClass, selection, selectionArgs, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public long count(Class<?> beanClass, String selection, String[] selectionArgs) {
        SQLiteDatabase db = open(beanClass);
        return DatabaseUtils.queryNumEntries(db, getTableName(beanClass), selection, selectionArgs);
    }

    /**
     * Returns the new row id, or -1 on failure.
     */
    public long insert(BaseBean<?> bean) {
        SQLiteDatabase db = open(bean.getClass());
        return db.insert(getTableName(bean.getClass()), null, bean.beanToValues());
    }

    /**
     * Writes the bean's values to the matching rows; columns it leaves out keep their values.
     */
    public int update(BaseBean<?> bean, String whereClause, String[] whereArgs) {
        return update(bean.getClass(), bean.beanToValues(), whereClause, whereArgs);
    }

    public int update(Class<?> beanClass, ContentValues values, String whereClause, String[] whereArgs) {
        if (values == null || values.size() == 0) {
            return 0;
        }
        SQLiteDatabase db = open(beanClass);
        return db.update(getTableName(beanClass), values, whereClause, whereArgs);
    }

    /**
     * A null whereClause deletes every row.
     */
    public int delete(Class<?> beanClass, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = open(beanClass);
        return db.delete(getTableName(beanClass), whereClause, whereArgs);
    }

    private static <T> T newBean(Class<T> beanClass) {
        try {
            return beanClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("No public no-argument constructor in " + beanClass.getName(), e);
        }
    }
}
