/*
 * Parses encrypted server replies about liking a forum comment, adding a forum comment and listing
 * the comments under a topic, and exposes the results as public fields. Each method gets the
 * working key by decrypting the given key with the fixed secret "default", then decrypts each
 * present field with it and leaves a field untouched when its value is blank. doParse builds
 * forumList from the entries and stamps each one with the given forum ID as parentID and the given
 * event ID.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.Forum;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseForumCommentLike {

	public String message;
	public String statusCode;
	public String eventID;
	public String lastModifiedDate;
	public String deleted;

	public ArrayList<Forum> forumList;
	public String forumID;
	/**
	 * likedUser and totalLikeCount are set only by doLikeForumComment.
	 */
	public String likedUser;
	public String totalLikeCount;

	/**
	 * Values are read from a nested "ResultSet" object rather than from the top level. The key is
	 * decrypted before ResultSet is checked, so a missing ResultSet leaves every field unchanged.
	 * Only JSONException is caught here, and its stack trace is printed.
	 */
	public void doLikeForumComment(String responseString, String key) {

		if (!UtilClass.isNullOrBlank(responseString)) {

			try {
				JSONObject jObj = new JSONObject(responseString);

				JSONObject jResObj = jObj.optJSONObject("ResultSet");

				String userKey = "default";

				String decryptKey = EncryptionDecryption.decryptString(key,
						userKey);

				if (jResObj != null) {

					String messageStr = jResObj.optString("Message");
					if (!UtilClass.isNullOrBlank(messageStr)) {
						message = EncryptionDecryption.decryptString(
								messageStr, decryptKey);
					}

					String statusCodeStr = jResObj.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(statusCodeStr)) {
						statusCode = EncryptionDecryption.decryptString(
								statusCodeStr, decryptKey);
					}

					String likedUserStr = jResObj.optString("LikedUser");
					if (!UtilClass.isNullOrBlank(likedUserStr)) {
						likedUser = EncryptionDecryption.decryptString(
								likedUserStr, decryptKey);
					}

					String totalCountStr = jResObj.optString("TotalCount");
					if (!UtilClass.isNullOrBlank(totalCountStr)) {
						totalLikeCount = EncryptionDecryption.decryptString(
								totalCountStr, decryptKey);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * All parsing is skipped when key is null or blank. The new ID is read from "NewID" into
	 * forumID.
	 */
	public void doParseAddForum(String responseString, String key) {

		if (!UtilClass.isNullOrBlank(responseString)) {
			try {
				JSONObject mainObject = new JSONObject(responseString);

				if (!UtilClass.isNullOrBlank(key)) {

					String userKey = "default";

					String decryptKey = EncryptionDecryption.decryptString(key,
							userKey);

					String messageStr = mainObject.optString("Message");
					if (!UtilClass.isNullOrBlank(messageStr)) {
						message = EncryptionDecryption.decryptString(
								messageStr, decryptKey);
					}

					String statusCodeStr = mainObject.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(statusCodeStr)) {
						statusCode = EncryptionDecryption.decryptString(
								statusCodeStr, decryptKey);
					}

					String forumIDStr = mainObject.optString("NewID");
					if (!UtilClass.isNullOrBlank(forumIDStr)) {
						forumID = EncryptionDecryption.decryptString(
								forumIDStr, decryptKey);
					}
				}

			} catch (Exception e) {

			}
		}

	}

	/**
	 * Needs both a TopicSet object and a nonblank encryptionKey, otherwise nothing is set;
	 * decryption uses encryptionKey. Every Forum built here gets forumId as its parentID and
	 * eventID as its event.
	 */
	public void doParse(String responseString, String key, String forumId,
			String eventID, String encryptionKey) {

		String secretValue = "default";

		if (!UtilClass.isNullOrBlank(responseString)) {
			try {
				JSONObject jObj = new JSONObject(responseString);

				JSONObject efcCommentListO = jObj.optJSONObject("TopicSet");

				if (efcCommentListO != null
						&& !UtilClass.isNullOrBlank(encryptionKey)) {

					this.eventID = eventID;

					String decryptKey = EncryptionDecryption.decryptString(
							encryptionKey, secretValue);

					String deletedStr = efcCommentListO.optString("Deleted");
					if (!UtilClass.isNullOrBlank(deletedStr)) {
						deleted = EncryptionDecryption.decryptString(
								deletedStr, decryptKey);
					}

					String lastModifiedDateStr = efcCommentListO
							.optString("LastModifiedDate");
					if (!UtilClass.isNullOrBlank(lastModifiedDateStr)) {
						lastModifiedDate = EncryptionDecryption.decryptString(
								lastModifiedDateStr, decryptKey);
					}

					String messageStr = efcCommentListO.optString("Message");
					if (!UtilClass.isNullOrBlank(messageStr)) {
						message = EncryptionDecryption.decryptString(
								messageStr, decryptKey);
					}

					String statusCodeStr = efcCommentListO
							.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(statusCodeStr)) {
						statusCode = EncryptionDecryption.decryptString(
								statusCodeStr, decryptKey);
					}

					// The array and single-object forms of InstanceSet are both accepted:
					// optJSONArray returns null for a bare object, and the else branch then reads
					// it as one entry. For example, 2 array objects give a list of 2, a lone
					// object gives a list of 1, and if neither form is present forumList is not
					// reassigned.
					JSONArray instanceSetList = efcCommentListO
							.optJSONArray("InstanceSet");

					if (instanceSetList != null) {
						int len = instanceSetList.length();
						// The list is sized to the array length; entries that are not objects are
						// skipped, so it may hold fewer.
						forumList = new ArrayList<Forum>(len);
						for (int i = 0; i < len; i++) {
							JSONObject instanceSetObject = instanceSetList
									.optJSONObject(i);
							if (instanceSetObject != null) {
								Forum forum = getForum(instanceSetObject,
										decryptKey);
								forum.eventID = eventID;
								forum.parentID = forumId;
								forumList.add(forum);
							}
						}
					} else {
						JSONObject instanceSetObject = efcCommentListO
								.optJSONObject("InstanceSet");
						if (instanceSetObject != null) {
							forumList = new ArrayList<Forum>(1);
							Forum forum = getForum(instanceSetObject,
									decryptKey);
							forum.eventID = eventID;
							forum.parentID = forumId;
							forumList.add(forum);
						}
					}

				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Matches ParseForum.getForum field for field, except that the date is read from "DateTime";
	 * userKey must already be the decrypted key.
	 */
	private Forum getForum(JSONObject instanceSetObject, String userKey) {

		Forum forum = new Forum();

		String commentStr = instanceSetObject.optString("InstanceId");

		if (!UtilClass.isNullOrBlank(commentStr)) {
			forum.forumID = EncryptionDecryption.decryptString(commentStr,
					userKey);
		}

		String forumCommentStr = instanceSetObject.optString("Comment");

		if (!UtilClass.isNullOrBlank(forumCommentStr)) {
			forum.comment = EncryptionDecryption.decryptString(forumCommentStr,
					userKey);
		}

		String commentCountStr = instanceSetObject.optString("CommentCount");
		if (!UtilClass.isNullOrBlank(commentCountStr)) {
			forum.commentCount = EncryptionDecryption.decryptString(
					commentCountStr, userKey);
		}

		String commentStr1 = instanceSetObject.optString("Comment");

		if (!UtilClass.isNullOrBlank(commentStr1)) {
			forum.comment = EncryptionDecryption
					.decryptString(commentStr1, userKey);
		}

		String likesStr = instanceSetObject.optString("Likes");
		if (!UtilClass.isNullOrBlank(likesStr)) {
			forum.likes = EncryptionDecryption.decryptString(likesStr, userKey);
		}

		String likeByStr = instanceSetObject.optString("LikesBy");
		if (!UtilClass.isNullOrBlank(likeByStr)) {
			forum.likeBy = EncryptionDecryption.decryptString(likeByStr,
					userKey);
		}

		String mentionByStr = instanceSetObject.optString("MentionBy");
		if (!UtilClass.isNullOrBlank(mentionByStr)) {
			forum.mentionBy = EncryptionDecryption.decryptString(mentionByStr,
					userKey);
		}

		String dateTimeStr = instanceSetObject.optString("DateTime");
		if (!UtilClass.isNullOrBlank(dateTimeStr)) {
			forum.dateTime = EncryptionDecryption.decryptString(dateTimeStr,
					userKey);
		}

		String descriptionStr = instanceSetObject.optString("Description");

		if (!UtilClass.isNullOrBlank(descriptionStr)) {
			forum.description = EncryptionDecryption.decryptString(
					descriptionStr, userKey);
		}

		String ownerNameStr = instanceSetObject.optString("Owner");
		if (!UtilClass.isNullOrBlank(ownerNameStr)) {
			forum.ownerName = EncryptionDecryption.decryptString(ownerNameStr,
					userKey);
		}

		String ownerIDStr = instanceSetObject.optString("OwnerId");
		if (!UtilClass.isNullOrBlank(ownerIDStr)) {
			forum.ownerID = EncryptionDecryption
					.decryptString(ownerIDStr, userKey);
		}

		String ownerImagePathStr = instanceSetObject.optString("OwnerImagePath");
		if (!UtilClass.isNullOrBlank(ownerImagePathStr)) {
			forum.ownerImagePath = EncryptionDecryption.decryptString(
					ownerImagePathStr, userKey);
		}

		String ownerTypeStr = instanceSetObject.optString("OwnerType");
		if (!UtilClass.isNullOrBlank(ownerTypeStr)) {
			forum.ownerType = EncryptionDecryption.decryptString(ownerTypeStr,
					userKey);
		}

		String topicStr = instanceSetObject.optString("Topic");
		if (!UtilClass.isNullOrBlank(topicStr)) {
			forum.topic = EncryptionDecryption.decryptString(topicStr, userKey);
		}

		return forum;
	}
}
