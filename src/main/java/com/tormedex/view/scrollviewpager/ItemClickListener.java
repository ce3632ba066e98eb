/*
 * Callback a shelf-top card uses to report its bound item when tapped.
 */
package com.tormedex.view.scrollviewpager;

public interface ItemClickListener {
    void onItemClick(Object item);
}
