/*
 * External button of the link dialog built by UtilClass.showBrowserDialog. A tap closes the dialog
 * and asks Android for an app that views the URL, starting it from the home activity.
 */
package ws.e2m.main.util;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ws.e2m.main.screens.MainHome_Activity;

/**
 * Click handler that closes the dialog and hands the URL to an external app through ACTION_VIEW,
 * only while the dialog is still showing.
 */
class BrowserDialogExternalClick implements View.OnClickListener {
    private final UtilClass utilClass;
    private final Dialog dialog;
    private final String url;
    private final MainHome_Activity activity;

    BrowserDialogExternalClick(UtilClass utilClass, Dialog dialog, String url, MainHome_Activity activity) {
        this.utilClass = utilClass;
        this.dialog = dialog;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dismiss makes isShowing false, so only the first of several quick taps gets into
        // this block and starts an activity.
        if (dialog.isShowing()) {
            dialog.dismiss();
            // startActivity throws ActivityNotFoundException if no app can handle the URI.
            Intent gotoBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(gotoBrowser);
        }
    }
}
