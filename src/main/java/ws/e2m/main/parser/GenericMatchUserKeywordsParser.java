/*
 * Applies one matchmaking sync payload for an event to the local database. doParseMatchUserKeyword
 * records the payload's LastModifiedDate, removes rows for the ids in Deleted, then upserts the
 * attendees in Data and rebuilds their keyword mapping rows. Data may be an array or a single
 * object, and getMatchingAttende turns each object into a MatchingAttendees. toSqlInList quotes
 * the id lists used by the DELETE statements.
 */
package ws.e2m.main.parser;

import static ws.e2m.main.util.UtilClass.isNullOrBlank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.util.UtilClass;

public class GenericMatchUserKeywordsParser {

    String attendeeId = "";
    /**
     * Reassigned only when Data holds an object or array, so a later call on the same instance
     * without Data upserts the previous list again.
     */
    public ArrayList<MatchingAttendees> matchingattendeList;
    public ArrayList<MatchingAttendees> matchingKeywordAttendeeMapping;
    public String lastModifiedDate;
    private String deleted;

    public GenericMatchUserKeywordsParser() {

    }

    public void doParseMatchUserKeyword(DataBaseHandler dataBaseHandler, JSONObject jsonObject, String eventID, String userId) {

        String dataType = jsonObject.optString("DataType");
        if (!isNullOrBlank(dataType)) {

        }

        lastModifiedDate = jsonObject.optString("LastModifiedDate");

        if (!isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dataBaseHandler.insertLastUpdateTime("MATCHMAKINGATTENDEES", lastModifiedDate, eventID, null);

        }

        String deletedString = jsonObject.optString("Deleted");
        if (!isNullOrBlank(deletedString)) {
            deleted = deletedString;
            deleted = UtilClass.removeCommaAtEnd(deleted);

            if (!isNullOrBlank(deleted)) {
                // Both tables are cleared for the same ids; the mapping table matches them against
                // its UserId column, the same column the refresh below fills from attendee ids.
                dataBaseHandler.ExecuteRequest("DELETE FROM MatchingAttendees WHERE EventID=\"" + eventID + "\" AND AttendeeID IN (" + toSqlInList(deleted) + ")");
                dataBaseHandler.ExecuteRequest("DELETE FROM MatchingKeyWordAttendeesMapping WHERE EventID=\"" + eventID + "\" AND UserId IN (" + toSqlInList(deleted) + ")");


            }

        }

        JSONArray jsonArray = jsonObject.optJSONArray("Data");
        if (jsonArray != null) {
            int size = jsonArray.length();
             matchingattendeList = new ArrayList<>(size);

            for (int index = 0; index < size; index++) {
                JSONObject matchingObject = jsonArray.optJSONObject(index);
                if (matchingObject != null) {

                    MatchingAttendees matchingAttende = getMatchingAttende(matchingObject);
                    // eventID and userId come from the caller, not the JSON; the matched person's
                    // id sits in attendeeID, read from the JSON UserID.
                    matchingAttende.eventID = eventID;
                    matchingAttende.userId = userId;
                    matchingattendeList.add(matchingAttende);
                }
            }
        } else {
            JSONObject matchingObject = jsonObject.optJSONObject("Data");
            if (matchingObject != null) {
                matchingattendeList = new ArrayList<>(1);


                MatchingAttendees matchingAttende = getMatchingAttende(matchingObject);
                matchingAttende.eventID = eventID;
                matchingAttende.userId = userId;
                matchingattendeList.add(matchingAttende);



            }
        }

        if (matchingattendeList != null && !matchingattendeList.isEmpty()) {
            dataBaseHandler.insertorupdateMatchingAttendee(matchingattendeList);
            matchingKeywordAttendeeMapping = new ArrayList<>();
            // Reset because the field outlives a call; it collects this batch's ids for the
            // mapping DELETE, e.g. A1 then A2 gives "A1,A2".
            attendeeId = "";
            for (MatchingAttendees attende : matchingattendeList) {
                if(!isNullOrBlank(attendeeId)){
                    attendeeId = attendeeId + "," + attende.attendeeID;
                }else{
                    attendeeId = attende.attendeeID;
                }

                // One mapping row per comma-separated keyword
                if(attende != null && !isNullOrBlank(attende.keywords)) {
                    // Pieces are not trimmed, so "java, sql" yields "java" and " sql"; userId is
                    // not copied onto mapping rows.
                    String[] values = attende.keywords.split(",");
                    for (int i = 0; i < values.length; i++) {
                        MatchingAttendees matchingAttende = new MatchingAttendees();
                        matchingAttende.keywords = values[i];
                        matchingAttende.attendeeID = attende.attendeeID;
                        matchingAttende.percentage = attende.percentage;
                        matchingAttende.eventID = attende.eventID;
                        matchingKeywordAttendeeMapping.add(matchingAttende);
                    }
                }

            }

            if(matchingKeywordAttendeeMapping != null && !matchingKeywordAttendeeMapping.isEmpty()) {
                // Old mapping rows for every attendee in the batch go before the insert, so
                // keywords dropped upstream do not survive; this runs only if some attendee had
                // keywords, so a batch with none keeps old rows.
                dataBaseHandler.ExecuteRequest("DELETE FROM MatchingKeyWordAttendeesMapping WHERE EventID=\"" + eventID +
                        "\" AND UserId IN (" + toSqlInList(attendeeId) + ")");
                dataBaseHandler.insertorupdateMatchingKeywordAttendeeMapping(matchingKeywordAttendeeMapping);
            }
        }

    }

    /**
     * Splits on commas, trims each piece, doubles single quotes and wraps it in quotes: "a, b'c"
     * becomes 'a','b''c'. String.split drops trailing empty pieces, but "a,,b" gives an inner ''.
     */
    private static String toSqlInList(String csv) {
        StringBuilder sb = new StringBuilder();
        for (String value : csv.split(",")) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("'").append(value.trim().replace("'", "''")).append("'");
        }
        return sb.toString();
    }

    /**
     * Blank or missing JSON values leave the field unassigned; optString returns an empty string
     * for an absent key.
     */
    private MatchingAttendees getMatchingAttende(JSONObject matchingObject) {
        MatchingAttendees matchingattede = new MatchingAttendees();
        String keyword = matchingObject.optString("Keywords");
        if (!isNullOrBlank(keyword)) {
            matchingattede.keywords = keyword;
        }
        String matchingUserId = matchingObject.optString("UserID");
        if (!isNullOrBlank(matchingUserId)) {
            matchingattede.attendeeID = matchingUserId;
        }
        String percentageMatch = matchingObject.optString("PercentageMatch");
        if (!isNullOrBlank(percentageMatch)) {
            matchingattede.percentage = percentageMatch;
        }

        return matchingattede;
    }

}
