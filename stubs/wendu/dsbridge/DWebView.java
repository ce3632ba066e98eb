/*
 * Small working replacement for dsbridge's DWebView (wendu.dsbridge, not served): a WebView whose
 * page and native code call each other.
 * - Page to native: the page calls window._dsbridge.call(method, argsJson), argsJson being
 *   {"data": argument, "_dscbstub": name of a global callback}; the method (method(Object,
 *   CompletionHandler) on an object given to addJavascriptObject) runs, and what it completes with
 *   goes to window[_dscbstub](value).
 * - Native to page: callHandler(name, args, handler) runs the page's window.dsBridgeHandlers[name]
 *   with the args; its result (JSON) goes to the OnReturnValue.
 * Only the members the app calls.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class DWebView extends WebView {

    private final Map<String, Object> javaScriptObjects = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** The object's methods (method(Object, CompletionHandler)) become callable from the page. */
    public void addJavascriptObject(Object object, String namespace) {
        javaScriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public void callHandler(String method, OnReturnValue handler) {
        callHandler(method, null, handler);
    }

    /** Runs the page's handler with the args; its JSON result goes to the OnReturnValue. */
    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg);
            }
        }
        String script = "(function(){var h=window.dsBridgeHandlers&&window.dsBridgeHandlers[" + JSONObject.quote(method)
                + "];return h?JSON.stringify(h.apply(null," + array + ")):null;})()";
        evaluate(script, new ValueCallback<String>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onReceiveValue(String value) {
                if (handler != null) {
                    handler.onValue((T) parse(value));
                }
            }
        });
    }

    /** Whether the page has a handler of that name. */
    public void hasJavascriptMethod(String method, final OnReturnValue<Boolean> handler) {
        evaluate("(function(){return !!(window.dsBridgeHandlers&&typeof window.dsBridgeHandlers[" + JSONObject.quote(method)
                + "]==='function');})()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (handler != null) {
                    handler.onValue("true".equals(value));
                }
            }
        });
    }

    private void evaluate(final String script, final ValueCallback<String> callback) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, callback);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    private static Object parse(String value) {
        if (value == null || "null".equals(value)) {
            return null;
        }
        try {
            Object parsed = new JSONTokener(value).nextValue();
            // evaluateJavascript hands back a JSON string of the JSON.stringify result
            return parsed instanceof String ? new JSONTokener((String) parsed).nextValue() : parsed;
        } catch (Exception e) {
            return value;
        }
    }

    /** What the page sees as window._dsbridge. */
    public final class Bridge {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            String name = methodName;
            int dot = methodName.lastIndexOf('.');
            if (dot > 0) {
                namespace = methodName.substring(0, dot);
                name = methodName.substring(dot + 1);
            }
            Object target = javaScriptObjects.get(namespace);
            JSONObject args;
            try {
                args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
            } catch (Exception e) {
                args = new JSONObject();
            }
            final String callback = args.optString("_dscbstub");
            Object data = args.opt("data");
            if (target == null) {
                return error("no object for " + methodName);
            }
            try {
                Method method = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
                method.invoke(target, data, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object value) {
                        if (!callback.isEmpty()) {
                            JSONArray wrapped = new JSONArray().put(value == null ? JSONObject.NULL : value);
                            evaluate("try{window[" + JSONObject.quote(callback) + "](" + wrapped + "[0]);}catch(e){}", null);
                        }
                    }
                });
                return "{\"code\":0}";
            } catch (NoSuchMethodException e) {
                return error("no method " + methodName);
            } catch (Exception e) {
                return error(String.valueOf(e));
            }
        }

        private String error(String message) {
            return "{\"code\":-1,\"data\":" + JSONObject.quote(message) + "}";
        }
    }
}
