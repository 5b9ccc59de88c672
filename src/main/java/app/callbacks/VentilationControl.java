/*
 * Models a ventilation unit node. It turns app requests into timer writes on nine
 * ScheduleController channels and exposes device state as Rx streams, which combineLatest builds
 * from timer entries, ConnectionSession relays and lazily resolved subnodes. The constructor and
 * onResume post a pending token through the app model's settings. onPause cancels it, and onStart
 * cancels it, disposes every channel's subscriptions and drops the pending request keyed by
 * gateway UUID and push id. The air-quality path reads each zone's CO2 sensor properties, starts
 * its data streams and folds the per-zone results into one stream. Nested enums supply byte codes,
 * and TIMED_OPTIONS with findDurationIndex maps a seconds value onto a fixed duration choice.
 */
package app.callbacks;

import com.annimon.stream.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zenberel.comfocontrol.model.AppModel;

import gateway.Gateway;
import gateway.RescanCancelListener;

import app.device.ConnectionSession;
import app.device.Node;
import app.device.NodeConnectHandler;
import app.device.NodeManager;
import app.device.NetworkObject;
import app.device.NodeProperty;
import app.device.ZoneMessageSupplier;

import app.injection.Duration;
import app.injection.LazyValue;
import app.injection.LogHelper;
import app.injection.Message2;

import app.codec.BoolCodec;

import app.attribute.StringAttribute;

import app.milevex.AnalogInputNode;
import app.milevex.ConfigurationNode;
import app.milevex.Co2SensorNode;
import app.milevex.CookerHoodNode;
import app.milevex.ErrorCatalog;
import app.milevex.FanDevice;
import app.milevex.FilterDevice;
import app.milevex.PeripheralsNode;
import app.milevex.PostHeaterNode;
import app.milevex.PowerSensorNode;
import app.milevex.PreheaterNode;
import app.milevex.RfCommunicationDevice;
import app.milevex.ScheduleController;
import app.milevex.ZensaDexDevice;
import app.milevex.TempHumControl;
import app.milevex.VentilationConfig;

import app.firmwareupdate.CallbackAdapter;

import app.listeners.FragmentCallback;

import app.nodes.ErrorRegister;

import contract.SettingsSubscriber;

import app.protocol2.Callback;
import app.protocol2.RawValued;

import ui.tasks.listeners.VentilationCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

import org.javatuples.Pair;
import org.javatuples.Quartet;
import org.javatuples.Septet;
import org.javatuples.Triplet;
import org.threeten.bp.Instant;

public abstract class VentilationControl extends Node
{
    /**
     * Public, mutable and shared by every instance; findDurationIndex assumes the entries stay in
     * ascending duration order, so inserting or appending out of order changes which index it
     * returns.
     */
    public static final ArrayList<TimedOption> TIMED_OPTIONS= new ArrayList<>();
    static
    {
        // Twelve entries in all, durations in seconds: 0, then 10 to 50 minutes in 10-minute
        // steps, then 1, 2, 3, 6, 12 and 24 hours.
        TIMED_OPTIONS.add(new TimedOption(new Message2("_off"), 0));
        TIMED_OPTIONS.add(new TimedOption(new Message2("t0_10"), 600));
        TIMED_OPTIONS.add(new TimedOption(new Message2("t0_20"), 1200));
        TIMED_OPTIONS.add(new TimedOption(new Message2("t0_30"), 1800));
        TIMED_OPTIONS.add(new TimedOption(new Message2("t0_40"), 2400));
        TIMED_OPTIONS.add(new TimedOption(new Message2("t0_50"), 3000));

        TIMED_OPTIONS.add(new TimedOption(new Message2("Android.oneHour"), 3600));
        TIMED_OPTIONS.add(new TimedOption(new Message2("Android.twoHours"), 3600*2));
        TIMED_OPTIONS.add(new TimedOption(new Message2("Android.threeHours"), 3600*3));
        TIMED_OPTIONS.add(new TimedOption(new Message2("Android.sixHours"), 3600*6));
        TIMED_OPTIONS.add(new TimedOption(new Message2("Android.twelveHours"), 3600*12));
        TIMED_OPTIONS.add(new TimedOption(new Message2("Android.oneDay"), 3600*24));
    }

    /**
     * Returns the index of the shortest option that lasts at least the given seconds, clamping at
     * both ends: 700 skips 0 and 600 and stops at 1200 (index 2), 600 matches exactly at index 1,
     * any negative value or 0 gives index 0, and 90000 exceeds every entry so the last index, 11,
     * is returned.
     */
    public static int findDurationIndex(final int seconds)
    {
        for (int index= 0; index < TIMED_OPTIONS.size(); index++)
        {
            if (seconds <= TIMED_OPTIONS.get(index).duration)
                return index;
        }
        // Reached only when seconds is greater than the longest entry (86400 with the current
        // list); an empty list would make this return -1.
        return TIMED_OPTIONS.size() - 1;
    }

    /**
     * Byte codes 0x01 to 0x0a, one per constant; each ScheduleController field below is built with
     * one of these, and STANDBY is the only constant without a channel.
     */
    public enum Preset implements RawValued
    {
        PRESET(0x01),
        BYPASS(0x02),
        COMFORTPROFILE(0x03),
        STANDBY(0x04),
        COMFOCOOLOFF(0x05),
        EXHAUSTFAN_F12(0x06),
        SUPPLYFAN_F22(0x07),
        MANUALMODE(0x08),
        HOODMODE(0x09),
        H23MODE(0x0a),
        ;

        private final byte value;

        Preset(int value)
        {
            this.value= (byte)value;
        }

        @Override
        public byte rawValue()
        {
            return value;
        }
    }

    /**
     * Token returned by postWithToken; null means nothing is posted, which is what lets
     * schedulePendingTimer skip a second post and cancelPendingTimer skip the removal.
     */
    public Object pendingTimer;

