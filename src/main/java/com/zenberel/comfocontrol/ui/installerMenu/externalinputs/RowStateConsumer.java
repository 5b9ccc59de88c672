/*
 * Applies an enabled-flag value from ExternalInputsListFragment's subscriptions to one row,
 * marking the row inactive when the flag is off.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

// mode 0 updates the analog input row, any other mode the CO2 row
public final class RowStateConsumer implements Consumer {
  public final int mode;
  public final ExternalInputsListFragment fragment;

  public RowStateConsumer(ExternalInputsListFragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }
  @Override
  public final void accept(Object state) {
     switch (mode) {
      case 0:
        // Mode 0 values are Optional<Boolean>, and an absent value counts as off.
        fragment.analogRow.setInactive(!((Optional<Boolean>) state).isPresent() || !((Optional<Boolean>) state).get().booleanValue());
        break;
      default:
        // Other modes expect a plain Boolean, which the caller has already unwrapped with
        // orElse(false).
        fragment.co2Row.setInactive(!(Boolean) state);
        break;
    }
  }
}
