/*
 * Models one attendee and copies it to and from SQLite. getContentValue writes the fields
 * unchanged. setObject reads them back but passes most personal columns through
 * UtilClass.dataDecryption, and company and designation through UtilClass.serverdataDecryption, so
 * the two directions are not mirror images. The class also carries list state (selected,
 * isChecked, colorCode, onlineStatus) that is never stored. equals and hashCode use only
 * attendeeID, and getFullName builds the display name in an order chosen by the caller.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

import io.fabric.sdk.android.services.common.CommonUtils;

import ws.e2m.main.util.UtilClass;

public class Attendee {
    public String eventID, attending;
    /**
     * Flag fields such as isMessageDisabled are text, not booleans. fName, lName, percentage and
     * groupName are never written or read by the two SQLite methods.
     */
    public String company, designation, email, attendeeID, isEmailDisabled, isMessageDisabled,
            isPhoneNoDisabled, lastUpdatedDate, phone, profile, attendeeName, attendeeImage,
            facebook, linkedIn, twitter, privateView, cannotView, groupId, firstName, lastName,
            fName, lName, percentage, groupName, agendaViewType, IsVisible, UserType, CallingCode,
            CountryName, UserProfileCustomQRPath, Attended, simplifiedprofile, isMarkSafe, Salutation,
            PriorityOrder, isShowCheckedInDisabled, isShowNetworkingDisabled,
            isShowAttendeeListDisabled,isExhibitor;
    /**
     * Changed by setSelected and toggleChecked; isChecked below is a separate flag that those
     * methods do not touch.
     */
    private boolean selected;
    public boolean isChecked;
    /**
     * colorCode and onlineStatus exist only in memory and default to 0.
     */
    public int colorCode;
    public int onlineStatus;

    /**
     * Every String field except eventID, isShowCheckedInDisabled, isShowNetworkingDisabled,
     * isExhibitor, isMarkSafe, isShowAttendeeListDisabled and PriorityOrder starts as ""; eventID
     * stays null.
     */
    public Attendee() {
        attending = company = designation = email = attendeeID = isEmailDisabled = isMessageDisabled =
                isPhoneNoDisabled = lastUpdatedDate = phone = profile = attendeeName = attendeeImage =
                        facebook = linkedIn = twitter = privateView = cannotView = groupId = firstName =
                                lastName = fName = lName = percentage = groupName = agendaViewType = IsVisible =
                                        UserType = CountryName = CallingCode = UserProfileCustomQRPath = Attended =
                                                simplifiedprofile = Salutation = "";
        isShowCheckedInDisabled = isShowNetworkingDisabled = isExhibitor = isMarkSafe = "false";
        isShowAttendeeListDisabled = "true";
        // The large default value keeps an attendee with no stored order behind those that have
        // one, if callers sort on it numerically.
        PriorityOrder = "999999";
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Flips selected only, so calling it twice restores the original state.
     */
    public void toggleChecked() {
        selected = !selected;
    }

    @Override
    public String toString() {
        return "ID:" + attendeeID + "  MSG:" + isMessageDisabled;
    }

    /**
     * Values go in as held, with no encryption step. The three show flags map to IsShowCheckedIn,
     * IsShowNetworking and IsShowAttendeeDisable, and simplifiedprofile has no key.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("AttendeeName", attendeeName);
        values.put("AttendeeImage", attendeeImage);
        values.put("Attending", attending);
        values.put("Company", company);
        values.put("Designation", designation);
        values.put("EmailID", email);
        values.put("AttendeeID", attendeeID);
        values.put("IsEmailDisabled", isEmailDisabled);
        values.put("IsMessageDisabled", isMessageDisabled);
        values.put("IsPhoneNoDisabled", isPhoneNoDisabled);
        values.put("LastUpdatedDate", lastUpdatedDate);
        values.put("Phone", phone);
        values.put("Profile", profile);
        values.put("Facebook", facebook);
        values.put("Twitter", twitter);
        values.put("LinkedIn", linkedIn);
        values.put("PrivateView", privateView);
        values.put("CannotView", cannotView);
        values.put("GroupID", groupId);
        values.put("FirstName", firstName);
        values.put("LastName", lastName);
        values.put("AgendaViewType", agendaViewType);
        values.put("IsVisible", IsVisible);
        values.put("UserType", UserType);
        values.put("CountryName", CountryName);
        values.put("CallingCode", CallingCode);
        values.put("UserProfileCustomQRPath", UserProfileCustomQRPath);
        values.put("Attended", Attended);
        values.put("IsMarkSafe", isMarkSafe);
        values.put("Salutation", Salutation);
        values.put("PriorityOrder", PriorityOrder);
        // The field names end in Disabled but the columns do not; setObject reads the same three
        // column names back.
        values.put("IsShowCheckedIn", isShowCheckedInDisabled);
        values.put("IsShowNetworking", isShowNetworkingDisabled);
        values.put("IsShowAttendeeDisable", isShowAttendeeListDisabled);
        values.put("IsExhibitor", isExhibitor);



        return values;
    }

    /**
     * The cursor must sit on a row that has every column named here. Columns that go through
     * dataDecryption get their decrypted text, and the rest are copied as stored.
     */
    public void setObject(Cursor cursor) {
        eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        attendeeName = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("AttendeeName")));
        attendeeImage = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("AttendeeImage")));
        attending = cursor.getString(cursor.getColumnIndex("Attending"));

        // If server-side decryption of company or designation throws, the field becomes "" rather
        // than failing the whole read.
        try {
            company = UtilClass.serverdataDecryption((cursor.getString(cursor.getColumnIndex("Company"))));
        } catch (Exception e) {
            company = "";
        }

        try {
            designation = UtilClass.serverdataDecryption((cursor.getString(cursor.getColumnIndex("Designation"))));
        } catch (Exception e) {
            designation = "";
        }
        System.out.println("company:=" + cursor.getString(cursor.getColumnIndex("Company")) + " :: " +
                "designation:=" + cursor.getString(cursor.getColumnIndex("Designation")) + " :: " +
                "attendeeID:=" + cursor.getString(cursor.getColumnIndex("AttendeeID")));
        email = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("EmailID")));
        attendeeID = cursor.getString(cursor.getColumnIndex("AttendeeID"));
        isEmailDisabled = cursor.getString(cursor.getColumnIndex("IsEmailDisabled"));
        isMessageDisabled = cursor.getString(cursor.getColumnIndex("IsMessageDisabled"));
        isPhoneNoDisabled = cursor.getString(cursor.getColumnIndex("IsPhoneNoDisabled"));
        lastUpdatedDate = cursor.getString(cursor.getColumnIndex("LastUpdatedDate"));
        phone = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Phone")));
        profile = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Profile")));
        facebook = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Facebook")));
        twitter = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Twitter")));
        linkedIn = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("LinkedIn")));
        privateView = cursor.getString(cursor.getColumnIndex("PrivateView"));
        cannotView = cursor.getString(cursor.getColumnIndex("CannotView"));
        groupId = cursor.getString(cursor.getColumnIndex("GroupID"));
        firstName = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("FirstName")));
        lastName = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("LastName")));
        agendaViewType = cursor.getString(cursor.getColumnIndex("AgendaViewType"));
        IsVisible = cursor.getString(cursor.getColumnIndex("IsVisible"));
        UserType = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("UserType")));
        CallingCode = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("CallingCode")));
        CountryName = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("CountryName")));
        UserProfileCustomQRPath = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("UserProfileCustomQRPath")));
        Attended = cursor.getString(cursor.getColumnIndex("Attended"));
        // ProfileSimplified is read here but never written by getContentValue.
        simplifiedprofile = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("ProfileSimplified")));
        isMarkSafe = cursor.getString(cursor.getColumnIndex("IsMarkSafe"));
        Salutation = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Salutation")));
        // PriorityOrder is decrypted like the personal fields, so it overwrites the "999999"
        // default with whatever the row holds.
        PriorityOrder = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("PriorityOrder")));
        isShowCheckedInDisabled = cursor.getString(cursor.getColumnIndex("IsShowCheckedIn"));
        isShowNetworkingDisabled = cursor.getString(cursor.getColumnIndex("IsShowNetworking"));
        isShowAttendeeListDisabled = cursor.getString(cursor.getColumnIndex("IsShowAttendeeDisable"));
        isExhibitor = cursor.getString(cursor.getColumnIndex("IsExhibitor"));
    }

    /**
     * First letter of the name without its last word.
     */
    public String getIndicator() {
        // For "Ann Lee" the index is 3, the prefix is "Ann" and the result is "A". A name with no
        // space gives -1 and the whole trimmed name is used. The index comes from the trimmed
        // name and is applied to it.
        final String trimmedName = attendeeName.trim();
        int index = trimmedName.lastIndexOf(' ');
        // The extra trim handles repeated spaces: "Ann  Lee" splits at index 4, giving "Ann " and
        // then "Ann". attendeeName must be non-null and contain a non-space character, or
        // charAt(0) throws.
        final String name = (index < 0 ? trimmedName : trimmedName.substring(0, index)).trim();
        String str = Character.toString(name.charAt(0));
        System.out.println("" + str);
        return Character.toString(name.charAt(0));
    }

    /**
     * Two attendees are equal when their attendeeID strings match, whatever their other fields
     * hold. This matches hashCode, so lists and sets dedupe by ID.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Attendee)) {
            return false;
        }
        Attendee attendee = (Attendee) obj;
        return attendeeID.equals(attendee.attendeeID);
    }

    @Override
    public int hashCode() {
        return attendeeID.hashCode();
    }

    /**
     * A sortID of "1", in any case, puts the last name first; any other value puts the first name
     * first. With Salutation "Dr", firstName "Ann", lastName "Lee" and salutations on, "1" gives
     * "Dr Lee Ann" and "2" gives "Dr Ann Lee".
     */
    public String getFullName(String sortID) {
        if (sortID.equalsIgnoreCase("1")) {
            // The salutation is added only when it is non-empty and the global
            // UtilClass.isSalutationON switch is set.
            if (!CommonUtils.isNullOrEmpty(Salutation) && UtilClass.isSalutationON)
                return Salutation + " " + lastName + " " + firstName;
            return lastName + " " + firstName;
        } else {
            if (!CommonUtils.isNullOrEmpty(Salutation) && UtilClass.isSalutationON)
                return Salutation + " " + firstName + " " + lastName;
            return firstName + " " + lastName;
        }
    }
}
