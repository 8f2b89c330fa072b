/*
 * Builds the object graph that injects a RideApiPresenter into ActivityRideList. The Builder
 * requires both a RideApiModule and a NetComponent before build() succeeds. The component keeps a
 * scoped Context provider and the NetComponent. Every inject call constructs a new
 * RideApiPresenter from that Context and NetComponent's Retrofit, then passes it to the activity's
 * members injector.
 */
package ws.e2m.main.transport.network;

import android.content.Context;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ws.e2m.main.transport.ActivityRideList;
import ws.e2m.main.transport.ActivityRideList_MembersInjector;
import ws.e2m.main.transport.server_specific.NetComponent;

@SuppressWarnings("unchecked")
public final class DaggerRideApiComponent implements RideApiComponent {
  private Provider<Context> providescontextProvider;

  private NetComponent netComponent;

  private DaggerRideApiComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ActivityRideList activityRideList) {
    injectActivityRideList(activityRideList);
  }

  /**
   * Presenters are not reused between inject calls. A null Retrofit from netComponent.retrofit()
   * throws a NullPointerException here instead of reaching the presenter.
   */
  private RideApiPresenter getRideApiPresenter() {
    return new RideApiPresenter(providescontextProvider.get(), Preconditions.checkNotNull(netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck makes the module's Context resolve once and be shared afterward for the
    // component's lifetime, in line with the CustomScope on RideApiModule.providescontext.
    this.providescontextProvider = DoubleCheck.provider(RideApiModule_ProvidescontextFactory.create(builder.rideApiModule));
    this.netComponent = builder.netComponent;
  }

  @CanIgnoreReturnValue
  private ActivityRideList injectActivityRideList(ActivityRideList instance) {
    ActivityRideList_MembersInjector.injectRideApiPresenter(instance, getRideApiPresenter());
    return instance;
  }

  public static final class Builder {
    private RideApiModule rideApiModule;

    private NetComponent netComponent;

    private Builder() {
    }

    public RideApiComponent build() {
      // Both fields are validated here, so forgetting either setter fails at build time rather
      // than later during injection.
      if (rideApiModule == null) {
        throw new IllegalStateException(RideApiModule.class.getCanonicalName() + " must be set");
      }
      if (netComponent == null) {
        throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRideApiComponent(this);
    }

    public Builder rideApiModule(RideApiModule rideApiModule) {
      this.rideApiModule = Preconditions.checkNotNull(rideApiModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }
  }
}
