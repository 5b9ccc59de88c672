/*
 * Adapts an Action2 to a dialog button click, storing the index of the button it was built for.
 */
package app.dialog;

import android.content.DialogInterface;

import app.action.Action2;

public final class DialogButtonListener2 implements DialogInterface.OnClickListener
{
	public final int buttonIndex;
	public final Action2 listener;

	@Override public final void onClick( DialogInterface dialog, int which)
	{
		int i = buttonIndex;
		Action2 action2 = listener;
		// Every index, 0, 1 or any other, runs the same perform call, and the which argument is
		// not read.
		switch (i) {
			case 0:
				action2.perform();
				return;
			case 1:
				action2.perform();
				return;
			default:
				action2.perform();
		}
	}

	public DialogButtonListener2(Action2 listener, int buttonIndex)
	{
		this.buttonIndex = buttonIndex;
		this.listener = listener;
	}
}
