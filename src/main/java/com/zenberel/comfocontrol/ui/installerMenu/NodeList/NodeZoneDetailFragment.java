/*
 * Shows one node's details: an editable name and eight zone rows whose check marks follow a zone
 * mask read from the node. onCreateView inflates the shared layout plus any child layout a
 * subclass supplies, binds the views and wires the zone clicks. onResume finds the node on the
 * selected gateway, fills the screen and subscribes to node map changes. onPause disposes those
 * subscriptions and writes the edited name back. Tapping a zone shows progress, schedules a
 * delayed callback and sends the zone change to the node. The screen closes when the gateway or
 * the node is missing, or when the session is no longer started.
 */
package com.zenberel.comfocontrol.ui.installerMenu.NodeList;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

import app.ui.PickerDialogs;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.injection.Message2;

import app.device.Zone;
import app.device.NodeManager;
import app.device.Node;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import app.status.CallbackDispatcher;

import ui.ZoneFilterPredicate;
import ui.NodeZoneConsumer;
import ui.GenericCallback;
import ui.SwitchStateListener;

import app.callbacks.ToggleCallback;
import app.callbacks.VentilationControl;

import app.milevex.ConfigurationNode;

import app.util.ResourceResolver;

import app.dialog.DialogManager;

public class NodeZoneDetailFragment extends SubDetailFragment {

    /**
     * Shows an error alert built from the NodeZoneDetails.errorMessageSet message key; it reads no
     * fragment state, so it can be called without an instance.
     */
    public static void reportErrorMessage() {
        DialogManager.instance.showErrorAlert(new Message2("NodeZoneDetails.errorMessageSet"), new GenericCallback(0));
    }

    /**
     * Serves as the zone mask when the node holds no current value, and as the single item emitted
     * by the delayed observable in selectZone.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * On phones the toolbar is hidden because the activity's action bar is used; on tablets the
     * back button and the title field are used.
     */
    @BindView(R.id.detail_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.back_button)
    ImageButton backButton;

    @BindView(R.id.name_field)
    EditText nameEditText;
    @BindView(R.id.zones_list_label)
    TextView zonesListLabel;
    @BindView(R.id.zones_list)
    View zonesList;
    /**
     * Each zone N has a row view that takes clicks, a label and a check image, and it maps to
     * Zone.zoneN.
     */
    @BindView(R.id.zone1)
    View rowZone1;
    @BindView(R.id.zone1_label)
    TextView labelZone1;
    @BindView(R.id.zone1_check)
    ImageView checkZone1;
    @BindView(R.id.zone2)
    View rowZone2;
    @BindView(R.id.zone2_label)
    TextView labelZone2;
    @BindView(R.id.zone2_check)
    ImageView checkZone2;
    @BindView(R.id.zone3)
    View rowZone3;
    @BindView(R.id.zone3_label)
    TextView labelZone3;
    @BindView(R.id.zone3_check)
    ImageView checkZone3;
    @BindView(R.id.zone4)
    View rowZone4;
    @BindView(R.id.zone4_label)
    TextView labelZone4;
    @BindView(R.id.zone4_check)
    ImageView checkZone4;
    @BindView(R.id.zone5)
    View rowZone5;
    @BindView(R.id.zone5_label)
    TextView labelZone5;
    @BindView(R.id.zone5_check)
    ImageView checkZone5;
    @BindView(R.id.zone6)
    View rowZone6;
    @BindView(R.id.zone6_label)
    TextView labelZone6;
    @BindView(R.id.zone6_check)
    ImageView checkZone6;
    @BindView(R.id.zone7)
    View rowZone7;
    @BindView(R.id.zone7_label)
    TextView labelZone7;
    @BindView(R.id.zone7_check)
    ImageView checkZone7;
    @BindView(R.id.zone8)
    View rowZone8;
    @BindView(R.id.zone8_label)
    TextView labelZone8;
    @BindView(R.id.zone8_check)
    ImageView checkZone8;

    /**
     * Created again in every onResume and disposed in onPause, so subscriptions live only while
     * the screen is resumed; subclasses add to it after calling super.onResume.
     */
    public CompositeDisposable disposables;

    /**
     * Set by NodeZoneDetailActivity.createFragment right after the fragment is constructed.
     */
    public byte nodeId;
    /**
     * Looked up again in each onResume. It is null before that or when no node matched, and
     * onPause then skips the write-back.
     */
    public Node node;

