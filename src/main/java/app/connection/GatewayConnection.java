/*
 * Tracks the state of one gateway link and sends request frames over it, giving each request that
 * expects a reply a numbered reference so its callback can be answered or failed later.
 * sendOperation builds an OperationRequest, keeps it in a map keyed by its reference and hands it
 * to the session's send handler. Changes of state go through setState. It cancels the main-thread
 * timer, clears the send timing and fails every pending callback when leaving an active state.
 * From CONNECTED on, timerTick reschedules itself each interval and either declares the link lost
 * or sends a keep-alive when idle.
 */
package app.connection;

import android.os.Message;
import android.os.SystemClock;

import com.google.protobuf.GeneratedMessageV3;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder.GatewayOperation;

import app.injection.LogHelper;
import app.mainthread.MainThreadPoster;
import gateway.DebugMessageSupplier;

import java.util.HashMap;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class GatewayConnection {

    public static final Logger log = LoggerFactory.getLogger(GatewayConnection.class);

    public static boolean debugEnabled = false;
    // Used by sendOperation and timerTick. With 5000, a request sent at t gets its first check at
    // t + 2500 and can be declared lost no earlier than t + 5000.
    public static Integer timeoutMillis = 5_000;
    /** Time a connect attempt may take, from the start of the search to CONNECTED. */
    public static final long CONNECT_TIMEOUT = 15_000L;
    /** Period of the link timer, and the idle time after which a keep-alive is sent. */
    public static final long TIMER_INTERVAL = 1_000L;
    // This is the idle time since the last tracked send after which timerTick sends a keep-alive,
    // and only while no reply deadline is set.
    public static final long KEEPALIVE_INTERVAL = 10_000L;

    // SEARCHING, CONNECTING and CONNECTED count as active in abort, handleDisconnect and setState.
    // Leaving one of them triggers the cleanup of pending requests.
    public enum ConnectionState {
        DISCONNECTED,
        SEARCHING,
        CONNECTING,
        CONNECTED,
        CONNECTIONFAILED,
        CONNECTIONLOST_TIMEOUT,
        CONNECTIONCLOSED_REMOTE,
        NOT_REACHABLE,
        NOT_FOUND,
        TLS_ERROR
    }

    // Within this class only OK, NOT_CONNECTED and TIMEOUT are produced, either as return values
    // or as callback results.
    public enum OperationResult {
        OK,
        NOT_CONNECTED,
        TIMEOUT,
        NOT_CONFIRMED,
        NO_SESSION,
        OTHER_ERROR,
        INVALID_ID
    }


    public interface ResponseCallback {
        /**
         * When a request fails locally, both response arguments are null.
         */
        void onResult(OperationResult result, GatewayOperation responseOperation, GeneratedMessageV3 responsePayload);
    }

    public Boolean useRemoteAddress;

    // Starts as DISCONNECTED and replays the latest value to each new subscriber, so getValue
    // always has a state to switch on.
    public final BehaviorRelay<ConnectionState> state = BehaviorRelay.createDefault(ConnectionState.DISCONNECTED);

    public GatewayConnection(gateway.GatewayConnection manager) {
        this.manager = manager;
        // The link timer runs from CONNECTED on.
        state.subscribe(newState -> { if (newState == ConnectionState.CONNECTED) startTimer(); });
    }

    // Moves an active link to DISCONNECTED through setState, which fails pending callbacks and
    // closes the session. End states are left unchanged.
    public void abort() {
        LogHelper.debug(log, new ConnectionStateLog(this, 1));
        switch (state.getValue()) {
            case SEARCHING:
            case CONNECTING:
            case CONNECTED:
                setState(ConnectionState.DISCONNECTED);
                break;
            default:
                break;
        }
    }

    // With a callback, the frame carries nextReference, the request is stored in pendingOperations
    // and the timeout clock starts. Without one, the frame has no reference and nothing is
    // tracked. The request is queued to the send handler as message 0.
    public OperationResult sendOperation(GatewayOperation.OperationType type, GeneratedMessageV3 payload, UUID otherId, ResponseCallback callback) {
        OperationRequest request = new OperationRequest();
        request.gatewayId = manager.owner.gatewayUuid;
        request.requestId = otherId;
        if (payload != null) {
            request.payloadBytes = payload.toByteArray();
        }
        if (callback != null) {
            // allocate reference
            request.reference = nextReference;
            // Post-increment: the frame and the map key share the current value, for example 7,
            // and the next request gets 8.
            request.requestBytes = GatewayOperation.newBuilder().setType(type).setReference(nextReference++).build().toByteArray();
            request.callback = callback;
            pendingOperations.put(request.reference, request);
            // set check time for timeout
            lastSentTime = System.currentTimeMillis();
            // Example with the default 5000: sent at 1000 gives a first check at 3500, though
            // timerTick also waits until 6000 since lastSentTime.
            timeoutTime = lastSentTime + timeoutMillis / 2;
            LogHelper.debug(log, new ConnectionStateLog(this, 3));
            if (request.payloadBytes != null) {
                LogHelper.trace(log, new SendLogEntry(this, type, request, 0));
            } else {
                LogHelper.trace(log, new SendLogEntry(this, type, request, 1));
            }
        } else {
            // no reference
            request.requestBytes = GatewayOperation.newBuilder().setType(type).build().toByteArray();
            if (request.payloadBytes != null) {
                LogHelper.trace(log, new SendTraceEntry(type, request, 0));
            } else {
                LogHelper.trace(log, new SendTraceEntry(type, request, 1));
            }
        }
        connection.GatewayConnection conn = session;
        // All four must be present for the frame to be handed off. Otherwise the tracked request
        // is dropped, its callback is not called later, and the caller learns of the failure only
        // from the return value.
        if (conn.running && conn.socket != null && conn.output != null && conn.sendHandler != null) {
            Message msg = conn.sendHandler.obtainMessage(0, request);
            conn.sendHandler.sendMessage(msg);
        } else {
            if (callback != null) {
                pendingOperations.remove(request.reference);
            }
            return OperationResult.NOT_CONNECTED;
        }
        return OperationResult.OK;
    }

    public connection.GatewayConnection session;

    public void onConnectionFailed() {
        LogHelper.debug(log, new ConnectionStateLog(this, 10));
        setState(ConnectionState.CONNECTIONFAILED);
    }

    // lastSentTime is the wall-clock time of the last send that has a callback. timeoutTime is the
    // earliest moment timerTick may declare the link lost, and null means no deadline is set.
    public Long lastSentTime = null, timeoutTime = null;
    // Entries are added only when a callback is given, which the failure loops rely on when they
    // call request.callback.
    public final HashMap<Long,OperationRequest> pendingOperations = new HashMap<>();

    // Held as an int and widened to the long map key.
    public int nextReference;

    // Publishes DISCONNECTED straight to the relay instead of going through setState. The timer
    // token, send timing and session are left as they are, and only the pending requests are
    // failed and cleared.
    public void handleDisconnect() {
        LogHelper.debug(log, new ConnectionStateLog(this, 8));
        switch (state.getValue()) {
            case SEARCHING:
            case CONNECTING:
            case CONNECTED:
                state.accept(ConnectionState.DISCONNECTED);
                // notify all pending operations
                for (OperationRequest request : pendingOperations.values()) {
                    request.callback.onResult(OperationResult.NOT_CONNECTED, null, null);
                }
                pendingOperations.clear();
                break;
            default:
                break;
        }
    }

    // In any state other than CONNECTED, logs an error and returns NOT_CONNECTED without building
    // a frame.
    public OperationResult sendIfConnected(GatewayOperation.OperationType type, GeneratedMessageV3 payload, ResponseCallback callback) {
        if (state.getValue() == ConnectionState.CONNECTED) {
            // The app side of every frame is its registered app UUID, locally and via the cloud.
            return sendOperation(type, payload, manager.owner.registeredAppUuid, callback);
        } else {
            LogHelper.error(log, new ConnectionStateLog(this, 2));
            return OperationResult.NOT_CONNECTED;
        }
    }


    // Runs its first steps even when newState equals the current state, so the timer is always
    // cancelled and the timing cleared. The relay emits only on a real change.
    public void setState(ConnectionState newState) {
        LogHelper.debug(log, new DebugMessageSupplier(this, newState, 9));
        // cancel scheduled callbacks
        if (timeoutToken != null) {
            LogHelper.debug(log, new ConnectionStateLog(this, 6));
            MainThreadPoster poster = manager.owner.gatewayModel.getSettings();
            poster.handler.removeCallbacksAndMessages(timeoutToken);
            timeoutToken = null;
        }
        // cleanup
        lastSentTime = null;
        timeoutTime = null;
        // Read before publishing, so the cleanup below acts on the state being left.
        final ConnectionState oldState = state.getValue();
        if (newState != oldState) {
            state.accept(newState);
        }
        // cleanup
        switch (oldState) {
            case SEARCHING:
            case CONNECTING:
            case CONNECTED:
                // Only a move to CONNECTIONLOST_TIMEOUT reports TIMEOUT. Every other exit from an
                // active state reports NOT_CONNECTED.
                OperationResult result = (newState == ConnectionState.CONNECTIONLOST_TIMEOUT) ?
                        OperationResult.TIMEOUT : OperationResult.NOT_CONNECTED;
                // notify all pending operations
                for (OperationRequest request : pendingOperations.values()) {
                    request.callback.onResult(result, null, null);
                }
                pendingOperations.clear();
                // stop existing session
                if (session != null) {
                    connection.GatewayConnection.logger.debug("stopConnection");
                    // The session is marked stopped, closed and released, so sendOperation will
                    // not find it afterwards.
                    session.running = false;
                    session.close();
                    session = null;
                }
                break;
            default:
                break;
        }
    }

    public gateway.GatewayConnection manager;
    // Non-null while the timer is scheduled. setState removes every callback posted under this
    // token.
    public Object timeoutToken;

    /** Starts the link timer; it runs while the link is CONNECTED and stops in setState. */
    public void startTimer() {
        // A fresh token is created only on the first start. Later ticks reuse it, so one
        // removeCallbacksAndMessages call cancels the whole chain.
        if (timeoutToken == null) {
            timeoutToken = new Object();
            LogHelper.debug(log, new ConnectionStateLog(this, 5));
        }
        MainThreadPoster poster = manager.owner.gatewayModel.getSettings();
        // Scheduled on the uptime clock, while the checks in timerTick use wall-clock time.
        poster.handler.postAtTime(this::timerTick, timeoutToken, SystemClock.uptimeMillis() + TIMER_INTERVAL);
    }

    /**
     * A reply clears timeoutTime. Without one, the link is lost timeoutMillis after the last send,
     * which fails every pending request with TIMEOUT. An idle link sends a keep-alive (a CnTimeRequest
     * answered through ResponseHandler kind 1).
     */
    public void timerTick() {
        long now = System.currentTimeMillis();
        LogHelper.debug(log, new DebugMessageSupplier(this, now, 10));
        // A tick that runs after leaving CONNECTED does nothing and does not reschedule, which
        // ends the chain.
        if (state.getValue() != ConnectionState.CONNECTED) {
            return;
        }
        // Pending requests with no deadline get one; with the default 5000, that is 2500 ms from
        // now.
        if (timeoutTime == null && !pendingOperations.isEmpty()) {
            timeoutTime = now + timeoutMillis / 2;
        }
        if (timeoutTime != null) {
            // Both tests must pass. Example: sent at 0 with deadline 2500, a tick at 3000 passes
            // the first but not the second, so the link is lost at the first tick from 5000 on.
            if (now >= timeoutTime && lastSentTime != null && now - lastSentTime >= timeoutMillis) {
                setState(ConnectionState.CONNECTIONLOST_TIMEOUT);
                return;
            }
        } else if (lastSentTime == null || now - lastSentTime >= KEEPALIVE_INTERVAL) {
            LogHelper.debug(log, new app.milevex.LogMessageSupplier(28));
            sendIfConnected(GatewayOperation.OperationType.CnTimeRequestType, null, new ResponseHandler(this, 1));
        }
        // Runs after every tick that does not end the link.
        startTimer();
    }

}
