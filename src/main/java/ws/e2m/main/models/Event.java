/*
 * Holds one event's details, display flags and branding, converts the flat fields to and from a
 * database row, and formats the event's date range for display. getContentValue and setObject map
 * fields to columns. setObject then copies font, header bar, top bar and icon values into
 * Branding, so Branding stays in step only after a read. The banner, media, useful-info and
 * disclaimer lists, and mEventSetting, are left untouched by both conversions and are filled
 * elsewhere. Both date methods need startDate and endDate in "yyyy-MM-dd HH:mm:ss" form.
 */
package ws.e2m.main.models;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Event {
	/**
	 * Receives four styling values at the end of setObject; later changes to font, headerBar,
	 * topBar or iconback are not copied here.
	 */
	public EventBranding Branding = new EventBranding();

	public EventSetting mEventSetting = new EventSetting();

	/**
	 * Not stored by getContentValue nor filled by setObject.
	 */
	public List<Banner> listBanner = new ArrayList<Banner>();

	public List<EventMediaInfo> listMediaInfo = new ArrayList<EventMediaInfo>();

	public List<UsefulInfo> listUsefulInfo = new ArrayList<UsefulInfo>();

	public List<Disclaimer> listDisclaimerInfo = new ArrayList<Disclaimer>();
	public String clientID = "", contactInfo = "", description = "",
			direction = "", endDate = "", eventID = "", eventLogo = "",
			eventName = "", lastUpdatedDate = "", moreMenu = "",
			organizers = "", shortAddress = "", startDate = "",
			timeZoneDateFormat = "", venueDescription = "",
			venueGeoLocation = "", facebook = "", linkedIn = "", twitter = "",
			blog = "", allowAnonymousQA = "", allowAnonymousRate = "",
			allowAnonymousVote = "", bannerEnabled = "", font = "",
			headerBar = "", topBar = "", dateFormat = "", userId = "",
			iconback = "", TintURL = "", fb_page_id = "", twitter_hashtag = "";

	/**
	 * These flags are strings such as "true" or "false", not booleans, and the defaults apply only
	 * until setObject replaces them.
	 */
	public String IsFacebookShareEnable="false";
	public String IsTwitterShareEnable="false";
	public String IsYammerShareEnable="false";
	public String isShowBanner="true";
	public String types="";
	public String IsShowDatetime="true";
	public String IsShowLocation="true";
	public String isHomeMenuType="false";
	/**
	 * Stored in the "HomeMenuScroll" column.
	 */
	public String homeScrollType="0";

	

	
	public String toString() {
		return "EventName: " + this.eventName + " eventID:" + this.eventID
				+ " StartDate " + this.startDate;
	}

	/**
	 * Returns "dd MMM - dd MMM yyyy" when both dates fall in the same year, and "dd MMM yyyy - dd
	 * MMM yyyy" otherwise. When either date fails to parse, it returns "".
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDurationDate() {
		String retVal = "";

		try {

			SimpleDateFormat serverSdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			Date serverStartDt = serverSdf.parse(startDate);
			Date serverEndDt = serverSdf.parse(endDate);
			SimpleDateFormat f1 = new SimpleDateFormat("dd MMM");
			SimpleDateFormat f2 = new SimpleDateFormat("yyyy");

			// Each year is formatted as "yyyy" and parsed back to int before the two are compared
			// as strings. The empty default dates never reach this step, because parse throws a
			// ParseException first.
			String str1 = "" + Integer.parseInt(f2.format(serverStartDt));
			String str2 = "" + Integer.parseInt(f2.format(serverEndDt));

			// Same year: show the year only once at the end
			if (str1.equals(str2)) {

				retVal = f1.format(serverStartDt) + " - "
						+ f1.format(serverEndDt) + " "
						+ f2.format(serverStartDt);

			} else {
				retVal = f1.format(serverStartDt) + " "
						+ f2.format(serverStartDt) + " - "
						+ f1.format(serverEndDt) + " " + f2.format(serverEndDt);
			}

		} catch (ParseException e) {
			// Only a ParseException is caught here; retVal is still "" at this point, so callers
			// get an empty string.
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Formats both dates in full with a 12-hour time, joined by " - ". An unparsable date gives
	 * "".
	 */
	@SuppressLint("SimpleDateFormat")
	public String getMapEventDurationDate() {
		String retVal = "";
		try {
			SimpleDateFormat serverSdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date serverStartDt = serverSdf.parse(startDate);
			Date serverEndDt = serverSdf.parse(endDate);
			// Month names and the AM/PM marker come from the device's default locale, since no
			// locale is passed.
			SimpleDateFormat f1 = new SimpleDateFormat("MMM dd, yyyy, h:mm a");
			retVal = f1.format(serverStartDt) + " - " + f1.format(serverEndDt);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Most columns are named after their fields, but the share flags go to "FacebookEnabled",
	 * "TwitterEnabled" and "YammerEnabled". fb_page_id and twitter_hashtag go to "FaceBookPage"
	 * and "TwitterPage". TintURL is not written.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();

		values.put("EventID", eventID);
		values.put("ClientID", clientID);
		values.put("ContactInfo", contactInfo);
		values.put("Description", description);
		values.put("Direction", direction);
		values.put("EndDate", endDate);
		values.put("EventLogo", eventLogo);
		values.put("EventName", eventName);
		values.put("LastUpdatedDate", lastUpdatedDate);
		values.put("MoreMenu", moreMenu);
		values.put("Organizers", organizers);
		values.put("ShortAddress", shortAddress);
		values.put("StartDate", startDate);
		values.put("TimeZoneDateFormat", timeZoneDateFormat);
		values.put("VenueDescription", venueDescription);
		values.put("VenueGeoLocation", venueGeoLocation);
		values.put("Facebook", facebook);
		values.put("Twitter", twitter);
		values.put("LinkedIn", linkedIn);
		values.put("Blog", blog);
		values.put("AllowAnonymousQA", allowAnonymousQA);
		values.put("AllowAnonymousRate", allowAnonymousRate);
		values.put("AllowAnonymousVote", allowAnonymousVote);
		values.put("BannerEnabled", bannerEnabled);
		values.put("Font", font);
		values.put("HeaderBar", headerBar);
		values.put("TopBar", topBar);
		values.put("DateFormat", dateFormat);
		values.put("UserId", userId);
		values.put("iconback", iconback);
		values.put("FacebookEnabled", IsFacebookShareEnable);
		values.put("TwitterEnabled", IsTwitterShareEnable);
		values.put("YammerEnabled", IsYammerShareEnable);
		values.put("FaceBookPage", fb_page_id);
		values.put("TwitterPage", twitter_hashtag);
		values.put("isShowBanner", isShowBanner);
		values.put("Types", types);
		values.put("IsShowDatetime", IsShowDatetime);
		values.put("IsShowLocation", IsShowLocation);
		
		values.put("IsHomeMenuType", isHomeMenuType);
		values.put("HomeMenuScroll", homeScrollType);

		return values;
	}

	/**
	 * Reads the current cursor row into the fields, including TintURL, which getContentValue never
	 * writes, so the table must supply that column from elsewhere. A NULL column may replace a
	 * default with null.
	 */
	public void setObject(Cursor cursor) {
		eventID = cursor.getString(cursor.getColumnIndex("EventID"));
		clientID = cursor.getString(cursor.getColumnIndex("ClientID"));
		contactInfo = cursor.getString(cursor.getColumnIndex("ContactInfo"));
		description = cursor.getString(cursor.getColumnIndex("Description"));
		direction = cursor.getString(cursor.getColumnIndex("Direction"));
		endDate = cursor.getString(cursor.getColumnIndex("EndDate"));
		eventLogo = cursor.getString(cursor.getColumnIndex("EventLogo"));
		eventName = cursor.getString(cursor.getColumnIndex("EventName"));
		lastUpdatedDate = cursor.getString(cursor.getColumnIndex("LastUpdatedDate"));
		moreMenu = cursor.getString(cursor.getColumnIndex("MoreMenu"));
		organizers = cursor.getString(cursor.getColumnIndex("Organizers"));
		shortAddress = cursor.getString(cursor.getColumnIndex("ShortAddress"));
		startDate = cursor.getString(cursor.getColumnIndex("StartDate"));
		timeZoneDateFormat = cursor.getString(cursor.getColumnIndex("TimeZoneDateFormat"));
		venueDescription = cursor.getString(cursor.getColumnIndex("VenueDescription"));
		venueGeoLocation = cursor.getString(cursor.getColumnIndex("VenueGeoLocation"));
		facebook = cursor.getString(cursor.getColumnIndex("Facebook"));
		twitter = cursor.getString(cursor.getColumnIndex("Twitter"));
		linkedIn = cursor.getString(cursor.getColumnIndex("LinkedIn"));
		blog = cursor.getString(cursor.getColumnIndex("Blog"));
		allowAnonymousQA = cursor.getString(cursor.getColumnIndex("AllowAnonymousQA"));
		allowAnonymousRate = cursor.getString(cursor.getColumnIndex("AllowAnonymousRate"));
		allowAnonymousVote = cursor.getString(cursor.getColumnIndex("AllowAnonymousVote"));
		bannerEnabled = cursor.getString(cursor.getColumnIndex("BannerEnabled"));
		font = cursor.getString(cursor.getColumnIndex("Font"));
		headerBar = cursor.getString(cursor.getColumnIndex("HeaderBar"));
		topBar = cursor.getString(cursor.getColumnIndex("TopBar"));
		dateFormat = cursor.getString(cursor.getColumnIndex("DateFormat"));
		userId = cursor.getString(cursor.getColumnIndex("UserId"));
		iconback = cursor.getString(cursor.getColumnIndex("iconback"));
		TintURL = cursor.getString(cursor.getColumnIndex("TintURL"));
		isShowBanner = cursor.getString(cursor.getColumnIndex("isShowBanner"));
		types = cursor.getString(cursor.getColumnIndex("Types"));
		IsFacebookShareEnable = cursor.getString(cursor.getColumnIndex("FacebookEnabled"));
		IsTwitterShareEnable = cursor.getString(cursor.getColumnIndex("TwitterEnabled"));
		IsYammerShareEnable = cursor.getString(cursor.getColumnIndex("YammerEnabled"));
		fb_page_id = cursor.getString(cursor.getColumnIndex("FaceBookPage"));
		twitter_hashtag = cursor.getString(cursor.getColumnIndex("TwitterPage"));
		IsShowDatetime = cursor.getString(cursor.getColumnIndex("IsShowDatetime"));
		IsShowLocation = cursor.getString(cursor.getColumnIndex("IsShowLocation"));
		
		isHomeMenuType = cursor.getString(cursor.getColumnIndex("IsHomeMenuType"));
		homeScrollType = cursor.getString(cursor.getColumnIndex("HomeMenuScroll"));
		
		

		// Branding is filled only after the fields it copies have been read, so these four lines
		// must stay below the reads above.
		Branding.Font = font;
		Branding.HeaderBar = headerBar;
		Branding.TopBar = topBar;
		Branding.iconback = iconback;

	}

}