    /**
     * Nine channels, each built from a Preset code, a value factory and the count of its timer
     * kinds; they are created during field initialization with this passed in, and onStart
     * disposes each one's subscriptions, so a new channel needs a matching line there.
     */
    public final ScheduleController<ScheduleController.FanPreset, ScheduleController.PresetMode> presetChannel =
            new ScheduleController<>(this, Preset.PRESET,
                    new ScheduleController.FanPreset.FanPresetFactory(),
                    ScheduleController.PresetMode.count());

    public final ScheduleController<ScheduleController.FanMode, ScheduleController.FanModeTimerKind> bypassChannel =
            new ScheduleController<>(this, Preset.BYPASS,
                    new ScheduleController.FanMode.FanModeFactory(),
                    ScheduleController.FanModeTimerKind.count());

    public final ScheduleController<ScheduleController.ComfortProfile, ScheduleController.HeaterTimerKind> comfortProfileChannel=
            new ScheduleController<>(this, Preset.COMFORTPROFILE,
                    new ScheduleController.ComfortProfile.ComfortProfileFactory(),
                    ScheduleController.HeaterTimerKind.count());

    public final ScheduleController<ScheduleController.ComfoCoolMode, ScheduleController.ValveTimerKind> comfoCoolOffChannel =
            new ScheduleController<>(this, Preset.COMFOCOOLOFF,
                    new ScheduleController.ComfoCoolMode.ComfoCoolModeFactory(),
                    ScheduleController.ValveTimerKind.count());

    public final ScheduleController<ScheduleController.AutoOffMode, ScheduleController.FanTimerKind> exhaustFanChannel =
            new ScheduleController<>(this, Preset.EXHAUSTFAN_F12,
                    new ScheduleController.AutoOffMode.AutoOffModeFactory(),
                    ScheduleController.FanTimerKind.count());

    public final ScheduleController<ScheduleController.AutoOffState, ScheduleController.ProgramTimerKind> supplyFanChannel =
            new ScheduleController<>(this, Preset.SUPPLYFAN_F22,
                    new ScheduleController.AutoOffState.AutoOffStateFactory(),
                    ScheduleController.ProgramTimerKind.count());

    public final ScheduleController<ScheduleController.ToggleState, ScheduleController.ClockTimerKind> manualModeChannel =
            new ScheduleController<>(this, Preset.MANUALMODE,
                    new ScheduleController.ToggleState.ToggleStateFactory(),
                    ScheduleController.ClockTimerKind.count());

    public final ScheduleController<ScheduleController.SwitchState, ScheduleController.TimerType> hoodModeChannel =
            new ScheduleController<>(this, Preset.HOODMODE,
                    new ScheduleController.SwitchState.SwitchStateFactory(),
                    ScheduleController.TimerType.count());

    public final ScheduleController<ScheduleController.H23Mode, ScheduleController.ScheduleTimerKind> h23ModeChannel =
            new ScheduleController<>(this, Preset.H23MODE,
                    new ScheduleController.H23Mode.H23ModeFactory(),
                    ScheduleController.ScheduleTimerKind.count());

    /**
     * Each ModeStateResolver-backed field gets a distinct number; across them the numbers 0 to 20
     * each appear once except 2. ControlDispatcher fields use their own numbering (10, 26 to 29).
     */
    public final LazyValue<FanDevice> zoneFlowSource= new LazyValue<>(new ModeStateResolver(this, 1));
    public final LazyValue<FanDevice> zoneFlowTarget= new LazyValue<>(new ModeStateResolver(this, 12));

    public final LazyValue<PowerSensorNode> humiditySource = new LazyValue<>(new ModeStateResolver(this, 15));
    public final LazyValue<PreheaterNode> temperatureSource = new LazyValue<>(new ModeStateResolver(this, 16));
    public final LazyValue<RfCommunicationDevice> co2Source = new LazyValue<>(new ModeStateResolver(this, 17));
    public final LazyValue<FilterDevice> airQualitySource = new LazyValue<>(new ModeStateResolver(this, 18));
    public final LazyValue<TempHumControl> fanStatusSource = new LazyValue<>(new ModeStateResolver(this, 19));
    public final LazyValue<VentilationConfig> ventilationStatusSource = new LazyValue<>(new ModeStateResolver(this, 20));

    /**
     * temperatureSettings is read by setManualTimer for its access level property and written by
     * setTemperatureSetting through its commissioning step property.
     */
    public final LazyValue<ConfigurationNode> temperatureSettings = new LazyValue<>(new ControlDispatcher(this, 10));
    /**
     * sensorSettings feeds observeCoolOff, where an empty active peripheral reads as inactive.
     */
    public final LazyValue<PeripheralsNode> sensorSettings = new LazyValue<>(new ControlDispatcher(this, 26));
    public final LazyValue<AnalogInputNode> boostTimerSource = new LazyValue<>(new ControlDispatcher(this, 27));
    public final LazyValue<AnalogInputNode> hoodTimerSource = new LazyValue<>(new ControlDispatcher(this, 28));
    public final LazyValue<CookerHoodNode> supplyOnlySettings = new LazyValue<>(new ControlDispatcher(this, 29));
    public final LazyValue<PostHeaterNode> zoneControllerSource = new LazyValue<>(new ModeStateResolver(this, 0));

    // CO2 sensor nodes; getZoneController maps zone1..zone8 to zone2Controller..zoneDefaultController
    public final LazyValue<Co2SensorNode> zone1Controller = new LazyValue<>(new ModeStateResolver(this, 3));
    public final LazyValue<Co2SensorNode> zone2Controller = new LazyValue<>(new ModeStateResolver(this, 4));
    public final LazyValue<Co2SensorNode> zone3Controller = new LazyValue<>(new ModeStateResolver(this, 5));
    public final LazyValue<Co2SensorNode> zone4Controller = new LazyValue<>(new ModeStateResolver(this, 6));
    public final LazyValue<Co2SensorNode> zone5Controller = new LazyValue<>(new ModeStateResolver(this, 7));
    public final LazyValue<Co2SensorNode> zone6Controller = new LazyValue<>(new ModeStateResolver(this, 8));
    public final LazyValue<Co2SensorNode> zone7Controller = new LazyValue<>(new ModeStateResolver(this, 9));
    public final LazyValue<Co2SensorNode> zone8Controller = new LazyValue<>(new ModeStateResolver(this, 10));
    public final LazyValue<Co2SensorNode> zoneDefaultController = new LazyValue<>(new ModeStateResolver(this, 11));

