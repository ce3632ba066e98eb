package storeview;

import android.content.Context;
import android.widget.TextView;

/**
 * A tag label of a store templet.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
    }
}
