/*
 * Offers an installer four reset actions, each behind a confirmation dialog, and an alert for a
 * reset that fails. Each button handler builds a message from a text key. It hands that message to
 * the shared DialogManager together with an InstallerResetCallback, which holds this fragment and
 * a per-action number, and a GenericCallback with a second number. Gateway, unit data and
 * connection events are received but not acted on.
 */
package com.zenberel.comfocontrol.ui.installerMenu.reset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberel.comfocontrol.R;

import app.ui.BaseVentilationFragment;

import app.callbacks.VentilationControl;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.injection.Message2;

import app.dialog.DialogManager;

import app.ui.installer.InstallerResetCallback;

import app.installer.callbacks.GenericCallback;

public class InstallerResetFragment extends BaseVentilationFragment
{
	
	/**
	 * A single instance, created when the class loads and reachable anywhere through this
	 * constant.
	 */
	public static final InstallerResetFragment instance = new InstallerResetFragment();

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_installer_reset, container, false);
		// The bind must follow inflation because it looks the four reset buttons up in the new
		// view and wires them to the handlers below.
		ButterKnife.bind(this, view);
		setBackKeyListener(view);

		return view;
	}

	@OnClick(R.id.reset_factory_defaults)
	public void resetFactoryDefaults() {
		// The four handlers differ only in the text key and the two numbers they pass: factory
		// defaults 2 and 13, all errors 1 and 12, analysis 3 and 14, presence 0 and 11.
		DialogManager dialogManager = DialogManager.instance;
		Message2 message = new Message2("Installer.factoryResetConfirm");
		dialogManager.showConfirmAlert(message, new InstallerResetCallback(this, 2), new GenericCallback(13));
	}

	@OnClick(R.id.reset_all_errors)
	public void resetAllErrors() {
		DialogManager dialogManager = DialogManager.instance;
		Message2 message = new Message2("Installer.resetErrorsConfirm");
		dialogManager.showConfirmAlert(message, new InstallerResetCallback(this, 1), new GenericCallback(12));
	}

	@OnClick(R.id.reset_analysis)
	public void resetAnalysis() {
		DialogManager dialogManager = DialogManager.instance;
		Message2 message = new Message2("Installer.resetAnalysisConfirm");
		dialogManager.showConfirmAlert(message, new InstallerResetCallback(this, 3), new GenericCallback(14));
	}

	@OnClick(R.id.reset_presence)
	public void resetPresence() {
		DialogManager dialogManager = DialogManager.instance;
		Message2 message = new Message2("Installer.resetPeripheralErrorsConfirm");
		// The presence button's confirmation text asks about peripheral errors, so its key does
		// not match the method name.
		dialogManager.showConfirmAlert(message, new InstallerResetCallback(this, 0), new GenericCallback(11));
	}

	/**
	 * Nothing in this class calls this. It shows an error alert rather than a confirmation, with
	 * callback number 15.
	 */
	public final void showResetFailed() {
		DialogManager dialogManager = DialogManager.instance;
		Message2 message = new Message2("Installer.resetFailed");
		dialogManager.showErrorAlert(message, new GenericCallback(15));
	}

	/**
	 * Left empty, along with the next two overrides, so the reset screen does not react to
	 * gateway, unit data or connection changes.
	 */
	@Override
	public final void onUnitChanged(Gateway gateway) {

	}

	@Override
	public final void onUnitDataChanged(VentilationControl ventilationControl) {

	}

	@Override
	public final void onConnectionStateChanged(GatewayConnection.ConnectionState newState) {

	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		// This method, onPause and onResume only hand off to the base fragment.
		super.onCreate(savedInstanceState);

	}


	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override public final void onResume() {
		super.onResume();
	}
}