    @Override
    public final Class<? extends SubDetailActivity> getActivityClass () {
        return NodeZoneDetailActivity.class;
    }

    @Override
    public final Integer getTitleResId() {
        // No fixed title resource, because onResume sets the title from the node's product
        // description.
        return null;
    }

    /**
     * Hook for subclasses: a non-null layout id is inflated into child_container. Unlike the other
     * overrides it is not final, so the CO2 subclass can return its own layout.
     */
    public Integer getChildLayoutId() {
        return null;
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nodezone_details, container, false);


        Integer childrenLayout = getChildLayoutId();
        if (childrenLayout != null) {
            // The child is attached (third argument true) before ButterKnife.bind runs on the
            // parent view, so fields declared in a subclass bind as well.
            inflater.inflate(childrenLayout, view.findViewById(R.id.child_container), true);
        }

        ButterKnife.bind(this, view);

        // PickerDialogs.isNotTablet picks the host. On a phone the screen runs inside
        // NodeZoneDetailActivity with an action bar, and on a tablet it is a fragment that needs
        // its own back button.
        if (PickerDialogs.isNotTablet(getContext())) {
            // Remove the toolbar that appears in activity
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        } else {
            // Enable toolbar button handlers only if not shown in activity
            backButton.setOnClickListener((a) -> closeScreen());
        }

