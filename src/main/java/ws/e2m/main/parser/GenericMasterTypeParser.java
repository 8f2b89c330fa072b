/*
 * Applies one master-type sync payload for an event to the local database. It first records the
 * payload's LastModifiedDate through insertLastUpdateTime under "MASTERTYPE", then deletes the
 * listed IDs for the event. It then maps each Data object, given as an array or a single object,
 * with getMasterType, stamps it with the event ID and upserts the batch through
 * insertOrUpdateMasterType. Escaping of the delete values is done by quoteSql and quoteSqlList.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MasterType;
import ws.e2m.main.util.UtilClass;

public class GenericMasterTypeParser {

    private String lastModifiedDate;
    private String deleted;
    /**
     * Public list of the records from the latest call that carried Data.
     */
    public ArrayList<MasterType> masterTypeList;

    public void doParseMasterType(DataBaseHandler dbHandler, JSONObject jsonObject, String eventID) {

        String dataType = jsonObject.optString("DataType");
        if (!UtilClass.isNullOrBlank(dataType)) {

        }

        // Read before the deletes and writes, so the timestamp is recorded even if later steps
        // find nothing to apply.
        lastModifiedDate = jsonObject.optString("LastModifiedDate");
        // Remember the sync time for master types unless it is the blank placeholder date
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dbHandler.insertLastUpdateTime("MASTERTYPE", lastModifiedDate, eventID, null);
        }
        String deletedIds = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            if (!UtilClass.isNullOrBlank(deleted)) {
                String deleteQuery = "DELETE FROM MasterType"
                        + " WHERE EventID=" + quoteSql(eventID) + " AND ID IN (" + quoteSqlList(deleted) + ")";
                dbHandler.ExecuteRequest(deleteQuery);
            }
        }

        JSONArray jArray = jsonObject.optJSONArray("Data");
        if (jArray != null) {
            int len = jArray.length();
            masterTypeList = new ArrayList<MasterType>(len);
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject1 = jArray.optJSONObject(i);

                // Lets parse the object
                if (jsonObject1 != null) {
                    MasterType masterType = getMasterType(jsonObject1);
                    // The caller's eventID replaces any EventID copied from the item.
                    masterType.eventID = eventID;
                    masterTypeList.add(masterType);
                }
            }

            if (masterTypeList != null && !masterTypeList.isEmpty()) {
                dbHandler.insertOrUpdateMasterType(masterTypeList);
            }
        } else {
            // Single-object form of Data; when Data is absent or not an object, the guard below
            // skips the upsert.
            jsonObject = jsonObject.optJSONObject("Data");
            if (jsonObject != null) {
                masterTypeList = new ArrayList<>(1);

                MasterType masterType = getMasterType(jsonObject);
                masterType.eventID = eventID;
                masterTypeList.add(masterType);
            }
            if (masterTypeList != null && !masterTypeList.isEmpty()) {
                dbHandler.insertOrUpdateMasterType(masterTypeList);
            }
        }
    }

    /**
     * Produces a quoted SQL literal with each single quote doubled: x'y becomes 'x''y'.
     */
    private static String quoteSql(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Trims each comma-separated piece, skips empties and quotes the rest: "4, 5," gives '4','5'.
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
     * Accepts two key spellings for the same fields: "Key" or "ID" fills ID, and "Value" or "Name"
     * fills Name. The later key wins when both are present, so
     * {"Key":"5","ID":"9","Value":"A","Name":"B"} yields ID "9" and Name "B". "EntityType" is
     * stored in EntityID.
     */
    private MasterType getMasterType(JSONObject jsonObject) {

        MasterType masterType = new MasterType();

        String entityType = jsonObject.optString("EntityType");
        if (!UtilClass.isNullOrBlank(entityType))
            masterType.EntityID = entityType;

        String eventId = jsonObject.optString("EventID");
        if (!UtilClass.isNullOrBlank(eventId))
            masterType.eventID = eventId;

        String key = jsonObject.optString("Key");
        if (!UtilClass.isNullOrBlank(key))
            masterType.ID = key;

        String Id = jsonObject.optString("ID");
        if (!UtilClass.isNullOrBlank(Id))
            masterType.ID = Id;

        String value = jsonObject.optString("Value");
        if (!UtilClass.isNullOrBlank(value))
            masterType.Name = value;

        String name = jsonObject.optString("Name");
        if (!UtilClass.isNullOrBlank(name))
            masterType.Name = name;

        return masterType;
    }
}
