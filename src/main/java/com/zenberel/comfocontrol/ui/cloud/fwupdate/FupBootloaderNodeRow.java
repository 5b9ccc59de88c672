/*
 * Keeps a bootloader row's views in step with one FirmwareUpdater by subscribing to its type,
 * state, name, block and last-result streams. setNode swaps the bound node: it drops every earlier
 * subscription, then subscribes to the new node. Detaching from the window calls setNode with
 * null, so no stream outlives the view.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.firmwareupdate.FirmwareUpdater;
import app.fwupdate.ui.BootloaderInfoBinder;

import com.zenberel.comfocontrol.ui.advanced.configuration.EventConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class FupBootloaderNodeRow extends RelativeLayout {
	public static final int INITIAL_STATE = 0;

	public final CompositeDisposable subscriptions = new CompositeDisposable();


	public interface BootloaderNodeListener {
		void onReset(FirmwareUpdater node);

		void onNodeSelected(FirmwareUpdater node);
	}

	public FupBootloaderNodeRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		setNode(null);
	}

	public void setNode(FirmwareUpdater node) {
		// Clearing first means a reused row never receives updates from the node it showed before;
		// clear keeps the container usable, unlike dispose.
		subscriptions.clear();
		if (node != null) {
			// Results are delivered on the main thread because the consumers write to this view.
			subscriptions.add(node.selectedType
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BootloaderInfoBinder(this, 0))
			);
			// State is sampled once per 250 ms, so a burst of changes gives at most one view
			// update per window, carrying the latest value.
			subscriptions.add(node.state
					.sample(250, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BootloaderInfoBinder(this, 1))
			);
			subscriptions.add(node.selectedName
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BootloaderInfoBinder(this, 2))
			);
			subscriptions.add(node.selectedBlock
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BootloaderInfoBinder(this, 3))
			);
			subscriptions.add(node.lastResult.observeOn(AndroidSchedulers.mainThread()).
					subscribe(new EventConsumer(this, node, 1))
			);
		}
	}


}
