/*
 * Shows and drives a firmware update for the node that the selected gateway's bootloader queue
 * points at. onCreateView binds the views, subscribes to the updater's connection state, selected
 * block, last result and selected name, fills in the article name and offered version, and wires
 * the update, erase and reset buttons. startUpdate opens a progress dialog fed by the sampled
 * updater state, then checks the updater and the chosen software, sorts and validates the
 * binaries, compares versions and picks the next step: continue a backup, erase, ask the user or
 * update the next block. Subscriptions tied to the view are dropped in onDestroyView, and a failed
 * session leaves the screen.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import app.domain.Version;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.fwupdate.ui.FupUpdateCallback;
import app.fwupdate.ui.FupUpdateClickListener;
import app.callbacks.CaseConsumer;
import app.injection.Message2;
import app.injection.LogHelper;
import app.device.Node;
import app.protocol.DataBlock;
import app.firmwareupdate.VersionComparator;
import app.firmwareupdate.FirmwareUpdater;
import app.firmwareupdate.UpdateCallback;
import app.firmwareupdate.StateReadCallback;
import app.firmwareupdate.FirmwareErrorMessageSupplier;
import app.firmwareupdate.NodeStateMessageSupplier;
import app.firmwareupdate.VersionInfoSupplier;
import app.dialog.DialogManager;
import app.ui.PickerDialogs;
import app.util.ResourceResolver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zenberel.comfocontrol.MainActivity;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwForHwVersion;
import com.zenberel.comfocontrol.model.bootloader.BootloaderVersionMetaData;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.Reference;
import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FupUpdateFragment extends SubDetailFragment {
    public static final Logger LOG = LoggerFactory.getLogger(FupUpdateFragment.class);

    @BindView(R.id.fwupdate_articlename) TextView fwupdateArticlename;
    @BindView(R.id.bootloader_statetitle) TextView bootloaderStatetitle;
    @BindView(R.id.bootloader_statevalue) TextView bootloaderStatevalue;
    @BindView(R.id.bootloader_serialtitle) TextView bootloaderSerialtitle;
    @BindView(R.id.bootloader_serialvalue) TextView bootloaderSerialvalue;
    @BindView(R.id.bootloader_hwversiontitle) TextView bootloaderHwversiontitle;
    @BindView(R.id.bootloader_hwversionvalue) TextView bootloaderHwversionvalue;
    @BindView(R.id.bootloader_currentversiontitle) TextView bootloaderCurrentversiontitle;
    @BindView(R.id.bootloader_currentversionvalue) TextView bootloaderCurrentversionvalue;
    @BindView(R.id.bootloader_newversiontitle) TextView bootloaderNewversiontitle;
    @BindView(R.id.bootloader_newversionvalue) TextView bootloaderNewversionvalue;
    @BindView(R.id.fup_updateButton) Button fupUpdateButton;
    @BindView(R.id.fup_eraseButton) Button fupEraseButton;
    @BindView(R.id.fup_resetButton) Button fupResetButton;

    /**
     * Created by showProgressDialog; updateProgress dereferences it, so it must not be called
     * before a dialog has been shown.
     */
    public ProgressDialog progressDialog;
    /**
     * Holds the sampled state subscription from startUpdate; it is kept apart from
     * viewSubscriptions, so onDestroyView does not dispose it.
     */
    public Disposable subscription;
    public final Handler handler= new Handler();
    /**
     * Subscriptions made in onCreateView; cleared in onDestroyView so a recreated view starts with
     * none.
     */
    private final CompositeDisposable viewSubscriptions = new CompositeDisposable();

    public final void showProgressDialog() {

        // Non-cancelable horizontal bar from 0 to 100; a null number format hides the "n/max"
        // text, leaving the percentage and message.
        ProgressDialog p = new ProgressDialog(getContext());
        p.setCanceledOnTouchOutside(false);
        p.setCancelable(false);
        p.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        p.setProgressNumberFormat(null);
        p.setProgress(0);
        p.setMax(100);

        p.setMessage(getString(R.string._pleaseWait));
        p.show();

        progressDialog = p;
    }

    /**
     * Returns null when no gateway is selected, when its queue has no node reference, or when the
     * reference no longer holds an object.
     */
    public final FirmwareUpdater getUpdateController() {
        FirmwareUpdater updater;
        Gateway g = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
        Reference reference = g != null ? g.supportRegistry.queue.nodeRef : null;
        updater = reference != null ? (FirmwareUpdater) reference.get() : null;
        return updater;
    }

    /**
     * Changes the indeterminate flag and percent format only when the mode switches; the
     * determinate format drops decimals, so progress 42 of max 100 shows as 42%.
     */
    public final void updateProgress(boolean indeterminate, String message, int progress) {

        if(indeterminate && !progressDialog.isIndeterminate()) {
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressPercentFormat(null);
        } else if(!indeterminate && progressDialog.isIndeterminate()) {
            progressDialog.setIndeterminate(false);
            NumberFormat format = NumberFormat.getPercentInstance();
            format.setMaximumFractionDigits(0);
            progressDialog.setProgressPercentFormat(format);
        }
        progressDialog.setMessage(message);
        progressDialog.setProgress(progress);
    }

    public final void startUpdate() {
        FirmwareUpdater uc = getUpdateController();
        BootloaderSwForHwVersion version = AppModel.instance.bootloaderStore.selectedSwForHwVersion;

        // Without an updater or a selected software version nothing happens: no dialog, no
        // subscription and no callback.
        if(uc == null || version == null) return;

        showProgressDialog();

        BehaviorRelay<FirmwareUpdater.State> state = uc.state;
        // Subscribed before any check, so the dialog follows the updater even when the start is
        // refused below; sampling at 250 ms limits screen updates to about four per second.
        subscription = state.sample(250, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new FupUpdateConsumer(this, 4));

        // Every refusal below reports through this callback with false.
        FupUpdateCallback callback = new FupUpdateCallback(this, 2);
        Logger log = FirmwareUpdater.LOG;

        // An update can only be started from the updater's first state
        if (state.getValue().ordinal() != 0) {
            LogHelper.warn(log, new NodeStateMessageSupplier(2, uc));
            callback.onResult(false);
            return;
        }

        // Refused when another update holds pendingCallback, the node lists no blocks, the version
        // has no binaries or hardware versions, no block is selected, or the selected block is not
        // among the version's hardware versions.
        List<FirmwareUpdater.BlockInfo> blocks = uc.getBlocksForType();
        List<DataBlock> binaries = version.binaries();
        List<Integer> hwVersions = version.hwVersion();

        BehaviorRelay<Optional<Integer>> selectedBlock = uc.selectedBlock;
        if (uc.pendingCallback != null || blocks == null || blocks.size() <= 0 || binaries == null || binaries.size() <= 0
                || hwVersions == null || !selectedBlock.getValue().isPresent()
                || !hwVersions.contains(selectedBlock.getValue().get())) {
            // The running update keeps its callback; only this start is refused.
            LogHelper.warn(log, new FirmwareErrorMessageSupplier(4));
            callback.onResult(false);
            return;
        }

        // From here on uc.pendingCallback is set. Every failure path must clear it again, or the next
        // start is rejected by the check above.
        uc.pendingCallback = callback;
        List<DataBlock> sorted;
        try {
            // The sorted binaries are also stored on the updater as its blocks; a sorting failure
            // is reported through pendingCallback before it is cleared.
            sorted = uc.blocks = (List<DataBlock>) Stream.of(binaries).sorted(new VersionComparator(0)).collect(Collectors.toList());
        } catch (Exception e) {
            LogHelper.errorWithCause(log, new FirmwareErrorMessageSupplier(5), e);
            uc.pendingCallback.onResult(false);
            uc.pendingCallback = null;
            return;
        }

        // The first binary has to be block 0
        DataBlock first = sorted.get(0);
        if (first.blockID() != 0) {
            LogHelper.warn(log, new FirmwareErrorMessageSupplier(3));
            uc.pendingCallback = null;
            callback.onResult(false);
            return;
        }

        boolean prepared;
        try {
            // The result steers the final choice between continuing a backup, erasing and the
            // other paths; an exception refuses the start.
            prepared = uc.validateBlock0(first);
        } catch (Exception e) {
            LogHelper.errorWithCause(log, new FirmwareErrorMessageSupplier(6), e);
            uc.pendingCallback = null;
            callback.onResult(false);
            return;
        }

        // Every required block of the node needs a matching binary
        for (FirmwareUpdater.BlockInfo block : uc.getBlocksForType()) {
            // Counts the binaries accepted by a filter built from this block; erase-only blocks
            // pass without one.
            boolean hasBinary = Stream.of(binaries).filter(new androidx.camera.core.impl.d(block, 11)).count() > 0L;
            if (!block.eraseOnly && !hasBinary) {
                LogHelper.warn(log, new FirmwareErrorMessageSupplier(29));
                uc.pendingCallback = null;
                callback.onResult(false);
                return;
            }
        }

        // The node's last read version; when it is empty the update counts as incompatible below.
        Version current = uc.lastResult.getValue().orElse(null);
        Version newVersion = version.getMeta().version();
        if (newVersion == null) {
            LogHelper.warn(log, new FirmwareErrorMessageSupplier(7));
            uc.pendingCallback = null;
            callback.onResult(false);
            return;
        }

        // Incompatible when no current version is known, when the new version is older, or when
        // the current one is below the minimum compatible version; equal or newer with no minimum
        // counts as compatible. Example: a newer offer whose minimum is above the current version
        // gives false, while the same offer with a minimum at or below the current version gives
        // true.
        boolean compatible = true;
        if (current != null) {
            if (newVersion.compareTo(current) >= 0) {
                if (version.getMeta().minCompatibleVersion() != null) {
                    if (current.compareTo(version.getMeta().minCompatibleVersion()) < 0) {
                        compatible = false;
                    }
                    LogHelper.info(log, new VersionInfoSupplier(current, version, compatible));
                } else {
                    LogHelper.info(log, new FirmwareErrorMessageSupplier(9));
                }
            } else {
                LogHelper.warn(log, new FirmwareErrorMessageSupplier(8));
                compatible = false;
            }
        } else {
            LogHelper.warn(log, new FirmwareErrorMessageSupplier(10));
            compatible = false;
        }

        // Compatible with active blocks continues the backup; otherwise a prepared block 0 starts
        // an erase; otherwise an incompatible update asks first for the two product types named
        // below and erases for any other; a compatible, unprepared update with no active blocks
        // goes straight to the next block.
        if (uc.getActiveBlocks().size() > 0 && compatible) {
            uc.continueBackup(prepared);
        } else if (prepared) {
            uc.startErase();
        } else if (!compatible) {
            if (uc.selectedType.getValue().isPresent()
                    && (uc.selectedType.getValue().get() == Node.ProductId.COMFOAIRQ
                    || uc.selectedType.getValue().get() == Node.ProductId.COMFOAIRFLEX)) {
                // Ask before an update that loses the settings
                DialogManager.instance.showConfirmAlert(new Message2("FUP.settingLost"),
                        new UpdateCallback(0, uc), new StateReadCallback(7, uc, callback));
            } else {
                uc.startErase();
            }
        } else {
            uc.updateNext();
        }
    }


    /**
     * Builds the view, subscribes to the updater if one is found and fills the version fields from
     * the selected software; a missing updater leaves those subscriptions out but the erase and
     * reset buttons are still wired.
     */
    @SuppressLint("CheckResult")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fupfwupdate, container, false);

        ButterKnife.bind(this, view);
        bindBackButton();

        FirmwareUpdater uc = getUpdateController();

        if(uc != null) {
            // Each stream has its own FupUpdateConsumer case; all four run on the main thread and
            // are added to viewSubscriptions.
            viewSubscriptions.add(uc.connectionState.observeOn(AndroidSchedulers.mainThread()).subscribe(new FupUpdateConsumer(this, 0)));
            viewSubscriptions.add(uc.selectedBlock.observeOn(AndroidSchedulers.mainThread()).subscribe(new FupUpdateConsumer(this, 1)));
            viewSubscriptions.add(uc.lastResult.observeOn(AndroidSchedulers.mainThread()).subscribe(new FupUpdateConsumer(this, 2)));

            viewSubscriptions.add(uc.selectedName.observeOn(AndroidSchedulers.mainThread()).subscribe(new FupUpdateConsumer(this, 3)));

        }

        BootloaderSwForHwVersion version = AppModel.instance.bootloaderStore.selectedSwForHwVersion;

        if(version != null) {

            if(version.getVersionMetaData() != null)
                version.getVersionMetaData().getSwVersion().state.getValue().observeOn(AndroidSchedulers.mainThread()).subscribe(new CaseConsumer(6));

            // The product description is used only for types other than the two named ones; it is
            // the article name fallback and stays empty otherwise.
            String hw = "";

            if(getContext() != null && uc != null && uc.selectedType.getValue().isPresent() && uc.selectedType.getValue().get() != Node.ProductId.COMFOAIRQ && uc.selectedType.getValue().get() != Node.ProductId.COMFOAIRFLEX)
                hw = ResourceResolver.resolveString(uc.selectedType.getValue().get().description(), getContext());

            if(version.getArticle() != null) {
                fwupdateArticlename.setText(version.getArticle().name);
            } else {
                fwupdateArticlename.setText(hw);
            }


            BootloaderVersionMetaData  meta = version.getVersionMetaData();

            if(meta != null) {
                bootloaderNewversionvalue.setText(meta.version);

                // The update button is enabled only when version metadata exists; otherwise the
                // new version reads "-" and the button keeps its layout state.
                fupUpdateButton.setEnabled(true);
                fupUpdateButton.setOnClickListener(new FupUpdateClickListener(this, 0));

            } else {
                bootloaderNewversionvalue.setText("-");
            }
        }

        // Erase and reset are wired whether or not an updater or software version was found.
        fupEraseButton.setOnClickListener(new FupUpdateClickListener(this, 1));
        fupResetButton.setOnClickListener(new FupUpdateClickListener(this, 2));

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes every subscription but leaves the container usable for the next
        // onCreateView.
        viewSubscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {
        // On a failed session a phone restarts MainActivity with the activities above it cleared;
        // a tablet pops the parent's whole child back stack.
        if(state == GatewayConnection.ConnectionState.SESSION_FAILED) {
            if(PickerDialogs.isNotTablet(getContext())) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                FragmentManager fragmentManager = getParentFragment().getChildFragmentManager();
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    @Override
    public final Integer getTitleResId() {
        return R.string.Fup_Update;
    }

    @Override public final Class<? extends SubDetailActivity> getActivityClass() {
        return FupUpdateActivity.class;
    }
}
