/*
 * Single-method callback that delivers one boolean result.
 */
package app.ui;

public interface BooleanCallback {
    void onResult(boolean okay);
}
