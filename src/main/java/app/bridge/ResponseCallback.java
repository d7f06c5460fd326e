/*
 * A single-method callback that hands any result object back to its caller.
 */
package app.bridge;

/** Answers a call from the page's JavaScript. */
public interface ResponseCallback {

    void onResult(Object data);
}
