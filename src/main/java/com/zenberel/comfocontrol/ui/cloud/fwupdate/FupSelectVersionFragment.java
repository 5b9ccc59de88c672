/*
 * Lists the software versions available for the node chosen in the node list and acts on the
 * user's choice. The node is looked up through the weak reference stored on the selected gateway's
 * support registry queue, and its type selects which versions the adapter shows. The article
 * number arrives as an argument, is saved across recreation, and on first creation is written to
 * the learned-number cache. Row actions download, remove or cancel a version. A download request
 * on a downloaded version is checked against the node's block and article number before the update
 * screen opens.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwForHwVersion;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwVersion;
import com.zenberel.comfocontrol.ui.cloud.fwmanagement.FupFwDetailsFragment;
import com.zenberel.comfocontrol.ui.cloud.fwmanagement.FupSwVersionRow;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

import app.device.Node;
import app.dialog.DialogManager;
import app.firmwareupdate.FirmwareUpdater;
import app.fwupdate.ui.FupSwVersionAdapter;
import app.injection.Message2;
import app.listeners.FragmentCallback;

import gateway.Gateway;

import java.lang.ref.Reference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows a list of software versions for a given bootloader node.
 */
public class FupSelectVersionFragment
		extends SubDetailFragment
		implements FupSwVersionRow.VersionActionListener {
	public static final Logger LOG = LoggerFactory.getLogger(FupSelectVersionFragment.class);
	/**
	 * May be null when the node list found no article prefix.
	 */
	public String articleNr;

	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;

	@BindView(R.id.fwmanagement)
	RecyclerView recyclerView;


	@Override
	public final Integer getTitleResId() {
		return R.string.Fup_SelectVersionTitle;
	}

	@Override
	public final Class<? extends SubDetailActivity> getActivityClass() {
		return FupSelectVersionActivity.class;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fupselectversion, container, false);
		// Only a fresh creation remembers the number; a restored fragment already did so when it
		// was first created.
		if (savedInstanceState == null) {
			Bundle arguments = getArguments();
			if (arguments != null) {
				articleNr = arguments.getString("articleNr");
			}
			rememberArticleNr();
		} else {
			articleNr = savedInstanceState.getString("articleNr");
		}
		ButterKnife.bind(this, view);
		bindBackButton();
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// A null node, from no selection or a collected reference, or an unknown node type leaves
		// the list without an adapter.
		FirmwareUpdater node = getSelectedNode();
		if (node != null) {
			Node.ProductId value = node.selectedType.getValue().orElse(null);
			if (value != null) {
				FupSwVersionAdapter adapter = new FupSwVersionAdapter(getContext(), this, value);
				recyclerView.setAdapter(adapter);
			}
		}
		swipeRefreshLayout.setOnRefreshListener(new FupSelectVersionRefreshListener(this));

		return view;
	}


	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("articleNr", articleNr);
	}

	/**
	 * The article number chosen for the selected node is kept under the node's serial number, so
	 * the node list offers it again next time without asking.
	 */
	public final void rememberArticleNr() {
		FirmwareUpdater node = getSelectedNode();
		String name = node != null ? node.selectedName.getValue().orElse(null) : null;
		Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
		// Nothing is stored while the cache is unloaded, as when the node list had no active model
		// to load it from. Example: the cache maps the name to "A" and articleNr is "B", so "B"
		// replaces "A" and the whole map is saved; if articleNr is already "A", nothing is
		// written.
		if (articleNr != null && name != null && gateway != null && gateway.supportRegistry.queue.settings != null
				&& !articleNr.equals(gateway.supportRegistry.queue.settings.get(name))) {
			gateway.supportRegistry.queue.settings.put(name, articleNr);
			AppModel.instance.saveArticleIds(gateway.supportRegistry.queue.settings);
		}
	}

	public final FirmwareUpdater getSelectedNode() {
		Optional<Gateway> optG = AppModel.instance.selectedGatewayRelay.getValue();
		FirmwareUpdater node = null;
		final Gateway gateway = optG.orElse(null);
		if (gateway != null) {
			// The result is null when no gateway is selected, no node was stored, or the
			// referenced node has been collected.
			Reference selectedNode = gateway.supportRegistry.queue.nodeRef;
			if (selectedNode != null) {
				node = (FirmwareUpdater) selectedNode.get();
			}
		}
		return node;
	}

	@Override
	public final void onOpenDetails(BootloaderSwVersion version) {
		// Kept in the shared store for the details screen to read.
		AppModel.instance.bootloaderStore.selectedSwVersion = version;
		FupFwDetailsFragment fragment = new FupFwDetailsFragment();
		showDetail(fragment, null);
	}

	@Override
	public final void onVersionAction(BootloaderSwVersion version) {
		// Acts as a toggle: a missing or failed download starts, a finished one is removed, and a
		// running one is cancelled; any other state does nothing.
		switch (version.state.getValue().getValue()) {
			case NOTDOWNLOADED:
			case DOWNLOADFAILED:
				version.download();
				break;
			case DOWNLOADED:
				version.removeDownload();
				break;
			case DOWNLOADING:
				version.cancelDownload();
				break;
			default:
				break;
		}
	}

	@Override
	public final void onDownloadRequest(BootloaderSwVersion version) {
		switch (version.state.getValue().getValue()) {
			case NOTDOWNLOADED:
			case DOWNLOADFAILED:
				version.download();
				break;
			case DOWNLOADED:
				// Without a node or a block value, the request ends silently.
				FirmwareUpdater node = getSelectedNode();
				if (node != null) {
					Integer integer = node.selectedBlock.getValue().orElse(null);

					if (integer != null) {
						// The node's block value and the article number pick the matching build;
						// null means no build fits.
						BootloaderSwForHwVersion swForHwVersion =
								version.swVersionForHwVersion(integer, articleNr);
						if (swForHwVersion != null) {

							// A matching build that fails its validity check is not offered for
							// update, and an error alert is shown instead.
							if (swForHwVersion.isValid()) {
								// Stored for the update screen, which opens next.
								AppModel.instance.bootloaderStore.selectedSwForHwVersion = swForHwVersion;

								FupUpdateFragment fragment = new FupUpdateFragment();
								showDetail(fragment, null);
							} else {
								Message2 msg = new Message2("FUP.corruptSoftware");

								DialogManager.instance.showErrorAlert(msg,
										new FragmentCallback(5));
							}
						} else {
							Message2 deviceTypeRes =
									node.selectedType.getValue().isPresent() ?
											node.selectedType.getValue().get().description() : null;
							// A missing article number shows as "-" in the mismatch message,
							// beside the device type description and the block value.
							String artNrAsked = articleNr != null ? articleNr : "-";
							Message2 msg = new Message2("FUP.VersionMismatch", new Object[]{deviceTypeRes, integer, artNrAsked});

							DialogManager.instance.showErrorAlert(msg,
									new FragmentCallback(6));
						}
					}
				}
				break;
			// A running download ignores the request.
			case DOWNLOADING:
			default:
				break;
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Disposes the version adapter's subscriptions before detaching it; the cast assumes a
		// FupSwVersionAdapter is the only adapter ever set.
		if (recyclerView.getAdapter() != null) {
			((FupSwVersionAdapter) recyclerView.getAdapter()).disposables.dispose();
			recyclerView.setAdapter(null);
		}
	}

}
