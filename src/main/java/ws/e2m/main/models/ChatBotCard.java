/*
 * Reads one card of a chat-bot reply from the current cursor row. chatID and cardID are read as
 * ints and the rest as strings.
 */
package ws.e2m.main.models;

import android.database.Cursor;

import java.util.ArrayList;

public class ChatBotCard {
    public String eventID = "", userID = "", cardEntityType = "", cardEntityID = "",entityId = "";
    public int chatID, cardID;
    /**
     * setObject does not fill it, so it stays null until it is set.
     */
    public ArrayList<ChatBotCardElements> elementList = null;

    public ChatBotCard() {

    }

    public void setObject(Cursor cursor) {
        this.eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        this.userID = cursor.getString(cursor.getColumnIndex("UserID"));
        this.chatID = cursor.getInt(cursor.getColumnIndex("ChatID"));
        this.cardID = cursor.getInt(cursor.getColumnIndex("CardID"));
        // The entity type and id come from the CardEType and CardEValue columns, separate from the
        // EntityId column read below.
        this.cardEntityType = cursor.getString(cursor.getColumnIndex("CardEType"));
        this.cardEntityID = cursor.getString(cursor.getColumnIndex("CardEValue"));
        this.entityId = cursor.getString(cursor.getColumnIndex("EntityId"));
    }
}
