/*
 * Cancel button of the link dialog that UtilClass.showBrowserDialog builds. A tap only dismisses
 * the dialog, and the isShowing check makes any later tap do nothing.
 */
package ws.e2m.main.util;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only closes the dialog if it is still showing, so repeated clicks do nothing.
 */
class BrowserDialogCancelClick implements View.OnClickListener {
    private final UtilClass utilClass;
    private final Dialog dialog;

    BrowserDialogCancelClick(UtilClass utilClass, Dialog dialog) {
        this.utilClass = utilClass;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
