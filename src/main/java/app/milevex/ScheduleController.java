/*
 * Tracks and edits the schedule and timer state of one ventilation-unit node: ten schedule slots,
 * a fixed number of countdown timers, and per-mode state read from the gateway session. The
 * constructor chooses three mode-specific codecs from the session handler based on the preset, and
 * subscribes consumers to their relays and to changes of the schedule list. Those four
 * subscriptions stay live until disposeSubscriptions is called. Enable, disable and get requests
 * become little-endian byte frames sent through the node, and timer state is published through Rx
 * relays that updateRemainingTimes keeps counting down. Nested enums pair each constant with a raw
 * byte, and their ValueDecoder subclasses map bytes back to constants, giving null for unknown
 * bytes.
 */
package app.milevex;

import com.annimon.stream.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.disposables.Disposable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.ChronoUnit;

import app.callbacks.TimerUpdateSupplier;
import app.callbacks.VentilationControl;
import app.codec.IntegerCodec;
import app.device.ConnectionSession;
import app.device.NetworkObject;
import app.device.OperationCallback;
import app.firmwareupdate.CallbackDispatcher;
import app.injection.Duration;
import app.injection.LogHelper;
import app.injection.Message2;
import app.injection.ValueDecoder;
import app.observable.ObservableList;
import app.protocol2.Callback;
import app.protocol2.RawValued;
import gateway.GatewayCallbackHub;
import gateway.LogMessageSupplier2;

/**
 * T is the value type stored in schedule and timer entries, and it is written to frames through
 * rawValue(). U identifies a timer: disableTimer, getTimerEntry and isActive use its rawValue(),
 * and the timer methods read slot rawValue() - 1.
 */
public final class ScheduleController<T extends RawValued, U extends RawValued> extends NetworkObject {


    /**
     * Holds exactly ten entries, created in the constructor. An entry's list position is the slot
     * number sent to the device, because the enable and disable paths look it up with indexOf
     * rather than reading ScheduleEntry.index.
     */
    public final ObservableList<ScheduleController<T, U>.ScheduleEntry<T>> scheduleEntries = new ObservableList<>(0);
    public final ObservableList<ScheduleController<T, U>.ScheduleEntry<T>> pendingEntries = new ObservableList<>();
    public final BehaviorRelay<Boolean> readyRelay = BehaviorRelay.createDefault(false);
    /**
     * Chooses which session-handler codecs the constructor, getModeState and getModeLevel read.
     * Its raw value is also passed to the superclass constructor.
     */
    public final VentilationControl.Preset mode;
    /**
     * Passed to each entry so it can decode its default value from byte 0, and later its received
     * value bytes.
     */
    public final ValueDecoder valueFactory;
    /**
     * Number of timer slots. updateRemainingTimes walks ids 1 through this count, so it must not
     * exceed timerEntries.size().
     */
    public final int timerCount;
    /**
     * Slot i holds the timer whose id has raw value i + 1. For example, TimerType.SWITCH_TIMER
     * (raw 2) lives at index 1.
     */
    public final ArrayList<ScheduleController<T, U>.TimerEntry<T>> timerEntries;
    /**
     * This and the next three subscriptions are created once in the constructor and released
     * together by disposeSubscriptions.
     */
    public final Disposable modeEnabledSubscription;
    public final Disposable modeStartSubscription;
    public final Disposable modeValueSubscription;
    public final Disposable entriesSubscription;


    /**
     * paramInt is the timer count. It sizes timerEntries and is also handed to the consumer on the
     * second codec. All entries are built before any subscription is made, so a consumer that
     * fires at once on subscribe (as a behavior-style relay can) finds the lists filled.
     */
    public ScheduleController(VentilationControl paramVentilationControl, VentilationControl.Preset paramPreset, ValueDecoder paramFactory, int paramInt) {
        super(paramVentilationControl, paramPreset.rawValue());
        this.mode = paramPreset;
        this.valueFactory = paramFactory;
        this.timerCount = paramInt;
        int i;
        // Every slot, 0 through 9, starts disabled, with the decoder's value for byte 0.
        for (i = 0; i < 10; i++) {
            this.scheduleEntries.add(new ScheduleEntry(paramFactory, i));
        }

        this.timerEntries = new ArrayList<>(paramInt);

        for (i = 0; i < paramInt; i++) {
            this.timerEntries.add(new TimerEntry(paramFactory));
        }

        ConnectionSession clusterHolder = this.node.gateway.sessionHandler;

        IntegerCodec object;

        // First of three parallel switches. Each preset maps to its own codec in the session
        // handler, and this group feeds the consumer created with selector 0.
        switch (this.mode) {
            case PRESET:
                object = ((IntegerCodec) clusterHolder.timerCommand.getValue());
                break;
            case BYPASS:
                object = ((IntegerCodec) clusterHolder.flagCommandN.getValue());
                break;
            case COMFORTPROFILE:
                object = ((IntegerCodec) clusterHolder.flagCommandT.getValue());
                break;
            case STANDBY:
                object = ((IntegerCodec) clusterHolder.valueCommandY.getValue());
                break;
            case COMFOCOOLOFF:
                object = ((IntegerCodec) clusterHolder.valueCommandD.getValue());
                break;
            case EXHAUSTFAN_F12:
                object = ((IntegerCodec) clusterHolder.valueCommandJ.getValue());
                break;
            case SUPPLYFAN_F22:
                object = ((IntegerCodec) clusterHolder.valueCommandP.getValue());
                break;
            case MANUALMODE:
                object = ((IntegerCodec) clusterHolder.valueCommandU.getValue());
                break;
            case HOODMODE:
                object = ((IntegerCodec) clusterHolder.valueCommandA2.getValue());
                break;
            case H23MODE:
                object = ((IntegerCodec) clusterHolder.valueCommandG2.getValue());
                break;
            default:
                object = null;
                break;
        }
        // The same consumer class is built with 0, 1 and 2 for the three sources it listens to. It
        // gets this controller so it can act on its entries.
        this.modeEnabledSubscription = object.getRelay().subscribe(new ScheduleResponseConsumer(this, 0));

        ConnectionSession clusterHolder2 = this.node.gateway.sessionHandler;

        IntegerCodec object2;

        // Second group of codecs. Its consumer type differs and receives the timer count instead
        // of a selector.
        switch (this.mode) {
            case PRESET:
                object2 = ((IntegerCodec) clusterHolder2.timeoutCommand.getValue());
                break;
            case BYPASS:
                object2 = ((IntegerCodec) clusterHolder2.flagCommandO.getValue());
                break;
            case COMFORTPROFILE:
                object2 = ((IntegerCodec) clusterHolder2.flagCommandU.getValue());
                break;
            case STANDBY:
                object2 = ((IntegerCodec) clusterHolder2.valueCommandZ.getValue());
                break;
            case COMFOCOOLOFF:
                object2 = ((IntegerCodec) clusterHolder2.valueCommandE.getValue());
                break;
            case EXHAUSTFAN_F12:
                object2 = ((IntegerCodec) clusterHolder2.valueCommandK.getValue());
                break;
            case SUPPLYFAN_F22:
                object2 = ((IntegerCodec) clusterHolder2.valueCommandQ.getValue());
                break;
            case MANUALMODE:
                object2 = ((IntegerCodec) clusterHolder2.valueCommandV.getValue());
                break;
            case HOODMODE:
                object2 = ((IntegerCodec) clusterHolder2.valueCommandB2.getValue());
                break;
            case H23MODE:
                object2 = ((IntegerCodec) clusterHolder2.valueCommandH2.getValue());
                break;
            default:
                object2 = null;
                break;
        }
        this.modeStartSubscription = object2.getRelay().subscribe(new ScheduleEntryToggleConsumer(this, paramInt));
        ConnectionSession clusterHolder3 = this.node.gateway.sessionHandler;

        IntegerCodec object3 = null;

        // Third group of codecs, paired with the selector-1 consumer below.
        switch (this.mode) {
            case PRESET:
                object3 = ((IntegerCodec) clusterHolder3.stateCommand.getValue());
                break;
            case BYPASS:
                object3 = ((IntegerCodec) clusterHolder3.flagCommandM.getValue());
                break;
            case COMFORTPROFILE:
                object3 = ((IntegerCodec) clusterHolder3.flagCommandS.getValue());
                break;
            case STANDBY:
                object3 = ((IntegerCodec) clusterHolder3.valueCommandX.getValue());
                break;
            case COMFOCOOLOFF:
                object3 = ((IntegerCodec) clusterHolder3.valueCommandC.getValue());
                break;
            case EXHAUSTFAN_F12:
                object3 = ((IntegerCodec) clusterHolder3.valueCommandI.getValue());
                break;
            case SUPPLYFAN_F22:
                object3 = ((IntegerCodec) clusterHolder3.valueCommandO.getValue());
                break;
            case MANUALMODE:
                object3 = ((IntegerCodec) clusterHolder3.valueCommandT.getValue());
                break;
            case HOODMODE:
                object3 = ((IntegerCodec) clusterHolder3.valueCommandZ2.getValue());
                break;
            case H23MODE:
                object3 = ((IntegerCodec) clusterHolder3.valueCommandF2.getValue());
                break;
            default:
                break;
        }

        this.modeValueSubscription = object3.getRelay().subscribe(new ScheduleResponseConsumer(this, 1));
        // Selector 2 reacts to edits of the schedule list itself rather than to a device value.
        this.entriesSubscription = this.scheduleEntries.changes.subscribe(new ScheduleResponseConsumer(this, 2));
    }

