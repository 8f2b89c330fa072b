/*
 * Parses a badge score response into BadgeScore records and a flat list of per-item GameScore
 * records, each tagged with the event ID and, for items, its badge's ID. doParse reads the
 * ResultSet header and the Badges entry, which may be an array or a single object. getBadgeScore
 * appends each badge's Items to gameScores through getGameScore. All values are kept as the JSON
 * strings.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.BadgeScore;
import ws.e2m.main.models.GameScore;
import ws.e2m.main.util.UtilClass;

public class ParseBadgeScore {

    public ArrayList<BadgeScore> badgeScoreList;
    /**
     * Created once per instance and only appended to, so repeated doParse calls accumulate scores,
     * while badgeScoreList is replaced whenever a response has Badges.
     */
    public ArrayList<GameScore> gameScores = new ArrayList<>();

    public String eventID,lastModifiedDate,message, statusCode;
    public String deleted;

    /**
     * Any exception ends the parse silently and keeps what was set so far. A blank string or a
     * payload without ResultSet changes nothing.
     */
    public void doParse(String jsonString, String eventID) {

        if (!UtilClass.isNullOrBlank(jsonString)) {
            try {
                JSONObject reader = new JSONObject(jsonString);

                JSONObject jsonObjectResultSet = reader.optJSONObject("ResultSet");


                if (jsonObjectResultSet != null) {

                    this.eventID = eventID;

                    String lastModifiedDate_str = jsonObjectResultSet.optString("LastModifiedDate");
                    if (!UtilClass.isNullOrBlank(lastModifiedDate_str)) {
                        lastModifiedDate = lastModifiedDate_str;
                    }

                    String message_str = jsonObjectResultSet.optString("Message");
                    if (!UtilClass.isNullOrBlank(message_str)) {
                        message = message_str;
                    }

                    // StatusCode is nested inside a Response object here, not placed directly in
                    // ResultSet; without Response, statusCode keeps its earlier value.
                    JSONObject jsonObject_resp = jsonObjectResultSet.optJSONObject("Response");
                    if(jsonObject_resp!= null){
                        String statusCode_str = jsonObject_resp.optString("StatusCode");
                        if (!UtilClass.isNullOrBlank(statusCode_str)) {
                            statusCode = statusCode_str;
                        }
                    }

                    // Each Badges array element that is an object becomes one BadgeScore in array
                    // order; a single Badges object gives a one-element list.
                    JSONArray jsonArray = jsonObjectResultSet.optJSONArray("Badges");

                    if(jsonArray!=null) {

                        int len = jsonArray.length();

                        badgeScoreList = new ArrayList<>(len);

                        for (int i = 0; i < len; i++) {

                            JSONObject jsonObject = jsonArray.optJSONObject(i);

                            if(jsonObject!=null) {

                                BadgeScore _bs = getBadgeScore(jsonObject, eventID);

                                badgeScoreList.add(_bs);
                            }
                        }
                    }else{
                        JSONObject jsonObject = jsonObjectResultSet.optJSONObject("Badges");

                        if (jsonObject != null) {

                            badgeScoreList = new ArrayList<>(1);

                            BadgeScore _bs = getBadgeScore(jsonObject,eventID);
                            badgeScoreList.add(_bs);
                        }
                    }
                }


            } catch (Exception ignored) {
            }
        }
    }

    /**
     * instanceId must be set before Items is read, because each GameScore takes _bs.instanceId as
     * its badgeId.
     */
    private BadgeScore getBadgeScore(JSONObject jsonObject, String eventID) {
        BadgeScore _bs = new BadgeScore();
        String badgeType_str = jsonObject.optString("BadgeType");
        if (!UtilClass.isNullOrBlank(badgeType_str)) {
            _bs.badgeType = badgeType_str;
        }
        String completedItem_str = jsonObject.optString("CompletedItem");
        if (!UtilClass.isNullOrBlank(completedItem_str)) {
            _bs.completedItem = completedItem_str;
        }
        _bs.eventID = eventID;

        String instanceId_str = jsonObject.optString("ID");
        if (!UtilClass.isNullOrBlank(instanceId_str)) {
            _bs.instanceId = instanceId_str;
        }
        String isSuccess_str = jsonObject.optString("IsSuccess");
        if (!UtilClass.isNullOrBlank(isSuccess_str)) {
            _bs.isSuccess = isSuccess_str;
        }
        String totalitem_str = jsonObject.optString("TotalItem");
        if (!UtilClass.isNullOrBlank(totalitem_str)) {
            _bs.totalItem = totalitem_str;
        }
        try{
            // Items is read as an array only when it is one. A single Items object is taken by
            // the fallback branch.
            JSONArray gameScore_arr = jsonObject.opt("Items") instanceof JSONArray ? jsonObject.getJSONArray("Items") : null;
            if(gameScore_arr!=null){
                int gameOptionLen = gameScore_arr.length();
                for(int i =0 ;i<gameOptionLen; i++){
                    JSONObject jsonGObject = gameScore_arr.optJSONObject(i);
                    if(jsonGObject!=null){
                        GameScore _gs = getGameScore(jsonGObject,eventID,_bs.instanceId);
                        gameScores.add(_gs);
                    }
                }
            }else{
                JSONObject jsonGObject = jsonObject.optJSONObject("Items");
                if(jsonGObject!=null){
                    GameScore _gs = getGameScore(jsonGObject,eventID,_bs.instanceId);
                    gameScores.add(_gs);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _bs;
    }

    /**
     * Copies the item's strings as sent: RetriesLeft and ItemScore stay strings such as "2" and
     * "10", with no number parsing.
     */
    private GameScore getGameScore(JSONObject jsonGObject, String eventID,String badgeId) {
        GameScore _gs = new GameScore();
        _gs.eventID = eventID;

        _gs.badgeId = badgeId;

        String instanceId_str = jsonGObject.optString("ID");
        if (!UtilClass.isNullOrBlank(instanceId_str)) {
            _gs.instanceId = instanceId_str;
        }
        String isSucess_str = jsonGObject.optString("IsSuccess");
        if (!UtilClass.isNullOrBlank(isSucess_str)) {
            _gs.isSuccess = isSucess_str;
        }
        String itemType_str = jsonGObject.optString("ItemType");
        if (!UtilClass.isNullOrBlank(itemType_str)) {
            _gs.gameType = itemType_str;
        }
        String retriesLeft_str = jsonGObject.optString("RetriesLeft");
        if (!UtilClass.isNullOrBlank(retriesLeft_str)) {
            _gs.retriesLeft = retriesLeft_str;
        }
        String score_str = jsonGObject.optString("ItemScore");
        if (!UtilClass.isNullOrBlank(score_str)) {
            _gs.score = score_str;
        }

        return _gs;
    }
}
