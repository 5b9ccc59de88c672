/*
 * Lists the nodes of the selected gateway for firmware update and routes the user's row actions.
 * Each emission of the selected-gateway relay replaces the list adapter, releasing the previous
 * one first. Selecting a bootloader node stores it as a weak reference on the gateway's support
 * registry queue, where the version screen reads it back. It then opens either the version list or
 * the article-number prompt, depending on whether an article number is already known for the
 * node's name. Reset and enter-update-mode show a progress indicator before sending their command.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.koushikdutta.async.future.f_2;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.common.detail.BaseDetailContainerFragment;

import app.ui.detail.DetailBase;
import app.device.NodeCallback;
import app.device.Node;
import app.device.NodeManager;
import app.firmwareupdate.FirmwareUpdater;
import app.nodes.NodeRegisters;

import gateway.Gateway;
import gateway.GatewayCallbackHub;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FupNodeListFragment
		extends DetailBase
		implements FupBootloaderNodeRow.BootloaderNodeListener, FupNormalNodeRow.NormalNodeListener {
	public static final Logger LOG = LoggerFactory.getLogger(FupNodeListFragment.class);
	@BindView(R.id.bootloadernodes)
	RecyclerView bootloaderNodesRecyclerView;

	public final Handler handler;

	/**
	 * Holds the gateway subscription; cleared in onDestroyView so the next created view can
	 * subscribe again.
	 */
	private final CompositeDisposable viewDisposables;


	public FupNodeListFragment() {
		viewDisposables = new CompositeDisposable();
		handler = new Handler();
	}

	@SuppressLint("CheckResult")
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fupnodelist, container, false);

		ButterKnife.bind(this, view);
		bootloaderNodesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		// Subscribed once per created view; delivery on the main thread lets bindAdapter touch the
		// RecyclerView.
		viewDisposables.add(AppModel.instance.selectedGatewayRelay.observeOn(AndroidSchedulers.mainThread()).subscribe(this::bindAdapter));

		return view;
	}

	public final void bindAdapter(Optional<Gateway> optGateway) {
		// Releasing before replacing disposes the old adapter's subscriptions, so only the newest
		// gateway's adapter stays live.
		releaseAdapter();
		// With no gateway selected, the adapter is still built, with a null gateway.
		FupNodeListAdapter adapter = new FupNodeListAdapter(getContext(), optGateway.orElse(null), this);

		bootloaderNodesRecyclerView.setAdapter(adapter);
	}


	@Override
	public final void onReset(FirmwareUpdater node) {
			// Progress is shown before the reset command is issued.
			showProgress(getString(R.string._pleaseWait));
			node.resetNode(new GatewayCallbackHub(this, node, 28));
	}

	@Override
	public final void onEnterUpdateMode(Node node) {
		showProgress(getString(R.string._pleaseWait));
		NodeRegisters nodeRegisters = node.nodeState.getValue();
		f_2 callback = new f_2(this, 8);
		// The command goes through the node's register set, wrapped in a NodeCallback that
		// forwards the result to the callback built just above.
		nodeRegisters.sendCommand(NodeRegisters.NodeCommand.ENTERUPDATEMODE, new NodeCallback(nodeRegisters, callback));
	}
	@Override
	public final void onRefresh() {}
	@Override
	public final void onNodeSelected(FirmwareUpdater node) {
		// Without a selected gateway the selection is ignored and nothing opens.
		Optional<Gateway> optGateway = AppModel.instance.selectedGatewayRelay.getValue();
		Gateway gateway = optGateway.orElse(null);
		if (gateway != null) {
			// A null prefix skips both the learned-number lookup and the prompt, and opens the
			// version list with a null article number.
			String articleNr = AppModel.instance.bootloaderStore.articlePrefix(node);
			NodeManager nodeManager = gateway.supportRegistry;
			if (articleNr != null) {
				String name = node.selectedName.getValue().orElse(null);
				// load the learned article numbers from the model on first use
				if (nodeManager.queue.settings == null) {
					AppModel model = nodeManager.queue.context.gateway.activeModel;
					if (model != null) {
						nodeManager.queue.settings = model.loadArticleIds();
					}
				}
				String learnedArticleNr = null;
				HashMap<String, String> articleNumbers = nodeManager.queue.settings;
				if (articleNumbers != null) {
					learnedArticleNr = articleNumbers.get(name);
				}
				// Example: if the cache maps this node's name to a saved number, the version list
				// opens with that number. If the name is null or has no entry, the prompt opens
				// with the prefix instead.
				if (name != null && learnedArticleNr != null) {
					// Weak, so the stored selection does not keep the node alive; once the node is
					// collected, the version screen finds no node.
					nodeManager.queue.nodeRef = new WeakReference<>(node);
					Bundle bundle = new Bundle();
					bundle.putString("articleNr", learnedArticleNr);
					// The parent fragment must be a BaseDetailContainerFragment, or the cast on
					// the next line fails.
					FupSelectVersionFragment fragment = new FupSelectVersionFragment();
					((BaseDetailContainerFragment) getParentFragment()).openDetail(fragment, bundle);
				} else {
					nodeManager.queue.nodeRef = new WeakReference<>(node);
					Bundle bundle = new Bundle();
					bundle.putString("prefix", articleNr);
					FupAskArticleNrFragment fragment = new FupAskArticleNrFragment();
					((BaseDetailContainerFragment) getParentFragment()).openDetail(fragment, bundle);
				}
			} else {
				nodeManager.queue.nodeRef = new WeakReference<>(node);
				Bundle bundle = new Bundle();
				bundle.putString("articleNr", null);
				FupSelectVersionFragment fragment = new FupSelectVersionFragment();
				((BaseDetailContainerFragment) getParentFragment()).openDetail(fragment, bundle);
			}
		}
	}


	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		viewDisposables.clear();
		// The adapter is released and detached only if one was set, since the gateway relay may
		// not have emitted yet.
		if (bootloaderNodesRecyclerView.getAdapter() != null) {
			releaseAdapter();
			bootloaderNodesRecyclerView.setAdapter(null);
		}
	}

	/**
	 * Disposes the adapter's subscriptions and clears its listener, so events from the old adapter
	 * no longer reach a listener.
	 */
	private void releaseAdapter() {
		FupNodeListAdapter adapter = (FupNodeListAdapter) bootloaderNodesRecyclerView.getAdapter();
		if (adapter != null) {
			adapter.disposables.dispose();
			adapter.listener = null;
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
}
