/*
 * Counts calls to submit; each call increments count and then hands the callback a new d message
 * built from this counter and 0x06.
 */
package app.device;

public final class RequestCounter {
    public int count = 0;
    public app.protocol2.Callback sink;

    public RequestCounter(app.protocol2.Callback sink) {
        this.sink = sink;
    }

    public final void submit(Callback service) {
        count++;
        service.deliver(new androidx.camera.core.impl.d(this, 0x06));
    }

    public interface Callback {

        void deliver(androidx.camera.core.impl.d message);
    }
}
