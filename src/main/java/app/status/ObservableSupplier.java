/*
 * Builds, on each call to get, the observable stream of display text for one unit status row. The
 * row is chosen by the index fixed at construction. Each case reads its sources from the
 * presenter's component and statusSource at call time. It either maps one stream through a
 * formatter or joins two or three streams with combineLatest and a combiner built with a mode
 * number. When a needed source is missing, the case returns null or a single-item stream of fixed
 * text, so callers must handle both a null result and a one-shot result.
 */
package app.status;

import com.zenberel.comfocontrol.R;

import app.device2.MileVexUnit;

import app.format.ValueFormatter;

import app.injection.LazyValue;
import app.injection.Message2;

import app.util.ResourceResolver;

import io.reactivex.Observable;

import ui.tasks.listeners.TaskActionHandler;

// Supplies the observable that produces the text of one status row, selected by index.
public final class ObservableSupplier implements LazyValue.Factory {

 /**
  * Read on every get call rather than copied, so a supplier made before the device is ready starts
  * returning streams once component and statusSource are set.
  */
 public final UnitStatusPresenter presenter;
 /**
  * Selects the switch case; values 0 to 28 have their own case and every other value, negative
  * ones included, takes the default branch.
  */
 public final int index;
 
 public ObservableSupplier(UnitStatusPresenter presenter, int index) {
  this.index = index;
  this.presenter = presenter;
 }

