package com.tormedex.view.PageView;

/**
 * State of the load-more row at the end of a paged list.
 */
public enum PageState {
    Loadable, Loading, Failed, NoMore
}
