/*
 * Applies one media-info sync payload to the local MediaInfo table. doParseMediaInfo deletes rows
 * whose ID appears in Deleted, then reads Data as either an array or a single object, converts
 * each entry with getEventMediaInfo and upserts the result in one call. It records no
 * last-modified time and does not scope the delete to an event.
 */
package ws.e2m.main.parser;

import static ws.e2m.main.util.UtilClass.isNullOrBlank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EventMediaInfo;

public class GenericMediaInfoParser {

    /**
     * Assigned only when Data is present, so a later call on the same instance without Data
     * upserts the previous list again.
     */
    private ArrayList<EventMediaInfo> mediaInfoList;
    private String deleted;

    public GenericMediaInfoParser() {

    }

    public void doParseMediaInfo(DataBaseHandler dataBaseHandler, JSONObject jsonObject) {

        String dataType = jsonObject.optString("DataType");

        if (!isNullOrBlank(dataType)) {

        }


        String deletedString = jsonObject.optString("Deleted");
        if (!isNullOrBlank(deletedString)) {
            deleted = deletedString;
            if (!isNullOrBlank(deleted)) {
                // Builds the IN list inline: trim, double single quotes, then turn each comma and
                // its surrounding spaces into ',' so " 5, 7 " becomes IN ('5','7'). No trailing
                // comma is removed first, so "5,7," adds an empty '' value.
                dataBaseHandler.ExecuteRequest("DELETE FROM MediaInfo WHERE ID IN ('" + deleted.trim().replace("'", "''").replaceAll("\\s*,\\s*", "','") + "')");
            }

        }

        JSONArray jsonArray = jsonObject.optJSONArray("Data");
        if (jsonArray != null) {
            int size = jsonArray.length();
            mediaInfoList = new ArrayList<>(size);

            for (int index = 0; index < size; index++) {
                JSONObject matchingObject = jsonArray.optJSONObject(index);
                if (matchingObject != null) {
                    EventMediaInfo matchingAttende = getEventMediaInfo(matchingObject);
                    mediaInfoList.add(matchingAttende);
                }
            }
        } else {
            JSONObject matchingObject = jsonObject.optJSONObject("Data");
            if (matchingObject != null) {
                mediaInfoList = new ArrayList<>(1);

                EventMediaInfo matchingAttende = getEventMediaInfo(matchingObject);
                mediaInfoList.add(matchingAttende);

            }
        }

        if (mediaInfoList != null && !mediaInfoList.isEmpty()) {
            dataBaseHandler.insertorupdateMediaInfo(mediaInfoList);
        }

    }




    /**
     * Copies each non-blank JSON field onto a new EventMediaInfo, storing Name as URI, then
     * derives folderName from the two dimensions.
     */
    private EventMediaInfo getEventMediaInfo(JSONObject matchingObject) {
        EventMediaInfo mediaInfo = new EventMediaInfo();
        String name = matchingObject.optString("Name");
        if (!isNullOrBlank(name)) {
            mediaInfo.URI = name;
        }

        String ID = matchingObject.optString("ID");
        if (!isNullOrBlank(ID)) {
            mediaInfo.ID = ID;
        }

        String lengthX = matchingObject.optString("LengthX");
        if (!isNullOrBlank(lengthX)) {
            mediaInfo.LengthX = lengthX;
        }

        String lengthY = matchingObject.optString("LengthY");
        if (!isNullOrBlank(lengthY)) {
            mediaInfo.LengthY = lengthY;
        }

        String switchs = matchingObject.optString("Switch");
        if (!isNullOrBlank(switchs)) {
            mediaInfo.Switch = switchs;
        }

        String timeSpan = matchingObject.optString("TimeSpan");
        if (!isNullOrBlank(timeSpan)) {
            mediaInfo.TimeSpan = timeSpan;
        }

        String type = matchingObject.optString("Type");
        if (!isNullOrBlank(type)) {
            mediaInfo.Type = type;
        }

        String eventID = matchingObject.optString("EventID");
        if (!isNullOrBlank(eventID)) {
            mediaInfo.EventID = eventID;
        }

        // Folder name is built from the dimensions, e.g. "320_480"
        String lengthXs = mediaInfo.LengthX.replace("px","");
        String lengthYs = mediaInfo.LengthY.replace("px","");
        // Strips "px" and trims each side, so LengthX "320px" and LengthY " 480px" give the folder
        // name; replace runs on the model fields even when the JSON left them unset, so they must
        // be non-null here.
        mediaInfo.folderName= lengthXs.trim()+"_"+lengthYs.trim();



        return mediaInfo;
    }

}