    public final LazyValue<ZensaDexDevice> fanLevelSource = new LazyValue<>(new ModeStateResolver(this, 13));
    /**
     * Starts false; in this class only setManualTimer sets it, and while it is true setManualTimer
     * reports success without touching the device.
     */
    public final BehaviorRelay<Boolean> boostActive = BehaviorRelay.createDefault(false);
    public final LazyValue<Observable<ControlMode>> modeObservables= new LazyValue<>(new ModeStateResolver(this, 14));

    /**
     * Node's constructor runs first, then the field initializers above, then this body, so every
     * channel and lazy field exists before the pending timer is scheduled.
     */
    public VentilationControl(NodeManager gateway, byte nodePortId, byte nodeId)
    {
        super(gateway, nodePortId, nodeId);
        // MANUAL_UNTIL is a single shared enum constant, so this setting is global: the most
        // recently constructed control supplies the date formatter for every MANUAL_UNTIL
        // description. gateway.gateway is dereferenced here without a null check, so the gateway
        // passed in must not be null.
        ControlMode.MANUAL_UNTIL.platformDelegate= gateway.gateway.gatewayModel;
        schedulePendingTimer();
    }


    /**
     * Enum constants are singletons, so the mutable fields below are shared across all callers;
     * whoever sets untilDate, remaining or postheaterMode before calling description() decides its
     * text.
     */
    public enum ControlMode
    {
        NONE,
        AUTO,
        AUTO_sensor,
        AUTO_SENSOR,
        MANUAL_sensor,
        MANUAL_SENSOR,
        MANUAL_UNTIL,
        MANUAL,
        BOOST,
        BOOST_SWITCH,
        HOOD,
        HOOD_SWITCH,
        SUPPLY_ONLY,
        EXTRACT_ONLY,
        POST_HEATER,
        ;

        public Instant untilDate;
        public Duration remaining;
        public ScheduleController.H23Mode postheaterMode;
        public SettingsSubscriber platformDelegate;

        /**
         * Clears only untilDate and remaining; postheaterMode and platformDelegate keep their
         * values.
         */
        public void reset()
        {
            untilDate= null;
            remaining= null;
        }

        /**
         * Picks a localized message key per constant and fills in arguments from the shared
         * fields. MANUAL_UNTIL needs platformDelegate and untilDate set; BOOST, HOOD, SUPPLY_ONLY,
         * EXTRACT_ONLY and POST_HEATER need remaining (and POST_HEATER also postheaterMode), or a
         * NullPointerException results.
         */
        public Message2 description()
        {
            switch (this)
            {
                // Every current constant has its own case, so default is reached only by a
                // constant added later without one, which then gets NONE's empty label.
                default:
                case NONE:
                    return new Message2("");
                case AUTO:
                    return new Message2("Dashboard.statusLabelAUTO");
                case AUTO_sensor:
                    return new Message2("Dashboard.statusLabelAUTO_sensor");
                case AUTO_SENSOR:
                    return new Message2("Dashboard.statusLabelAUTO_SENSOR");
                case MANUAL:
                    return new Message2("Dashboard.statusLabelMANUAL");
                case MANUAL_sensor:
                    return new Message2("Dashboard.statusLabelMANUAL_sensor");
                case MANUAL_SENSOR:
                    return new Message2("Dashboard.statusLabelMANUAL_SENSOR");
                case MANUAL_UNTIL:
                    return new Message2("Dashboard.statusLabelMANUAL_UNTIL",
                            new Object[]{platformDelegate.getDateFormatter().format(untilDate)});
                case BOOST:
                    return new Message2("Dashboard.statusLabelBOOST_duration",
                            new Object[]{remaining.toMessage()});
                case HOOD:
                    return new Message2("Dashboard.statusLabelHOOD_duration",
                            new Object[]{remaining.toMessage()});
                case SUPPLY_ONLY:
                    return new Message2("Dashboard.statusLabelSupplyOnly_duration",
                            new Object[]{remaining.toMessage()});
                case EXTRACT_ONLY:
                    return new Message2("Dashboard.statusLabelExtractOnly_duration",
                            new Object[]{remaining.toMessage()});
                case POST_HEATER:
                    return new Message2("Dashboard.statusLabelPostheater_duration",
                            new Object[]{postheaterMode.description(),
                            remaining.toMessage()});
                case HOOD_SWITCH:
                    // The two switch variants are the only ones that tolerate a null remaining,
                    // falling back to a label without a duration.
                    return (remaining != null)
                            ? new Message2(
                            "Dashboard.statusLabelHOOD_switch_duration",
                            new Object[]{remaining.toMessage()})
                            : new Message2("Dashboard.statusLabelHOOD_switch");
                case BOOST_SWITCH:
                    return (remaining != null)
                            ? new Message2(
                            "Dashboard.statusLabelBOOST_switch_duration",
                            new Object[]{remaining.toMessage()})
                            : new Message2("Dashboard.statusLabelBOOST_switch");
            }
        }
    }


    public enum BalanceMode
    {
        BALANCE,
        SUPPLYONLY,
        EXTRACTONLY
    }


    /**
     * Subclasses declare which optional hardware features the unit has.
     */
    public abstract boolean supportsSensor();

    public abstract boolean supportsBypass();

    public abstract boolean supportsHeater();


