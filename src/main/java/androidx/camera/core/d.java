package androidx.camera.core;

import androidx.camera.core.impl.e_2;

import app.mainthread.MainThreadPoster;

/**
 * A task posted by MainThreadPoster.postWithToken: runs the task when its time has come.
 */
public final class d implements Runnable {
    public final MainThreadPoster poster;
    public final e_2 task;
    public final Object token;
    public final long delayMillis;

    public d(MainThreadPoster poster, e_2 task, Object token, long delayMillis) {
        this.poster = poster;
        this.task = task;
        this.token = token;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        task.run();
    }
}
