/*
 * Parses a badge response into flat lists of badges, their game items, badge messages, game
 * messages and answer options, each child stamped with the event ID and its owning badge's ID so
 * the lists can be related after parsing. doParse reads the ResultSet header values, may download
 * a QR image as a side effect, then hands each badge to getBadge. getBadge fans out to
 * getGameOption and getBadgeMessage, and getGameOption in turn calls getGameMessage and
 * getGameAnswerOption. Values are stored as the JSON strings, with no decryption. badgeList is
 * replaced on each call, while the four child lists are created once per instance and only
 * appended to.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.Badge;
import ws.e2m.main.models.BadgeMessage;
import ws.e2m.main.models.GameAnswersOption;
import ws.e2m.main.models.GameMessage;
import ws.e2m.main.models.GameOption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class ParseBadgeInfo {

    /**
     * Null until a Badges array or object is found; a later call without Badges leaves the
     * previous list in place.
     */
    public ArrayList<Badge> badgeList;
    /**
     * These child lists are never cleared, so two doParse calls on one instance hold the children
     * of both responses; for example two calls with 3 items each leave 6 GameOption entries.
     */
    public ArrayList<GameOption> gameOptions = new ArrayList<>();
    public ArrayList<GameMessage> gameMessages = new ArrayList<>();
    public ArrayList<BadgeMessage> badgeMessages = new ArrayList<>();
    public ArrayList<GameAnswersOption> gameAnswerOptions = new ArrayList<>();

    /**
     * statusCode and message are read directly from ResultSet here, whereas ParseBadgeScore reads
     * StatusCode from a nested Response object.
     */
    public String eventID,lastModifiedDate,statusCode,message;
    public String deleted;

    /**
     * Any exception ends the parse silently and keeps whatever was set before the failure. A
     * non-blank string that is not a JSON object yields nothing.
     */
    public void doParse(String jsonString, String eventID) {

        if (!UtilClass.isNullOrBlank(jsonString)) {
            try {
                JSONObject reader = new JSONObject(jsonString);

                JSONObject jsonObjectResultSet = reader.optJSONObject("ResultSet");

                if (jsonObjectResultSet != null) {

                    // Set only when ResultSet exists, so an unexpected response leaves eventID at
                    // any earlier value.
                    this.eventID = eventID;

                    String lastModifiedDate_str = jsonObjectResultSet.optString("LastModifiedDate");
                    if (!UtilClass.isNullOrBlank(lastModifiedDate_str)) {
                        lastModifiedDate = lastModifiedDate_str;
                    }

                    String message_str = jsonObjectResultSet.optString("Message");
                    if (!UtilClass.isNullOrBlank(message_str)) {
                        message = message_str;
                    }

                    String statusCode_str = jsonObjectResultSet.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(statusCode_str)) {
                        statusCode = statusCode_str;
                    }

                    // The QR result goes to the static UtilClass.userQRGamePath, state shared
                    // outside this parser, not to a field of this object. The download runs during
                    // the parse, before Badges are read, so an exception thrown by it skips all
                    // badge parsing below.
                    String qr_str = jsonObjectResultSet.optString("QRForGamePath");
                    if(!UtilClass.isNullOrBlank(qr_str)){

                        System.out.println("-----QRForGamePath-----"+qr_str);

                        // relative paths are resolved against the CMS host
                        if(!qr_str.startsWith("http") && !qr_str.startsWith("https")) {
                            qr_str = "https://cms-host.example/" + qr_str;
                        }
                        // getByteArray fetches the resolved URL, and getB64ByteArraytoString turns
                        // the returned bytes into the string that is stored.
                        UtilClass.userQRGamePath = UtilClass.getInstance().getB64ByteArraytoString(new HttpManager().getByteArray(qr_str));
                    }

                    // Badges may be an array or a single object; each array element that is an
                    // object becomes one Badge, kept in array order.
                    JSONArray jsonArray = jsonObjectResultSet.optJSONArray("Badges");

                    if(jsonArray!=null) {

                        int len = jsonArray.length();

                        badgeList = new ArrayList<>(len);

                        for (int i = 0; i < len; i++) {

                            JSONObject jsonObject = jsonArray.optJSONObject(i);

                            if(jsonObject!=null) {

                                Badge _ct = getBadge(jsonObject, eventID);

                                badgeList.add(_ct);
                            }
                        }
                    }else{
                        JSONObject jsonObject = jsonObjectResultSet.optJSONObject("Badges");

                        if (jsonObject != null) {

                            badgeList = new ArrayList<>(1);

                            Badge _ct = getBadge(jsonObject,eventID);
                            badgeList.add(_ct);
                        }
                    }
                }

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds one Badge and, as a side effect, appends its items and messages to the instance-wide
     * lists. ID must be read before Items and Messages, because the children take
     * _badge.instanceId as their badgeId; a badge without an ID passes on whatever instanceId a
     * new Badge starts with.
     */
    private Badge getBadge(JSONObject jsonObject, String eventID) {

        Badge _badge = new Badge();

        String badgeActivatedOn_str = jsonObject.optString("ActivatedOn");
        if (!UtilClass.isNullOrBlank(badgeActivatedOn_str)) {
            _badge.badgeActivatedon = badgeActivatedOn_str;
        }

        String badgeScore_str = jsonObject.optString("BadgeScore");
        if (!UtilClass.isNullOrBlank(badgeScore_str)) {
            _badge.badgeScore = badgeScore_str;
        }

        String badgeType_str = jsonObject.optString("BadgeType");
        if (!UtilClass.isNullOrBlank(badgeType_str)) {
            _badge.badgeType = badgeType_str;
        }

        String description_str = jsonObject.optString("Description");
        if (!UtilClass.isNullOrBlank(description_str)) {
            _badge.badgeDescription = description_str;
        }

        // Set from the argument unconditionally, unlike the fields read from JSON, which are set
        // only when non-blank.
        _badge.eventID = eventID;

        String instanceId_str = jsonObject.optString("ID");
        if (!UtilClass.isNullOrBlank(instanceId_str)) {
            _badge.instanceId = instanceId_str;
        }

        String iconUrl_str = jsonObject.optString("IconURI");
        if (!UtilClass.isNullOrBlank(iconUrl_str)) {
            _badge.badgeIconUrl = iconUrl_str;
        }

        String badgeTitle_str = jsonObject.optString("Title");
        if (!UtilClass.isNullOrBlank(badgeTitle_str)) {
            _badge.badgeTitle = badgeTitle_str;
        }

        // Items and Messages each sit in their own try, so a JSONException while reading Items
        // still lets Messages be read.
        try{
            // Items may arrive either as an array or as a single object; anything else is skipped.
            JSONArray gameOption_arr = jsonObject.opt("Items") instanceof JSONArray ? jsonObject.getJSONArray("Items") : null;
            if(gameOption_arr!=null){
                int gameOptionLen = gameOption_arr.length();
                for(int i =0 ;i<gameOptionLen; i++){
                    JSONObject jsonGObject = gameOption_arr.optJSONObject(i);
                    if(jsonGObject!=null){
                        GameOption _go = getGameOption(jsonGObject,eventID,_badge.instanceId);
                        gameOptions.add(_go);
                    }
                }
            }else{
                JSONObject jsonGObject = jsonObject.optJSONObject("Items");
                if(jsonGObject!=null){
                    GameOption _go = getGameOption(jsonGObject,eventID,_badge.instanceId);
                    gameOptions.add(_go);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try{
            // Messages may likewise be an array or a single object; a missing key is skipped.
            JSONArray badgeMessage_arr = jsonObject.opt("Messages") instanceof JSONArray ? jsonObject.getJSONArray("Messages") : null;
            if(badgeMessage_arr!=null){
                int badgeMessageLen = badgeMessage_arr.length();
                for(int i =0 ;i<badgeMessageLen; i++){
                    JSONObject jsonGObject = badgeMessage_arr.optJSONObject(i);
                    if(jsonGObject!=null){
                        BadgeMessage _bm = getBadgeMessage(jsonGObject,eventID,_badge.instanceId );
                        badgeMessages.add(_bm);
                    }
                }
            }else{
                JSONObject jsonGObject = jsonObject.optJSONObject("Messages");
                if(jsonGObject!=null){
                    BadgeMessage _bm = getBadgeMessage(jsonGObject,eventID,_badge.instanceId);
                    badgeMessages.add(_bm);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _badge;
    }

    /**
     * Builds one GameOption and appends its messages and answer options to the shared lists. ID is
     * read first so that game messages can receive _go.instanceId, while answer options get only
     * the event and badge IDs.
     */
    private GameOption getGameOption(JSONObject jsonGObject, String eventID,String badgeID) {
        GameOption _go = new GameOption();

        _go.eventID = eventID;
        _go.badgeId = badgeID;

        String instanceId_str = jsonGObject.optString("ID");
        if (!UtilClass.isNullOrBlank(instanceId_str)) {
            _go.instanceId = instanceId_str;
        }

        String gameLocationid_str = jsonGObject.optString("ID");
        if (!UtilClass.isNullOrBlank(gameLocationid_str)) {
            _go.gameLocationid = gameLocationid_str;
        }

        String gameActivation_str = jsonGObject.optString("ActivatedOn");
        if (!UtilClass.isNullOrBlank(gameActivation_str)) {
            _go.gameActivation = gameActivation_str;
        }

        String gameDescription_str = jsonGObject.optString("Description");
        if (!UtilClass.isNullOrBlank(gameDescription_str)) {
            _go.gameDescription = gameDescription_str;
        }

        String gameScore_str = jsonGObject.optString("ItemScore");
        if (!UtilClass.isNullOrBlank(gameScore_str)) {
            _go.gameScore = gameScore_str;
        }

        String gameType_str = jsonGObject.optString("ItemType");
        if (!UtilClass.isNullOrBlank(gameType_str)) {
            _go.gameType = gameType_str;
        }

        String gameQrUrl_str = jsonGObject.optString("QRURI");
        if (!UtilClass.isNullOrBlank(gameQrUrl_str)) {
            _go.gameQrUrl = gameQrUrl_str;
        }

        // Retries is kept as the raw string in gameAttempt; no number parsing happens here.
        String gameAttempts_str = jsonGObject.optString("Retries");
        if (!UtilClass.isNullOrBlank(gameAttempts_str)) {
            _go.gameAttempt = gameAttempts_str;
        }

        String gameTask_str = jsonGObject.optString("Task");
        if (!UtilClass.isNullOrBlank(gameTask_str)) {
            _go.gameTask = gameTask_str;
        }

        String gameTitle_str = jsonGObject.optString("Title");
        if (!UtilClass.isNullOrBlank(gameTitle_str)) {
            _go.gameTitle = gameTitle_str;
        }

        try{
            // Messages may be an array or a single object; the optJSONObject fallback below
            // handles the single-object form.
            JSONArray gameMessage_arr = jsonGObject.opt("Messages") instanceof JSONArray ? jsonGObject.getJSONArray("Messages") : null;
            if(gameMessage_arr!=null) {
                int gameMessageLen = gameMessage_arr.length();
                for(int i =0 ;i<gameMessageLen; i++){
                    JSONObject jsonGObject_gm = gameMessage_arr.optJSONObject(i);
                    if(jsonGObject_gm!=null){
                        GameMessage _gm = getGameMessage(jsonGObject_gm,eventID,badgeID, _go.instanceId);
                        gameMessages.add(_gm);
                    }
                }
            }else{
                JSONObject jsonGObject_gm = jsonGObject.optJSONObject("Messages");
                if(jsonGObject_gm!=null){
                    GameMessage _gm = getGameMessage(jsonGObject_gm,eventID,badgeID, _go.instanceId);
                    gameMessages.add(_gm);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try{
            // Details follows the same rule, so both the array and single-object forms are collected.
            JSONArray gameAnswer_arr = jsonGObject.opt("Details") instanceof JSONArray ? jsonGObject.getJSONArray("Details") : null;
            if(gameAnswer_arr!=null){
                int gameAnswerLen = gameAnswer_arr.length();
                for(int i =0 ;i<gameAnswerLen; i++){
                    JSONObject jsonGObject_ao = gameAnswer_arr.optJSONObject(i);
                    if(jsonGObject_ao!=null){
                        GameAnswersOption _ao = getGameAnswerOption(jsonGObject_ao,eventID,badgeID);
                        gameAnswerOptions.add(_ao);
                    }
                }
            }else{
                JSONObject jsonGObject_ao = jsonGObject.optJSONObject("Details");
                if(jsonGObject_ao!=null){
                    GameAnswersOption _ao = getGameAnswerOption(jsonGObject_ao,eventID,badgeID);
                    gameAnswerOptions.add(_ao);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _go;
    }

    /**
     * badgeId is first taken from the caller and then replaced by the message's own ItemID when
     * that is non-blank, so the JSON value wins. For example, a badge with ID "B1" and a message
     * with ItemID "B2" yields badgeId "B2".
     */
    private BadgeMessage getBadgeMessage(JSONObject jsonGObject, String eventID,String badgeID) {
        BadgeMessage _bm = new BadgeMessage();

        _bm.eventID = eventID;
        _bm.badgeId = badgeID;

        String instanceId_str = jsonGObject.optString("ID");
        if (!UtilClass.isNullOrBlank(instanceId_str)) {
            _bm.instanceId = instanceId_str;
        }

        String badgeId_str = jsonGObject.optString("ItemID");
        if (!UtilClass.isNullOrBlank(badgeId_str)) {
            _bm.badgeId = badgeId_str;
        }

        String messageTitle_str = jsonGObject.optString("Title");
        if (!UtilClass.isNullOrBlank(messageTitle_str)) {
            _bm.messageTitle = messageTitle_str;
        }

        String messageType_str = jsonGObject.optString("MessageType");
        if (!UtilClass.isNullOrBlank(messageType_str)) {
            _bm.messageType = messageType_str;
        }

        return _bm;
    }

    /**
     * Unlike getBadgeMessage, badgeId always comes from the caller here, and the message's ItemID
     * fills gameId instead.
     */
    private GameMessage getGameMessage(JSONObject jsonGObject, String eventID,String badgeID, String instanceID) {
        GameMessage _gm = new GameMessage();

        _gm.eventID = eventID;
        _gm.badgeId = badgeID;

        String gmInstanceId_str = jsonGObject.optString("ID");
        if (!UtilClass.isNullOrBlank(gmInstanceId_str)) {
            _gm.instanceId = gmInstanceId_str;
        }

        String gmGameId_str = jsonGObject.optString("ItemID");
        if (!UtilClass.isNullOrBlank(gmGameId_str)) {
            _gm.gameId = gmGameId_str;
        }

        String gmTitle_str = jsonGObject.optString("Title");
        if (!UtilClass.isNullOrBlank(gmTitle_str)) {
            _gm.messageTitle = gmTitle_str;
        }

        String gmType_str = jsonGObject.optString("MessageType");
        if (!UtilClass.isNullOrBlank(gmType_str)) {
            _gm.messageType = gmType_str;
        }

        return _gm;
    }

    /**
     * The caller passes the badge ID, not the game option's instanceId, so an answer option is
     * linked to its game only through its own ItemID field.
     */
    private GameAnswersOption getGameAnswerOption(JSONObject jsonGObject, String eventID,String badgeID) {
        GameAnswersOption _ao = new GameAnswersOption();

        _ao.eventID = eventID;
        _ao.badgeId = badgeID;

        String aoInstanceId_str = jsonGObject.optString("ID");
        if (!UtilClass.isNullOrBlank(aoInstanceId_str)) {
            _ao.instanceId = aoInstanceId_str;
        }

        String isValid_str = jsonGObject.optString("IsValid");
        if (!UtilClass.isNullOrBlank(isValid_str)) {
            _ao.isValid = isValid_str;
        }

        // Order is stored exactly as sent; unlike the author parser, missing or zero values get no
        // substitute.
        String aodisplayOrder_str = jsonGObject.optString("Order");
        if (!UtilClass.isNullOrBlank(aodisplayOrder_str)) {
            _ao.displayOrder = aodisplayOrder_str;
        }

        String aoTitle_str = jsonGObject.optString("Title");
        if (!UtilClass.isNullOrBlank(aoTitle_str)) {
            _ao.answerTitle = aoTitle_str;
        }

        String aoGameID_str = jsonGObject.optString("ItemID");
        if (!UtilClass.isNullOrBlank(aoGameID_str)) {
            _ao.gameId = aoGameID_str;
        }

        return _ao;
    }
}
