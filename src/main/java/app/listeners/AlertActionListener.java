package app.listeners;

import app.action.Action2;

/**
 * The OK of an error alert: closing the alert is all it does. The kind tells the alerts apart.
 */
public final class AlertActionListener implements Action2 {
	public final int kind;

	public AlertActionListener(int kind) {
		this.kind = kind;
	}

	@Override
	public final void perform() {
	}
}
