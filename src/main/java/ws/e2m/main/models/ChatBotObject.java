/*
 * Converts a chat-bot object row in both directions. setObject reads, and getContentValue writes,
 * the same eight columns, so a written row read back restores every field except the card list,
 * which is not part of the row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class ChatBotObject {
    /**
     * isViewMore is a string flag that defaults to the text "false" rather than a boolean.
     */
    public String eventID = "", userID = "", type = "", message = "",entityType = "", recipientID = "", isViewMore = "false";
    public int chatID;
    /**
     * Neither method touches it, so it stays null unless set.
     */
    public ArrayList<ChatBotCard> cardList = null;

    public ChatBotObject() {

    }


    public void setObject(Cursor cursor) {
        this.eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        this.userID = cursor.getString(cursor.getColumnIndex("UserID"));
        this.chatID = cursor.getInt(cursor.getColumnIndex("ChatID"));
        // The field type is stored in the ObjectType column.
        this.type = cursor.getString(cursor.getColumnIndex("ObjectType"));
        this.message = cursor.getString(cursor.getColumnIndex("Message"));
        this.entityType = cursor.getString(cursor.getColumnIndex("EntityType"));
        this.recipientID = cursor.getString(cursor.getColumnIndex("RecipientID"));
        this.isViewMore = cursor.getString(cursor.getColumnIndex("IsViewMore"));
    }

    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("EventID", this.eventID);
        contentValues.put("UserID",this.userID);
        // chatID is put as an int, which matches the getInt used when reading.
        contentValues.put("ChatID",this.chatID);
        contentValues.put("ObjectType",this.type);
        contentValues.put("Message",this.message);
        contentValues.put("EntityType",this.entityType);
        contentValues.put("RecipientID",this.recipientID);
        contentValues.put("IsViewMore",this.isViewMore);
        return contentValues;
    }
}
