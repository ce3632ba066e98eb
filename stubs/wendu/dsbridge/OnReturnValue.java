/*
 * Small working replacement for dsbridge's OnReturnValue (wendu.dsbridge, not served): the answer
 * of a page's JavaScript handler that native code called. Only the members the app calls.
 */
package wendu.dsbridge;

public interface OnReturnValue<T> {

    void onValue(T retValue);
}
