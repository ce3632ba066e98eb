package com.tormedex;

/**
 * The screens that extend BaseLoadingActivity use nothing beyond BaseActivity.
 */
public abstract class BaseLoadingActivity extends BaseActivity {
}