    /**
     * Posts only when no token is outstanding and the gateway chain down to its AppModel is
     * non-null, so calling it repeatedly (constructor, then onResume) leaves at most one token
     * pending. The second argument comes from gateway.capacity.
     */
    public final void schedulePendingTimer()
    {
        if (pendingTimer == null && gateway != null)
        {
            Gateway gw= gateway.gateway;

            if (gw != null)
            {
                AppModel gmc= gw.gatewayModel;
                if (gmc != null)
                {
                    // The returned token is kept so cancelPendingTimer can later remove exactly
                    // this posting from the settings handler.
                    pendingTimer= gmc.getSettings().postWithToken(
                            new androidx.camera.core.impl.e_2(this, 4), gateway.capacity.intValue());
                    LogHelper.debug(Node.LOGGER, new TimerLogSupplier(this,0));
                }
            }
        }
    }

    /**
     * Android's Handler.removeCallbacksAndMessages drops every pending callback and message posted
     * with this token; clearing the field afterwards lets schedulePendingTimer post again.
     */
    public final void cancelPendingTimer()
    {
        if (pendingTimer != null)
        {
            LogHelper.debug(Node.LOGGER, new TimerLogSupplier(this,1));
            // Unlike schedulePendingTimer, this path assumes gateway, its Gateway and its AppModel
            // are all non-null whenever a token exists.
            gateway.gateway.gatewayModel.getSettings().handler.removeCallbacksAndMessages(pendingTimer);
            pendingTimer= null;
        }
    }

    @Override
    public final boolean isBusy()
    {
        // Reports busy unconditionally for every subclass.
        return true;
    }

    @Override
    public final ErrorRegister createStatus()
    {
        // Builds a new ErrorCatalog on each call rather than reusing one.
        return new ErrorCatalog(this);
    }

    @Override
    public final void onStart()
    {
        // Cancels the pending token before anything else, then drops the subscriptions of all nine
        // channels.
        cancelPendingTimer();

        presetChannel.disposeSubscriptions();
        bypassChannel.disposeSubscriptions();
        comfortProfileChannel.disposeSubscriptions();
        comfoCoolOffChannel.disposeSubscriptions();
        exhaustFanChannel.disposeSubscriptions();
        supplyFanChannel.disposeSubscriptions();
        manualModeChannel.disposeSubscriptions();
        hoodModeChannel.disposeSubscriptions();
        h23ModeChannel.disposeSubscriptions();

        // Remove and dispose the pending request registered under this node's push id
        Gateway gwc= gateway.gateway;
        // gateway.gateway is dereferenced without a check here; only the AppModel may be null, in
        // which case the pending request cleanup is skipped.
        AppModel gmc= gwc.gatewayModel;
        if (gmc != null)
        {
            // The push id is read from the node's status register; an absent value becomes null.
            final String pushId= nodeState.getValue().statusRegister.getValue().value.getValue().orElse(null);
            // Null, empty and the literal text "NULL" are all treated as having no push id, so no
            // request is looked up.
            if (pushId != null && pushId.length() > 0 && !pushId.equals("NULL"))
            {
                UUID gatewayId= gwc.gatewayUuid;
                if (gatewayId != null)
                {
                    // The key is the UUID's text immediately followed by the push id, with no
                    // separator, matching how the entry must have been stored in pendingRequests.
                    String key= gatewayId.toString() + pushId;
                    // Removing before disposing ensures the map no longer holds an entry that has
                    // already been disposed.
                    Disposable pendingObservable = gmc.pendingRequests.remove(key);
                    if (pendingObservable != null)
                        pendingObservable.dispose();
                }
            }
        }
    }

    @Override
    public final void onPause()
    {
        // onPause and onResume pair up: pausing drops the token and resuming posts a fresh one.
        cancelPendingTimer();
    }

    @Override
    public final void onResume()
    {
        schedulePendingTimer();
    }

    @Override
    public final void acknowledge(final NodeConnectHandler instance)
    {
        // The callback is built and completed at once with true, on the caller's thread, without
        // waiting on any device round trip here.
        new ToggleCallback(this, instance, 2).onResult(true);
    }


    /**
     * Emits nothing until the AWAY timer's enabled flag, remaining duration and end time have each
     * emitted, then re-emits on any change; ValidationCombiner(0) reduces the three into a Pair of
     * flag and instant.
     */
    public final Observable<Pair<Boolean, Instant>> observeAway()
    {
        final ScheduleController<ScheduleController.FanPreset, ScheduleController.PresetMode>.TimerEntry<ScheduleController.FanPreset> state=
                // away-timer state
                presetChannel.getTimerEntry(ScheduleController.PresetMode.AWAY);

        return Observable.combineLatest(state.enabled, state.remainingDuration, state.endTime, new ValidationCombiner(0));
    }

    /**
     * Same three AWAY-style sources but from the BOOST timer entry, with ValidationCombiner(2)
     * keeping all three values as a Triplet.
     */
    public final Observable<Triplet<Boolean, Duration, Instant>> observeBoost()
    {
        final ScheduleController<ScheduleController.FanPreset, ScheduleController.PresetMode>.TimerEntry<ScheduleController.FanPreset> state=
                // boost-timer state
                presetChannel.getTimerEntry(ScheduleController.PresetMode.BOOST);

        return Observable.combineLatest(state.enabled, state.remainingDuration, state.endTime, new ValidationCombiner(2));
    }

    public final Observable<Pair<ScheduleController.FanMode, Duration>> observeBoostSwitch()
    {
        // The session's relays are fetched from their lazy holders on each call, so every call
        // builds a new stream.
        ConnectionSession clusterHolder= gateway.sessionHandler;

        return android.support.v4.media.b.f(2,clusterHolder.groupListCache.getValue().getRelay(),
                clusterHolder.flagCommandM.getValue().getRelay());
    }

