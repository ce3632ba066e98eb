/*
 * Listener pair called when a Selectable gains or loses selection.
 */
package app.view2;

import model.Selectable;

public interface SelectionListener {
    void onSelected(Selectable selectable);
    void onDeselected(Selectable selectable);
}
