/*
 * Turns a left swipe on a gateway row into an unregister request: onSwiped asks for confirmation
 * in a dialog, and the two static helpers either restore the rows or deregister the gateway at the
 * swiped position. While a row moves, onChildDraw sizes and places the fragment's swipeBackground
 * behind it, and clearView hides it again. The helpers reach the list only through the fragment's
 * adapter.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.CallbackDispatcher;
import app.dialog.DialogManager;
import app.gateway.ui.GatewayAdapter;
import app.injection.Message2;

import gateway.Gateway;
import gateway.GatewayCallbackHub;

import java.util.List;

public final class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    public final SubscribedGatewayFragment fragment;


    public SwipeCallback(final SubscribedGatewayFragment fragment) {
        // Drag flags of 0 disable moving rows; LEFT is the only swipe direction.
        super(0, ItemTouchHelper.LEFT);
        this.fragment = fragment;
    }

    @Override
    public final boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                          final RecyclerView.ViewHolder target) {
        return false;
    }

    public static void cancelSwipe(SwipeCallback swipeCallback) {
        swipeCallback.fragment.swipeBackground.setVisibility(View.GONE);
        // Rebinding every row brings the swiped-off row back into place.
        swipeCallback.fragment.adapter.notifyDataSetChanged();

    }

    public static void confirmSwipeDelete(SwipeCallback swipeCallback, RecyclerView.ViewHolder viewHolder) {
        swipeCallback.fragment.swipeBackground.setVisibility(View.GONE);
        GatewayAdapter adapter = swipeCallback.fragment.adapter;
        int position = viewHolder.getAdapterPosition();
        List<Gateway> gateways = adapter.gateways;
        // Skips a holder no longer in the adapter (position -1), a position past the end, e.g. 3
        // in a list of 3, and a list nulled by the fragment's onPause.
        if (gateways != null && position >= 0 && gateways.size() > position) {
            Gateway gateway = adapter.gateways.get(position);
            if (gateway != null) {
                gateway.deregisterApp(null, new GatewayCallbackHub(adapter, gateway));
            }
        }
    }

    @Override
    public final void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
        DialogManager.instance.showLocalizedAlert(
            new Message2("_confirmAlertTitle"),
            new Message2("EditGateway.unregisterGatewayAlertMessage"),
            new CallbackDispatcher(this, viewHolder, 10),
            new com.koushikdutta.async.future.f_2(this, 27),
            null);
    }


    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        // The cast requires the RecyclerView's layout params to be margin params, or it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        
        ViewGroup.LayoutParams backgroundParams = fragment.swipeBackground.getLayoutParams();
        backgroundParams.height = itemView.getMeasuredHeight();
        fragment.swipeBackground.setLayoutParams(backgroundParams);
        // Row top plus the list's top margin sets the background's Y, e.g. 120 + 16 = 136.
        fragment.swipeBackground.setY(itemView.getTop() + marginParams.topMargin);

        // Shown only while the finger is down. It is hidden again by cancelSwipe,
        // confirmSwipeDelete, or clearView when the row snaps back.
        if (isCurrentlyActive) {
            fragment.swipeBackground.setVisibility(View.VISIBLE);
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        fragment.swipeBackground.setVisibility(View.GONE);
        super.clearView(recyclerView, viewHolder);
    }
}
