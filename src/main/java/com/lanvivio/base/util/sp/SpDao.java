/*
 * Static key-value store over one private SharedPreferences file. init must run first; before it,
 * get returns the default and put and remove do nothing.
 */
package com.lanvivio.base.util.sp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store of SpData items: one SharedPreferences file, values kept with their own type
 * (int, long, float, boolean, text).
 */
public class SpDao {

    private static final String NAME = "dz_sdk_sp_data";

    private static SharedPreferences prefs;

    public static void init(Application application) {
        prefs = application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        // Reading the whole map returns a value of any stored type. The cast is unchecked, so a
        // default whose type differs from the stored value's fails only where the caller uses the
        // result.
        Object value = prefs == null ? null : prefs.getAll().get(key);
        return value == null ? defaultValue : (T) value;
    }

    public static void put(String key, Object value) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Double, short and any other type fall to the text branch. For example, 1.5d is stored as
        // "1.5" and is read back as a String.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but later reads through prefs see the change at
        // once.
        editor.apply();
    }

    public static void remove(String key) {
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }
}
