/*
 * Applies one server data set of session queue mappings to the local database for an event.
 * doParseSessionQueueMapping deletes the IDs listed under Deleted. It then builds
 * SessionQueueMapping objects from Data, which may be an array or a single object, and passes them
 * to insertorupdateQueuemapping in one batch. The handler, event ID, deleted string and parsed
 * list are kept on the instance after the call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SessionQueueMapping;
import ws.e2m.main.util.UtilClass;

public class GenericSessionQueueMappingParser {

    String lastModifiedDate, eventID;
    public String deleted;
    /**
     * Public so callers can read the last parsed batch; it is replaced only when Data holds an
     * array or an object.
     */
    public ArrayList<SessionQueueMapping> sessionQueueMappingMappingList;
    DataBaseHandler dbHandler;


    public void doParseSessionQueueMapping(DataBaseHandler dataBaseHandler, JSONObject dataSet, String eventId) {
        this.dbHandler = dataBaseHandler;
        this.eventID = eventId;
        String dataType = dataSet.optString("DataType");
        if (!UtilClass.isNullOrBlank(dataType)) {
        }
        String deletedIds = dataSet.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            // The deleted string becomes an IN list by doubling single quotes and turning each
            // comma, with any surrounding spaces, into quote-comma-quote, so "12 , 15" gives
            // ('12','15').
            dataBaseHandler.ExecuteRequest("DELETE FROM SessionQueueMapping WHERE EventID=\"" + eventId + "\" AND ID IN ('" + deleted.trim().replace("'", "''").replaceAll("\\s*,\\s*", "','") + "')");
        }

        // A Data array yields one mapping per object entry and a single object yields a
        // one-element list; any other Data value leaves the field as it was.
        JSONArray dataArray = dataSet.optJSONArray("Data");
        if (dataArray != null) {
            int dataArrayLength = dataArray.length();
            sessionQueueMappingMappingList = new ArrayList<>(dataArrayLength);
            for (int i = 0; i < dataArrayLength; i++) {
                JSONObject jsonSubObject = dataArray.optJSONObject(i);
                if (jsonSubObject != null) {
                    SessionQueueMapping mapping = getSessionQueueMapping(jsonSubObject);
                    sessionQueueMappingMappingList.add(mapping);
                }
            }
        } else {
            JSONObject dataSetSession = dataSet.optJSONObject("Data");
            if (dataSetSession != null) {
                sessionQueueMappingMappingList = new ArrayList<>(1);
                SessionQueueMapping mapping = getSessionQueueMapping(dataSetSession);
                sessionQueueMappingMappingList.add(mapping);
            }
        }

        if (sessionQueueMappingMappingList != null && !sessionQueueMappingMappingList.isEmpty()) {

            dataBaseHandler.insertorupdateQueuemapping(sessionQueueMappingMappingList);
        }
    }


    /**
     * Fills only the keys that are present and non-blank; the ChildID value is also passed to
     * UtilClass.setLinkedAttendeIds. The local named sessionQuestion holds a SessionQueueMapping.
     */
    private SessionQueueMapping getSessionQueueMapping(JSONObject dataSubSet) {
        SessionQueueMapping sessionQuestion = new SessionQueueMapping();

        String isNullOrBlank = dataSubSet.optString("ID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.Id = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("Name");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.Name = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("EventID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.eventID = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("ParentID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.ParentID = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("ChildID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.ChildID = isNullOrBlank;
            UtilClass.setLinkedAttendeIds(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("Position");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.Position = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("Type");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.Type = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.LastModifiedDate = isNullOrBlank;
        }
        return sessionQuestion;
    }
}
