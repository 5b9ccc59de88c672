/*
 * Abstract holder for a discovered-host row: two text views for address and title, plus the
 * bindable host info and the action that the concrete binding calls on click.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.discovery.DiscoveredGateway;
import app.ui.ConnectionState;

public abstract class HostInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView addressView;
    @NonNull
    public final TextView infoView;
    @Bindable
    public DiscoveredGateway hostInfo;
    @Bindable
    public ConnectionState action;

    public HostInfoBinding(Object _bindingComponent, View _root, TextView addressView, TextView infoView) {
        super(_bindingComponent, _root, 0);
        this.addressView = addressView;
        this.infoView = infoView;
    }
}