        // Each row passes its fixed Zone to selectZone; onResume may later remove the zone 1
        // listener.
        rowZone1.setOnClickListener(a -> selectZone(Zone.zone1));
        rowZone2.setOnClickListener(a -> selectZone(Zone.zone2));
        rowZone3.setOnClickListener(a -> selectZone(Zone.zone3));
        rowZone4.setOnClickListener(a -> selectZone(Zone.zone4));
        rowZone5.setOnClickListener(a -> selectZone(Zone.zone5));
        rowZone6.setOnClickListener(a -> selectZone(Zone.zone6));
        rowZone7.setOnClickListener(a -> selectZone(Zone.zone7));
        rowZone8.setOnClickListener(a -> selectZone(Zone.zone8));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressLint("CheckResult")
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // disposables is null only if onResume has never run.
        if (disposables != null) {
            disposables.dispose();
        }
        if (node != null) {
            String nameValue = nameEditText.getText().toString();

            // A non-empty name is first stored in the setting register's value and then written to
            // the device. When the field is empty, a VentilationControl node instead gets its
            // level set back to BASIC, the counterpart of the INSTALLER level set in onResume.
            if (nameValue.length() > 0) {
                node.nodeState.getValue().settingRegister.getValue().value.accept(Optional.of(nameValue));
                node.nodeState.getValue().settingRegister.getValue().writeProperty(new SwitchStateListener(this, 0));
            } else if (node instanceof VentilationControl) {
                VentilationControl ventilation = (VentilationControl) node;
                CallbackDispatcher dispatcher = new CallbackDispatcher(26);
                ventilation.setTemperatureSetting(ConfigurationNode.UserLevel2.BASIC, new ToggleCallback(ventilation, dispatcher, 0));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Created before the early returns, so onPause finds a container even when the screen is
        // closing.
        disposables = new CompositeDisposable();

        // With no selected gateway there is nothing to show, so the screen closes at once.
        Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
        if (gateway == null) {
            closeScreen();
            return;
        }

        // Takes the first node in the gateway's node map that ZoneFilterPredicate, built with this
        // fragment, accepts; with no match the screen closes.
        node = (Node) gateway.supportRegistry.nodeMap.values().stream().filter(new ZoneFilterPredicate(this, 0)).findFirst().orElse(null);
        if (node == null) {
            closeScreen();
            return;
        }

        // On a phone the title goes to the activity's action bar, and on a tablet it goes to the
        // fragment's own toolbar title.
        if (PickerDialogs.isNotTablet(getContext())) {
            ((NodeZoneDetailActivity)getActivity()).getSupportActionBar().setTitle(ResourceResolver.resolveString(node.getProductId().description(), getContext()));
        } else {
            toolbarTitle.setText(ResourceResolver.resolveString(node.getProductId().description(), getContext()));
        }



        // VentilationControl nodes are switched to the INSTALLER level while this screen is shown.
        if (node instanceof VentilationControl) {
            ((VentilationControl)node).setTemperatureSetting(ConfigurationNode.UserLevel2.INSTALLER, new CallbackDispatcher(27));
        }


        // get() on the name value requires the register to already hold a name; an empty Optional
        // would throw here.
        nameEditText.setText(node.nodeState.getValue().settingRegister.getValue().value.getValue().get(), TextView.BufferType.EDITABLE);

        updateZoneChecks();

        // For a busy node the zone 1 row stops taking clicks and its label is dimmed; selectZone
        // also ignores zone 1 in this case.
        if (node.isBusy()) {
            rowZone1.setOnClickListener(null);
            labelZone1.setTextColor(getContext().getColor(R.color.colorBackgroundDark));
        }

        // Node map changes are delivered on the main thread, so the consumer runs on the UI
        // thread. The subscription ends in onPause.
        disposables.add(node.gateway.nodeMap.changes.observeOn(AndroidSchedulers.mainThread()).subscribe(new NodeZoneConsumer(this, 0)));

        // The zone list appears only for displayable nodes. A busy node gets the zonesSection
        // heading and any other node gets zoneSection, and the checks are refreshed again
        // afterwards.
        if (node.isDisplayable()) {
            zonesList.setVisibility(View.VISIBLE);
            if (node.isBusy()) {
                zonesListLabel.setText(R.string.NodeZoneDetails_zonesSection);
            } else {
                zonesListLabel.setText(R.string.NodeZoneDetails_zoneSection);
            }
            updateZoneChecks();
        } else {
            zonesList.setVisibility(View.GONE);
        }
    }

    public final void closeScreen() {
        if (PickerDialogs.isNotTablet(getContext())) {
            // SubDetail is an activity
            getActivity().finish();
        } else {
            // SubDetail is a fragment
            getFragmentManager().popBackStack();
        }
    }


    public final void updateZoneChecks() {
        // The current value is an Integer narrowed to a byte, which keeps the low 8 bits; for
        // example 261 (0x105) becomes 5 (0x05). A missing value falls back to DEFAULT_VALUE, 0.
        byte zoneMask = ((Integer)node.nodeState.getValue().lazyState.getValue().current.getValue().orElse(DEFAULT_VALUE)).byteValue();

        // Each check mark is shown or removed according to Zone.isZoneEnabled for this mask.
        checkZone1.setVisibility(Zone.zone1.isZoneEnabled(zoneMask) ? View.VISIBLE : View.GONE);
        checkZone2.setVisibility(Zone.zone2.isZoneEnabled(zoneMask) ? View.VISIBLE : View.GONE);
        checkZone3.setVisibility(Zone.zone3.isZoneEnabled(zoneMask) ? View.VISIBLE : View.GONE);
        checkZone4.setVisibility(Zone.zone4.isZoneEnabled(zoneMask) ? View.VISIBLE : View.GONE);
        checkZone5.setVisibility(Zone.zone5.isZoneEnabled(zoneMask) ? View.VISIBLE : View.GONE);
        checkZone6.setVisibility(Zone.zone6.isZoneEnabled(zoneMask) ? View.VISIBLE : View.GONE);
        checkZone7.setVisibility(Zone.zone7.isZoneEnabled(zoneMask) ? View.VISIBLE : View.GONE);
        checkZone8.setVisibility(Zone.zone8.isZoneEnabled(zoneMask) ? View.VISIBLE : View.GONE);
    }

    public final void selectZone(Zone zone) {
        // Progress stays up until one item, emitted on the main thread after SHORT_DELAY +
        // LONG_DELAY + 2000 ms, reaches NodeZoneConsumer with tag 1.
        showProgress(getString(R.string._pleaseWait));
        Observable.just(DEFAULT_VALUE).delay(NodeManager.SHORT_DELAY + NodeManager.LONG_DELAY + 2000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new NodeZoneConsumer(this, 1));
        // A busy node toggles the tapped zone, and zone 1 is ignored, though the delayed callback
        // is still scheduled. Other nodes receive setZone with the tapped zone.
        if (node.isBusy()) {
            if (zone != Zone.zone1) {
                node.toggleZone(zone, new SwitchStateListener(this, 1));
            }
        } else {
            node.setZone(zone, new SwitchStateListener(this, 2));
        }
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
        // Any connection state other than CONNECTED_SESSION_STARTED closes the screen.
        if (connectionState != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            closeScreen();
        }
    }

}
