/*
 * A generic one-method callback; T fixes the type of result each implementer receives.
 */
package app.module.common.callback;

/** Answers a call with its result. */
public interface Callback<T> {

    void onResult(T result);
}
