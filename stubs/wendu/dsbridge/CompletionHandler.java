/*
 * Small working replacement for dsbridge's CompletionHandler (wendu.dsbridge, not served): how a
 * native method called from the page hands its answer back to the page's callback. Only the
 * members the app calls.
 */
package wendu.dsbridge;

public interface CompletionHandler<T> {

    void complete(T retValue);
}
