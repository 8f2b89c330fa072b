/*
 * Applies one badge sync payload for an event to the local database. It records the payload's
 * last-modified time, deletes the badges named in the comma-separated Deleted list, then turns
 * each object in the Data array into a Badge and inserts or updates it. Every write goes through
 * the DataBaseHandler passed in. The parsed badges are kept in the badgeList field between the
 * parse loop and the save loop.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Badge;
import ws.e2m.main.util.UtilClass;

public class GenericGameBadgesParser {

	private ArrayList<Badge> badgeList;
	String lastModifiedDate;
	public String deleted;

	public GenericGameBadgesParser() {

	}

	public void doParseBadges(DataBaseHandler dataBaseHandler, JSONObject jsnObj,
			String eventID) {

		String DataType = jsnObj.optString("DataType");

		if (!UtilClass.isNullOrBlank(DataType))
			;

		// The time is stored under the "BADGES" key only when it is non-blank and not equal to
		// UtilClass.BLANK_DATE, so a blank-date value is not recorded.
		lastModifiedDate = jsnObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
			dataBaseHandler.insertLastUpdateTime("BADGES", lastModifiedDate, eventID, null);

		String Deleted = jsnObj.optString("Deleted");
		// Deletions run before the inserts, so an ID that is both in Deleted and in Data ends up
		// stored.
		if (!UtilClass.isNullOrBlank(Deleted)) {
			deleted = UtilClass.removeCommaAtEnd(Deleted);
			// Rows match on both EventID and InstanceID, so badges of other events that share an
			// ID are not touched.
			String sql = "DELETE FROM Badge WHERE EventID=" + "\"" + eventID + "\"" + " AND InstanceID IN (" + toSqlInList(deleted) + ")";
			dataBaseHandler.ExecuteRequest(sql);

		}

		JSONArray jArray = jsnObj.optJSONArray("Data");
		// Only an array under Data is read; any other shape produces no Badge objects in this
		// step.
		if (jArray != null) {

			int count = jArray.length();
			;
			JSONObject objJson = null;
			badgeList = new ArrayList<>();

			for (int a = 0; a < count; a++) {
				objJson = jArray.optJSONObject(a);
				// An entry that is not a JSON object, such as a number or string, makes
				// optJSONObject return null and is skipped.
				if (objJson != null) {
					Badge badge = getBadge(objJson, eventID);
					badgeList.add(badge);
				}
			}
		}

		if (badgeList != null && !isBadgeListEmpty())
			for (Badge ch : badgeList) {
				dataBaseHandler.insertorupdateBadge(ch);
			}

	}

	/**
	 * Builds the body of a SQL IN list from comma-separated IDs. Each piece is trimmed, one pair
	 * of matching outer quotes is removed, inner single quotes are doubled and the result is
	 * wrapped in single quotes. For example, 12, "34" ,O'K gives '12','34','O''K', and an empty
	 * piece between two commas becomes ''.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'"))
					|| (value.startsWith("\"") && value.endsWith("\""))))
				value = value.substring(1, value.length() - 1);
			if (sb.length() > 0)
				sb.append(',');
			sb.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	private boolean isBadgeListEmpty() {
		if (badgeList.isEmpty()) {
			return true;
		} else
			return false;
	}

	/**
	 * Each field is copied only when non-blank, so a missing key leaves the Badge default. eventID
	 * comes from the parameter and instanceId from the JSON "ID".
	 */
	private Badge getBadge(JSONObject jsonobject, String instanceId) {
		Badge badge = new Badge();

		String ActivatedOn = jsonobject.optString("ActivatedOn");
		if (!UtilClass.isNullOrBlank(ActivatedOn))
			badge.badgeActivatedon = ActivatedOn;

		String Score = jsonobject.optString("Score");
		if (!UtilClass.isNullOrBlank(Score))
			badge.badgeScore = Score;

		String Type = jsonobject.optString("Type");

		if (!UtilClass.isNullOrBlank(Type))
			badge.badgeType = Type;

		String Description = jsonobject.optString("Description");
		if (!UtilClass.isNullOrBlank(Description))
			badge.badgeDescription = Description;

		badge.eventID = instanceId;

		String ID = jsonobject.optString("ID");
		if (!UtilClass.isNullOrBlank(ID))
			badge.instanceId = ID;

		String IconURI = jsonobject.optString("IconURI");
		if (!UtilClass.isNullOrBlank(IconURI)){
			if(IconURI.startsWith("http://") || IconURI.startsWith("https://")){
				badge.badgeIconUrl = IconURI;
			} else {
				badge.badgeIconUrl = "https://" + "cms.example/"+ IconURI;
			}
		}

		String badge_title = jsonobject.optString("Name");
		if (!UtilClass.isNullOrBlank(badge_title))
			badge.badgeTitle = badge_title;

		return badge;

	}

}
