/*
 * Keeps the Context passed at construction and supplies it under CustomScope, so a single
 * component shares one value.
 */
package ws.e2m.main.transport.network;

import android.content.Context;

import dagger.Provides;

import ws.e2m.main.transport.server_specific.CustomScopeInterface;

@dagger.Module
public class RideApiModule {

    Context context;

    public RideApiModule(Context context) {
        this.context = context;
    }


    @Provides
    @CustomScopeInterface.CustomScope
    Context providescontext() {
        return this.context;
    }
}
