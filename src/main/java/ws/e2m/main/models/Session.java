/*
 * Holds one event session as strings copied from a local database row, plus two values that no
 * database column supplies. A new instance starts with every String non-null: all are empty except
 * titleDisplayOrder, which is "0". setObject replaces each mapped field with the value in the
 * cursor's current row, and Cursor.getString returns null for a NULL column. Any field can
 * therefore be null after loading. The caller must position the cursor on a row before calling
 * setObject, and the query must select every column that setObject names.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class Session {
    /**
     * These defaults matter only for instances never passed to setObject, which overwrites every
     * String field declared here.
     */
    public String eventID = "";
    public String attendee = "";
    public String conferenceDetails = "";
    public String endDate = "";
    public String endTime = "";
    public String UtcendDate = "";
    public String UtcendTime = "";
    public String instanceId = "";
    public String length = "";
    public String location = "";
    public String locationID = "";
    public String parentID = "";
    public String speakers = "";
    public String startDate = "";
    public String startTime = "";
    public String UtcstartDate = "";
    public String UtcstartTime = "";
    public String title = "";
    public String type = "";
    public String typeName = "";
    public String resources = "";
    public String privateView = "";
    public String cannotView = "";
    public String hasChild = "";
    public String qaEnabled = "";
    public String ratingEnabled = "";
    public String votingEnabled = "";
    public String paperVotingEnabled="";
    public String isPrivate = "";
    /**
     * Unlike the other defaults this one is "0", so an unloaded session still carries a
     * numeric-looking display order; setObject overwrites it from TitleDisplayOrder.
     */
    public String titleDisplayOrder = "0";
    public String uploadedImages = "";
    public String ButtonOptions = "";
    /**
     * setObject never assigns this int, so it stays 0 unless other code sets it, and reloading a
     * row does not reset it.
     */
    public int addToCalender = 0;
    public String UtcstartDateTime = "";
    public String UtcendDateTime = "";
    public String IsQAAutoPublish = "";
    public String QACommentEnabled = "";
    public String QADisplayUpvoteEnabled = "";
    public String QAUpvoteEnabled = "";
    public String organizers="";
    public String papers="";
    public String WaitlistCapacity="";
    public String WaitlistEnabled="";
    public String WaitlistCapacityRemaining="";
    public String Capacity="";
    public String CapacityEnabled="";
    public String CapacityRemaining="";
    public String CapacityAvailiablityEnabled="";
    public String CapacityStartDateTime="";
    public String CapacityEndDateTime="";
    public String ActiveSessionQA="";
    public String QAActivationType="";
    public String QAActivatedOn="";
    public String QADeactivatedOn="";
    public String isSession="";
    public String sessionDateList="";
    public String checkInSettings="";
    public String TrackBackgroundColor="";
    public String IsCheckinEnabled = "";
    public String IsContinueNextDay = "";
    public String ClosingTimeText = "";
    public String SubmitAnonymously = "";
    public String IsSpeakerVisible = "";
    public String sessionCategoryIDs = "";
    /**
     * This is selection state that no column supplies; setObject leaves it alone, so a freshly
     * loaded instance is unchecked.
     */
    public boolean isChecked = false;

    public Session() {
    }

    @Override
    public String toString() {
        // The parts are joined with no separator before "uploadedImages:". For example, attendee
        // "A", instanceId "42" and uploadedImages "x" give "Name: A SessionID 42uploadedImages:x".
        return "Name: " + attendee + " SessionID " + instanceId+"uploadedImages:"+uploadedImages;
    }

    /**
     * Each lookup goes by column name, so the order of the assignments does not matter.
     * getColumnIndex returns -1 for a name the query did not select, and reading at that index
     * does not give a usable value, so every name listed here must be in the projection.
     */
    public void setObject(Cursor rs) {

        eventID = rs.getString(rs.getColumnIndex("EventId"));
        attendee = rs.getString(rs.getColumnIndex("Attendee"));
        conferenceDetails = rs.getString(rs.getColumnIndex("ConferenceDetails"));

        // Local dates and times come in separate date and time columns, and the UTC forms are read
        // further down from their own columns. Both sets are kept as stored, and nothing here
        // converts between them.
        endDate = rs.getString(rs.getColumnIndex("EndDate"));
        endTime = rs.getString(rs.getColumnIndex("EndTime"));
        instanceId = rs.getString(rs.getColumnIndex("InstanceId"));
        length = rs.getString(rs.getColumnIndex("Length"));
        location = rs.getString(rs.getColumnIndex("Location"));
        locationID = rs.getString(rs.getColumnIndex("LocationID"));
        parentID = rs.getString(rs.getColumnIndex("ParentID"));
        speakers = rs.getString(rs.getColumnIndex("Speakers"));
        startDate = rs.getString(rs.getColumnIndex("StartDate"));
        startTime = rs.getString(rs.getColumnIndex("StartTime"));
        title = rs.getString(rs.getColumnIndex("Title"));
        type = rs.getString(rs.getColumnIndex("Type"));
        typeName = rs.getString(rs.getColumnIndex("TypeName"));
        resources = rs.getString(rs.getColumnIndex("Resources"));
        hasChild = rs.getString(rs.getColumnIndex("HasChild"));
        qaEnabled = rs.getString(rs.getColumnIndex("QAEnabled"));
        ratingEnabled = rs.getString(rs.getColumnIndex("RatingEnabled"));
        votingEnabled = rs.getString(rs.getColumnIndex("VotingEnabled"));
        isPrivate = rs.getString(rs.getColumnIndex("Isprivate"));
        privateView = rs.getString(rs.getColumnIndex("PrivateView"));
        cannotView = rs.getString(rs.getColumnIndex("CannotView"));
        UtcstartDate = rs.getString(rs.getColumnIndex("UtcStartDate"));
        UtcstartTime = rs.getString(rs.getColumnIndex("UtcStartTime"));
        UtcendDate = rs.getString(rs.getColumnIndex("UtcEndDate"));
        UtcendTime = rs.getString(rs.getColumnIndex("UtcEndTime"));
        titleDisplayOrder = rs.getString(rs.getColumnIndex("TitleDisplayOrder"));
        uploadedImages = rs.getString(rs.getColumnIndex("UploadedImages"));
        ButtonOptions = rs.getString(rs.getColumnIndex("ButtonOptions"));
        // The combined UTC date-time columns are stored alongside the split UTC date and time
        // fields read above. Nothing here checks that the two forms agree.
        UtcstartDateTime = rs.getString(rs.getColumnIndex("UtcStartDateTime"));
        UtcendDateTime = rs.getString(rs.getColumnIndex("UtcEndDateTime"));
        IsQAAutoPublish = rs.getString(rs.getColumnIndex("IsQAAutoPublish"));
        QACommentEnabled=rs.getString(rs.getColumnIndex("QACommentEnabled"));
        QADisplayUpvoteEnabled=rs.getString(rs.getColumnIndex("QADisplayUpvoteEnabled"));
        QAUpvoteEnabled=rs.getString(rs.getColumnIndex("QAUpvoteEnabled"));
        WaitlistCapacity=rs.getString(rs.getColumnIndex("WaitlistCapacity"));
        WaitlistEnabled=rs.getString(rs.getColumnIndex("WaitlistEnabled"));
        WaitlistCapacityRemaining=rs.getString(rs.getColumnIndex("WaitlistCapacityRemaining"));
        Capacity=rs.getString(rs.getColumnIndex("Capacity"));
        CapacityEnabled=rs.getString(rs.getColumnIndex("CapacityEnabled"));
        CapacityRemaining=rs.getString(rs.getColumnIndex("CapacityRemaining"));
        CapacityAvailiablityEnabled=rs.getString(rs.getColumnIndex("CapacityAvailiablityEnabled"));
        CapacityStartDateTime=rs.getString(rs.getColumnIndex("CapacityStartDateTime"));
        CapacityEndDateTime=rs.getString(rs.getColumnIndex("CapacityEndDateTime"));
        ActiveSessionQA=rs.getString(rs.getColumnIndex("ActiveSessionQA"));
        QAActivationType=rs.getString(rs.getColumnIndex("QAActivationType"));
        QAActivatedOn=rs.getString(rs.getColumnIndex("QAActivatedOn"));
        QADeactivatedOn=rs.getString(rs.getColumnIndex("QADeactivatedOn"));
        organizers=rs.getString(rs.getColumnIndex("Organizers"));
        papers=rs.getString(rs.getColumnIndex("Papers"));
        isSession = rs.getString(rs.getColumnIndex("IsSession"));
        paperVotingEnabled = rs.getString(rs.getColumnIndex("PaperVotingEnabled"));
        sessionDateList = rs.getString(rs.getColumnIndex("SessionDateList"));
        checkInSettings = rs.getString(rs.getColumnIndex("CheckInSettings"));
        TrackBackgroundColor = rs.getString(rs.getColumnIndex("TrackBackgroundColor"));
        IsCheckinEnabled = rs.getString(rs.getColumnIndex("IsCheckinEnabled"));
        IsContinueNextDay = rs.getString(rs.getColumnIndex("IsContinueNextDay"));
        ClosingTimeText = rs.getString(rs.getColumnIndex("ClosingTimeText"));
        SubmitAnonymously = rs.getString(rs.getColumnIndex("SubmitAnonymously"));
        IsSpeakerVisible = rs.getString(rs.getColumnIndex("IsSpeakerVisible"));
        sessionCategoryIDs = rs.getString(rs.getColumnIndex("SessionCategoryIDs"));

    }
}
