/*
 * Turns an encrypted event-set JSON response into Event models. doParse reads the "EventSet"
 * object and gets the working key by decrypting the supplied key with "default". It then decrypts
 * the set-level fields and hands each "InstanceSet" entry, whether an array element or a lone
 * object, to getEvent. getEvent decrypts the event's text fields and its nested social-link and
 * branding values. It also builds the media, useful-info and disclaimer lists through
 * getMediaInfo, getUsefulInfo and getDisclaimerInfo, which copy values as plain text. Those three
 * lists are parser fields reused for each event, so after doParse they hold the last event's
 * lists.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.Disclaimer;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * Results are read from the public fields after doParse returns; a skipped or failed parse leaves
 * values from earlier calls in place.
 */
public class ParseEvent {
    /**
     * Decrypted "Deleted" text of the event set, left unchanged when the response lacks it or it
     * is blank.
     */
    public String deleted;
    public String lastModifiedDate;
    /**
     * Holds the "EventSet" object of the latest parse that found one.
     */
    JSONObject speakerSetObj;
    /**
     * The "InstanceSet" array, or null when that member is a single object or absent.
     */
    JSONArray listObj;
    /**
     * One Event per object in "InstanceSet"; null until a parse finds that member, and replaced by
     * each parse that does.
     */
    public ArrayList<Event> eventList;
    /**
     * Scratch lists rebuilt for each event in getEvent and also handed to that event; after a
     * parse they refer to the last event's lists, or are null if it had none.
     */
    public ArrayList<EventMediaInfo> listMediaInfo;
    public ArrayList<UsefulInfo> listUsefulInfo;
    public ArrayList<Disclaimer> listDisclaimerInfo;



    /**
     * Decrypted "ShowVerticalImage" value, kept as a string rather than converted to a boolean.
     */
    public String showVerticalImage;

    /**
     * Does nothing on a null or blank response, and changes no field when "EventSet" is missing or
     * the key is blank. Any exception thrown while parsing is swallowed, so fields may be left
     * partly filled, with eventList holding only the events added before the failure.
     */
    public void doParse(String staringResData, String key)
    {
        if (UtilClass.isNullOrBlank(staringResData) == false)
        {
            try {
                JSONObject json = new JSONObject(staringResData);
                speakerSetObj = json.optJSONObject("EventSet");
                if (speakerSetObj != null && !UtilClass.isNullOrBlank(key)) {
                    // The supplied key is itself encrypted; decrypting it with the fixed key
                    // "default" gives the key used for every field below and passed to getEvent.
                    String newKey = EncryptionDecryption.decryptString(key, "default");
                    String strData = speakerSetObj.optString("Deleted");
                    if (!UtilClass.isNullOrBlank(strData)) {
                        // Each set-level value is decrypted only when present and non-blank;
                        // otherwise the field keeps its earlier value, because doParse never
                        // resets it.
                        this.deleted = EncryptionDecryption.decryptString(strData, newKey);
                    }
                    strData = null;
                    strData = speakerSetObj.optString("LastModifiedDate");
                    if (!UtilClass.isNullOrBlank(strData)) {
                        this.lastModifiedDate = EncryptionDecryption.decryptString(strData, newKey);
                    }

                    strData = null;
                    strData = speakerSetObj.optString("ShowVerticalImage");
                    if (!UtilClass.isNullOrBlank(strData)) {
                        showVerticalImage = EncryptionDecryption.decryptString(strData, newKey);
                    }

                    // optJSONArray returns null when "InstanceSet" is a single object, which sends
                    // control to the else branch.
                    listObj = speakerSetObj.optJSONArray("InstanceSet");
                    if (listObj != null) {
                        int size = listObj.length();
                        // The list is sized to the array and replaces any list from an earlier
                        // call.
                        eventList = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {

                            // getJSONObject throws if an element is not an object; the outer catch
                            // then ends the parse with only the earlier events in the list.
                            JSONObject obj = listObj.getJSONObject(i);
                            if (obj != null) {
                                // Events are appended in array order, and each call to getEvent
                                // also overwrites the parser's three list fields.
                                Event event = getEvent(obj, newKey);
                                eventList.add(event);
                            }
                        }
                    } else {
                        // A lone object under "InstanceSet" is wrapped in a one-element list, so
                        // callers always get a list.
                        JSONObject object = speakerSetObj.optJSONObject("InstanceSet");
                        if (object != null) {
                            eventList = new ArrayList<Event>(1);
                            Event event = getEvent(object, newKey);
                            eventList.add(event);
                        }
                    }
                }
            }
            catch (Exception ex) {

            }
        }


    }

