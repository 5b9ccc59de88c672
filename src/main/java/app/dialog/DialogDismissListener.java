/*
 * Adapts a Handler2 to a dialog dismiss listener, calling handle each time the dialog is
 * dismissed.
 */
package app.dialog;

import android.content.DialogInterface;

import actions.Handler2;

public final class DialogDismissListener implements DialogInterface.OnDismissListener
{
	public final Handler2 listener;

	public DialogDismissListener(Handler2 listener)
	{
		this.listener = listener;
	}

	@Override public final void onDismiss(DialogInterface dialog)
	{
		listener.handle();
	}
}
