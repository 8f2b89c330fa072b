/*
 * Holds an exhibitor's profile as string fields and moves them to and from the database.
 * getContentValue writes twenty-six columns and setObject reads the same twenty-six back; typeName
 * and tagName are in neither, so they live only in memory. instanceId is stored under the
 * "ExhibitorID" column. getIndicator derives a one-letter upper-case key from exhibitorName.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Exhibitor {

    public String boothNo, UploadedImages, website, eventID, instanceId, address, emailID, contactNo, facebook, twitter, linkedIn;
    public String exhibitorName, exhibitorType, product, zip, city, state, details, logo, firstName, lastName, isInBooth, displayOrder, typeName
            , meetingAttendeeList, exhibitorTag, FeaturedInfo, tagName;

    /**
     * Every one of the twenty-eight string fields starts empty, so a new exhibitor has no null
     * values until setObject copies cursor values in.
     */
    public Exhibitor() {
        boothNo = website = eventID = instanceId = address = city = state = contactNo = zip = "";
        details = emailID = facebook = twitter = linkedIn = UploadedImages = tagName = "";
        exhibitorName = exhibitorType = product = logo = firstName = lastName = isInBooth = displayOrder = typeName = "";
        meetingAttendeeList = exhibitorTag = FeaturedInfo = "";
    }

    // First letter of the last word of the exhibitor name
    public String getIndicator() {
        // A null name is treated as empty, and trimming stops a trailing space from leaving an
        // empty last word.
        String name = exhibitorName == null ? "" : exhibitorName.trim();
        // An empty or all-space name returns "" before charAt(0) could throw on an empty string.
        if (name.isEmpty()) {
            return "";
        }
        // With no space lastIndexOf gives -1, so substring starts at 0 and the whole name is used;
        // for "acme trade expo" the space is at 10, the part is "EXPO" and the result is "E".
        int spaceIndex = name.lastIndexOf(' ');
        // Upper-casing happens before taking the first character, so a lower-case initial comes
        // out upper case.
        String part = name.substring((spaceIndex + 1), name.length()).toUpperCase();
        return Character.toString(part.charAt(0));
    }

    public String toString() {
        return "Name: " + exhibitorName
                + " InstaceID " + instanceId;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        // instanceId goes to the ExhibitorID column, matching the read in setObject.
        values.put("ExhibitorID", instanceId);
        values.put("Address", address);
        values.put("BoothNo", boothNo);
        values.put("City", city);
        values.put("State", state);
        values.put("ContactNo", contactNo);
        values.put("Details", details);
        values.put("EmailID", emailID);
        values.put("ExhibitorName", exhibitorName);
        values.put("FirstName", firstName);
        values.put("LastName", lastName);
        values.put("ExhibitorType", exhibitorType);
        values.put("Zip", zip);
        values.put("Logo", logo);
        values.put("Website", website);
        values.put("Product", product);
        values.put("Facebook", facebook);
        values.put("Twitter", twitter);
        values.put("LinkedIn", linkedIn);
        values.put("IsInBooth", isInBooth);
        values.put("UploadedImages", UploadedImages);
        values.put("DisplayOrder", displayOrder);
        values.put("MeetingAttendeeList", meetingAttendeeList);
        values.put("ExhibitorTag", exhibitorTag);
        values.put("FeaturedInfo", FeaturedInfo);
        return values;
    }

    /**
     * Reads back the same twenty-six columns written by getContentValue; typeName and tagName keep
     * whatever they held before the call.
     */
    public void setObject(Cursor cur) {
        this.eventID = cur.getString(cur.getColumnIndex("EventID"));
        this.instanceId = cur.getString(cur.getColumnIndex("ExhibitorID"));
        this.address = cur.getString(cur.getColumnIndex("Address"));
        this.boothNo = cur.getString(cur.getColumnIndex("BoothNo"));
        this.city = cur.getString(cur.getColumnIndex("City"));
        this.state = cur.getString(cur.getColumnIndex("State"));
        this.contactNo = cur.getString(cur.getColumnIndex("ContactNo"));
        this.details = cur.getString(cur.getColumnIndex("Details"));
        this.emailID = cur.getString(cur.getColumnIndex("EmailID"));
        this.exhibitorName = cur.getString(cur.getColumnIndex("ExhibitorName"));
        this.firstName = cur.getString(cur.getColumnIndex("FirstName"));
        this.lastName = cur.getString(cur.getColumnIndex("LastName"));
        this.exhibitorType = cur.getString(cur.getColumnIndex("ExhibitorType"));
        this.zip = cur.getString(cur.getColumnIndex("Zip"));
        this.logo = cur.getString(cur.getColumnIndex("Logo"));
        this.website = cur.getString(cur.getColumnIndex("Website"));
        this.product = cur.getString(cur.getColumnIndex("Product"));
        this.facebook = cur.getString(cur.getColumnIndex("Facebook"));
        this.twitter = cur.getString(cur.getColumnIndex("Twitter"));
        this.linkedIn = cur.getString(cur.getColumnIndex("LinkedIn"));
        this.isInBooth = cur.getString(cur.getColumnIndex("IsInBooth"));
        this.UploadedImages = cur.getString(cur.getColumnIndex("UploadedImages"));
        this.displayOrder = cur.getString(cur.getColumnIndex("DisplayOrder"));
        this.meetingAttendeeList = cur.getString(cur.getColumnIndex("MeetingAttendeeList"));
        this.exhibitorTag = cur.getString(cur.getColumnIndex("ExhibitorTag"));
        this.FeaturedInfo = cur.getString(cur.getColumnIndex("FeaturedInfo"));
    }
}
