/*
 * Syncs the settings of one event. Ids under "Deleted" are removed from EventSettings only for the
 * given eventId. Then each object under "Data" becomes an EventSetting, and the batch goes to
 * insertorupdateEventSettings. The parsed list is public, so callers can read it after the call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EventSetting;
import ws.e2m.main.util.UtilClass;

public class GenericEventSettingsParser {
    public ArrayList<EventSetting> eventSettingsList;

    private String deleted;

    public void doParseEventSettings(DataBaseHandler mDataBase, JSONObject object, String eventId) {
        UtilClass.isNullOrBlank(object.optString("DataType"));

        String deletedIds = object.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            // The delete is scoped by EventID as well as ID, so equal setting ids under another
            // event stay. String.valueOf turns a null eventId into the text "null", and single
            // quotes in it are doubled.
            mDataBase.ExecuteRequest("DELETE FROM EventSettings WHERE EventID='" + String.valueOf(eventId).replace("'", "''") + "' AND ID IN (" + toSqlInList(deleted) + ")");
        }

        eventSettingsList = new ArrayList<EventSetting>();
        JSONArray arr = object.optJSONArray("Data");
        if (arr != null) {
            int length = arr.length();
            // The list is created anew for each call. With no data it stays empty, and nothing
            // is written below.
            eventSettingsList = new ArrayList<EventSetting>(length);
            for (int i = 0; i < length; i++) {
                JSONObject obj = arr.optJSONObject(i);
                if (obj != null) {
                    EventSetting eventSetting = getEventSettings(obj);
                    eventSettingsList.add(eventSetting);
                }
            }
        } else {
            JSONObject obj = object.optJSONObject("Data");
            if (obj != null) {
                eventSettingsList = new ArrayList<EventSetting>(1);
                EventSetting eventSetting = getEventSettings(obj);
                eventSettingsList.add(eventSetting);
            }
        }

        if (this.eventSettingsList != null && !this.eventSettingsList.isEmpty()) {
            mDataBase.insertorupdateEventSettings(this.eventSettingsList);
        }

    }

    /**
     * Quotes each trimmed, non-blank id and doubles single quotes: "4,,5" gives '4','5'.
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
     * Copies "ID", "EventID", "Name" and "Value" when they are non-blank; "ID" goes to instanceId,
     * and blank values keep the EventSetting defaults. The row's EventID comes from the JSON, not
     * from the eventId argument.
     */
    private EventSetting getEventSettings(JSONObject obj) {
        EventSetting eventSetting = new EventSetting();
        String strTmp = obj.optString("ID");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            eventSetting.instanceId = strTmp;
        }
        strTmp = obj.optString("EventID");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            eventSetting.eventID = strTmp;
        }
        strTmp = obj.optString("Name");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            eventSetting.name = strTmp;
        }
        strTmp = obj.optString("Value");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            eventSetting.value = strTmp;
        }
        return eventSetting;
    }
}
