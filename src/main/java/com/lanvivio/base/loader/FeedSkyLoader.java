/*
 * Binds the generic loader to the feed listener and feed parameter types; subclasses still supply
 * load and getTag.
 */
package com.lanvivio.base.loader;

import com.lanvivio.base.api.sky.SkyApi;
import com.lanvivio.base.listener.sky.FeedSkyListener;
import com.lanvivio.base.loadparam.FeedSkyLoadParam;

public abstract class FeedSkyLoader  extends SkyLoader<FeedSkyListener, FeedSkyLoadParam> {
    public FeedSkyLoader(SkyApi skyApi) {
        super(skyApi);
    }
}
