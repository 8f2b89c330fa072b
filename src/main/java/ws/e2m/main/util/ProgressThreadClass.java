package ws.e2m.main.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Runs doinBackground on a worker thread behind a progress dialog; when it ends, the dialog is
 * dismissed and onPreExecute runs on the UI thread, so it sees what the background work left.
 */
public abstract class ProgressThreadClass {

    public ProgressThreadClass(final Activity activity) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    doinBackground();
                } finally {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing())
                                dialog.dismiss();
                            onPreExecute();
                        }
                    });
                }
            }
        }).start();
    }

    public abstract void doinBackground();

    public abstract void onPreExecute();
}
