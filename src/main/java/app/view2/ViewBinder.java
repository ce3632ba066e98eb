package app.view2;

import android.view.View;
import model.Selectable;

/**
 * Implementations write a Selectable's data into a View supplied by the caller.
 */
public interface ViewBinder {
    /**
     * Bind selectable data to given view.
     */
    void bind(View view, Selectable selectable);
}
