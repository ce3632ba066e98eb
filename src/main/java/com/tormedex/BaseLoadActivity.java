package com.tormedex;

/**
 * The screens that extend BaseLoadActivity use nothing beyond BaseActivity.
 */
public abstract class BaseLoadActivity extends BaseActivity {
}
