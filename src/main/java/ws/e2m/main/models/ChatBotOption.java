/*
 * Reads one chat-bot option (action ids and text, parent link, card type and details) from the
 * current cursor row; this class has no write method.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class ChatBotOption {
    /**
     * displyLabel is not read by setObject, so it keeps its "" default unless set.
     */
    public String EventID = "", ChatID = "", UserID = "", ActionIDS = "", ActionText = "",
            cardDetailsID = "",displyLabel = "";
    public int ID, ParentID, cardType;

    public ChatBotOption() {

    }

    public void setObject(Cursor cursor) {
        this.EventID = cursor.getString(cursor.getColumnIndex("EventID"));
        this.ChatID = cursor.getString(cursor.getColumnIndex("ChatID"));
        this.UserID = cursor.getString(cursor.getColumnIndex("UserID"));
        this.ID = cursor.getInt(cursor.getColumnIndex("ID"));
        // ID and ParentID are read as ints, not strings.
        this.ParentID = cursor.getInt(cursor.getColumnIndex("ParentID"));
        this.ActionIDS = cursor.getString(cursor.getColumnIndex("ActionIDS"));
        this.ActionText = cursor.getString(cursor.getColumnIndex("ActionText"));
        this.cardType = cursor.getInt(cursor.getColumnIndex("CardType"));
        // cardDetailsID takes the CardDetails column.
        this.cardDetailsID = cursor.getString(cursor.getColumnIndex("CardDetails"));
    }
}
