/*
 * Extends ListBaseView with a single extra refreshData callback.
 */
package app.view;

public interface RefreshView extends ListBaseView {

    /**
     * 刷新数据
     */
    void refreshData(); //刷新数据
}
