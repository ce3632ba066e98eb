/*
 * Callback contract that hands a single string result to its implementer.
 */
package ad.callback;

public interface StringCallback {
    void onResult(String type);
}
