/*
 * Turns encrypted server JSON about forum topics and comments into public fields that a caller
 * reads after a parse call. Each parse method first decrypts the caller's key with the fixed
 * secret "default". It then uses that plaintext to decrypt every field value it finds, and skips
 * blank or absent values, so the matching field keeps whatever it held before. The two add methods
 * also pass any nested "Topic" and "Comments" objects to the generic topic and comment parsers,
 * along with the home activity's current event ID and database handler. doParse builds forumList
 * from a "TopicSet" reply.
 */
package ws.e2m.main.parser;

import android.app.Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Forum;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * The fields hold results and are not cleared between calls, so a reused instance can show values
 * from an earlier response when a newer one lacks them.
 */
public class ParseForum {

	public String statusCode;
	public String eventID;
	public String lastModifiedDate;
	public String message;
	public String deleted;

	/**
	 * Only doParse assigns this; it stays null until a TopicSet with an InstanceSet has been
	 * parsed.
	 */
	public ArrayList<Forum> forumList;
	public String postLikeCount;
	public String forumID;

	/**
	 * Reads the reply to adding a forum post: Message, StatusCode and InstanceID are decrypted
	 * into message, statusCode and forumID, and any nested Topic and Comments are then stored
	 * through the generic parsers. A null or blank responseString does nothing, and activity must
	 * be a MainHome_Activity for the nested steps.
	 */
	public void doParseAddForum(String responseString, String userKey,
			Activity activity) {
		String secretVal = "default";

		if (!UtilClass.isNullOrBlank(responseString)) {
			try {
				JSONObject mainObject = new JSONObject(responseString);

				// The key is decrypted in two steps: userKey is itself ciphertext under "default",
				// and its plaintext is the key for every field below.
				String key = EncryptionDecryption.decryptString(userKey,
						secretVal);

				String messageStr = mainObject.optString("Message");
				if (!UtilClass.isNullOrBlank(messageStr)) {
					message = EncryptionDecryption.decryptString(messageStr,
							key);
				}

				String statusCodeStr = mainObject.optString("StatusCode");
				if (!UtilClass.isNullOrBlank(statusCodeStr)) {
					statusCode = EncryptionDecryption.decryptString(
							statusCodeStr, key);
				}

				String forumIDStr = mainObject.optString("InstanceID");
				if (!UtilClass.isNullOrBlank(forumIDStr)) {
					forumID = EncryptionDecryption.decryptString(forumIDStr,
							key);
				}
				// Topic is handled before Comments; if the activity cast in readTopics throws, the
				// catch below ends the method and Comments is never read.
				JSONObject topicObject = mainObject.optJSONObject("Topic");
				if (topicObject != null) {
					readTopics(topicObject, activity);
				}

				JSONObject commentObject = mainObject
						.optJSONObject("Comments");
				if (commentObject != null) {
					readComments(commentObject, activity);
				}

			} catch (Exception e) {

			}
		}

	}

	/**
	 * Handles "Comments" parsing
	 * 
	 */
	private void readComments(JSONObject commentObject, Activity mainActivity) {
		GenericSocialWallCommentsParser commentParser = new GenericSocialWallCommentsParser();
		// eventID is overwritten with the event currently selected in the home activity, not taken
		// from the response, and the comments are saved under that ID.
		eventID = ((MainHome_Activity) mainActivity).util.currentevents.eventID;
		commentParser.doParseComent(
				((MainHome_Activity) mainActivity).databaseHandler,
				commentObject, eventID);
	}

	/**
	 * Handles "Topic" parsing
	 * 
	 */
	private void readTopics(JSONObject topicObject, Activity mainActivity) {
		GenericTopicsParser topicParser = new GenericTopicsParser();
		// As in readComments, the event comes from the activity's current event, and the topic is
		// stored through its database handler.
		eventID = ((MainHome_Activity) mainActivity).util.currentevents.eventID;
		topicParser.doParseTopic(
				((MainHome_Activity) mainActivity).databaseHandler,
				topicObject, eventID);
	}