    /**
     * Looks the codec up in the current session handler on every call instead of caching it, so it
     * follows whatever codec the session holds now. For presets outside the ten listed cases it
     * returns null.
     */
    public final IntegerCodec getModeState() {

        ConnectionSession clusterHolder = this.node.gateway.sessionHandler;

        IntegerCodec p;

        switch (this.mode) {
            case PRESET:
                p = clusterHolder.primaryCommand.getValue();
                break;
            case BYPASS:
                p = clusterHolder.retryCommand.getValue();
                break;
            case COMFORTPROFILE:
                p = clusterHolder.flagCommandP.getValue();
                break;
            case STANDBY:
                p = clusterHolder.flagCommandV.getValue();
                break;
            case COMFOCOOLOFF:
                p = clusterHolder.valueCommandA.getValue();
                break;
            case EXHAUSTFAN_F12:
                p = clusterHolder.valueCommandF.getValue();
                break;
            case SUPPLYFAN_F22:
                p = clusterHolder.valueCommandL.getValue();
                break;
            case MANUALMODE:
                p = clusterHolder.eventCommandR.getValue();
                break;
            case HOODMODE:
                p = clusterHolder.valueCommandW.getValue();
                break;
            case H23MODE:
                p = clusterHolder.valueCommandC2.getValue();
                break;
            default:
                p = null;
        }
        return p;
    }

    /**
     * Chosen the same way as getModeState but from a different field in each case. isActive reads
     * the relay of the codec returned here.
     */
    public final IntegerCodec getModeLevel() {

        ConnectionSession clusterHolder = this.node.gateway.sessionHandler;

        IntegerCodec p;

        switch (this.mode) {
            case PRESET:
                p = clusterHolder.secondaryCommand.getValue();
                break;
            case BYPASS:
                p = clusterHolder.batchCommand.getValue();
                break;
            case COMFORTPROFILE:
                p = clusterHolder.flagCommandQ.getValue();
                break;
            case STANDBY:
                p = clusterHolder.flagCommandW.getValue();
                break;
            case COMFOCOOLOFF:
                p = clusterHolder.valueCommandB.getValue();
                break;
            case EXHAUSTFAN_F12:
                p = clusterHolder.valueCommandG.getValue();
                break;
            case SUPPLYFAN_F22:
                p = clusterHolder.valueCommandM.getValue();
                break;
            case MANUALMODE:
                p = clusterHolder.valueCommandS.getValue();
                break;
            case HOODMODE:
                p = clusterHolder.valueCommandX2.getValue();
                break;
            case H23MODE:
                p = clusterHolder.valueCommandD2.getValue();
                break;
            default:
                p = null;
        }
        return p;
    }

    /**
     * Tries to place a new entry in a free slot. If slots 1 through 9 are all enabled, it logs an
     * error and reports false to the callback without sending anything. For example, with slots 1
     * and 2 enabled and slot 3 disabled, slot 3 is filled and sent.
     */
    public final void enqueueSchedule(ScheduleDay day, int hour, int minute, int durationSeconds, T paramT, Callback paramCallback) {
        // Uses the first disabled entry, searching from index 1 on.
        for (int b = 1; b < 10; b++) {
            ScheduleEntry<T> scheduleEntry = this.scheduleEntries.get(b);
            if (!scheduleEntry.enabled) {
                enableScheduleEntry(scheduleEntry, day, hour, minute, durationSeconds, paramT, paramCallback);
                return;
            }
        }
        // Reached only when no disabled slot was found in the loop above.
        LogHelper.error(this.log, new LogMessageSupplier(15));
        invokeCallback(paramCallback, false);
    }

    /**
     * Must be called when the controller is discarded. Otherwise the session codecs and the
     * schedule list keep delivering updates to consumers that hold this controller.
     */
    public final void disposeSubscriptions() {
        this.modeEnabledSubscription.dispose();
        this.modeStartSubscription.dispose();
        this.modeValueSubscription.dispose();
        this.entriesSubscription.dispose();
    }

