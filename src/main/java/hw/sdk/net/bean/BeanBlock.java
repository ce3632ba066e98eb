package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * A block of a long catalog (one entry of the chapter-block picker).
 */
public class BeanBlock extends HwPublicBean<BeanBlock> {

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
