/*
 * Wraps RideApiModule's provider method as a Factory so components can obtain the Context on
 * demand. get() and provideInstance both route through proxyProvidescontext, which calls the
 * module and refuses a null result.
 */
package ws.e2m.main.transport.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RideApiModule_ProvidescontextFactory implements Factory<Context> {
  private final RideApiModule module;

  public RideApiModule_ProvidescontextFactory(RideApiModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(RideApiModule module) {
    return proxyProvidescontext(module);
  }

  public static RideApiModule_ProvidescontextFactory create(RideApiModule module) {
    return new RideApiModule_ProvidescontextFactory(module);
  }

  public static Context proxyProvidescontext(RideApiModule instance) {
    // A RideApiModule created with a null Context throws a NullPointerException here.
    return Preconditions.checkNotNull(instance.providescontext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
