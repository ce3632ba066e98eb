/*
 * Forwards local task events to a remote RemoteEventCallback, as installed by fromRemoteTask.
 * Events with a null info are dropped before any Binder call, and a RemoteException is printed and
 * ignored, so the sender never learns of delivery failures.
 */
package downloader.bridge;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.d.a_2;
import com.ss.android.socialbase.downloader.f.c_2;

import ipc.EventCallback;
import ipc.RemoteEventCallback;

final class RemoteEventAdapter implements EventCallback {
    final RemoteEventCallback callback;

    RemoteEventAdapter(RemoteEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(c_2 info, a_2 task, int code) {
        if (info != null) {
            try {
                callback.onEvent(info, task, code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
