/*
 * Adapts a remote VipReporter to the local s_2 interface. a(code, common) returns the remote
 * report value, or 0 if the call throws RemoteException.
 */
package downloader.bridge;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.downloader.s_2;

import ipc.VipReporter;

final class RemoteLongAdapter implements s_2 {
    final VipReporter reporter;

    RemoteLongAdapter(VipReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public long a(int code, int common) {
        try {
            return reporter.report(code, common);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
