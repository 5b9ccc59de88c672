/*
 * Receives events from the status adapter's subscriptions and ignores the emitted value itself.
 * The constructor-made instances of types 0 and 1 only rebuild the item list. Any other type first
 * issues one-shot reads of temperature, setpoints, status data points, input presence flags and
 * heat-recovery settings. It then marks the presenter active, sets the adapter expanded and
 * rebuilds the list, so the rows that depend on those values show up.
 */
package app.status;

import app.callbacks.VentilationControl;
import app.device2.MileVexUnit;
import app.device.NetworkObject;
import app.device.NodeProperty;

import io.reactivex.functions.Consumer;

import java.util.EnumSet;

import ui.tasks.listeners.TaskActionHandler;

// Types 0 and 1 refresh the list; any other type requests all status values and expands the list.
public final class SubscriptionConsumer implements Consumer<Object> {
 /**
  * Fixed at construction. It picks the branch on every accept call, so one instance always does
  * the same work.
  */
 public final int type;
 public final UnitStatusAdapter adapter;

 public SubscriptionConsumer(final UnitStatusAdapter adapter, final int type) {
  this.type = type;
  this.adapter = adapter;
 }

 @Override
 public final void accept(final Object o) {
  switch (this.type) {
   default:
    // The default branch does nothing when no adapter was given.
    if (this.adapter != null) {
     final UnitStatusPresenter components = this.adapter.presenter;
     // The preheater flag and the season limits are read once, asking only for the ACTUAL refresh
     // mode; the status PDOs below are subscribed until UnitStatusPresenter.reset stops them.
     final NodeProperty temperature = components.component.temperatureSource.getValue().stateProperty.getValue();
     // Every readProperty call below passes a one-element set holding only this mode, built afresh
     // with EnumSet.of each time.
     final NetworkObject.RefreshMode actual = NetworkObject.RefreshMode.ACTUAL;
     temperature.readProperty(EnumSet.of(actual), new CallbackDispatcher(8));
     components.component.fanStatusSource.getValue().tempSetpoint.getValue().readProperty(EnumSet.of(actual), new CallbackDispatcher(9));
     components.component.fanStatusSource.getValue().humiditySetpoint.getValue().readProperty(EnumSet.of(actual), new CallbackDispatcher(10));
     // The presenter is flagged active here, before the long series of status reads is started.
     components.active = true;
     components.statusSource.dataEventR.getValue().read(new TaskActionHandler(27));
     components.statusSource.dataFloatU.getValue().read(new android.support.v4.media.b(8));
     components.statusSource.dataEventS.getValue().read(new android.support.v4.media.b(19));
     components.statusSource.dataFloatV.getValue().read(new android.support.v4.media.b(28));
     components.statusSource.dataFloatW.getValue().read(new android.support.v4.media.b(29));
     components.statusSource.dataFloatX.getValue().read(new CallbackDispatcher(0));
     components.statusSource.dataFloatO.getValue().read(new CallbackDispatcher(1));
     components.statusSource.serviceCommandH.getValue().read(new CallbackDispatcher(2));
     components.statusSource.serviceByteCommand.getValue().read(new CallbackDispatcher(3));
     components.statusSource.serviceByteCommandZ.getValue().read(new CallbackDispatcher(4));
     components.statusSource.valueCommandN2.getValue().read(new TaskActionHandler(28));
     components.statusSource.floatCommandL.getValue().read(new TaskActionHandler(29));
     components.statusSource.valueCommandK2.getValue().read(new android.support.v4.media.b(0));
     components.statusSource.floatCommandI.getValue().read(new android.support.v4.media.b(1));
     components.statusSource.dataEventE1.getValue().read(new android.support.v4.media.b(2));
     components.statusSource.dataEventC1.getValue().read(new android.support.v4.media.b(3));
     components.statusSource.dataFloatJ1.getValue().read(new android.support.v4.media.b(4));
     components.statusSource.dataEventH1.getValue().read(new android.support.v4.media.b(5));
     components.statusSource.dataEventI1.getValue().read(new android.support.v4.media.b(6));
     components.statusSource.metadataEventCommand.getValue().read(new android.support.v4.media.b(7));
     components.statusSource.valueCommandO2.getValue().read(new android.support.v4.media.b(9));
     components.statusSource.valueCommandP2.getValue().read(new android.support.v4.media.b(10));
     components.statusSource.valueCommandQ2.getValue().read(new android.support.v4.media.b(11));
     components.statusSource.apiEndpoint.getValue().read(new android.support.v4.media.b(12));
     components.statusSource.valueCommandR2.getValue().read(new android.support.v4.media.b(13));
     components.statusSource.valueCommandS2.getValue().read(new android.support.v4.media.b(14));
     components.statusSource.serviceCommandB.getValue().read(new android.support.v4.media.b(15));
     components.statusSource.serviceCommandC.getValue().read(new android.support.v4.media.b(16));
     components.statusSource.serviceCommandD.getValue().read(new android.support.v4.media.b(17));
     components.statusSource.serviceCommandE.getValue().read(new android.support.v4.media.b(18));
     components.statusSource.serviceCommandF.getValue().read(new android.support.v4.media.b(20));
     components.statusSource.serviceCommandG.getValue().read(new android.support.v4.media.b(21));
     // The presence flags of the analog inputs: A1 here, A2 to A4 from the MileVexUnit nodes below.
     components.component.hoodTimerSource.getValue().enabledFlag.getValue().readProperty(EnumSet.of(actual), new android.support.v4.media.b(22));
     final VentilationControl control = components.component;
     // Non-MileVexUnit controls skip these three reads, so only the A1 flag is requested for them.
     if (control instanceof MileVexUnit) {
      final MileVexUnit unit = (MileVexUnit) control;
      unit.ventilationProvider.getValue().enabledFlag.getValue().readProperty(EnumSet.of(actual), new android.support.v4.media.b(23));
      unit.gatewayProvider.getValue().enabledFlag.getValue().readProperty(EnumSet.of(actual), new android.support.v4.media.b(24));
      unit.configProvider.getValue().enabledFlag.getValue().readProperty(EnumSet.of(actual), new android.support.v4.media.b(25));
     }
     // The heat-recovery type is read only where the unit supports it. The orientation is always
     // read. Neither read passes a callback.
     if (components.component.temperatureSettings.getValue().heatRecoveryProperty.getValue().isSupported()) {
      components.component.temperatureSettings.getValue().heatRecoveryProperty.getValue().readProperty(EnumSet.of(actual), null);
     }
     components.component.temperatureSettings.getValue().sideProperty.getValue().readProperty(EnumSet.of(actual), null);
     components.statusSource.dataEventT.getValue().read(new android.support.v4.media.b(26));
     components.statusSource.serviceEventCommandJ.getValue().read(new android.support.v4.media.b(27));
     // The flag must be set before refreshItems. RowExpander passes adapter.expanded to section
     // availability and row building, so refreshing first would rebuild the collapsed list.
     this.adapter.expanded = true;
     this.adapter.refreshItems();
    }
    break;
   // Type 0 is subscribed to error-listener changes in the adapter constructor. It only rebuilds
   // from current state, without reading or expanding.
   case 0:
    this.adapter.refreshItems();
    break;
   // Type 1 is subscribed to the session event list relay. Like type 0, it only rebuilds the list.
   case 1:
    this.adapter.refreshItems();
    break;
  }

 }

}
