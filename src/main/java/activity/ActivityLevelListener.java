package activity;

import app.cloud.CloudSetupFragment;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.installer.callbacks.GenericCallback;
import app.protocol2.Callback;

import com.zenberel.comfocontrol.model.Cloud;

import java.util.List;

/**
 * Result handler of two cloud screens, told apart by the owner: the remote support switch
 * (RemoteSupportRequestFragment, the result of Gateway.setSupport) and the building step of the
 * cloud connection (CloudSetupFragment, the buildings list).
 */
public final class ActivityLevelListener implements Callback, Cloud.ResponseCallback {
    public final Object owner;

    public ActivityLevelListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean success) {
        apply(success);
    }

    /**
     * A failed support change shows the remote support error; success is shown by the support
     * state the fragment follows.
     */
    public final void apply(boolean success) {
        if (!success) {
            DialogManager.instance.showErrorAlert(new Message2("RemoteSupport.error"), new GenericCallback(25));
        }
    }

    /**
     * The buildings of the signed-in customer, or false and null when they could not be loaded.
     */
    public final void onResult(Boolean success, List<Cloud.CloudBuilding> buildings) {
        ((CloudSetupFragment) owner).showBuildings(success, buildings);
    }
}
