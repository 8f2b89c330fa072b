/*
 * Represents one answer choice of a poll question and moves it between a database row and the
 * object. getContentValue writes six columns and setObject reads the same six names back, so a
 * stored answer round-trips unchanged.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PollAnswer {

	/**
	 * Has no initializer, so it stays null until it is set or read from a cursor; ContentValues
	 * accepts that null.
	 */
	public String eventID;
	public String instanceId = "";
	public String pollId = "";
	public String questionId = "";
	public String title = "";
	public String displayOrder = "";

	@Override
	public String toString() {
		return "eventID: " + eventID
		+ " instanceId: " + instanceId
		+ "Title:" + title
		+ "displayOrder:" + displayOrder
		+ "pollId:" + pollId
		+ "displayOrder:" + displayOrder
		+ "questionId:" + questionId;

	}

	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("EventId", eventID);
		cv.put("Id", instanceId);
		cv.put("Title", title);
		cv.put("DisplayOrder", displayOrder);
		cv.put("PollId", pollId);
		cv.put("QuestionId", questionId);
		return cv;
	}

	public void setObject(Cursor cursor) {

		this.eventID = cursor.getString(cursor.getColumnIndex("EventId"));

		this.instanceId = cursor.getString(cursor.getColumnIndex("Id"));

		this.title = cursor.getString(cursor.getColumnIndex("Title"));

		this.displayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));

		this.pollId = cursor.getString(cursor.getColumnIndex("PollId"));

		this.questionId = cursor.getString(cursor.getColumnIndex("QuestionId"));


	}


}
