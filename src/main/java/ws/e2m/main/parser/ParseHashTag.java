/*
 * Reads a server response's "HashTagSet" object into public fields and a list of HashTag models,
 * decrypting every value it takes. doParse decrypts the supplied aesKey with the fixed string
 * "default" to get a working key. It then decrypts the set's message, status code, deleted flag
 * and last-modified date with that key, and passes each InstanceSet entry to getHashTag with the
 * same key. Nothing is returned, so callers read the public fields once doParse has finished.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.HashTag;
import ws.e2m.main.networkhandler.EncryptionDecryption;

public class ParseHashTag
{
    private static final String JSON_TAG_Message = "Message";
    private static final String JSON_TAG_StatusCode = "StatusCode";
    private static final String JSON_TAG_HashTagSet = "HashTagSet";
    private static final String JSON_TAG_Deleted = "Deleted";
    private static final String JSON_TAG_LastModifiedDate = "LastModifiedDate";
    private static final String JSON_TAG_InstanceSet = "InstanceSet";
    private static final String JSON_TAG_ID = "ID";
    private static final String JSON_TAG_HashTag = "HashTag";


    /**
     * Created anew only when the response has an InstanceSet array, so it keeps its earlier value
     * (null at first) when the array is missing; an empty array gives an empty list.
     */
    public ArrayList<HashTag> mHashTagList;
    public String eventID;

    public String message;
    public String statusCode;
    public String lastModifiedDate;
    public String deleted;

    public ParseHashTag() {

    }

    /**
     * Null, empty or whitespace-only input does nothing, so every field keeps whatever an earlier
     * call on this instance left in it.
     */
    public void doParse(String jsonData, String eventID,String aesKey)
    {

        if((jsonData != null)&&(jsonData.trim().length() > 0)) {
            JSONObject jsonObject;
            JSONObject feedSetObject;

            try {
                this.eventID = eventID;
                jsonObject = new JSONObject(jsonData);
                // The key arrives encrypted; its decrypted form is what every field below and
                // getHashTag are decrypted with.
                String key = EncryptionDecryption.decryptString(aesKey, "default");
                feedSetObject = jsonObject.optJSONObject(JSON_TAG_HashTagSet);
                if(feedSetObject != null) {

                    String tMessage = feedSetObject.optString(JSON_TAG_Message);
                    // optString gives an empty string for a missing key, so an absent field is
                    // skipped and keeps its prior value instead of being cleared.
                    if (tMessage != null && tMessage.length() > 0) {
                        this.message = EncryptionDecryption.decryptString(tMessage, key);
                    }

                    String tStatusCode = feedSetObject.optString(JSON_TAG_StatusCode);
                    if (tStatusCode != null && tStatusCode.length() > 0) {
                        this.statusCode = EncryptionDecryption.decryptString(tStatusCode, key);
                    }

                    String tDeleted = feedSetObject.optString(JSON_TAG_Deleted);
                    if (tDeleted != null && tDeleted.length() > 0) {
                        this.deleted = EncryptionDecryption.decryptString(tDeleted, key);
                    }

                    String tLastModifiedDate = feedSetObject.optString(JSON_TAG_LastModifiedDate);
                    if (tLastModifiedDate != null && tLastModifiedDate.length() > 0) {
                        this.lastModifiedDate = EncryptionDecryption.decryptString(tLastModifiedDate, key);
                    }

                    JSONArray tArray = feedSetObject.optJSONArray(JSON_TAG_InstanceSet);
                    if (tArray != null) {
                        mHashTagList= new ArrayList<>();
                        for(int i = 0; i < tArray.length(); i++) {
                            // getJSONObject throws when an entry is not an object; the catch then
                            // leaves the list holding only the entries added before it.
                            HashTag conversation = this.getHashTag(tArray.getJSONObject(i), key);
                            conversation.eventID = eventID;
                            mHashTagList.add(conversation);
                        }
                    }
                }

            } catch (Exception ex) {
                // a malformed response leaves the fields unset
            }
        }
    }

    /**
     * Gets the already decrypted working key; an entry without ID or HashTag leaves that field as
     * HashTag's constructor set it.
     */
    private HashTag getHashTag(JSONObject jsonObject, String aesKey) {
        HashTag conversation = new HashTag();

        String tID = jsonObject.optString(JSON_TAG_ID);
        if(tID != null &&tID.length() > 0) {
            conversation.ID = EncryptionDecryption.decryptString(tID, aesKey);
        }

        String tHashTag = jsonObject.optString(JSON_TAG_HashTag);
        if(tHashTag != null &&tHashTag.length() > 0) {
            conversation.HashTag = EncryptionDecryption.decryptString(tHashTag, aesKey);
        }

        return conversation;
    }
}
