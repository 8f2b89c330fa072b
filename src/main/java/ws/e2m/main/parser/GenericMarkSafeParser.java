/*
 * Turns one flat mark-safe settings object into a single MarkSafeSettings record for the caller's
 * event and upserts it. getMarkSafeSettings maps server keys onto differently named model fields.
 * While building the record it downloads the broadcast and mark-safe icons through
 * HttpManager.getByteArray on the calling thread, so parsing waits on the network. The two count
 * values are parsed as integers.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MarkSafeSettings;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class GenericMarkSafeParser {

    /**
     * A list of at most one record, kept in a field because insertOrUpdateMarkSafeSettings takes a
     * list.
     */
    ArrayList<MarkSafeSettings> markSafeSettingList;

    public void doParseMarkSafe(DataBaseHandler dbHandler, JSONObject jsonObject, String eventID) {


        // A null settings object builds nothing new for this call.
        if (jsonObject != null) {
            markSafeSettingList = new ArrayList<MarkSafeSettings>(1);

            MarkSafeSettings markSafeSettings = getMarkSafeSettings(eventID, jsonObject);
            markSafeSettingList.add(markSafeSettings);
        }


        // Lets insert or update Mark safe settings
        if (markSafeSettingList != null && !markSafeSettingList.isEmpty()) {
            dbHandler.insertOrUpdateMarkSafeSettings(markSafeSettingList);
        }

    }

    /**
     * The event ID always comes from the argument; no "EventID" key is read from the JSON.
     */
    private MarkSafeSettings getMarkSafeSettings(String eventID, JSONObject jsonObject) {

        MarkSafeSettings markSafeSettings = new MarkSafeSettings();

        markSafeSettings.eventID = eventID;

        // The server key actionTakenLabelColor feeds actionStatusColor, and
        // actionYetToTakeLabelColor feeds actionNotTakenStatusColor below.
        String actionStatusColor = jsonObject.optString("actionTakenLabelColor");
        if (!UtilClass.isNullOrBlank(actionStatusColor))
            markSafeSettings.actionStatusColor = actionStatusColor;

        String notActionStatusColor = jsonObject.optString("actionYetToTakeLabelColor");
        if (!UtilClass.isNullOrBlank(notActionStatusColor))
            markSafeSettings.actionNotTakenStatusColor = notActionStatusColor;

        String allowBroadcast = jsonObject.optString("allowBroadcast");
        if (!UtilClass.isNullOrBlank(allowBroadcast))
            markSafeSettings.allowBroadcast = allowBroadcast;

        String assistBtnCaption = jsonObject.optString("AssistBtnCaption");
        if (!UtilClass.isNullOrBlank(assistBtnCaption))
            markSafeSettings.assistButtonCaption = assistBtnCaption;

        String broadcastIconPath = jsonObject.optString("broadcastIconPath");
        if (!UtilClass.isNullOrBlank(broadcastIconPath)) {

            // A path that does not start with "http" is treated as relative and prefixed with the
            // content-server base; for example "icons/b.png" becomes the base followed by
            // icons/b.png.
            if (!(broadcastIconPath.startsWith("http") || broadcastIconPath.startsWith("https"))) {
                broadcastIconPath = "https://content-server.example/" + broadcastIconPath;
            }
            // The icon bytes returned by getByteArray are stored on the record itself.
            HttpManager e2mHttpManager = new HttpManager();
            markSafeSettings.iconBroadcast = e2mHttpManager.getByteArray(broadcastIconPath);
        }

        String markSafeIconPath = jsonObject.optString("MarkSafeIconPath");
        if (!UtilClass.isNullOrBlank(markSafeIconPath)) {

            if (!(markSafeIconPath.startsWith("http") || markSafeIconPath.startsWith("https"))) {
                markSafeIconPath = "https://content-server.example/" + markSafeIconPath;
            }
            HttpManager e2mHttpManager = new HttpManager();
            markSafeSettings.iconMarkSafe = e2mHttpManager.getByteArray(markSafeIconPath);
        }

        // Flags such as this one are kept as the raw strings from the server, not converted to
        // booleans.
        String isMarkSafeEnabled = jsonObject.optString("isEventMarkSafeEnabled");
        if (!UtilClass.isNullOrBlank(isMarkSafeEnabled))
            markSafeSettings.isMarkSafeEnable = isMarkSafeEnabled;

        String isActionStatusEnabled = jsonObject.optString("userCanSeeActionStatus");
        if (!UtilClass.isNullOrBlank(isActionStatusEnabled))
            markSafeSettings.isActionStatusEnable = isActionStatusEnabled;

        String userGrievancePosting = jsonObject.optString("userGrievancePosting");
        if (!UtilClass.isNullOrBlank(userGrievancePosting))
            markSafeSettings.userGrievancePosting = userGrievancePosting;

        String defaultMsg = jsonObject.optString("DefaultMsg");
        if (!UtilClass.isNullOrBlank(defaultMsg))
            markSafeSettings.defaultMsg = defaultMsg;

        // The key "CrisisMsg" fills crisisMsg.
        String createMsg = jsonObject.optString("CrisisMsg");
        if (!UtilClass.isNullOrBlank(createMsg))
            markSafeSettings.crisisMsg = createMsg;

        String actionTakenCntMsg = jsonObject.optString("ActionTakenCountMsg");
        if (!UtilClass.isNullOrBlank(actionTakenCntMsg))
            markSafeSettings.actionTakenCntMsg = actionTakenCntMsg;

        String yetToTakenCntMsg = jsonObject.optString("YetToTakenCountMsg");
        if (!UtilClass.isNullOrBlank(yetToTakenCntMsg))
            markSafeSettings.yetToTakenCntMsg = yetToTakenCntMsg;

        String userMessg = jsonObject.optString("ActionTakenMsgForUser");
        if (!UtilClass.isNullOrBlank(userMessg))
            markSafeSettings.userActionTakenMsg = userMessg;

        // Integer.parseInt throws NumberFormatException for values like "3.0" or "12a", which ends
        // the parse before anything is written; "42" gives 42.
        String countsafe = jsonObject.optString("CountSafe");
        if (!UtilClass.isNullOrBlank(countsafe))
            markSafeSettings.countSafe = Integer.parseInt(countsafe);

        String countUnSafe = jsonObject.optString("CountUnSafe");
        if (!UtilClass.isNullOrBlank(countUnSafe))
            markSafeSettings.countUnSafe = Integer.parseInt(countUnSafe);

        return markSafeSettings;
    }
}
