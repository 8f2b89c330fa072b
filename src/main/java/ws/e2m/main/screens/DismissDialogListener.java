/*
 * Click handler that dismisses its dialog, checking isShowing first so that a dialog which is
 * already closed is left alone.
 */
package ws.e2m.main.screens;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogListener implements OnClickListener {

	final DisclaimerActivity activity;
	final Dialog dialog;

	DismissDialogListener(DisclaimerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isShowing())
			dialog.dismiss();
	}

}
