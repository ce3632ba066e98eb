/*
 * Keeps RxJava Disposables in a concurrent map keyed by string, so that at most one subscription
 * per key is held: storing under a key first disposes the one already there. put, add and
 * addDisposable behave the same. remove and disposeAndRemove behave the same, as do clear, release
 * and disposeAll.
 */
package disposable;

import com.tormedex.lib.utils.ALog;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DisposableManager {

    ConcurrentHashMap<String, Disposable> disposables = new ConcurrentHashMap<String, Disposable>();

    /**
     * 存入cache map，同key的旧任务先取消
     */
    public void put(String key, Disposable disposable) {
        // Disposing first means replacing a key never leaves the old task running untracked.
        disposeAndRemove(key);
        disposables.put(key, disposable);
    }

    public void add(String key, Disposable disposable) {
        put(key, disposable);
    }

    public void addDisposable(String key, Disposable disposable) {
        put(key, disposable);
    }

    public void remove(String key) {
        disposeAndRemove(key);
    }

    public void clear() {
        disposeAll();
    }

    public void release() {
        disposeAll();
    }

    public void disposeAll() {
        if (disposables.size() > 0) {
            for (Map.Entry<String, Disposable> entry : disposables.entrySet()) {
                Disposable disposable = entry.getValue();
                // A failing dispose is only logged, so the rest still get disposed and removed.
                try {
                    disposable.dispose();
                } catch (Throwable t) {
                    ALog.printStackTrace(t);
                }
                // The two-argument remove drops the entry only if it still maps to this
                // disposable, so a newer one put under the same key meanwhile is kept.
                disposables.remove(entry.getKey(), disposable);
            }
        }
    }

    /**
     * 取消指定key
     */
    public void disposeAndRemove(String key) {
        Disposable disposable;
        // Unknown keys are ignored.
        if (disposables.containsKey(key)) {
            disposable = disposables.get(key);
            try {
                disposable.dispose();
            } catch (Throwable t) {
                ALog.printStackTrace(t);
            }
            disposables.remove(key, disposable);
        }
    }


}
