package ws.e2m.main.transport;

import ws.e2m.main.transport.network.RideApiPresenter;

/**
 * Sets the injected rideApiPresenter field on an ActivityRideList (used by DaggerRideApiComponent).
 */
public final class ActivityRideList_MembersInjector {

  /**
   * Assigns the field directly, so rideApiPresenter must stay visible to this package.
   */
  public static void injectRideApiPresenter(ActivityRideList instance, RideApiPresenter rideApiPresenter) {
    instance.rideApiPresenter = rideApiPresenter;
  }
}
