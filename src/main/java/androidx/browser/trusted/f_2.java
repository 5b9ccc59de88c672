package androidx.browser.trusted;

import androidx.lifecycle.MutableLiveData;

import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupNodeListFragment;

import java.util.concurrent.Future;

import app.camera.CameraViewModel;
import app.camera.GuardedExecutor;

/**
 * The app's tasks that work on two objects, selected by kind:
 * 9 closes the progress shown while a node resets (FupNodeListFragment, the node's updater);
 * 10 hands the camera provider, once its future completed, to the view model (CameraViewModel,
 * the future); 11 runs a command unless its executor was stopped meanwhile (GuardedExecutor,
 * the command).
 */
public final class f_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public f_2(Object a, Object b, int kind) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        switch (kind) {
            case 9:
                FupNodeListFragment.LOG.debug("Reset done: " + b);
                ((FupNodeListFragment) a).dismissProgress();
                return;
            case 10:
                try {
                    ((MutableLiveData) ((CameraViewModel) a).cameraProvider).setValue(((Future) b).get());
                } catch (Exception e) {
                    throw new IllegalStateException("camera provider", e);
                }
                return;
            case 11:
                if (!((GuardedExecutor) a).started.get()) {
                    ((Runnable) b).run();
                }
                return;
            default:
                throw new IllegalStateException("f_2 kind " + kind);
        }
    }
}
