/*
 * Holds a target and three arguments so a static library call can be passed around as a Runnable
 * and made when run is invoked. Kind 0 hands them to a DefaultScheduler static method, and any
 * other kind hands them to an AsyncServer static method.
 */
package dispatch;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.koushikdutta.async.AsyncDatagramSocket;
import com.koushikdutta.async.AsyncServer;

import java.net.SocketAddress;
import java.nio.channels.DatagramChannel;

// Runs one of two deferred library calls, selected by kind.
public final class SchedulerTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public SchedulerTask(int kind, Object target, Object first, Object second, Object third) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The untyped fields are cast only here, so a wrong argument order fails with
     * ClassCastException when run executes, not at construction. Kind 0 needs DefaultScheduler,
     * TransportContext, TransportScheduleCallback and EventInternal; every other kind needs
     * AsyncServer, AsyncDatagramSocket, DatagramChannel and SocketAddress.
     */
    @Override
    public final void run() {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        Object target = this.target;
        switch (kind) {
            case 0:
                DefaultScheduler.a((DefaultScheduler) target, (TransportContext) first, (TransportScheduleCallback) second, (EventInternal) third);
                return;
            default:
                AsyncServer.f((AsyncServer) target, (AsyncDatagramSocket) first, (DatagramChannel) second, (SocketAddress) third);
                return;
        }
    }
}
