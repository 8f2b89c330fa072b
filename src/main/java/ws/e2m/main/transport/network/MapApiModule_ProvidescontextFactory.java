/*
 * Adapts MapApiModule's provider method to the Factory interface so components can fetch the
 * Context lazily. get() and provideInstance both go through proxyProvidescontext, which calls the
 * module and rejects a null result.
 */
package ws.e2m.main.transport.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MapApiModule_ProvidescontextFactory implements Factory<Context> {
  private final MapApiModule module;

  public MapApiModule_ProvidescontextFactory(MapApiModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(MapApiModule module) {
    return proxyProvidescontext(module);
  }

  public static MapApiModule_ProvidescontextFactory create(MapApiModule module) {
    return new MapApiModule_ProvidescontextFactory(module);
  }

  public static Context proxyProvidescontext(MapApiModule instance) {
    // A module constructed with a null Context fails here with a NullPointerException.
    return Preconditions.checkNotNull(instance.providescontext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
