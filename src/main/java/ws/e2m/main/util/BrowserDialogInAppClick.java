/*
 * In-app button of the link dialog built by UtilClass.showBrowserDialog. A tap closes the dialog
 * and shows the URL in a new WebFragment. UtilClass's navigation helpers place the fragment
 * differently on tablets and phones.
 */
package ws.e2m.main.util;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.WebFragment;

/**
 * Click handler that closes the dialog and opens the URL in a WebFragment. It does nothing if the
 * dialog is already gone, which stops double clicks from opening twice.
 */
class BrowserDialogInAppClick implements View.OnClickListener {
    private final UtilClass utilClass;
    private final Dialog dialog;
    private final String url;
    private final MainHome_Activity activity;

    BrowserDialogInAppClick(UtilClass utilClass, Dialog dialog, String url, MainHome_Activity activity) {
        this.utilClass = utilClass;
        this.dialog = dialog;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
            WebFragment webFragment = new WebFragment();
            Bundle args = new Bundle();
            // The URL itself doubles as the page title.
            args.putString("TITLE", url);
            args.putString("URL", url);
            webFragment.setArguments(args);
            // Tablets add the fragment to the list pane, while phones use the normal fragment
            // transition.
            if (utilClass.isTablet) {
                // On tablets the page is added on top of the list pane without clearing the back
                // stack and without a details fragment, so the list it came from stays underneath.
                utilClass.startTabletListFragmentAdd(activity, webFragment,
                        "mWebFragment", false, null, null);
            } else {
                // Phones replace the main content area and record the step on the back stack, so
                // Back returns to the screen that opened the link.
                utilClass.startFragment(activity, webFragment, "mWebFragment", true);
            }
        }
    }
}
