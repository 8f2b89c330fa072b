/*
 * Keeps the Context given at construction and supplies it under CustomScope, so one component
 * shares a single value.
 */
package ws.e2m.main.transport.network;

import android.content.Context;

import dagger.Provides;

import ws.e2m.main.transport.server_specific.CustomScopeInterface;

@dagger.Module
public class MapApiModule {

    Context context;

    public MapApiModule(Context context) {
        this.context = context;
    }


    @Provides
    @CustomScopeInterface.CustomScope
    Context providescontext() {
        return this.context;
    }
}
