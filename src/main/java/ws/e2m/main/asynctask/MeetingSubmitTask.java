package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseAddMeeting;

/**
 * Requests a new meeting or a new time for one (execute(eventID, title, date, start, end, venueID,
 * description, requested by, requested to, isReschedule, reason, meetingID, time zone, location, topicID,
 * subTopicID, remarks, venue name)); stores the meetings the answer holds.
 */
public class MeetingSubmitTask extends AsyncTask<String, Void, ParseAddMeeting> {
    private final Activity activity;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public MeetingSubmitTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseAddMeeting doInBackground(String... params) {
        // Eighteen values pair with these names by position. One missing or misplaced value shifts
        // every later field.
        String response = TaskCall.post(activity, "/E2MService.svc/AddMeeting", null, new String[]{"EventID", "Title", "MeetingDate", "StartTime", "EndTime", "VenueID", "Description", "RequestedBy", "RequestedTo", "IsReschedule", "RescheduleReason", "MeetingID", "TimeZone", "LocationName", "TopicID", "SubTopicID", "Remarks", "VenueName"}, params);
        ParseAddMeeting parser = new ParseAddMeeting();
        // params[0] is the event id sent above.
        parser.doParse(response, params[0], TaskCall.key(response));
        if (parser.meetingList != null) {
            // Storage uses DataBaseHandler.getInstance(activity), since the task takes no handler.
            // Nothing is written when the answer holds no meetings.
            DataBaseHandler.getInstance(activity).insertorupdateMeeting(parser.meetingList);
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAddMeeting result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
