package hw.sdk.net.bean.shelf;

import java.io.Serializable;

/**
 * A shelf book sent with the shelf-update request. The request sends only their count.
 */
public class ShelfBookUpdateItem implements Serializable {
}
