/*
 * Adapts a remote RemoteIntProvider to the local j_2 interface. a(id) returns the remote value for
 * id, or 0 when the call throws RemoteException.
 */
package downloader.bridge;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.downloader.j_2;

import ipc.RemoteIntProvider;

final class RemoteIntAdapter implements j_2 {
    final RemoteIntProvider provider;

    RemoteIntAdapter(RemoteIntProvider provider) {
        this.provider = provider;
    }

    @Override
    public int a(long id) {
        try {
            return provider.getValue(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
