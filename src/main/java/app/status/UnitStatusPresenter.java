/*
 * Turns the state of a ventilation unit into the items of a status list: Section decides which
 * headings show and which rows each holds, and Row gives each row a label message and a text
 * stream, or error, node version or CO2 sensor data. Each stream sits in a LazyValue field whose
 * supplier reads a gateway session relay in statusSource or a property of component and converts
 * readings to text. The suppliers dereference component, statusSource and context, which the
 * constructor assigns; it also subscribes the adapter to debounced pushes on changes. reset
 * refreshes the session relays while active is set.
 */
package app.status;

import android.content.Context;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.zenberel.comfocontrol.model.AppModel;

import gateway.Gateway;

import app.callbacks.VentilationControl;
import app.co2sensor.Co2SensorDevice;
import app.milevex.VentilationConfig;
import app.milevex.ServiceNode;
import app.device.ConnectionSession;
import app.device.NetworkObject;
import app.device.Node;
import app.device.NodeManager;
import app.device2.MileVexUnit;
import app.domain.TemperatureUnit;
import app.injection.LazyValue;
import app.injection.Message2;
import app.nodes.ErrorRegister;
import app.nodes.NodeRegisters;
import app.util.ResourceResolver;
import device.comfoairflex.MileVexFlexDevice;
import device.model.ComfoCoolControl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * Presenter for unit status
 */
public final class UnitStatusPresenter {
    /**
     * Item of the unit status list
     */
    public interface Displayable {
        /**
         * Each implementation in this file returns a fixed kind per item: Section always SECTION,
         * ValueRow always FIXEDROW, and Row picks one per constant, so a list consumer can branch
         * on the kind instead of the concrete class.
         */
        RowType getType();
    }

    /**
     * Kinds reported by getType. ROW is the fallback for every Row constant without a kind of its
     * own, so all value rows share it, while CO2 covers both the sensor rows and the
     * firmware-update row.
     */
    public enum RowType {
        SECTION,
        ROW,
        ERROR,
        ERRORBUTTON,
        /**
         * Reported only by Row.LOADING, which Section.UNIT appends as a sixth row when advanced is
         * false.
         */
        LOADING,
        NODEVERSION,
        /**
         * Reported only by ValueRow, that is the constraint rows built by Section.toRow; no Row
         * constant maps to it.
         */
        FIXEDROW,
        CO2;
    }

    /**
     * A row whose label and text are fixed when it is built, unlike Row, whose value arrives
     * through an Observable; both fields are final, so its text does not change after creation.
     */
    public static final class ValueRow implements Displayable {
        /**
         * Label message of the row, taken unchanged from the constraint message by toRow.
         */
        public final Message2 message;
        /**
         * Either "+" or "-" when built by toRow, depending on the message's warning flag.
         */
        public final String text;

        public ValueRow(Message2 message, String text) {
            this.message = message;
            this.text = text;
        }

        @Override
        public final RowType getType() {
            return RowType.FIXEDROW;
        }
    }

    // Update buffer time in milliseconds
    private static final int BUFFER_TIME = 2000;

    /**
     * Casts the node state to ServiceNode, so running the supplier on any other node type throws
     * ClassCastException. flatMap turns each present reading into Observable.just and each absent
     * one into Observable.empty, so the stream emits text only for present values: Optional.of(4)
     * becomes "4", while Optional.empty() emits nothing. The constructor requests an ACTUAL read
     * of this same accessLevelValue property.
     */
    public final LazyValue<Observable<String>> hruType =
            new LazyValue<>(() -> ((ServiceNode) this.component.nodeState.getValue()).accessLevelValue.getValue().value.flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(type -> String.valueOf(type)));

    /**
     * Shows the type's description.
     */
    public final LazyValue<Observable<String>> heatRecoveryType =
            new LazyValue<>(() -> this.component.temperatureSettings.getValue().heatRecoveryProperty.getValue().value.flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(type -> ResourceResolver.resolveString(type.description(), this.context)));

    /**
     * Same present-only pattern as heatRecoveryType, on sideProperty: the value's description()
     * message is resolved with context into text, so context must be set before the stream first
     * emits.
     */
    public final LazyValue<Observable<String>> orientation =
            new LazyValue<>(() -> this.component.temperatureSettings.getValue().sideProperty.getValue().value.flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(type -> ResourceResolver.resolveString(type.description(), this.context)));
    /**
     * Reads configRegister on the node state without a ServiceNode cast and shows the value
     * through toString; the constructor starts an ACTUAL read of this register. getVersionData
     * reads the same register on each node of the gateway.
     */
    public final LazyValue<Observable<String>> firmware =
            new LazyValue<>(() -> this.component.nodeState.getValue().configRegister.getValue().value.flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(version -> version.toString()));

    /**
     * Reads operationalModeValue from the node state cast to ServiceNode, with the same cast
     * requirement and present-only filtering as hruType.
     */
    public final LazyValue<Observable<String>> articleNumber =
            new LazyValue<>(() -> ((ServiceNode) this.component.nodeState.getValue()).operationalModeValue.getValue().value.flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(an -> String.valueOf(an)));

