/*
 * Holds one tallied option of a poll result: the question, the option's value and colour, and how
 * many answers it got, all as text. getContentValue and setObject use the same five column names,
 * so rows round-trip.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PollResults {

    public String QuestionText = "";

    public String QuestionID = "";

    public String OptionValue = "";

    /**
     * A count kept as a String, so it has to be parsed before any arithmetic.
     */
    public String AnswerCount = "";

    public String OptionColor = "";

    @Override
    public String toString() {
        return "QuestionID: " + QuestionID
                + " AnswerCount: " + AnswerCount;

    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("QuestionText", this.QuestionText);
        cv.put("QuestionID", this.QuestionID);
        cv.put("OptionValue", this.OptionValue);
        cv.put("AnswerCount", this.AnswerCount);
        cv.put("OptionColor", this.OptionColor);
        return cv;
    }

    /**
     * Reads the current row only; moving the cursor is left to the caller.
     */
    public void setObject(Cursor cursor) {

        this.QuestionText = cursor.getString(cursor.getColumnIndex("QuestionText"));

        this.QuestionID = cursor.getString(cursor.getColumnIndex("QuestionID"));

        this.OptionValue = cursor.getString(cursor.getColumnIndex("OptionValue"));

        this.AnswerCount = cursor.getString(cursor.getColumnIndex("AnswerCount"));

        this.OptionColor = cursor.getString(cursor.getColumnIndex("OptionColor"));

    }


}
