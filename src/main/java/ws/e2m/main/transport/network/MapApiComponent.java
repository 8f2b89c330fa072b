/*
 * Declares the scoped component that injects RideHomeActivity, taking its Context from
 * MapApiModule and its Retrofit from the NetComponent dependency.
 */
package ws.e2m.main.transport.network;

import dagger.Component;

import ws.e2m.main.transport.RideHomeActivity;
import ws.e2m.main.transport.server_specific.CustomScopeInterface;
import ws.e2m.main.transport.server_specific.NetComponent;

@CustomScopeInterface.CustomScope
@Component(modules = {MapApiModule.class}, dependencies = NetComponent.class)
public interface MapApiComponent {
    void inject(RideHomeActivity target);
}
