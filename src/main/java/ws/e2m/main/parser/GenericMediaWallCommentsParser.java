/*
 * Applies one photo-wall comment sync payload for an event to the local database.
 * doParseMediaWallComments records the LastModifiedDate under PHOTOWALL_COMMENTS, deletes the
 * comments listed in Deleted for that event, then reads Data as an array or single object,
 * converts each entry with getCommentList and upserts the list. Every commenter id seen is also
 * passed to UtilClass.setLinkedAttendeIds.
 */
package ws.e2m.main.parser;

import static ws.e2m.main.util.UtilClass.isNullOrBlank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.PhotoWallComments;
import ws.e2m.main.util.UtilClass;

public class GenericMediaWallCommentsParser {

    String lastModifiedDate;
    /**
     * Public and assigned only when Data is present; a later call on the same instance without
     * Data upserts the earlier list again.
     */
    public ArrayList<PhotoWallComments> msgDetailList;
    public String deleted;

    public GenericMediaWallCommentsParser() {

    }

    public void doParseMediaWallComments(DataBaseHandler dataBaseHandler, JSONObject jsonObject, String eventID) {

        String dataType = jsonObject.optString("DataType");
        if (!isNullOrBlank(dataType)) {

        }
        lastModifiedDate = jsonObject.optString("LastModifiedDate");

        if (!isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dataBaseHandler.insertLastUpdateTime("PHOTOWALL_COMMENTS", lastModifiedDate, eventID, null);
        }

        String deletedString = jsonObject.optString("Deleted");
        if (!isNullOrBlank(deletedString)) {
            deleted = deletedString;
            deleted = UtilClass.removeCommaAtEnd(deleted);
            // The id string is trimmed, its single quotes doubled and each comma with surrounding
            // spaces turned into ',' so "c1, c2" matches CommentID IN ('c1','c2'), limited to this
            // event.
            dataBaseHandler.ExecuteRequest("DELETE FROM PhotoWall_Comment WHERE EventID=\"" + eventID + "\" AND CommentID IN ('" + deleted.trim().replace("'", "''").replaceAll("\\s*,\\s*", "','") + "')");

        }

        JSONArray jsonArray = jsonObject.optJSONArray("Data");
        if (jsonArray != null) {
            int size = jsonArray.length();
            msgDetailList = new ArrayList<>(size);

            for (int index = 0; index < size; index++) {
                JSONObject messageObject = jsonArray.optJSONObject(index);
                if (messageObject != null) {

                    PhotoWallComments messageDetail = getCommentList(messageObject);
                    // Overrides any EventID read from the JSON in getCommentList, so stored
                    // comments always carry the caller's event.
                    messageDetail.EventID = eventID;
                    msgDetailList.add(messageDetail);
                }
            }
        } else {
            JSONObject messageObject = jsonObject.optJSONObject("Data");
            if (messageObject != null) {
                msgDetailList = new ArrayList<>(1);

                PhotoWallComments messageDetail = getCommentList(messageObject);
                messageDetail.EventID = eventID;
                msgDetailList.add(messageDetail);

            }
        }

        if (msgDetailList != null && !msgDetailList.isEmpty()) {
            dataBaseHandler.insertorupdatePhotoComments(msgDetailList);
        }

    }

    /**
     * Maps Name to Comment, ID to CommentId, LastModifiedDate to CreatedDate and ParentID to
     * PhotoId; blank values leave the field unset.
     */
    private PhotoWallComments getCommentList(JSONObject messageObject) {
        PhotoWallComments msgDetail = new PhotoWallComments();
        String name = messageObject.optString("Name");
        if (!isNullOrBlank(name)) {
            msgDetail.Comment = name;
        }

        String userType = messageObject.optString("ID");
        if (!isNullOrBlank(userType)) {
            msgDetail.CommentId = userType;
        }

        String createdDate = messageObject.optString("LastModifiedDate");
        if (!isNullOrBlank(createdDate)) {
            msgDetail.CreatedDate = createdDate;
        }

        String receiverId = messageObject.optString("ParentID");
        if (!isNullOrBlank(receiverId)) {
            msgDetail.PhotoId = receiverId;
        }

        String UserId = messageObject.optString("UserID");
        if (!isNullOrBlank(UserId)) {
            msgDetail.UserId = UserId;
            // Runs only for a non-blank UserID, handing the commenter id to
            // UtilClass.setLinkedAttendeIds after it is stored.
            UtilClass.setLinkedAttendeIds(UserId);
        }
        String eventId = messageObject.optString("EventID");
        if (!isNullOrBlank(eventId)) {
            msgDetail.EventID = eventId;
        }
        return msgDetail;
    }

}
