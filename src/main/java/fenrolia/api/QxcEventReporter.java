/*
 * Wraps event reporting in a lazily built singleton and turns any exception from the request into
 * a null result instead of passing it on.
 */
package fenrolia.api;

import org.json.JSONObject;

public class QxcEventReporter {
    private static volatile QxcEventReporter instance;

    private QxcEventReporter() {
    }

    public static QxcEventReporter getInstance() {
        if (instance == null) {
            synchronized (QxcEventReporter.class) {
                if (instance == null) {
                    instance = new QxcEventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * @param event  日志类型
     * @param action 行为
     * @param code   代码
     */
    public JSONObject reportEvent(String event, String action, String code) throws Exception {
        // Stays null when the call throws, and is also null when the server sends no body, so
        // callers must handle null.
        JSONObject eventJson = null;
        try {
            eventJson = QxcApiManager.getInstance().reportEvent(event, action, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventJson;
    }
}
