package com.tormedex.view.reader;

/**
 * A reader menu panel that shows the saved settings again when it opens.
 */
public interface MenuAnimListener {

    void updateState();
}
