/*
 * Loads game data for the current event off the main thread, optionally behind a progress dialog.
 * doInBackground reads the event id and user from the shared UtilClass singleton and posts them.
 * It then writes each badge, game option, game message, badge message and answer option the parser
 * returns into the database, one call per item. onPostExecute hides the dialog and signals the
 * ProcessTask, which receives no result. util.currentevents must be set before execute, since its
 * eventID is read without a check.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Badge;
import ws.e2m.main.models.BadgeMessage;
import ws.e2m.main.models.GameAnswersOption;
import ws.e2m.main.models.GameMessage;
import ws.e2m.main.models.GameOption;
import ws.e2m.main.parser.ParseBadgeInfo;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches the event's game badges with their items, options and messages and stores them.
 */
public class BadgeInfoTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private final boolean showLoader;
    /**
     * Set only when showLoader is true; otherwise it stays null and is passed to hideLoader as it
     * is.
     */
    private ProgressDialog loader;

    public BadgeInfoTask(Activity activity, String accessToken, DataBaseHandler dbHandler, ProcessTask processTask, boolean showLoader) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
        this.showLoader = showLoader;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        UtilClass util = UtilClass.getInstance();
        // When no user is signed in, an empty user id is sent rather than failing.
        String response = TaskCall.post(activity, "/E2MService.svc/BadgeInfo", accessToken, new String[]{"EventID", "UserID"}, util.currentevents.eventID, util.user != null ? util.user.userID : "");
        ParseBadgeInfo parser = new ParseBadgeInfo();
        parser.doParse(response, util.currentevents.eventID);
        // Only badgeList is checked for null. The four loops below iterate their lists directly,
        // so they assume the parser leaves those lists non-null.
        if (parser.badgeList != null) {
            for (Badge badge : parser.badgeList) {
                dbHandler.insertorupdateBadge(badge);
            }
        }
        for (GameOption option : parser.gameOptions) {
            dbHandler.insertorupdateGameOption(option);
        }
        for (GameMessage message : parser.gameMessages) {
            dbHandler.insertorupdateGameMessages(message);
        }
        for (BadgeMessage message : parser.badgeMessages) {
            dbHandler.insertorupdateBadgeMessages(message);
        }
        for (GameAnswersOption option : parser.gameAnswerOptions) {
            dbHandler.insertorupdateGameAnswerOptions(option);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
