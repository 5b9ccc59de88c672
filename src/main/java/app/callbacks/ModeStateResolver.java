/*
 * Works out the unit's current ventilation control mode and builds the nodes VentilationControl
 * needs, with kind choosing one of several roles. Kind 14 of get() feeds four session relays and
 * three owner observables into Observable.combineLatest with a resolver of kind 1. As a result,
 * every emission from any source reruns the default branch of apply() with the latest seven
 * values. Kind 0 of apply() returns a Septet in the same layout that the default branch reads from
 * its sixth argument. The default branch tries hood timers, then boost, post-heater, supply-only,
 * extract-only, manual and auto modes in that order, and returns the first match.
 */
package app.callbacks;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.MainActivity;

import app.milevex.Co2SensorNode;
import app.milevex.ConfigurationNode;
import app.milevex.CookerHoodNode;
import app.milevex.FanDevice;
import app.milevex.FilterDevice;
import app.milevex.ScheduleController;
import app.milevex.PostHeaterNode;
import app.milevex.PowerSensorNode;
import app.milevex.PreheaterNode;
import app.milevex.RfCommunicationDevice;
import app.milevex.ZensaDexDevice;
import app.milevex.TempHumControl;
import app.milevex.VentilationConfig;
import app.device.ConnectionSession;
import app.device.NetworkObject;
import app.domain.Version;
import app.firmwareupdate.CallbackDispatcher;
import app.injection.Duration;
import app.injection.LazyValue;
import app.protocol2.Callback;

import io.reactivex.Observable;
import io.reactivex.functions.Function7;

import org.javatuples.Quartet;
import org.javatuples.Septet;
import org.slf4j.Logger;
import org.threeten.bp.Instant;

/**
 * kind selects one of three roles. These are lazy node factory (get), completion handler for the
 * installer-defaults reset (onResult), and the seven-way combiner for combineLatest (apply).
 */
public final class ModeStateResolver implements LazyValue.Factory, Callback, Function7 {
    /**
     * Read by all three methods with separate numberings. apply() only tells 0 apart from the
     * rest, onResult() acts only on 21, and get() names 0, 1 and 3 to 19. In get(), 2 and anything
     * above 19 build a VentilationConfig.
     */
    public final int kind;
    public final VentilationControl owner;

    public ModeStateResolver(VentilationControl owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success) {
        // Only kind 21 (the recovery dialog's installer defaults, once the user level is
        // committed) is used as a callback.
        if (kind != 21) {
            return;
        }
        // On success the unit is reverted to its installer defaults. On failure only an error is
        // logged and nothing is reverted.
        if (success) {
            Logger logger = MainActivity.LOG;
            // The revert runs at INSTALLER access level, and its own result goes to a
            // CallbackDispatcher of kind 24. Nothing is reported back from this method.
            owner.temperatureSettings.getValue().revertToDefaults(ConfigurationNode.AccessLevel.INSTALLER, new CallbackDispatcher(24));
        } else {
            MainActivity.LOG.error("Failed to reset to installer defaults");
        }
    }