    /**
     * The double cast through raw Observable is unchecked: the compiler accepts any relay, and an
     * element that is not an Optional fails with ClassCastException inside the flatMap lambda when
     * it is emitted, not here. The integer is shown as String.valueOf gives it, without the unit
     * handling of formatTemperature. reset refreshes this dataEventR relay.
     */
    public final LazyValue<Observable<String>> extractAir =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataEventR.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(temp -> String.valueOf(temp)));

    /**
     * Same pattern on the dataEventS relay, which reset also refreshes.
     */
    public final LazyValue<Observable<String>> exhaustAir =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataEventS.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(temp -> String.valueOf(temp)));

    /**
     * Reads serviceEventCommandI; this relay is not in the list that reset refreshes.
     */
    public final LazyValue<Observable<String>> outdoorAir =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.serviceEventCommandI.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(temp -> String.valueOf(temp)));

    /**
     * Reads serviceEventCommandJ with the present-only pattern and feeds the SUPPLYAIR row.
     */
    public final LazyValue<Observable<String>> supplyAir =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.serviceEventCommandJ.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(temp -> String.valueOf(temp)));

    /**
     * Reads dataFloatN; Row.getData shows it under the BYPASSSTATE row with the shared State
     * label.
     */
    public final LazyValue<Observable<String>> unitState =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataFloatN.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(state -> String.valueOf(state)));

    /**
     * Reads dataFloatO, which reset refreshes, and feeds the FPUUNBALANCE row.
     */
    public final LazyValue<Observable<String>> frostProtectionUnbalance =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataFloatO.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(temp -> String.valueOf(temp)));

    /**
     * Comes from the component's temperatureSource state property rather than a session relay, so
     * reset does not touch it; Row.getData shows it under PREHEATER.
     */
    public final LazyValue<Observable<String>> heaterState =
            new LazyValue<>(() -> this.component.temperatureSource.getValue().stateProperty.getValue().value.flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(state -> String.valueOf(state)));

    /**
     * Reads dataFloatF1; Row.getData shows this stream under POSTHEATERSTATE.
     */
    public final LazyValue<Observable<String>> preheaterState =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataFloatF1.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(state -> String.valueOf(state)));

    /**
     * Reads dataEventT, the last relay refreshed in reset, and feeds POSTHEATERTEMPBEFORE.
     */
    public final LazyValue<Observable<String>> postHeaterTempBefore =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataEventT.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(temp -> String.valueOf(temp)));

    /**
     * Reads dataEventE1 and feeds POSTHEATERTEMPAFTER.
     */
    public final LazyValue<Observable<String>> postHeaterTempAfter =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataEventE1.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(temp -> String.valueOf(temp)));

    /**
     * Reads dataEventC1; Row.getData shows this stream under HOOD.
     */
    public final LazyValue<Observable<String>> postHeaterState =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataEventC1.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(state -> String.valueOf(state)));

    /**
     * Reads dataCommandY. Row A1 appears in both ANALOGINPUT1 and ANALOGINPUT4, so this one stream
     * serves both sections.
     */
    public final LazyValue<Observable<String>> analogInputA1 =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataCommandY.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(state -> String.valueOf(state)));

    /**
     * Reads dataCommandZ; row A2 occurs only in the four-row analog input section.
     */
    public final LazyValue<Observable<String>> analogInputA2 =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataCommandZ.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(state -> String.valueOf(state)));

    /**
     * Reads dataCommandA1 and feeds row A3.
     */
    public final LazyValue<Observable<String>> analogInputA3 =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataCommandA1.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(state -> String.valueOf(state)));

    /**
     * Reads dataCommandB1 and feeds row A4.
     */
    public final LazyValue<Observable<String>> analogInputA4 =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataCommandB1.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(state -> String.valueOf(state)));

    /**
     * Reads dataFloatJ1; Row.getData shows this stream under GHEDUTY in the GHE section.
     */
    public final LazyValue<Observable<String>> hoodState =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataFloatJ1.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(state -> String.valueOf(state)));

    /**
     * Reads dataEventH1 for GHEOUTDOORAIRTEMPERATURE; reset refreshes this relay.
     */
    public final LazyValue<Observable<String>> gheOutdoorAirTemperature =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataEventH1.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(temp -> String.valueOf(temp)));

    /**
     * Reads dataEventI1 for GHEGROUNDTEMPERATURE; reset refreshes this relay.
     */
    public final LazyValue<Observable<String>> gheGroundTemperature =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.dataEventI1.getValue().getRelay()).flatMap(
                    option -> option.map(Observable::just)
                                    .orElse(Observable.empty()))
                                           .map(temp -> String.valueOf(temp)));

    /**
     * The only session stream here whose element is a CompressorState rather than a number; like
     * heatRecoveryType and orientation it resolves description() with context into text.
     */
    public final LazyValue<Observable<String>> comfoCoolState =
            new LazyValue<>(() -> ((Observable<Optional<ComfoCoolControl.CompressorState>>) (Observable) this.statusSource.metadataListCache.getValue().getRelay())
                                           .flatMap(state -> state.map(Observable::just)
                                                                  .orElse(Observable.empty()))
                                           .map(state -> ResourceResolver.resolveString(state.description(), this.context)));

    /**
     * Reads metadataEventCommand, which reset refreshes, for the condensor temperature row.
     */
    public final LazyValue<Observable<String>> comfoCoolCondensorTemperature =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.metadataEventCommand.getValue().getRelay())
                                           .flatMap(temp -> temp.map(Observable::just)
                                                                .orElse(Observable.empty()))
                                           .map(temp -> String.valueOf(temp)));

    /**
     * The Boolean is shown through String.valueOf, so the row text is the literal "true" or
     * "false", not a resolved message.
     */
    public final LazyValue<Observable<String>> heatingActive =
            new LazyValue<>(() -> ((Observable<Optional<Boolean>>) (Observable) this.statusSource.serviceByteCommand.getValue().getRelay())
                                           .flatMap(active -> active.map(Observable::just)
                                                                    .orElse(Observable.empty()))
                                           .map(active -> String.valueOf(active)));

    /**
     * Same Boolean handling on serviceByteCommandZ; both this relay and serviceByteCommand are
     * refreshed by reset.
     */
    public final LazyValue<Observable<String>> coolingActive =
            new LazyValue<>(() -> ((Observable<Optional<Boolean>>) (Observable) this.statusSource.serviceByteCommandZ.getValue().getRelay())
                                           .flatMap(active -> active.map(Observable::just)
                                                                    .orElse(Observable.empty()))
                                           .map(active -> String.valueOf(active)));

    /**
     * Reads the current stream of the fan status source's tempSetpoint rather than a session
     * relay, so reset does not refresh it; filtering is present-only as above.
     */
    public final LazyValue<Observable<String>> heatingLimitRmot =
            new LazyValue<>(() -> this.component.fanStatusSource.getValue().tempSetpoint.getValue().current
                                           .flatMap(temp -> temp.map(Observable::just)
                                                                .orElse(Observable.empty()))
                                           .map(temp -> String.valueOf(temp)));

    /**
     * Reads humiditySetpoint.current of the same fan status source and feeds COOLINGRMOT.
     */
    public final LazyValue<Observable<String>> coolingLimitRmot =
            new LazyValue<>(() -> this.component.fanStatusSource.getValue().humiditySetpoint.getValue().current
                                           .flatMap(temp -> temp.map(Observable::just)
                                                                .orElse(Observable.empty()))
                                           .map(temp -> String.valueOf(temp)));

    /**
     * Reads serviceEventCommand for CURRENTRMOT; this relay is not in reset's list.
     */
    public final LazyValue<Observable<String>> currentRmot =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.serviceEventCommand.getValue().getRelay())
                                           .flatMap(temp -> temp.map(Observable::just)
                                                                .orElse(Observable.empty()))
                                           .map(temp -> String.valueOf(temp)));

    /**
     * Unlike the present-only fields, this uses map rather than flatMap, so every emission yields
     * text and an absent reading becomes "-": Optional.of(1200) gives "1200", Optional.empty()
     * gives "-". The stream therefore emits "-" when a reading goes missing instead of staying
     * silent.
     */
    public final LazyValue<Observable<String>> supplyFanSpeed =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.valueCommandN2.getValue().getRelay())
                                           .map(op -> op.map(temp -> String.valueOf(temp))
                                                        .orElse("-")));

    /**
     * Same "-" fallback on floatCommandL, which reset refreshes.
     */
    public final LazyValue<Observable<String>> supplyFanDuty =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.floatCommandL.getValue().getRelay())
                                           .map(op -> op.map(temp -> String.valueOf(temp))
                                                        .orElse("-")));

    /**
     * Same "-" fallback on valueCommandM2, which is not in reset's list.
     */
    public final LazyValue<Observable<String>> supplyFanFlow =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.valueCommandM2.getValue().getRelay())
                                           .map(op -> op.map(temp -> String.valueOf(temp))
                                                        .orElse("-")));

    /**
     * Same "-" fallback on valueCommandK2.
     */
    public final LazyValue<Observable<String>> exhaustFanSpeed =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.valueCommandK2.getValue().getRelay())
                                           .map(op -> op.map(temp -> String.valueOf(temp))
                                                        .orElse("-")));

    /**
     * Same "-" fallback on floatCommandI.
     */
    public final LazyValue<Observable<String>> exhaustFanDuty =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.floatCommandI.getValue().getRelay())
                                           .map(op -> op.map(temp -> String.valueOf(temp))
                                                        .orElse("-")));

    /**
     * Same "-" fallback on valueCommandJ2, which is not in reset's list.
     */
    public final LazyValue<Observable<String>> exhaustFanFlow =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.valueCommandJ2.getValue().getRelay())
                                           .map(op -> op.map(temp -> String.valueOf(temp))
                                                        .orElse("-")));

    /**
     * Back to the present-only pattern: valueCommandO2 yields text only for present readings, so
     * the power rows mix both empty-value behaviours.
     */
    public final LazyValue<Observable<String>> ventilationPower =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.valueCommandO2.getValue().getRelay())
                                           .flatMap(val -> val.map(Observable::just)
                                                              .orElse(Observable.empty()))
                                           .map(val -> String.valueOf(val)));

    /**
     * Reads the apiEndpoint relay, which reset refreshes, for PREHEATERPOWER.
     */
    public final LazyValue<Observable<String>> preheaterPower =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.apiEndpoint.getValue().getRelay())
                                           .flatMap(val -> val.map(Observable::just)
                                                              .orElse(Observable.empty()))
                                           .map(val -> String.valueOf(val)));

    /**
     * Present-only on valueCommandP2, while the total on valueCommandQ2 below uses the "-"
     * fallback.
     */
    public final LazyValue<Observable<String>> totalConsumptionYtod =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.valueCommandP2.getValue().getRelay())
                                           .flatMap(val -> val.map(Observable::just)
                                                              .orElse(Observable.empty()))
                                           .map(val -> String.valueOf(val)));

    /**
     * Uses the "-" fallback, so an absent total emits "-" while the year-to-date stream above
     * emits nothing.
     */
    public final LazyValue<Observable<String>> totalConsumption =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.valueCommandQ2.getValue().getRelay())
                                           .map(op -> op.map(temp -> String.valueOf(temp))
                                                        .orElse("-")));
    /**
     * Present-only on serviceCommandB and feeds AVOIDEDHEATINGACTUAL.
     */
    public final LazyValue<Observable<String>> avoidedHeatingActual =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.serviceCommandB.getValue().getRelay())
                                           .flatMap(val -> val.map(Observable::just)
                                                              .orElse(Observable.empty()))
                                           .map(val -> String.valueOf(val)));

    /**
     * serviceCommandC is also the heating input of totalRecoveryYtod, so one emission of this
     * relay updates both rows.
     */
    public final LazyValue<Observable<String>> avoidedHeatingYtod =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.serviceCommandC.getValue().getRelay())
                                           .flatMap(val -> val.map(Observable::just)
                                                              .orElse(Observable.empty()))
                                           .map(val -> String.valueOf(val)));

    /**
     * "-" fallback on serviceCommandD, which also feeds totalRecoveryTotal.
     */
    public final LazyValue<Observable<String>> avoidedHeatingTotal =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.serviceCommandD.getValue().getRelay())
                                           .map(op -> op.map(temp -> String.valueOf(temp))
                                                        .orElse("-")));
    /**
     * Present-only on serviceCommandE.
     */
    public final LazyValue<Observable<String>> avoidedCoolingActual =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.serviceCommandE.getValue().getRelay())
                                           .flatMap(val -> val.map(Observable::just)
                                                              .orElse(Observable.empty()))
                                           .map(val -> String.valueOf(val)));

    /**
     * serviceCommandF is also the cooling input of totalRecoveryYtod.
     */
    public final LazyValue<Observable<String>> avoidedCoolingYtod =
            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.serviceCommandF.getValue().getRelay())
                                           .flatMap(val -> val.map(Observable::just)
                                                              .orElse(Observable.empty()))
                                           .map(val -> String.valueOf(val)));

    /**
     * "-" fallback on serviceCommandG, the cooling input of totalRecoveryTotal.
     */
    public final LazyValue<Observable<String>> avoidedCoolingTotal =

            new LazyValue<>(() -> ((Observable<Optional<Integer>>) (Observable) this.statusSource.serviceCommandG.getValue().getRelay())
                                           .map(op -> op.map(temp -> String.valueOf(temp))
                                                        .orElse("-")));

    /**
     * combineLatest emits only once both serviceCommandC and serviceCommandF have emitted, then
     * again on each emission of either. An absent side counts as 0 and the result is wrapped in
     * Optional.of, so the flatMap never drops it: heating Optional.of(12) with cooling
     * Optional.empty() gives "12", and 12 with 5 gives "17". The int sum wraps on overflow as Java
     * int addition does.
     */
    public final LazyValue<Observable<String>> totalRecoveryYtod =
            new LazyValue<>(() -> Observable.combineLatest(((Observable<Optional<Integer>>) (Observable) this.statusSource.serviceCommandC.getValue().getRelay()), ((Observable<Optional<Integer>>) (Observable) this.statusSource.serviceCommandF.getValue().getRelay()),
                    (heating, cooling) -> Optional.of(heating.orElse(0) + cooling.orElse(0)))
                                           .flatMap(val -> val.map(Observable::just)
                                                              .orElse(Observable.empty()))
                                           .map(val -> String.valueOf(val)));

    /**
     * Same sum over serviceCommandD and serviceCommandG; because the combined Optional is always
     * present, the "-" branch is never taken and a missing reading counts as 0 in the sum.
     */
    public final LazyValue<Observable<String>> totalRecoveryTotal =
            new LazyValue<>(() -> Observable.combineLatest(((Observable<Optional<Integer>>) (Observable) this.statusSource.serviceCommandD.getValue().getRelay()), ((Observable<Optional<Integer>>) (Observable) this.statusSource.serviceCommandG.getValue().getRelay()),
                    (heating, cooling) -> Optional.of(heating.orElse(0) + cooling.orElse(0)))
                                           .map(op -> op.map(temp -> String.valueOf(temp))
                                                        .orElse("-")));

    /**
     * Used to resolve Message2 descriptions into text in the lazy streams and in
     * formatTemperature.
     */
    public Context context;
    /**
     * The session handler of component.gateway, assigned in the constructor; source of most relays
     * above and of the refresh calls in reset.
     */
    public ConnectionSession statusSource;
    /**
     * Flags pushed here reach only the subscription made in the constructor; a PublishProcessor
     * keeps no past values, so pushes after that subscription is disposed are lost.
     */
    public final PublishProcessor<Boolean> changes = PublishProcessor.create();
    /**
     * reset acts only while this is true and clears it before refreshing, so a second reset does
     * nothing until something sets it to true again; no code in this class sets it.
     */
    public boolean active;
    /**
     * The unit node whose state properties and gateway this presenter reads; the Section methods
     * reach it through state.component.
     */
    public VentilationControl component;
    /**
     * Disposing this stops the debounced adapter updates built in the constructor; this class
     * never disposes it.
     */
    public final Disposable subscription;

    /**
     * Builds the refresh chain first, then stores context and component, takes statusSource from
     * the component's gateway, and starts ACTUAL reads of the ServiceNode access level and the
     * config register with callbacks that ignore the result; hruType and firmware observe those
     * same properties.
     */
    public UnitStatusPresenter(final Context context,
                               final UnitStatusAdapter adapter,
                               VentilationControl component) {
        // The refresh chain reacts only to a change from false to true. distinctUntilChanged drops
        // a repeated value, so two true pushes in a row give one refresh, even when they come far
        // apart. debounce then waits until 2000 ms pass with no new value, and filter drops a
        // false that is the last value after that pause. For example, true at 0 s, false at 1 s
        // and true at 1.5 s give one SubscriptionConsumer run at about 3.5 s, which requests the status
        // values, expands the list and refreshes it. onBackpressureDrop
        // discards values the chain cannot take yet, instead of failing the processor. observeOn
        // moves the adapter call to the Android main thread, because list adapters must be
        // notified from the UI thread.
        this.subscription = changes.distinctUntilChanged()
                                   .onBackpressureDrop()
                                   .debounce(BUFFER_TIME, TimeUnit.MILLISECONDS)
                                   .filter(changed -> changed)
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(new SubscriptionConsumer(adapter, 2));

        this.context = context;
        this.component = component;
        // Dereferences component.gateway without a null check, so the presenter needs a gateway at
        // construction, while the Section methods allow a null gateway.
        this.statusSource = component.gateway.sessionHandler;
        ((ServiceNode) component.nodeState.getValue()).accessLevelValue
                    .getValue()
                    .readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), v -> {
                    });
        // The config register read needs no cast, unlike the ServiceNode read just above, which
        // throws ClassCastException for another node type.
        this.component.nodeState.getValue().configRegister
                                                .getValue()
                                                .readProperty(
                                                        EnumSet.of(NetworkObject.RefreshMode.ACTUAL),
                                                        v -> {
                                                        });
    }

    /**
     * Returns "-" unless enabled holds TRUE and value is present; an absent enabled counts as
     * false and an absent format as Celsius. For example enabled true, value 215 and no format ask
     * CELSIUS.temperatureToString(215, false) for a message and resolve it with context.
     */
    public final String formatTemperature(Optional<Boolean> enabled,
                                          Optional<Integer> value,
                                          Optional<TemperatureUnit> format) {
        if (Boolean.TRUE.equals(enabled.orElse(Boolean.FALSE)) && value.isPresent()) {
            Message2 f = format.orElse(TemperatureUnit.CELSIUS)
                              .temperatureToString(value.get(), false);

            // A null message from temperatureToString is turned into "-" rather than passed to the
            // resolver.
            return f != null ? ResourceResolver.resolveString(f, context) : "-";
        }

        return "-";
    }

    /**
     * Resets presenter
     */
    public final void reset() {
        // statusSource is a public, reassignable field, hence the null check; active is cleared
        // before the refresh calls, so a reset reached again during them does nothing.
        if (statusSource != null && active) {
            active = false;
            // Every request held by the cluster holder is cancelled. A request added to the holder
            // and started here must be added to this list, or it keeps running after reset. The
            // supply temperature (serviceEventCommandJ) is not: the session keeps it for Home.
            statusSource.dataEventR.getValue().refresh();
            statusSource.dataFloatU.getValue().refresh();
            statusSource.dataEventS.getValue().refresh();
            statusSource.dataFloatV.getValue().refresh();
            statusSource.dataFloatW.getValue().refresh();
            statusSource.dataFloatX.getValue().refresh();
            statusSource.dataFloatO.getValue().refresh();
            statusSource.serviceCommandH.getValue().refresh();
            statusSource.serviceByteCommand.getValue().refresh();
            statusSource.serviceByteCommandZ.getValue().refresh();
            statusSource.valueCommandN2.getValue().refresh();
            statusSource.floatCommandL.getValue().refresh();
            statusSource.valueCommandK2.getValue().refresh();
            statusSource.floatCommandI.getValue().refresh();
            statusSource.dataEventE1.getValue().refresh();
            statusSource.dataEventC1.getValue().refresh();
            statusSource.dataFloatJ1.getValue().refresh();
            statusSource.dataEventH1.getValue().refresh();
            statusSource.dataEventI1.getValue().refresh();
            statusSource.metadataEventCommand.getValue().refresh();
            statusSource.valueCommandO2.getValue().refresh();
            statusSource.valueCommandP2.getValue().refresh();
            statusSource.valueCommandQ2.getValue().refresh();
            statusSource.apiEndpoint.getValue().refresh();
            statusSource.valueCommandR2.getValue().refresh();
            statusSource.valueCommandS2.getValue().refresh();
            statusSource.serviceCommandB.getValue().refresh();
            statusSource.serviceCommandC.getValue().refresh();
            statusSource.serviceCommandD.getValue().refresh();
            statusSource.serviceCommandE.getValue().refresh();
            statusSource.serviceCommandF.getValue().refresh();
            statusSource.serviceCommandG.getValue().refresh();
            statusSource.dataEventT.getValue().refresh();
        }
    }

    /**
     * Sections of the unit status list
     */
    public enum Section implements Displayable {
        ERRORS,
        CONSTRAINTS,
        UNIT,
        TEMPHUM,
        CO2,
        BYPASS,
        FROSTPROTECTION,
        PREHEATER,
        POSTHEATER,
        HOOD,
        ANALOGINPUT1,
        ANALOGINPUT4,
        GHE,
        COMFOCOOL,
        SEASONDETECTION,
        FANS,
        ENERGYPOWER,
        ENERGYHEATING,
        ENERGYCOOLING,
        ENERGYTOTAL,
        NODEVERSIONS;

        @Override
        public final RowType getType() {
            return RowType.SECTION;
        }

        /**
         * Gets the title
         */
        public Message2 getTitle() {
            // ANALOGINPUT1 and ANALOGINPUT4 share one title key. Every constant has a case, so the
            // default branch is reached only by a constant added without one, which would then
            // carry the errors title.
            switch (this) {
            case ERRORS:
                return new Message2("UnitStatus.ErrorsTitle");
            case CONSTRAINTS:
                return new Message2("UnitStatus.ConstraintsTitle");
            case UNIT:
                return new Message2("UnitStatus.Unit");
            case TEMPHUM:
                return new Message2("UnitStatus.TempHum");
            case CO2:
                return new Message2("UnitStatus.CO2levels");
            case BYPASS:
                return new Message2("UnitStatus.Bypass");
            case FROSTPROTECTION:
                return new Message2("UnitStatus.FrostProtection");
            case PREHEATER:
                return new Message2("UnitStatus.PreHeater");
            case POSTHEATER:
                return new Message2("UnitStatus.PostHeater");
            case HOOD:
                return new Message2("UnitStatus.Hood");
            case ANALOGINPUT1:
            case ANALOGINPUT4:
                return new Message2("UnitStatus.AnalogInput");
            case GHE:
                return new Message2("UnitStatus.GHE");
            case COMFOCOOL:
                return new Message2("UnitStatus.ComfoCool");
            case SEASONDETECTION:
                return new Message2("UnitStatus.SeasonDetection");
            case FANS:
                return new Message2("UnitStatus.Fans");
            case ENERGYPOWER:
                return new Message2("UnitStatus.EnergyPower");
            case ENERGYHEATING:
                return new Message2("UnitStatus.EnergyHeating");
            case ENERGYCOOLING:
                return new Message2("UnitStatus.EnergyCooling");
            case ENERGYTOTAL:
                return new Message2("UnitStatus.EnergyTotal");
            case NODEVERSIONS:
                return new Message2("UnitStatus.NodeVersions");
            default:
                return new Message2("UnitStatus.ErrorsTitle");
            }
        }

        /**
         * Gets the rows
         */
        public Displayable[] getRows(UnitStatusPresenter state,
                                     boolean advanced,
                                     List<Node> co2Sensors) {
            // Sizes the variable sections from live data, ERRORS from the component's error
            // listeners, CONSTRAINTS from the constraint messages, CO2 from co2Sensors and
            // NODEVERSIONS from the gateway's node map, and returns fixed arrays for the rest.
            // Rows carry no index, so a consumer passes a row's position within these arrays to
            // getErrorData, getVersionData or getCO2Data.
            Node component = state.component;
            switch (this) {
            case ERRORS:
                // Needs both component and gateway here, while isAvailable for ERRORS checks only
                // component; without a gateway the section has no rows.
                if (component != null && component.gateway != null) {
                    int errors = component.statusHolder
                                          .getValue().errorListeners.size();
                    if (errors > 0) {
                        // With n errors the array holds n ERROR rows followed by one ERRORBUTTON,
                        // so 2 errors give ERROR, ERROR, ERRORBUTTON; zero errors give an empty
                        // array.
                        Row[] rows = new Row[errors + 1];
                        for (int i = 0; i < errors; i++) {
                            rows[i] = Row.ERROR;
                        }
                        rows[errors] = Row.ERRORBUTTON;
                        return rows;
                    }
                    return new Row[0];
                }

                return new Row[0];
            case CONSTRAINTS:
                if (component != null && component.gateway != null) {
                    // Reads the relay's current value synchronously with getValue, falls back to
                    // an empty ConstraintBits when it is absent, and maps each message through
                    // toRow; createRowArray lets toArray return a ValueRow array.
                    return Stream.of(((Optional<VentilationConfig.ConstraintBits>) (Optional) component.gateway.sessionHandler
                                                      .arrayCommandP
                                                      .getValue()
                                                      .getRelay()
                                                      .getValue())
                                                      .orElse(new VentilationConfig.ConstraintBits())
                                                      .getMessages())
                                 .map(Section::toRow)
                                 .toArray(Section::createRowArray);
                }
                // Without a gateway the unit rows are returned
            case UNIT:
                // Both arrays list the same five rows; only the non-advanced one ends with a
                // LOADING row.
                if (advanced) {
                    return new Row[] {Row.HRUTYPE,
                                      Row.HEATRECOVERYTYPE,
                                      Row.ORIENTATION,
                                      Row.FIRMWARE,
                                      Row.ARTICLENUMBER};
                } else {
                    return new Row[] {Row.HRUTYPE,
                                      Row.HEATRECOVERYTYPE,
                                      Row.ORIENTATION,
                                      Row.FIRMWARE,
                                      Row.ARTICLENUMBER,
                                      Row.LOADING};
                }
            case TEMPHUM:
                // The four rows take their text from the extractAir, exhaustAir, outdoorAir and
                // supplyAir streams through getData.
                return new Row[] {Row.EXTRACTAIR, Row.EXHAUSTAIR, Row.OUTDOORAIR, Row.SUPPLYAIR};
            case CO2: {
                // With sensors, a displayable component gets one CO2 row per sensor, otherwise a
                // single CO2_FIRMWARE_UPDATE row; with an empty list one CO2 row remains, and
                // getCO2Data answers it with the no-sensors message because position 0 is not
                // below size 0. co2Sensors must be non-null, and so must component when the list
                // is not empty.
                int sensors = co2Sensors.size();
                if (sensors > 0) {
                    if (component.isDisplayable()) {
                        Row[] rows = new Row[sensors];
                        for (int i = 0; i < sensors; i++) {
                            rows[i] = Row.CO2;
                        }
                        return rows;
                    }
                    return new Row[] {Row.CO2_FIRMWARE_UPDATE};
                }
                return new Row[] {Row.CO2};
            }
            case BYPASS:
                return new Row[] {Row.BYPASSSTATE};
            case FROSTPROTECTION:
                return new Row[] {Row.FPUUNBALANCE};
            case PREHEATER:
                return new Row[] {Row.PREHEATER};
            case POSTHEATER:
                // State first, then the before and after temperatures.
                return new Row[] {Row.POSTHEATERSTATE, Row.POSTHEATERTEMPBEFORE, Row.POSTHEATERTEMPAFTER};
            case HOOD:
                return new Row[] {Row.HOOD};
            case ANALOGINPUT1:
                return new Row[] {Row.A1};
            case ANALOGINPUT4:
                return new Row[] {Row.A1, Row.A2, Row.A3, Row.A4};
            case GHE:
                // GHEDUTY comes first, ahead of the two temperature rows.
                return new Row[] {Row.GHEDUTY,
                                  Row.GHEOUTDOORAIRTEMPERATURE,
                                  Row.GHEGROUNDTEMPERATURE};
            case COMFOCOOL:
                return new Row[] {Row.COMFOCOOLSTATE, Row.COMFOCOOLCONDENSORTEMPERATURE};
            case SEASONDETECTION:
                return new Row[] {Row.HEATINGACTIVE,
                                  Row.COOLINGACTIVE,
                                  Row.HEATINGRMOT,
                                  Row.COOLINGRMOT,
                                  Row.CURRENTRMOT};
            case FANS:
                return new Row[] {Row.SUPPLYFANSPEED,
                                  Row.SUPPLYFANDUTY,
                                  Row.SUPPLYFANFLOW,
                                  Row.EXHAUSTFANSPEED,
                                  Row.EXHAUSTFANDUTY,
                                  Row.EXHAUSTFANFLOW};
            case ENERGYPOWER:
                return new Row[] {Row.VENTILATORPOWER,
                                  Row.PREHEATERPOWER,
                                  Row.TOTALPOWERYTOD,
                                  Row.TOTALPOWER};
            case ENERGYHEATING:
                return new Row[] {Row.AVOIDEDHEATINGACTUAL,
                                  Row.AVOIDEDHEATINGYTOD,
                                  Row.AVOIDEDHEATINGTOTAL};
            case ENERGYCOOLING:
                return new Row[] {Row.AVOIDEDCOOLINGACTUAL,
                                  Row.AVOIDEDCOOLINGYTOD,
                                  Row.AVOIDEDCOOLINGTOTAL};
            case ENERGYTOTAL:
                return new Row[] {Row.TOTALRECOVERYYTOD, Row.TOTALRECOVERYTOTAL};
            case NODEVERSIONS:
                if (component != null && component.gateway != null) {
                    NodeManager components = component.gateway;
                    // One NODEVERSION row per map entry; getVersionData sorts the keys and uses
                    // the row position as index, so position i shows the node with the i-th
                    // smallest key.
                    int nodes = components.nodeMap.size();
                    Row[] rows = new Row[nodes];
                    for (int i = 0; i < nodes; i++) {
                        rows[i] = Row.NODEVERSION;
                    }
                    return rows;
                }
                return new Row[0];
            default:
                // Reached only by a constant added without its own case.
                return new Row[0];
            }
        }

        /**
         * Used as a method reference in getRows; the text is "+" when the message's warning flag
         * is set and "-" otherwise.
         */
        public static ValueRow toRow(VentilationConfig.ConstraintBits.ConstraintMessage msg) {
            return new ValueRow(msg.message, msg.warning ? "+" : "-");
        }

        /**
         * Array generator for Stream.toArray, so the constraint rows come back as a ValueRow array
         * of the stream's length.
         */
        public static ValueRow[] createRowArray(int size) {
            return new ValueRow[size];
        }

        /**
         * Most technical sections need advanced mode and a user level above normal, and some also
         * a MileVexUnit or MileVexFlexDevice component; ERRORS and CONSTRAINTS depend on live
         * data, TEMPHUM only on advanced, and UNIT, CO2 and NODEVERSIONS reach the default and are
         * always shown.
         */
        public boolean isAvailable(UnitStatusPresenter state, boolean advanced) {
            Node component = state.component;
            switch (this) {
            case ERRORS:
                if (component != null) {
                    // statusHolder must hold a value; with zero errors the section is hidden,
                    // matching the empty array from getRows.
                    int errors = component.statusHolder
                                          .getValue().errorListeners.size();
                    return errors > 0;
                }

                return false;
            case CONSTRAINTS:
                if (component != null && component.gateway != null) {
                    ConnectionSession status = component.gateway.sessionHandler;
                    if (status != null) {
                        VentilationConfig.ConstraintBits bits =
                                ((Optional<VentilationConfig.ConstraintBits>) (Optional) status.arrayCommandP
                                      .getValue()
                                      .getRelay()
                                      .getValue())
                                      .orElse(new VentilationConfig.ConstraintBits());

                        // Shown only when the current constraint set has at least one message, the
                        // same count getRows uses, so a shown section has at least one ValueRow
                        // unless the relay changes between the two calls.
                        return bits != null && bits.getMessages().size() > 0;
                    }
                }

                return false;
            case BYPASS:
                // The user level is read from the AppModel relay on each call, so a changed level
                // applies the next time availability is checked.
                return advanced && AppModel.instance.userLevelRelay.getValue()
                                                              .aboveNormalUser();
            case FROSTPROTECTION:
                return advanced && AppModel.instance.userLevelRelay.getValue()
                                                              .aboveNormalUser();
            case PREHEATER:
                return advanced && AppModel.instance.userLevelRelay.getValue()
                                                              .aboveNormalUser();
            case POSTHEATER:
                // Needs the user level as well as a MileVexUnit component.
                return advanced && AppModel.instance.userLevelRelay.getValue()
                                                              .aboveNormalUser() && component instanceof MileVexUnit;
            case HOOD:
                // HOOD is the only section with a device check that does not also check the user
                // level: advanced mode and a MileVexUnit are enough.
                return advanced && component instanceof MileVexUnit;
            // ANALOGINPUT1, with its single A1 row, is tied to MileVexFlexDevice. ANALOGINPUT4,
            // with rows A1 to A4, is tied to MileVexUnit.
            case ANALOGINPUT1:
                return advanced && AppModel.instance.userLevelRelay.getValue()
                                                              .aboveNormalUser() && component instanceof MileVexFlexDevice;
            case ANALOGINPUT4:
                return advanced && AppModel.instance.userLevelRelay.getValue()
                                                              .aboveNormalUser() && component instanceof MileVexUnit;
            // GHE and COMFOCOOL use the same three conditions as POSTHEATER.
            case GHE:
                return advanced && AppModel.instance.userLevelRelay.getValue()
                                                              .aboveNormalUser() && component instanceof MileVexUnit;
            case COMFOCOOL:
                return advanced && AppModel.instance.userLevelRelay.getValue()
                                                              .aboveNormalUser() && component instanceof MileVexUnit;
            case SEASONDETECTION:
                return advanced && AppModel.instance.userLevelRelay.getValue()
                                                              .aboveNormalUser();
            case FANS:
                return advanced && AppModel.instance.userLevelRelay.getValue()
                                                              .aboveNormalUser();
            case ENERGYPOWER:
                return advanced && AppModel.instance.userLevelRelay.getValue()
                                                              .aboveNormalUser();
            case ENERGYHEATING:
                return advanced && AppModel.instance.userLevelRelay.getValue()
                                                              .aboveNormalUser();
            case ENERGYCOOLING:
                return advanced && AppModel.instance.userLevelRelay.getValue()
                                                              .aboveNormalUser();
            case ENERGYTOTAL:
                return advanced && AppModel.instance.userLevelRelay.getValue()
                                                              .aboveNormalUser();
            case TEMPHUM:
                // Temperature rows need only advanced mode, with no user level check.
                return advanced;
            case UNIT:
            case CO2:
            default:
                return true;
            }
        }

    }

    /**
     * Row entries
     */
    public enum Row implements Displayable {
        /**
         * ERROR rows hold no index; getErrorData needs the row's position among the error rows, in
         * the same order as errorListeners.
         */
        ERROR,
        ERRORBUTTON,
        LOADING,
        HRUTYPE,
        HEATRECOVERYTYPE,
        ORIENTATION,
        FIRMWARE,
        ARTICLENUMBER,
        EXTRACTAIR,
        EXHAUSTAIR,
        OUTDOORAIR,
        SUPPLYAIR,
        BYPASSSTATE,
        FPUUNBALANCE,
        PREHEATER,
        POSTHEATERSTATE,
        POSTHEATERTEMPBEFORE,
        POSTHEATERTEMPAFTER,
        HOOD,
        A1,
        A2,
        A3,
        A4,
        GHEDUTY,
        GHEOUTDOORAIRTEMPERATURE,
        GHEGROUNDTEMPERATURE,
        COMFOCOOLSTATE,
        COMFOCOOLCONDENSORTEMPERATURE,
        HEATINGACTIVE,
        COOLINGACTIVE,
        HEATINGRMOT,
        COOLINGRMOT,
        CURRENTRMOT,
        SUPPLYFANSPEED,
        SUPPLYFANDUTY,
        SUPPLYFANFLOW,
        EXHAUSTFANSPEED,
        EXHAUSTFANDUTY,
        EXHAUSTFANFLOW,
        VENTILATORPOWER,
        PREHEATERPOWER,
        TOTALPOWERYTOD,
        TOTALPOWER,
        AVOIDEDHEATINGACTUAL,
        AVOIDEDHEATINGYTOD,
        AVOIDEDHEATINGTOTAL,
        AVOIDEDCOOLINGACTUAL,
        AVOIDEDCOOLINGYTOD,
        AVOIDEDCOOLINGTOTAL,
        TOTALRECOVERYYTOD,
        TOTALRECOVERYTOTAL,
        NODEVERSION,
        CO2,
        CO2_FIRMWARE_UPDATE;


        /**
         * ERROR, ERRORBUTTON, NODEVERSION and LOADING get kinds of their own, CO2 and
         * CO2_FIRMWARE_UPDATE share CO2, and every other constant, including all value rows, gets
         * ROW.
         */
        @Override
        public final RowType getType() {
            if (this == ERROR) {
                return RowType.ERROR;
            } else if (this == ERRORBUTTON) {
                return RowType.ERRORBUTTON;
            } else if (this == NODEVERSION) {
                return RowType.NODEVERSION;
            } else if (this == CO2 || this == CO2_FIRMWARE_UPDATE) {
                return RowType.CO2;
            } else if (this == LOADING) {
                return RowType.LOADING;
            }

            return RowType.ROW;
        }

        /**
         * Reads errors from the node selected in AppModel's selected gateway, not from the
         * presenter's component as getRows does, so both must refer to the same node for the row
         * count and the indexes to match. An index outside errorListeners throws; with no gateway
         * or no selected node, or on any constant but ERROR, the result is null.
         */
        public Message2 getErrorData(int index) {
            switch (this) {
            case ERROR:
                Gateway gateway =
                        AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
                if (gateway != null) {
                    NodeManager components = gateway.supportRegistry;
                    if (components.selectedNode.getValue().isPresent()) {
                        LazyValue<ErrorRegister> holder = components.selectedNode.getValue()
                                                                      .get().statusHolder;
                        return ((ErrorRegister.ErrorEntry) holder.getValue().errorListeners.get(index))
                                       .description;
                    }
                }
                return null;
            default:
                return null;
            }
        }

        /**
         * Sorts the gateway's node map keys on every call, so the keys must be mutually
         * Comparable, and reads the node at that position; keys 5, 1 and 3 sort to 1, 3, 5, so
         * position 1 reads the node under key 3. Returns the product description with the config
         * register value as text, an empty message with "" when the register has no value, and
         * null for other constants or without component or gateway. A position past the key count
         * throws.
         */
        public Pair<Message2, String> getVersionData(UnitStatusPresenter state,
                                                    int position) {
            switch (this) {
            case NODEVERSION:
                Node component = state.component;
                if (component != null) {
                    NodeManager components = component.gateway;
                    if (components != null) {
                        Set keys = components.nodeMap.keySet();
                        List list = new ArrayList<>(keys);
                        // Sorting a fresh copy leaves the map's own key set untouched.
                        Collections.sort(list);
                        Node networkNode =
                                components.nodeMap.get(list.get(position));
                        // A null node here can only come from a null value stored in the map,
                        // since the key was taken from the map itself.
                        if (networkNode != null && networkNode.nodeState
                                                              .getValue()
                                                              .configRegister
                                                              .getValue()
                                                              .value
                                                              .getValue()
                                                              .isPresent()) {
                            return new Pair(networkNode.getProductId().description(),
                                            networkNode.nodeState
                                                       .getValue()
                                                       .configRegister
                                                       .getValue()
                                                       .value
                                                       .getValue()
                                                       .get()
                                                       .toString());
                        }
                        return new Pair(new Message2(""), "");
                    }
                }

                return null;
            default:
                return null;
            }
        }

        /**
         * For a CO2 row at a position inside co2Sensors, casts that entry to Co2SensorDevice and
         * returns its setting register value or null, the CO2 sensor product description and the
         * sensor's relay; any other entry type throws ClassCastException. Past the end, or for
         * CO2_FIRMWARE_UPDATE and every other constant, it returns null, the no-sensors message
         * and null.
         */
        public Triplet<String, Message2, Observable<Optional<Integer>>> getCO2Data(List<Node> co2Sensors,
                                                                                  int position) {
            switch (this) {
            case CO2:
                if (position < co2Sensors.size()) {
                    Co2SensorDevice co2Sensor =
                            (Co2SensorDevice) co2Sensors.get(position);
                    // position indexes co2Sensors directly, the same list whose size set the
                    // number of CO2 rows in getRows.
                    return Triplet.with(co2Sensor.nodeState
                                                 .getValue()
                                                 .settingRegister.getValue()
                                                 .value.getValue()
                                                 .orElse(null),
                                        Node.ProductId.CO2SENSOR.description(),
                                        co2Sensor.getRelay()
                    );
                }
                return Triplet.with(null, new Message2("UnitStatus.NoCO2Sensors"), null);
            default:
                return Triplet.with(null, new Message2("UnitStatus.NoCO2Sensors"), null);
            }
        }

        /**
         * Pairs each value row with its label key and the stream from the matching lazy field,
         * obtained through that field's getValue.
         */
        public Pair<Message2, Observable<String>> getData(UnitStatusPresenter state) {
            switch (this) {
            // ERROR shares this branch, so an ERROR row asked for data here gets the HRU type
            // label and stream.
            case ERROR:
            case HRUTYPE:
                return new Pair(new Message2("UnitStatus.HRUType"), state.hruType.getValue());
            case HEATRECOVERYTYPE:
                return new Pair(new Message2("UnitStatus.HeatRecoveryType"), state.heatRecoveryType.getValue());
            case ORIENTATION:
                return new Pair(new Message2("UnitStatus.Orientation"), state.orientation.getValue());
            case FIRMWARE:
                return new Pair(new Message2("UnitStatus.Firmware"), state.firmware.getValue());
            case ARTICLENUMBER:
                return new Pair(new Message2("UnitStatus.ArticleNumber"), state.articleNumber.getValue());
            case EXTRACTAIR:
                return new Pair(new Message2("UnitStatus.ExtractAir"), state.extractAir.getValue());
            case EXHAUSTAIR:
                return new Pair(new Message2("UnitStatus.ExhaustAir"), state.exhaustAir.getValue());
            case OUTDOORAIR:
                return new Pair(new Message2("UnitStatus.OutdoorAir"), state.outdoorAir.getValue());
            case SUPPLYAIR:
                return new Pair(new Message2("UnitStatus.SupplyAir"), state.supplyAir.getValue());
            case BYPASSSTATE:
                // BYPASSSTATE, PREHEATER, POSTHEATERSTATE, HOOD, GHEDUTY and COMFOCOOLSTATE all
                // use this one State label key.
                return new Pair(new Message2("UnitStatus.State"), state.unitState.getValue());
            case FPUUNBALANCE:
                return new Pair(new Message2("UnitStatus.FrostProtectionUnbalance"), state.frostProtectionUnbalance.getValue());
            case PREHEATER:
                return new Pair(new Message2("UnitStatus.State"), state.heaterState.getValue());
            case POSTHEATERSTATE:
                return new Pair(new Message2("UnitStatus.State"), state.preheaterState.getValue());
            case POSTHEATERTEMPBEFORE:
                return new Pair(new Message2("UnitStatus.PostHeaterTempBefore"), state.postHeaterTempBefore.getValue());
            case POSTHEATERTEMPAFTER:
                return new Pair(new Message2("UnitStatus.PostHeaterTempAfter"), state.postHeaterTempAfter.getValue());
            case HOOD:
                return new Pair(new Message2("UnitStatus.State"), state.postHeaterState.getValue());
            case A1:
                return new Pair(new Message2("UnitStatus.AnalogInput.A1"), state.analogInputA1.getValue());
            case A2:
                return new Pair(new Message2("UnitStatus.AnalogInput.A2"), state.analogInputA2.getValue());
            case A3:
                return new Pair(new Message2("UnitStatus.AnalogInput.A3"), state.analogInputA3.getValue());
            case A4:
                return new Pair(new Message2("UnitStatus.AnalogInput.A4"), state.analogInputA4.getValue());
            case GHEDUTY:
                return new Pair(new Message2("UnitStatus.State"), state.hoodState.getValue());
            case GHEOUTDOORAIRTEMPERATURE:
                return new Pair(new Message2("UnitStatus.GHE.outdoorAirTemperature"), state.gheOutdoorAirTemperature.getValue());
            case GHEGROUNDTEMPERATURE:
                return new Pair(new Message2("UnitStatus.GHE.groundTemperature"), state.gheGroundTemperature.getValue());
            case COMFOCOOLSTATE:
                return new Pair(new Message2("UnitStatus.State"), state.comfoCoolState.getValue());
            case COMFOCOOLCONDENSORTEMPERATURE:
                return new Pair(new Message2("UnitStatus.ComfoCool.condensorTemperature"), state.comfoCoolCondensorTemperature.getValue());
            case HEATINGACTIVE:
                return new Pair(new Message2("UnitStatus.SeasonDetectionHeatingActive"), state.heatingActive.getValue());
            case COOLINGACTIVE:
                return new Pair(new Message2("UnitStatus.SeasonDetectionCoolingActive"), state.coolingActive.getValue());
            case HEATINGRMOT:
                return new Pair(new Message2("UnitStatus.SeasonDetectionHeatingLimitRMOT"), state.heatingLimitRmot.getValue());
            case COOLINGRMOT:
                return new Pair(new Message2("UnitStatus.SeasonDetectionCoolingLimitRMOT"), state.coolingLimitRmot.getValue());
            case CURRENTRMOT:
                return new Pair(new Message2("UnitStatus.SeasonDetectionCurrentRMOT"), state.currentRmot.getValue());
            case SUPPLYFANSPEED:
                return new Pair(new Message2("UnitStatus.Fans.SupplyFanSpeed"), state.supplyFanSpeed.getValue());
            case SUPPLYFANDUTY:
                return new Pair(new Message2("UnitStatus.Fans.SupplyFanDuty"), state.supplyFanDuty.getValue());
            case SUPPLYFANFLOW:
                return new Pair(new Message2("UnitStatus.Fans.SupplyFanFlow"), state.supplyFanFlow.getValue());
            case EXHAUSTFANSPEED:
                return new Pair(new Message2("UnitStatus.Fans.ExhaustFanSpeed"), state.exhaustFanSpeed.getValue());
            case EXHAUSTFANDUTY:
                return new Pair(new Message2("UnitStatus.Fans.ExhaustFanDuty"), state.exhaustFanDuty.getValue());
            case EXHAUSTFANFLOW:
                return new Pair(new Message2("UnitStatus.Fans.ExhaustFanFlow"), state.exhaustFanFlow.getValue());
            case VENTILATORPOWER:
                return new Pair(new Message2("UnitStatus.EnergyPower.CurrentVentilationPower"), state.ventilationPower.getValue());
            case PREHEATERPOWER:
                return new Pair(new Message2("UnitStatus.EnergyPower.CurrentPreheaterPower"), state.preheaterPower.getValue());
            case TOTALPOWERYTOD:
                return new Pair(new Message2("UnitStatus.EnergyPower.TotalConsumptionYTOD"), state.totalConsumptionYtod.getValue());
            case TOTALPOWER:
                return new Pair(new Message2("UnitStatus.EnergyPower.TotalConsumption"), state.totalConsumption.getValue());
            case AVOIDEDHEATINGACTUAL:
                return new Pair(new Message2("UnitStatus.EnergyHeating.AvoidedHeatingActual"), state.avoidedHeatingActual.getValue());
            case AVOIDEDHEATINGYTOD:
                return new Pair(new Message2("UnitStatus.EnergyHeating.AvoidedHeatingYTOD"), state.avoidedHeatingYtod.getValue());
            case AVOIDEDHEATINGTOTAL:
                return new Pair(new Message2("UnitStatus.EnergyHeating.AvoidedHeatingTotal"), state.avoidedHeatingTotal.getValue());
            case AVOIDEDCOOLINGACTUAL:
                return new Pair(new Message2("UnitStatus.EnergyCooling.AvoidedActual"), state.avoidedCoolingActual.getValue());
            case AVOIDEDCOOLINGYTOD:
                return new Pair(new Message2("UnitStatus.EnergyCooling.AvoidedYTOD"), state.avoidedCoolingYtod.getValue());
            case AVOIDEDCOOLINGTOTAL:
                return new Pair(new Message2("UnitStatus.EnergyCooling.AvoidedTotal"), state.avoidedCoolingTotal.getValue());
            case TOTALRECOVERYYTOD:
                return new Pair(new Message2("UnitStatus.EnergyTotal.RecoveryYTOD"), state.totalRecoveryYtod.getValue());
            case TOTALRECOVERYTOTAL:
                return new Pair(new Message2("UnitStatus.EnergyTotal.RecoveryTotal"), state.totalRecoveryTotal.getValue());
            default:

                // ERRORBUTTON, LOADING, NODEVERSION, CO2 and CO2_FIRMWARE_UPDATE have no case and
                // land here, with an empty-string label and a null stream, so a caller must not
                // subscribe for those rows.
                return new Pair("", null);
            }
        }

    }
}
