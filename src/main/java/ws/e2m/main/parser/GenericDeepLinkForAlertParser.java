/*
 * Applies one sync payload of alert deep links to the database through DataBaseHandler.
 * doParseDeepLink records LastModifiedDate under the "DEEPLINK" key and removes the event's
 * top-level rows (ParentID '0') whose DeeplinkInstanceId is listed in Deleted. It then maps Data,
 * either an array or a single object, into DeepLinkForAlert models with getDeepLink and upserts
 * them in one batch. toSqlList formats the delete keys for the SQL IN clause.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.DeepLinkForAlert;
import ws.e2m.main.util.UtilClass;

public class GenericDeepLinkForAlertParser {
    private String lastModifiedDate;
    /**
     * Public so callers can read the models from the latest parse. It is replaced only when Data
     * is present.
     */
    public ArrayList<DeepLinkForAlert> deepLinkForAlerts;
    private String deleted;

    public GenericDeepLinkForAlertParser() {
    }

    public void doParseDeepLink(DataBaseHandler dbHandler, JSONObject jsonObject, String eventID) {
        String strdataType = jsonObject.optString("DataType");
        if (!UtilClass.isNullOrBlank(strdataType)) {

        }
        lastModifiedDate = jsonObject.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            // The "DEEPLINK" key is the same one the banner deep-link parser writes, so whichever
            // of the two runs last sets the stored time.
            dbHandler.insertLastUpdateTime("DEEPLINK", lastModifiedDate, eventID, null);
        }

        String deletedData = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedData)) {
            deleted = UtilClass.removeCommaAtEnd(deletedData);
            // Deletes match on DeeplinkInstanceId, not ID, and only touch rows whose ParentID is
            // '0'. Rows with another ParentID survive even if their instance ID is listed.
            dbHandler.ExecuteRequest("DELETE FROM TableDeepLinkForAlert WHERE ParentID='0' AND EventID=" + "\"" + eventID + "\""
                    + " AND DeeplinkInstanceId IN (" + toSqlList(deleted) + ")");
        }

        // optJSONArray returns null for a lone Data object, which the else branch handles as a
        // one-item list. Non-object array entries are skipped.
        JSONArray jsonArray = jsonObject.optJSONArray("Data");
        if (jsonArray != null) {
            int totalCount = jsonArray.length();
            deepLinkForAlerts = new ArrayList<>(totalCount);
            for (int index = 0; index < totalCount; index++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(index);
                if (jsonObject1 != null) {
                    DeepLinkForAlert deepLinkForAlert = getDeepLink(jsonObject1);
                    deepLinkForAlerts.add(deepLinkForAlert);
                }
            }
        } else {
            JSONObject jsonObjectd = jsonObject.optJSONObject("Data");
            if (jsonObjectd != null) {
                deepLinkForAlerts = new ArrayList<>(1);
                DeepLinkForAlert deepLinkForAlert = getDeepLink(jsonObjectd);
                deepLinkForAlerts.add(deepLinkForAlert);
            }
        }
        // An empty batch is never passed to insertorupdateTableDeepLinkForAlert.
        if (deepLinkForAlerts != null && !deepLinkForAlerts.isEmpty()) {
            dbHandler.insertorupdateTableDeepLinkForAlert(deepLinkForAlerts);
        }
    }

    /**
     * Blank items are dropped, integers stay bare, and other text is single-quoted with quotes
     * doubled. For example "4, 9 ,x" becomes 4,9,'x'.
     */
    private static String toSqlList(String values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values.split(",")) {
            String item = value.trim();
            if (item.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            if (item.matches("-?\\d+")) {
                builder.append(item);
            } else {
                builder.append('\'').append(item.replace("'", "''")).append('\'');
            }
        }
        return builder.toString();
    }

    /**
     * Copies each non-blank field into a new model. optString gives an empty string for a missing
     * key, so absent fields keep the model's defaults.
     */
    private DeepLinkForAlert getDeepLink(JSONObject jChild) {
        DeepLinkForAlert deepLinkForAlert = new DeepLinkForAlert();
        String strID = jChild.optString("ID");
        if (!UtilClass.isNullOrBlank(strID)) {
            deepLinkForAlert.ID = strID;
        }
        String strName = jChild.optString("Name");
        if (!UtilClass.isNullOrBlank(strName)) {
            deepLinkForAlert.Name = strName;
        }
        String eventID = jChild.optString("EventID");
        if (!UtilClass.isNullOrBlank(eventID)) {
            deepLinkForAlert.EventID = eventID;
        }
        String parentID = jChild.optString("ParentID");
        if (!UtilClass.isNullOrBlank(parentID)) {
            deepLinkForAlert.ParentID = parentID;
        }
        String deeplinkInstanceId = jChild.optString("DeeplinkInstanceId");
        if (!UtilClass.isNullOrBlank(deeplinkInstanceId)) {
            deepLinkForAlert.DeeplinkInstanceId = deeplinkInstanceId;
        }
        String linkType = jChild.optString("LinkType");
        if (!UtilClass.isNullOrBlank(linkType)) {
            deepLinkForAlert.LinkType = linkType;
        }
        String menuCode = jChild.optString("MenuCode");
        if (!UtilClass.isNullOrBlank(menuCode)) {
            deepLinkForAlert.MenuCode = menuCode;
        }
        String parentTypeID = jChild.optString("ParentTypeID");
        if (!UtilClass.isNullOrBlank(parentTypeID)) {
            deepLinkForAlert.ParentTypeID = parentTypeID;
        }
        String isSystemMenu = jChild.optString("IsSystemMenu");
        if (!UtilClass.isNullOrBlank(isSystemMenu)) {
            deepLinkForAlert.IsSystemMenu = isSystemMenu;
        }
        String mappedMenu = jChild.optString("MappedMenu");
        if (!UtilClass.isNullOrBlank(mappedMenu)) {
            deepLinkForAlert.MappedMenu = mappedMenu;
        }

        return deepLinkForAlert;
    }
}
