/*
 * Turns a leaderboard JSON response into Leaders objects, plus the board's last-update date and
 * top score kept as strings. doParseLeaderBoard rebuilds mLeaderList and leaderList on each call.
 * It reads the root fields before the per-leader loop, so lTopScore is already set when the loop
 * copies it onto every entry. Results stay in public fields for the caller to read after the call
 * returns. lLastUpdateDate and lTopScore are not reset per call, so a key missing from a later
 * response keeps the earlier value.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LeaderList;
import ws.e2m.main.models.Leaders;
import ws.e2m.main.util.UtilClass;

public class LeaderBoardListParser {

    public String eventID;
    public LeaderList leaderList;
    public ArrayList<Leaders> mLeaderList;
    public String lLastUpdateDate = "";
    public String lTopScore = "";

    public void doParseLeaderBoard(String jsonString, String key,
                                   String eventID) {
        // Fresh containers on every call keep entries from an earlier response out of the result;
        // leaderList only receives the list at the end of the try block.
        mLeaderList = new ArrayList<Leaders>();
        leaderList = new LeaderList();
        try {
            if (jsonString.trim() != null) {
                JSONObject oJsnObj = new JSONObject(jsonString);

                if (oJsnObj.has("LastUpdatedDate")) {
                    lLastUpdateDate = oJsnObj.getString("LastUpdatedDate");
                }

                if (oJsnObj.has("TopScore")) {
                    lTopScore = oJsnObj.getString("TopScore");
                }

                // getJSONArray throws when "Leaders" is not an array, and the catch below then
                // ends the parse with leaderList holding no list.
                if (oJsnObj.has("Leaders")) {
                    JSONArray jArray = oJsnObj.getJSONArray("Leaders");

                    if (jArray != null) {

                        for (int i = 0; i < jArray.length(); i++) {
                            Leaders aLeaders = new Leaders();

                            // A non-object element makes getJSONObject throw, which stops the
                            // loop; leaders added before it remain in mLeaderList but never reach
                            // leaderList.
                            JSONObject oTempJsonObject = jArray.getJSONObject(i);
                            // Each field is copied only when its key is present, so a missing key
                            // leaves that Leaders field at its default.
                            if (oTempJsonObject.has("ID")) {
                                aLeaders.ID = oTempJsonObject.getString("ID");
                            }

                            if (oTempJsonObject.has("UserID")) {
                                aLeaders.UserID = oTempJsonObject
                                        .getString("UserID");
                            }

                            if (oTempJsonObject.has("UserName")) {
                                aLeaders.UserName = oTempJsonObject
                                        .getString("UserName");
                            }

                            if (oTempJsonObject.has("UserImagePath")) {
                                aLeaders.UserImagePath = oTempJsonObject
                                        .getString("UserImagePath");
                            }

                            if (oTempJsonObject.has("ActionTypeCODE")) {
                                aLeaders.ActionTypeCODE = oTempJsonObject
                                        .getString("ActionTypeCODE");
                            }

                            if (oTempJsonObject.has("ActionName")) {
                                aLeaders.ActionName = oTempJsonObject
                                        .getString("ActionName");
                            }

                            if (oTempJsonObject.has("ActionCount")) {
                                aLeaders.ActionCount = oTempJsonObject
                                        .getString("ActionCount");
                            }

                            if (oTempJsonObject.has("TotalScore")) {
                                aLeaders.TotalScore = oTempJsonObject
                                        .getString("TotalScore");
                            }

                            // Every leader carries the board's top score
                            if (lTopScore != null
                                    && !UtilClass.isNullOrBlank(lTopScore.trim())) {
                                aLeaders.TopScore = lTopScore;
                            }

                            aLeaders.toString();

                            mLeaderList.add(aLeaders);
                        }
                    }
                }
                // The list is attached only after the loop has finished, so leaderList holds
                // either every parsed leader or no list at all.
                leaderList.setLeadereList(mLeaderList);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller must check the fields rather than
            // expect an exception.
            e.printStackTrace();
        }
    }
}
