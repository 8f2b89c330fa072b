/*
 * Holds one recognition record that ties a recognizer and a recognizee to a badge, with a message
 * and a score, loaded from a cursor row by setObject. Each of the two users carries an ID, names,
 * an image, a company and a designation. The two name methods join first and last names for
 * display, ordered by a caller flag and prefixed by the salutation when UtilClass.isSalutationON
 * is set.
 */
package ws.e2m.main.models;

import android.database.Cursor;

import io.fabric.sdk.android.services.common.CommonUtils;

import ws.e2m.main.util.UtilClass;

public class Recognition {
    public String eventID = "";
    public String ID = "";
    public String badgeID = "";
    public String recognizerUserID = "";
    public String recognizerFirstName = "";
    public String recognizerLastName = "";
    public String recognizerImage = "";
    public String recognizerDesignation = "";
    public String recognizerCompany = "";
    public String message = "";
    public String recognizeeUserID = "";
    public String recognizeeFirstName = "";
    public String recognizeeLastName = "";
    public String recognizeeImage = "";
    public String recognizeeDesignation = "";
    public String recognizeeCompany = "";
    public String modifiedDateTime = "";
    /**
     * Read with getInt, unlike every other column, which is taken as text.
     */
    public int score = 0;
    /**
     * Used by both name methods as the display prefix.
     */
    public String Salutation = "";


    /**
     * Reads the cursor's current row. The company and designation of both users go through
     * serverdataDecryption, each in its own try block, so a failure blanks only that one field to
     * an empty string; every other column is copied as stored.
     */
    public void setObject(Cursor cursor) {
        eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        ID = cursor.getString(cursor.getColumnIndex("ID"));
        badgeID = cursor.getString(cursor.getColumnIndex("BadgeID"));
        recognizerUserID = cursor.getString(cursor.getColumnIndex("RecognizerUserID"));
        recognizerFirstName = cursor.getString(cursor.getColumnIndex("RecognizerFirstName"));
        recognizerLastName = cursor.getString(cursor.getColumnIndex("RecognizerLastName"));
        recognizerImage = cursor.getString(cursor.getColumnIndex("RecognizerImage"));
        try {
            recognizerCompany = UtilClass.serverdataDecryption(cursor.getString(cursor.getColumnIndex("RecognizerCompany")));
        } catch (Exception e) {
            recognizerCompany = "";
        }
        try {
            recognizerDesignation = UtilClass.serverdataDecryption(cursor.getString(cursor.getColumnIndex("RecognizerDesignation")));
        } catch (Exception e) {
            recognizerDesignation = "";
        }
        message = cursor.getString(cursor.getColumnIndex("Message"));
        recognizeeUserID = cursor.getString(cursor.getColumnIndex("RecognizeeUserID"));
        recognizeeFirstName = cursor.getString(cursor.getColumnIndex("RecognizeeFirstName"));
        recognizeeLastName = cursor.getString(cursor.getColumnIndex("RecognizeeLastName"));
        recognizeeImage = cursor.getString(cursor.getColumnIndex("RecognizeeImage"));
        try {
            recognizeeCompany = UtilClass.serverdataDecryption(cursor.getString(cursor.getColumnIndex("RecognizeeCompany")));

        } catch (Exception e) {
            recognizeeCompany = "";
        }
        try {
            recognizeeDesignation = UtilClass.serverdataDecryption(cursor.getString(cursor.getColumnIndex("RecognizeeDesignation")));
        } catch (Exception e) {
            recognizeeDesignation = "";
        }
        modifiedDateTime = cursor.getString(cursor.getColumnIndex("ModifiedDateTime"));
        score = cursor.getInt(cursor.getColumnIndex("Score"));
        Salutation = cursor.getString(cursor.getColumnIndex("Salutation"));
    }

    /**
     * A flag of "1", compared ignoring case, puts the last name first; any other value puts the
     * first name first. The Salutation prefix is added only when UtilClass.isSalutationON is true
     * and Salutation is non-empty. With Salutation "Dr", first name "A" and last name "B", flag
     * "1" gives "Dr B A" and flag "0" gives "Dr A B". A null flag throws NullPointerException.
     */
    public String getRecognizeeFullName(String setFirstName_LastName) {

        String name;

        if (setFirstName_LastName.equalsIgnoreCase("1")) {
            if (!CommonUtils.isNullOrEmpty(Salutation) && UtilClass.isSalutationON) {
                name = Salutation + " " + recognizeeLastName + " " + recognizeeFirstName;
            } else {
                name = recognizeeLastName + " " + recognizeeFirstName;
            }
        } else {
            if (UtilClass.isSalutationON && !CommonUtils.isNullOrEmpty(Salutation)) {
                name = Salutation + " " + recognizeeFirstName + " " + recognizeeLastName;
            } else {
                name = recognizeeFirstName + " " + recognizeeLastName;
            }
        }

        return name;
    }

    /**
     * Applies the same ordering and salutation rules as getRecognizeeFullName to the recognizer's
     * names, and draws on the same single Salutation field.
     */
    public String getRecognizerFullName(String setFirstName_LastName) {

        String name;

        if (setFirstName_LastName.equalsIgnoreCase("1")) {
            if (!CommonUtils.isNullOrEmpty(Salutation) && UtilClass.isSalutationON) {
                name = Salutation + " " + recognizerLastName + " " + recognizerFirstName;
            } else {
                name = recognizerLastName + " " + recognizerFirstName;
            }
        } else {
            if (UtilClass.isSalutationON && !CommonUtils.isNullOrEmpty(Salutation)) {
                name = Salutation + " " + recognizerFirstName + " " + recognizerLastName;
            } else {
                name = recognizerFirstName + " " + recognizerLastName;
            }
        }

        return name;
    }

}
