/*
 * Small working replacement for NewbieGuide's entry (com.app.hubert.guide, not served): starts a
 * guide's Builder for a fragment. Only the members the app calls.
 */
package com.app.hubert.guide;

import android.support.v4.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
