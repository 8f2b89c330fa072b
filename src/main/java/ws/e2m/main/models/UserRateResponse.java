/*
 * One user's rating and comment for a question, copied to and from a database row. getContentValue
 * and setObject use identical keys, so values round-trip as plain strings.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class UserRateResponse {

    public String EventID;
    public String QuestionID;
    public String GroupID;
    public String UserID;
    /**
     * Rating is kept as text, and nothing here checks its range or format.
     */
    public String Rating;
    public String Comment;

    /**
     * Because every field starts empty, getContentValue on a fresh object writes empty strings
     * rather than nulls.
     */
    public UserRateResponse() {
        EventID = "";

        QuestionID = "";

        GroupID = "";

        UserID = "";

        Rating = "";

        Comment = "";

    }

    public String toString() {
        return "eventID: " + EventID + " QuestionID: " + QuestionID+" GroupID: "+GroupID+" UserID: "+UserID+" Rating: "+Rating+" Comment: "+Comment;

    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("EventID", EventID);
        cv.put("QuestionID", QuestionID);
        cv.put("GroupID", GroupID);
        cv.put("UserID", UserID);
        cv.put("Rating", Rating);
        cv.put("Comment", Comment);

        return cv;
    }

    /**
     * Reads the current row of c and replaces all six fields.
     */
    public void setObject(Cursor c) {

        EventID = c.getString(c.getColumnIndex("EventID"));
        QuestionID = c.getString(c.getColumnIndex("QuestionID"));
        GroupID = c.getString(c.getColumnIndex("GroupID"));
        UserID = c.getString(c.getColumnIndex("UserID"));
        Rating = c.getString(c.getColumnIndex("Rating"));
        Comment = c.getString(c.getColumnIndex("Comment"));

    }
}
