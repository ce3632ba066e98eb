/*
 * Keeps at most one event listener per string key and dispatches typed events either to one key or
 * to every registered listener. A single shared instance is reached through getInstance. Every
 * add, notify and remove step synchronizes on one lock object, so listener callbacks run while
 * that lock is held.
 */
package com.huawei.walletapi.logic.event;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EventDispatchManager {

    /**
     * The shared instance is created when this holder class is first loaded, which happens on the
     * first getInstance call.
     */
    static class EventDispatchInstance {
        static EventDispatchManager instance = new EventDispatchManager();

        private EventDispatchInstance() {
        }
    }

    private Map mEventsMap = new ConcurrentHashMap();
    private byte[] lock = new byte[0];

    EventDispatchManager() {
    }

    private void check(String permission) {
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            security.checkSecurityAccess(permission);
        }
    }

    public static EventDispatchManager getInstance() {
        return EventDispatchInstance.instance;
    }

    public void addEventListener(String key, IEventListener eventListener) {
        synchronized (this.lock) {
            // Registering under a key that is already present replaces the earlier listener.
            this.mEventsMap.put(key, eventListener);
        }
    }

    public void notifyAllEventListener(IEventType eventType, Object object) {
        synchronized (this.lock) {
            // Listeners are called in the map's own iteration order, which need not match
            // registration order.
            for (Map.Entry entry : (Set<Map.Entry>) this.mEventsMap.entrySet()) {
                ((IEventListener) entry.getValue()).onEventCallBack(eventType, object);
            }
        }
    }

    public void notifyEventiListener(String key, IEventType eventType, Object object) {
        synchronized (this.lock) {
            IEventListener eventListener = (IEventListener) this.mEventsMap.get(key);
            if (eventListener != null) {
                eventListener.onEventCallBack(eventType, object);
            }
        }
    }

    public void removeAllEventListener() {
        synchronized (this.lock) {
            this.mEventsMap.clear();
        }
    }

    public void removeEventListener(String key) {
        // When a security manager is installed and denies this check, it throws before the
        // listener is removed.
        check("removeKeyPermission");
        synchronized (this.lock) {
            this.mEventsMap.remove(key);
        }
    }
}