    /**
     * Sends the slot number as the single data byte, through the inherited sendCommandWithData.
     * The entry's local enabled flag is not cleared here, so local state changes only if the
     * response callback (selector 2) does so. indexOf yields -1 for an entry that is not in the
     * list, and that goes out as byte 0xFF.
     */
    public final void disableScheduleEntry(ScheduleController<T, U>.ScheduleEntry<T> paramScheduleEntry, Callback paramCallback) {
        int k = this.scheduleEntries.indexOf(paramScheduleEntry);
        byte i = (byte) k;
        byte[] arrayOfByte = new byte[1];
        arrayOfByte[0] = i;
        sendCommandWithData(ProtocolCommand.DISABLESCHEDULEENTRY, arrayOfByte, new RfResponseCallback(this, k, paramCallback, 2));
    }

    /**
     * Clears local state before the request is sent, so observers see the timer stop at once
     * whatever the device answers. A U whose raw value is 0 indexes slot -1, and get then throws.
     */
    public final void disableTimer(U paramU, Callback paramCallback) {
        TimerEntry<T> timerEntry = this.timerEntries.get(paramU.rawValue() - 1);
        timerEntry.enabled.accept(false);
        Duration duration = new Duration(0);
        timerEntry.remainingDuration.accept(duration);
        // An empty end time, together with the zero duration, keeps updateRemainingTimes from
        // touching this timer again.
        timerEntry.endTime.accept(Optional.empty());
        LogHelper.debug(this.log, new LogMessageSupplier2(paramU, 12));
        byte[] arrayOfByte = new byte[1];
        arrayOfByte[0] = paramU.rawValue();
        // The payload is the timer's raw id, not its list index. Selector 0 on RfStatusCallback
        // marks this as the disable path, and enableTimer uses 1.
        sendCommandWithData(ProtocolCommand.DISABLETIMERENTRY, arrayOfByte, new RfStatusCallback(this, paramCallback, paramU, 0));
    }

