/*
 * Applies one server data set of session questions and their categories to the local database for
 * a single event. doParseSessionQuestions first deletes the event's offline-flagged questions and
 * any IDs listed under Deleted. It then turns Data, which may be an array or a single object, into
 * SessionQuestion objects through getSessionQuestion and hands them to
 * insertorupdateSessionQuestions. Taxonomies are read the same way into SessionQACategory objects
 * through getSessionQACategory. Those categories reach the database only on a login call, where
 * the event's whole category table is replaced. Both lists are instance fields, so they hold
 * whatever the latest call parsed.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SessionQACategory;
import ws.e2m.main.models.SessionQuestion;
import ws.e2m.main.util.UtilClass;

public class GenericSessionQuestionsParser {
    private String deleted;
    private List<SessionQACategory> sessionQACategoryList;
    private List<SessionQuestion> sessionQuestionList;

    public void doParseSessionQuestions(DataBaseHandler dataBaseHandler, JSONObject dataSet, String eventId, boolean callFromLogin) {

        String dataType = dataSet.optString("DataType");
        if (!UtilClass.isNullOrBlank(dataType)) {
        }

        // Offline questions are dropped before the server copy is stored
        dataBaseHandler.ExecuteRequest("DELETE FROM SessionQuestion WHERE EventID=\"" + eventId + "\" AND IsOffile='1'");


        // Deleted holds a comma-separated ID string; optString yields an empty string when the key
        // is missing, so the delete is skipped then.
        String deletedIds = dataSet.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            StringBuilder quotedIds = new StringBuilder();
            // Each ID is trimmed, has its single quotes doubled and is wrapped in quotes, so "x,
            // y'z" becomes 'x','y''z' for the IN list; the comma goes before every ID except the
            // first.
            for (String id : deleted.split(",")) {
                if (quotedIds.length() > 0) {
                    quotedIds.append(',');
                }
                quotedIds.append('\'').append(id.trim().replace("'", "''")).append('\'');
            }
            dataBaseHandler.ExecuteRequest("DELETE FROM SessionQuestion WHERE EventID=\"" + eventId + "\" AND ID IN (" + quotedIds + ")");

        }

        // Data may be a JSON array or a single object; optJSONArray returns null for an object, so
        // the else branch retries the same key with optJSONObject. Array entries that are not
        // objects are skipped.
        JSONArray dataArray = dataSet.optJSONArray("Data");
        if (dataArray != null) {
            int dataArrayLength = dataArray.length();
            sessionQuestionList = new ArrayList<>(dataArrayLength);
            for (int i = 0; i < dataArrayLength; i++) {
                JSONObject jsonSubObject = dataArray.optJSONObject(i);
                if (jsonSubObject != null) {
                    SessionQuestion sessionQuestion = getSessionQuestion(jsonSubObject);
                    sessionQuestionList.add(sessionQuestion);
                }
            }
        } else {
            JSONObject dataSetSession = dataSet.optJSONObject("Data");
            if (dataSetSession != null) {
                sessionQuestionList = new ArrayList<>(1);
                SessionQuestion sessionQuestion = getSessionQuestion(dataSetSession);
                sessionQuestionList.add(sessionQuestion);
            }
        }

        // Nothing is written when Data was absent or held no objects.
        if (sessionQuestionList != null && !sessionQuestionList.isEmpty()) {
            dataBaseHandler.insertorupdateSessionQuestions(sessionQuestionList);
        }

//        -------------------------    taxonomies     ---------------------------------

        JSONArray dataArrayCategory = dataSet.optJSONArray("Taxonomies");
        if (dataArrayCategory != null) {
            int dataArrayLength = dataArrayCategory.length();
            sessionQACategoryList = new ArrayList<>(dataArrayLength);
            for (int i = 0; i < dataArrayLength; i++) {
                JSONObject jsonSubObject = dataArrayCategory.optJSONObject(i);
                if (jsonSubObject != null) {
                    SessionQACategory sessionQA = getSessionQACategory(jsonSubObject, eventId);
                    sessionQACategoryList.add(sessionQA);
                }
            }
        } else {
            JSONObject dataSetSession = dataSet.optJSONObject("Taxonomies");
            if (dataSetSession != null) {
                sessionQACategoryList = new ArrayList<>(1);
                SessionQACategory sessionQACategory = getSessionQACategory(dataSetSession, eventId);
                sessionQACategoryList.add(sessionQACategory);
            }
        }

        // Categories are replaced wholesale only when called from login: every category row for
        // the event is deleted first, even if the payload has no Taxonomies, and the parsed list
        // is inserted afterwards. Otherwise the parsed categories stay only in
        // sessionQACategoryList.
        if (callFromLogin) {
            dataBaseHandler.ExecuteRequest("DELETE FROM SessionQACategory WHERE EventID='" + eventId + "'");
            if (sessionQACategoryList != null && !sessionQACategoryList.isEmpty()) {
                dataBaseHandler.insertorupdateSessionQACategory(sessionQACategoryList);
            }
        }
    }

    /**
     * Builds one category from a taxonomy object; the event ID comes from the caller rather than
     * the JSON, and any key that is missing or blank leaves that field at its default.
     */
    private SessionQACategory getSessionQACategory(JSONObject dataSubSet, String eventId) {
        SessionQACategory category = new SessionQACategory();

        String isNullOrBlank = dataSubSet.optString("ID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            category.Id = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("Name");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            category.name = isNullOrBlank;
        }

        category.eventID = eventId;

        isNullOrBlank = dataSubSet.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            category.displayOrder = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("TaxonomyType");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            category.taxonomyType = isNullOrBlank;
        }

        isNullOrBlank = dataSubSet.optString("IsPrivate");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            category.isPrivate = isNullOrBlank;
        }
        category.toString();
        return category;
    }


    /**
     * Copies each present, non-blank key onto a new SessionQuestion; ParentID is stored as
     * sessionID, so the question's parent is its session. Unlike categories, the event ID here is
     * read from the JSON itself.
     */
    private SessionQuestion getSessionQuestion(JSONObject dataSubSet) {
        SessionQuestion sessionQuestion = new SessionQuestion();

        String isNullOrBlank = dataSubSet.optString("ID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.Id = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("Name");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.name = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("EventID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.eventID = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("ParentID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.sessionID = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.LastModifiedDate = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("Comments");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.Comments = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("IsViewed");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.isViewed = isNullOrBlank;
        }
        // The poster ID here and the ReactedBy value below are also passed to
        // UtilClass.setLinkedAttendeIds as part of parsing.
        isNullOrBlank = dataSubSet.optString("PostedByID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.PostedBy = isNullOrBlank;
            UtilClass.setLinkedAttendeIds(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("Reactions");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.Reactions = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("ReactedBy");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.reactedby = isNullOrBlank;
            UtilClass.setLinkedAttendeIds(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("Type");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.Type = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("CategoryID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sessionQuestion.categoryID = isNullOrBlank;
        }
        sessionQuestion.toString();
        return sessionQuestion;
    }
}
