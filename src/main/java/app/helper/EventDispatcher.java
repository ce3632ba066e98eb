package app.helper;

import com.tormedex.bean.Event;
import com.tormedex.lib.event.EventBusUtils;

/**
 * Hands named app events (search results, ...) to whoever listens on the event bus.
 */
public final class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Event event) {
        EventBusUtils.sendMessage(event);
    }
}
