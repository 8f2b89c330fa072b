/*
 * Builds the object graph that injects a MapApiPresenter into RideHomeActivity. The Builder takes
 * a MapApiModule and a NetComponent, and both are required. build() then stores a scoped Context
 * provider and the NetComponent. Each inject call makes a new MapApiPresenter from the shared
 * Context and the Retrofit instance that NetComponent returns, then hands it to the activity's
 * members injector.
 */
package ws.e2m.main.transport.network;

import android.content.Context;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ws.e2m.main.transport.RideHomeActivity;
import ws.e2m.main.transport.RideHomeActivity_MembersInjector;
import ws.e2m.main.transport.server_specific.NetComponent;

@SuppressWarnings("unchecked")
public final class DaggerMapApiComponent implements MapApiComponent {
  private Provider<Context> providescontextProvider;

  private NetComponent netComponent;

  private DaggerMapApiComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(RideHomeActivity rideHomeActivity) {
    injectRideHomeActivity(rideHomeActivity);
  }

  /**
   * A new presenter is created on every call and is not cached. If netComponent.retrofit() returns
   * null, the call fails here with a NullPointerException instead of passing null into the
   * presenter.
   */
  private MapApiPresenter getMapApiPresenter() {
    return new MapApiPresenter(providescontextProvider.get(), Preconditions.checkNotNull(netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck wraps the module's factory, so the Context is fetched once and the same instance
    // is reused for the component's lifetime, which matches the CustomScope on the provider
    // method.
    this.providescontextProvider = DoubleCheck.provider(MapApiModule_ProvidescontextFactory.create(builder.mapApiModule));
    this.netComponent = builder.netComponent;
  }

  @CanIgnoreReturnValue
  private RideHomeActivity injectRideHomeActivity(RideHomeActivity instance) {
    RideHomeActivity_MembersInjector.injectMapApiPresenter(instance, getMapApiPresenter());
    return instance;
  }

  public static final class Builder {
    private MapApiModule mapApiModule;

    private NetComponent netComponent;

    private Builder() {
    }

    public MapApiComponent build() {
      // Both dependencies are checked here, so a missing setter call fails at build time rather
      // than at the first injection.
      if (mapApiModule == null) {
        throw new IllegalStateException(MapApiModule.class.getCanonicalName() + " must be set");
      }
      if (netComponent == null) {
        throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMapApiComponent(this);
    }

    public Builder mapApiModule(MapApiModule mapApiModule) {
      this.mapApiModule = Preconditions.checkNotNull(mapApiModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }
  }
}
