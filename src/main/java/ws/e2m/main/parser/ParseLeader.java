/*
 * Reads an encrypted LeaderBoardSet response into deleted, lastModifiedDate, message, statusCode
 * and a list of Leader entries built by getLeader. aesKey is decrypted with the literal "default"
 * and the result decrypts every field; results stay in public fields for the caller.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Leader;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseLeader {

    /**
     * Null until a response with an InstanceSet is parsed; an empty array gives an empty list.
     */
    public ArrayList<Leader> leaderList;

    public String eventID;
    public String deleted;
    public String lastModifiedDate;
    public String message;
    public String statusCode;


    //{"LeaderBoardSet":{"Deleted":"","InstanceSet":[{"ID":"","Name":"","Rank":"","Score":""}],"LastModifiedDate":"","Message":"","StatusCode":""}}
    public void doParse(String json, String eventID, String aesKey) {

        if(!UtilClass.isNullOrBlank(json)) {
            try {
                JSONObject mainObject = new JSONObject(json);
                // LeaderBoardSet is read as a string and parsed again: an object value comes back
                // as its JSON text, while a missing key gives an empty string, which makes the
                // JSONObject constructor throw, so the catch leaves every field unset.
                String jsonObject = mainObject.optString("LeaderBoardSet");
                JSONObject leaders = new JSONObject(jsonObject);
                // No separate null check on the set is needed, because the re-parse above either
                // yields an object or throws.
                if(!UtilClass.isNullOrBlank(aesKey)) {
                        this.eventID = eventID;
                        String key = EncryptionDecryption.decryptString(aesKey, "default");

                        String tempDeleted = leaders.optString("Deleted");
                        if (!UtilClass.isNullOrBlank(tempDeleted)) {
                            deleted = EncryptionDecryption.decryptString(tempDeleted, key);
                        }
                        String tempLastModifiedDate = leaders.optString("LastModifiedDate");
                        if (!UtilClass.isNullOrBlank(tempLastModifiedDate)) {
                            lastModifiedDate = EncryptionDecryption.decryptString(tempLastModifiedDate, key);
                        }
                        String tempMessage = leaders.optString("Message");
                        if (!UtilClass.isNullOrBlank(tempMessage)) {
                            message = EncryptionDecryption.decryptString(tempMessage, key);
                        }
                        String tempStatusCode = leaders.optString("StatusCode");
                        if (!UtilClass.isNullOrBlank(tempStatusCode)) {
                            statusCode = EncryptionDecryption.decryptString(tempStatusCode, key);
                        }

                        // Both an array and a single object are accepted; non-object array entries
                        // are skipped.
                        JSONArray instanceArr = leaders.optJSONArray("InstanceSet");
                        if(instanceArr != null) {
                            int length = instanceArr.length();
                            leaderList = new ArrayList<>(length);

                            for (int i = 0; i < length; i++) {
                                JSONObject tSection = instanceArr.optJSONObject(i);
                                if(tSection != null) {
                                    Leader tSection1 = getLeader(tSection, key);
                                    // EVENTID comes from the argument, not the JSON.
                                    tSection1.EVENTID = eventID;
                                    leaderList.add(tSection1);
                                }
                            }
                        } else {
                            JSONObject tSection = leaders.optJSONObject("InstanceSet");
                            if (tSection != null) {
                                leaderList = new ArrayList<>(1);
                                Leader tSection1 = getLeader(tSection, key);
                                tSection1.EVENTID = eventID;
                                leaderList.add(tSection1);
                            }
                        }
                    }

            } catch (Exception e) {
                // a malformed response leaves the fields unset
            }
        }
    }

    /**
     * Decrypts ID, Name, Rank and Score into the same-named Leader fields; Rank and Score stay
     * strings, with no numeric conversion here.
     */
    private Leader getLeader(JSONObject instanceObj, String key) {
        Leader leader = new Leader();

        String tempID = instanceObj.optString("ID");
        if (!UtilClass.isNullOrBlank(tempID)) {
            leader.ID = EncryptionDecryption.decryptString(tempID, key);
        }
        String tempName = instanceObj.optString("Name");
        if (!UtilClass.isNullOrBlank(tempName)) {
            leader.Name = EncryptionDecryption.decryptString(tempName, key);
        }
        String tempRank = instanceObj.optString("Rank");
        if (!UtilClass.isNullOrBlank(tempRank)) {
            leader.Rank = EncryptionDecryption.decryptString(tempRank, key);
        }
        String tempScore = instanceObj.optString("Score");
        if (!UtilClass.isNullOrBlank(tempScore)) {
            leader.Score = EncryptionDecryption.decryptString(tempScore, key);
        }

        return leader;
    }
}