    /**
     * The seven sources are combined in the order of the Septet's type parameters. Reordering them
     * without changing the combiner mismatches the types. The hood's presence flag is PDO 386, its
     * active timer number (1 timer, 2 switch) PDO 57 and the seconds left on it PDO 89.
     */
    public final Observable<Septet<Boolean, ScheduleController.TimerType, Boolean, Duration, Boolean, Duration, Instant>> observeHoodMode()
    {
        // The TIMER entry supplies the last three sources; from SWITCH_TIMER only the enabled flag
        // is used.
        final ScheduleController<ScheduleController.SwitchState, ScheduleController.TimerType>.TimerEntry<ScheduleController.SwitchState> timerState=
                hoodModeChannel.getTimerEntry(ScheduleController.TimerType.TIMER);

        final ScheduleController<ScheduleController.SwitchState, ScheduleController.TimerType>.TimerEntry<ScheduleController.SwitchState> switchTimerState=
                hoodModeChannel.getTimerEntry(ScheduleController.TimerType.SWITCH_TIMER);

        ConnectionSession clusterHolder= gateway.sessionHandler;

        // ModeStateResolver(this, 0) serves here as the seven-value combiner, not as a lazy
        // supplier.
        return Observable.combineLatest(clusterHolder.dataByteD1.getValue().getRelay(),
                clusterHolder.valueCommandX2.getValue().getRelay(),
                switchTimerState.enabled,
                clusterHolder.valueCommandZ2.getValue().getRelay(),
                timerState.enabled, timerState.remainingDuration, timerState.endTime,
                new ModeStateResolver(this, 0));
    }

    /**
     * Resolving zoneFlowSource and zoneFlowTarget here forces both fan devices to be created on
     * the first call; the six sources alternate between fan state and session relays for the two
     * fans.
     */
    public final Observable<Quartet<Boolean, Duration, Boolean, Duration>> observeTimerConditions()
    {
        return Observable.combineLatest(zoneFlowSource.getValue().fanState.getValue().value,
                gateway.sessionHandler.valueCommandI.getValue().getRelay(),
                gateway.sessionHandler.pathListCache.getValue().getRelay(),
                zoneFlowTarget.getValue().fanState.getValue().value,
                gateway.sessionHandler.valueCommandO.getValue().getRelay(),
                gateway.sessionHandler.attributeListCache.getValue().getRelay(),
                new android.support.v4.media.b());
    }

    /**
     * The four status streams below each pair a shared list relay with one command relay,
     * differing in the first argument (0, 1, 3, 4; 2 is used by observeBoostSwitch). Preset and
     * boost share dataListCache; extract and hood share serviceSupplierList.
     */
    public final Observable<Message2> observePresetStatus()
    {
        ConnectionSession clusterHolder= gateway.sessionHandler;

        return android.support.v4.media.b.f(0,clusterHolder.dataListCache.getValue().getRelay(),
                clusterHolder.valueCommandM2.getValue().getRelay());
    }

    public final Observable<Message2> observeBoostStatus()
    {
        ConnectionSession clusterHolder= gateway.sessionHandler;

        return android.support.v4.media.b.f(1,clusterHolder.dataListCache.getValue().getRelay(),

                clusterHolder.valueCommandJ2.getValue().getRelay());}

    public final Observable<Message2> observeExtractStatus()
    {
        ConnectionSession clusterHolder= gateway.sessionHandler;

        return android.support.v4.media.b.f(3,clusterHolder.serviceSupplierList.getValue().getRelay(),
                clusterHolder.serviceEventCommandJ.getValue().getRelay());
    }

    public final Observable<Message2> observeHoodStatus()
    {
        ConnectionSession clusterHolder= gateway.sessionHandler;

        return android.support.v4.media.b.f(4,clusterHolder.serviceSupplierList.getValue().getRelay(),
                clusterHolder.serviceEventCommandI.getValue().getRelay());
    }

    /**
     * A null instant disables the AWAY timer; any other instant is turned into whole seconds from
     * now and sent as an enable.
     */
    public final void setAwayUntil(final Instant instant, final Callback consumerCallback)
    {
        final ScheduleController.FanPreset targetPreset= ScheduleController.FanPreset.AWAY;

        final ScheduleController<ScheduleController.FanPreset, ScheduleController.PresetMode> channelController= presetChannel;

        if (instant != null)
        {
            // Both sides are whole epoch seconds: an instant at epoch second 5000 with now at 4400
            // gives 600; one at 4000 gives -400, which the clamp below turns into 0, so a past
            // instant still enables rather than disables. A gap of more than about 68 years
            // overflows the int cast.
            final int seconds= (int) (instant.getEpochSecond() - Instant.now().getEpochSecond());
            channelController.enableTimer(ScheduleController.PresetMode.AWAY,
                    Math.max(0, seconds), targetPreset, consumerCallback);
        }
        else
            channelController.disableTimer(ScheduleController.PresetMode.AWAY, consumerCallback);
    }

    /**
     * Same rule as setCoolOff and setHoodTimer: -1 is passed on unchanged as its own case, any
     * positive value enables for that many seconds, and 0 or any other negative value (for example
     * -5) disables.
     */
    public final void setBoost(final int seconds, final Callback consumerCallback)
    {
        final ScheduleController<ScheduleController.FanPreset, ScheduleController.PresetMode> channelController= presetChannel;

        if (seconds == -1)
            channelController.enableTimer(ScheduleController.PresetMode.BOOST, -1,
                ScheduleController.FanPreset.HIGH, consumerCallback);
        else if (seconds > 0)
            channelController.enableTimer(ScheduleController.PresetMode.BOOST, seconds,
                ScheduleController.FanPreset.HIGH, consumerCallback);
        else
            channelController.disableTimer(ScheduleController.PresetMode.BOOST, consumerCallback);
    }

    /**
     * Enables or disables the cool-off valve timer with ComfoCoolMode.OFF, reporting through a
     * FragmentCallback rather than a plain Callback.
     */
    public final void setCoolOff(final int seconds, final FragmentCallback consumerCallback)
    {
        final ScheduleController<ScheduleController.ComfoCoolMode, ScheduleController.ValveTimerKind> ventilationChannel=
                comfoCoolOffChannel;

        if (seconds == -1)
            ventilationChannel.enableTimer(ScheduleController.ValveTimerKind.TIMER, -1,
                    ScheduleController.ComfoCoolMode.OFF,
                    consumerCallback);
        else if (seconds > 0)
            ventilationChannel.enableTimer(ScheduleController.ValveTimerKind.TIMER, seconds,
                    ScheduleController.ComfoCoolMode.OFF,
                    consumerCallback);
        else
            ventilationChannel.disableTimer(ScheduleController.ValveTimerKind.TIMER, consumerCallback);
    }

