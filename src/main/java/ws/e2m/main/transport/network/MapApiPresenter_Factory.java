/*
 * Creates MapApiPresenter instances from a Context provider and a Retrofit provider, offering both
 * an instance Factory and static helpers. get() defers to provideInstance, which pulls one value
 * from each provider per call, so each call yields a new presenter.
 */
package ws.e2m.main.transport.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MapApiPresenter_Factory implements Factory<MapApiPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<Retrofit> retrofitProvider;

  public MapApiPresenter_Factory(Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider) {
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MapApiPresenter get() {
    return provideInstance(contextProvider, retrofitProvider);
  }

  public static MapApiPresenter provideInstance(Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider) {
    // The providers are queried at this point, not when the factory is built, so scoped providers
    // decide whether values are shared.
    return new MapApiPresenter(contextProvider.get(), retrofitProvider.get());
  }

  public static MapApiPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider) {
    return new MapApiPresenter_Factory(contextProvider, retrofitProvider);
  }

  public static MapApiPresenter newMapApiPresenter(Context context, Retrofit retrofit) {
    return new MapApiPresenter(context, retrofit);
  }
}
