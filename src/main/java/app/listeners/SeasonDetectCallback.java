/*
 * Reports the outcome of season-detection property writes: a failed write makes the fragment show
 * its update-failed message, and a success does nothing. SeasonDetectTask builds these with kinds
 * 2 and 3.
 */
package app.listeners;

import androidx.annotation.NonNull;

import app.protocol2.Callback;

import com.zenberel.comfocontrol.ui.advanced.configuration.SeasonDetectDetailFragment;

public final class SeasonDetectCallback implements Callback
{
	public final int kind;
	public final SeasonDetectDetailFragment fragment;

	@Override
	public final void onResult(final boolean success) {
		// All four branches run the same code, so kind does not change the outcome, and a new kind
		// needs no case unless its handling should differ.
		switch (kind) {
			case 0: {
				int defaultIndex = SeasonDetectDetailFragment.DEFAULT_INDEX;

				if (!success) {
					fragment.showUpdateFailed();
				}
				break;
			}
			case 1: {
				int nextIndex = SeasonDetectDetailFragment.DEFAULT_INDEX;

				if (!success) {
					fragment.showUpdateFailed();
				}
				break;
			}
			case 2: {
				int initialIndex = SeasonDetectDetailFragment.DEFAULT_INDEX;

				if (!success) {
					fragment.showUpdateFailed();
				}
				break;
			}
			default: {
				int nextIndex = SeasonDetectDetailFragment.DEFAULT_INDEX;

				if (!success) {
					fragment.showUpdateFailed();
				}
				break;
			}
		}
	}

	public SeasonDetectCallback(@NonNull final SeasonDetectDetailFragment ref, int tag) {
		this.kind = tag;
		this.fragment = ref;
	}

}
