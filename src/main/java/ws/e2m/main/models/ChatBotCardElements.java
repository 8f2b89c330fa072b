/*
 * Reads one element of a chat-bot card (label, type, value) together with its chat, card and
 * element ids from the current cursor row.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class ChatBotCardElements {
    public String eventID = "", userID = "", eLabel = "", eType = "", eValue = "";
    public int chatID, cardID, eID;

    public ChatBotCardElements() {

    }

    public void setObject(Cursor cursor) {
        this.eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        this.userID = cursor.getString(cursor.getColumnIndex("UserID"));
        this.chatID = cursor.getInt(cursor.getColumnIndex("ChatID"));
        this.cardID = cursor.getInt(cursor.getColumnIndex("CardID"));
        // chatID, cardID and eID are read as ints, and the cursor must contain all eight columns.
        this.eID = cursor.getInt(cursor.getColumnIndex("EID"));
        this.eLabel = cursor.getString(cursor.getColumnIndex("ELabel"));
        this.eType = cursor.getString(cursor.getColumnIndex("EType"));
        this.eValue = cursor.getString(cursor.getColumnIndex("EValue"));
    }
}
