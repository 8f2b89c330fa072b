/*
 * Loads the country list off the main thread. doInBackground builds a body with a fresh
 * 16-character random key and the user id, posts it, and passes the answer and the database
 * handler to the parser. onPostExecute hands the parser to the callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.ParseCountryList;

/**
 * Fetches the countries with their calling codes (execute(userID)); the parser stores them.
 */
public class CountryListTask extends AsyncTask<String, Void, ParseCountryList> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;

    public CountryListTask(Activity activity, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseCountryList doInBackground(String... params) {
        String key = EncryptionDecryption.RandomString(16);
        String response = ServerCall.post(activity, "/E2MService.svc/CountryList",
                ServerCall.body(key, "UserID", params.length > 0 ? params[0] : ""));
        ParseCountryList parser = new ParseCountryList();
        // null is passed where other tasks pass the response key read from the answer.
        parser.doParse(response, null, dbHandler);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseCountryList result) {
        completeTask.completeTask(result);
    }
}
