/*
 * Lets one ComponentFactory class stand in for five Firebase component factories. create passes
 * the container to the static method chosen by index 0 to 3. Any other index, negative or larger,
 * goes to DefaultUserAgentPublisher. The index is fixed at construction, so each instance always
 * builds the same component.
 */
package app.firebase;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class ComponentRegistrarFactory implements ComponentFactory {
    public final int index;

    public ComponentRegistrarFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (index) {
            case 0:
                return TransportRegistrar.a(componentContainer);
            case 1:
                return DefaultHeartBeatController.b(componentContainer);
            case 2:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            case 3:
                return FirebaseMessagingRegistrar.a(componentContainer);
            default:
                return DefaultUserAgentPublisher.a(componentContainer);
        }
    }
}
