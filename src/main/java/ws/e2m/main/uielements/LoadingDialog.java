/*
 * A loading dialog that cannot be cancelled and shows a message text, while a small text view
 * cycles through the characters of the app name, one every 500 ms. Each timer tick posts to the UI
 * thread, advances the character, and schedules the next tick until dismiss clears isFlagOn.
 */
package ws.e2m.main.uielements;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import ws.e2m.main.R;

public class LoadingDialog extends Dialog  {

    private Activity mMainActivity = null;
    private String appName = "";
    private TextView ivLoadingIcon = null;
    private int pointer = 0;
    private Timer timer = null;
    /**
     * With cancelable false, the back button cannot close the dialog.
     */
    private Boolean cancelable = false;
    private boolean isFlagOn = true;

    public LoadingDialog(Activity activity, int loadingtxt) {
        super(activity);
        this.mMainActivity = activity;
        this.appName = mMainActivity.getString(R.string.app_name);
        init(loadingtxt);
    }

    private void init(int loadingtxt){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading);
        getWindow().setBackgroundDrawableResource(R.drawable.loadingroundedcorners);
        setCancelable(cancelable);
        ivLoadingIcon = (TextView) findViewById(R.id.ivLoadingIcon);
        ivLoadingIcon.setText(this.appName.charAt(pointer)+"");
        timer = new Timer();
        // A one-shot task; the cycle continues only because each run schedules the next one.
        timer.schedule(new RemindTask(), 500);

        TextView tvTxt1 = (TextView) findViewById(R.id.tvLoadingTxt1);
        tvTxt1.setText(mMainActivity.getString(loadingtxt));

        TextView tvTxt2 = (TextView) findViewById(R.id.tvLoadingTxt2);
    }

    class RemindTask extends TimerTask {

        public void run() {

            // The Thread object is only used as a Runnable here; runOnUiThread runs it on the UI
            // thread and never starts a new thread.
            mMainActivity.runOnUiThread(new Thread(){
                public void run() {

                    pointer++;
                    ivLoadingIcon.setText(appName.charAt(pointer)+"");
                    // Wraps the index. With a four-letter name, the index reaches 3 and shows the
                    // last letter, then is set to -1, so the next tick increments to 0 and shows
                    // the first letter again.
                    if(pointer == appName.length()-1){
                        pointer = -1;
                    }

                    // When the flag is off, no further tick is scheduled and the cycle stops.
                    if(isFlagOn) {
                        timer.schedule(new RemindTask(), 500);
                    }

                }
            });

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is cleared after the window is dismissed. A tick already queued still updates
        // the text once but schedules no successor.
        isFlagOn = false;
    }
}
