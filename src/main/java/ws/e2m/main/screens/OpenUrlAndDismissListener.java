/*
 * Click handler that, while its dialog is showing, dismisses it and then opens the stored URL with
 * an ACTION_VIEW intent started from the given view's context; a click on a dialog that is already
 * closed does nothing.
 */
package ws.e2m.main.screens;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class OpenUrlAndDismissListener implements OnClickListener {

	final DisclaimerActivity activity;
	final Dialog dialog;
	final View view;
	final String url;

	OpenUrlAndDismissListener(DisclaimerActivity activity, Dialog dialog,
			View view, String url) {
		super();
		this.activity = activity;
		this.dialog = dialog;
		this.view = view;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
			view.getContext().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}

	}
}
