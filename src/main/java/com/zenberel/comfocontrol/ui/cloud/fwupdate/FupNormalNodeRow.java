/*
 * Keeps a regular node's row in step with its register values. setNode records the node and drops
 * earlier subscriptions. For a non-null node it sets the product title, subscribes on the main
 * thread to the firmware version, status register, sensor value and config register streams, and
 * enables reset only for a real node. Detaching passes null, which ends all subscriptions but
 * leaves the views showing their last values.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenberel.comfocontrol.R;

import app.device.Node;
import app.fwupdate.ui.NormalNodeRowBinder;
import app.injection.LazyValue;
import app.nodes.NodeRegisters;
import app.util.ResourceResolver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class FupNormalNodeRow extends RelativeLayout {

	public interface NormalNodeListener {
		void onRefresh();
		void onEnterUpdateMode(Node node);
	}

	public static final int INITIAL_STATE = 0;

	public final CompositeDisposable subscriptions = new CompositeDisposable();
	/**
	 * The node this row currently shows; null once the row is detached.
	 */
	public Node node;

	public FupNormalNodeRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		setNode(null);
	}

	public void setNode(Node node) {
		this.node = node;

		// Cleared before subscribing, so a reused row reacts only to the new node.
		subscriptions.clear();
		if (node != null) {
			((TextView) findViewById(R.id.bootloader_productidtitle)).setText(
					ResourceResolver.resolveString(
							node.getProductId().description(),
							getContext()
					)
			);
			// The register set is read through the lazy value once per stream rather than held
			// locally.
			LazyValue<NodeRegisters> nodeState = node.nodeState;
			subscriptions.add(nodeState.getValue().firmwareVersion.getValue().current
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new NormalNodeRowBinder(this, 0))
			);
			subscriptions.add(nodeState.getValue().statusRegister.getValue().value
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new NormalNodeRowBinder(this, 1))
			);
			subscriptions.add(nodeState.getValue().sensorValue.getValue().current
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new NormalNodeRowBinder(this, 2))
			);
			subscriptions.add(nodeState.getValue().configRegister.getValue().value
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new NormalNodeRowBinder(this, 3))
			);
			// Placeholder nodes keep the reset button disabled.
			findViewById(R.id.bootloader_resetbutton).setEnabled(node.isNotPlaceholder());
		}
	}

}
