/*
 * Callback contract that reports only whether an operation succeeded or failed, carrying no data.
 */
package app.callback2;

public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
