/*
 * Syncs event types and the list-wide filter settings. Ids under "Deleted" are removed from
 * EventTypesInfo, and "IsUseFilter" and "ThemeColor" are stored in preferences. Then the "Data"
 * rows are upserted as a batch, and each row's Name is recorded as a true boolean preference.
 * "Data" may be an array or a single object.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EventTypesInfo;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/*{
        "DataType": "EventTypesInfo",
        "Deleted": "",
        "IsUseFilter": "",
        "ThemeColor": ""
        "Data": [
        {
        "ImageURL": "",
        "Name": "New Type",
        "ID": "",
        "EventID": "",
        "DisplayOrder": "99",
        "ParentID": ""
        },
        {
        "ImageURL": "",
        "Name": "Active Speaker",
        "ID": "311",
        "EventID": "",
        "DisplayOrder": "2",
        "ParentID": ""
        }
        ]
        }
        */
public class GenericEventTypesParser {
    /**
     * The list is cleared on each call, so only the rows from that call's "Data" are written.
     */
    private String deleted;
    private ArrayList<EventTypesInfo> eventTypesInfoList;

    public void doParseEventTypesInfo(AppPreferences appPrefs, DataBaseHandler mDataBase, JSONObject object) {
        UtilClass.isNullOrBlank(object.optString("DataType"));

        deleted = object.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deleted)) {
            this.deleted = deleted;
            if (!UtilClass.isNullOrBlank(this.deleted)) {
                mDataBase.ExecuteRequest("DELETE FROM EventTypesInfo WHERE ID IN (" + toSqlInList(this.deleted) + ")");
            }
        }
        // Both preference keys are AppPreferences.Storage enum names. Each is written only when
        // its value is non-blank, so a missing key keeps the old setting.
        String filter = object.optString("IsUseFilter");

        if (!UtilClass.isNullOrBlank(filter)) {
            // Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or "yes"
            // store false.
            boolean mFilter = Boolean.parseBoolean(filter);
            appPrefs.setBooleanPref(AppPreferences.Storage.ALL_EVENT_FILTER_ENABLED.name(), mFilter);
        }
        filter = object.optString("ThemeColor");

        if (!UtilClass.isNullOrBlank(filter)) {
            // The theme color is saved as the raw string, without checking its format.
            appPrefs.SavePreferences(AppPreferences.Storage.ALL_EVENT_FILTER_THEME_COLOR.name(), filter);
        }

        // Resetting to null first means a block without "Data" writes no rows and sets no name
        // flags.
        this.eventTypesInfoList = null;
        JSONArray arr = object.optJSONArray("Data");
        if (arr != null) {
            int length = arr.length();
            this.eventTypesInfoList = new ArrayList<EventTypesInfo>(length);
            for (int i = 0; i < length; i++) {
                JSONObject obj = arr.optJSONObject(i);
                if (obj != null) {
                    EventTypesInfo eventLesson = getEventTypesInfo(obj);
                    this.eventTypesInfoList.add(eventLesson);
                }
            }
        } else {
            JSONObject obj = object.optJSONObject("Data");
            if (obj != null) {
                eventTypesInfoList = new ArrayList<EventTypesInfo>(1);
                EventTypesInfo eventLesson = getEventTypesInfo(obj);
                eventTypesInfoList.add(eventLesson);
            }
        }

        if (this.eventTypesInfoList != null && !this.eventTypesInfoList.isEmpty()) {
            mDataBase.insertorupdateEventTypesInfo(this.eventTypesInfoList);
            // Runs after the upsert. The type name itself is the preference key, so two types with
            // the same Name share one flag, and a blank Name sets none.
            for (int i = 0; i < this.eventTypesInfoList.size(); i++) {
                EventTypesInfo eventTypesInfo = this.eventTypesInfoList.get(i);
                String name = eventTypesInfo.Name;
                if (!UtilClass.isNullOrBlank(name)) {
                    appPrefs.setBooleanPref(name, true);
                }
            }
        }
    }

    /**
     * Builds the IN list: trims, skips blanks and doubles single quotes; "311, 2" gives '311','2'.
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
     * Copies only non-blank strings, so in the sample above "New Type" keeps the default ID
     * because its "ID" is empty. DisplayOrder stays a string such as "99".
     */
    private EventTypesInfo getEventTypesInfo(JSONObject obj) {
        EventTypesInfo typesInfo = new EventTypesInfo();
        String strTmp = obj.optString("Name");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            typesInfo.Name = strTmp;
        }

        strTmp = obj.optString("ID");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            typesInfo.ID = strTmp;
        }
        strTmp = obj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            typesInfo.ParentID = strTmp;
        }
        strTmp = obj.optString("EventID");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            typesInfo.EventID = strTmp;
        }

        strTmp = obj.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            typesInfo.DisplayOrder = strTmp;
        }
        strTmp = obj.optString("ImageURL");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            typesInfo.ImageURL = strTmp;
        }
        // Every parsed type gets the fixed folder name "EventTypes", whatever the JSON holds.
        typesInfo.FolderName = "EventTypes";
        return typesInfo;
    }
}
