/*
 * Applies configuration updates from the subscriptions of ConfigurationListFragment to its rows.
 * kind 0 takes a Boolean and marks the RF pairing row inactive when that value is false. Any other
 * kind takes an Optional and shows the post-heater row only for a present true value, hiding it
 * otherwise.
 */
package com.zenberel.comfocontrol.ui.advanced;

import android.view.View;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.common.RowView;

import io.reactivex.functions.Consumer;

public final class ConfigurationUpdateConsumer implements Consumer {
	// 0: RF pairing availability, otherwise post heater presence
	public final int kind;
	public final ConfigurationListFragment fragment;

	public ConfigurationUpdateConsumer(ConfigurationListFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void accept(Object object) {
		switch (kind) {
			default: {
				Optional<?> configInfoOpt = (Optional<?>) object;
				ConfigurationListFragment fragment = this.fragment;
				// An empty Optional and a false value both hide the row; GONE also removes the
				// row's space from the layout.
				if (configInfoOpt.isPresent() && (Boolean) configInfoOpt.get()) {
					fragment.postHeaterRow.setVisibility(View.VISIBLE);
				} else {
					fragment.postHeaterRow.setVisibility(View.GONE);
				}
				break;
			}

			case 0: {
				Boolean isNetworkConnected = (Boolean) object;
				ConfigurationListFragment fragment = this.fragment;
				RowView rfPairingRow = fragment.rfPairingRow;
				// This field is null once the bindings are cleared, so an update that arrives late
				// is skipped.
				if (rfPairingRow != null) {
					rfPairingRow.setInactive(!isNetworkConnected);
				}
				break;
			}
		}
	}
}
