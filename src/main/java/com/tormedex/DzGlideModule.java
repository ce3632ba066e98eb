/*
 * Configures Glide for the app through an annotated app module: Glide reads its options in
 * applyOptions and adds loaders in registerComponents. applyOptions sets error-only logging and a
 * disk cache of 100 MiB, built by passing the application context to ae.e_2. registerComponents
 * can swap the network loader to OkHttp, depending on HttpSwitch, and registers
 * ChannelConfig.StreamLoaderFactory for String models read as InputStream.
 */
package com.tormedex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.tormedex.lib.utils.ALog;

import java.io.InputStream;

import switches.HttpSwitch;

public final class DzGlideModule extends AppGlideModule {

    public static class DiskCacheFactory implements DiskCache.Factory {

        /**
         * 100 * 1024 * 1024 = 104,857,600 bytes, the size handed to ae.e_2 along with the
         * application context.
         */
        private int diskCacheSize = 100 * 1024 * 1024;

        /**
         * The constructor is private, so outside code cannot create this factory; only the
         * enclosing module builds it, in applyOptions.
         */
        private DiskCacheFactory() {

        }

        @Override
        @Nullable
        public DiskCache build() {
            return ae.e_2
                    .a(AppContext2.getAppContext(),
                            diskCacheSize);
        }
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        if (builder != null) {
            // Glide takes android.util.Log priorities here, and 6 is Log.ERROR, so Glide logs only
            // errors.
            builder.setLogLevel(6);

            // Each time Glide calls build on this factory, it creates a fresh DiskCacheFactory and
            // returns that factory's cache.
            builder.setDiskCache(new DiskCache.Factory() {
                @Override
                @Nullable
                public DiskCache build() {
                    return new DiskCacheFactory().build();
                }
            });
        }

    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        if (registry != null) {

            ALog.log("switch DzGlideModule registerComponents");

            // With the switch on, URL loading for GlideUrl models goes through OkHttp instead of
            // Glide's default HttpURLConnection loader. With it off, the default loader stays in
            // place.
            if (HttpSwitch.isOkHttpEnabled()) {
                ALog.log("switch DzGlideModule registerComponents registry.replace OkHttpUrlLoader");

                registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
            }
            registry.b(String.class, InputStream.class, new ChannelConfig.StreamLoaderFactory());
        }
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from searching AndroidManifest metadata for older
        // GlideModule declarations, so this module alone supplies the configuration.
        return false;
    }

}
