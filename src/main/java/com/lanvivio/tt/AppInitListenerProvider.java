/*
 * Exists only to run code at app startup. Android creates declared content providers and calls
 * their onCreate before Application.onCreate, and this one uses that call to register TTApiImpl as
 * the implementation behind TTApi in ApiFactory. All five data methods return null or 0, so it
 * serves no data.
 */
package com.lanvivio.tt;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivio.base.api.sky.TTApi;
import com.lanvivio.base.util.ApiFactory;

import w3.TTApiImpl;

public class AppInitListenerProvider extends ContentProvider {

    public AppInitListenerProvider() {
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    /**
     * Registers the TTApi implementation when the application starts.
     */
    @Override
    public boolean onCreate() {
        ApiFactory.setApiImplClass(TTApi.class, TTApiImpl.class);
        // The registration above has already happened whatever this returns; the value only
        // reports whether the provider loaded.
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
