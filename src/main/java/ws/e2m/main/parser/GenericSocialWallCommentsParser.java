/*
 * Applies one server data set of social-wall comments to the Forum table for an event.
 * doParseComent records the set's LastModifiedDate under the COMMENT key and deletes the Forum
 * rows whose ForumID is listed under Deleted. It then maps the Data entries through getComment and
 * writes them with insertorupdateSocialWall in blocks. A lone comment is read from InstanceSet
 * rather than Data.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Forum;
import ws.e2m.main.util.UtilClass;

public class GenericSocialWallCommentsParser {
    String lastModifiedDate;
    public String deleted;
    public ArrayList<Forum> commentList;


    public void doParseComent(DataBaseHandler dataBaseHandler, JSONObject dataSet, String eventId) {

        String dataType = dataSet.optString("DataType");
        if (!UtilClass.isNullOrBlank(dataType)) {
        }

        lastModifiedDate = dataSet.optString("LastModifiedDate");
        // The timestamp is recorded only when it is non-blank and differs from
        // UtilClass.BLANK_DATE, compared case-insensitively.
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dataBaseHandler.insertLastUpdateTime("COMMENT", lastModifiedDate, eventId, null);
        }

        String deletedIds = dataSet.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);

            // Deleted IDs are matched against ForumID; "7, 9" becomes ForumID IN ('7','9').
            dataBaseHandler.ExecuteRequest("DELETE FROM Forum WHERE EventID=\"" + eventId + "\" AND ForumID IN ('" + deleted.trim().replace("'", "''").replaceAll("\\s*,\\s*", "','") + "')");
        }

        JSONArray dataArray = dataSet.optJSONArray("Data");
        if (dataArray != null) {
            int dataArrayLength = dataArray.length();
            commentList = new ArrayList<>(dataArrayLength);
            for (int i = 0; i < dataArrayLength; i++) {
                JSONObject jsonSubObject = dataArray.optJSONObject(i);
                if (jsonSubObject != null) {
                    Forum forum = getComment(jsonSubObject);
                    forum.eventID = eventId;
                    commentList.add(forum);
                }
                // The list is flushed once it grows past DATA_BLOCK_SIZE, so each flushed batch
                // holds DATA_BLOCK_SIZE + 1 comments. With a block size of 100, the 101st comment
                // triggers a write and the list starts over empty.
                if (commentList.size() > UtilClass.DATA_BLOCK_SIZE) {
                    dataBaseHandler.insertorupdateSocialWall(commentList);
                    commentList.clear();
                }
            }
        } else {
            JSONObject jsonSubObject = dataSet.optJSONObject("InstanceSet");
            if (jsonSubObject != null) {
                commentList = new ArrayList<>(1);
                Forum forum = getComment(jsonSubObject);
                commentList.add(forum);
            }
        }

        // Writes whatever remains after the loop; this runs whenever a list exists, even one left
        // empty by the last flush.
        if (commentList != null) {
            dataBaseHandler.insertorupdateSocialWall(commentList);
        }
    }

    /**
     * Builds a Forum from one comment object: Name holds the comment text and ID the forum ID,
     * while LastModifiedDate and PostedDate go to dateTime and CreatedDate. The liker, user and
     * mention values are each also passed to UtilClass.setLinkedAttendeIds.
     */
    private Forum getComment(JSONObject dataSubSet) {
        Forum forum = new Forum();
        String isNullOrBlank = dataSubSet.optString("ID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            forum.forumID = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("Name");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            forum.comment = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("TotalLike");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            forum.likes = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("LikedUsers");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            forum.likeBy = isNullOrBlank;
            UtilClass.setLinkedAttendeIds(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            forum.dateTime = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("UserID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            forum.ownerID = isNullOrBlank;
            UtilClass.setLinkedAttendeIds(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("ParentID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            forum.parentID = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("PostedDate");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            forum.CreatedDate = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("Mentions");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            forum.mentionBy = isNullOrBlank;
            UtilClass.setLinkedAttendeIds(isNullOrBlank);
        }
        return forum;
    }
}
