/*
 * Serves the RF pairing screen in two roles. As a write-result callback, it shows an update-failed
 * message when a write fails. As a mapping function, it turns a priority or flow-mode value into
 * display text through the fragment's context. In apply, kind 1 selects priority and any other
 * kind selects flow mode.
 */
package app.listeners;

import androidx.annotation.NonNull;

import app.milevex.RfCommunicationDevice;
import app.protocol2.Callback;
import app.util.ResourceResolver;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.advanced.configuration.RFPairingDetailFragment;

public final class RfPairingListener implements Callback, Function
{
	public final int kind;
	public final RFPairingDetailFragment fragment;

	@Override
	public final void onResult(final boolean success) {
		// Every kind, including those without their own case, shows the failure message only when
		// success is false and does nothing on success.
		switch (kind) {
			case 0: {
				int nextIndex = RFPairingDetailFragment.initialIndex;

				if (!success) {
					fragment.showUpdateFailed();
				}
				break;
			}
			case 3: {
				int initialIndex = RFPairingDetailFragment.initialIndex;

				if (!success) {
					fragment.showUpdateFailed();
				}
				break;
			}
			case 4: {
				int nextIndex = RFPairingDetailFragment.initialIndex;

				if (!success) {
					fragment.showUpdateFailed();
				}
				break;
			}
			case 5: {
				int nextIndex = RFPairingDetailFragment.initialIndex;

				if (!success) {
					fragment.showUpdateFailed();
				}
				break;
			}
			default: {
				int nextIndex = RFPairingDetailFragment.initialIndex;

				if (!success) {
					fragment.showUpdateFailed();
				}
				break;
			}
		}
	}

	@NonNull
	@Override
	public final Object apply(@NonNull final Object value) {
		final Object result;

		switch (kind) {
			case 1: {
				RfCommunicationDevice.RfPriority priority = (RfCommunicationDevice.RfPriority) value;
				int index = RFPairingDetailFragment.initialIndex;
				result = ResourceResolver.resolveString(priority.description(),
						fragment.getContext());

				break;
			}
			default: {
				// For any kind but 1 the value must be a FlowMode, or the cast throws
				// ClassCastException.
				RfCommunicationDevice.FlowMode flowMode = (RfCommunicationDevice.FlowMode) value;
				int index = RFPairingDetailFragment.initialIndex;
				result = ResourceResolver.resolveString(flowMode.description(),
						fragment.getContext());
				break;
			}
		}
		return result;
	}

	public RfPairingListener(@NonNull final RFPairingDetailFragment ref, int tag) {
		this.kind = tag;
		this.fragment = ref;
	}

}