	/**
	 * Follows the same steps as doParseAddForum, except that the new ID is read from "NewID"
	 * instead of "InstanceID".
	 */
	public void doParseAddForumComment(String responseString, String userKey,
			Activity activity) {
		String secretVal = "default";

		if (!UtilClass.isNullOrBlank(responseString)) {
			try {
				JSONObject mainObject = new JSONObject(responseString);

				String key = EncryptionDecryption.decryptString(userKey,
						secretVal);

				String messageStr = mainObject.optString("Message");
				if (!UtilClass.isNullOrBlank(messageStr)) {
					message = EncryptionDecryption.decryptString(messageStr,
							key);
				}

				String statusCodeStr = mainObject.optString("StatusCode");
				if (!UtilClass.isNullOrBlank(statusCodeStr)) {
					statusCode = EncryptionDecryption.decryptString(
							statusCodeStr, key);
				}

				String forumIDStr = mainObject.optString("NewID");
				if (!UtilClass.isNullOrBlank(forumIDStr)) {
					forumID = EncryptionDecryption.decryptString(forumIDStr,
							key);
				}
				JSONObject topicObject = mainObject.optJSONObject("Topic");
				if (topicObject != null) {
					readTopics(topicObject, activity);
				}

				JSONObject commentObject = mainObject
						.optJSONObject("Comments");
				if (commentObject != null) {
					readComments(commentObject, activity);
				}

			} catch (Exception e) {

			}
		}

	}

	/**
	 * Parses a topic listing. Nothing is set unless both a TopicSet object and a nonblank userKey
	 * are present. The eventID and parentID arguments are copied onto every Forum built here.
	 */
	public void doParse(String responseString, String eventid,
			String parentID, String eventID, String userKey) {

		String secretVal = "default";

		if (!UtilClass.isNullOrBlank(responseString)) {
			try {

				JSONObject efcEventsListO = new JSONObject(responseString);

				JSONObject topicObject = efcEventsListO
						.optJSONObject("TopicSet");

				if (topicObject != null
						&& !UtilClass.isNullOrBlank(userKey)) {

					this.eventID = eventID;

					String key = EncryptionDecryption.decryptString(userKey,
							secretVal);

					String deletedStr = topicObject.optString("Deleted");
					if (!UtilClass.isNullOrBlank(deletedStr)) {
						deleted = EncryptionDecryption
								.decryptString(deletedStr, key);
					}
					String lastModifiedDateStr = topicObject
							.optString("LastModifiedDate");
					if (!UtilClass.isNullOrBlank(lastModifiedDateStr)) {
						lastModifiedDate = EncryptionDecryption.decryptString(
								lastModifiedDateStr, key);
					}

					String messageStr = topicObject.optString("Message");
					if (!UtilClass.isNullOrBlank(messageStr)) {
						message = EncryptionDecryption.decryptString(
								messageStr, key);
					}

					String statusCodeStr = topicObject.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(statusCodeStr)) {
						statusCode = EncryptionDecryption.decryptString(
								statusCodeStr, key);
					}

					String postLikeCountStr = topicObject
							.optString("PostLikeCount");
					if (!UtilClass.isNullOrBlank(postLikeCountStr)) {
						postLikeCount = EncryptionDecryption.decryptString(
								postLikeCountStr, key);
					}

					// InstanceSet may arrive as an array or, for one entry, as a bare object;
					// optJSONArray returns null for the object form, so the else branch retries it
					// as an object. For example, an array of 3 with one non-object entry gives a
					// list of 2, a single object gives a list of 1, and if neither form is present
					// forumList keeps its earlier value.
					JSONArray instanceSetList = topicObject
							.optJSONArray("InstanceSet");

					if (instanceSetList != null) {
						int len = instanceSetList.length();
						// The capacity is the array length, but non-object entries are dropped, so
						// the final size can be smaller.
						forumList = new ArrayList<Forum>(len);
						for (int i = 0; i < len; i++) {
							JSONObject instanceSetObject = instanceSetList
									.optJSONObject(i);
							if (instanceSetObject != null) {

								Forum forum = getForum(instanceSetObject, key);
								forum.eventID = eventID;

								forum.parentID = parentID;
								forumList.add(forum);

							}
						}
					} else {
						JSONObject instanceSetObject = topicObject
								.optJSONObject("InstanceSet");
						if (instanceSetObject != null) {
							forumList = new ArrayList<Forum>(1);
							Forum forum = getForum(instanceSetObject, key);

							forum.eventID = eventID;
							forum.parentID = parentID;

							forumList.add(forum);
						}
					}

				}

			} catch (Exception e) {

			}

		}

	}

	/**
	 * Builds one Forum by decrypting each present field with an already-derived key; the parameter
	 * named userKey receives the decrypted key, not the raw one. The date here comes from
	 * "LastModifiedDate".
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

		String dateTimeStr = instanceSetObject.optString("LastModifiedDate");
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
