/*
 * Reads one chat-bot entry (ids, timestamp, context, text, card type and details) from the current
 * cursor row; this class has no write method.
 */
package ws.e2m.main.models;

import android.database.Cursor;

import java.util.ArrayList;

public class ChatBot {
    public int ID;
    public String EventID = "", ChatID = "", UserID = "", TimeStamp = "", Context = "",
            Message = "", CardDetails = "";
    public int CardType;
    /**
     * setObject leaves it untouched, so it stays null unless set elsewhere.
     */
    public ArrayList<Object> listObj = null;

    public ChatBot() {

    }

    public void setObject(Cursor cursor) {
        // ID and CardType are read as ints; the other columns are read as strings.
        this.ID =  cursor.getInt(cursor.getColumnIndex("ID"));
        this.EventID = cursor.getString(cursor.getColumnIndex("EventID"));
        this.ChatID = cursor.getString(cursor.getColumnIndex("ChatID"));
        this.UserID = cursor.getString(cursor.getColumnIndex("UserID"));
        this.TimeStamp = cursor.getString(cursor.getColumnIndex("TimeStamp"));
        this.Context = cursor.getString(cursor.getColumnIndex("Context"));
        // The message text comes from the ResponseOrderText column, not from a column named
        // Message.
        this.Message = cursor.getString(cursor.getColumnIndex("ResponseOrderText"));
        this.CardType = cursor.getInt(cursor.getColumnIndex("CardType"));
        this.CardDetails = cursor.getString(cursor.getColumnIndex("CardDetails"));
    }
}
