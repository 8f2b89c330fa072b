/*
 * Applies the event-wide part of a sync held in the "EventData" object. It records the revision
 * number under the EVENT_DATA2 key with user "0". It then passes each of sixteen optional section
 * objects, among them MediawallComments, Messages, BoothPaths, the four game-badge sections,
 * Topics, HashTags, HashTagMaps, Mediawall, Notes and Bookmarks, to its own parser, one after
 * another in the order written. doParse must set the event ID, handler and user ID fields before
 * dispatching, since every helper reads them. Messages, Notes and Bookmarks are parsed only for a
 * user ID that is neither blank nor "0"; the others use the event ID alone.
 */
package ws.e2m.main.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.UtilClass;

public class GenericUserServiceParser {
	public int size = 20;
	public String eventID;
	public String lastModifiedDate;
	public String lastupdatedrevision;
	public String userId;
	private DataBaseHandler dbHandler;
	private String revisonno = "";

	public void doParse(DataBaseHandler dbHandler, String response,String eventID, String userId)
	{

		JSONObject jsonObject;

		// A null or blank response is ignored entirely, so not even the revision is recorded.
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				jsonObject = new JSONObject(response);
				jsonObject = jsonObject.optJSONObject("EventData");
				// Without an EventData object nothing at all is written.
				if (jsonObject != null) {

					// These fields must be set before any helper below runs; on a fresh instance
					// they are null.
					this.eventID = eventID;
					this.dbHandler = dbHandler;
					this.userId = userId;


					// Recorded with user "0", so the revision is tracked per event rather than per
					// user, unlike the EVENT_DATA_USER_ONLY entry kept by the user-event parser.
					revisonno = jsonObject.optString("RevisionNo");
					if (!UtilClass.isNullOrBlank(revisonno)) {
						dbHandler.insertLastUpdateTime("EVENT_DATA2",
								revisonno, eventID, "0");
					}

					// Each section follows the same pattern: optJSONObject gives null for a
					// missing or non-object value, and that section is skipped.
					JSONObject mediawallCommentsObject = jsonObject.optJSONObject("MediawallComments");
					if (mediawallCommentsObject != null) {
						readMediaWallComments(mediawallCommentsObject);
					}
					JSONObject messagesObject = jsonObject.optJSONObject("Messages");
					if (messagesObject != null) {
						readMessages(messagesObject);
					}
					JSONObject commentsObject = jsonObject.optJSONObject("Comments");
					if (commentsObject != null) {
						readComments(commentsObject);
					}
					JSONObject meetingConfigurationObject = jsonObject.optJSONObject("MeetingConfigurationAttendee");
					if (meetingConfigurationObject != null) {
						readMeetingConfiguration(meetingConfigurationObject);
					}
					JSONObject meetingLocationsObject = jsonObject.optJSONObject("MeetingLocations");
					if (meetingLocationsObject != null) {
						readMeetingLocations(meetingLocationsObject);
					}
				JSONObject wayPointsObject = jsonObject.optJSONObject("BoothPaths");
				if (wayPointsObject != null) {
					readBoothPaths(wayPointsObject);
				}
					// Badges, badge items, item details and game messages are handled as four
					// separate sections in this order.
					JSONObject gameBadgesObject = jsonObject.optJSONObject("GameBadges");
					if (gameBadgesObject != null) {
						readGameBadges(gameBadgesObject);
					}
					JSONObject gameBadgeItemsObject = jsonObject.optJSONObject("GameBadgeItems");
					if (gameBadgeItemsObject != null) {
						readGameBadgeItems(gameBadgeItemsObject);
					}
					JSONObject gameBadgeItemDetailsObject = jsonObject.optJSONObject("GameBadgeItemDetails");
					if (gameBadgeItemDetailsObject != null) {
						readGameBadgeItemDetails(gameBadgeItemDetailsObject);
					}
					JSONObject gameMessagesObject = jsonObject.optJSONObject("GameMessages");
					if (gameMessagesObject != null) {
						readGameMessages(gameMessagesObject);
					}
					JSONObject topicsObject = jsonObject.optJSONObject("Topics");
					if (topicsObject != null) {
						readTopics(topicsObject);
					}
					JSONObject hashTagsObject = jsonObject.optJSONObject("HashTags");
					if (hashTagsObject != null) {
						readHashTags(hashTagsObject);
					}

					// HashTagMaps is parsed after Topics and HashTags.
					JSONObject hashTagMapsObject = jsonObject.optJSONObject("HashTagMaps");
					if (hashTagMapsObject != null) {
						readHashTagMaps(hashTagMapsObject);
					}

					JSONObject mediawallObject = jsonObject.optJSONObject("Mediawall");
					if (mediawallObject != null) {
						readMediawall(mediawallObject);
					}
					JSONObject notesObject = jsonObject.optJSONObject("Notes");
					if (notesObject != null) {
						readNotes(notesObject);
					}

					JSONObject bookMarksObject = jsonObject.optJSONObject("Bookmarks");
					if (bookMarksObject != null) {
						readBookMarks(bookMarksObject);
					}

			} }catch (JSONException e) {
				// Malformed response text fails in the JSONObject constructor and lands here
				// before anything is written; a JSONException raised later stops the remaining
				// sections, while those already applied stay written.
				e.printStackTrace();
			}

		}

	}

	/**
	 * Passes the BoothPaths object to the way-finder parser for this event.
	 */
	private void readBoothPaths(JSONObject wayPointsObject){
		System.out.println("---------Reading BoothPaths --------------");
		GenericWayFinderParser moduleParser = new GenericWayFinderParser();
		moduleParser.doParseWayFinder(dbHandler, wayPointsObject,
					eventID);
	}

	private void readMediaWallComments(JSONObject mediawallCommentsObject){
		System.out.println("---------Reading MediaWallComments Info--------------");
		// Each helper creates a fresh parser per call, so no parser state carries over between
		// syncs.
		GenericMediaWallCommentsParser moduleParser = new GenericMediaWallCommentsParser();
		moduleParser.doParseMediaWallComments(dbHandler, mediawallCommentsObject,
					eventID);
	}

	private void readMessages(JSONObject messagesObject){
		System.out.println("---------Reading BookMarks Info--------------");
		GenericMessageParser genericMessageParser = new GenericMessageParser();
		// Messages need a real user: a blank ID or "0" skips them without error.
		if (!UtilClass.isNullOrBlank(userId) && !userId.equalsIgnoreCase("0")) {
			genericMessageParser.doParseMessage(dbHandler, messagesObject,
					eventID,userId);
		}
	}

	private void readComments(JSONObject commentsObject) {
		System.out.println("---------Reading Exhibitor Info--------------");
		GenericSocialWallCommentsParser moduleParser = new GenericSocialWallCommentsParser();
		moduleParser.doParseComent(dbHandler, commentsObject,
				eventID);

	}

	private void readMeetingConfiguration(JSONObject meetingConfigurationObject)
	{
		System.out.println("---------Reading Meeting Configuration Info--------------");
		GenericMeetingConfigurationParser genericMeetingConfigurationParser = new GenericMeetingConfigurationParser();

		// The last argument is null, so this call carries no user ID even when userId is set.
		genericMeetingConfigurationParser
				.doParseMeetingConfiguration(dbHandler,
						meetingConfigurationObject , eventID, null);

	}

	private void readMeetingLocations(JSONObject meetingLocationObject) {

		System.out.println("---------Reading Meeting Location Info--------------");
		GenericMeetingLocationParser genericMeetingLocationParser = new GenericMeetingLocationParser();

		genericMeetingLocationParser.doParseMeetingLocation(dbHandler,
				meetingLocationObject, eventID);

	}

	private void readGameBadges(JSONObject gameBadgesObject) {

		System.out.println("---------Reading GameBadges Info--------------");
		GenericGameBadgesParser genericGameBadgesParser = new GenericGameBadgesParser();

		genericGameBadgesParser.doParseBadges(dbHandler,
				gameBadgesObject, eventID);

	}
	private void readGameBadgeItems(JSONObject gameBadgeItemsObject) {

		System.out.println("---------Reading GameBadgeItems Info--------------");
		GenericGameBadgesItemsParser genericGameBadgesItemsParser = new GenericGameBadgesItemsParser();

		genericGameBadgesItemsParser.doParseBadgesItems(dbHandler,
				gameBadgeItemsObject, eventID);

	}

	private void readGameBadgeItemDetails(JSONObject gameBadgeItemDetailsObject) {

		System.out.println("---------Reading GameBadgeItemDetails Info--------------");
		GenericGameBadgesItemDetailsParser genericGameBadgesItemDetailsParser = new GenericGameBadgesItemDetailsParser();

		genericGameBadgesItemDetailsParser.doParseBadgesItemDetails(dbHandler,
				gameBadgeItemDetailsObject, eventID);

	}

	private void readGameMessages(JSONObject gameMessagesObject) {

		System.out.println("---------Reading GameBadgeMessageInfo--------------");
		GenericGameBadgesMessageParser genericGameBadgesMessageParser = new GenericGameBadgesMessageParser();

		genericGameBadgesMessageParser.doParseBadgesMessage(dbHandler,
				gameMessagesObject, eventID);

	}

	private void readHashTags(JSONObject hashTagsObject) {

		System.out.println("---------Reading HashTag Info--------------");
		GenericHashTagParser genericHashTagParser = new GenericHashTagParser();

		genericHashTagParser.doParseHashTage(dbHandler,
				hashTagsObject, eventID);

	}

	private void readHashTagMaps(JSONObject hashTagMapsObject) {

		System.out.println("---------Reading HashTagMaps Info--------------");
		GenericHashTagMapperParser genericHashTagMapperParser = new GenericHashTagMapperParser();

		genericHashTagMapperParser.doParseHashTagMapper(dbHandler,
				hashTagMapsObject, eventID);

	}

	private void readTopics(JSONObject topicsObject) {

		System.out.println("---------Reading Topics Info--------------");
		GenericTopicsParser genericTopicsParser = new GenericTopicsParser();

		genericTopicsParser.doParseTopic(dbHandler,
				topicsObject, eventID);

	}

	/**
	 * Skipped for a blank or "0" user ID, following the same rule as the user-event parser.
	 */
	private void readNotes(JSONObject notesObject) {
		System.out.println("---------Reading Notes Info--------------");
		GenericNotesParser moduleParser = new GenericNotesParser();
		if (!UtilClass.isNullOrBlank(userId) && !userId.equalsIgnoreCase("0")) {
			moduleParser.doParsNotes(dbHandler, notesObject, eventID, userId);
		}

	}

	/**
	 * Bookmarks run last in doParse and likewise need a user ID that is neither blank nor "0".
	 */
	private void readBookMarks(JSONObject bookMarksObject) {
		System.out.println("---------Reading BookMarks Info--------------");
		GenericBookMarkParser genericBookMarkParser = new GenericBookMarkParser();
		if (!UtilClass.isNullOrBlank(userId) && !userId.equalsIgnoreCase("0")) {
			genericBookMarkParser.doParseBookmark(dbHandler, bookMarksObject,eventID, userId);
		}
	}

	/**
	 * Mediawall items are parsed after their comments, which doParse handles first.
	 */
	private void readMediawall(JSONObject mediawallDetailsObject) {
		System.out.println("---------Reading MediaWall Info--------------");
		GenericMediaWallParser genericMediaWallParser = new GenericMediaWallParser();

		genericMediaWallParser.doParseMediaWall(dbHandler,
				mediawallDetailsObject, eventID);

	}

}
