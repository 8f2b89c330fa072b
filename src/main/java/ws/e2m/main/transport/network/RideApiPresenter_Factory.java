/*
 * Creates RideApiPresenter instances from a Context provider and a Retrofit provider, through
 * either the Factory instance or static helpers. get() calls provideInstance, which reads each
 * provider once per call, so every call returns a new presenter.
 */
package ws.e2m.main.transport.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RideApiPresenter_Factory implements Factory<RideApiPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<Retrofit> retrofitProvider;

  public RideApiPresenter_Factory(Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider) {
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RideApiPresenter get() {
    return provideInstance(contextProvider, retrofitProvider);
  }

  public static RideApiPresenter provideInstance(Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider) {
    // The providers are read at this point, not when the factory is built, so any scoping in them
    // decides whether the Context and Retrofit are shared.
    return new RideApiPresenter(contextProvider.get(), retrofitProvider.get());
  }

  public static RideApiPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider) {
    return new RideApiPresenter_Factory(contextProvider, retrofitProvider);
  }

  public static RideApiPresenter newRideApiPresenter(Context context, Retrofit retrofit) {
    return new RideApiPresenter(context, retrofit);
  }
}
