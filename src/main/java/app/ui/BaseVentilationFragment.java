/*
 * Base for fragments that follow the gateway selected in the shared AppModel while they are
 * resumed. onResume subscribes a kind-0 VentilationConsumer to the selection relay. That consumer
 * subscribes to the chosen unit's session state and selected node, and drives onUnitChanged,
 * onConnectionStateChanged and onUnitDataChanged on the main thread. Three CompositeDisposables
 * scope the subscriptions, and onPause clears all of them so nothing runs while paused.
 * wrapWithOverlay lays a click-swallowing tinted view over the content, and showOverlay reveals
 * it.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.callbacks.VentilationControl;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseVentilationFragment extends BaseProgressFragment {

    public interface Callback {
        // empty
    }

    public static final int TAG_KEY = 0;

    /**
     * Assigned in onCreate; onResume, getCurrentUnit and getCurrentUnitData read it, so they rely
     * on onCreate having run first.
     */
    public AppModel settings;
    /**
     * Remembered separately from the view so that a later wrapWithOverlay call for a recreated
     * view starts with the same visibility.
     */
    public boolean overlayVisible = false;
    public View          overlay;
    public FrameLayout   container;
    // subscriptions are cleaned resume -> paused
    public final CompositeDisposable resumeDisposables = new CompositeDisposable();
    // subscriptions are cleaned onchange unit -> onchange data
    public final CompositeDisposable unitDisposables = new CompositeDisposable();
    /**
     * Cleared by VentilationConsumer before each unit-data change and when the unit becomes null,
     * so subscriptions added here live only as long as one unit-data value.
     */
    public final CompositeDisposable sessionDisposables = new CompositeDisposable();

    public abstract void onConnectionStateChanged(GatewayConnection.ConnectionState state);

    /*  ----------    fragment lifecycle  ---------- */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize
        settings = AppModel.instance;

    }

    @Override
    public void onPause() {
        super.onPause();

        // hide the soft keyboard
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // clean all

        sessionDisposables.clear();
        unitDisposables.clear();
        resumeDisposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // register for current ventilation unit change
        final Disposable currentVentilationUnitDisposable =
                settings.selectedGatewayRelay.observeOn(AndroidSchedulers.mainThread()).subscribe(new VentilationConsumer(this, 0));
        resumeDisposables.add(currentVentilationUnitDisposable);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public abstract void onUnitChanged(Gateway currentVentilationUnit);

    public abstract void onUnitDataChanged(VentilationControl currentUnitData);

    /**
     * wraps the view with a blocking overlay
     */
    public final FrameLayout wrapWithOverlay(View view) {
        // A new container is built on each call and replaces the field; the given view must not
        // already have a parent, because addView throws IllegalStateException for such a child.
        container = new FrameLayout(getContext());
        // add original view
        container.addView(view);
        // wraps with overlapping blocking view
        {
            overlay = new View(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            overlay.setLayoutParams(layoutParams);
            int colorFilter = getResources().getColor(R.color.inactive_white);
            overlay.setBackgroundColor(colorFilter);
            // Starts with the remembered visibility, so an overlay shown before the view was
            // recreated appears again.
            overlay.setVisibility(overlayVisible ? View.VISIBLE : View.GONE);
            // overlay swallows clicks
            overlay.setOnClickListener(
                    new ClickListener(0)
            );
            container.addView(overlay);
        }
        return container;
    }

    public final void showOverlay() {
        // Before wrapWithOverlay has run, overlay is null and the call does nothing, not even
        // setting overlayVisible.
        if (overlay != null) {
            overlayVisible = true;
            overlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * selected unit data
     */
    public final VentilationControl getCurrentUnitData() {
        // Returns null when no unit is selected or when the unit's selected node holds an empty
        // Optional.
        final Gateway currentUnit = getCurrentUnit();
        if (currentUnit != null) {
            final Optional<VentilationControl> data = currentUnit.supportRegistry.selectedNode.getValue();
            return data.orElse(null);
        } else
            return null;

    }

    /**
     * selected unit
     */
    public final Gateway getCurrentUnit() {
        final Optional<Gateway> data = settings.selectedGatewayRelay.getValue();
        return data.orElse(null);
    }
}