    /**
     * Every branch first disables a timer; what happens afterwards is left to the callback, which
     * for the two one-sided modes carries the requested seconds. BALANCE ignores seconds. A null
     * mode makes the switch throw NullPointerException.
     */
    public final void setBalanceMode(final BalanceMode mode, final int seconds, final VentilationCallback consumerCallback)
    {
        switch (mode)
        {

            case BALANCE:
                supplyFanChannel.disableTimer(ScheduleController.ProgramTimerKind.TIMER,
                        new ToggleCallback(this, consumerCallback, 1));
                break;

            case EXTRACTONLY:
                // EXTRACTONLY acts on the exhaust fan channel, while both BALANCE and SUPPLYONLY
                // act on the supply fan channel, told apart only by their callbacks.
                exhaustFanChannel.disableTimer(ScheduleController.FanTimerKind.TIMER,
                        new TimerCallback(this, seconds, consumerCallback, 1));
                break;

            case SUPPLYONLY:
                supplyFanChannel.disableTimer(ScheduleController.ProgramTimerKind.TIMER,
                        new TimerCallback(this, seconds, consumerCallback, 0));
        }
    }

    // Disables every boost, hood and away timer that is currently enabled
    public final void cancelActiveTimers()
    {
        // Each timer is checked before it is disabled, so already idle timers cause no write; a
        // null callback means no completion is reported to anyone.
        final ScheduleController<ScheduleController.FanPreset, ScheduleController.PresetMode> channelController= presetChannel;

        if (channelController.getTimerEntry(ScheduleController.PresetMode.BOOST).enabled.getValue())
            channelController.disableTimer(ScheduleController.PresetMode.BOOST, null);

        if (channelController.getTimerEntry(ScheduleController.PresetMode.BOOSTRF).enabled.getValue())
            channelController.disableTimer(ScheduleController.PresetMode.BOOSTRF, null);

        final ScheduleController<ScheduleController.SwitchState, ScheduleController.TimerType> ventilationChannel=
                hoodModeChannel;

        // Only the hood's TIMER entry is checked; its SWITCH_TIMER entry is left as it is.
        if (ventilationChannel.getTimerEntry(ScheduleController.TimerType.TIMER).enabled.getValue())
            ventilationChannel.disableTimer(ScheduleController.TimerType.TIMER, null);

        if (channelController.getTimerEntry(ScheduleController.PresetMode.AWAY).enabled.getValue())
            channelController.disableTimer(ScheduleController.PresetMode.AWAY, null);
    }


