package com.tormedex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.tormedex.lib.utils.ALog;

import java.io.InputStream;

import switches.HttpSwitch;

/**
 * Glide module that sets the log level and disk cache, and adds the stream loaders below.
 */
public final class DzGlideModule extends ap.a_2 {

    public static class DiskCacheFactory implements ae.a_2.a_3 {

        /**
         * 100 * 1024 * 1024 = 104,857,600 bytes, so the disk cache is capped at 100 MiB.
         */
        private int diskCacheSize = 100 * 1024 * 1024;

        /**
         * Private, so only this module creates instances.
         */
        private DiskCacheFactory() {

        }

        @Override
        @Nullable
        public ae.a_2 a() {
            return ae.e_2
                    .a(AppContext2.getAppContext(),
                            diskCacheSize);
        }
    }

    @Override
    public void a(@NonNull Context context, @NonNull GlideBuilder builder) {
        if (builder != null) {
            // 6 matches android.util.Log.ERROR, so only error-level messages are logged.
            builder.setLogLevel(6);

            builder.a(new ae.a_2.a_3() {
                @Override
                @Nullable
                public ae.a_2 a() {
                    // A new factory is created on each call, so every cache it returns uses the
                    // 100 MiB size.
                    return new DiskCacheFactory().a();
                }
            });
        }

    }

    @Override
    public void a(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        if (registry != null) {

            ALog.log("switch DzGlideModule registerComponents");

            // This loader is registered only when the OkHttp switch is on. The String loader below
            // is registered either way.
            if (HttpSwitch.isOkHttpEnabled()) {
                ALog.log("switch DzGlideModule registerComponents registry.replace OkHttpUrlLoader");

                registry.c(ah.g_2.class, InputStream.class, new bw.e_2.a_2());
            }
            registry.b(String.class, InputStream.class, new ChannelConfig.StreamLoaderFactory());
        }
    }

    @Override
    public boolean c() {
        return false;
    }

}
