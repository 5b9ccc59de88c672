/*
 * Sends the away-until time chosen in the picker to the unit. A future date is converted to an
 * Instant, while a past date or turning off sends null. With a null control, both callbacks do
 * nothing.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;

import app.callbacks.VentilationControl;
import app.ui.listeners.FragmentResultCallback;

import java.util.Date;

import org.threeten.bp.Instant;

public final class ManualUntilListener extends SlideDateTimeListener
{
	public final VentilationControl control;

	@Override
	public final void onDateTimeSet(Date date)
	{
		if (control != null)
		{
			// A date equal to now is not before it, so it is still sent as a time.
			if (new Date().after(date))
			{
				onDateTimeTurnedOff();
			}
			else
			{
				Instant t = Instant.ofEpochMilli(date.getTime());

				control.setAwayUntil(t, new FragmentResultCallback(6));
			}
		}
	}

	@Override
	public final void onDateTimeTurnedOff()
	{
		if (control != null)
		{
			control.setAwayUntil(null, new FragmentResultCallback(7));
		}
	}

	public ManualUntilListener(VentilationControl control)
	{
		super();

		this.control = control;
	}
}
