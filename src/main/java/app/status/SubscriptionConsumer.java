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
 public final int type;
 public final UnitStatusAdapter adapter;

 public SubscriptionConsumer(final UnitStatusAdapter adapter, final int type) {
  this.type = type;
  this.adapter = adapter;
 }

 @Override
 public final void accept(final Object o) {
  // Type 0 is wired to error list changes and type 1 to session state changes in the adapter; both
  // only rebuild the list.
  switch (this.type) {
   // Any type other than 0 or 1 lands here, and nothing happens without an adapter.
   default:
    if (this.adapter != null) {
     final UnitStatusPresenter components = this.adapter.presenter;
     // Temperature and season values are read once, asking only for the ACTUAL refresh mode.
     // ObservableSupplier combines these same properties for the temperature-control and season
     // rows.
     final NodeProperty temperature = components.component.temperatureSource.getValue().attribute.getValue();
     final NetworkObject.RefreshMode actual = NetworkObject.RefreshMode.ACTUAL;
     temperature.readProperty(EnumSet.of(actual), new StatusCallback(8));
     components.component.seasonSource.getValue().attribute.getValue().readProperty(EnumSet.of(actual), new StatusCallback(9));
     components.component.seasonSource.getValue().setting.getValue().readProperty(EnumSet.of(actual), new StatusCallback(10));
     components.active = true;
     components.statusSource.dealerVersion.getValue().subscribe(new TaskActionHandler(27));
     components.statusSource.dealerFirmwareVersion.getValue().subscribe(new android.support.v4.media.b(8));
     components.statusSource.preferredMode.getValue().subscribe(new android.support.v4.media.b(19));
     components.statusSource.serialNumber.getValue().subscribe(new android.support.v4.media.b(28));
     components.statusSource.unitSerialNumber.getValue().subscribe(new android.support.v4.media.b(29));
     components.statusSource.generalStatus.getValue().subscribe(new StatusCallback(0));
     components.statusSource.currentProgram.getValue().subscribe(new StatusCallback(1));
     components.statusSource.temperatureControlMode.getValue().subscribe(new StatusCallback(2));
     components.statusSource.cookerHoodEnabled.getValue().subscribe(new StatusCallback(3));
     components.statusSource.windowContacts.getValue().subscribe(new StatusCallback(4));
     components.statusSource.passiveCoolingTime.getValue().subscribe(new TaskActionHandler(28));
     components.statusSource.passiveHeatingTime.getValue().subscribe(new TaskActionHandler(29));
     components.statusSource.coolingTemperatureOffset.getValue().subscribe(new android.support.v4.media.b(0));
     components.statusSource.heatingTemperatureOffset.getValue().subscribe(new android.support.v4.media.b(1));
     components.statusSource.bypassHumidityStop.getValue().subscribe(new android.support.v4.media.b(2));
     components.statusSource.bypassTemperatureStop.getValue().subscribe(new android.support.v4.media.b(3));
     components.statusSource.preheatTemperature.getValue().subscribe(new android.support.v4.media.b(4));
     components.statusSource.preheatMinimumTemperature.getValue().subscribe(new android.support.v4.media.b(5));
     components.statusSource.preheatDuctTemperature.getValue().subscribe(new android.support.v4.media.b(6));
     components.statusSource.supplyUnbalance.getValue().subscribe(new android.support.v4.media.b(7));
     components.statusSource.powerState.getValue().subscribe(new android.support.v4.media.b(9));
     components.statusSource.powerSupply.getValue().subscribe(new android.support.v4.media.b(10));
     components.statusSource.presetState.getValue().subscribe(new android.support.v4.media.b(11));
     components.statusSource.holidayState.getValue().subscribe(new android.support.v4.media.b(12));
     components.statusSource.systemBoost.getValue().subscribe(new android.support.v4.media.b(13));
     components.statusSource.centralOverride.getValue().subscribe(new android.support.v4.media.b(14));
     components.statusSource.defrostState.getValue().subscribe(new android.support.v4.media.b(15));
     components.statusSource.defrostTimeLeft.getValue().subscribe(new android.support.v4.media.b(16));
     components.statusSource.defrostDelta.getValue().subscribe(new android.support.v4.media.b(17));
     components.statusSource.defrostTemperatureOffset.getValue().subscribe(new android.support.v4.media.b(18));
     components.statusSource.defrostDuration.getValue().subscribe(new android.support.v4.media.b(20));
     components.statusSource.heatMemory.getValue().subscribe(new android.support.v4.media.b(21));
     // This mode channel backs the timer row. The three MileVexUnit channels below back the
     // ventilation, gateway and config timer rows, which other units show as not available.
     components.component.modeProvider.getValue().modeChannel.getValue().readProperty(EnumSet.of(actual), new android.support.v4.media.b(22));
     final VentilationControl control = components.component;
     if (control instanceof MileVexUnit) {
      final MileVexUnit unit = (MileVexUnit) control;
      unit.ventilationProvider.getValue().modeChannel.getValue().readProperty(EnumSet.of(actual), new android.support.v4.media.b(23));
      unit.gatewayProvider.getValue().modeChannel.getValue().readProperty(EnumSet.of(actual), new android.support.v4.media.b(24));
      unit.configProvider.getValue().modeChannel.getValue().readProperty(EnumSet.of(actual), new android.support.v4.media.b(25));
     }
     // The cool-off state is read only where it is supported, matching the fixed unavailable text
     // shown otherwise. The setting is always read. Neither read passes a callback.
     if (components.component.coolOffSetting.getValue().state.getValue().isSupported()) {
      components.component.coolOffSetting.getValue().state.getValue().readProperty(EnumSet.of(actual), null);
     }
     components.component.coolOffSetting.getValue().setting.getValue().readProperty(EnumSet.of(actual), null);
     components.statusSource.activeAlarms.getValue().subscribe(new android.support.v4.media.b(26));
     components.statusSource.activeWarnings.getValue().subscribe(new android.support.v4.media.b(27));
     // expanded must be true before refreshItems, because section availability and rows are
     // computed from it. Otherwise the list would rebuild in its collapsed form.
     this.adapter.expanded = true;
     this.adapter.refreshItems();
    }
    break;
   case 0:
    this.adapter.refreshItems();
    break;
   case 1:
    this.adapter.refreshItems();
    break;
  }

 }

}
