/*
 * Applies beacon notification texts from a sync payload to an event's Beacon table. IDs listed in
 * "Deleted" remove Beacon rows. Each notification is then mapped to a BeaconNoti and passed to
 * updateBeaconFromNoti in blocks. The single-object form is read from "InstanceSet" rather than
 * "Data". All parsing and writes sit in a try whose catch ignores any exception, so blocks written
 * before a failure stay written.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BeaconNoti;
import ws.e2m.main.util.UtilClass;

public class GenericSensorsNotificationsParser {
    public String lastModifiedDate, deleted;
    public ArrayList<BeaconNoti> beaconList;

    public void doParse(final DataBaseHandler dbHandler, JSONObject jsnObj, String eventID) {
        String type = jsnObj.optString("DataType");
        if (!UtilClass.isNullOrBlank(type)) {

        }

        String deletedIds = jsnObj.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            // Checked again because stripping the trailing comma can leave a blank list.
            if (!UtilClass.isNullOrBlank(deleted))
                dbHandler.ExecuteRequest("DELETE FROM Beacon WHERE "
                        + "EventID=" + sqlLiteral(eventID) + " AND ID IN (" + sqlInList(deleted)
                        + ")");
        }

        try {
            JSONArray jsonArr = jsnObj.optJSONArray("Data");
            if (jsonArr != null) {
                int length = jsonArr.length();
                beaconList = new ArrayList<BeaconNoti>(length);
                for (int i = 0; i < length; i++) {
                    final JSONObject rawObj = jsonArr.optJSONObject(i);
                    if (rawObj != null) {

                        BeaconNoti b = getSensor(rawObj);
                        b.eventID = eventID;
                        beaconList.add(b);
                        // Write to the database in blocks, flushing the rest at the last item
                        if(beaconList.size()> UtilClass.DATA_BLOCK_SIZE) {
                            // A block is flushed once it holds one more than DATA_BLOCK_SIZE
                            // items. Example with a block size of 2 and five entries: three are
                            // written at i=2, and the last two at i=4.
                            dbHandler.updateBeaconFromNoti(beaconList);
                            beaconList.clear();
                        }
                        else if(i==length-1) {
                            dbHandler.updateBeaconFromNoti(beaconList);
                            beaconList.clear();
                        }
                    }
                }
                // Writes the items left over when the last array entry was not an object, since
                // the i==length-1 flush then never ran.
                if (!beaconList.isEmpty()) {
                    dbHandler.updateBeaconFromNoti(beaconList);
                    beaconList.clear();
                }
            }
            else {
                // Single-notification payloads use the InstanceSet key, not Data.
                JSONObject rawObj = jsnObj.optJSONObject("InstanceSet");
                if(rawObj!=null) {
                    beaconList = new ArrayList<BeaconNoti>(1);
                    BeaconNoti b = getSensor(rawObj);
                    b.eventID = eventID;
                    beaconList.add(b);
                    dbHandler.updateBeaconFromNoti(beaconList);
                    beaconList.clear();
                }
            }
        }
        catch (Exception e) {

        }

    }

    /**
     * Wraps a value in single quotes and doubles any quote inside, for splicing into the delete
     * statement.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Builds the IN list: whole-number IDs stay bare, other tokens are quoted and empty ones are
     * dropped, e.g. "1, a" gives 1,'a'.
     */
    private static String sqlInList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : String.valueOf(ids).split(",")) {
            String trimmed = id.trim();
            if (trimmed.length() > 0) {
                if (sb.length() > 0) sb.append(",");
                sb.append(trimmed.matches("-?\\d+") ? trimmed : sqlLiteral(trimmed));
            }
        }
        return sb.toString();
    }

    /**
     * The BeaconNoti ID is taken from ParentID and its Message from Name, so each notification is
     * keyed by its parent's ID; blank fields keep the model defaults.
     */
    private BeaconNoti getSensor(JSONObject rawObj) {
        BeaconNoti b = new BeaconNoti();
        String ParentID = rawObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(ParentID)) {
            b.ID = ParentID;
        }
        String ch = rawObj.optString("AlertText");
        if (!UtilClass.isNullOrBlank(ch)) {
            b.AlertText = ch;
        }
        String Name = rawObj.optString("Name");
        if (!UtilClass.isNullOrBlank(Name)) {
            b.Message = Name;
        }
        String ImageUrl = rawObj.optString("ImageUrl");
        if (!UtilClass.isNullOrBlank(ImageUrl)) {
            b.ImageUrl = ImageUrl;
        }
        String MessageFrequency = rawObj.optString("MessageFrequency");
        if (!UtilClass.isNullOrBlank(MessageFrequency)) {
            b.Messagefrequency = MessageFrequency;
        }
        return b;
    }
}
