/*
 * Declares the scoped component that injects ActivityRideList, with its Context coming from
 * RideApiModule and its Retrofit from the NetComponent dependency.
 */
package ws.e2m.main.transport.network;

import dagger.Component;

import ws.e2m.main.transport.ActivityRideList;
import ws.e2m.main.transport.server_specific.CustomScopeInterface;
import ws.e2m.main.transport.server_specific.NetComponent;

@CustomScopeInterface.CustomScope
@Component(modules = {RideApiModule.class}, dependencies = NetComponent.class)
public interface RideApiComponent {
    void inject(ActivityRideList target);
}
