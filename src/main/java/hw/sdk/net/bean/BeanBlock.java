package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * A block of a long catalog (one entry of the chapter-block picker).
 */
public class BeanBlock extends HwPublicBean<BeanBlock> {

    /**
     * The block's first and last chapter, counted from 1.
     */
    public int startIndex;
    public int endIndex;

    /**
     * Reads the item object itself (no envelope). Null input returns null.
     */
    @Override
    public BeanBlock parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return this;
    }
}
