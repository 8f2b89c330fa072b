/*
 * Requests the resources changed since the RESOURCE revision stored for the event and parses the
 * answer with its key. The resource and layout-child lists are written into dbHandler on the
 * background thread. The answer's LastModifiedDate is then stored as the new revision, so the next
 * run asks only for later changes. The parser reaches completeTask after the loader is dismissed.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseResource;

/**
 * Fetches the event's resources changed since the stored revision (execute(eventID, userID)) and
 * stores them.
 */
public class ResourceDataAPITask extends AsyncTask<String, Void, ParseResource> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final boolean showLoader;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public ResourceDataAPITask(Activity activity, DataBaseHandler dbHandler, boolean showLoader, CompleteTask completeTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.showLoader = showLoader;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected ParseResource doInBackground(String... params) {
        // A missing userID is sent as "". The revision is read under the same RESOURCE type, event
        // id and "0" that the revision call below writes back to.
        String response = TaskCall.post(activity, "/E2MService.svc/Resources", null, new String[]{"EventID", "UserID", "LastModifiedDate"},
                params[0], params.length > 1 ? params[1] : "", dbHandler.getLastUpdateTime("RESOURCE", params[0], "0"));
        ParseResource parser = new ParseResource();
        parser.doParse(response, "8", params[0], params[0], TaskCall.key(response));
        // Either list may be null when the answer lacked it, so each is stored only when present.
        if (parser.resourceList != null) {
            dbHandler.insertorupdateResource(parser.resourceList);
        }
        if (parser.layoutChildList != null) {
            dbHandler.insertorupdateLayoutChild(parser.layoutChildList);
        }
        TaskCall.revision(dbHandler, "RESOURCE", parser.lastModifiedDate, params[0], "0");
        return parser;
    }

    @Override
    protected void onPostExecute(ParseResource result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
