/*
 * Applies one match-keyword sync payload for an event to the MatchCategoryCollection table. IDs
 * under "Deleted" are removed for that event first. Then each Data object, either an array or a
 * single object, is mapped by getMatchKeyword, stamped with the caller's event ID and upserted in
 * one batch through insertorupdateMatchCategoryCollection. The delete values are escaped by
 * quoteSql and quoteSqlList.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.util.UtilClass;

public class GenericMatchKeywordsParser {

    /**
     * Holds the keywords from the latest call that carried Data.
     */
    private ArrayList<MatchCategoryCollection> matchkeywordList;
    private String deleted;

    public void doParseMatchKeyword(DataBaseHandler dbHandler, JSONObject jsonObject, String eventID) {

        String dataType = jsonObject.optString("DataType");
        if (!UtilClass.isNullOrBlank(dataType)) {

        }

        String deletedIds = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {

            // The value stays in the field after the call.
            deleted = UtilClass.removeCommaAtEnd(deletedIds);

            if (!UtilClass.isNullOrBlank(deleted)) {
                // For eventID "2" and deleted "6,7,": once the trailing comma is handled this
                // becomes DELETE FROM MatchCategoryCollection WHERE EventID='2' AND ID IN
                // ('6','7').
                String deleteQuery = "DELETE FROM MatchCategoryCollection"
                        + " WHERE EventID=" + quoteSql(eventID) + " AND ID IN (" + quoteSqlList(deleted) + ")";

                dbHandler.ExecuteRequest(deleteQuery);

            }
        }


        // Null when Data is missing or not an array, which leads to the single-object branch.
        JSONArray jArray = jsonObject.optJSONArray("Data");
        if (jArray != null) {
            int len = jArray.length();
            matchkeywordList = new ArrayList<MatchCategoryCollection>(len);
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject1 = jArray.optJSONObject(i);

                // Lets parse the object
                if (jsonObject1 != null) {
                    MatchCategoryCollection matchCategoryCollection = getMatchKeyword(jsonObject1);
                    // The caller's eventID is the only event ID the record gets, since the mapper
                    // reads no EventID key.
                    matchCategoryCollection.eventID = eventID;
                    matchkeywordList.add(matchCategoryCollection);
                }
            }
        } else {
            jsonObject = jsonObject.optJSONObject("Data");
            if (jsonObject != null) {
                matchkeywordList = new ArrayList<MatchCategoryCollection>(1);

                MatchCategoryCollection matchCategoryCollection = getMatchKeyword(jsonObject);
                matchCategoryCollection.eventID = eventID;
                matchkeywordList.add(matchCategoryCollection);
            }
        }
        // Skips the database call when nothing was parsed, for example when Data held only
        // non-object entries.
        if (matchkeywordList != null && !matchkeywordList.isEmpty()) {
            dbHandler.insertorupdateMatchCategoryCollection(matchkeywordList);
        }
    }

    /**
     * Escapes the value as an SQL string literal by doubling single quotes and wrapping it in
     * quotes.
     */
    private static String quoteSql(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Builds the quoted IN list from comma-separated text, ignoring blank pieces: " 6 ,7" gives
     * '6','7'.
     */
    private static String quoteSqlList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String item : values.split(",")) {
            String trimmed = item.trim();
            if (trimmed.isEmpty())
                continue;
            if (sb.length() > 0)
                sb.append(',');
            sb.append(quoteSql(trimmed));
        }
        return sb.toString();
    }

    /**
     * Server keys map onto keyword fields: Name becomes Keyword, Description becomes
     * KeywordDescription, LastModifiedDate becomes PublishedDate and ParentID becomes CategoryID.
     * Blank keys leave the defaults.
     */
    private MatchCategoryCollection getMatchKeyword(JSONObject jsonObject) {

        MatchCategoryCollection matchCategoryCollection = new MatchCategoryCollection();

        String id = jsonObject.optString("ID");
        if (!UtilClass.isNullOrBlank(id))
            matchCategoryCollection.ID = id;

        String keyword = jsonObject.optString("Name");
        if (!UtilClass.isNullOrBlank(keyword))
            matchCategoryCollection.Keyword = keyword;

        String keyworddescription = jsonObject.optString("Description");
        if (!UtilClass.isNullOrBlank(keyworddescription))
            matchCategoryCollection.KeywordDescription = keyworddescription;

        String publishedDate = jsonObject.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(publishedDate))
            matchCategoryCollection.PublishedDate = publishedDate;

        String categoryId = jsonObject.optString("ParentID");
        if (!UtilClass.isNullOrBlank(categoryId))
            matchCategoryCollection.CategoryID = categoryId;

        return matchCategoryCollection;
    }
}