    /**
     * Builds one Event from an "InstanceSet" entry. Each member is read with optString, so a
     * missing key yields a blank string and leaves the Event's field at its default. Non-blank
     * values are decrypted with newKey, except the four anonymous and banner flags further down.
     */
    private Event getEvent(JSONObject obj1, String newKey) {
        Event eveInfo = new Event();
        String strData = null;
        strData = obj1.optString("ClientID");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.clientID = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("ContactInfo");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.contactInfo = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("DateFormat");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.dateFormat = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("Description");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.description = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("Direction");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.direction = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("EndDate");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.endDate = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("EventID");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.eventID = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("EventLogo");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.eventLogo = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("EventName");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.eventName = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("LastUpdatedDate");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.lastUpdatedDate = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("MoreMenu");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.moreMenu = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("Organizers");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.organizers = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;


        strData = obj1.optString("ShortAddress");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.shortAddress = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("StartDate");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.startDate = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("TimeZone");
        if (!UtilClass.isNullOrBlank(strData)) {
            // The "TimeZone" value is stored in timeZoneDateFormat.
            eveInfo.timeZoneDateFormat = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("VenueDescription");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.venueDescription = EncryptionDecryption.decryptString(strData, newKey);
        }
        strData = null;
        strData = obj1.optString("VenueGeoLocation");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.venueGeoLocation = EncryptionDecryption.decryptString(strData, newKey);
        }

        strData = null;
        strData = obj1.optString("FacebookEnabled"); /*Currently not in use*/
        if (!UtilClass.isNullOrBlank(strData)) {

        }

        strData = null;
        strData = obj1.optString("FaceBookPage"); /*Currently not in use*/
        if (!UtilClass.isNullOrBlank(strData)) {

        }
        strData = null;
        strData = obj1.optString("PinColor"); /*Currently not in use*/
        if (!UtilClass.isNullOrBlank(strData)) {

        }

        strData = null;
        strData = obj1.optString("RouteColor");/*Currently not in use*/
        if (!UtilClass.isNullOrBlank(strData)) {

        }

        strData = null;
        strData = obj1.optString("WayFinderEnabled");/*Currently not in use*/
        if (!UtilClass.isNullOrBlank(strData)) {

        }
        strData = null;
        strData = obj1.optString("TintPage");
        if (!UtilClass.isNullOrBlank(strData)) {
            // "TintPage" is stored in TintURL.
            eveInfo.TintURL = EncryptionDecryption.decryptString(strData, newKey);
        }

        strData = null;
        strData = obj1.optString("TwitterEnabled");/*Currently not in use*/
        if (!UtilClass.isNullOrBlank(strData)) {

        }

        strData = null;
        strData = obj1.optString("ScheduleSettingsEnabled");/*Currently not in use*/
        if (!UtilClass.isNullOrBlank(strData)) {

        }
        strData = null;
        strData = obj1.optString("TwitterPage");/*Currently not in use*/
        if (!UtilClass.isNullOrBlank(strData)) {

        }

