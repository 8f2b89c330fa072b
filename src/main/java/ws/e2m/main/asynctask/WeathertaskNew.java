/*
 * Posts a location and units to the Weather endpoint and returns the GoogleWeatherParser to the
 * callback. There is no loader and no null check on the reply.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.parser.GoogleWeatherParser;

/**
 * Fetches the current weather at a place (execute("lat,long", units "m"/"f")).
 */
public class WeathertaskNew extends AsyncTask<String, Void, GoogleWeatherParser> {
    private final Activity activity;
    private final CompleteTask completeTask;

    public WeathertaskNew(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected GoogleWeatherParser doInBackground(String... params) {
        // params must follow the order Location then Units, for example "lat,long" and "m".
        String response = TaskCall.post(activity, "/E2MService.svc/Weather", null, new String[]{"Location", "Units"}, params);
        GoogleWeatherParser parser = new GoogleWeatherParser();
        parser.doParseWeather(response);
        // The parser is returned even when the reply was empty. The callback must judge its
        // contents.
        return parser;
    }

    @Override
    protected void onPostExecute(GoogleWeatherParser result) {
        completeTask.completeTask(result);
    }
}
