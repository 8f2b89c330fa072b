/*
 * Binds the views of the Lyft ride confirmation screen to fields of LyftRideConfirmationActivity.
 * It routes clicks on back, cancel and confirm to the activity's single onViewClicked(View)
 * handler. The constructor looks up each view in the given root and stores it on the activity. It
 * also keeps the three clickable views so unbind can later detach their listeners. unbind may be
 * called once, after binding, and nulls every field it set and drops those listeners.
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

public class LyftRideConfirmationActivity_ViewBinding implements Unbinder {
  private LyftRideConfirmationActivity target;

  private View viewBack;

  private View viewBtnCancel;

  private View viewBtnCon;

  @UiThread
  public LyftRideConfirmationActivity_ViewBinding(LyftRideConfirmationActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LyftRideConfirmationActivity_ViewBinding(final LyftRideConfirmationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and this description names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    // Kept so unbind can remove the click listener, because the matching field on the activity is
    // nulled separately.
    viewBack = view;
    // All three clickable views share onViewClicked, which must tell them apart by the view passed
    // in; the debouncing listener drops a click that arrives before the previous click's re-enable
    // has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.inputPickup = Utils.findRequiredViewAsType(source, R.id.inputPickup, "field 'inputPickup'", TextView.class);
    target.dropPoint = Utils.findRequiredViewAsType(source, R.id.dropPoint, "field 'dropPoint'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtETA = Utils.findRequiredViewAsType(source, R.id.txtETA, "field 'txtETA'", TextView.class);
    target.imgRide = Utils.findRequiredViewAsType(source, R.id.imgRide, "field 'imgRide'", ImageView.class);
    target.lblDist = Utils.findRequiredViewAsType(source, R.id.lblDist, "field 'lblDist'", TextView.class);
    target.dist = Utils.findRequiredViewAsType(source, R.id.dist, "field 'dist'", TextView.class);
    target.lblSurge = Utils.findRequiredViewAsType(source, R.id.lblSurge, "field 'lblSurge'", TextView.class);
    target.txtSurge = Utils.findRequiredViewAsType(source, R.id.txtSurge, "field 'txtSurge'", TextView.class);
    target.lblFare = Utils.findRequiredViewAsType(source, R.id.lblFare, "field 'lblFare'", TextView.class);
    target.txtFare = Utils.findRequiredViewAsType(source, R.id.txtFare, "field 'txtFare'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCon, "field 'btnCon' and method 'onViewClicked'");
    target.btnCon = Utils.castView(view, R.id.btnCon, "field 'btnCon'", Button.class);
    viewBtnCon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LyftRideConfirmationActivity target = this.target;
    // Reading and clearing target first makes a second unbind fail fast instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.header = null;
    target.inputPickup = null;
    target.dropPoint = null;
    target.txtName = null;
    target.txtETA = null;
    target.imgRide = null;
    target.lblDist = null;
    target.dist = null;
    target.lblSurge = null;
    target.txtSurge = null;
    target.lblFare = null;
    target.txtFare = null;
    target.address = null;
    target.btnCancel = null;
    target.btnCon = null;

    // Listeners are detached through the saved views, since the activity's own fields were already
    // nulled above.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnCon.setOnClickListener(null);
    viewBtnCon = null;
  }
}
