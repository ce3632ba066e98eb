package com.tormedex;

/**
 * The screens that extend BaseAppActivity use nothing beyond BaseActivity.
 */
public abstract class BaseAppActivity extends BaseActivity {
}
