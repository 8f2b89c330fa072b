/*
 * Syncs game options from a server response into the database. It stores the sync time under
 * BADGE_ITEM, deletes the option rows named in Deleted, then maps each Data entry to a GameOption
 * and inserts or updates it. The badge ID is taken straight from ParentID, with no database
 * lookup.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.GameOption;
import ws.e2m.main.util.UtilClass;

public class GenericGameBadgesItemsParser {

    /**
     * Holds the last Deleted list with its trailing comma removed; a response without Deleted
     * leaves it unchanged.
     */
    public String deleted;
    private ArrayList<GameOption> gameLocations;

    String lastModifiedDate;

    /**
     * Works in a fixed order: timestamp, then delete, then insert; Data that is not an array, and
     * null array entries, are skipped.
     */
    public void doParseBadgesItems(final DataBaseHandler dbHandler, final JSONObject res, String eventId) {
        final String dataType = res.optString("DataType");

        if (UtilClass.isNullOrBlank(dataType)) {

        }
        lastModifiedDate = res.optString("LastModifiedDate");


        if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
            if (!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
                dbHandler.insertLastUpdateTime("BADGE_ITEM", lastModifiedDate, eventId, null);
        }

        final String deletedsID = res.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedsID)) {
            deleted = UtilClass.removeCommaAtEnd(deletedsID);
            // Rows must match both the event and the InstanceID, so the same IDs under another
            // event are left alone.
            final String delStatmentString = "DELETE FROM GameOption WHERE EventID=\"" + eventId + "\" AND InstanceID IN (" + toSqlInList(deleted) + ")";
            dbHandler.ExecuteRequest(delStatmentString);
        }
        final JSONArray DataObject = res.optJSONArray("Data");

        if (DataObject != null) {
            final int len = DataObject.length();
            gameLocations = new ArrayList<GameOption>();
            for (int i = 0; i < len; i++) {
                final JSONObject itemObject = DataObject.optJSONObject(i);
                if (itemObject != null) {
                    final GameOption badgeLocationOption = getGameLocation(itemObject, eventId);
                    gameLocations.add(badgeLocationOption);
                }
            }
        }
        if (null != gameLocations && !gameLocations.isEmpty()) {
            for (final GameOption locationOption : gameLocations) {
                dbHandler.insertorupdateGameOption(locationOption);

            }
        }
    }

    /**
     * Converts the Deleted string into an IN list, e.g. 12,abc,'x' becomes 12,'abc','x'; negative
     * integers stay bare and inner quotes are doubled.
     */
    private static String toSqlInList(final String ids) {
        final StringBuilder list = new StringBuilder();
        for (String id : ids.split(",")) {
            id = id.trim();
            if (id.length() > 1 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
                id = id.substring(1, id.length() - 1);
            }
            if (id.isEmpty()) {
                continue;
            }
            if (list.length() > 0) {
                list.append(',');
            }
            if (id.matches("-?\\d+")) {
                list.append(id);
            } else {
                list.append('\'').append(id.replace("'", "''")).append('\'');
            }
        }
        return list.toString();
    }

    /**
     * Copies only non-blank JSON values, so any missing key leaves the GameOption default in
     * place.
     */
    private GameOption getGameLocation(final JSONObject jsonObject, final String eventID) {
        final GameOption gameOption = new GameOption();
        gameOption.eventID = eventID;

        String vlue = jsonObject.optString("ParentID");
        if (!UtilClass.isNullOrBlank(vlue)) {
            gameOption.badgeId = vlue;
        }
        // ID fills both instanceId and gameLocationid.
        vlue = jsonObject.optString("ID");
        if (!UtilClass.isNullOrBlank(vlue)) {
            gameOption.instanceId = vlue;
        }
         vlue = jsonObject.optString("ID");
        if (!UtilClass.isNullOrBlank(vlue)) {
            gameOption.gameLocationid = vlue;
        }
         vlue = jsonObject.optString("ActivatedOn");
        if (!UtilClass.isNullOrBlank(vlue)) {
            gameOption.gameActivation = vlue;
        }
         vlue = jsonObject.optString("Description");
        if (!UtilClass.isNullOrBlank(vlue)) {
            gameOption.gameDescription = vlue;
        }
         vlue = jsonObject.optString("Score");
        if (!UtilClass.isNullOrBlank(vlue)) {
            gameOption.gameScore = vlue;
        }
         vlue = jsonObject.optString("Type");
        if (!UtilClass.isNullOrBlank(vlue)) {
            gameOption.gameType = vlue;
        }
         vlue = jsonObject.optString("QRURI");
        if (!UtilClass.isNullOrBlank(vlue)) {
            if ((vlue.startsWith("http://") || vlue.startsWith("https://")))
                gameOption.gameQrUrl = vlue;
            else
                gameOption.gameQrUrl = "https://content.sample-events.example/" + vlue;
        }
         vlue = jsonObject.optString("Retries");
        if (!UtilClass.isNullOrBlank(vlue)) {
            gameOption.gameAttempt = vlue;
        }
         vlue = jsonObject.optString("Task");
        if (!UtilClass.isNullOrBlank(vlue)) {
            gameOption.gameTask = vlue;
        }
        vlue = jsonObject.optString("Name");
        if (!UtilClass.isNullOrBlank(vlue)) {
            gameOption.gameTitle = vlue;
        }
       vlue = jsonObject.optString("ShowQR");
        if (!UtilClass.isNullOrBlank(vlue)) {
            gameOption.ShowQR = vlue;
        }


        return gameOption;
    }
}
