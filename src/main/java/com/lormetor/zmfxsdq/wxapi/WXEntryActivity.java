/*
 * Activity that only supplies its tag name and otherwise relies entirely on BaseWXEntryActivity
 * for its behavior.
 */
package com.lormetor.zmfxsdq.wxapi;

import android.os.Bundle;

import com.tormedex.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
    @Override
    public String getTagName() {
        return "WXEntryActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
