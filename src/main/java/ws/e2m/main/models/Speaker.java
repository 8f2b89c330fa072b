/*
 * Speaker record that moves between a database row and display text. getContentValue copies each
 * field unchanged under its column name. setObject reads a row back: it passes most
 * personal-detail columns through UtilClass.dataDecryption and Company and Designation through
 * UtilClass.serverdataDecryption, and it reads IDs, dates, Sessions, Website, MeetingAttendeeList
 * and ShowEmail as stored. getIndicator and getFullName build display text from the name fields,
 * and getFullName also reads the shared UtilClass.isSalutationON flag.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

import io.fabric.sdk.android.services.common.CommonUtils;

import ws.e2m.main.util.UtilClass;

public class Speaker {

    /**
     * The constructor sets every field here except eventID to an empty string, so eventID stays
     * null until it is assigned or read by setObject.
     */
    public String city, company, designation, email, instanceId, isFeaturedSpeaker, lastUpdatedDate,
            phone, sessions, speakerImage, speakerName, speakerProfile, eventID, state, website,facebook,linkedIn,twitter;

    public String speakerFirstName,speakerLastName,country,meetingAttendeeList,showEmail,Salutation,priorityorder;

    public Speaker() {
        city = "";
        company = "";
        designation = "";
        email = "";
        instanceId = "";
        isFeaturedSpeaker = "";
        lastUpdatedDate = "";
        phone = "";
        sessions = "";
        speakerImage = "";
        speakerName = "";
        speakerProfile = "";
        state = "";
        website = "";
        facebook = "";
        twitter="";
        linkedIn="";
        speakerFirstName="";
        speakerLastName="";
        country = "";
        meetingAttendeeList = "";
        showEmail = "";
        Salutation = "";
        // priorityorder is the only field with a non-empty default; setObject overwrites it with
        // the decrypted PriorityOrder column.
        priorityorder = "999999";
    }

    public String toString() {
        return "Name: " + speakerName + " InstaceID " + instanceId;

    }

    /**
     * instanceId is stored under SpeakerID and email under EmailID, the same keys setObject reads.
     * Nothing is encoded here, so the stored text is exactly what the fields hold.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("EventID", eventID);
        cv.put("City", city);
        cv.put("Company", company);
        cv.put("Designation", designation);
        cv.put("EmailID", email);
        cv.put("SpeakerID", instanceId);
        cv.put("IsFeaturedSpeaker", isFeaturedSpeaker);
        cv.put("LastUpdatedDate", lastUpdatedDate);
        cv.put("Phone", phone);
        cv.put("Sessions", sessions);
        cv.put("SpeakerImage", speakerImage);
        cv.put("SpeakerName", speakerName);
        cv.put("SpeakerProfile", speakerProfile);
        cv.put("State", state);
        cv.put("Website", website);
        cv.put("Facebook", facebook);
        cv.put("Twitter", twitter);
        cv.put("LinkedIn", linkedIn);
        cv.put("SpeakerFirstName", speakerFirstName);
        cv.put("SpeakerLastName", speakerLastName);
        cv.put("Country", country);
        cv.put("MeetingAttendeeList", meetingAttendeeList);
        cv.put("ShowEmail", showEmail);
        cv.put("Salutation", Salutation);
        cv.put("PriorityOrder", priorityorder);

        return cv;
    }


    /**
     * Reads the cursor's current row, so c must already be positioned on one. Every named column
     * must exist, because getColumnIndex returns -1 for a missing column.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        city = UtilClass.dataDecryption(c.getString(c.getColumnIndex("City")));
        company = UtilClass.serverdataDecryption(c.getString(c.getColumnIndex("Company")));
        designation = UtilClass.serverdataDecryption(c.getString(c.getColumnIndex("Designation")));
        email =  UtilClass.dataDecryption(c.getString(c.getColumnIndex("EmailID")));
        instanceId = c.getString(c.getColumnIndex("SpeakerID"));
        isFeaturedSpeaker = c.getString(c.getColumnIndex("IsFeaturedSpeaker"));
        lastUpdatedDate = c.getString(c.getColumnIndex("LastUpdatedDate"));
        phone = UtilClass.dataDecryption(c.getString(c.getColumnIndex("Phone")));
        sessions = c.getString(c.getColumnIndex("Sessions"));
        speakerImage = UtilClass.dataDecryption(c.getString(c.getColumnIndex("SpeakerImage")));
        speakerName =  UtilClass.dataDecryption(c.getString(c.getColumnIndex("SpeakerName")));
        speakerProfile =  UtilClass.dataDecryption(c.getString(c.getColumnIndex("SpeakerProfile")));
        facebook =  UtilClass.dataDecryption(c.getString(c.getColumnIndex("Facebook")));
        twitter =  UtilClass.dataDecryption(c.getString(c.getColumnIndex("Twitter")));
        linkedIn =  UtilClass.dataDecryption(c.getString(c.getColumnIndex("LinkedIn")));
        state =  UtilClass.dataDecryption(c.getString(c.getColumnIndex("State")));
        // Website is read as stored, without the decryption applied to the neighbouring columns.
        website = c.getString(c.getColumnIndex("Website"));
        speakerFirstName =  UtilClass.dataDecryption(c.getString(c.getColumnIndex("SpeakerFirstName")));
        speakerLastName =  UtilClass.dataDecryption(c.getString(c.getColumnIndex("SpeakerLastName")));
        country =  UtilClass.dataDecryption(c.getString(c.getColumnIndex("Country")));
        meetingAttendeeList =  c.getString(c.getColumnIndex("MeetingAttendeeList"));
        showEmail =  c.getString(c.getColumnIndex("ShowEmail"));
        Salutation =  UtilClass.dataDecryption(c.getString(c.getColumnIndex("Salutation")));
        priorityorder =  UtilClass.dataDecryption(c.getString(c.getColumnIndex("PriorityOrder")));
    }

    /**
     * Returns the upper-cased first letter of the last space-separated word of speakerName.
     */
    public String getIndicator() {
        String indicator = "";

        // lastIndexOf and substring both work on the trimmed name; an empty name gives an empty
        // indicator.
        String name = speakerName.trim();
        // For "ada lovelace", pos is 3, the substring is "lovelace" and the result is "L". A
        // single word such as "ada" gives pos -1, so the whole word is used and the result is "A".
        int pos = name.lastIndexOf(" ");

        if (!name.isEmpty()) {
            indicator = Character.toString(name.substring(pos + 1, name.length()).toUpperCase().charAt(0));
        }

        return indicator;
    }


    /**
     * isConvertToLastFirst must be non-null, since equalsIgnoreCase is called on it. "1" in any
     * letter case selects last-name-first order, and any other value selects first-name-first. The
     * salutation is added only when UtilClass.isSalutationON is true and Salutation is non-empty.
     */
    public String getFullName(String isConvertToLastFirst) {

        //if enabled then the speaker name is displayed last name first
        if(isConvertToLastFirst.equalsIgnoreCase("1")){
            if(!CommonUtils.isNullOrEmpty(Salutation) && UtilClass.isSalutationON) {
                // With Salutation "Dr", first name "Ada" and last name "Lovelace", this gives "Dr
                // Lovelace Ada".
                return Salutation + " " + speakerLastName + " " + speakerFirstName;

            }else {
                return speakerLastName + " " + speakerFirstName;
            }
        }
        else
        {
            if(UtilClass.isSalutationON && !CommonUtils.isNullOrEmpty(Salutation)) {
                return Salutation + " " + speakerFirstName + " " + speakerLastName;
            }
            else {
                // Parts are joined without trimming, so an empty speakerLastName leaves a trailing
                // space, as in "Ada ".
                return speakerFirstName + " " + speakerLastName;
            }
        }
    }
}
