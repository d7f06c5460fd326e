/*
 * Lets JavaScript in the page call named native handlers and get answers back. A call arrives at
 * callHandler on a bridge thread and is posted to the main thread. There the handler is looked up
 * by name, and the JSON text is parsed and converted to the type registered for that name. The
 * handler then receives the value with a WVJBResponseCallback that carries the page's callback id.
 * The handler may answer at any later time through onResult, which posts a JavaScript call back
 * into the page.
 */
package tech.renlelor.hope.wvjb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.bridge.ResponseCallback;
import app.event.MessageEvent;
import app.listener.ActionListener;
import app.module.common.callback.Callback;

/**
 * A web view with a JavaScript bridge. The page calls a native handler through the interface
 * {@value #INTERFACE}: {@code WVJBInterface.callHandler(name, JSON.stringify(data), callbackId)}.
 * The handler gets the data as the type it was registered for and answers through its callback,
 * which calls {@code window.WVJBCallback(callbackId, result)} in the page.
 */
public class WVJBWebView extends WebView {

    /**
     * The page reaches this object as window.WVJBInterface.
     */
    public static final String INTERFACE = "WVJBInterface";

    public interface WVJBHandler<T> {

        void handler(T data, WVJBResponseCallback callback);
    }

    /** Told when the page goes back, so that the screen can bring the game to the front again. */
    public interface GameBackListener {

        void onGameBack();
    }

    /**
     * Keyed by the same names as types; registering a name again replaces both entries.
     */
    final Map<String, WVJBHandler<Object>> handlers = new HashMap<>();
    final Map<String, Class<?>> types = new HashMap<>();
    /**
     * Posts work to the main thread, where WebView calls and handlers run.
     */
    final Handler main = new Handler(Looper.getMainLooper());
    GameBackListener gameBack;

    public WVJBWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // From the page, only methods marked @JavascriptInterface can be called, and here that is
        // callHandler alone.
        addJavascriptInterface(this, INTERFACE);
    }

    public void registerHandler(String name, WVJBHandler<Object> handler) {
        // With Object.class, convert hands over the parsed JSON value as it is: a JSONObject,
        // JSONArray, String, Boolean or Number.
        registerHandler(name, Object.class, handler);
    }

    @SuppressWarnings("unchecked")
    public <T> void registerHandler(String name, Class<T> type, WVJBHandler<T> handler) {
        // Generics are erased at runtime, so the handler is stored as taking Object; convert is
        // what shapes the value it receives.
        handlers.put(name, (WVJBHandler<Object>) handler);
        types.put(name, type);
    }

    public void setGameBack(GameBackListener listener) {
        gameBack = listener;
    }

    @Override
    public void goBack() {
        // The listener runs after super.goBack, whether or not the page had any history to go back
        // to.
        super.goBack();
        if (gameBack != null) {
            gameBack.onGameBack();
        }
    }

    /** Called by the page's JavaScript, on a bridge thread: runs the handler on the main thread. */
    @JavascriptInterface
    public void callHandler(String name, String data, String callbackId) {
        // JavaScript interface methods run on a WebView background thread; posting keeps the map
        // lookups and the handlers on the main thread.
        main.post(() -> {
            WVJBHandler<Object> handler = handlers.get(name);
            if (handler == null) {
                Log.w("WVJB", "no handler for " + name);
                return;
            }
            Object value;
            try {
                // Null or empty data gives a null value. Example: data "2" parses to Integer 2; a
                // String handler receives "2" and an Integer handler receives 2.
                value = convert(data == null || data.isEmpty() ? null : new JSONTokener(data).nextValue(), types.get(name));
            } catch (JSONException | NumberFormatException e) {
                Log.w("WVJB", "bad data for " + name + ": " + data, e);
                return;
            }
            handler.handler(value, new WVJBResponseCallback(callbackId));
        });
    }

    /** The JSON value as the type a handler was registered for. */
    static Object convert(Object value, Class<?> type) throws JSONException {
        // JSON null and a missing value both reach the handler as null, whatever type it was
        // registered for.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == Integer.class) {
            // Numbers are truncated, so 2.9 becomes 2; a string such as "12" is parsed, and "abc"
            // throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        // Parses again a string that holds an object, such as the JSON string '{"a":1}'; a value
        // that is not an object throws JSONException.
        if (type == JSONObject.class && !(value instanceof JSONObject)) {
            return new JSONObject(value.toString());
        }
        // Any other registered type receives the parsed value unchanged.
        return value;
    }

    /** Answers one call of the page; it serves as each of the app's callback types. */
    public class WVJBResponseCallback implements ResponseCallback, ActionListener, Callback<Object>, MessageEvent {

        /**
         * The id the page passed in; it is sent back so that the page can match the answer to its
         * call.
         */
        public final String callbackId;

        WVJBResponseCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void onResult(Object data) {
            // Posted, so a handler may answer from any thread. A String becomes a quoted JS string
            // literal, and other values go through JSONObject.wrap, so true stays true and a Map
            // becomes an object. A null callbackId is sent as the string "null". The
            // window.WVJBCallback && guard does nothing if the page defines no callback.
            main.post(() -> evaluateJavascript("window.WVJBCallback && window.WVJBCallback("
                    + JSONObject.quote(String.valueOf(callbackId)) + ", "
                    + (data instanceof String ? JSONObject.quote((String) data) : JSONObject.wrap(data)) + ")", null));
        }

        @Override
        public void onLoginResult(int userId) {
            // Sends the user id to the page as a JSON number.
            onResult(userId);
        }

        @Override
        public void onRewardResult(boolean rewarded) {
            onResult(rewarded);
        }
    }
}