    /**
     * Writes the new settings into the entry first, then builds the full frame itself and sends it
     * with node.sendRequest instead of sendCommandWithData. After the address come: the slot byte,
     * day, hour, minute, a little-endian int duration, and the value byte. For example, a duration
     * of 3600 s is written as bytes 10 0E 00 00. allocate zero-fills the buffer, so any room left
     * after the value byte is sent as zeros.
     */
    public final void enableScheduleEntry(ScheduleController<T, U>.ScheduleEntry<T> paramScheduleEntry, ScheduleDay paramScheduleDay, int paramInt1, int paramInt2, int paramInt3, T paramT, Callback paramCallback) {
        paramScheduleEntry.enabled = true;
        paramScheduleEntry.day = paramScheduleDay;
        paramScheduleEntry.startHour = paramInt1;
        paramScheduleEntry.startMinute = paramInt2;
        paramScheduleEntry.durationSeconds = paramInt3;
        paramScheduleEntry.value = paramT;
        Instant.now();
        int i = this.scheduleEntries.indexOf(paramScheduleEntry);
        ByteBuffer byteBuffer = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN);
        // 129 is stored in a signed byte as -127, but the bit pattern written is 0x81.
        byteBuffer.put(ProtocolCommand.ENABLESCHEDULEENTRY.rawValue());
        byteBuffer.put(NodeType.SCHEDULE.rawValue());
        byteBuffer.put(this.address);
        byteBuffer.put((byte) i);
        byteBuffer.put(paramScheduleDay.rawValue());
        byteBuffer.put((byte) paramInt1);
        byteBuffer.put((byte) paramInt2);
        byteBuffer.putInt(paramInt3);
        byteBuffer.put(paramT.rawValue());
        byte[] arrayOfByte = byteBuffer.array();
        // The callback receives the slot, the entry and the caller's callback, so the response can
        // be tied back to this entry.
        OperationCallback operationCallback = new OperationCallback(this, i, paramScheduleEntry, paramCallback, 2);
        this.node.sendRequest(arrayOfByte, operationCallback);
    }

    /**
     * paramRawValued is the timer id (slot rawValue - 1), paramInt is the duration in seconds,
     * where -1 means continuous, and paramRawValued1 is the value. The local relays are set before
     * sending. enabled is published last, so an observer reacting to true already sees the new end
     * time, duration and value.
     */
    public final void enableTimer(RawValued paramRawValued, int paramInt, RawValued paramRawValued1, Callback paramCallback) {
        TimerEntry timerEntry = this.timerEntries.get(paramRawValued.rawValue() - 1);
        Instant instant = Instant.now().plusSeconds(0);
        timerEntry.startTime = instant;
        BehaviorRelay behaviorRelay = timerEntry.endTime;
        // Instant.MAX marks a timer with no end. updateRemainingTimes skips such timers, so their
        // remaining duration stays -1. For a finite timer, 3600 gives an end time one hour after
        // startTime.
        if (paramInt == -1) {
            behaviorRelay.accept(Optional.of(Instant.MAX));
        } else {
            behaviorRelay.accept(Optional.of(instant.plusSeconds(paramInt)));
        }
        timerEntry.startDuration = paramInt;
        Duration duration = new Duration(paramInt);
        timerEntry.remainingDuration.accept(duration);
        timerEntry.value.accept(paramRawValued1);
        timerEntry.enabled.accept(true);
        TimerStatusSupplier timerStatusSupplier = new TimerStatusSupplier(paramRawValued, paramInt, paramRawValued1, timerEntry);
        LogHelper.debug(this.log, timerStatusSupplier);
        // Layout after the address: timer id byte, int start offset (always 0 here, meaning start
        // now), int duration, value byte. These fields match the offset and duration that
        // TimerEntry.loadFromBuffer reads back.
        ByteBuffer byteBuffer = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(ProtocolCommand.ENABLETIMERENTRY.rawValue());
        byteBuffer.put(NodeType.SCHEDULE.rawValue());
        byteBuffer.put(this.address);
        byteBuffer.put(paramRawValued.rawValue());
        byteBuffer.putInt(0);
        byteBuffer.putInt(paramInt);
        byteBuffer.put(paramRawValued1.rawValue());
        byte[] arrayOfByte = byteBuffer.array();
        RfStatusCallback rfStatusCallback = new RfStatusCallback(this, paramCallback, paramRawValued, 1);
        this.node.sendRequest(arrayOfByte, rfStatusCallback);
    }

    /**
     * Reads the latest value of the level codec's relay as an Optional of Integer. It returns true
     * only when that value is present and equal to paramU's raw value, so an empty value gives
     * false.
     */
    public final boolean isActive(U paramU) {
        Integer integer = (Integer) ((Optional) getModeLevel().getRelay().getValue()).orElse(null);
        return (integer != null && integer.intValue() == paramU.rawValue());
    }

    /**
     * For each timer id from 1 to timerCount, it sets the remaining duration to the whole seconds
     * from paramInstant until the end time, clamped at 0. A timer is updated only if it is
     * enabled, has started at or before paramInstant, has more than 0 seconds left, and has a
     * finite end time. For example, with an end time of 10:00:00 and paramInstant 09:58:30, the
     * result is 90. Once it reaches 0, the positive-remaining check drops the timer from further
     * updates.
     */
    public final void updateRemainingTimes(Instant paramInstant) {
        LogHelper.debug(this.log, new TimerUpdateSupplier(paramInstant, 1));

        for (int b = 1; b <= this.timerCount; b++) {

            TimerEntry<T> timerEntry = this.timerEntries.get(b - 1);

            // startTime is set whenever enableTimer or loadFromBuffer sets enabled to true, so an
            // enabled timer has a start time to compare here.
            if (timerEntry.enabled.getValue() && (paramInstant.isAfter(timerEntry.startTime) || paramInstant.equals(timerEntry.startTime)) &&
                    timerEntry.remainingDuration.getValue().seconds > 0 && timerEntry.remainingDuration.getValue().seconds != -1 &&
                    timerEntry.endTime.getValue().isPresent() && timerEntry.endTime.getValue().get() != Instant.MAX) {

                BehaviorRelay behaviorRelay = timerEntry.remainingDuration;

                // until returns a long of signed seconds. It is negative once the end has passed,
                // which Math.max turns into 0.
                behaviorRelay.accept(
                        new Duration(Math.max(0, (int) paramInstant.until(timerEntry.endTime
                                .getValue().get(), ChronoUnit.SECONDS))));
            }
        }
    }

    /**
     * Lets every request path accept a null callback. The static form also lets response handlers
     * report results without a controller reference.
     */
    public static void invokeCallback(Callback callback, boolean flag) {
        if (callback != null) {
            callback.onResult(flag);
        }
    }

    @Override
    public final NodeType getType() {
        return NodeType.SCHEDULE;
    }

    @Override
    public final void finalize()
            throws Throwable {
        super.finalize();
    }

    /**
     * Sends the index truncated to one byte. It shares RfResponseCallback with
     * disableScheduleEntry and is told apart by selector 0 versus 2.
     */
    public final void requestTimerEntry(int index, CallbackDispatcher callbackdispatcher) {
        byte abyte0[] = new byte[1];
        abyte0[0] = (byte) index;
        sendCommandWithData(ProtocolCommand.GETTIMERENTRY, abyte0, new RfResponseCallback(this, index, callbackdispatcher, 0));
    }

    /**
     * Carries no payload. The reply is handled by GatewayCallbackHub with selector 11.
     */
    public final void requestTimers(Callback callback) {
        sendCommand(ProtocolCommand.GETTIMERS, new GatewayCallbackHub(this, callback, 11));
    }


    /**
     * A null position returns null instead of throwing, so callers may pass an unboxed lookup
     * result straight in.
     */
    public final ScheduleController<T, U>.ScheduleEntry<T> getScheduleEntry(Integer integer) {
        if (integer != null) {
            return scheduleEntries.get(integer);
        } else {
            return null;
        }
    }

    /**
     * The same rawValue() - 1 mapping that disableTimer, enableTimer and updateRemainingTimes use.
     */
    public final ScheduleController<T, U>.TimerEntry<T> getTimerEntry(U u) {
        int i = u.rawValue() - 1;
        return timerEntries.get(i);
    }


    /**
     * An inner (non-static) class, so toString can reach the owning controller's node for date
     * formatting. Its fields are public and mutable, and enableScheduleEntry writes them directly
     * before sending.
     */
    public final class ScheduleEntry<T2> {
        public boolean enabled = false;
        public ScheduleDay day = ScheduleDay.NODAY;
        public int startHour = 0;
        public int startMinute = 0;
        /**
         * Seconds of run time per occurrence. -1 means the entry runs continuously for the whole
         * day.
         */
        public int durationSeconds = 0;
        public T2 value = null;
        /**
         * The position given when the entry was created. The enable and disable paths compute the
         * slot with indexOf instead of reading this field.
         */
        public final int index;

        /**
         * Creates an empty slot. The default value is whatever the decoder returns for byte 0. For
         * example, FanPresetFactory gives AWAY, while TimerTypeFactory gives null, since 0 is not
         * a TimerType.
         */
        public ScheduleEntry(ValueDecoder valuedecoder, int i) {
            enabled = false;
            day = ScheduleDay.NODAY;
            startHour = 0;
            startMinute = 0;
            durationSeconds = 0;
            value = null;
            value = (T2) valuedecoder.decode((byte) 0);
            index = i;

        }

        /**
         * Returns durationSeconds multiplied by the number of days per week the day code covers,
         * or -1 for a continuous entry. For example, WEEKDAYS with 1800 s gives 9000, SUNDAY with
         * 1800 s gives 1800, and NODAY gives 0.
         */
        public final int getOccurrences() {
            if (durationSeconds != -1) {
                switch (day) {
                    case EVERYDAY:
                        return durationSeconds * 7;
                    case MONDAY:
                    case TUESDAY:
                    case WEDNESDAY:
                    case THURSDAY:
                    case FRIDAY:
                    case SATURDAY:
                    case SUNDAY:
                        return durationSeconds;
                    case WEEKDAYS:
                        return durationSeconds * 5;
                    case WEEKENDS:
                        return durationSeconds * 2;
                    default:
                        return 0;
                }
            }
            return -1;
        }

        @Override
        public final String toString() {
            // Produces "Entry: enabled - day - value - start - end". Both times are built from
            // today's midnight in the system time zone and formatted with the gateway model's
            // formatter. For example, a 07:30 start with 5400 s prints 07:30 to 09:00 of today.
            StringBuilder sb = new StringBuilder("Entry: ");
            sb.append(enabled);
            sb.append(" - ");
            sb.append(day);
            sb.append(" - ");
            T2 t2 = value;
            sb.append(t2);
            sb.append(" - ");
            Instant instant = Instant.now();
            ZoneId zoneid = ZoneId.systemDefault();
            ZonedDateTime zoneddatetime = ZonedDateTime.ofInstant(instant, zoneid).toLocalDate().atStartOfDay(zoneid);
            int len = durationSeconds;
            // A continuous entry keeps its start at midnight and ignores startHour and
            // startMinute.
            if (len != -1)
                zoneddatetime = zoneddatetime.plusHours((long) startHour).plusMinutes(startMinute);

            sb.append(ScheduleController.this.node.gateway.gateway.gatewayModel.dateFormatter.format(zoneddatetime.toInstant()));
            sb.append(" - ");
            len = durationSeconds;

            // A continuous entry (-1) ends at the last second of the day.
            if (len != -1) {
                zoneddatetime = zoneddatetime.plusSeconds(len);
            } else {
                zoneddatetime = zoneddatetime.plusHours(23L).plusMinutes(59L).plusSeconds(59L);
            }
            sb.append(ScheduleController.this.node.gateway.gateway.gatewayModel.dateFormatter.format(zoneddatetime.toInstant()));
            return sb.toString();
        }

        /**
         * Reads one slot from a device reply. The first byte is the enabled flag, and only 1
         * counts as enabled. For any other byte, only that byte is consumed and the fields keep
         * their declared defaults: false, NODAY, 0, and a null value (not a decoded one). When
         * enabled, it reads day, hour, minute, an int duration, an int that is skipped, and the
         * value byte. The ints use the buffer's own byte order.
         */
        public ScheduleEntry(ByteBuffer bytebuffer, ValueDecoder valuedecoder, int j) {
            super();

            index = j;
            boolean flag;
            if (bytebuffer.get() == 1)
                flag = true;
            else
                flag = false;

            enabled = flag;

            if (flag) {
                // Day bytes outside 0 to 10 become NODAY via fromByte.
                day = ScheduleDay.fromByte(bytebuffer.get());
                startHour = bytebuffer.get();
                startMinute = bytebuffer.get();
                durationSeconds = bytebuffer.getInt();
                // Four bytes are consumed and discarded so the value byte is read from its right
                // position.
                bytebuffer.getInt();
                value = (T2) valuedecoder.decode(bytebuffer.get());
            }
        }
    }

    /**
     * Holds one countdown timer. Values the UI observes are relays, while startTime and
     * startDuration are plain fields read only when needed.
     */
    public final class TimerEntry<T3> {

        public final BehaviorRelay<Boolean> enabled = BehaviorRelay.createDefault(false);
        public Instant startTime = null;
        /**
         * Empty until the timer is enabled. Instant.MAX inside it marks a continuous timer.
         */
        public final BehaviorRelay<Optional<Instant>> endTime = BehaviorRelay.createDefault(Optional.empty());
        /**
         * Total duration as last set or received, where -1 means continuous. Unlike
         * remainingDuration it does not count down.
         */
        public int startDuration = 0;
        public final BehaviorRelay<Duration> remainingDuration = BehaviorRelay.createDefault(new Duration(0));
        public final ValueDecoder factory;
        public final BehaviorRelay<T3> value;

        public TimerEntry(ValueDecoder valuedecoder) {
            super();
            factory = valuedecoder;
            // Like ScheduleEntry, the default value is the decoder's result for byte 0.
            value = BehaviorRelay.createDefault((T3) valuedecoder.decode((byte) 0));
        }

        /**
         * Layout: flag byte (1 means enabled), int start offset in seconds from now, int total
         * duration, int remaining seconds, value byte. If the timer has not started (offset > 0),
         * the end is start + total. If it is running, the end is now + remaining. For example,
         * offset 0, total 3600 and remaining 1200 give an end 20 minutes from now, while offset
         * 600 gives a start in 10 minutes and an end in 70.
         */
        public final void loadFromBuffer(ByteBuffer bytebuffer) {
            boolean flag;
            if (bytebuffer.get() == 1)
                flag = true;
            else
                flag = false;

            // The flag is published last, after the time and value relays, in both branches.
            BehaviorRelay behaviorrelay = enabled;


            if (flag) {
                int i = bytebuffer.getInt();
                int j = bytebuffer.getInt();
                int k = bytebuffer.getInt();
                T3 t = (T3) factory.decode(bytebuffer.get());
                Instant instant = Instant.now();
                Instant instant1 = instant.plusSeconds(i);
                startTime = instant1;
                BehaviorRelay behaviorrelay1 = endTime;
                // -1 as total duration marks a continuous timer and takes priority over the offset
                // check.
                if (j == -1) {
                    behaviorrelay1.accept(Optional.of(Instant.MAX));
                } else if (i > 0) {
                    behaviorrelay1.accept(Optional.of(instant1.plusSeconds(j)));
                } else {
                    behaviorrelay1.accept(Optional.of(instant.plusSeconds(k)));
                }
                startDuration = j;
                Duration duration = new Duration(k);
                remainingDuration.accept(duration);
                value.accept(t);
                Boolean boolean1 = Boolean.valueOf(true);
                behaviorrelay.accept(boolean1);
            } else {
                Boolean boolean2 = Boolean.valueOf(false);
                behaviorrelay.accept(boolean2);
            }
        }

        @Override
        public final String toString() {
            Object enabledValue = enabled.getValue();
            Instant start = startTime;
            int duration = startDuration;
            String remaining = remainingDuration.getValue().toString();
            Object currentValue = value.getValue();
            // endTime is printed as the Optional's own string form.
            return "TimerEntry{enabled=" + enabledValue + ", startTime=" + start + ", endTime=" + String.valueOf(endTime.getValue())
                    + ", startDuration=" + duration + ", remainingDuration=" + remaining + ", value=" + currentValue + "}";
        }
    }

    /**
     * Raw bytes 0 to 10 are what enableScheduleEntry writes and ScheduleEntry reads as the day
     * code. NODAY marks an unset slot.
     */
    public enum ScheduleDay implements RawValued {
        EVERYDAY(0),
        MONDAY(1),
        TUESDAY(2),
        WEDNESDAY(3),
        THURSDAY(4),
        FRIDAY(5),
        SATURDAY(6),
        SUNDAY(7),
        WEEKDAYS(8),
        WEEKENDS(9),
        NODAY(10);

        /**
         * Lists every day code except NODAY, so a picker cannot choose the unset marker.
         */
        public static ScheduleDay[] pickerValues = {EVERYDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY,
                FRIDAY, SATURDAY, SUNDAY, WEEKDAYS, WEEKENDS};

        private final byte value;

        ScheduleDay(int i) {
            value = (byte) i;
        }

        /**
         * Unknown bytes fall back to NODAY instead of null, so an entry read from the device
         * always has a day.
         */
        public static ScheduleDay fromByte(byte byte1) {
            switch (byte1) {
                case 0:
                    return EVERYDAY;
                case 1:
                    return MONDAY;
                case 2:
                    return TUESDAY;
                case 3:
                    return WEDNESDAY;
                case 4:
                    return THURSDAY;
                case 5:
                    return FRIDAY;
                case 6:
                    return SATURDAY;
                case 7:
                    return SUNDAY;
                case 8:
                    return WEEKDAYS;
                case 9:
                    return WEEKENDS;
                case 10:
                    return NODAY;
                default:
                    return NODAY;
            }
        }

        /**
         * Returns null for NODAY, which has no label because it is never offered in pickers.
         */
        public Message2 description() {
            switch (this) {
                case EVERYDAY:
                    return new Message2("CNScheduleDayOfWeek.EveryDay");
                case MONDAY:
                    return new Message2("CNScheduleDayOfWeek.Monday");
                case TUESDAY:
                    return new Message2("CNScheduleDayOfWeek.Tuesday");
                case WEDNESDAY:
                    return new Message2("CNScheduleDayOfWeek.Wednesday");
                case THURSDAY:
                    return new Message2("CNScheduleDayOfWeek.Thursday");
                case FRIDAY:
                    return new Message2("CNScheduleDayOfWeek.Friday");
                case SATURDAY:
                    return new Message2("CNScheduleDayOfWeek.Saturday");
                case SUNDAY:
                    return new Message2("CNScheduleDayOfWeek.Sunday");
                case WEEKDAYS:
                    return new Message2("CNScheduleDayOfWeek.Weekdays");
                case WEEKENDS:
                    return new Message2("CNScheduleDayOfWeek.Weekends");
                default:
                    return null;
            }
        }

        @Override
        public byte rawValue() {
            return value;
        }

    }

    /**
     * Command codes 128 to 135, stored in signed bytes as -128 to -121 with bit patterns 0x80 to
     * 0x87.
     */
    public enum ProtocolCommand implements RawValued {
        GETSCHEDULEENTRY(128),
        ENABLESCHEDULEENTRY(129),
        DISABLESCHEDULEENTRY(130),
        GETTIMERENTRY(131),
        ENABLETIMERENTRY(132),
        DISABLETIMERENTRY(133),
        GETSCHEDULE(134),
        GETTIMERS(135);

        private final byte value;

        ProtocolCommand(int i) {
            value = (byte) i;
        }

        @Override
        public byte rawValue() {
            return value;
        }
    }

    /**
     * count() returns the raw value of its last constant, here 1. The other single-TIMER kinds
     * below follow the same pattern and suit a timer count of one slot.
     */
    public enum HeaterTimerKind implements RawValued {
        TIMER(1);

        private final byte value;

        HeaterTimerKind(int i) {
            value = (byte) i;
        }

        public static int count() {
            return TIMER.rawValue();
        }

        @Override
        public byte rawValue() {
            return value;
        }
    }

    /**
     * Raw values 0 to 2 are the bytes written as a schedule or timer value for the H23 mode.
     */
    public enum H23Mode implements RawValued {
        OFF(0),
        HEAT(1),
        COMFORT(2);

        public static final H23Mode[] pickerValues = {OFF, HEAT, COMFORT};

        private final byte value;

        H23Mode(int i) {
            value = (byte) i;
        }

        public Message2 description() {
            switch (this) {
                case OFF:
                    return new Message2("MileVexQScheduleH23ModeValues.off");
                case HEAT:
                    return new Message2("MileVexQScheduleH23ModeValues.heat");
                case COMFORT:
                    return new Message2("MileVexQScheduleH23ModeValues.comfort");
                default:
                    return null;
            }
        }

        public static Message2 title() {
            return new Message2("MileVexQScheduleH23ModeValues.name");
        }

        @Override
        public byte rawValue() {
            return value;
        }

        public static final class H23ModeFactory extends ValueDecoder {

            public H23ModeFactory() {
                super();
            }

            @Override
            public final Object decode(byte byte1) {
                // Maps 0 to OFF, 1 to HEAT and 2 to COMFORT, and any other byte to null.
                return byte1 != 0 ? byte1 != 1 ? byte1 != 2 ? null : H23Mode.COMFORT : H23Mode.HEAT : H23Mode.OFF;
            }
        }

    }

    /**
     * Two timer ids, so count() gives 2 and the slots are indexed 0 and 1.
     */
    public enum TimerType implements RawValued {
        TIMER(1),
        SWITCH_TIMER(2);

        /**
         * A shared decoder instance. Byte 0 gives null here, so timers built with it start with a
         * null value.
         */
        public static TimerTypeFactory factory = new TimerTypeFactory();

        private final byte value;

        TimerType(int i) {
            value = (byte) i;
        }

        public static int count() {
            return SWITCH_TIMER.rawValue();
        }

        @Override
        public byte rawValue() {
            return value;
        }

        public static final class TimerTypeFactory extends ValueDecoder {

            public TimerTypeFactory() {
                super();
            }

            @Override
            public final Object decode(byte byte1) {
                // Maps 1 to TIMER and 2 to SWITCH_TIMER, and any other byte, including 0, to null.
                return byte1 != 1 ? byte1 != 2 ? null : TimerType.SWITCH_TIMER : TimerType.TIMER;
            }
        }

    }

    public enum SwitchState implements RawValued {
        OFF(0),
        ON(1);

        public static final SwitchState[] pickerValues = {OFF, ON};

        private final byte value;

        SwitchState(int i) {
            value = (byte) i;
        }

        public static Message2 title() {
            return new Message2("");
        }

        /**
         * Returns null for every constant.
         */
        public Message2 description() {
            ordinal();
            return null;
        }

        @Override
        public byte rawValue() {
            return value;
        }

        public static final class SwitchStateFactory extends ValueDecoder {

            public SwitchStateFactory() {
                super();
            }

            @Override
            public final Object decode(byte byte1) {
                // Maps 0 to OFF and 1 to ON, and any other byte to null.
                return byte1 != 0 ? byte1 != 1 ? null : SwitchState.ON : SwitchState.OFF;
            }
        }

    }

    /**
     * Same layout as HeaterTimerKind: one id with raw value 1, so count() is 1.
     */
    public enum ScheduleTimerKind implements RawValued {
        TIMER(1);

        private final byte value;

        ScheduleTimerKind(int i) {
            value = (byte) i;
        }

        public static int count() {
            return TIMER.rawValue();
        }

        @Override
        public byte rawValue() {
            return value;
        }
    }

    public enum ToggleState implements RawValued {
        OFF(0),
        ON(1);

        public static final ToggleState[] pickerValues = {OFF, ON};

        private final byte value;

        ToggleState(int i) {
            value = (byte) i;
        }

        public static Message2 title() {
            return new Message2("");
        }

        public Message2 description() {
            ordinal();
            return null;
        }

        @Override
        public byte rawValue() {
            return value;
        }

        public static final class ToggleStateFactory extends ValueDecoder {

            public ToggleStateFactory() {
                super();
            }

            @Override
            public final Object decode(byte byte1) {
                // Maps 0 to OFF and 1 to ON, and any other byte to null.
                return byte1 != 0 ? byte1 != 1 ? null : ToggleState.ON : ToggleState.OFF;
            }
        }

    }

    public enum FanTimerKind implements RawValued {
        TIMER(1);

        private final byte value;

        FanTimerKind(int i) {
            value = (byte) i;
        }

        public static int count() {
            return TIMER.rawValue();
        }

        @Override
        public byte rawValue() {
            return value;
        }
    }

    /**
     * Here AUTO is 0 and OFF is 1, the reverse of the OFF = 0 used by SwitchState and ToggleState.
     * The decoder follows this order.
     */
    public enum AutoOffState implements RawValued {
        AUTO(0),
        OFF(1);

        public static final AutoOffState[] pickerValues = {AUTO, OFF};

        private final byte value;

        AutoOffState(int i) {
            value = (byte) i;
        }

        public static Message2 title() {
            return new Message2("");
        }

        public Message2 description() {
            ordinal();
            return null;
        }

        @Override
        public byte rawValue() {
            return value;
        }

        public static final class AutoOffStateFactory extends ValueDecoder {

            public AutoOffStateFactory() {
                super();
            }

            @Override
            public final Object decode(byte byte1) {
                // Maps 0 to AUTO and 1 to OFF, and any other byte to null.
                return byte1 != 0 ? byte1 != 1 ? null : AutoOffState.OFF : AutoOffState.AUTO;
            }
        }

    }

    public enum ClockTimerKind implements RawValued {
        TIMER(1);

        private final byte value;

        ClockTimerKind(int i) {
            value = (byte) i;
        }

        public static int count() {
            return TIMER.rawValue();
        }

        @Override
        public byte rawValue() {
            return value;
        }
    }

    /**
     * The same raw layout as AutoOffState, AUTO 0 and OFF 1, with its own decoder.
     */
    public enum AutoOffMode implements RawValued {
        AUTO(0),
        OFF(1);

        public static final AutoOffMode[] pickerValues = {AUTO, OFF};

        private final byte value;

        AutoOffMode(int i) {
            value = (byte) i;
        }

        public static Message2 title() {
            return new Message2("");
        }

        public Message2 description() {
            ordinal();
            return null;
        }

        @Override
        public byte rawValue() {
            return value;
        }

        public static final class AutoOffModeFactory extends ValueDecoder {

            public AutoOffModeFactory() {
                super();
            }

            @Override
            public final Object decode(byte byte1) {
                // Maps 0 to AUTO and 1 to OFF, and any other byte to null.
                return byte1 != 0 ? byte1 != 1 ? null : AutoOffMode.OFF : AutoOffMode.AUTO;
            }
        }

    }

    public enum ValveTimerKind implements RawValued {
        TIMER(1);

        private final byte value;

        ValveTimerKind(int i) {
            value = (byte) i;
        }

        public static int count() {
            return TIMER.rawValue();
        }

        @Override
        public byte rawValue() {
            return value;
        }
    }

    /**
     * AUTO 0 and OFF 1, with labelled descriptions, unlike AutoOffState and AutoOffMode.
     */
    public enum ComfoCoolMode implements RawValued {
        AUTO(0),
        OFF(1);

        public static final ComfoCoolMode[] pickerValues = {AUTO, OFF};

        private final byte value;

        ComfoCoolMode(int i) {
            value = (byte) i;
        }

        public Message2 description() {
            switch (this) {
                case AUTO:
                    return new Message2("MileVexQScheduleComfoCoolValues.auto");
                case OFF:
                    return new Message2("MileVexQScheduleComfoCoolValues.off");
                default:
                    return null;
            }
        }

        public static Message2 title() {
            return new Message2("MileVexQScheduleComfoCoolValues.name");
        }

        @Override
        public byte rawValue() {
            return value;
        }

        public static final class ComfoCoolModeFactory extends ValueDecoder {

            public ComfoCoolModeFactory() {
                super();
            }

            @Override
            public final Object decode(byte byte1) {
                // Maps 0 to AUTO and 1 to OFF, and any other byte to null.
                return byte1 != 0 ? byte1 != 1 ? null : ComfoCoolMode.OFF : ComfoCoolMode.AUTO;
            }
        }

    }

    /**
     * Same raw values as SwitchState but with no nested decoder, so decoding bytes into it needs a
     * decoder from elsewhere.
     */
    public enum BinaryState implements RawValued {
        OFF(0),
        ON(1);

        public static final BinaryState[] pickerValues = {OFF, ON};

        private final byte value;

        BinaryState(int i) {
            value = (byte) i;
        }

        public static Message2 title() {
            return new Message2("");
        }

        public Message2 description() {
            ordinal();
            return null;
        }

        @Override
        public byte rawValue() {
            return value;
        }
    }

    public enum ProgramTimerKind implements RawValued {
        TIMER(1);

        private final byte value;

        ProgramTimerKind(int i) {
            value = (byte) i;
        }

        public static int count() {
            return TIMER.rawValue();
        }

        @Override
        public byte rawValue() {
            return value;
        }
    }

    public enum ComfortProfile implements RawValued {
        NORMAL(0),
        COOL(1),
        WARM(2);

        /**
         * The picker order differs from the raw order, so a picker position is not a raw value.
         * For example, position 0 is WARM, raw 2.
         */
        public static final ComfortProfile[] pickerValues = {WARM, NORMAL, COOL};

        private final byte value;

        ComfortProfile(int i) {
            value = (byte) i;
        }

        public Message2 description() {
            switch (this) {
                case NORMAL:
                    return new Message2("MileVexQScheduleComfortProfileValues.normal");
                case COOL:
                    return new Message2("MileVexQScheduleComfortProfileValues.cool");
                case WARM:
                    return new Message2("MileVexQScheduleComfortProfileValues.warm");
                default:
                    return null;
            }
        }

        public static Message2 title() {
            return new Message2("");
        }

        @Override
        public byte rawValue() {
            return value;
        }

        public static final class ComfortProfileFactory extends ValueDecoder {

            public ComfortProfileFactory() {
                super();
            }

            @Override
            public final Object decode(byte byte1) {
                // Maps 0 to NORMAL, 1 to COOL and 2 to WARM, and any other byte to null.
                return byte1 != 0 ? byte1 != 1 ? byte1 != 2 ? null : ComfortProfile.WARM : ComfortProfile.COOL : ComfortProfile.NORMAL;
            }
        }

    }

    public enum FanModeTimerKind implements RawValued {
        TIMER(1);

        private final byte value;

        FanModeTimerKind(int i) {
            value = (byte) i;
        }

        public static int count() {
            return TIMER.rawValue();
        }

        @Override
        public byte rawValue() {
            return value;
        }
    }

    public enum FanMode implements RawValued {
        AUTO(0),
        FULL(1),
        NONE(2);

        public static final FanMode[] pickerValues = {AUTO, FULL, NONE};

        private final byte value;

        FanMode(int i) {
            value = (byte) i;
        }

        /**
         * Returns the same empty-key message for every constant.
         */
        public Message2 description() {
            ordinal();
            return new Message2("");
        }

        public static Message2 title() {
            return new Message2("");
        }

        @Override
        public byte rawValue() {
            return value;
        }

        public static final class FanModeFactory extends ValueDecoder {

            public FanModeFactory() {
                super();
            }

            @Override
            public final Object decode(byte byte1) {
                // Maps 0 to AUTO, 1 to FULL and 2 to NONE, and any other byte to null.
                return byte1 != 0 ? byte1 != 1 ? byte1 != 2 ? null : FanMode.NONE : FanMode.FULL : FanMode.AUTO;
            }
        }

    }

    /**
     * Raw ids skip 9 and 10. count() returns AWAY's 11, so an 11-slot timer list puts AWAY at
     * index 10 and leaves indexes 8 and 9 with no constant.
     */
    public enum PresetMode implements RawValued {
        PRESET(1),
        PRESETRF(2),
        PRESETANALOG(3),
        PRESETRFANALOG(4),
        MANUALMODE(5),
        BOOST(6),
        BOOSTRF(7),
        BOOSTSWITCH(8),
        AWAY(11);

        private final byte value;

        PresetMode(int i) {
            value = (byte) i;
        }

        public static int count() {
            return AWAY.rawValue();
        }

        @Override
        public byte rawValue() {
            return value;
        }
    }

    public enum FanPreset implements RawValued {
        AWAY(0),
        LOW(1),
        MEDIUM(2),
        HIGH(3);

        public static final FanPreset[] pickerValues = {AWAY, LOW, MEDIUM, HIGH};
        /**
         * The same as pickerValues without AWAY.
         */
        public static final FanPreset[] commissioningPickerValues = {LOW, MEDIUM, HIGH};

        private final byte value;

        FanPreset(int i) {
            value = (byte) i;
        }

        public Message2 description() {
            switch (this) {
                case AWAY:
                    return new Message2("MileVexQSchedulePresetValues.away");
                case LOW:
                    return new Message2("MileVexQSchedulePresetValues.low");
                case MEDIUM:
                    return new Message2("MileVexQSchedulePresetValues.medium");
                case HIGH:
                    return new Message2("MileVexQSchedulePresetValues.high");
                default:
                    return null;
            }
        }

        /**
         * Steps up one level and stays at HIGH at the top, so HIGH.next() is HIGH.
         */
        public FanPreset next() {
            switch (this) {
                case AWAY:
                    return LOW;
                case LOW:
                    return MEDIUM;
                case MEDIUM:
                    return HIGH;
                case HIGH:
                    return HIGH;
                default:
                    return LOW;
            }
        }

        /**
         * Steps down one level and stays at AWAY at the bottom, so AWAY.prev() is AWAY.
         */
        public FanPreset prev() {
            switch (this) {
                case AWAY:
                    return AWAY;
                case LOW:
                    return AWAY;
                case MEDIUM:
                    return LOW;
                case HIGH:
                    return MEDIUM;
                default:
                    return LOW;
            }
        }

        public static Message2 title() {
            return new Message2("MileVexQSchedulePresetValues.name");
        }

        @Override
        public byte rawValue() {
            return value;
        }

        public static final class FanPresetFactory extends ValueDecoder {

            public FanPresetFactory() {
                super();
            }

            @Override
            public final Object decode(byte byte1) {
                // Maps 0 to 3 to AWAY, LOW, MEDIUM and HIGH, and any other byte to null.
                return byte1 != 0 ? byte1 != 1 ? byte1 != 2 ? byte1 != 3 ? null : FanPreset.HIGH : FanPreset.MEDIUM : FanPreset.LOW : FanPreset.AWAY;
            }
        }

    }

    /**
     * Not RawValued. It is converted through seconds with secondsValue and fromSeconds, where -1
     * means continuous and 0 means off, as in the timer relays.
     */
    public enum BoostDuration {
        ONEHOUR,
        TWOHOURS,
        THREEHOURS,
        SIXHOURS,
        TWELVEHOURS,
        ONEDAY,
        CONTINUOUS,
        OFF;

        /**
         * Like f12values and postheatervalues, this leaves out CONTINUOUS. None of the five lists
         * offers OFF.
         */
        public static BoostDuration[] bypassvalues() {
            return (new BoostDuration[]{ONEHOUR, TWOHOURS, THREEHOURS, SIXHOURS, TWELVEHOURS, ONEDAY});
        }

        public static BoostDuration[] comfocoolvalues() {
            return (new BoostDuration[]{ONEHOUR, TWOHOURS, THREEHOURS, SIXHOURS, TWELVEHOURS, ONEDAY, CONTINUOUS});
        }

        public static BoostDuration[] f12values() {
            return (new BoostDuration[]{ONEHOUR, TWOHOURS, THREEHOURS, SIXHOURS, TWELVEHOURS, ONEDAY});
        }

        public static BoostDuration[] f22values() {
            return (new BoostDuration[]{ONEHOUR, TWOHOURS, THREEHOURS, SIXHOURS, TWELVEHOURS, ONEDAY, CONTINUOUS});
        }

        /**
         * Rounds up to the nearest bucket. For example, 5000 s gives TWOHOURS and 90000 s gives
         * CONTINUOUS. Only -1 and 0 are matched exactly, so any other negative value passes the
         * first "<= 3600" test and gives ONEHOUR.
         */
        public static BoostDuration fromSeconds(Duration duration) {
            int i = duration.seconds;
            if (i == -1)
                return CONTINUOUS;
            if (i == 0)
                return OFF;
            if (i <= 3600)
                return ONEHOUR;
            if (i <= 7200)
                return TWOHOURS;
            if (i <= 10800)
                return THREEHOURS;
            if (i <= 21600)
                return SIXHOURS;
            if (i <= 43200)
                return TWELVEHOURS;
            if (i <= 86400)
                return ONEDAY;
            else
                return CONTINUOUS;
        }

        public static BoostDuration[] postheatervalues() {
            return (new BoostDuration[]{ONEHOUR, TWOHOURS, THREEHOURS, SIXHOURS, TWELVEHOURS, ONEDAY});
        }

        /**
         * The inverse of fromSeconds for bucket values: fromSeconds(x.secondsValue()) returns x
         * for each of the eight constants.
         */
        public Duration secondsValue() {
            switch (this) {
                case ONEHOUR:
                    return new Duration(3600);
                case TWOHOURS:
                    return new Duration(7200);
                case THREEHOURS:
                    return new Duration(10800);
                case SIXHOURS:
                    return new Duration(21600);
                case TWELVEHOURS:
                    return new Duration(43200);
                case ONEDAY:
                    return new Duration(86400);
                case CONTINUOUS:
                    return new Duration(-1);
                case OFF:
                    return new Duration(0);
                default:
                    return null;
            }
        }

        /**
         * Returns the message key shown for each duration choice in the UI.
         */
        public Message2 stringValue() {
            switch (this) {
                case ONEHOUR:
                    return new Message2("Android.oneHour");
                case TWOHOURS:
                    return new Message2("Android.twoHours");
                case THREEHOURS:
                    return new Message2("Android.threeHours");
                case SIXHOURS:
                    return new Message2("Android.sixHours");
                case TWELVEHOURS:
                    return new Message2("Android.twelveHours");
                case ONEDAY:
                    return new Message2("Android.oneDay");
                case CONTINUOUS:
                    return new Message2("_Continuously");
                case OFF:
                    return new Message2("");
                default:
                    return null;
            }
        }
    }

}
