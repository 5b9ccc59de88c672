package app.mainthread;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.camera.core.d;
import androidx.camera.core.impl.e_2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs work on the main looper. Callers must already be on the main thread; calls from any other
 * thread are dropped and only logged.
 */
public final class MainThreadPoster {
    // region Static members

    public static MainThreadPoster instance;
    public static final Logger log = LoggerFactory.getLogger(MainThreadPoster.class);

    // endregion

    // region Members defined in declaration order

    public final Handler handler = new Handler(Looper.getMainLooper());

    // endregion

    // region Methods

    public final void postDelayed(Runnable runnable, long delayMillis) {
        // Only posts when called on the main looper's thread; otherwise the runnable is never run.
        if (Thread.currentThread() == handler.getLooper().getThread()) {
            handler.postDelayed(runnable, delayMillis);
        } else {
            log.error("INVALID THREAD!");
        }
    }

    /**
     *
     * @param delayMillis milliseconds delay for message execution
     * @return token of the posted message, or null when not called on the main thread
     */
    public final Object postWithToken(e_2 task, long delayMillis) {
        if (Thread.currentThread() == handler.getLooper().getThread()) {
            // Create unique object to identify this message
            Object token = new Object();

            // The delay counts in uptime, so deep sleep does not advance it. Example: uptime 10000
            // and delay 500 make the task due at 10500. The fresh token marks only this message in
            // the queue.
            handler.postAtTime(new d(this, task, token, delayMillis),
                    token, SystemClock.uptimeMillis() + delayMillis);
            return token;
        } else {
            log.error("INVALID THREAD!");
            // Callers must handle null, which means nothing was posted.
            return null;
        }
    }

    // endregion
}
