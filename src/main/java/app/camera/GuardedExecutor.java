/*
 * Checks a public AtomicBoolean on each execute call, and while the flag is clear it hands the
 * task to the delegate inside an f_2 wrapper that also receives this executor.
 */
package app.camera;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

// Wraps an executor; tasks are dropped once the flag is set.
public final class GuardedExecutor implements Executor {

    public final AtomicBoolean started = new AtomicBoolean();
    public final Executor delegate;

    public GuardedExecutor(@NonNull Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void execute(@NonNull Runnable command) {
        if (started.get()) {
            return;
        }
        delegate.execute(new androidx.browser.trusted.f_2(this, command, 0xb));
    }
}
