/*
 * Holds one forum post or comment as string fields and moves it to and from the database.
 * getContentValue writes twenty columns and setObject reads the same twenty; mentionAttendes is an
 * in-memory list that neither method touches, so its contents are not saved with the row. Several
 * field names differ from their columns, such as ownerName under "Owner" and ownerImagePath under
 * "OwnerImage".
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class Forum {
    /**
     * Created as an empty list in the constructor rather than left null, so callers can add to it
     * straight away.
     */
    public ArrayList<String> mentionAttendes;
    public String parentID, forumID, eventID, comment, mentionBy;
    public String commentCount, dateTime, description, ownerName, ownerID, ownerImagePath, topic, likes, likeBy, CreatedDate;
    public String ownerType, thumbWidth, thumbHeight, IsProfileAvailable, AnonymousName;

    public Forum() {
        mentionAttendes = new ArrayList<>();
        eventID = forumID = parentID = comment = CreatedDate = "";
        commentCount = dateTime = description = ownerName = ownerID = ownerImagePath = ownerType = topic = likes = likeBy = mentionBy = "";
        thumbWidth = thumbHeight = "";
        // IsProfileAvailable defaults to the text "true" while the other strings start empty.
        IsProfileAvailable = "true";
        AnonymousName = "";
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("ForumID", forumID);
        values.put("ParentID", parentID);
        values.put("Comment", comment);
        values.put("CommentCount", commentCount);
        values.put("DateTime", dateTime);
        values.put("Description", description);
        values.put("Owner", ownerName);
        values.put("OwnerID", ownerID);
        values.put("OwnerImage", ownerImagePath);
        values.put("OwnerType", ownerType);
        values.put("Topic", topic);
        values.put("Likes", likes);
        values.put("LikeBy", likeBy);
        values.put("MentionBy", mentionBy);
        // CreatedDate is written to the upper-case column "CREATEDDATE", and setObject reads the
        // same spelling back.
        values.put("CREATEDDATE", CreatedDate);
        values.put("ThumbWidth", thumbWidth);
        values.put("ThumbHeight", thumbHeight);
        values.put("IsProfileAvailable", IsProfileAvailable);
        values.put("AnonymousName", AnonymousName);
        return values;
    }

    /**
     * Overwrites all twenty persisted fields from the current cursor row; mentionAttendes keeps
     * its previous contents.
     */
    public void setObject(Cursor cur) {
        this.eventID = cur.getString(cur.getColumnIndex("EventID"));
        this.forumID = cur.getString(cur.getColumnIndex("ForumID"));
        this.parentID = cur.getString(cur.getColumnIndex("ParentID"));
        this.comment = cur.getString(cur.getColumnIndex("Comment"));
        this.commentCount = cur.getString(cur.getColumnIndex("CommentCount"));
        this.dateTime = cur.getString(cur.getColumnIndex("DateTime"));
        this.description = cur.getString(cur.getColumnIndex("Description"));
        this.ownerName = cur.getString(cur.getColumnIndex("Owner"));
        this.ownerID = cur.getString(cur.getColumnIndex("OwnerID"));
        this.ownerImagePath = cur.getString(cur.getColumnIndex("OwnerImage"));
        this.ownerType = cur.getString(cur.getColumnIndex("OwnerType"));
        this.topic = cur.getString(cur.getColumnIndex("Topic"));
        this.likes = cur.getString(cur.getColumnIndex("Likes"));
        this.likeBy = cur.getString(cur.getColumnIndex("LikeBy"));
        this.mentionBy = cur.getString(cur.getColumnIndex("MentionBy"));
        this.CreatedDate = cur.getString(cur.getColumnIndex("CREATEDDATE"));
        this.thumbHeight = cur.getString(cur.getColumnIndex("ThumbHeight"));
        this.thumbWidth = cur.getString(cur.getColumnIndex("ThumbWidth"));
        this.IsProfileAvailable = cur.getString(cur.getColumnIndex("IsProfileAvailable"));
        this.AnonymousName = cur.getString(cur.getColumnIndex("AnonymousName"));
    }

    public String toString() {
        return "Desc: " + description + " forumID " + forumID;
    }
}
