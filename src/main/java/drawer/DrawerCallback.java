package drawer;

import com.zenberel.comfocontrol.MainActivity;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.fragment.DrawerFragment;

import app.action.Action2;
import app.gateway.ui.GatewayAdapter;
import gateway.Gateway;

/**
 * The drawer's gateway list and its "disconnect support" confirmation: a tapped gateway is selected
 * (and connected) and the drawer closes; confirming the disconnect ends the remote-support session.
 */
public final class DrawerCallback implements GatewayAdapter.GatewayClickListener, Action2 {
    public final DrawerFragment fragment;

    public DrawerCallback(DrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGatewayClick(Gateway gateway) {
        AppModel.instance.selectGateway(gateway, true);
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).closeDrawer();
        }
    }

    @Override
    public final void perform() {
        AppModel.instance.clearActiveGateway();
    }
}
