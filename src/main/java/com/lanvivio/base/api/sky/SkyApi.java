package com.lanvivio.base.api.sky;

/**
 * Where a sky loader gets its ads from; the loaders only hold it.
 */
public interface SkyApi {
}
