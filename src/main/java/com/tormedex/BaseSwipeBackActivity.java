package com.tormedex;

/**
 * The screens that extend BaseSwipeBackActivity use nothing beyond BaseActivity.
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {
}
