package com.tormedex;

import ui.AbstractActivity;

/**
 * The class screens extend: the last link of the chain com.download.BaseActivity, AbsActivity,
 * RootActivity, AbstractActivity, so a screen can be returned under each of those names. All
 * members live in com.download.BaseActivity.
 */
public abstract class BaseActivity extends AbstractActivity {
}
