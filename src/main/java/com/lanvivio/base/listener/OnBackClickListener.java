package com.lanvivio.base.listener;

/**
 * Told when a web fragment's back button is pressed with no page to go back to.
 */
public interface OnBackClickListener {

    void onBackClick();
}
