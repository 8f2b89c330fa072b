/*
 * Posts a trivia answer and stores the badge and game scores that come back, then returns the
 * parser to the caller. Event and user IDs are read from the shared UtilClass instance rather than
 * from the caller, so an event and a user must be set there first. No progress dialog is shown.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BadgeScore;
import ws.e2m.main.models.GameScore;
import ws.e2m.main.parser.ParseBadgeScore;
import ws.e2m.main.util.UtilClass;

/**
 * Posts the user's answer to a trivia game (execute(locationID, answerID)); stores the scores the
 * answer holds.
 */
public class PostTriviaGameTask extends AsyncTask<String, Void, ParseBadgeScore> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;

    public PostTriviaGameTask(Activity activity, String accessToken, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseBadgeScore doInBackground(String... params) {
        // util.currentevents and util.user are dereferenced directly, so both must be set before
        // execute is called.
        UtilClass util = UtilClass.getInstance();
        // Only the instance ID and the answer ID come from the caller. For example, execute("12")
        // sends InstanceID "12" and an empty AnswerID.
        String response = TaskCall.post(activity, "/E2MService.svc/PostTriviaGame", accessToken, new String[]{"EventID", "UserID", "InstanceID", "AnswerID"},
                util.currentevents.eventID, util.user.userID, params[0], params.length > 1 ? params[1] : "");
        ParseBadgeScore parser = new ParseBadgeScore();
        // Scores are parsed under the current event's ID, the same one sent in the request.
        parser.doParse(response, util.currentevents.eventID);
        // Badge scores are written one by one, and only when the parser built a list.
        if (parser.badgeScoreList != null) {
            for (BadgeScore badgeScore : parser.badgeScoreList) {
                dbHandler.insertorupdateBadgeScore(badgeScore);
            }
        }
        // Game scores are written the same way, one call per entry.
        for (GameScore gameScore : parser.gameScores) {
            dbHandler.insertorupdateGameScore(gameScore);
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseBadgeScore result) {
        // The callback receives the parser, so it can read the scores without querying the
        // database.
        completeTask.completeTask(result);
    }
}