    /**
     * Compares the requested minutes with the stored access level and records the result in
     * boostActive. If boostActive is already true, it reports success immediately and skips the
     * comparison.
     */
    public final void setManualTimer(final int minutes, final Callback consumerCallback)
    {
        if (boostActive.getValue())
            consumerCallback.onResult(true);
        else
        {
            // Zero-padded to four characters: 5 becomes "0005" and 90 becomes "0090"; 12345 keeps
            // all five digits and -5 becomes "-005".
            final String level = String.format("%04d", minutes);
            final StringAttribute accessLevelAttribute = temperatureSettings.getValue().accessLevelProperty.getValue();

            // With no cached value, the property is first read from the device and the
            // CallbackAdapter receives the formatted level to finish the work once the read
            // returns.
            if (!accessLevelAttribute.value.getValue().isPresent())
            {
                accessLevelAttribute.readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CallbackAdapter(this, level, accessLevelAttribute, consumerCallback));
            }
            else
            {
                // The match is exact text equality, so a stored "30" does not equal the formatted
                // "0030".
                boostActive.accept(level.equals(accessLevelAttribute.value.getValue().orElse(null)));
                consumerCallback.onResult(true);
            }
        }
    }

    public final Observable<Quartet<Boolean, Boolean, Duration, Instant>> observeCoolOff()
    {
        final ScheduleController<ScheduleController.ComfoCoolMode, ScheduleController.ValveTimerKind>.TimerEntry<ScheduleController.ComfoCoolMode> state=
                comfoCoolOffChannel.getTimerEntry(ScheduleController.ValveTimerKind.TIMER);

        // An empty active peripheral maps to false and any present one to true; the stream then
        // waits for this and the three timer values before emitting.
        final Observable<Boolean> active= sensorSettings.getValue().activePeripheralRelay.map(Optional::isPresent);

        return Observable.combineLatest(active, state.enabled,
                state.remainingDuration, state.endTime, new androidx.camera.core.u_2(1));
    }

    /**
     * Enables the hood TIMER with SwitchState.ON under the same -1, positive, otherwise-disable
     * rule as setBoost.
     */
    public final void setHoodTimer(final int seconds, final Callback consumerCallback)
    {
        final ScheduleController<ScheduleController.SwitchState, ScheduleController.TimerType> ventilationChannel=
                hoodModeChannel;

        if (seconds == -1)
            ventilationChannel.enableTimer(ScheduleController.TimerType.TIMER, -1,
                ScheduleController.SwitchState.ON, consumerCallback);
        else if (seconds > 0)
            ventilationChannel.enableTimer(ScheduleController.TimerType.TIMER, seconds,
                ScheduleController.SwitchState.ON, consumerCallback);
        else
            ventilationChannel.disableTimer(ScheduleController.TimerType.TIMER, consumerCallback);
    }

    /**
     * Combines the session's request list relay with the H23 TIMER entry's three values; nothing
     * is emitted until all four have a value.
     */
    public final Observable<Quartet<ScheduleController.H23Mode, Boolean, Duration, Instant>> observeFlowState()
    {
        final ScheduleController<ScheduleController.H23Mode, ScheduleController.ScheduleTimerKind>.TimerEntry<ScheduleController.H23Mode> state=
                h23ModeChannel.getTimerEntry(ScheduleController.ScheduleTimerKind.TIMER);

        return Observable.combineLatest(gateway.sessionHandler.requestListCache.getValue().getRelay(),
                state.enabled, state.remainingDuration, state.endTime, new androidx.camera.core.u_2(0));}

    /**
     * The new level is put into the property's value relay before writeProperty is called, so
     * swapping the two lines would run the write before the new level is in place. A null level
     * makes Optional.of throw.
     */
    public final void setTemperatureSetting(final ConfigurationNode.UserLevel2 level, final Callback consumerCallback)
    {
        final LazyValue<ConfigurationNode> node= temperatureSettings;
        node.getValue().commissioningStepProperty.getValue().value.accept(Optional.of(level));
        node.getValue().commissioningStepProperty.getValue().writeProperty(consumerCallback);
    }

    /**
     * Builds one stream per zone, and each emits only after all five of its sources have
     * emitted. The combined stream emits only after every zone has. getZoneController and
     * getZoneSensor must return non-null for every zone constant, or building that zone's
     * stream throws NullPointerException.
     */
    public final Observable<AirQuality> observeAirQualities()
    {
        // Keyed by app.device.Zone, not the nested Zone enum declared below.
        final Map<app.device.Zone, Observable<AirQuality>> observables= new HashMap<>();

        for (final app.device.Zone zone: app.device.Zone.values())
        {
            // The device reads and startPdo calls in this loop run as soon as this method is
            // called, not when the returned stream is subscribed; both reads pass a null callback,
            // so their results arrive only through the property streams.
            final Co2SensorNode sensor= getZoneController(zone);
            LogHelper.debug(Node.LOGGER, new ZoneMessageSupplier(zone, 0));
            sensor.enabledFlag.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), null);
            sensor.co2Value.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), null);
            gateway.startPdo(getZoneSensor(zone), zone);

            // Each zone combines node state, the sensor's enabled flag, its eight sensor levels,
            // its current CO2 value and the zone's data byte; ZoneAirflowEvaluator turns these
            // into one AirQuality.
            final Observable<AirQuality> observable=
                    Observable.combineLatest(nodeState.getValue().lazyState.getValue().current,
                            sensor.enabledFlag.getValue().value, observeSensorLevels(zone),
                            sensor.co2Value.getValue().current, getZoneSensor(zone).relayFor(zone),
                            new ZoneAirflowEvaluator(this, zone))
                    .doOnNext(new RescanCancelListener(zone, 2))
                    .doOnDispose(new LogEventAction(0));

            observables.put(zone, observable);
        }

        // observables.values() iterates in HashMap order, not zone declaration order, so the
        // list given to StatusMapper is not ordered by zone.
        return Observable.combineLatest(observables.values(), new StatusMapper(this, 0))
                    .doOnNext(new TaskStateSubscriber(0))
                    .doOnDispose(new LogEventAction(1));
    }

    /**
     * Starts streaming for the eight session metadata properties for the zone, then combines their
     * per-zone relays; the result emits only after all eight have a value for that zone, and
     * MaxSelector builds each SensorLevel.
     */
    public final Observable<SensorLevel> observeSensorLevels(final app.device.Zone zone)
    {
        LogHelper.debug(Node.LOGGER, new ZoneMessageSupplier(zone, 1));

        ConnectionSession clusterHolder= gateway.sessionHandler;
        // The array and the combineLatest list name the same eight properties in the same order,
        // so adding a property means adding it in both places.
        for (app.device.ZoneProperty level: new app.device.ZoneProperty[]{clusterHolder.metadataCommandV1.getValue(), clusterHolder.metadataCommandW1.getValue(),
                clusterHolder.metadataCommandX1.getValue(), clusterHolder.metadataCommandY1.getValue(), clusterHolder.metadataCommandZ1.getValue(),
                clusterHolder.metadataCommandA1.getValue(), clusterHolder.metadataCommandB1.getValue(), clusterHolder.metadataCommandC1.getValue()})
            gateway.startPdo(level, zone);

        return Observable.combineLatest(
                clusterHolder.metadataCommandV1.getValue().relayFor(zone),
                clusterHolder.metadataCommandW1.getValue().relayFor(zone),
                clusterHolder.metadataCommandX1.getValue().relayFor(zone),
                clusterHolder.metadataCommandY1.getValue().relayFor(zone),
                clusterHolder.metadataCommandZ1.getValue().relayFor(zone),
                clusterHolder.metadataCommandA1.getValue().relayFor(zone),
                clusterHolder.metadataCommandB1.getValue().relayFor(zone),
                clusterHolder.metadataCommandC1.getValue().relayFor(zone),
                new MaxSelector(this, zone));
    }

    /**
     * zone1 through zone8 map one step up the field list, and zone8 takes zoneDefaultController;
     * zone1Controller is not returned for any zone.
     */
    public final Co2SensorNode getZoneController(app.device.Zone mZone)
    {
        Co2SensorNode controller;
        switch (mZone)
        {
            case zone1:
            {
                controller = zone2Controller.getValue();
            } break;

            case zone2:
            {
                controller = zone3Controller.getValue();
            } break;

            case zone3:
            {
                controller = zone4Controller.getValue();
            } break;

            case zone4:
            {
                controller = zone5Controller.getValue();
            } break;

            case zone5:
            {
                controller = zone6Controller.getValue();
            } break;

            case zone6:
            {
                controller = zone7Controller.getValue();
            } break;

            case zone7:
            {
                controller = zone8Controller.getValue();
            } break;

            case zone8:
            {
                controller = zoneDefaultController.getValue();
            } break;

            // Any other zone constant yields null, and callers in this class use the result
            // without a check.
            default:
            {
                controller = null;
            } break;
        }

        return controller;
    }

    // Selected by the zone's ordinal
    public final BoolCodec getZoneSensor(app.device.Zone zone)
    {
        BoolCodec controls= null;
        // The mapping follows the declaration order of app.device.Zone, so reordering its constants
        // changes which data byte a zone reads. Ordinals from 8 up return null.
        switch (zone.ordinal())
        {
            case 0:
            {
                // Ordinals 0 to 7 take dataByteL1 to dataByteS1 in letter order.
                controls = gateway.sessionHandler.dataByteL1.getValue();
            } break;

            case 1:
            {
                controls = gateway.sessionHandler.dataByteM1.getValue();
            } break;

            case 2:
            {
                controls = gateway.sessionHandler.dataByteN1.getValue();
            } break;

            case 3:
            {
                controls = gateway.sessionHandler.dataByteO1.getValue();
            } break;

            case 4:
            {
                controls = gateway.sessionHandler.dataByteP1.getValue();
            } break;

            case 5:
            {
                controls = gateway.sessionHandler.dataByteQ1.getValue();
            } break;

            case 6:
            {
                controls = gateway.sessionHandler.dataByteR1.getValue();
            } break;

            case 7:
            {
                controls = gateway.sessionHandler.dataByteS1.getValue();
            } break;
        }
        return controls;
    }

    /**
     * This enum and FanType, HumiditySensor and ZoneClass each carry a one-byte code through
     * RawValued, starting at 0x01 or (for ZoneClass) 0x00 and rising by one per constant.
     */
    public enum TemperatureSensor implements RawValued
    {
        ROOM_T10(0x01),
        EXTRACT_T11(0x02),
        EXHAUST_T12(0x03),
        OUTDOOR_T20(0x04),
        PREHEAT_T21(0x05),
        SUPPLY_T22(0x06),;

        private final byte value;

        TemperatureSensor(int value)
        {
            this.value= (byte)value;
        }

        @Override
        public byte rawValue()
        {
            return value;
        }
    }

    public enum FanType implements RawValued
    {
        EXHAUST_F12(0x01),
        SUPPLY_F22(0x02),;

        private final byte value;

        FanType(int value)
        {
            this.value= (byte)value;
        }

        @Override
        public byte rawValue()
        {
            return value;
        }
    }

    public enum HumiditySensor implements RawValued
    {
        ROOM_H10(0x01),
        EXTRACT_H11(0x02),
        EXHAUST_H12(0x03),
        OUTDOOR_H20(0x04),
        PREHEAT_H21(0x05),
        SUPPLY_H22(0x06),;

        private final byte value;

        HumiditySensor(int value)
        {
            this.value= (byte)value;
        }

        @Override
        public byte rawValue()
        {
            return value;
        }
    }

    /**
     * Nine constants, CLASS at 0x00 and zone1 to zone8 at 0x01 to 0x08; the zone methods of this
     * class take app.device.Zone instead, so this enum is not accepted by getZoneController or
     * getZoneSensor.
     */
    public enum Zone implements RawValued
    {
        CLASS(0x00),
        zone1(0x01),
        zone2(0x02),
        zone3(0x03),
        zone4(0x04),
        zone5(0x05),
        zone6(0x06),
        zone7(0x07),
        zone8(0x08),;

        private final byte value;

        Zone(int value)
        {
            this.value= (byte)value;
        }

        @Override
        public byte rawValue()
        {
            return value;
        }
    }

    public enum ZoneClass implements RawValued
    {
        CLASS(0x00),
        A1(0x01),
        A2(0x02),
        A3(0x03),
        A4(0x04),;

        private final byte value;

        ZoneClass(int value)
        {
            this.value= (byte)value;
        }

        @Override
        public byte rawValue()
        {
            return value;
        }
    }

    public enum AirQualityLevel
    {
        UNSPECIFIED,
        GOOD,
        AVERAGE,
        BAD,
    }

    /**
     * A non-static inner class, so every instance is tied to a VentilationControl and must be
     * created through one.
     */
    public final class SensorLevel implements Comparable
    {
        public final int nodeOffset;
        public final int co2Level;

        public SensorLevel(final int nodeOffset, final int co2Level)
        {
            this.nodeOffset= nodeOffset;
            this.co2Level= co2Level;
        }

        @Override
        public final String toString()
        {
            return "CO2SensorLevel{" + "nodeOffset=" + nodeOffset + ", co2Level=" + co2Level + '}';
        }

        /**
         * Orders by co2Level only: 800 against 1200 gives a negative result, and two levels with
         * equal CO2 but different node offsets compare as 0. Anything that is not a SensorLevel,
         * including null, ranks as greater, returning -1.
         */
        @Override
        public final int compareTo(Object o)
        {
            if (o instanceof SensorLevel)
            {
                SensorLevel rhs= (SensorLevel)o;
                return Integer.compare(co2Level, rhs.co2Level);
            }
            return -1;
        }
    }

    /**
     * Also an inner class tied to its VentilationControl. Only quality is final; zone, level and
     * delta stay mutable after construction.
     */
    public final class AirQuality
    {
        public final AirQualityLevel quality;
        public app.device.Zone zone= null;
        public SensorLevel level= null;
        public int delta= 0;

        /**
         * Leaves zone and level null and delta 0, so readers must handle a quality-only result.
         */
        public AirQuality(final @Nonnull AirQualityLevel quality)
        {
            this.quality= quality;
        }

        public AirQuality(final @Nonnull AirQualityLevel quality, final @Nonnull app.device.Zone zone, final @Nonnull SensorLevel level)
        {
            this.quality= quality;
            this.zone= zone;
            this.level= level;
        }

        public AirQuality(final @Nonnull AirQualityLevel quality, final @Nonnull app.device.Zone zone, final @Nonnull SensorLevel level, final int delta)
        {
            this.quality= quality;
            this.zone= zone;
            this.level= level;
            this.delta= delta;
        }

        @Override
        public final String toString()
        {
            return "CO2AirQuality{" + "quality=" + quality + ", zone=" + zone + ", level=" + level + ", delta=" + delta + '}';
        }
    }

    /**
     * One entry of TIMED_OPTIONS: a display label and a length in seconds, which findDurationIndex
     * compares against.
     */
    public static final class TimedOption
    {
        public final Message2 label;
        public final int duration;

        public TimedOption(final Message2 label, final int duration)
        {
            this.label= label;
            this.duration= duration;
        }
    }

}
