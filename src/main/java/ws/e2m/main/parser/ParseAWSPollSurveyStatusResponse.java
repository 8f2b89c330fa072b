/*
 * Reads a poll and survey status response and writes each poll's submission state to the local
 * database through DataBaseHandler.updatePollInfo. The root supplies the event, user and client
 * IDs. Each entry in "Polls" becomes an AppPoll with survey ID, session ID and completion flags,
 * tagged with the root event ID. Any exception, including one from the database call, is
 * swallowed.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppPoll;
import ws.e2m.main.util.UtilClass;

public class ParseAWSPollSurveyStatusResponse {

    public String MessageCode = "0";
    public String MessageText = "";
    public ArrayList<AppPoll> pollList;
    String eventId = "";
    String userId = "";
    String clientId = "";

    public void doParse(String response, DataBaseHandler dataBase) {
        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject jResponse = new JSONObject(response);
                eventId = jResponse.optString("EventID");
                userId = jResponse.optString("UserID");
                clientId = jResponse.optString("ClientID");
                JSONArray jPollArray = jResponse.optJSONArray("Polls");
                if (jPollArray != null) {
                    int length = jPollArray.length();
                    // pollList is created only when a "Polls" array exists; otherwise it keeps its
                    // previous value, which may be null.
                    pollList = new ArrayList<AppPoll>();
                    for (int pollCont = 0; pollCont < length; pollCont++) {
                        JSONObject jPollObject = jPollArray.optJSONObject(pollCont);
                        // The AppPoll is created before the null check, so a non-object element
                        // still adds an empty AppPoll and the list length always equals the array
                        // length.
                        AppPoll aAppPoll = new AppPoll();
                        if (jPollObject != null) {
                            String value = jPollObject.optString("SurveyID");
                            if (!UtilClass.isNullOrBlank(value))
                                aAppPoll.instanceId = value;

                            value = jPollObject.optString("SessionID");
                            if (!UtilClass.isNullOrBlank(value))
                                aAppPoll.sessionId = value;

                            value = jPollObject.optString("IsSubmitted");
                            if (!UtilClass.isNullOrBlank(value)) {
                                // Only "1" marks a poll completed and submitted. Any other
                                // non-blank value, such as "0" or "yes", sets both flags to
                                // "false", and a blank value leaves both at their defaults.
                                if(value.equalsIgnoreCase("1")){
                                    aAppPoll.IsCompleted = "true";
                                    aAppPoll.EntitySubmitted = "true";
                                }else{
                                    aAppPoll.IsCompleted = "false";
                                    aAppPoll.EntitySubmitted = "false";
                                }
                            }

                            aAppPoll.eventID = eventId;
                        }
                        pollList.add(aAppPoll);
                    }
                    // An empty "Polls" array skips the database call entirely.
                    if (pollList != null && !pollList.isEmpty()) {
                        dataBase.updatePollInfo(pollList);
                    }
                }

            } catch (Exception e) {

            }

        }


    }

}
