package com.tormedex;

/**
 * The screens that extend BaseActivity2 use nothing beyond BaseActivity.
 */
public abstract class BaseActivity2 extends BaseActivity {
}
