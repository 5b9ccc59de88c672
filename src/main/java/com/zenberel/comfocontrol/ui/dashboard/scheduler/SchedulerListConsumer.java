/*
 * Takes values from reactive streams and uses them to show or hide one of SchedulerListFragment's
 * rows. Kind 0 drives the ComfoCool row, and any other kind drives the post-heater row.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

import org.javatuples.Quartet;

public final class SchedulerListConsumer implements Consumer
{
	// ---------------------------------------------------------
	// FIELDS
	// ---------------------------------------------------------

	public final SchedulerListFragment fragment;

	// ---------------------------------------------------------
	// CONSUMER CALLBACK
	// ---------------------------------------------------------

	@Override
	public void accept(final Object value)
	{
		switch (kind)
		{
			case 0:
				// Kind 0 values are Quartets whose first element is the Boolean visibility flag.
				final boolean visible = (Boolean)((Quartet)value).getValue0();
				final View comfocoolRow = fragment.comfocoolRow;
				// The ComfoCool row can be unbound, so it is only changed when present.
				if (comfocoolRow != null)
				{
					comfocoolRow.setVisibility(!visible ? View.GONE : View.VISIBLE);
				}
				break;
			default:
				final Optional optional = (Optional)value;
				// An empty Optional counts as false and hides the row.
				if (optional.isPresent() && (Boolean)optional.get())
				{
					fragment.postheaterRow.setVisibility(View.VISIBLE);
				}
				else
				{
					fragment.postheaterRow.setVisibility(View.GONE);
				}
				break;
		}
	}

	public SchedulerListConsumer(
		final SchedulerListFragment SchedulerListConsumer,
		int kind)
	{
		super();

		this.fragment = SchedulerListConsumer;
		this.kind = kind;
	}
	public final int kind;
}
