/*
 * Text view showing the status of one gateway. setGateway drops any earlier subscription and, for
 * a gateway, joins its session state with AppModel's app state and redraws on the main thread; a
 * null gateway shows the no-gateway text at once. updateStatusText resets the title color, then
 * picks text and color from the app state when the session is started, and from the connection
 * state otherwise. Detaching disposes the subscription and drops the gateway, so setGateway has to
 * be called again after the view is attached again.
 */
package com.zenberel.comfocontrol.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.util.ResourceResolver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class GatewayStatusLabel extends AppCompatTextView {
    public static final int DEFAULT_VALUE = 0;
    public Gateway gateway;
    public Disposable gatewaySubscription;

    public GatewayStatusLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (gatewaySubscription != null) {
            gatewaySubscription.dispose();
            gatewaySubscription = null;
        }

        // After detach, a direct updateStatusText call shows the no-gateway text.
        gateway = null;
    }

    public void setGateway(Gateway value) {
        // The old subscription is disposed first, so a previous gateway's updates cannot overwrite
        // the new one's text.
        if (gatewaySubscription != null) {
            gatewaySubscription.dispose();
            gatewaySubscription = null;
        }

        gateway = value;

        if (gateway != null) {
            // Nothing is drawn until both the session state and the app state have emitted once;
            // then any change in either redraws.
            gatewaySubscription = Observable.combineLatest(
                    gateway.session.state,
                    AppModel.instance.stateRelay,
                    Pair::create)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> updateStatusText(pair.first, pair.second));
        } else {
            // Null values are fine here, because with no gateway only the no-gateway branch runs.
            updateStatusText(null, null);
        }

    }

    public final void updateStatusText(GatewayConnection.ConnectionState value, AppModel.AppState state) {

        // Reset on every call, so a color from an earlier connection-state redraw does not stay
        // when a wizard or factory text follows.
        setTextColor(ContextCompat.getColor(getContext(), R.color.zehnder_title_color));

        if (gateway != null) {
            if (value == GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {

                // With a started session, the text depends on what the unit is doing, not on the
                // connection.
                switch (state) {
                    // Normal and away operation show the connection state's own text and color, so
                    // a running unit reads as its session state.
                    case NORMAL_OPERATION:
                    case AWAY:
                        setTextColor(ResourceResolver.resolveColor(value.description(), getContext()));
                        setText(ResourceResolver.resolveString(value.description(), getContext()));
                        break;
                    case FILTER_WIZARD:
                        setText(getContext().getString(R.string.MileVexQ_FilterWizard));
                        break;
                    case COMMISSIONING_WIZARD:
                        setText(getContext().getString(R.string.MileVexQ_CommissioningWizard));
                        break;
                    case SUPPLIER_FACTORY:
                        setText(getContext().getString(R.string.MileVexQ_SupplierFactory));
                        break;
                    case ZEHNDER_FACTORY:
                        setText(getContext().getString(R.string.MileVexQ_ZehnderFactory));
                        break;
                    case STANDBY_FIRE_ALARM:
                        setText(getContext().getString(R.string.MileVexQ_Standby));
                        break;
                    case DFC:
                        setText(getContext().getString(R.string.MileVexQ_DFC));
                        break;
                    case RECOVERY_MODE:
                        setText(getContext().getString(R.string.MileVexQ_RecoveryMode));
                        break;
                    case SERVICE_PRINT:
                        setText(getContext().getString(R.string.MileVexQ_ZensaDex));
                        break;
                    case SELF_TEST:
                        setText(getContext().getString(R.string.MileVexQ_SelfTest));
                        break;
                    // Every app state not listed above shows the initialization text.
                    default:
                        setText(getContext().getString(R.string.MileVexQ_Initialization));
                        break;
                }
            } else {
                // Without a started session, both text and color come from the connection state's
                // description; the app state is ignored.
                setTextColor(ResourceResolver.resolveColor(value.description(), getContext()));
                setText(ResourceResolver.resolveString(value.description(), getContext()));
            }
        } else {
            setText(getContext().getString(R.string.TopBar_noRegisteredGatewaysTitle));
        }
    }
}
