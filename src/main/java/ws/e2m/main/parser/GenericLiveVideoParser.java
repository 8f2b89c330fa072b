/*
 * Applies one live-video sync payload for an event to the local database. IDs listed under
 * "Deleted" are removed first, scoped to the given event. Then each object under "Data" (either an
 * array or a single object) is turned into a LiveVideo by getVideoDetails, stamped with the
 * caller's event ID and passed to the database handler's insertorupdateLiveVideo. Because the
 * delete runs before the writes, an ID that appears in both is removed and then written again.
 * quoteSql and quoteSqlList escape every value as an SQL string literal before it goes into the
 * delete statement.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LiveVideo;
import ws.e2m.main.util.UtilClass;

public class GenericLiveVideoParser {

    /**
     * Holds the records built by the latest call; a call that carries Data replaces it with a new
     * list rather than appending to it.
     */
    private ArrayList<LiveVideo> liveVideoModelList;
    private String  lastModifiedDate;
    private  String deleted;

    public void doParseLiveVideo(DataBaseHandler dbHandler, JSONObject jsonObject, String eventID){

        String dataType = jsonObject.optString("DataType");
        if(!UtilClass.isNullOrBlank(dataType)){

        }
        lastModifiedDate =  jsonObject.optString("LastModifiedDate");

        // optString gives an empty string when "Deleted" is absent, so the blank check skips the
        // whole delete step for payloads with nothing to remove.
        String deletedIds = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            if (!UtilClass.isNullOrBlank(deleted)) {
                // For eventID 7 and deleted "3,4" this builds DELETE FROM LiveVideo WHERE
                // EventID='7' AND ID IN ('3','4'), so rows with the same IDs under other events
                // are untouched.
                String deleteQuery = "DELETE FROM LiveVideo"
                        + " WHERE EventID=" + quoteSql(eventID) + " AND ID IN (" + quoteSqlList(deleted) + ")";
                dbHandler.ExecuteRequest(deleteQuery);
            }
        }

        // optJSONArray returns null when Data is missing or is not an array, which sends control
        // to the single-object branch below.
        JSONArray jArray = jsonObject.optJSONArray("Data");
        if (jArray != null){
            int len = jArray.length();
            // Sized to the array length, but entries that are not JSON objects are skipped, so the
            // list can end up shorter.
            liveVideoModelList = new ArrayList<>(len);
            for (int i=0;i<len;i++){
                JSONObject jsonObject1 = jArray.optJSONObject(i);

                if (jsonObject1 != null){
                    LiveVideo liveVideo = getVideoDetails(jsonObject1);
                    // The caller's eventID overrides any EventID read from the item's own JSON.
                    liveVideo.eventID = eventID;
                    liveVideoModelList.add(liveVideo);
                    dbHandler.insertorupdateLiveVideo(liveVideoModelList);
                }
            }
        }
        else {
            // Handles a payload whose Data is a single object; if Data is neither an array nor an
            // object, nothing is written.
            jsonObject = jsonObject.optJSONObject("Data");
            if (jsonObject != null){
                liveVideoModelList = new ArrayList<>(1);

                LiveVideo liveVideo = getVideoDetails(jsonObject);
                liveVideo.eventID = eventID;
                liveVideoModelList.add(liveVideo);
                dbHandler.insertorupdateLiveVideo(liveVideoModelList);
            }
        }

    }

    /**
     * Wraps the value in single quotes and doubles any embedded quote, so O'Brien becomes
     * 'O''Brien'; a null value becomes 'null' through String.valueOf.
     */
    private static String quoteSql(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Splits on commas, trims each piece, drops empty pieces and quotes the rest: " 12, 34 ,,5"
     * gives '12','34','5'; input with no non-empty pieces yields an empty string.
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
     * Copies each known key only when it is non-blank, so absent keys leave the model's defaults
     * in place and no key is required.
     */
    private LiveVideo getVideoDetails(JSONObject obj) {

        LiveVideo liveVideo = new LiveVideo();
        String id = obj.optString("ID");
        if (!UtilClass.isNullOrBlank(id))
            liveVideo.id = id;
        String name = obj.optString("Name");
        if (!UtilClass.isNullOrBlank(name))
            liveVideo.name = name;
        String eventID = obj.optString("EventID");
        if (!UtilClass.isNullOrBlank(eventID))
            liveVideo.eventID = eventID;
        String parentID = obj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(parentID))
            liveVideo.parentID = parentID;
        String lastModified = obj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModified))
            liveVideo.lastModifiedDate = lastModified;
        String date = obj.optString("Date");
        if (!UtilClass.isNullOrBlank(date))
            liveVideo.date = date;
        String embadedCode = obj.optString("EmbadedCode");
        if (!UtilClass.isNullOrBlank(embadedCode))
            liveVideo.embadedCode = embadedCode;
        String title = obj.optString("Title");
        if (!UtilClass.isNullOrBlank(title))
            liveVideo.title = title;
        String type = obj.optString("Type");
        if (!UtilClass.isNullOrBlank(type))
            liveVideo.type = type;
        String url = obj.optString("URL");
        if (!UtilClass.isNullOrBlank(url))
            liveVideo.url = url;
        String webLink = obj.optString("WebLink");
        if (!UtilClass.isNullOrBlank(webLink))
            liveVideo.webLink = webLink;

        return liveVideo;
    }


}
