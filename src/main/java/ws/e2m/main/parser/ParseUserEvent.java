/*
 * Turns a user-and-event JSON response into public fields. doParse reads the ResultSet object and
 * decrypts the caller's key with the fixed "default" key. It then uses that key to decrypt the
 * status, message, access token, the user profile and each event. getUser runs before the events
 * because getEvent copies user.userID into every Event, and getEvent calls getMediaInfo and
 * getUsefulInfo for nested lists, which are stored without decryption. Any exception inside
 * doParse is swallowed, so the fields filled before the failure keep their values.
 */
package ws.e2m.main.parser;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class ParseUserEvent {

    /**
     * Decrypted values from the top of ResultSet; each stays null when its JSON key is absent or
     * blank.
     */
    public String statusCode;
    public String message;
    /**
     * Decrypted form of the token passed into doParse, not a value read from the response.
     */
    public String accessToken;
    public ProfileUser user;
    /**
     * These lists are rebuilt inside getEvent for every event, so after doParse they hold the
     * lists of the last event parsed, or null.
     */
    public ArrayList<UsefulInfo> listUsefulInfo;
    public ArrayList<EventMediaInfo> listMediaInfo;


    /**
     * Decrypted strings from the EventInfo object; they stay null when EventInfo or the individual
     * key is missing.
     */
    public String deleted;
    public String lastModifiedDate;
    public String showVerticalImage;
    /**
     * One Event per InstanceSet entry; stays null when EventInfo has neither an InstanceSet array
     * nor an InstanceSet object.
     */
    public ArrayList<Event> eventList;
    /**
     * Raw InstanceSet array; it is null when InstanceSet arrives as a single object instead of an
     * array.
     */
    JSONArray eventlistObj;


    /**
     * Setting key names for agenda, exhibitor and sponsor tab captions and visibility; the two
     * sponsor visibility keys end in "Enable" rather than "visible".
     */
    public static String AGN_MYAGENDA_TAB_CAPTION = "agn_myagendatab_caption";
    public static String AGN_MYAGENDA_TAB_VISIBLE = "agn_myagendatab_visible";
    public static String AGN_TIME_TAB_CAPTION = "agn_timetab_caption";
    public static String AGN_TIME_TAB_VISIBLE = "agn_timetab_visible";
    public static String AGN_TRACK_TAB_CAPTION = "agn_tracktab_caption";
    public static String AGN_TRACK_TAB_VISIBLE = "agn_tracktab_visible";

    public static String EXHIBITOR_NAME_TAB_CAPTION = "exhibitor_Nametab_caption";
    public static String EXHIBITOR_NAME_TAB_VISIBLE = "exhibitor_Nametab_visible";
    public static String EXHIBITOR_TYPE_TAB_CAPTION = "exhibitor_Typetab_caption";
    public static String EXHIBITOR_TYPE_TAB_VISIBLE = "exhibitor_Typetab_visible";

    public static String SPON_NAME_TAB_CAPTION = "spon_Nametab_caption";
    public static String SPON_NAME_TAB_VISIBLE = "spon_Nametab_Enable";
    public static String SPON_TYPE_TAB_CAPTION = "spon_Categorytab_caption";
    public static String SPON_TYPE_TAB_VISIBLE = "spon_Categorytab_Enable";


    /**
     * Fills the public fields from response. The key parameter arrives encrypted and is decoded
     * with "default" before any field is read, so callers pass the stored encrypted key. A blank
     * response, or one without a ResultSet object, returns early and leaves every field untouched.
     */
    public void doParse(String response, String key, String accessToken) {
        if (UtilClass.isNullOrBlank(response))
            return;

        try {

            Log.e("response  == ", response.toString());

            JSONObject rootJSONObject = null;
            JSONObject megaSetObject = null;



            // A malformed response throws here and lands in the empty catch at the end, so no
            // field changes.
            JSONObject jsonObject = new JSONObject(response);

            megaSetObject = jsonObject.optJSONObject("ResultSet");

            rootJSONObject = megaSetObject;

            if (rootJSONObject == null)
                return;


            // The decrypted key replaces the parameter, and every later decryption uses it,
            // including the access token and all getEvent and getUser calls.
            key = EncryptionDecryption.decryptString(key, "default");

            // The token is decrypted only when it is non-blank; otherwise this.accessToken keeps
            // whatever it held before the call.
            if (accessToken != null && !UtilClass.isNullOrBlank(accessToken)) {
                this.accessToken = EncryptionDecryption.decryptString(accessToken, key);
            }

            String  temp = rootJSONObject.optString("Message");

            if (!UtilClass.isNullOrBlank(temp)) {

                // Message and StatusCode are decrypted here, whereas ParseUserRateResponse stores
                // its Message and StatusCode as received.
                temp = EncryptionDecryption.decryptString(temp, key);
                this.message = temp;
            }

            temp = rootJSONObject.optString("StatusCode");

            if (!UtilClass.isNullOrBlank(temp)) {

                temp = EncryptionDecryption.decryptString(temp, key);
                this.statusCode = temp;
            }

            // UserInfo must be parsed before EventInfo, because getEvent reads user.userID for
            // every event.
            megaSetObject = rootJSONObject.optJSONObject("UserInfo");

            if (megaSetObject != null) {

                user = getUser(megaSetObject, key);

            }


            megaSetObject = rootJSONObject.optJSONObject("EventInfo");

            if (megaSetObject != null) {


                String tempValue = megaSetObject.optString("Deleted");

                if (!UtilClass.isNullOrBlank(tempValue))
                    deleted = EncryptionDecryption.decryptString(tempValue, key);

                tempValue = megaSetObject.optString("LastModifiedDate");

                if (!UtilClass.isNullOrBlank(tempValue))
                    lastModifiedDate = EncryptionDecryption.decryptString(tempValue, key);


                tempValue = megaSetObject.optString("ShowVerticalImage");

                if (!UtilClass.isNullOrBlank(tempValue))
                    showVerticalImage = EncryptionDecryption.decryptString(tempValue, key);


                // InstanceSet may be an array of events or a single bare object, and both shapes
                // are handled: [{…},{…}] yields a two-element eventList, while {…} takes the else
                // branch and yields one.
                eventlistObj = megaSetObject.optJSONArray("InstanceSet");


                if (eventlistObj != null) {

                    int listSize = eventlistObj.length();

                    // The list is created before any entry is parsed, so a failure on the first
                    // entry still leaves eventList as an empty list rather than null.
                    eventList = new ArrayList<>(listSize);

                    Event obj;
                    JSONObject jsobject;

                    for (int i = 0; i < listSize; i++) {
                        // getJSONObject throws for an entry that is not an object, which ends the
                        // whole parse in the outer catch with only the earlier events kept.
                        jsobject = eventlistObj.getJSONObject(i);
                        if (jsobject != null) {
                            obj = getEvent(jsobject, key);
                            eventList.add(obj);
                        }
                    }

                } else {
                    // megaSetObject is reused here, and from this point it refers to the single
                    // InstanceSet object rather than EventInfo.
                    megaSetObject = megaSetObject.optJSONObject("InstanceSet");

                    if (megaSetObject != null) {

                        eventList = new ArrayList<>(1);
                        Event obj = getEvent(megaSetObject, key);
                        eventList.add(obj);

                    }
                }

            }

        } catch (Exception e) {
        }

    }


    /**
     * Builds one Event from an InstanceSet entry. String fields are decrypted with key and copied
     * only when present and non-blank, so absent keys leave the Event's own defaults. Besides
     * returning the Event, it reassigns the parser's listMediaInfo and listUsefulInfo fields.
     */
    private Event getEvent(JSONObject fromJSonList, String key) {
        String temp;

        Event obj = new Event();



        temp = fromJSonList.optString("ClientID");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.clientID = temp;
        }


        temp = fromJSonList.optString("ContactInfo");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.contactInfo = temp;
        }


        temp = fromJSonList.optString("DateFormat");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.dateFormat = temp;
        }

        temp = fromJSonList.optString("Description");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.description = temp;
        }


        temp = fromJSonList.optString("Direction");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.direction = temp;
        }


        temp = fromJSonList.optString("EndDate");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.endDate = temp;
        }


        temp = fromJSonList.optString("EventID");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.eventID = temp;
        }


        temp = fromJSonList.optString("EventLogo");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.eventLogo = temp;
        }


        temp = fromJSonList.optString("EventName");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.eventName = temp;
        }


        temp = fromJSonList.optString("LastUpdatedDate");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.lastUpdatedDate = temp;
        }


        temp = fromJSonList.optString("MoreMenu");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.moreMenu = temp;
        }


        temp = fromJSonList.optString("Organizers");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.organizers = temp;
        }


        temp = fromJSonList.optString("ShortAddress");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.shortAddress = temp;
        }

        temp = fromJSonList.optString("StartDate");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.startDate = temp;
        }


        temp = fromJSonList.optString("TimeZone");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.timeZoneDateFormat = temp;
        }


        temp = fromJSonList.optString("VenueDescription");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.venueDescription = temp;
        }


        temp = fromJSonList.optString("VenueGeoLocation");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.venueGeoLocation = temp;
        }

        //SocialLinks
        JSONObject socialLink = fromJSonList.optJSONObject("SocialLinks");

        if (socialLink != null) {

            temp = socialLink.optString("Facebook");

            if (!UtilClass.isNullOrBlank(temp)) {

                temp = EncryptionDecryption.decryptString(temp, key);
                obj.facebook = temp;
            }

            temp = socialLink.optString("LinkedIn");

            if (!UtilClass.isNullOrBlank(temp)) {

                temp = EncryptionDecryption.decryptString(temp, key);
                obj.linkedIn = temp;
            }

            temp = socialLink.optString("Twitter");

            if (!UtilClass.isNullOrBlank(temp)) {

                temp = EncryptionDecryption.decryptString(temp, key);
                obj.twitter = temp;
            }


        }


        // The following flags arrive unencrypted
        temp = fromJSonList.optString("AllowAnonymousQA");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.allowAnonymousQA = temp;
        }


        temp = fromJSonList.optString("AllowAnonymousRate");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.allowAnonymousRate = temp;
        }


        temp = fromJSonList.optString("AllowAnonymousVote");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.allowAnonymousVote= temp;
        }


        temp = fromJSonList.optString("BannerEnabled");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.bannerEnabled = temp;
        }


        // This dereferences user, so it relies on doParse having set user from UserInfo first. If
        // user is null, this throws into doParse's catch and no further events are added.
        obj.userId=user.userID;


        //Branding

        JSONObject branding = fromJSonList.optJSONObject("Branding");

        if (branding != null) {

            temp = branding.optString("Font");

            if (!UtilClass.isNullOrBlank(temp)) {

                temp = EncryptionDecryption.decryptString(temp, key);
                obj.font = temp;
            }

            temp = branding.optString("HeaderBar");

            if (!UtilClass.isNullOrBlank(temp)) {

                temp = EncryptionDecryption.decryptString(temp, key);
                obj.headerBar = temp;
            }


            temp = branding.optString("TopBar");

            if (!UtilClass.isNullOrBlank(temp)) {

                temp = EncryptionDecryption.decryptString(temp, key);
                obj.topBar = temp;
            }



            temp = branding.optString("Icon");

            if (!UtilClass.isNullOrBlank(temp)) {

                temp = EncryptionDecryption.decryptString(temp, key);
                obj.iconback = temp;
            }


        }


            //Media Files
        listMediaInfo = null;
        // Like InstanceSet, MediaFiles may be an array or a single object. A RuntimeException
        // while building entries is printed, and the list built up to that point is still given to
        // the Event.
        try {
            JSONArray mediaFiles = fromJSonList.optJSONArray("MediaFiles");
            if (mediaFiles != null) {
                int listSize = mediaFiles.length();

                // listMediaInfo is a field of the parser, not a local; it is cleared for each event,
                // so an event without usable "MediaFiles" is given null.
                listMediaInfo = new ArrayList<>(listSize);
                EventMediaInfo objMedia;
                JSONObject jsobject;

                for (int i = 0; i < listSize; i++) {
                    // optJSONObject returns null for an entry that is not an object, so such
                    // entries are skipped instead of ending the loop as in doParse's InstanceSet
                    // loop.
                    jsobject = mediaFiles.optJSONObject(i);
                    if (jsobject != null) {
                        objMedia = getMediaInfo(jsobject);
                        listMediaInfo.add(objMedia);
                    }
                }

            }
            else
            {

                 JSONObject megaSetObject = fromJSonList.optJSONObject("MediaFiles");

                if (megaSetObject != null) {

                    listMediaInfo = new ArrayList<>(1);
                    EventMediaInfo objMedia = getMediaInfo(megaSetObject);
                    listMediaInfo.add(objMedia);

                }

            }
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }


        // The Event gets the same list object held in the field; the next getEvent call assigns a
        // new list to the field rather than emptying this one, so earlier events keep their lists.
        obj.listMediaInfo= listMediaInfo;



        //UsefulInfo

        listUsefulInfo = null;
        // UsefulInfo uses the same array-or-object handling as MediaFiles, and its entries are
        // copied by getUsefulInfo without decryption.
        try {
            JSONArray usefulInfo = fromJSonList.optJSONArray("UsefulInfo");
            if (usefulInfo != null) {
                int listSize = usefulInfo.length();

                listUsefulInfo = new ArrayList<>(listSize);
                UsefulInfo objused;
                JSONObject jsobject;

                for (int i = 0; i < listSize; i++) {
                    jsobject = usefulInfo.optJSONObject(i);
                    if (jsobject != null) {
                        objused = getUsefulInfo(jsobject);
                        listUsefulInfo.add(objused);
                    }
                }

            }
            else
            {

                JSONObject megaSetObject = fromJSonList.optJSONObject("UsefulInfo");

                if (megaSetObject != null) {

                    listUsefulInfo = new ArrayList<>(1);
                    UsefulInfo objused = getUsefulInfo(megaSetObject);
                    listUsefulInfo.add(objused);

                }

            }
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }


        obj.listUsefulInfo= listUsefulInfo;



    //Settings

        try {
            // getJSONArray throws JSONException when Settings is absent or not an array; the catch
            // below prints it and the Event is still returned.
            JSONArray settings = fromJSonList.getJSONArray("Settings");
            if (settings != null) {
                int listSize = settings.length();

                JSONObject jsobject;

                for (int i = 0; i < listSize; i++) {
                    jsobject = settings.optJSONObject(i);
                    if (jsobject != null) {

                        String keyName = jsobject.optString("Key");
                        String valueChange = jsobject.optString("Value");

                        if(!UtilClass.isNullOrBlank(keyName))
                        {
                        }

                    }
                }

            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }



        return obj;
    }



    /**
     * Copies a media entry's fields as received, without decryption, and then derives folderName
     * from the two lengths.
     */
    private EventMediaInfo getMediaInfo(JSONObject fromJSonList) {
        String temp;



        EventMediaInfo obj = new EventMediaInfo();

        temp = fromJSonList.optString("EventID");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.EventID = temp;
        }
        temp = fromJSonList.optString("ID");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.ID = temp;
        }
        temp = fromJSonList.optString("LengthX");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.LengthX = temp;
        }
        temp = fromJSonList.optString("LengthY");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.LengthY = temp;
        }
        temp = fromJSonList.optString("Switch");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.Switch = temp;
        }
        temp = fromJSonList.optString("TimeSpan");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.TimeSpan = temp;
        }
        temp = fromJSonList.optString("Type");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.Type = temp;
        }

        temp = fromJSonList.optString("URI");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.URI = temp;
        }

        // Strips the "px" unit and joins width and height, for example LengthX "1080 px" and
        // LengthY "1920px" give folderName "1080_1920". This step depends on LengthX and LengthY
        // holding non-null values once the copies above are done.
        String lengthX = obj.LengthX.replace("px", "");
        String lengthY = obj.LengthY.replace("px", "");
        obj.folderName = lengthX.trim() + "_" + lengthY.trim();

        return obj;
    }



    /**
     * Builds the profile from UserInfo. Most strings are decrypted with key, while
     * IsEmailDisabled, IsMessagingDisabled, IsPhoneNoDisabled, IsE2mUser and MakeMeVisible are
     * stored as received. Absent or blank keys leave the ProfileUser defaults in place.
     */
    private ProfileUser getUser(JSONObject fromJSonList, String key) {
        String temp;



        ProfileUser obj = new ProfileUser();

        temp = fromJSonList.optString("UserID");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.userID = temp;
        }
        temp = fromJSonList.optString("FirstName");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.firstName = temp;
        }
        temp = fromJSonList.optString("LastName");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.lastName = temp;
        }
        temp = fromJSonList.optString("ImagePath");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.imagePath = temp;
        }

        temp = fromJSonList.optString("City");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.city = temp;
        }

        temp = fromJSonList.optString("Company");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.company = temp;
        }

        temp = fromJSonList.optString("Designation");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.designation = temp;
        }

        temp = fromJSonList.optString("State");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.state = temp;
        }
        temp = fromJSonList.optString("ContactNo");

        if (!UtilClass.isNullOrBlank(temp)) {

            String tempbool=EncryptionDecryption.decryptString(temp, key);


            obj.contactNo = tempbool;
        }

        temp = fromJSonList.optString("Profile");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.profile = temp;
        }

        temp = fromJSonList.optString("IsEmailDisabled");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.isEmailDisabled = temp;
        }

        temp = fromJSonList.optString("IsMessagingDisabled");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.isMessagingDisabled = temp;
        }

        temp = fromJSonList.optString("IsPhoneNoDisabled");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.isPhoneNoDisabled = temp;
        }

        temp = fromJSonList.optString("IsGameTNCApplied");

        if (!UtilClass.isNullOrBlank(temp)) {


            // Unlike the three Is…Disabled flags above, IsGameTNCApplied is decrypted before it is
            // stored.
            String tempbool=EncryptionDecryption.decryptString(temp, key);
            obj.isGameTNCApplied = tempbool;
        }

        // QR image is downloaded and stored as Base64; relative paths are resolved against the service host
        temp=fromJSonList.optString("QRImagePath");

        // The decrypted path is fetched during parsing, so doParse makes a network request
        // whenever QRImagePath is present. qRImagePath ends up holding Base64 image data rather
        // than a path.
        if(!UtilClass.isNullOrBlank(temp))
        {
            temp=EncryptionDecryption.decryptString(temp, key);


            // Any value beginning with "http", including "https" values, is used unchanged as the
            // URL; every other value, for example "qr/5.png", is appended to the fixed base URL in
            // the else branch.
            if(temp.startsWith("http") ||temp.startsWith("https") )
            {
                byte [] qrdata=new HttpManager().getByteArray(temp);
                String img=UtilClass.getInstance().getB64ByteArraytoString(qrdata);
                obj.qRImagePath=img;
            }
            else
            {
                String url= "https://service.example/"+temp;
                byte [] qrdata=new HttpManager().getByteArray(url);
                String img=UtilClass.getInstance().getB64ByteArraytoString(qrdata);
                obj.qRImagePath=img;
            }

        }

        temp = fromJSonList.optString("RoleID");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            // The decrypted RoleID is stored in the RoleCode field.
            obj.RoleCode = temp;
        }

        temp = fromJSonList.optString("IsE2mUser");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.isE2mUser = temp;
        }


        temp = fromJSonList.optString("Email");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.email = temp;
        }

        temp = fromJSonList.optString("PrivateViewPrivateSchedule");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            // PrivateViewPrivateSchedule and CannotViewOrSchedule are decrypted into privateView
            // and cannotView respectively.
            obj.privateView = temp;
        }


        temp = fromJSonList.optString("CannotViewOrSchedule");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.cannotView = temp;
        }


        //Social Link
        JSONObject socialLink = fromJSonList.optJSONObject("SocialLinks");

        if (socialLink != null) {

            temp = socialLink.optString("Facebook");

            if (!UtilClass.isNullOrBlank(temp)) {


                 temp = EncryptionDecryption.decryptString(temp, key);
                obj.facebook = temp;
            }

            temp = socialLink.optString("LinkedIn");

            if (!UtilClass.isNullOrBlank(temp)) {


                 temp = EncryptionDecryption.decryptString(temp, key);
                 obj.linkedIn = temp;
            }

            temp = socialLink.optString("Twitter");

            if (!UtilClass.isNullOrBlank(temp)) {


                temp = EncryptionDecryption.decryptString(temp, key);
                obj.twitter= temp;
            }


         }


        temp = fromJSonList.optString("Country");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.Country = temp;
        }

        temp = fromJSonList.optString("CountryID");

        if (!UtilClass.isNullOrBlank(temp)) {

            temp = EncryptionDecryption.decryptString(temp, key);
            obj.CountryID = temp;
        }

        temp = fromJSonList.optString("MakeMeVisible");

        // MakeMeVisible is checked only for null and empty instead of through isNullOrBlank, and
        // it is stored without decryption.
        if (temp!=null && temp.length()>0) {

            obj.MakeMeVisible = temp;
        }


        return obj;
    }



    /**
     * Copies EventID, Description, Title and UsefulInfoID exactly as received, without decryption;
     * absent or blank values leave the UsefulInfo defaults.
     */
    private UsefulInfo getUsefulInfo(JSONObject fromJSonList) {
        String temp;

        UsefulInfo obj = new UsefulInfo();

        temp = fromJSonList.optString("EventID");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.eventID = temp;
        }

        temp = fromJSonList.optString("Description");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.description = temp;
        }


        temp = fromJSonList.optString("Title");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.title = temp;
        }

        temp = fromJSonList.optString("UsefulInfoID");

        if (!UtilClass.isNullOrBlank(temp)) {

            obj.usefulInfoID = temp;
        }

        return obj;
    }

}
