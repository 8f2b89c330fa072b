package ws.e2m.main.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Runs onPreExecute on the UI thread as soon as it is created, then doinBackground on a worker
 * thread behind a progress dialog, which is dismissed when it ends.
 */
public abstract class ProgressThreadClass {

    public ProgressThreadClass(final Activity activity) {
        // Called from the constructor on the caller's thread, before any subclass field
        // initialisers have run.
        onPreExecute();
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        // Not cancelable: Back and outside taps cannot close it while work runs.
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
                            // The dismiss runs later on the UI thread; by then the dialog may no
                            // longer be showing.
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    public abstract void doinBackground();

    public abstract void onPreExecute();
}
