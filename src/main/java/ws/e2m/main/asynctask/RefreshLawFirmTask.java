/*
 * Performs an incremental refresh of the current event's law firms. It reads the stored
 * last-update time, requests only what changed since then, and writes the firms plus their
 * practice and state layout children. It then records the reply's lastModifiedDate for the next
 * run. The event comes from the shared UtilClass instance, so execute needs no arguments. The
 * dialog is optional.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseLawFirm;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches the event's law firms with their practice areas and states and stores them.
 */
public class RefreshLawFirmTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public RefreshLawFirmTask(Activity activity, String accessToken, DataBaseHandler dbHandler, ProcessTask processTask, boolean showLoader) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
        this.showLoader = showLoader;
    }

    @Override
    protected void onPreExecute() {
        // loader stays null when the flag is false, and onPostExecute hides it either way.
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // util.currentevents must be set before execute, since its eventID is read directly.
        String eventID = UtilClass.getInstance().currentevents.eventID;
        // LastModifiedDate comes from the stored time for "LAWFIRM" and this event, read with the
        // "0" argument that the revision call below also uses.
        String response = TaskCall.post(activity, "/E2MService.svc/LawFirms", accessToken, new String[]{"EventID", "LastModifiedDate"}, eventID, dbHandler.getLastUpdateTime("LAWFIRM", eventID, "0"));
        ParseLawFirm parser = new ParseLawFirm();
        // The event ID is passed in two argument positions, together with the literal "99".
        parser.doParse(response, "99", eventID, eventID, TaskCall.key(response));
        // Each list is stored only if the parser built it.
        if (parser.lawfirmList != null) {
            dbHandler.insertorupdateLawFirm(parser.lawfirmList);
        }
        // Practice and state lists both go to the same layout-child store.
        if (parser.layoutPracticeList != null) {
            dbHandler.insertorupdateLayoutChild(parser.layoutPracticeList);
        }
        if (parser.layoutStateList != null) {
            dbHandler.insertorupdateLayoutChild(parser.layoutStateList);
        }
        // The revision is recorded after the inserts, under the same "LAWFIRM", event ID and "0"
        // arguments that the request read from.
        TaskCall.revision(dbHandler, "LAWFIRM", parser.lastModifiedDate, eventID, "0");
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The dialog is hidden before completion is signalled.
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