 @Override
 @SuppressWarnings( "unchecked")
 public final Object get(){
  // No result is kept in this class; each call builds a new chain from the presenter's current
  // sources.
  final UnitStatusPresenter p  = this.presenter;
  switch (this.index) {
   case 0: {
    if (p.component != null) {
     // Only component is needed here, so this row works even when statusSource is missing.
     return p.component.nodeState.getValue().accessLevelValue.getValue().observable.map(new ValueFormatter(4));
    }
    return null;
   }
   case 1: {
    if (p.statusSource != null) {
     return p.statusSource.currentProgram.getValue().observable().map(new StatusMapper(p, 2));
    }
    return null;
   }
   case 2: {
    // Both sources are needed because the temperature comes from the component and the control
    // mode from statusSource. combineLatest emits nothing until each input has emitted once, then
    // emits again on every change of either input.
    if ((p.component != null) && (p.statusSource != null)) {
     return Observable.combineLatest(p.component.temperatureSource.getValue().attribute.getValue().observable,
      p.statusSource.temperatureControlMode.getValue().observable(), new StatusPairCombiner(p, 0));
    }
    return null;
   }
   case 3: {
    Observable result = null;
    // The gateway test means a component without a gateway gives null here, not fixed text.
    if ((p.component != null) && (p.component.gateway != null)) {
     if (p.statusSource != null) {
      result = Observable.combineLatest(p.statusSource.comfortSetpoint.getValue().observable(),
       p.statusSource.setpointLevel.getValue().observable(), new StatusPairCombiner(p, 3));
     }
    }
    return result;
   }
   case 4: {
    Observable result = null;
    if ((p.component != null) && (p.component.gateway != null)) {
     if (p.statusSource != null) {
      // The same comfort setpoint stream is joined with the cooling mode and the active alarms;
      // case 5 differs only in using the warnings stream and combiner mode 7.
      result = Observable.combineLatest(p.statusSource.comfortSetpoint.getValue().observable(),
       p.statusSource.coolingMode.getValue().observable(), p.statusSource.activeAlarms.getValue().observable(),
       new StatusTripleCombiner(p, 8));
     }
    }
    return result;
   }
   case 5: {
    Observable result = null;
    if ((p.component != null) && (p.component.gateway != null)) {
     if (p.statusSource != null) {
      result = Observable.combineLatest(p.statusSource.comfortSetpoint.getValue().observable(),
       p.statusSource.coolingMode.getValue().observable(), p.statusSource.activeWarnings.getValue().observable(),
       new StatusTripleCombiner(p, 7));
     }
    }
    return result;
   }
   case 6: {
    Observable result = null;

    // Three outcomes: with a gateway and statusSource, the live combined stream; with a component
    // but no gateway, the fixed not-installed text; with no component, or a gateway but no
    // statusSource, null.
    if ((p.component != null) && (p.component.gateway != null)) {
     if (p.statusSource != null) {
      return Observable.combineLatest(p.statusSource.coolingMode.getValue().observable(), p.component.observeHeatingStatus(),
       p.statusSource.bypassTemperatureStop.getValue().observable(), new StatusTripleCombiner(p, 6));
     }
    }

    if ((p.component != null) && (p.component.gateway == null)) {
     result = Observable.just(p.context.getString(R.string.UnitStatus_notinstalled));
    }

    return result;
   }
   case 7: {
    Observable result = null;
    // Cases 7 to 10 share one fallback: if any required piece is absent, the row emits the
    // not-available string once instead of returning null.
    if ((p.component != null) && (p.component.gateway != null) && (p.statusSource != null)) {
     result = Observable.combineLatest(p.component.timerSource.getValue().timer.getValue().observable,
      p.component.modeProvider.getValue().modeChannel.getValue().observable,
      p.statusSource.modeTimeLeft.getValue().observable(), new StatusTripleCombiner(p, 1));
    } else {
     result = Observable.just(p.context.getString(R.string.UnitStatus_notavailable));
    }
    return result;
   }
   case 8: {
    Observable result = null;
    // Cases 8 to 10 also require a MileVexUnit, since only it exposes the ventilation, gateway
    // and config mode channels used here.
    if ((p.component != null) && (p.component.gateway != null) && (p.statusSource != null) && (p.component instanceof MileVexUnit)) {
     // The cast is guarded by the instanceof test in the condition above; each of cases 8 to 10
     // repeats that test before casting.
     final MileVexUnit unit = (MileVexUnit) p.component;
     result = Observable.combineLatest(p.component.timerSource.getValue().timer.getValue().observable,
      unit.ventilationProvider.getValue().modeChannel.getValue().observable,
      p.statusSource.ventilationTimeLeft.getValue().observable(), new StatusTripleCombiner(p, 2));
    } else {
     result = Observable.just(p.context.getString(R.string.UnitStatus_notavailable));
    }
    return result;
   }
   case 9: {
    Observable result = null;
    if ((p.component != null) && (p.component.gateway != null) && (p.statusSource != null) && (p.component instanceof MileVexUnit)) {
     final MileVexUnit unit = (MileVexUnit) p.component;
     result = Observable.combineLatest(p.component.timerSource.getValue().timer.getValue().observable,
      unit.gatewayProvider.getValue().modeChannel.getValue().observable,
      p.statusSource.gatewayTimeLeft.getValue().observable(), new StatusTripleCombiner(p, 3));
    } else {
     result = Observable.just(p.context.getString(R.string.UnitStatus_notavailable));
    }
    return result;
   }
   case 10: {
    Observable result = null;
    if ((p.component != null) && (p.component.gateway != null) && (p.statusSource != null) && (p.component instanceof MileVexUnit)) {
     final MileVexUnit unit = (MileVexUnit) p.component;
     result = Observable.combineLatest(p.component.timerSource.getValue().timer.getValue().observable,
      unit.configProvider.getValue().modeChannel.getValue().observable,
      p.statusSource.configTimeLeft.getValue().observable(), new StatusTripleCombiner(p, 4));
    } else {
     result = Observable.just(p.context.getString(R.string.UnitStatus_notavailable));
    }
    return result;
   }
   case 11: {
    Observable result = null;
    if (p.component != null) {
     // The support flag is checked once when the stream is built. An unsupported setting emits the
     // resolved unavailable message once, and a missing component gives null.
     if (p.component.coolOffSetting.getValue().state.getValue().isSupported()) {
      result = p.component.coolOffSetting.getValue().state.getValue().observable.map(new StatusMapper(p, 3));
     } else {
      result = Observable.just(ResourceResolver.resolveString(new Message2("_unavailable"), p.context));
     }
    }
    return result;
   }

   case 12: {
    Observable result = null;
    if ((p.component != null) && (p.component.gateway != null) && (p.statusSource != null)) {
     // Preheater enabled state and preheat temperature are combined so the combiner can format the
     // temperature together with the enabled state.
     result = Observable.combineLatest(p.statusSource.preheaterEnabled.getValue().observable(),
      p.statusSource.preheatTemperature.getValue().observable(), new StatusPairCombiner(p, 2));
    }
    return result;
   }
   case 13: {
    Observable result = null;

    if ((p.component != null) && (p.component.gateway != null) && (p.statusSource != null)) {
     // Cases 13 and 14 share the cooling mode and preheater inputs and differ only in the
     // temperature stream and combiner mode (0 versus 5).
     result = Observable.combineLatest(p.statusSource.coolingMode.getValue().observable(),
      p.statusSource.preheaterEnabled.getValue().observable(),
      p.statusSource.preheatMinimumTemperature.getValue().observable(), new StatusTripleCombiner(p, 0));
    }
    return result;
   }
   case 14: {
    Observable result = null;

    if ((p.component != null) && (p.component.gateway != null) && (p.statusSource != null)) {
     result = Observable.combineLatest(p.statusSource.coolingMode.getValue().observable(),
      p.statusSource.preheaterEnabled.getValue().observable(),
      p.statusSource.preheatDuctTemperature.getValue().observable(), new StatusTripleCombiner(p, 5));
    }
    return result;
   }
   case 15: {
    if ((p.component != null) && (p.component.gateway != null) && (p.statusSource != null)) {
     // Airflow comes from the component and supply temperature from statusSource, combined with
     // pair mode 1.
     return Observable.combineLatest(p.component.airflowSource.getValue().attribute.getValue().observable,
      p.statusSource.supplyTemperature.getValue().observable(), new StatusPairCombiner(p, 1));
    }
    return null;
   }
   case 16: {
    Observable result = null;
    if ((p.component != null) && (p.component.gateway != null) && (p.statusSource != null)) {
     result = Observable.combineLatest(p.statusSource.coolingMode.getValue().observable(),
      p.component.airflowSource.getValue().attribute.getValue().observable,
      p.statusSource.supplyUnbalance.getValue().observable(), new StatusTripleCombiner(p, 9));
    }
    return result;
   }
   case 17: {
    Observable result = null;
    // Cases 17, 18, 23, 24, 26 and 27 depend only on statusSource and map one stream each.
    if ((p.statusSource != null)) {
     result = p.statusSource.cookerHoodEnabled.getValue().observable().map(new StatusMapper(p, 6));
    }
    return result;
   }
   case 18: {
    Observable result = null;
    if ((p.statusSource != null)) {
     result = p.statusSource.windowContacts.getValue().observable().map(new StatusMapper(p, 4));
    }
    return result;
   }
   case 19: {
    if (p.component != null) {
     // Pairs cooling mode with the season attribute; case 20 builds the same pair with the season
     // setting and pair mode 5.
     return Observable.combineLatest(p.statusSource.coolingMode.getValue().observable(),
      p.component.seasonSource.getValue().attribute.getValue().observable, new StatusPairCombiner(p, 7));
    }
    return null;

   }
   case 20: {
    if (p.component != null) {
     return Observable.combineLatest(p.statusSource.coolingMode.getValue().observable(),
      p.component.seasonSource.getValue().setting.getValue().observable, new StatusPairCombiner(p, 5));
    }
    return null;

   }
   case 21: {
    Observable result = null;

    if ((p.component != null) && (p.component.gateway != null) && (p.statusSource != null)) {
     result = Observable.combineLatest(p.statusSource.coolingMode.getValue().observable(),
      p.statusSource.lightControl.getValue().observable(), new StatusPairCombiner(p, 10));
    }
    return result;
   }
   case 22: {
    Observable result = null;
    if (p.component != null) {
     result = p.component.coolOffSetting.getValue().setting.getValue().observable.map(new StatusMapper(p, 7));
    }
    return result;
   }
   case 23: {
    Observable result = null;
    if ((p.statusSource != null)) {
     result = p.statusSource.passiveCoolingTime.getValue().observable().map(new ValueFormatter(11));
    }
    return result;
   }
   case 24: {
    Observable result = null;
    if ((p.statusSource != null)) {
     result = p.statusSource.passiveHeatingTime.getValue().observable().map(new StatusMapper(p, 8));
    }
    return result;
   }
   case 25: {
    Observable result = null;
    if (p.component != null) {
     // Only preset-status values that pass the filter reach the mapper, so rejected values produce
     // no text emission at all.
     result = p.component.observePresetStatus().filter(new StatusCallback(5)).map(new StatusMapper(p, 5));
    }
    return result;
   }
   case 26: {
    Observable result = null;
    if ((p.statusSource != null)) {
     result = p.statusSource.coolingTemperatureOffset.getValue().observable().map(new ValueFormatter(17));
    }
    return result;
   }
   case 27: {
    Observable result = null;
    if ((p.statusSource != null)) {
     result = p.statusSource.heatingTemperatureOffset.getValue().observable().map(new StatusMapper(p, 9));
    }
    return result;
   }
   case 28: {
    Observable result = null ;
    if (p.component != null) {
     // Same filter-then-map shape as case 25, applied to the boost status stream.
     result = p.component.observeBoostStatus().filter(new TaskActionHandler(26)).map(new StatusMapper(p, 0));
    }
    return result;
   }
   default: {
    Observable result = null;
    if ((p.statusSource != null)) {
     // Reached for index 29 and for any value no case above handles, and maps the power state.
     result = p.statusSource.powerState.getValue().observable().map(new ValueFormatter(3));
    }
    return result;
   }
  }
 }
}
