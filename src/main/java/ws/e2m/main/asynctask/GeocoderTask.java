/*
 * Turns a free-text address into one place with the platform Geocoder, off the UI thread, and
 * passes it, or null, to the callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

/**
 * Looks up the place of an address (execute(address)); calls back with it, or null.
 */
public class GeocoderTask extends AsyncTask<String, Void, Address> {
    private final Activity activity;
    private final CompleteTask completeTask;

    public GeocoderTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected Address doInBackground(String... params) {
        try {
            // At most one match is asked for, and only the first address is used.
            List<Address> found = new Geocoder(activity).getFromLocationName(params[0], 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Address result) {
        // The callback must accept a null address.
        completeTask.completeTask(result);
    }
}
