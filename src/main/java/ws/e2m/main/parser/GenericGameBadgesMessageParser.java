/*
 * Syncs game and badge messages from one response. Entries with ParentType 1 become GameMessage
 * objects, those with ParentType 2 become BadgeMessage objects, and any other value is dropped.
 * Deleted IDs are removed from both message tables, then badge messages and game messages are
 * inserted or updated, in that order. Game messages get their badge ID through a dbHandler lookup
 * by game ID, while badge messages take ParentID as the badge ID directly. The two public lists
 * can still be read after the call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BadgeMessage;
import ws.e2m.main.models.GameMessage;
import ws.e2m.main.util.UtilClass;

public class GenericGameBadgesMessageParser {
    DataBaseHandler dbHandler;
    String lastModifiedDate;
    public String deleted;
    /**
     * Start empty and are replaced when Data is an array, so they then hold only this response's
     * messages; without Data they keep what they held before.
     */
    public ArrayList<GameMessage> gameMessages = new ArrayList<GameMessage>();
    public ArrayList<BadgeMessage> badgeMessages = new ArrayList<BadgeMessage>();

    public void doParseBadgesMessage(final DataBaseHandler dbHandler, final JSONObject res, String eventId)
    {
        final String dataType = res.optString("DataType");
        this.dbHandler = dbHandler;
        if (UtilClass.isNullOrBlank(dataType))
        {

        }
        lastModifiedDate = res.optString("LastModifiedDate");


        if(!UtilClass.isNullOrBlank(lastModifiedDate))
        {
            // Stored under the BADGE_ITEM_DETAILS key; BLANK_DATE, compared ignoring case, is
            // skipped.
            if(!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
                dbHandler.insertLastUpdateTime("BADGE_ITEM_DETAILS", lastModifiedDate, eventId, null);
        }

        final String deletedsID = res.optString("Deleted");
        if(!UtilClass.isNullOrBlank(deletedsID))
        {
            deleted = UtilClass.removeCommaAtEnd(deletedsID);
            // One IN list is applied to both tables, because Deleted does not say which kind of
            // message each ID belongs to.
            final String deletedList = toSqlInList(deleted);
            dbHandler.ExecuteRequest("DELETE FROM GameMessages WHERE EventID=\"" +eventId+ "\" AND InstanceID IN (" + deletedList + ")");
            dbHandler.ExecuteRequest("DELETE FROM BadgeMessages WHERE EventID=\"" +eventId+ "\" AND InstanceID IN (" + deletedList + ")");
        }
        final JSONArray DataObject = res.optJSONArray("Data");

        if (DataObject != null)
        {
            final int len = DataObject.length();
            gameMessages = new ArrayList<GameMessage>();
            badgeMessages = new ArrayList<BadgeMessage>();
            for (int i = 0; i < len; i++)
            {
                final JSONObject itemObject = DataObject.optJSONObject(i);
                if (itemObject != null)
                {
                    String parenttype = itemObject.optString("ParentType");


                    // ParentType is compared as text after optString, so a JSON "1" or 1 both read
                    // as 1, but "01" matches neither branch and the entry is dropped.
                    if(!UtilClass.isNullOrBlank(parenttype) && parenttype.equalsIgnoreCase("1"))
                    {
                        final GameMessage gameMessage = getGameMessage(itemObject, eventId);
                        gameMessages.add(gameMessage);
                    }
                    else if(!UtilClass.isNullOrBlank(parenttype) && parenttype.equalsIgnoreCase("2"))
                    {
                        final BadgeMessage badgeMessage = getBadgeMessage(itemObject, eventId);
                        badgeMessages.add(badgeMessage);
                    }

                }
            }
        }
        // Badge messages are written before game messages.
        if (null != badgeMessages && !badgeMessages.isEmpty())
        {
            for (final BadgeMessage msg: badgeMessages)
            {
                dbHandler.insertorupdateBadgeMessages(msg);
            }
        }
        if (null != gameMessages && !gameMessages.isEmpty())
        {
            for (final GameMessage msg: gameMessages)
            {
                dbHandler.insertorupdateGameMessages(msg);
            }
        }
    }

    private String getBadgeId(String eventId, String gameId)
    {
        return dbHandler.getBadgeIdByGameId(eventId,gameId);
    }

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
     * Here ParentID is already the badge ID, so no lookup is done.
     */
    private BadgeMessage getBadgeMessage(final JSONObject itemObject, final String eventID)
    {
        BadgeMessage messaage = new BadgeMessage();
        messaage.eventID= eventID;


        String insID = itemObject.optString("ID");
        if (!UtilClass.isNullOrBlank(insID)) {
            messaage.instanceId =insID;
        }
        String gameId = itemObject.optString("ParentID");
        if (!UtilClass.isNullOrBlank(gameId)) {
            messaage.badgeId = gameId;
        }
        String gmsgTitle = itemObject.optString("Name");
        if (!UtilClass.isNullOrBlank(gmsgTitle)) {
            messaage.messageTitle = gmsgTitle;
        }
        String gMsgType = itemObject.optString("Type");
        if (!UtilClass.isNullOrBlank(gMsgType)) {
            messaage.messageType = gMsgType;
        }

        return messaage;
    }

    /**
     * Here ParentID is a game ID, and the badge ID is resolved from it through dbHandler, so the
     * result depends on what the handler returns for that game when this runs.
     */
    private GameMessage getGameMessage(final JSONObject itemObject, final String eventID)
    {
        GameMessage messaage = new GameMessage();
        messaage.eventID= eventID;


        String insID = itemObject.optString("ID");
        if (!UtilClass.isNullOrBlank(insID)) {
            messaage.instanceId =insID;
        }
        String gameId = itemObject.optString("ParentID");
        if (!UtilClass.isNullOrBlank(gameId)) {
            messaage.gameId = gameId;
            messaage.badgeId= getBadgeId(eventID,messaage.gameId);
        }
        String gmsgTitle = itemObject.optString("Name");
        if (!UtilClass.isNullOrBlank(gmsgTitle)) {
            messaage.messageTitle = gmsgTitle;
        }
        String gMsgType = itemObject.optString("Type");
        if (!UtilClass.isNullOrBlank(gMsgType)) {
            messaage.messageType = gMsgType;
        }

        return messaage;
    }

}
