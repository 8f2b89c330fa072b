/*
 * Submits a prebuilt JSON answer set for a poll or survey and hands the parsed server reply to the
 * caller. The request object is fixed at construction, so execute takes no arguments. A progress
 * dialog covers the call, and the callback runs after it is hidden.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONObject;

import ws.e2m.main.parser.ParsePollSurvetSubmitResponse;

/**
 * Submits the user's answers to a poll or survey (the given JSON).
 */
public class PollSurveySubmitTask extends AsyncTask<Void, Void, ParsePollSurvetSubmitResponse> {
    private final Activity activity;
    private final JSONObject request;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public PollSurveySubmitTask(Activity activity, JSONObject request, CompleteTask completeTask) {
        this.activity = activity;
        this.request = request;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParsePollSurvetSubmitResponse doInBackground(Void... params) {
        // The whole JSON object is turned into one string and sent as the single
        // PollSurveyResponse value, with no access token.
        String response = TaskCall.post(activity, "/E2MService.svc/PollSurveySubmit", null, new String[]{"PollSurveyResponse"}, request.toString());
        ParsePollSurvetSubmitResponse parser = new ParsePollSurvetSubmitResponse();
        // The parser reads only the response text; unlike most tasks here it is given no key.
        parser.doParse(response);
        return parser;
    }

    @Override
    protected void onPostExecute(ParsePollSurvetSubmitResponse result) {
        ServerCall.hideLoader(loader);
        // The callback gets the parser object itself, so it can read whatever fields the parser
        // filled.
        completeTask.completeTask(result);
    }
}
