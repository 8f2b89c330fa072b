/*
 * Applies one sync payload of banner deep links to the database through DataBaseHandler.
 * doParseDeepLink stores LastModifiedDate under the "DEEPLINK" key and deletes the event's rows
 * with ParentID '0' whose DeeplinkInstanceId appears in Deleted. It then turns Data, either an
 * array or a single object, into DeepLinkForBanner models through getDeepLink and upserts them
 * together. toSqlList builds the IN list used by the delete.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.DeepLinkForBanner;
import ws.e2m.main.util.UtilClass;

public class GenericDeepLinkForBannerParser {
    private String lastModifiedDate;
    /**
     * Public so callers can read the models of the latest parse. It is only replaced when Data is
     * present.
     */
    public ArrayList<DeepLinkForBanner> deepLinkForBanners;
    private String deleted;

    public GenericDeepLinkForBannerParser() {
    }

    public void doParseDeepLink(DataBaseHandler dbHandler, JSONObject jsonObject, String eventID) {
        String strdataType = jsonObject.optString("DataType");
        if (!UtilClass.isNullOrBlank(strdataType)) {

        }
        lastModifiedDate = jsonObject.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            // This key is shared with the alert deep-link parser, so both parsers overwrite one
            // stored update time, and the later call wins.
            dbHandler.insertLastUpdateTime("DEEPLINK", lastModifiedDate, eventID, null);
        }

        String deletedData = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedData)) {
            deleted = UtilClass.removeCommaAtEnd(deletedData);
            // Rows are matched on DeeplinkInstanceId and limited to ParentID '0' within this
            // event. A listed instance under any other ParentID is left in place.
            dbHandler.ExecuteRequest("DELETE FROM TableDeepLinkForBanner WHERE ParentID='0' AND EventID=" + "\"" + eventID + "\""
                    + " AND DeeplinkInstanceId IN (" + toSqlList(deleted) + ")");
        }

        // When Data is an object rather than an array, optJSONArray returns null and the else
        // branch builds a one-item list. Array entries that are not objects are skipped.
        JSONArray jsonArray = jsonObject.optJSONArray("Data");
        if (jsonArray != null) {
            int totalCount = jsonArray.length();
            deepLinkForBanners = new ArrayList<>(totalCount);
            for (int index = 0; index < totalCount; index++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(index);
                if (jsonObject1 != null) {
                    DeepLinkForBanner deepLinkForBanner = getDeepLink(jsonObject1);
                    deepLinkForBanners.add(deepLinkForBanner);
                }
            }
        } else {
            JSONObject jsonObjectd = jsonObject.optJSONObject("Data");
            if (jsonObjectd != null) {
                deepLinkForBanners = new ArrayList<>(1);
                DeepLinkForBanner deepLinkForBanner = getDeepLink(jsonObjectd);
                deepLinkForBanners.add(deepLinkForBanner);
            }
        }
        // Skips the database call when no object was mapped, so absent or empty Data changes
        // nothing.
        if (deepLinkForBanners != null && !deepLinkForBanners.isEmpty()) {
            dbHandler.insertorupdateTableDeepLinkForBanner(deepLinkForBanners);
        }
    }

    /**
     * Splits on commas, drops blank items, leaves integers unquoted and single-quotes other text
     * with quotes doubled. For example "-2,a'b," gives -2,'a''b', while all-blank input gives an
     * empty string.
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
     * Copies the non-blank values of the same ten keys the alert parser reads into a new model.
     * Missing keys, which optString reports as empty strings, leave the model's defaults.
     */
    private DeepLinkForBanner getDeepLink(JSONObject jChild) {
        DeepLinkForBanner deepLinkForBanner = new DeepLinkForBanner();
        String strID = jChild.optString("ID");
        if (!UtilClass.isNullOrBlank(strID)) {
            deepLinkForBanner.ID = strID;
        }
        String strName = jChild.optString("Name");
        if (!UtilClass.isNullOrBlank(strName)) {
            deepLinkForBanner.Name = strName;
        }
        String eventID = jChild.optString("EventID");
        if (!UtilClass.isNullOrBlank(eventID)) {
            deepLinkForBanner.EventID = eventID;
        }
        String parentID = jChild.optString("ParentID");
        if (!UtilClass.isNullOrBlank(parentID)) {
            deepLinkForBanner.ParentID = parentID;
        }
        String deeplinkInstanceId = jChild.optString("DeeplinkInstanceId");
        if (!UtilClass.isNullOrBlank(deeplinkInstanceId)) {
            deepLinkForBanner.DeeplinkInstanceId = deeplinkInstanceId;
        }
        String linkType = jChild.optString("LinkType");
        if (!UtilClass.isNullOrBlank(linkType)) {
            deepLinkForBanner.LinkType = linkType;
        }
        String menuCode = jChild.optString("MenuCode");
        if (!UtilClass.isNullOrBlank(menuCode)) {
            deepLinkForBanner.MenuCode = menuCode;
        }
        String parentTypeID = jChild.optString("ParentTypeID");
        if (!UtilClass.isNullOrBlank(parentTypeID)) {
            deepLinkForBanner.ParentTypeID = parentTypeID;
        }
        String isSystemMenu = jChild.optString("IsSystemMenu");
        if (!UtilClass.isNullOrBlank(isSystemMenu)) {
            deepLinkForBanner.IsSystemMenu = isSystemMenu;
        }
        String mappedMenu = jChild.optString("MappedMenu");
        if (!UtilClass.isNullOrBlank(mappedMenu)) {
            deepLinkForBanner.MappedMenu = mappedMenu;
        }

        return deepLinkForBanner;
    }
}
