/*
 * Adapts a remote CatalogDao to the local JsonHolder, with JSON crossing as text. putJson
 * serializes with toString and skips null. getJson returns the remote string, or an empty string
 * after a RemoteException.
 */
package downloader.bridge;

import android.os.RemoteException;

import ipc.CatalogDao;
import ipc.JsonHolder;

import org.json.JSONObject;

final class RemoteJsonAdapter implements JsonHolder {
    final CatalogDao holder;

    RemoteJsonAdapter(CatalogDao holder) {
        this.holder = holder;
    }

    @Override
    public String getJson() {
        try {
            return holder.getJson();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void putJson(JSONObject json) {
        if (json != null) {
            try {
                holder.putJson(json.toString());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
