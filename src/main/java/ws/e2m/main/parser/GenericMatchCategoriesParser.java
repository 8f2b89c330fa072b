/*
 * Applies one match-category sync payload for an event to the MatchCategoryCollectionTxnmy table.
 * Deleted IDs are removed by the Key column, because getMatchCatTxny stores each item's JSON "ID"
 * in the model's Key field and its "Name" in Value. The objects under Data, either an array or a
 * single object, are mapped, stamped with the caller's event ID and upserted in one batch after
 * parsing.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MatchCategoryCollectiontaxnomy;
import ws.e2m.main.util.UtilClass;

public class GenericMatchCategoriesParser {

    /**
     * Records from the latest call that carried Data.
     */
    private ArrayList<MatchCategoryCollectiontaxnomy> matchcatTxnmyList;
    private String deleted;

    public void doParseMatchCategories(DataBaseHandler dbHandler, JSONObject jsonObject, String eventID) {

        String dataType = jsonObject.optString("DataType");
        if (!UtilClass.isNullOrBlank(dataType)) {

        }

        String deletedIds = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);

            if (!UtilClass.isNullOrBlank(deleted)) {
                // Matches on Key rather than ID: for eventID "3" and deleted "10,11" this builds
                // DELETE FROM MatchCategoryCollectionTxnmy WHERE EventID='3' AND Key IN
                // ('10','11').
                String deleteQuery = "DELETE FROM MatchCategoryCollectionTxnmy"
                        + " WHERE EventID=" + quoteSql(eventID) + " AND Key IN (" + quoteSqlList(deleted) + ")";
                dbHandler.ExecuteRequest(deleteQuery);
            }
        }


        // A null array means Data is absent or is a single object, which the else branch handles.
        JSONArray jArray = jsonObject.optJSONArray("Data");
        if (jArray != null) {
            int len = jArray.length();
            matchcatTxnmyList = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject1 = jArray.optJSONObject(i);

                // Lets parse the object
                if (jsonObject1 != null) {
                    MatchCategoryCollectiontaxnomy matchCatTxny = getMatchCatTxny(jsonObject1);
                    // Stamped with the caller's event ID because the mapper reads no EventID key.
                    matchCatTxny.eventID = eventID;
                    matchcatTxnmyList.add(matchCatTxny);
                }
            }

        } else {
            jsonObject = jsonObject.optJSONObject("Data");
            if (jsonObject != null) {
                matchcatTxnmyList = new ArrayList<>(1);

                MatchCategoryCollectiontaxnomy matchCatTxny = getMatchCatTxny(jsonObject);
                matchCatTxny.eventID = eventID;
                matchcatTxnmyList.add(matchCatTxny);
            }
        }
        // One upsert for the whole batch, skipped when no object was parsed.
        if (matchcatTxnmyList != null && !matchcatTxnmyList.isEmpty()) {
            dbHandler.insertorupdateMatchCategoryCollectionTxnmy(matchcatTxnmyList);
        }
    }

    /**
     * Quotes the value and doubles inner single quotes: it's becomes 'it''s'.
     */
    private static String quoteSql(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Quotes each trimmed, non-empty piece of a comma list: "a, ,b" gives 'a','b'.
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
     * JSON "ID" becomes Key and "Name" becomes Value; blank or missing keys leave the field at its
     * default.
     */
    private MatchCategoryCollectiontaxnomy getMatchCatTxny(JSONObject jsonObject) {

        MatchCategoryCollectiontaxnomy matchCatTxny = new MatchCategoryCollectiontaxnomy();

        String isPrivate = jsonObject.optString("IsPrivate");
        if (!UtilClass.isNullOrBlank(isPrivate))
            matchCatTxny.IsPrivate = isPrivate;

        String key = jsonObject.optString("ID");
        if (!UtilClass.isNullOrBlank(key))
            matchCatTxny.Key = key;

        String value = jsonObject.optString("Name");
        if (!UtilClass.isNullOrBlank(value))
            matchCatTxny.Value = value;

        String type = jsonObject.optString("Type");
        if (!UtilClass.isNullOrBlank(type))
            matchCatTxny.Type = type;

        return matchCatTxny;
    }
}
