/*
 * Turns one disclaimer sync block into database changes. Ids listed under "Deleted" are removed
 * from DisclaimerInfo first. Then each object under "Data" is mapped to a Disclaimer, and the
 * batch goes to insertorupdateDisclaimer in one call. "Data" may be an array or a single object;
 * any other shape adds no rows. The delete always runs before the upsert.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Disclaimer;
import ws.e2m.main.util.UtilClass;


public class GenericDisclaimerParser {

    private String deleted;
    /**
     * Holds the rows of the latest call that had "Data", and is passed whole to the database.
     */
    private ArrayList<Disclaimer> disclaimerList;

    public void doParseDisclaimerInfo(DataBaseHandler mDataBase, JSONObject object) {
        UtilClass.isNullOrBlank(object.optString("DataType"));

        String deletedIds = object.optString("Deleted");
        // optString gives an empty string for a missing key, so an absent "Deleted" skips the
        // delete entirely.
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = deletedIds;
            if (!UtilClass.isNullOrBlank(deleted))
                mDataBase.ExecuteRequest("DELETE FROM DisclaimerInfo WHERE Id IN (" + toSqlInList(deleted) + ")");
        }

        JSONArray arr = object.optJSONArray("Data");
        if (arr != null) {
            int length = arr.length();
            disclaimerList = new ArrayList<Disclaimer>(length);
            // Array slots that are not JSON objects are skipped, so the list can be shorter than
            // the array.
            for (int i = 0; i < length; i++) {
                JSONObject obj = arr.optJSONObject(i);
                if (obj != null) {
                    Disclaimer disclaimer = getDisclaimerInfo(obj);
                    disclaimerList.add(disclaimer);
                }
            }
        } else {
            JSONObject obj = object.optJSONObject("Data");
            if (obj != null) {
                disclaimerList = new ArrayList<Disclaimer>(1);
                Disclaimer disclaimer = getDisclaimerInfo(obj);
                disclaimerList.add(disclaimer);
            }
        }

        if (this.disclaimerList != null && !this.disclaimerList.isEmpty()) {
            mDataBase.insertorupdateDisclaimer(this.disclaimerList);
        }
    }

    /**
     * Builds a quoted SQL IN list from comma-separated ids: each piece is trimmed, blank pieces
     * are dropped and single quotes are doubled. For example "12, 7,,a'b" gives '12','7','a''b'.
     */
    private static String toSqlInList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            String value = id.trim();
            if (value.length() == 0)
                continue;
            if (sb.length() > 0)
                sb.append(',');
            sb.append('\'').append(value.replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    /**
     * Copies only non-blank JSON strings, so a missing or blank key leaves that field at its
     * Disclaimer default. "Name" fills disclaimerText and "ID" fills instanceId.
     */
    private Disclaimer getDisclaimerInfo(JSONObject obj) {
        Disclaimer disclaimer = new Disclaimer();

        String strTmp = obj.optString("Name");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            disclaimer.disclaimerText = strTmp;
        }
        strTmp = obj.optString("ID");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            disclaimer.instanceId = strTmp;
        }
        strTmp = obj.optString("AcceptanceLabel");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            disclaimer.acceptenceLabel = strTmp;
        }

        strTmp = obj.optString("Frequency");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            disclaimer.frequency = strTmp;
        }

        strTmp = obj.optString("EventID");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            disclaimer.eventID = strTmp;
        }

        strTmp = obj.optString("IsUsedByEvent");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            disclaimer.isUsedByEvent = strTmp;
        }

        strTmp = obj.optString("DisclaimerLabel");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            disclaimer.disclaimerLabel = strTmp;
        }
        return disclaimer;
    }
}
