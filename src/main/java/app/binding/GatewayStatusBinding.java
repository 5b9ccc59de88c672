/*
 * Abstract holder for a gateway status view. It exposes the container and status label and
 * declares setGateway, so callers can set the gateway without knowing the concrete binding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenberel.comfocontrol.ui.common.GatewayStatusLabel;

import gateway.Gateway;

public abstract class GatewayStatusBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final GatewayStatusLabel statusLabel;
    /**
     * Read by the concrete executeBindings and passed to statusLabel.
     */
    @Bindable
    public Gateway gateway;

    public GatewayStatusBinding(Object _bindingComponent, View _root, LinearLayout container,
        GatewayStatusLabel statusLabel) {
        super(_bindingComponent, _root, 0);
        this.container = container;
        this.statusLabel = statusLabel;
    }
    public abstract void setGateway(@Nullable Gateway gateway);
}
