/*
 * Submits a prebuilt JSON set of ratings and hands the parsed server reply to the caller. The
 * request object is fixed at construction, so execute takes no arguments. A progress dialog covers
 * the call.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONObject;

import ws.e2m.main.parser.ParseRateSubmitResponse;

/**
 * Submits the user's ratings (the given JSON).
 */
public class RateSubmitTask extends AsyncTask<Void, Void, ParseRateSubmitResponse> {
    private final Activity activity;
    private final JSONObject request;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public RateSubmitTask(Activity activity, JSONObject request, CompleteTask completeTask) {
        this.activity = activity;
        this.request = request;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseRateSubmitResponse doInBackground(Void... params) {
        // The JSON object is turned into one string and sent as the single RateResponse value,
        // with no access token.
        String response = TaskCall.post(activity, "/E2MService.svc/RateSubmit", null, new String[]{"RateResponse"}, request.toString());
        ParseRateSubmitResponse parser = new ParseRateSubmitResponse();
        // The parser reads the response without a key, unlike the tasks that pass TaskCall.key.
        parser.doParse(response);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseRateSubmitResponse result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
