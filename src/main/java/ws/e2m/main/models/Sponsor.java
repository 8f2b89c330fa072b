/*
 * Sponsor record copied to and from a database row, with every column written and read as a plain
 * string. getContentValue and setObject use the same seventeen keys, so a written sponsor reads
 * back field for field. getIndicator derives a one-letter label from the sponsor name.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Sponsor {

    public String eventID = "";

    /**
     * dataOrderIndex is neither written by getContentValue nor read by setObject, so it exists
     * only in memory.
     */
    public String dataOrderIndex = "";

    public String instanceId = "";

    public String layoutDisplayorder = "";

    public String sponsorlogoURL = "";

    public String sponsorname = "";

    public String sponsortype = "";

    public String website = "";

    /**
     * sponsortypeName is not persisted and must be filled in memory if needed.
     */
    public String sponsortypeName = "";

    public String Address = "";
    public String BoothNo = "";
    public String ContactNo = "";
    public String DisplayOrderInCategory = "";
    public String SponsorMultiImageURLs = "";
    public String CountryName = "";
    public String Description = "";
    public String Email = "";

    /**
     * typeName is not persisted either.
     */
    public String typeName = "";
    /**
     * viewType is the only field whose default is "1" rather than empty; it is stored under
     * ViewType.
     */
    public String viewType = "1";

    public String meetingAttendeeList = "";




    public Sponsor() {

    }

    public String toString() {
        return "Name: " + sponsorname + " InstaceID " + instanceId;

    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("EventID", eventID);
        // The instance ID uses the key "Instanceid", which setObject reads back unchanged.
        cv.put("Instanceid", instanceId);
        cv.put("LayoutDisplayorder", layoutDisplayorder);
        cv.put("SponsorlogoURL", sponsorlogoURL);
        cv.put("Sponsorname", sponsorname);
        cv.put("Sponsortype", sponsortype);
        cv.put("Website", website);
        cv.put("Address", Address);
        cv.put("BoothNo", BoothNo);
        cv.put("ContactNo", ContactNo);
        cv.put("DisplayOrderInCategory", DisplayOrderInCategory);
        cv.put("SponsorMultiImageURLs", SponsorMultiImageURLs);
        cv.put("CountryName", CountryName);
        cv.put("Description", Description);
        cv.put("Email", Email);
        cv.put("ViewType", viewType);
        cv.put("MeetingAttendeeList", meetingAttendeeList);

        return cv;
    }

    /**
     * Reads the current row without any decoding. Each named column must exist, because
     * getColumnIndex returns -1 otherwise.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        instanceId = c.getString(c.getColumnIndex("Instanceid"));
        layoutDisplayorder = c.getString(c.getColumnIndex("LayoutDisplayorder"));
        sponsorlogoURL = c.getString(c.getColumnIndex("SponsorlogoURL"));
        sponsorname = c.getString(c.getColumnIndex("Sponsorname"));
        sponsortype = c.getString(c.getColumnIndex("Sponsortype"));
        website = c.getString(c.getColumnIndex("Website"));

        Address = c.getString(c.getColumnIndex("Address"));
        BoothNo = c.getString(c.getColumnIndex("BoothNo"));
        ContactNo = c.getString(c.getColumnIndex("ContactNo"));
        DisplayOrderInCategory = c.getString(c.getColumnIndex("DisplayOrderInCategory"));
        SponsorMultiImageURLs = c.getString(c.getColumnIndex("SponsorMultiImageURLs"));
        CountryName = c.getString(c.getColumnIndex("CountryName"));
        Description = c.getString(c.getColumnIndex("Description"));
        Email = c.getString(c.getColumnIndex("Email"));
        viewType = c.getString(c.getColumnIndex("ViewType"));
        meetingAttendeeList = c.getString(c.getColumnIndex("MeetingAttendeeList"));

    }

    public String getIndicator() {
        String indicator = "";

        // For "Acme Corp" this returns "C"; an empty or all-space name gives an empty indicator.
        String name = sponsorname.trim();
        // pos is -1 for a single-word name, so the substring starts at 0 and the first letter is
        // used; for example, "acme" gives "A".
        int pos = name.lastIndexOf(" ");

        if (!name.isEmpty()) {
            indicator = Character.toString(name.substring(pos + 1, name.length()).toUpperCase().charAt(0));
        }

        return indicator;
    }
}