    @Override
    public Object apply(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth,
            Object seventh) {
        // Both branches cast their arguments without checks, so each kind must be paired with a
        // source of matching types. Otherwise the first cast throws ClassCastException.
        switch (kind) {
            case 0: {
                // The inputs, in order, are: enabled flag, raw timer type, switch active flag,
                // switch remaining seconds, timer active flag, timer remaining Duration and end
                // time. The output is always a Septet, and fallbacks put FALSE in positions 2 and
                // 4 and null in the detail positions.
                Optional enabled = (Optional) first;
                Optional timerTypeValue = (Optional) second;
                Boolean switchActive = (Boolean) third;
                Optional switchRemaining = (Optional) fourth;
                Boolean timerActive = (Boolean) fifth;
                Duration timerRemaining = (Duration) sixth;
                Optional endTime = (Optional) seventh;
                // Boolean.TRUE.equals treats an empty Optional and a FALSE flag alike: both lead
                // to the all-off Septet at the end.
                if (Boolean.TRUE.equals(enabled.orElse(null))) {
                    NetworkObject hoodNode = (CookerHoodNode) owner.supplyOnlySettings.getValue();
                    Version minimumVersion = new Version("R1.5.0");
                    // The firmware version comes from the hood node's own node state config
                    // register. A missing version counts as too old.
                    Version firmwareVersion = (Version) hoodNode.node.nodeState.getValue()
                            .configRegister.getValue().value.getValue().orElse(null);
                    // R1.5.0 itself passes, because compareTo returns 0. An older or unknown
                    // version skips to the final return, so the hood is reported as not enabled
                    // even though its flag was true.
                    if (firmwareVersion != null && firmwareVersion.compareTo(minimumVersion) >= 0) {
                        if (timerTypeValue.isPresent() && switchRemaining.isPresent()) {
                            // The raw type is narrowed to a byte, which keeps only the low 8 bits,
                            // so 257 maps to TIMER just like 1. Type 2 maps to SWITCH_TIMER, and
                            // any other value gives null and then the enabled-but-idle Septet.
                            byte timerTypeByte = ((Integer) timerTypeValue.get()).byteValue();
                            ScheduleController.TimerType timerType;
                            if (timerTypeByte != 1) {
                                if (timerTypeByte != 2) {
                                    timerType = null;
                                } else {
                                    timerType = ScheduleController.TimerType.SWITCH_TIMER;
                                }
                            } else {
                                timerType = ScheduleController.TimerType.TIMER;
                            }
                            if (timerType != null) {
                                // The switch remaining seconds are wrapped in a new Duration here,
                                // while the timer remaining already arrives as a Duration. The end
                                // time may stay null.
                                return Septet.with(Boolean.TRUE, timerType, switchActive,
                                        new Duration((Integer) switchRemaining.get()), timerActive, timerRemaining,
                                        (Instant) endTime.orElse(null));
                            }
                        }
                        // Reached when the firmware is new enough but the type or the switch
                        // remaining is missing, or the type is unknown.
                        return Septet.with(Boolean.TRUE, null, Boolean.FALSE, null, Boolean.FALSE, null, null);
                    }
                }
                return Septet.with(Boolean.FALSE, null, Boolean.FALSE, null, Boolean.FALSE, null, null);
            }
            default: {
                // Positions follow the combineLatest call in get() kind 14. The third source feeds
                // remainingOption, the fourth feeds sensorOption, and the last three carry the
                // timer conditions, the hood state and the flow state.
                Optional firstOption = (Optional) first;
                Optional secondOption = (Optional) second;
                Optional remainingOption = (Optional) third;
                Optional sensorOption = (Optional) fourth;
                Quartet onlyModes = (Quartet) fifth;
                Septet hoodState = (Septet) sixth;
                Quartet postHeaterState = (Quartet) seventh;
                VentilationControl.ControlMode mode;
                // Hood state takes priority when its enabled flag is set and a timer type is
                // known. A null hoodState, a false flag or a null type falls through to the preset
                // checks.
                if (hoodState != null && (Boolean) hoodState.getValue0()) {
                    ScheduleController.TimerType timerType = (ScheduleController.TimerType) hoodState.getValue1();
                    if (timerType != null) {
                        switch (timerType) {
                            case TIMER: {
                                Duration timerRemaining = (Duration) hoodState.getValue5();
                                // A timer remaining of -1 counts as missing, so HOOD is returned
                                // after reset() instead of with the duration. For example, a
                                // Duration with seconds 300 gives HOOD with that Duration as
                                // remaining.
                                if (timerRemaining != null && timerRemaining.seconds != -1) {
                                    mode = VentilationControl.ControlMode.HOOD;
                                    mode.remaining = timerRemaining;
                                    return mode;
                                }
                                mode = VentilationControl.ControlMode.HOOD;
                                mode.reset();
                                return mode;
                            }
                            case SWITCH_TIMER: {
                                // Same rule as TIMER but read from position 3: null or -1 gives
                                // HOOD_SWITCH after reset(), and any other value is attached as
                                // remaining.
                                Duration switchRemaining = (Duration) hoodState.getValue3();
                                if (switchRemaining != null) {
                                    if (switchRemaining.seconds == -1) {
                                        mode = VentilationControl.ControlMode.HOOD_SWITCH;
                                        mode.reset();
                                        return mode;
                                    }
                                    mode = VentilationControl.ControlMode.HOOD_SWITCH;
                                    mode.remaining = switchRemaining;
                                    return mode;
                                }
                                mode = VentilationControl.ControlMode.HOOD_SWITCH;
                                mode.reset();
                                return mode;
                            }
                            default:
                                break;
                        }
                    }
                }

                ScheduleController.PresetMode boostSwitch = ScheduleController.PresetMode.BOOSTSWITCH;
                ScheduleController<ScheduleController.FanPreset, ScheduleController.PresetMode> presets = owner.presetChannel;
                // Boost switch is checked before plain boost. The remaining count from the third
                // source is attached only when it is present and positive, so 0 or -1 gives
                // BOOST_SWITCH after reset().
                if (presets.isActive(boostSwitch)) {
                    if (remainingOption.isPresent() && ((Integer) remainingOption.get()).intValue() > 0
                            && ((Integer) remainingOption.get()).intValue() != -1) {
                        mode = VentilationControl.ControlMode.BOOST_SWITCH;
                        mode.remaining = new Duration((Integer) remainingOption.get());
                    } else {
                        mode = VentilationControl.ControlMode.BOOST_SWITCH;
                        mode.reset();
                    }
                } else if (!presets.isActive(ScheduleController.PresetMode.BOOST)
                        && !presets.isActive(ScheduleController.PresetMode.BOOSTRF)) {
                    // Post-heater position 0 is the H23 mode, 1 is an active flag and 2 is the
                    // remaining Duration. POST_HEATER needs positions 0 and 2 set and the flag
                    // true.
                    if (postHeaterState.getValue0() != null && postHeaterState.getValue2() != null
                            && (Boolean) postHeaterState.getValue1()) {
                        mode = VentilationControl.ControlMode.POST_HEATER;
                        mode.remaining = (Duration) postHeaterState.getValue2();
                        mode.postheaterMode = (ScheduleController.H23Mode) postHeaterState.getValue0();
                    } else {
                        // Timer conditions position 1 holds the supply-only remaining time and
                        // position 3 the extract-only time, and supply-only is checked first. Here
                        // -1 counts as running with the duration attached: -1 or 120 selects the
                        // mode, while 0 or null moves on.
                        Duration supplyRemaining = (Duration) onlyModes.getValue1();
                        if (supplyRemaining != null) {
                            int seconds = supplyRemaining.seconds;
                            if (seconds > 0 || seconds == -1) {
                                mode = VentilationControl.ControlMode.SUPPLY_ONLY;
                                mode.remaining = supplyRemaining;
                                return mode;
                            }
                        }
                        Duration extractRemaining = (Duration) onlyModes.getValue3();
                        if (extractRemaining != null) {
                            int seconds = extractRemaining.seconds;
                            if (seconds > 0 || seconds == -1) {
                                mode = VentilationControl.ControlMode.EXTRACT_ONLY;
                                mode.remaining = extractRemaining;
                                return mode;
                            }
                        }
                        Version firmwareVersion = (Version) owner.nodeState.getValue()
                                .configRegister.getValue().value.getValue().orElse(null);
                        // A running manual TIMER gives MANUAL. Only on units without bypass
                        // support that report an overruling state is this refined: ACTIVE gives
                        // MANUAL_sensor and OVERRULING gives MANUAL_SENSOR.
                        if (owner.manualModeChannel.isActive(ScheduleController.ClockTimerKind.TIMER)) {
                            if (!owner.supportsBypass() && sensorOption.isPresent()) {
                                switch ((VentilationConfig.OverrulingState) sensorOption.get()) {
                                    case ACTIVE:
                                        return VentilationControl.ControlMode.MANUAL_sensor;
                                    case OVERRULING:
                                        return VentilationControl.ControlMode.MANUAL_SENSOR;
                                    default:
                                        break;
                                }
                            }
                            mode = VentilationControl.ControlMode.MANUAL;
                        } else if (!presets.isActive(ScheduleController.PresetMode.PRESET)
                                && !presets.isActive(ScheduleController.PresetMode.PRESETRF)
                                && !presets.isActive(ScheduleController.PresetMode.PRESETANALOG)
                                && !presets.isActive(ScheduleController.PresetMode.PRESETRFANALOG)) {
                            if (!owner.supportsBypass() && sensorOption.isPresent()) {
                                switch ((VentilationConfig.OverrulingState) sensorOption.get()) {
                                    case ACTIVE:
                                        return VentilationControl.ControlMode.AUTO_sensor;
                                    case OVERRULING:
                                        return VentilationControl.ControlMode.AUTO_SENSOR;
                                    case DISABLED:
                                        return VentilationControl.ControlMode.AUTO;
                                    default:
                                        break;
                                }
                            }
                            mode = VentilationControl.ControlMode.NONE;
                        } else if (!owner.supportsBypass()) {
                            if (sensorOption.isPresent()
                                    && sensorOption.get() == VentilationConfig.OverrulingState.OVERRULING) {
                                mode = VentilationControl.ControlMode.MANUAL_SENSOR;
                            } else if (remainingOption.isPresent() && ((Integer) remainingOption.get()).intValue() > 0
                                    && ((Integer) remainingOption.get()).intValue() != -1) {
                                mode = VentilationControl.ControlMode.MANUAL_UNTIL;
                                mode.untilDate = Instant.now()
                                        .plusSeconds(((Integer) remainingOption.get()).intValue());
                            } else if (sensorOption.isPresent()
                                    && sensorOption.get() == VentilationConfig.OverrulingState.ACTIVE) {
                                mode = VentilationControl.ControlMode.MANUAL_sensor;
                            } else {
                                mode = VentilationControl.ControlMode.MANUAL;
                            }
                        } else if (remainingOption.isPresent() && ((Integer) remainingOption.get()).intValue() > 0
                                && ((Integer) remainingOption.get()).intValue() != -1) {
                            mode = VentilationControl.ControlMode.MANUAL_UNTIL;
                            mode.untilDate = Instant.now().plusSeconds(((Integer) remainingOption.get()).intValue());
                        } else {
                            mode = VentilationControl.ControlMode.MANUAL;
                        }
                    }
                } else if (remainingOption.isPresent() && ((Integer) remainingOption.get()).intValue() > 0
                        && ((Integer) remainingOption.get()).intValue() != -1) {
                    mode = VentilationControl.ControlMode.BOOST;
                    mode.remaining = new Duration((Integer) remainingOption.get());
                } else {
                    mode = VentilationControl.ControlMode.BOOST;
                    mode.remaining = new Duration(0);
                }
                return mode;
            }
        }
    }

