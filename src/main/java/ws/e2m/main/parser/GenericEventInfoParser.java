/*
 * Applies one event sync block. Events listed under "Deleted" are removed from the Events table,
 * their per-event preference is blanked and their topic subscription is dropped. Then each object
 * under "Data" becomes an Event, saved by its own insertEvent call. getEvent maps the JSON keys,
 * including the nested "Branding", "SocialLinks" and "HomeMenuSettings" parts, onto Event fields.
 * Deletions always run before inserts.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;


public class GenericEventInfoParser {

    private String deleted;

    /**
     * Holds the events of the latest call that had "Data"; each is written separately, not as a
     * batch.
     */
    private ArrayList<Event> eventList;

    /**
     * eventId is passed to every unsubscribe call and is also stored on each parsed event.
     */
    public void doParseEventInfo(AppPreferences appPrefs, final DataBaseHandler mDataBase, JSONObject object, String eventId) {
        UtilClass.isNullOrBlank(object.optString("DataType"));

        deleted = object.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deleted)) {
            this.deleted = deleted;
            if (!UtilClass.isNullOrBlank(this.deleted)) {
                // The SQL list is built from trimmed, non-blank ids, so "5, 9" deletes events 5
                // and 9.
                mDataBase.ExecuteRequest("DELETE FROM Events WHERE EventID IN (" + toSqlInList(this.deleted) + ")");

                // Unlike the SQL list, these pieces are neither trimmed nor filtered: "5, 9"
                // yields "5" and " 9". Each raw piece is used as a preference key and is passed to
                // unSubscribeTopicEvent.
                String[] deletedIds = this.deleted.split(",");
                for (int i = 0; i < deletedIds.length; i++) {
                    String evntId = deletedIds[i];
                    // Stores an empty string under the event id used as the key.
                    appPrefs.SavePreferences(evntId, "");
                    UtilClass.getInstance().unSubscribeTopicEvent(mDataBase, evntId, eventId);
                }
            }
        }
        JSONArray arr = object.optJSONArray("Data");
        if (arr != null) {
            int length = arr.length();
            eventList = new ArrayList<Event>(length);
            // Non-object array slots are skipped.
            for (int i = 0; i < length; i++) {
                JSONObject obj = arr.optJSONObject(i);
                if (obj != null) {
                    Event event = getEvent(obj, eventId);
                    eventList.add(event);
                }
            }
        } else {
            JSONObject obj = object.optJSONObject("Data");
            if (obj != null) {
                eventList = new ArrayList<Event>(1);
                Event event = getEvent(obj, eventId);
                eventList.add(event);
            }
        }

        // An empty "Data" array leaves the list empty, so no insert runs.
        if (this.eventList != null && !this.eventList.isEmpty()) {
            for (Event event : this.eventList) {
                mDataBase.insertEvent(event);
            }
        }
    }

    /**
     * Trims each id, drops blanks, doubles single quotes and wraps each id in quotes; "3,x'y"
     * gives '3','x''y'.
     */
    private static String toSqlInList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            String value = id.trim();
            if (value.length() == 0)
                continue;
            if (sb.length() > 0)
                sb.append(',');
            sb.append('\'').append(value.replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    /**
     * Fills a new Event from one JSON object, copying only non-blank strings, so missing keys
     * leave the Event defaults. Several keys land under other names: "ParentID" in clientID,
     * "TimeZone" in timeZoneDateFormat, "TintPage" in TintURL and "TwitterPage" in
     * twitter_hashtag.
     */
    private Event getEvent(JSONObject obj, String eventId) {
        Event event = new Event();

        String strTmp = obj.optString("ID");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.eventID = strTmp;
        }
        strTmp = obj.optString("Name");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.eventName = strTmp;
        }
        strTmp = obj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.clientID = strTmp;
        }
        strTmp = obj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.lastUpdatedDate = strTmp;
        }
        strTmp = obj.optString("AllowAnonymousQA");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.allowAnonymousQA = strTmp;
        }
        strTmp = obj.optString("AllowAnonymousRate");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.allowAnonymousRate = strTmp;
        }
        strTmp = obj.optString("AllowAnonymousVote");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.allowAnonymousVote = strTmp;
        }

        // Branding values are read only when "Branding" is a JSON object; "Icon" is stored in
        // iconback.
        JSONObject objBranding = obj.optJSONObject("Branding");
        if (objBranding != null) {
            strTmp = objBranding.optString("Font");
            if (!UtilClass.isNullOrBlank(strTmp)) {
                event.font = strTmp;
            }
            strTmp = objBranding.optString("HeaderBar");
            if (!UtilClass.isNullOrBlank(strTmp)) {
                event.headerBar = strTmp;
            }
            strTmp = objBranding.optString("TopBar");
            if (!UtilClass.isNullOrBlank(strTmp)) {
                event.topBar = strTmp;
            }
            strTmp = objBranding.optString("Icon");
            if (!UtilClass.isNullOrBlank(strTmp)) {
                event.iconback = strTmp;
            }
        }
        strTmp = obj.optString("ContactInfo");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.contactInfo = strTmp;
        }
        strTmp = obj.optString("DateFormat");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.dateFormat = strTmp;
        }
        strTmp = obj.optString("Description");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.description = strTmp;
        }
        strTmp = obj.optString("Direction");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.direction = strTmp;
        }
        strTmp = obj.optString("EndDate");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.endDate = strTmp;
        }
        strTmp = obj.optString("EventLogo");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.eventLogo = strTmp;
        }
        // "FacebookEnabled" and "FaceBookPage" fill IsFacebookShareEnable and fb_page_id.
        strTmp = obj.optString("FacebookEnabled");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.IsFacebookShareEnable = strTmp;
        }

        strTmp = obj.optString("FaceBookPage");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.fb_page_id = strTmp;
        }

        strTmp = obj.optString("ShortAddress");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.shortAddress = strTmp;
        }
        // Social links follow the same rule as branding; "Website" is stored in blog.
        JSONObject objSocialLinks = obj.optJSONObject("SocialLinks");
        if (objSocialLinks != null) {
            strTmp = objSocialLinks.optString("Facebook");
            if (!UtilClass.isNullOrBlank(strTmp)) {
                event.facebook = strTmp;
            }
            strTmp = objSocialLinks.optString("LinkedIn");
            if (!UtilClass.isNullOrBlank(strTmp)) {
                event.linkedIn = strTmp;
            }
            strTmp = objSocialLinks.optString("Twitter");
            if (!UtilClass.isNullOrBlank(strTmp)) {
                event.twitter = strTmp;
            }
            strTmp = objSocialLinks.optString("Website");
            if (!UtilClass.isNullOrBlank(strTmp)) {
                event.blog = strTmp;
            }
        }
        strTmp = obj.optString("StartDate");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.startDate = strTmp;
        }
        strTmp = obj.optString("TimeZone");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.timeZoneDateFormat = strTmp;
        }
        strTmp = obj.optString("TintPage");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.TintURL = strTmp;
        }
        strTmp = obj.optString("TwitterEnabled");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.IsTwitterShareEnable = strTmp;
        }
        strTmp = obj.optString("TwitterPage");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.twitter_hashtag = strTmp;
        }

        // userId always takes the eventId argument, never a JSON value.
        event.userId = eventId;

        strTmp = obj.optString("YammerEnabled");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.IsYammerShareEnable = strTmp;
        }

        strTmp = obj.optString("RouteColor");
        if (!UtilClass.isNullOrBlank(strTmp)) {

        }

        strTmp = obj.optString("PinColor");
        if (!UtilClass.isNullOrBlank(strTmp)) {

        }
        strTmp = obj.optString("ShowBanner");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.isShowBanner = strTmp;
        }
        strTmp = obj.optString("Types");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.types = strTmp;
        }

        // IsShowDatetime and IsShowLocation are copied as raw strings, not parsed to booleans.
        strTmp = obj.optString("IsShowDatetime");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.IsShowDatetime = strTmp;
        }

        strTmp = obj.optString("IsShowLocation");
        if (!UtilClass.isNullOrBlank(strTmp)) {
            event.IsShowLocation = strTmp;
        }
        // Each settings entry is matched on "Key" without regard to case. "homemenumode" sets
        // isHomeMenuType from "HomeMenuType", and "homemenuscroll" sets homeScrollType from
        // "ScrollType". Other keys are ignored, and a later entry with the same key overwrites an
        // earlier one.
        JSONArray homeMenuSettingArray = obj.optJSONArray("HomeMenuSettings");
        if (homeMenuSettingArray != null) {
            int length = homeMenuSettingArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = homeMenuSettingArray.optJSONObject(i);
                if (object != null) {
                    String key = object.optString("Key");
                    if (key != null) {
                        if (key.equalsIgnoreCase("homemenumode")) {
                            strTmp = object.optString("HomeMenuType");
                            if (!UtilClass.isNullOrBlank(strTmp)) {
                                event.isHomeMenuType=strTmp;
                            }
                        } else if (key.equalsIgnoreCase("homemenuscroll")) {
                            strTmp = object.optString("ScrollType");
                            if (!UtilClass.isNullOrBlank(strTmp)) {
                                event.homeScrollType=strTmp;
                            }
                        }
                    }

                }

            }
        }

        return event;
    }
}
