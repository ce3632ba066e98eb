/*
 * Presents a remote RemoteCondition as a local Condition for tasks rebuilt by fromRemoteTask. If
 * the remote check throws RemoteException, the error is printed and the condition reads as false.
 */
package downloader.bridge;

import android.os.RemoteException;

import ipc.Condition;
import ipc.RemoteCondition;

final class RemoteBoolAdapter implements Condition {
    final RemoteCondition condition;

    RemoteBoolAdapter(RemoteCondition condition) {
        this.condition = condition;
    }

    @Override
    public boolean check() {
        try {
            return condition.check();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
