package app.status;

import app.command.CommandCallback;
import app.device.Node;

import app.nodes.ErrorRegister;

import app.ui.ClickListener2;

import ui.tasks.listeners.TaskActionHandler;

public final class ResetErrorsAction implements ClickListener2 {
 public final UnitStatusAdapter adapter;

 public ResetErrorsAction(final UnitStatusAdapter adapter) {
  this.adapter = adapter;
 }

 /**
  * Sends RESETALLERRORS to the device's error register. With no device the click does nothing.
  */
 @Override
 public final void resetErrors() {
  final Node device = this.adapter.device;
  if (device != null) {

   final ErrorRegister register = device.errorRegister.getValue();
   final TaskActionHandler handler = new TaskActionHandler(23);
   register.execute(ErrorRegister.Command.RESETALLERRORS, new CommandCallback(register, handler, 5));
  }
 }

}
