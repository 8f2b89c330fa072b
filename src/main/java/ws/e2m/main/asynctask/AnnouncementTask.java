/*
 * Fetches the event's news since a revision from the News service on a background thread, with an
 * optional progress dialog. It tags each announcement with the current user before storing it,
 * then records the server's last-modified value as the "NEWS" revision for the event. Finally it
 * tells the ProcessTask the work is done; the callback receives no data.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Announcement;
import ws.e2m.main.parser.ParseAnnouncement;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches the event's news changed since the given revision (execute(entityType, eventID, parentID,
 * revision)) and stores them.
 */
public class AnnouncementTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public AnnouncementTask(Activity activity, DataBaseHandler dbHandler, ProcessTask processTask, boolean showLoader) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
        this.showLoader = showLoader;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is created only when showLoader is set; otherwise loader stays null.
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // Sent without an access token. The values map to EntityType, EventID, ParentID and
        // LastModifiedDate in that order.
        String response = TaskCall.post(activity, "/E2MService.svc/News", null, new String[]{"EntityType", "EventID", "ParentID", "LastModifiedDate"}, params);
        ParseAnnouncement parser = new ParseAnnouncement();
        // The parser takes the values in a different order from execute: entity type, parent id,
        // then event id.
        parser.doParse(response, params[0], params[2], params[1], TaskCall.key(response));
        // A null list skips storage but not the revision update below.
        if (parser.announcementList != null) {
            // kept per user, as the event data's announcements are
            for (Announcement announcement : parser.announcementList) {
                // Each row is tagged with the user held by UtilClass at run time, so that user
                // must be set before the task runs.
                announcement.userId = UtilClass.getInstance().user.userID;
            }
            dbHandler.insertorupdateAnnouncment(parser.announcementList);
        }
        // Stores the parser's lastModifiedDate under "NEWS" for params[1], the event id. This is
        // done even when no announcements came back.
        TaskCall.revision(dbHandler, "NEWS", parser.lastModifiedDate, params[1], "0");
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The loader is hidden before the callback, so a screen opened from completeTask does not
        // appear under the dialog.
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
