/*
 * Installer screen that shows whether commissioning has finished and lets the installer start the
 * commissioning wizard. When unit data arrives, it subscribes on the main thread to the value of
 * temperatureSettings' userLevelProperty. It then requests a fresh read of that property with
 * refresh mode ACTUAL. The start button, wired by the view binding, finds the selected gateway and
 * its selected node and sends WizardAction.START with an f_2 callback.
 */
package com.zenberel.comfocontrol.ui.installerMenu.commissioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.koushikdutta.async.future.f_2;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.ui.BaseVentilationFragment;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.milevex.ConfigurationNode;

import app.device.NetworkObject;

import app.callbacks.VentilationControl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.EnumSet;

import ui.FragmentUpdateConsumer;

public class InstallerCommissioningFragment extends BaseVentilationFragment
{
    /**
     * A single shared instance, created when the class loads.
     */
    public static final InstallerCommissioningFragment INSTANCE = new InstallerCommissioningFragment();

    @BindView(R.id.commissioning_state)
    TextView statusTextView;

    @Override
    public void onUnitChanged(Gateway session)
    {
    }

    /**
     * Only a present true shows finished: Optional.of(true) gives finished, while
     * Optional.of(false) and Optional.empty() both give not finished.
     */
    public static void updateStatus(InstallerCommissioningFragment fragment, final Optional<Boolean> finished)
    {
        if (finished.isPresent() && Boolean.TRUE.equals(finished.get()))
        {
            fragment.statusTextView.setText(R.string.Commissioning_finished);
        }
        else
        {
            fragment.statusTextView.setText(R.string.Commissioning_notFinished);
        }
    }

    @Override
    public void onUnitDataChanged(final VentilationControl ventilationControl)
    {
        // Without a control, nothing is subscribed or read.
        if (ventilationControl != null)
        {
            // The subscription is in place before the read request below, so it is already
            // listening when the read's value arrives.
            Disposable disposable = ventilationControl.temperatureSettings.getValue()
                    .userLevelProperty.getValue().value.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FragmentUpdateConsumer(this, 1));

            sessionDisposables.add(disposable);
            // The null argument means this read request has no result callback of its own.
            ventilationControl.temperatureSettings.getValue().userLevelProperty.getValue()
                    .readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), null);
        }
    }

    @Override
    public void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState)
    {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflator, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflator.inflate(R.layout.fragment_commissioning_status, container, false);
        ButterKnife.bind(this, view);
        // setBackKeyListener runs after binding so the bound views already exist.
        setBackKeyListener(view);

        return view;
    }

    @OnClick(R.id.start_commissioning)
    public void startCommissioningWizard()
    {
        // With no selected gateway, or no selected node below, a tap does nothing.
        Gateway session = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);

        if (session != null)
        {
            VentilationControl control = session.supportRegistry.selectedNode.getValue().orElse(null);
            if (control != null)
            {
                control.temperatureSettings.getValue().setWizardAction(
                        ConfigurationNode.WizardAction.START, new f_2(this, 21));
            }
        }
    }
}
