/*
 * Binds an UberServiceAdapter to the view with id parent inside source so each click calls
 * target.onViewClicked(), and undoes that in unbind(). Utils.findRequiredView throws if that view
 * is missing, and the DebouncingOnClickListener drops rapid repeat clicks.
 */
package ws.e2m.main.transport.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ws.e2m.main.R;

public class UberServiceAdapter_ViewBinding implements Unbinder {
  private UberServiceAdapter target;

  private View view7f0906a4;

  @UiThread
  public UberServiceAdapter_ViewBinding(final UberServiceAdapter target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.parent, "method 'onViewClicked'");
    view7f0906a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the listener makes a second unbind() throw here instead of reaching a
    // view field that is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0906a4.setOnClickListener(null);
    view7f0906a4 = null;
  }
}
