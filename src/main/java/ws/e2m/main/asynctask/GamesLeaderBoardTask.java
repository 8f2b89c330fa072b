/*
 * Fetches the game leader board, groups, achievements, badges and recognitions for the current
 * event and writes them all to the database on a background thread. The ProcessTask is signalled
 * afterwards. A full fetch sends the stored revision, while an own-only fetch sends "0" and tells
 * the parser so.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseGameLeaderAchievement;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches the game leader board and achievements and stores them; execute("true", userID) fetches
 * the given user's part only and keeps the stored revision.
 */
public class GamesLeaderBoardTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final String accessToken;
    private final boolean showLoader;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private ProgressDialog loader;

    public GamesLeaderBoardTask(Activity activity, String accessToken, boolean showLoader, DataBaseHandler dbHandler, ProcessTask processTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.showLoader = showLoader;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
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
        // Only the exact lowercase string "true" as the first argument selects the own-only mode;
        // "True" or no arguments mean a full fetch.
        boolean ownOnly = params.length > 0 && "true".equals(params[0]);
        // The event comes from the shared UtilClass instance, so currentevents must be set before
        // execution.
        String eventID = util.currentevents.eventID;
        // The user id is taken from the second argument, else from the logged-in user, else an
        // empty string.
        String userID = params.length > 1 ? params[1] : util.user != null ? util.user.userID : "";
        // An own-only fetch sends revision "0". A full fetch sends the revision stored under
        // LEADERBOARD_REVISON_NUMBER for this event and user.
        String response = TaskCall.post(activity, "/E2MService.svc/GamesLeaderBoard", accessToken, new String[]{"EventID", "UserID", "RevisionNo"}, eventID, userID, ownOnly ? "0" : dbHandler.getLastUpdateTime("LEADERBOARD_REVISON_NUMBER", eventID, userID));
        ParseGameLeaderAchievement parsed = new ParseGameLeaderAchievement();
        parsed.doParse(response, eventID, dbHandler, userID, ownOnly);
        // Both inserts run with whatever lists the parser produced, without null checks.
        dbHandler.insertorupdateGameLeader(parsed.gameleaderList);
        dbHandler.insertorupdateGameAchievements(parsed.gameGroupleaderList, parsed.gameAchievementUserList, parsed.gameAchievementBadgeList,
                parsed.gameAchievmentBadgeItemIdList, parsed.recognitionList);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
