/*
 * Serializable callback whose callBack ignores its map unless a subclass overrides it.
 */
package com.xg.sdk.ad.listener;

import java.io.Serializable;
import java.util.HashMap;

public class DexListener implements Serializable {

    public void callBack(HashMap<String, Object> data) {
    }

}
