/*
 * Shows a screen of three reset actions, and each asks for confirmation through the shared
 * DialogManager before a ResetStepCallback receives this fragment and a step index. ButterKnife
 * binds the installer container and the three click handlers in onCreateView. The subscription
 * made in onResume toggles that container from the user level, so it needs the binding to exist
 * first. Each dialog carries its own FragmentResultCallback code: 10, 11 and 12 for the
 * confirmations and 13 for the error alert.
 */
package com.zenberel.comfocontrol.ui.dashboard.reset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.ui.listeners.FragmentResultCallback;
import app.dialog.DialogManager;
import app.dashboard.reset.ResetStepCallback;
import app.injection.Message2;
import app.ui.BaseVentilationFragment;
import app.callbacks.VentilationControl;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.UserLevel;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ResetFragment extends BaseVentilationFragment
{
    /**
     * A shared instance that other code can reach; it is created with the class, before any view
     * is inflated, so its bound fields stay null until Android creates its view.
     */
    public static final ResetFragment INSTANCE = new ResetFragment();

    @BindView(R.id.reset_installer_container) View installerContainer;

    /**
     * The three listed levels show the container and every other level hides it. A null level
     * leaves the visibility as it was. Requires installerContainer to be bound, so it must run
     * after onCreateView.
     */
    public static void setInstallerVisible(ResetFragment fragment, UserLevel userLevel) {
        if (userLevel != null) {
            switch (userLevel) {
                case INSTALLER:
                case ADVANCED_USER:
                case ZEHNDER_INSTALLER:
                    fragment.installerContainer.setVisibility(View.VISIBLE);
                    break;
                default:
                    fragment.installerContainer.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_reset, container, false);
        ButterKnife.bind(this, view);
        setBackKeyListener(view);
        return view;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // A new subscription is made on each resume and kept in resumeDisposables. Emissions are
        // observed on the main thread because the handler changes a view's visibility.
        Disposable disposable = settings.userLevelRelay.observeOn(AndroidSchedulers.mainThread()).subscribe(userLevel -> setInstallerVisible(ResetFragment.this, userLevel));
        resumeDisposables.add(disposable);
    }

    @Override
    public final void onUnitDataChanged(VentilationControl data) {}

    @Override
    public final void onUnitChanged(Gateway gateway) {}

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {}

    @OnClick(R.id.reset_excl)
    public void resetExclClick() {
        // Step 0 with result code 10; the step index and code pair up with the include (1, 11) and
        // installer (2, 12) actions below.
        DialogManager.instance.showConfirmAlert(new Message2("Reset.tasks.exclSchedulerConfirm"), new ResetStepCallback(this, 0), new FragmentResultCallback(10));
    }

    @OnClick(R.id.reset_incl)
    public void resetInclClick() {
        DialogManager.instance.showConfirmAlert(new Message2("Reset.tasks.inclSchedulerConfirm"), new ResetStepCallback(this, 1), new FragmentResultCallback(11));
    }

    @OnClick(R.id.reset_installer)
    public void resetInstallerClick() {
        DialogManager.instance.showConfirmAlert(new Message2("Reset.installerDefaults.resetConfirm"), new ResetStepCallback(this, 2), new FragmentResultCallback(12));
    }

    /**
     * Shows the failure alert under result code 13, which is kept apart from the three
     * confirmation codes.
     */
    public final void showResetError()
    {
        DialogManager.instance.showErrorAlert(new Message2("Reset.mileVexQ.resetFailed"), new FragmentResultCallback(13));
    }
}
