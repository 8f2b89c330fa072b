/*
 * Dagger member injector that sets RideHomeActivity's mapApiPresenter field from a provider; the
 * static injectMapApiPresenter sets the field directly with a given presenter.
 */
package ws.e2m.main.transport;

import dagger.MembersInjector;

import javax.inject.Provider;

import ws.e2m.main.transport.network.MapApiPresenter;

public final class RideHomeActivity_MembersInjector implements MembersInjector<RideHomeActivity> {
  private final Provider<MapApiPresenter> mapApiPresenterProvider;

  public RideHomeActivity_MembersInjector(Provider<MapApiPresenter> mapApiPresenterProvider) {
    this.mapApiPresenterProvider = mapApiPresenterProvider;
  }

  public static MembersInjector<RideHomeActivity> create(
      Provider<MapApiPresenter> mapApiPresenterProvider) {
    return new RideHomeActivity_MembersInjector(mapApiPresenterProvider);
  }

  @Override
  public void injectMembers(RideHomeActivity instance) {
    // Asks the provider for a presenter on every injection, so whether activities share one
    // depends on how the provider is scoped.
    injectMapApiPresenter(instance, mapApiPresenterProvider.get());
  }

  public static void injectMapApiPresenter(
      RideHomeActivity instance, MapApiPresenter mapApiPresenter) {
    instance.mapApiPresenter = mapApiPresenter;
  }
}