        strData = null;
        strData = obj1.optString("YammerEnabled");/*Currently not in use*/
        if (!UtilClass.isNullOrBlank(strData)) {

        }
        // Social links are nested under "SocialLinks"; when that member is absent or not an
        // object, all four link fields stay unset.
        JSONObject socialLinkJson = obj1.optJSONObject("SocialLinks");
        if (socialLinkJson != null) {
            String value = socialLinkJson.optString("Facebook");
            if(!UtilClass.isNullOrBlank(value)){
                eveInfo.facebook = EncryptionDecryption.decryptString(value, newKey);
            }
            value = socialLinkJson.optString("LinkedIn");
            if(!UtilClass.isNullOrBlank(value)){
                eveInfo.linkedIn = EncryptionDecryption.decryptString(value, newKey);
            }
            value = socialLinkJson.optString("Twitter");
            if(!UtilClass.isNullOrBlank(value)){
                eveInfo.twitter = EncryptionDecryption.decryptString(value, newKey);
            }
            value = socialLinkJson.optString("Website");
            if(!UtilClass.isNullOrBlank(value)){
                // "Website" is stored in the blog field.
                eveInfo.blog = EncryptionDecryption.decryptString(value, newKey);
            }
        }
        strData = null;
        // These four flags are copied as received, without decryption, unlike the fields above.
        strData = obj1.optString("AllowAnonymousQA");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.allowAnonymousQA = strData;
        }

        strData = null;
        strData = obj1.optString("AllowAnonymousRate");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.allowAnonymousRate = strData;
        }

        strData = null;
        strData = obj1.optString("AllowAnonymousVote");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.allowAnonymousVote = strData;
        }

        strData = null;
        strData = obj1.optString("BannerEnabled");
        if (!UtilClass.isNullOrBlank(strData)) {
            eveInfo.bannerEnabled = strData;
        }

        // The user ID comes from the shared UtilClass instance rather than the JSON, so it
        // reflects whichever user is held there at parse time.
        eveInfo.userId = UtilClass.getInstance().user.userID;

        // Branding values are nested the same way: an absent "Branding" object leaves the font,
        // bar and icon fields unset, and "Icon" is stored in iconback.
        JSONObject brandingJson = obj1.optJSONObject("Branding");
        if (brandingJson != null) {
            String value = brandingJson.optString("Font");
            if(!UtilClass.isNullOrBlank(value)){
                eveInfo.font = EncryptionDecryption.decryptString(value, newKey);
            }
            value = brandingJson.optString("HeaderBar");
            if(!UtilClass.isNullOrBlank(value)){
                eveInfo.headerBar = EncryptionDecryption.decryptString(value, newKey);
            }
            value = brandingJson.optString("TopBar");
            if(!UtilClass.isNullOrBlank(value)){
                eveInfo.topBar = EncryptionDecryption.decryptString(value, newKey);
            }
            value = brandingJson.optString("Icon");
            if(!UtilClass.isNullOrBlank(value)){
                eveInfo.iconback = EncryptionDecryption.decryptString(value, newKey);
            }
        }


        // "MediaFiles" is read as an array when it is one; a single object goes to the else branch.
        this.listMediaInfo = null;
        // Only JSONException is caught in these blocks; any other exception from the helpers
        // leaves getEvent and ends the whole doParse loop.
        try {
            // Checking optJSONArray first keeps getJSONArray from throwing when the member is
            // missing or is an object.
            JSONArray array1 = obj1.optJSONArray("MediaFiles") != null ? obj1.getJSONArray("MediaFiles") : null;
            if (array1 != null) {
                int size = array1.length();
                // The list is a field of the parser, not a local. It is cleared first, so an event
                // with no "MediaFiles" gets null rather than the previous event's list.
                this.listMediaInfo = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject obj = array1.optJSONObject(i);
                    // Array elements that are not objects are skipped by optJSONObject instead of
                    // failing the parse.
                    if (obj != null) {
                        EventMediaInfo mediaInfo = getMediaInfo(obj);
                        listMediaInfo.add(mediaInfo);
                    }
                }

            } else {
                JSONObject object = obj1.optJSONObject("MediaFiles");
                if (object != null) {
                    // A lone "MediaFiles" object becomes a one-element list.
                    this.listMediaInfo = new ArrayList<>(1);

                    EventMediaInfo mediaInfo = getMediaInfo(object);
                    listMediaInfo.add(mediaInfo);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The event keeps this list object. The field is set to null and given a new list for the
        // next event, so events never share a list.
        eveInfo.listMediaInfo = listMediaInfo;

        try {
            // getJSONArray throws when "UsefulInfo" is missing or is an object. The shared field
            // is cleared first, as for "MediaFiles".
            this.listUsefulInfo = null;
            JSONArray array1 = obj1.getJSONArray("UsefulInfo");
            if (array1 != null) {
                int size = array1.length();
                this.listUsefulInfo = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject obj = array1.optJSONObject(i);
                    if (obj != null) {
                        UsefulInfo usefulInfo = getUsefulInfo(obj);
                        listUsefulInfo.add(usefulInfo);
                    }
                }

            } else {
                JSONObject object = obj1.optJSONObject("UsefulInfo");
                if (object != null) {
                    this.listUsefulInfo = new ArrayList<>(1);

                    UsefulInfo usefulInfo = getUsefulInfo(object);
                    listUsefulInfo.add(usefulInfo);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        eveInfo.listUsefulInfo = listUsefulInfo;
        try {
            // getJSONArray throws when "Disclaimers" is missing or is an object. The shared field
            // is cleared first, as for "MediaFiles".
            this.listDisclaimerInfo = null;
            JSONArray array1 = obj1.getJSONArray("Disclaimers");
            if (array1 != null) {
                int size = array1.length();
                this.listDisclaimerInfo = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject obj = array1.optJSONObject(i);
                    if (obj != null) {
                        Disclaimer disclaimer = getDisclaimerInfo(obj);
                        listDisclaimerInfo.add(disclaimer);
                    }
                }

            } else {
                JSONObject object = obj1.optJSONObject("Disclaimers");
                if (object != null) {
                    this.listDisclaimerInfo = new ArrayList<>(1);

                    Disclaimer disclaimer = getDisclaimerInfo(object);
                    listDisclaimerInfo.add(disclaimer);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        eveInfo.listDisclaimerInfo = listDisclaimerInfo;
        try {
            JSONArray array1 = obj1.getJSONArray("Settings");
            if(array1 != null){
                int size = array1.length();
                for(int i = 0; i < size; i++){
                    JSONObject obj = array1.optJSONObject(i);
                    if(obj != null){
                        String KEY = obj.optString("Key"), VALUE = obj.optString("Value");
                        if(!UtilClass.isNullOrBlank(KEY)){
                            if(KEY.equalsIgnoreCase(ParseEvent.MATCH_ENABLED)) {
                            } else if(KEY.equalsIgnoreCase(ParseEvent.ATTENDEE_NAME_DISPLAY_FORMAT)) {
                            }  else if(KEY.equalsIgnoreCase(ParseEvent.ATTENDEE_NAME_GROUP_BY)) {
                            }  else if(KEY.equalsIgnoreCase(ParseEvent.ATTENDEE_NAME_SORT_BY)) {
                            }  else if(KEY.equalsIgnoreCase(ParseEvent.SPEAKER_NAME_DISPLAY_FORMAT)) {
                            }  else if(KEY.equalsIgnoreCase(ParseEvent.SPEAKER_NAME_GROUP_BY)) {
                            }  else if(KEY.equalsIgnoreCase(ParseEvent.SPEAKER_NAME_SORT_BY)) {
                            }  else if(KEY.equalsIgnoreCase(ParseEvent.ATTENDEE_GROUP_ENABLED)) {
                            }  else if(KEY.equalsIgnoreCase(ParseEvent.ATTENDEE_GROUP_NAME)) {
                            } else if(KEY.equalsIgnoreCase(ParseEvent.AGN_IMAGEORDOCSHARInG_ENABLE)){
                            }
                        }
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return eveInfo;
    }

    /**
     * Copies disclaimer members as plain text with no decryption; blank or missing members leave
     * the model's defaults, and "DisclaimerID" fills instanceId.
     */
    private Disclaimer getDisclaimerInfo(JSONObject obj) {

        Disclaimer disclaimer = new Disclaimer();

        String value = obj.optString("EventID");
        if(!UtilClass.isNullOrBlank(value))
            disclaimer.eventID = value;

        value = obj.optString("DisclaimerID");
        if(!UtilClass.isNullOrBlank(value))
            disclaimer.instanceId = value;

        value = obj.optString("DisclaimerText");
        if(!UtilClass.isNullOrBlank(value))
            disclaimer.disclaimerText = value;

        value = obj.optString("Frequency");
        if(!UtilClass.isNullOrBlank(value))
            disclaimer.frequency = value;

        value = obj.optString("IsUsedByEvent");
        if(!UtilClass.isNullOrBlank(value))
            disclaimer.isUsedByEvent = value;

        value = obj.optString("AcceptanceLabel");
        if(!UtilClass.isNullOrBlank(value))
            disclaimer.acceptenceLabel = value;

        return disclaimer;
    }

    /**
     * Same pattern for useful-info entries: values are copied undecrypted, and blank ones are
     * skipped.
     */
    private UsefulInfo getUsefulInfo(JSONObject obj) {
        UsefulInfo usefulInfo = new UsefulInfo();

        String value = obj.optString("EventID");
        if(!UtilClass.isNullOrBlank(value))
            usefulInfo.eventID = value;

        value = obj.optString("Description");
        if(!UtilClass.isNullOrBlank(value))
            usefulInfo.description = value;

        value = obj.optString("Title");
        if(!UtilClass.isNullOrBlank(value))
            usefulInfo.title = value;

        value = obj.optString("DisplayOrder");
        if(!UtilClass.isNullOrBlank(value))
            usefulInfo.displayorder = value;

        value = obj.optString("UsefulInfoID");
        if(!UtilClass.isNullOrBlank(value))
            usefulInfo.usefulInfoID = value;

        return usefulInfo;
    }

    /**
     * Copies media members undecrypted, then derives folderName from the two lengths.
     */
    private EventMediaInfo getMediaInfo(JSONObject obj) {
        EventMediaInfo mediaInfo = new EventMediaInfo();

        String value = obj.optString("EventID");
        if (!UtilClass.isNullOrBlank(value))
            mediaInfo.EventID = value;

        value = obj.optString("ID");
        if (!UtilClass.isNullOrBlank(value))
            mediaInfo.ID = value;

        value = obj.optString("LengthX");
        if (!UtilClass.isNullOrBlank(value))
            mediaInfo.LengthX = value;


        value = obj.optString("LengthY");
        if (!UtilClass.isNullOrBlank(value))
            mediaInfo.LengthY = value;


        value = obj.optString("Switch");
        if (!UtilClass.isNullOrBlank(value))
            mediaInfo.Switch = value;


        value = obj.optString("TimeSpan");
        if (!UtilClass.isNullOrBlank(value))
            mediaInfo.TimeSpan = value;


        value = obj.optString("Type");
        if (!UtilClass.isNullOrBlank(value))
            mediaInfo.Type = value;


        value = obj.optString("URI");
        if (!UtilClass.isNullOrBlank(value))
            mediaInfo.URI = value;

        // Folder name has the format lengthX_lengthY, with the "px" suffix stripped
        String lX = mediaInfo.LengthX.replace("px", ""), lY = mediaInfo.LengthY.replace("px", "");
        // For example, LengthX "320px" and LengthY " 480px " become "320" and "480" after removing
        // "px" and trimming, giving folderName "320_480".
        mediaInfo.folderName = lX.trim() + "_" + lY.trim();
        return mediaInfo;
    }

    private String AGN_TIME_TAB_CAPTION = "agn_timetab_caption";
    private String AGN_TIME_TAB_VISIBLE = "agn_timetab_visible";

    private String AGN_TRACK_TAB_CAPTION = "agn_tracktab_caption";
    private String AGN_TRACK_TAB_VISIBLE = "agn_tracktab_visible";

    private String AGN_MYAGENDA_TAB_CAPTION = "agn_myagendatab_caption";
    private String AGN_MYAGENDA_TAB_VISIBLE = "agn_myagendatab_visible";

    public static String EXHIBITOR_NAME_TAB_CAPTION = "exhibitor_Nametab_caption";
    public static String EXHIBITOR_NAME_TAB_VISIBLE = "exhibitor_Nametab_visible";

    public static String EXHIBITOR_TYPE_TAB_CAPTION = "exhibitor_Typetab_caption";
    public static String EXHIBITOR_TYPE_TAB_VISIBLE = "exhibitor_Typetab_visible";

    public static String SPON_NAME_TAB_CAPTION = "spon_Nametab_caption";
    public static String SPON_NAME_TAB_VISIBLE = "spon_Nametab_Enable";

    public static String SPON_TYPE_TAB_CAPTION = "spon_Categorytab_caption";
    public static String SPON_TYPE_TAB_VISIBLE = "spon_Categorytab_Enable";

    public static String ADD_TO_CONTACT = "Gen_Setting_AddTocontacts";
    public static String ADD_TO_CONTACT_USEREMAIL = "Gen_Setting_AddTocontacts_UserEmail";
    public static String ADD_TO_CONTACT_USERPHONE = "Gen_Setting_AddTocontacts_UserPhone";

    public static String POLL_SURVEY_POLL_INAPP = "pollsurvey_poll_inApp";
    public static String POLL_SURVEY_SURVEY_INAPP = "pollsurvey_survey_inApp";

    /**
     * These keys are matched case-insensitively against the "Key" of each "Settings" entry in
     * getEvent.
     */
    public static String MATCH_ENABLED = "mtch_enabled";
    public static String AGN_IMAGEORDOCSHARInG_ENABLE = "agn_ImageOrDocSharing_Enable";
    public static String ATTENDEE_NAME_DISPLAY_FORMAT = "settings_sortinggrouping_attendees_namedisplayformat";
    public static String ATTENDEE_NAME_GROUP_BY = "settings_sortinggrouping_attendees_groupby";
    public static String ATTENDEE_NAME_SORT_BY = "settings_sortinggrouping_attendees_sortby";
    public static String SPEAKER_NAME_DISPLAY_FORMAT = "settings_sortinggrouping_speakers_namedisplayformat";
    public static String SPEAKER_NAME_GROUP_BY = "settings_sortinggrouping_speakers_groupby";
    public static String SPEAKER_NAME_SORT_BY = "settings_sortinggrouping_speakers_sortby";
    public static String ATTENDEE_GROUP_ENABLED = "grpmap_enabled";
    public static String ATTENDEE_GROUP_NAME = "grpmap_enabled_caption";
    public static String MEETING_SETUP = "meeting_enabled";
}
