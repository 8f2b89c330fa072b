/*
 * Binds RideHomeActivity's annotated view fields from the layout and wires its click handlers.
 * Back goes to onBackViewClicked, the pickup and drop icons go to onViewClicked(View), and the
 * ride options button goes to the no-argument onViewClicked. The constructor stores each found
 * view on the activity and keeps the four clickable views. unbind, allowed once, nulls every bound
 * field and clears those listeners.
 */
package ws.e2m.main.transport;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ws.e2m.main.R;

public class RideHomeActivity_ViewBinding implements Unbinder {
  private RideHomeActivity target;

  private View viewBack;

  private View viewIconPickup;

  private View viewIconDrop;

  private View viewRideOptions;

  @UiThread
  public RideHomeActivity_ViewBinding(RideHomeActivity target) {
    // Looks views up from the decor view, so it needs the content view set first, as onCreate does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order, so the first missing view throws and stops binding, leaving later fields
   * unset.
   */
  @UiThread
  public RideHomeActivity_ViewBinding(final RideHomeActivity target, View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    // A missing id makes findRequiredView throw, and this description names the field and handler
    // in the message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackViewClicked();
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", RelativeLayout.class);
    // The two icons share one handler, which tells them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.icon_pickup, "field 'iconPickup' and method 'onViewClicked'");
    target.iconPickup = Utils.castView(view, R.id.icon_pickup, "field 'iconPickup'", ImageView.class);
    viewIconPickup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_drop, "field 'iconDrop' and method 'onViewClicked'");
    target.iconDrop = Utils.castView(view, R.id.icon_drop, "field 'iconDrop'", ImageView.class);
    viewIconDrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linIcons = Utils.findRequiredViewAsType(source, R.id.linIcons, "field 'linIcons'", LinearLayout.class);
    target.inputPickup = Utils.findRequiredViewAsType(source, R.id.inputPickup, "field 'inputPickup'", TextView.class);
    target.relSearchPickup = Utils.findRequiredViewAsType(source, R.id.relSearchPickup, "field 'relSearchPickup'", RelativeLayout.class);
    target.dropPoint = Utils.findRequiredViewAsType(source, R.id.dropPoint, "field 'dropPoint'", TextView.class);
    target.relContainer = Utils.findRequiredViewAsType(source, R.id.relContainer, "field 'relContainer'", RelativeLayout.class);
    // The ride options click calls the no-argument overload, so it is not routed through the icon
    // switch.
    view = Utils.findRequiredView(source, R.id.rideOptions, "field 'rideOptions' and method 'onViewClicked'");
    target.rideOptions = Utils.castView(view, R.id.rideOptions, "field 'rideOptions'", Button.class);
    viewRideOptions = view;
    // Debouncing drops a click that arrives before the previous click's re-enable has run on the
    // main thread, which guards the handler against a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", RelativeLayout.class);
    target.imgMyLoc = Utils.findRequiredViewAsType(source, R.id.imgMyLoc, "field 'imgMyLoc'", ImageView.class);
    target.texterror = Utils.findRequiredViewAsType(source, R.id.texterror, "field 'texterror'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", ImageView.class);
    target.relupperdialog = Utils.findRequiredViewAsType(source, R.id.relupperdialog, "field 'relupperdialog'", RelativeLayout.class);
    // The progress overlay bound here is the view that onShowIntermediate and onHideIntermediate
    // toggle.
    target.relprogressbar = Utils.findRequiredViewAsType(source, R.id.relprogressbar, "field 'relprogressbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RideHomeActivity target = this.target;
    // Clearing target before nulling fields makes a repeated unbind throw instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.back = null;
    target.toolBar = null;
    target.iconPickup = null;
    target.iconDrop = null;
    target.linIcons = null;
    target.inputPickup = null;
    target.relSearchPickup = null;
    target.dropPoint = null;
    target.relContainer = null;
    target.rideOptions = null;
    target.bottom = null;
    target.imgMyLoc = null;
    target.texterror = null;
    target.cancel = null;
    target.relupperdialog = null;
    target.relprogressbar = null;

    // Detaches listeners through the saved views, since the activity fields that pointed to them
    // are already null.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewIconPickup.setOnClickListener(null);
    viewIconPickup = null;
    viewIconDrop.setOnClickListener(null);
    viewIconDrop = null;
    viewRideOptions.setOnClickListener(null);
    viewRideOptions = null;
  }
}
