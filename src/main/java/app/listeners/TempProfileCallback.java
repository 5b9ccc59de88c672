/*
 * Serves the temperature-profile screen both as a write-result callback and as a mapping function.
 * onResult asks the fragment to report a failed update whenever success is false, whatever the
 * kind. apply turns a comfort mode into display text through the fragment's context and also
 * ignores kind.
 */
package app.listeners;

import androidx.annotation.NonNull;

import app.milevex.TempHumControl;
import app.protocol2.Callback;
import app.util.ResourceResolver;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.advanced.configuration.TempProfileDetailFragment;

public final class TempProfileCallback implements Callback, Function
{
	public final int kind;
	public final TempProfileDetailFragment fragment;

	@Override
	public final void onResult(final boolean success) {
		// Kinds 1 to 6 and the default branch run the same code, so kind 0 or any other value
		// reports a failure in the same way. A new kind only needs its own case if its handling
		// should differ.
		switch (kind) {
			case 1: {
				int initialIndex = TempProfileDetailFragment.DEFAULT_INDEX;

				if (!success) {
					fragment.reportUpdateFailure();
				}
				break;
			}
			case 2: {
				int defaultIndex = TempProfileDetailFragment.DEFAULT_INDEX;

				if (!success) {
					fragment.reportUpdateFailure();
				}
				break;
			}
			case 3: {
				int nextIndex = TempProfileDetailFragment.DEFAULT_INDEX;

				if (!success) {
					fragment.reportUpdateFailure();
				}
				break;
			}
			case 4: {
				int defaultIndex = TempProfileDetailFragment.DEFAULT_INDEX;

				if (!success) {
					fragment.reportUpdateFailure();
				}
				break;
			}
			case 5: {
				int nextIndex = TempProfileDetailFragment.DEFAULT_INDEX;

				if (!success) {
					fragment.reportUpdateFailure();
				}
				break;
			}
			case 6: {
				int initialIndex = TempProfileDetailFragment.DEFAULT_INDEX;

				if (!success) {
					fragment.reportUpdateFailure();
				}
				break;
			}
			default: {
				int initialIndex = TempProfileDetailFragment.DEFAULT_INDEX;

				if (!success) {
					fragment.reportUpdateFailure();
				}
				break;
			}
		}
	}

	@NonNull
	@Override
	public final Object apply(@NonNull final Object value) {
		final int index;
		final TempHumControl.ComfortMode mode;
		final String result;

		index = TempProfileDetailFragment.DEFAULT_INDEX;
		// The value must be a ComfortMode; anything else throws ClassCastException.
		mode = (TempHumControl.ComfortMode) value;
		result = ResourceResolver.resolveString(
				mode.description(), fragment.getContext());
		return result;
	}

	public TempProfileCallback(@NonNull final TempProfileDetailFragment ref, int tag) {
		this.kind = tag;
		this.fragment = ref;
	}

}
