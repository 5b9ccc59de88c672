package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.callbacks.VentilationControl;
import app.commissioning.FragmentConsumer;
import app.device.NodeManager;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.disposables.Disposable;

/**
 * Base of the commissioning wizard's step pages. The bottom buttons belong to
 * CommissioningWizardActivity and are looked up when the page is attached. While the page is
 * resumed it follows the selected gateway through FragmentConsumer. When Next is pressed the
 * activity calls commitStep, and the page reports through the WizardStepListener.
 */
public abstract class BaseCommissioningFragment extends RxFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * The activity's Next button (bottomRightButton).
     */
    public Button rightButton;
    /**
     * The activity's Back button (bottomLeftButton).
     */
    public Button leftButton;
    /**
     * Overlay added by wrapView; shown while the page waits for the unit.
     */
    public View loadingView;
    /**
     * A progress dialog the page may show; dismissed when a PIN is rejected.
     */
    public Dialog progressDialog;
    public boolean viewDestroyed = false;
    public Disposable deviceSubscription;
    public NodeManager supportRegistry;
    public VentilationControl ventilationControl;

    /**
     * Marker of the listeners a step reports to; WizardStepListener is the one the wizard uses.
     */
    public interface Listener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setupButtons();
        // Each page starts with both buttons usable; pages hide what they do not offer.
        if (rightButton != null) {
            rightButton.setEnabled(true);
        }
        if (leftButton != null) {
            leftButton.setEnabled(true);
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the activity's bottom buttons.
     */
    public void setupButtons() {
        Activity activity = getActivity();
        if (activity != null) {
            rightButton = activity.findViewById(R.id.bottomRightButton);
            leftButton = activity.findViewById(R.id.bottomLeftButton);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppModel.instance.selectedGatewayRelay
            .compose(this.<com.annimon.stream.Optional<Gateway>>bindUntilEvent(FragmentEvent.PAUSE))
            .subscribe(new FragmentConsumer(this, 0));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (deviceSubscription != null) {
            deviceSubscription.dispose();
            deviceSubscription = null;
        }
    }

    /**
     * Puts the page into a frame with a loading overlay on top, hidden until showLoadingView.
     */
    public View wrapView(View content) {
        FrameLayout frame = new FrameLayout(content.getContext());
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout overlay = new FrameLayout(content.getContext());
        // Swallows taps while shown.
        overlay.setClickable(true);
        overlay.addView(new ProgressBar(content.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        overlay.setVisibility(View.GONE);
        frame.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = overlay;
        return frame;
    }

    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightButtonVisible(boolean visible) {
        if (rightButton == null) {
            Log.d("CW", "rightButtomButton not found");
        } else {
            rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void hideLeftButton() {
        if (leftButton == null) {
            Log.d("CW", "leftButtomButton not found");
        } else {
            leftButton.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables both bottom buttons.
     */
    public void setNavigationEnabled(boolean enabled) {
        if (rightButton != null) {
            rightButton.setEnabled(enabled);
        }
        if (leftButton != null) {
            leftButton.setEnabled(enabled);
        }
    }

    /**
     * Sets the unit's clock to the phone's time.
     */
    public void updateFlexTime() {
        if (supportRegistry != null) {
            supportRegistry.setTime(0L, success -> Log.d("CW", "updateFlexTime: " + success));
        }
    }

    /**
     * Saves what the page holds before the wizard finishes the step. A page that writes nothing
     * reports false.
     */
    public void commitStep(WizardStepListener listener) {
        listener.onStepDone(false);
    }

    /**
     * The selected gateway, or null when none is selected.
     */
    public abstract void onDeviceChanged(Gateway gateway);

    public abstract void onStateChanged(GatewayConnection.ConnectionState state);
}
