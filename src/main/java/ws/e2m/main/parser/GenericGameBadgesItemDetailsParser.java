/*
 * Syncs game answer options from a server response into the database. doParseBadgesItemDetails
 * first records the sync time, then deletes the options listed in Deleted, and finally builds one
 * GameAnswersOption per Data entry and inserts or updates each. Every option's badge ID is looked
 * up through dbHandler from its game ID, so the result depends on what the handler returns at that
 * moment.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.GameAnswersOption;
import ws.e2m.main.util.UtilClass;

public class GenericGameBadgesItemDetailsParser
{
    /**
     * Set on each parse call; getBadgeId relies on it, so the helpers work only once
     * doParseBadgesItemDetails has set it.
     */
    DataBaseHandler  dbHandler;
String lastModifiedDate;
    public String deleted;
    private ArrayList<GameAnswersOption> gameAnswerOptions;
    public void doParseBadgesItemDetails(final DataBaseHandler dbHandler,final JSONObject res,String eventId)
    {
        final String dataType = res.optString("DataType");
          this.dbHandler = dbHandler;

        if (UtilClass.isNullOrBlank(dataType))
        {

        }
        lastModifiedDate = res.optString("LastModifiedDate");


        // The timestamp is stored before any delete or insert; BLANK_DATE, matched ignoring case,
        // is not stored.
        if(!UtilClass.isNullOrBlank(lastModifiedDate))
        {
            if(!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
                dbHandler.insertLastUpdateTime("BADGE_ITEM_DETAILS", lastModifiedDate, eventId, null);
        }

        final String deletedsID = res.optString("Deleted");
        if(!UtilClass.isNullOrBlank(deletedsID))
        {
            // A trailing comma is trimmed first, and toSqlInList would also drop the empty piece
            // it leaves.
            deleted = UtilClass.removeCommaAtEnd(deletedsID);
            final String delStatmentString = "DELETE FROM GameAnswerOptions WHERE EventID=\"" +eventId+ "\" AND InstanceID IN (" + toSqlInList(deleted) + ")";
            dbHandler.ExecuteRequest(delStatmentString);
        }
        // optJSONArray gives null when Data is missing or is not an array, so a single Data object
        // is not read here.
        final JSONArray DataObject = res.optJSONArray("Data");

        if (DataObject != null)
        {
            final int len = DataObject.length();
            gameAnswerOptions = new ArrayList<GameAnswersOption>();
            for (int i = 0; i < len; i++)
            {
                // Entries that are not objects come back null and are skipped.
                final JSONObject itemObject = DataObject.optJSONObject(i);
                if (itemObject != null) {
                    final GameAnswersOption badgeOptionItem = getGameAnswerOption(itemObject, eventId);
                    badgeOptionItem.badgeId=getBadgeId(eventId,badgeOptionItem.gameId);
                    gameAnswerOptions.add(badgeOptionItem);
                }
            }
        }
        if (null != gameAnswerOptions && !gameAnswerOptions.isEmpty())
        {
            for (final GameAnswersOption answerOption: gameAnswerOptions)
            {
                 dbHandler.insertorupdateGameAnswerOptions(answerOption);

            }
        }
    }

    private String getBadgeId(String eventId, String gameId)
    {
        return dbHandler.getBadgeIdByGameId(eventId,gameId);
    }

    /**
     * Builds the IN list as in the floor-map parser: integers stay bare, other text is
     * single-quoted with inner quotes doubled, and empty pieces are skipped.
     */
    private static String toSqlInList(final String ids)
    {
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
     * Copies only non-blank values, so any key missing from the JSON leaves the model's default;
     * e.g. an entry without ParentID gets neither gameId nor badgeId here.
     */
    private GameAnswersOption getGameAnswerOption(final JSONObject itemObject, final String eventID)
    {
        GameAnswersOption answerOption = new GameAnswersOption();
        answerOption.eventID= eventID;

        String insID = itemObject.optString("ID");
        if (!UtilClass.isNullOrBlank(insID)) {
            answerOption.instanceId = insID;
        }
        String validAns = itemObject.optString("IsValid");
        if (!UtilClass.isNullOrBlank(validAns)) {
            answerOption.isValid = validAns;
        }

        String displayOrder = itemObject.optString("Order");
        if (!UtilClass.isNullOrBlank(displayOrder)) {
            answerOption.displayOrder = displayOrder;
        }

        String answerTitle = itemObject.optString("Name");
        if (!UtilClass.isNullOrBlank(answerTitle)) {
            answerOption.answerTitle = answerTitle;
        }

        String gameId = itemObject.optString("ParentID");
        if (!UtilClass.isNullOrBlank(gameId)) {
            answerOption.gameId = gameId;
            answerOption.badgeId = getBadgeId(eventID,answerOption.gameId);

        }

        return answerOption;
    }
}