    @Override
    public Object get() {
        // Kinds 3 to 11 build a Co2SensorNode for the CLASS zone and then zones 1 to 8 in order.
        // Kinds 1 and 12 build the exhaust and supply FanDevice.
        switch (kind) {
            case 0:
                return new PostHeaterNode(owner);
            case 1:
                return new FanDevice(owner, VentilationControl.FanType.EXHAUST_F12.rawValue());
            case 3:
                return new Co2SensorNode(owner, VentilationControl.Zone.CLASS.rawValue());
            case 4:
                return new Co2SensorNode(owner, VentilationControl.Zone.zone1.rawValue());
            case 5:
                return new Co2SensorNode(owner, VentilationControl.Zone.zone2.rawValue());
            case 6:
                return new Co2SensorNode(owner, VentilationControl.Zone.zone3.rawValue());
            case 7:
                return new Co2SensorNode(owner, VentilationControl.Zone.zone4.rawValue());
            case 8:
                return new Co2SensorNode(owner, VentilationControl.Zone.zone5.rawValue());
            case 9:
                return new Co2SensorNode(owner, VentilationControl.Zone.zone6.rawValue());
            case 10:
                return new Co2SensorNode(owner, VentilationControl.Zone.zone7.rawValue());
            case 11:
                return new Co2SensorNode(owner, VentilationControl.Zone.zone8.rawValue());
            case 12:
                return new FanDevice(owner, VentilationControl.FanType.SUPPLY_F22.rawValue());
            case 13:
                return new ZensaDexDevice(owner);
            case 14:
                // Returns an Observable rather than a node. combineLatest first emits only once
                // all seven sources have emitted, and each later emission recomputes the mode from
                // the latest values.
                ConnectionSession clusters = owner.gateway.sessionHandler;

                Observable valueCommands = clusters.valueCommandS.getValue().getRelay();
                Observable secondaryCommands = clusters.secondaryCommand.getValue().getRelay();
                Observable stateCommands = clusters.stateCommand.getValue().getRelay();
                Observable fileList = clusters.fileListCache.getValue().getRelay();
                Observable onlyModes = owner.observeTimerConditions();
                Observable hoodState = owner.observeHoodMode();
                Observable postHeaterState = owner.observeFlowState();
                return Observable.combineLatest(valueCommands, secondaryCommands, stateCommands, fileList, onlyModes,
                        hoodState, postHeaterState, new ModeStateResolver(owner, 1));
            case 15:
                return new PowerSensorNode(owner);
            case 16:
                return new PreheaterNode(owner);
            case 17:
                return new RfCommunicationDevice(owner);
            case 18:
                return new FilterDevice(owner);
            case 19:
                return new TempHumControl(owner);
            default:
                return new VentilationConfig(owner);
        }
    }
}
