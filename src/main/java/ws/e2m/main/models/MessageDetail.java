/*
 * Holds one message between a sender and a receiver and maps it to and from a SQLite row whose
 * column names match the fields. SenderName and SenderImage pass through UtilClass.dataEncryption
 * on write and dataDecryption on read. Every other value, including MessageContent, is stored as
 * plain text. Any change to how one of these two columns is written needs the matching change in
 * setObject.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

import ws.e2m.main.util.UtilClass;

public class MessageDetail {
    public String EventID = "";
    public String MessageID = "";
    public String SenderID = "";
    public String SenderName = "";
    public String SenderImage = "";
    public String MessageContent = "";
    public String DateTime = "";
    public String ReceiverID = "";
    public String SenderType = "";
    public String ReceiverType = "";
    public String IsViewed = "";

    public MessageDetail() {
    }

    @Override
    public String toString() {
        // Shows only the message ID and content.
        return " MessageID: " + MessageID + " MessageContent: "
                + MessageContent;
    }

    /**
     * Returns a fresh ContentValues holding eleven text values, with the sender name and image in
     * their encrypted form.
     */
    public ContentValues getContentValue() {

        ContentValues values = new ContentValues();

        values.put("EventID", EventID);
        values.put("MessageID", MessageID);
        values.put("SenderID", SenderID);
        values.put("SenderName", UtilClass.dataEncryption(SenderName));
        values.put("SenderImage", UtilClass.dataEncryption(SenderImage));
        values.put("MessageContent", MessageContent);
        values.put("DateTime", DateTime);
        values.put("ReceiverID", ReceiverID);
        values.put("SenderType", SenderType);
        values.put("ReceiverType", ReceiverType);
        values.put("IsViewed", IsViewed);

        return values;
    }

    /**
     * Needs a cursor positioned on a row with all eleven columns. The two sender columns are
     * decrypted as they are read, so any row stored by other code must hold them in the same
     * encrypted form.
     */
    public void setObject(Cursor cursor) {
        this.EventID = cursor.getString(cursor.getColumnIndex("EventID"));
        this.MessageID = cursor.getString(cursor.getColumnIndex("MessageID"));
        this.SenderID = cursor.getString(cursor.getColumnIndex("SenderID"));
        this.SenderName = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("SenderName")));
        this.SenderImage = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("SenderImage")));
        this.MessageContent = cursor.getString(cursor
                .getColumnIndex("MessageContent"));
        this.DateTime = cursor.getString(cursor.getColumnIndex("DateTime"));
        this.ReceiverID = cursor.getString(cursor.getColumnIndex("ReceiverID"));
        this.SenderType = cursor.getString(cursor.getColumnIndex("SenderType"));
        this.ReceiverType = cursor.getString(cursor
                .getColumnIndex("ReceiverType"));
        this.IsViewed = cursor.getString(cursor.getColumnIndex("IsViewed"));
    }
}
