/*
 * Declares one callback that is handed a non-null Toast when it is ready.
 */
package app.toast;

import android.support.annotation.NonNull;
import android.widget.Toast;

public interface ToastCallback {
    void onToastReady(@NonNull Toast toast);
}
