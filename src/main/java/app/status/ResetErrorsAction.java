/*
 * Runs when the reset-errors button is clicked. If the adapter has a device, it sends the
 * reset-all-errors command through that device's error register and passes a callback hub built
 * from the register; with no device it does nothing.
 */
package app.status;

import app.device.Node;

import app.nodes.ErrorRegister;

import app.ui.ClickListener2;

import ui.tasks.listeners.TaskActionHandler;

import gateway.GatewayCallbackHub;

public final class ResetErrorsAction implements ClickListener2 {
 public final UnitStatusAdapter adapter;

 public ResetErrorsAction(final UnitStatusAdapter adapter) {
  this.adapter = adapter;
 }

 @Override
 public final void onClick() {
  final Node device = this.adapter.device;
  if (device != null) {

   final ErrorRegister register = device.statusHolder.getValue();
   final TaskActionHandler handler = new TaskActionHandler(23);
   register.sendCommand(ErrorRegister.ErrorCommand.RESETALLERRORS, new GatewayCallbackHub(register, handler, 5));
  }
 }

}
