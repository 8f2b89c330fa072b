/*
 * Reads one forum sync payload and applies it to the local store through DataBaseHandler. It
 * records the payload's LastModifiedDate as the FORUM update time and removes the listed top-level
 * topics for the event. It then builds each Data entry into a Forum with getTopic and writes it.
 * An array of entries is written in batches through insertForum, while a single object goes as a
 * one-element list to insertorupdateSocialWall. Deletion runs before inserts, so an ID that is
 * both deleted and sent again ends up present.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Forum;
import ws.e2m.main.util.UtilClass;

public class GenericTopicsParser {

	private String deleted;
	/**
	 * Holds the value from the most recent doParseTopic call, but it is only saved as the update
	 * time when it is non-blank and not UtilClass.BLANK_DATE.
	 */
	private String lastModifiedDate;

	/**
	 * Working batch that each payload recreates and that is cleared after every flush, so it is
	 * empty after a payload that carried Data.
	 */
	public ArrayList<Forum> topicList;

	public void doParseTopic(DataBaseHandler handler, JSONObject rootObject,String eventId) {

		UtilClass.isNullOrBlank(rootObject.optString("DataType"));

		lastModifiedDate = rootObject.optString("LastModifiedDate");
		
		// A blank or placeholder date is skipped so the stored FORUM update time is left as it
		// was.
		if(!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
		handler.insertLastUpdateTime("FORUM", lastModifiedDate, eventId, null);
		
		String deletedIds = rootObject.optString("Deleted");
		if (!UtilClass.isNullOrBlank(deletedIds)) {
			deleted = UtilClass.removeCommaAtEnd(deletedIds);
			// Only top-level rows (ParentID '0') of this event are removed.
			handler.ExecuteRequest("DELETE FROM Forum WHERE ParentID='0' AND EventID=" + "\"" + eventId + "\"" + " AND ForumID IN ("+ toSqlList(deleted) + ")");
		}
		
		JSONArray jsondata = rootObject.optJSONArray("Data");

		if (jsondata != null) {
			int arraylength = jsondata.length();
			topicList = new ArrayList<Forum>();
			for (int i = 0; i < arraylength; i++) {
				JSONObject object = jsondata.optJSONObject(i);
				if (object != null) {
					Forum forumObj = getTopic(object);
					forumObj.eventID = eventId;
					topicList.add(forumObj);
					
					// The batch is flushed once it grows past DATA_BLOCK_SIZE, so each full flush
					// writes DATA_BLOCK_SIZE + 1 topics; reaching the last index also forces a
					// flush.
					if(topicList.size() > UtilClass.DATA_BLOCK_SIZE){
						for(Forum specificFourum : topicList){
							handler.insertForum(specificFourum);
						}
						
						topicList.clear();
					}else if(i == arraylength-1){
						for(Forum specificFourum : topicList){
							handler.insertForum(specificFourum);
						}
						
						topicList.clear();
					}
				}
			}
			// Catches entries left over when the final array slot is not an object, because the
			// last-index flush never ran in that case.
			for(Forum specificFourum : topicList){
				handler.insertForum(specificFourum);
			}
			topicList.clear();
		} else {
			// Data may be a single object instead of an array; that one topic goes through
			// insertorupdateSocialWall rather than insertForum.
			JSONObject object = rootObject.optJSONObject("Data");
			if (object != null) {
				topicList = new ArrayList<Forum>(1);
				Forum forumObj = getTopic(object);
				forumObj.eventID = eventId;
				topicList.add(forumObj);
				handler.insertorupdateSocialWall(topicList);
				topicList.clear();
			}
		}

	}

	/**
	 * Turns "12, 3" into "'12','3'": each comma-separated ID is trimmed, its single quotes are
	 * doubled, and it is wrapped in quotes; null gives null.
	 */
	private static String toSqlList(String ids) {
		if (ids == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append("'").append(id.trim().replace("'", "''")).append("'");
		}
		return sb.toString();
	}

	/**
	 * Copies each non-blank JSON field onto a new Forum, leaving a field unset when its key is
	 * absent or blank, and passes liked users, mentions and the owner ID to
	 * UtilClass.setLinkedAttendeIds.
	 */
	private Forum getTopic(JSONObject object) {

		Forum forumObj = new Forum();

		String instanceId = object.optString("ID");
		if (!UtilClass.isNullOrBlank(instanceId))
			forumObj.forumID = instanceId;
		
		String comment = object.optString("Comment");
		if (!UtilClass.isNullOrBlank(comment))
			forumObj.comment	 = comment;
		
		String commentCount = object.optString("TotalComment");
		if (!UtilClass.isNullOrBlank(commentCount))
			forumObj.commentCount = commentCount;
		
		comment = object.optString("Comment");
		if (!UtilClass.isNullOrBlank(comment))
			forumObj.comment = comment;
		
		
		String likes = object.optString("TotalLike");
		if (!UtilClass.isNullOrBlank(likes))
			forumObj.likes = likes;
		
		String likedUsers = object.optString("LikedUsers");
		if (!UtilClass.isNullOrBlank(likedUsers)){
			forumObj.likeBy = likedUsers; 
			UtilClass.setLinkedAttendeIds(likedUsers);
		}
		
		String mentions = object.optString("Mentions");
		if (!UtilClass.isNullOrBlank(mentions)){
			forumObj.mentionBy = mentions; 
			UtilClass.setLinkedAttendeIds(mentions);
		}
		
		String dateTime = object.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(dateTime))
			forumObj.dateTime = dateTime;
		
		String description = object.optString("Description");
		// A Description that does not start with http is treated as a relative path and gets a
		// fixed base address in front; absolute values are kept unchanged.
		if (!UtilClass.isNullOrBlank(description))
		{
			if(!description.startsWith("http") && !description.startsWith("https"))
				forumObj.description = "https://cms.example/"+description;
			else
				forumObj.description = description;
		}
		
		String ownerName = object.optString("Owner");
		if (!UtilClass.isNullOrBlank(ownerName))
			forumObj.ownerName = ownerName;
		
		String ownerID = object.optString("UserID");
		if (!UtilClass.isNullOrBlank(ownerID)){
			forumObj.ownerID = ownerID;
			UtilClass.setLinkedAttendeIds(ownerID);
		}
		
		String ownerImageURL = object.optString("OwnerImagePath");
		if (!UtilClass.isNullOrBlank(ownerImageURL))
			forumObj.ownerImagePath = ownerImageURL;
		
		String ownerType = object.optString("OwnerType");
		if (!UtilClass.isNullOrBlank(ownerType))
			forumObj.ownerType = ownerType;
		
		String name = object.optString("Name");
		if (!UtilClass.isNullOrBlank(name))
			forumObj.topic = name;
		
		
		String parentID = object.optString("ParentID");
		if (!UtilClass.isNullOrBlank(parentID))
			forumObj.parentID = parentID;
		
		String postedDate = object.optString("PostedDate");
		if (!UtilClass.isNullOrBlank(postedDate))
			forumObj.CreatedDate = postedDate;
		
		String ThumbHeight = object.optString("ThumbHeight");
		if (!UtilClass.isNullOrBlank(ThumbHeight))
			forumObj.thumbHeight = ThumbHeight;
		
		String ThumbWidth = object.optString("ThumbWidth");
		if (!UtilClass.isNullOrBlank(ThumbWidth))
			forumObj.thumbWidth = ThumbWidth;
		
		String IsProfileAvailable = object.optString("IsProfileAvailable");
		if (!UtilClass.isNullOrBlank(IsProfileAvailable))
			forumObj.IsProfileAvailable = IsProfileAvailable;
		
		String AnonymousName = object.optString("AnonymousName");
		if (!UtilClass.isNullOrBlank(AnonymousName))
			forumObj.AnonymousName = AnonymousName;
		return forumObj;
	}

}
