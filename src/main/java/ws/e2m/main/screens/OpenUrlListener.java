/*
 * Click handler that dismisses its dialog and opens the stored URL through an ACTION_VIEW intent
 * started from the activity; nothing happens once the dialog is no longer showing.
 */
package ws.e2m.main.screens;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class OpenUrlListener implements OnClickListener {

	final DisclaimerActivity activity;
	final Dialog dialog;

	final String url;

	OpenUrlListener(DisclaimerActivity activity, Dialog dialog, String url) {
		this.activity = activity;
		this.dialog = dialog;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(i);
		}
	}

}
