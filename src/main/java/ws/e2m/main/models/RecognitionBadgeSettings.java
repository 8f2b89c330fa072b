/*
 * Holds one event's recognition settings, including feature switches, tab labels, button texts and
 * messages, all as strings filled from a single cursor row by setObject.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class RecognitionBadgeSettings {
    public String eventID = "";
    public String isRecognitionEnable = "";
    public String viewFeedbackButtonText = "";
    public String giveFeedbackButtonText = "";
    public String isEnableAllTab = "";
    public String isEnableMyRcgnTab = "";
    public String allTabLabel = "";
    public String myRcgnTabLabel = "";
    public String isAllowMultiRecognition = "";
    public String defaultMsg = "";
    public String aboutRecognition = "";
    public String receiveMsg = "";
    public String givenMsg = "";

    public RecognitionBadgeSettings() {

    }

    /**
     * Reads the cursor's current row. Column names do not always match the field names: the button
     * texts come from ViewFedbackButtonText and GiveFedbackButtonText, and the tab labels from the
     * lower-case allTabLabel and myRcgnTabLabel, so any rename of a column must be matched here.
     * Switches such as IsRecognitionEnable stay text, and callers compare them as strings.
     */
    public void setObject(Cursor cursor) {
        eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        isRecognitionEnable = cursor.getString(cursor.getColumnIndex("IsRecognitionEnable"));
        viewFeedbackButtonText = cursor.getString(cursor.getColumnIndex("ViewFedbackButtonText"));
        giveFeedbackButtonText = cursor.getString(cursor.getColumnIndex("GiveFedbackButtonText"));
        isEnableAllTab = cursor.getString(cursor.getColumnIndex("IsEnableAllTab"));
        isEnableMyRcgnTab = cursor.getString(cursor.getColumnIndex("IsEnableMyRcgnTab"));
        allTabLabel = cursor.getString(cursor.getColumnIndex("allTabLabel"));
        myRcgnTabLabel = cursor.getString(cursor.getColumnIndex("myRcgnTabLabel"));
        isAllowMultiRecognition = cursor.getString(cursor.getColumnIndex("IsAllowMultiRecognition"));
        defaultMsg = cursor.getString(cursor.getColumnIndex("DefaultMsg"));
        aboutRecognition = cursor.getString(cursor.getColumnIndex("AboutRecognition"));
        receiveMsg = cursor.getString(cursor.getColumnIndex("ReceiveMsg"));
        givenMsg = cursor.getString(cursor.getColumnIndex("GivenMsg"));
    }
}
