/*
 * Holds one event attendee and moves it between plain string fields and a database row.
 * getContentValue packs the persisted fields into ContentValues keyed by column name. setObject
 * fills the same fields back from a Cursor row and runs most personal fields through UtilClass
 * decryption on the way in. getContentValue applies no encryption of its own, so fields are
 * written exactly as they hold. getIndicator and getFullName build display text from the loaded
 * name fields.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

import io.fabric.sdk.android.services.common.CommonUtils;

import ws.e2m.main.util.UtilClass;

public class GroupedAttendee {
    /**
     * Every flag is kept as a string, not a boolean, and eventID has no initializer, so it stays
     * null until assigned. fName, lName, percentage, groupName and onlineStatus are neither
     * written by getContentValue nor read by setObject, so they live only in memory.
     */
    public String eventID, attending = "", company="", designation="",  email = "", attendeeID = "", isEmailDisabled = "", isMessageDisabled = "", isPhoneNoDisabled = "", lastUpdatedDate = "", phone = "", profile = "", attendeeName = "", attendeeImage = "", facebook = "", linkedIn = "", twitter = "", privateView = "", cannotView = "", groupId = "", firstName ="",lastName="", fName="", lName="",
            percentage = "",
            groupName = "",agendaViewType="",UserType="",CountryName="",CallingCode="",UserProfileCustomQRPath = "",Attended="" ,IsVisible = "",isShowCheckedInDisabled  = "false",isShowNetworkingDisabled = "false" ,isShowAttendeeListDisabled = "true",isExhibitor="false",Salutation="",PriorityOrder="0";
    public int onlineStatus = 0;

    @Override
    public String toString() {
        return "ID:" + attendeeID + "  MSG:" + isMessageDisabled;
    }
    /**
     * The key set matches the columns setObject reads, but some keys differ from the field names:
     * email goes to EmailID and isShowCheckedInDisabled goes to IsShowCheckedIn.
     */
    public ContentValues getContentValue(){
        ContentValues contentValues = new ContentValues();
        contentValues.put("EventID",eventID );
        contentValues.put("AttendeeName",attendeeName );
        contentValues.put("AttendeeImage",attendeeImage );
        contentValues.put("Attending",attending );
        contentValues.put("Company",company );
        contentValues.put("Designation",designation );
        contentValues.put("EmailID",email );
        contentValues.put("AttendeeID",attendeeID );
        contentValues.put("IsEmailDisabled",isEmailDisabled);
        contentValues.put("IsMessageDisabled",isMessageDisabled);
        contentValues.put("IsPhoneNoDisabled",isPhoneNoDisabled );
        contentValues.put("LastUpdatedDate",lastUpdatedDate );
        contentValues.put("Phone",phone );
        contentValues.put("Profile",profile );
        contentValues.put("Facebook",facebook );
        contentValues.put("Twitter",twitter );
        contentValues.put("LinkedIn",linkedIn );
        contentValues.put("PrivateView",privateView );
        contentValues.put("CannotView",cannotView );
        contentValues.put("GroupID",groupId );
        contentValues.put("FirstName",firstName);
        contentValues.put("LastName",lastName);
        contentValues.put("AgendaViewType",agendaViewType);
        contentValues.put("IsVisible",IsVisible);
        contentValues.put("UserType",UserType);
        contentValues.put("CountryName",CountryName);
        contentValues.put("CallingCode",CallingCode);
        contentValues.put("UserProfileCustomQRPath",UserProfileCustomQRPath);
        contentValues.put("Attended",Attended);
        contentValues.put("IsShowCheckedIn",isShowCheckedInDisabled);
        contentValues.put("IsShowNetworking",isShowNetworkingDisabled);
        contentValues.put("IsShowAttendeeDisable",isShowAttendeeListDisabled);
        contentValues.put("Salutation",Salutation);
        contentValues.put("PriorityOrder",PriorityOrder);
        contentValues.put("IsExhibitor",isExhibitor);
        return contentValues;
    }
    /**
     * The cursor must already sit on a row that includes every column named here. Name, image,
     * email, phone, profile, social links, Salutation and PriorityOrder pass through
     * UtilClass.dataDecryption. The rest are copied as stored.
     */
    public void setObject(Cursor cursor){
        this.eventID =cursor.getString(cursor.getColumnIndex("EventID"));
        this.attendeeName =UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("AttendeeName"))) ;
        this.attendeeImage =UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("AttendeeImage"))) ;
        this.attending =cursor.getString(cursor.getColumnIndex("Attending"));
        // Company and designation use serverdataDecryption instead. Any exception there leaves the
        // field as an empty string, while exceptions from the dataDecryption calls propagate to
        // the caller.
        try{
            this.company =UtilClass.serverdataDecryption(cursor.getString(cursor.getColumnIndex("Company"))) ;
        }catch (Exception e){
            this.company ="";
        }
        try{

            this.designation =UtilClass.serverdataDecryption(cursor.getString(cursor.getColumnIndex("Designation"))) ;
        }catch (Exception e){
            this.designation ="";
        }
        this.email =UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("EmailID"))) ;
        this.attendeeID =cursor.getString(cursor.getColumnIndex("AttendeeID")) ;
        this.isEmailDisabled =cursor.getString(cursor.getColumnIndex("IsEmailDisabled"));
        this.isMessageDisabled =cursor.getString(cursor.getColumnIndex("IsMessageDisabled"));
        this.isPhoneNoDisabled =cursor.getString(cursor.getColumnIndex("IsPhoneNoDisabled")) ;
        this.lastUpdatedDate =cursor.getString(cursor.getColumnIndex("LastUpdatedDate")) ;
        this.phone =UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Phone"))) ;
        this.profile =UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Profile")));
        this.facebook =UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Facebook"))) ;
        this.twitter =UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Twitter"))) ;
        this.linkedIn= UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("LinkedIn"))) ;
        this.privateView =cursor.getString(cursor.getColumnIndex("PrivateView")) ;
        this.cannotView =cursor.getString(cursor.getColumnIndex("CannotView"));
        this.groupId =cursor.getString(cursor.getColumnIndex("GroupID")) ;
        this.firstName=UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("FirstName"))) ;
        this.lastName=UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("LastName"))) ;
        this.Salutation=UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Salutation"))) ;
        this.PriorityOrder=UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("PriorityOrder"))) ;

        this.agendaViewType=cursor.getString(cursor.getColumnIndex("AgendaViewType")) ;
        this.IsVisible= cursor.getString(cursor.getColumnIndex("IsVisible")) ;
        this.UserType=cursor.getString(cursor.getColumnIndex("UserType"));
        this.CountryName=cursor.getString(cursor.getColumnIndex("CountryName"));
        this.CallingCode=cursor.getString(cursor.getColumnIndex("CallingCode"));
        this.UserProfileCustomQRPath=cursor.getString(cursor.getColumnIndex("UserProfileCustomQRPath"));
        this.Attended=cursor.getString(cursor.getColumnIndex("Attended"));
        // The stored values replace the field defaults "false", "false" and "true", so those
        // defaults only matter for objects never loaded from a cursor.
        this.isShowCheckedInDisabled=cursor.getString(cursor.getColumnIndex("IsShowCheckedIn"));
        this.isShowNetworkingDisabled=cursor.getString(cursor.getColumnIndex("IsShowNetworking"));
        this.isShowAttendeeListDisabled=cursor.getString(cursor.getColumnIndex("IsShowAttendeeDisable"));
        this.isExhibitor=cursor.getString(cursor.getColumnIndex("IsExhibitor"));
    }

    /**
     * Returns the first character of the trimmed attendeeName as a one-letter string. For example,
     * "  Jane Mary Doe " trims to "Jane Mary Doe", the last space is at 9, "Jane Mary" is kept and
     * "J" is returned. Trim leaves no leading space, so the kept prefix always starts with that
     * same letter. attendeeName must be non-null and not blank, or charAt(0) throws.
     */
    public String getIndicator(){
        String tempAttendeeName = attendeeName.trim();
        int spaceIndex =  tempAttendeeName.lastIndexOf(' ');
        // single-word names have no space; use the whole name then
        String tempString = (spaceIndex > 0 ? tempAttendeeName.substring(0,spaceIndex) : tempAttendeeName).trim();
        String firstChar = Character.toString(tempString.charAt(0));
        System.out.println(""+firstChar);
        return Character.toString(tempString.charAt(0));
    }
    /**
     * For view type "1" the order is last name then first name; otherwise it is first then last.
     * For example, Salutation "Dr", firstName "Ann" and lastName "Lee" give "Dr Lee Ann" or "Dr
     * Ann Lee". The salutation is added only when it is non-empty and UtilClass.isSalutationON is
     * set. The parameter hides the agendaViewType field, so the field is never consulted. A null
     * argument throws at equalsIgnoreCase, and an empty name part still leaves its separating
     * space.
     */
    public String getFullName(String agendaViewType){
        String fullname="";
         if(agendaViewType.equalsIgnoreCase("1")){
            if(!CommonUtils.isNullOrEmpty(this.Salutation) && UtilClass.isSalutationON)
                fullname =this.Salutation+ " "+ lastName +" "+ firstName ;
            else
                fullname = lastName +" "+ firstName  ;
        }else{
            if(!CommonUtils.isNullOrEmpty(this.Salutation) && UtilClass.isSalutationON)
              fullname =this.Salutation+ " "+ firstName +" "+ lastName ;
            else
                fullname = firstName +" "+ lastName  ;
        }
        return fullname;
    }
}
