/*
 * Shows the stored gateways in a list. A left swipe unregisters one through SwipeCallback, and the
 * add button starts a new setup unless the list is full. The GatewayAdapter subscribes to the
 * gateways in onResume and drops that subscription in onPause. Views and the swipe helper are
 * bound in onCreateView and released in onDestroyView. When the view is rebuilt from saved state,
 * it hands the activity a back press one second later.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gateway.ui.GatewayAdapter;
import app.dialog.DialogManager;
import app.installer.callbacks.GenericCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.common.BaseActivity;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.ClickHandler;

import io.reactivex.disposables.Disposable;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscribedGatewayFragment extends BaseToolbarFragment {

    public static final Logger LOGGER = LoggerFactory.getLogger(SubscribedGatewayFragment.class);

    @BindView(R.id.subscribed_gateway_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_background)
    View swipeBackground;

    /**
     * The most gateways the list takes; adding another shows a warning instead.
     */
    public static final int MAX_GATEWAYS = 10;

    /**
     * Set by the hosting activity; while it is null, the add button does nothing.
     */
    public Listener listener;
    public GatewayAdapter adapter;
    public ItemTouchHelper touchHelper;
    public Unbinder unbinder;
    /**
     * Main-thread handler for the delayed back press; its queue is emptied in onDestroyView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @OnClick(R.id.add_new_gateway)
    public void addNewGatewayClicked() {
        if (listener != null) {
            // Assumes the listener is a SubscribedGatewayListener; any other Listener implementation
            // throws ClassCastException.
            SetupGatewayActivity activity = ((SubscribedGatewayListener) listener).activity;
            // With 9 gateways a tenth setup may start; with 10, only the warning alert is shown.
            if (AppModel.instance.gateways.size() < MAX_GATEWAYS) {
                // Clears the model's selection so the new setup does not start on an existing
                // gateway.
                AppModel.instance.selectedGatewayRelay.accept(Optional.empty());
                ChooseSystemFragment chooseFragment = new ChooseSystemFragment();
                chooseFragment.setArguments(new Bundle());
                chooseFragment.choiceListener = new ChooseSystemListener(activity);
                activity.showFragment(SetupGatewayActivity.Screen.CHOOSESYSTEM, chooseFragment);
            } else {
                DialogManager.instance.showAlert(activity.getString(R.string._warningAlertTitle),
                        activity.getString(R.string.ManageGateways_maxGatewaysReached),
                        activity.getString(android.R.string.ok),
                        new GenericCallback(20), null, null, null, null, null);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribedgateway, container, false);
        unbinder = ButterKnife.bind(this, view);

        mToolbar.setTitle(getString(R.string.ManageGateways_title));
        Drawable homeArrow = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
        mToolbar.setNavigationIcon(homeArrow);
        mToolbar.setNavigationOnClickListener(new ClickHandler(this, 14));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GatewayAdapter(((BaseActivity) getActivity()).getAppState(), false,
                new com.koushikdutta.async.future.f_2(this, 26));
        recyclerView.setItemAnimator(new SlideInLeftAnimator());
        recyclerView.setAdapter(adapter);

        SwipeCallback swipeCallback = new SwipeCallback(this);
        touchHelper = new ItemTouchHelper(swipeCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        // Only a restored view takes this path; the press goes to the hosting activity's
        // onBackPressed, which applies the rules for whatever screen is then on top.
        if (savedInstanceState != null) {
            handler.postDelayed(() -> getActivity().onBackPressed(), 1000);
        }

        return wrapWithOverlay(view);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Removes the pending back press first so it cannot fire against a destroyed view or a
        // detached fragment.
        handler.removeCallbacksAndMessages(null);
        recyclerView.setAdapter(null);
        adapter = null;
        // Detached before unbind clears the bound recyclerView.
        touchHelper.attachToRecyclerView(null);
        touchHelper = null;
        unbinder.unbind();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Starts the adapter's gateway subscription on each resume; if nothing is selected, the
        // model then selects its first gateway.
        adapter.subscribeToGateways();

        if (AppModel.instance.selectedGatewayRelay.getValue().isEmpty()) {
            AppModel.instance.selectFirstGateway();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        GatewayAdapter adapter = this.adapter;
        Disposable subscription = adapter.subscription;
        // Clearing gateways as well makes SwipeCallback.confirmSwipeDelete ignore a swipe
        // confirmed after the pause.
        if (subscription != null) {
            subscription.dispose();
            adapter.subscription = null;
            adapter.gateways = null;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Declares no methods; it only types the field the activity fills.
     */
    public interface Listener {
    }
}
