package com.iss.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * Base of the beans kept in the local database (com.iss.db.IssDbFactory) and passed as JSON.
 * Each bean maps its own fields: JSON both ways, a cursor row to the bean and the bean to
 * ContentValues.
 */
public abstract class BaseBean<T> {

    public abstract T parseJSON(JSONObject jobject);

    public abstract JSONObject toJSON();

    /**
     * Fills this bean from the cursor's current row, looking columns up by name.
     */
    public abstract T cursorToBean(Cursor cursor);

    public abstract ContentValues beanToValues();

    /**
     * A null value is left out, so an update written from a partly filled bean keeps the stored
     * value of that column.
     */
    protected void putContentValue(ContentValues cv, String key, String value) {
        if (value != null) {
            cv.put(key, value);
        }
    }

    protected void putContentValue(ContentValues cv, String key, long value) {
        cv.put(key, value);
    }
}
