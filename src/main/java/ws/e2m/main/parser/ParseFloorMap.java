/*
 * Converts a floor-map JSON response into FloorMap models. doParse unwraps "FloormapSet", records
 * the caller's identifiers, derives the decryption key from the access token, decrypts the set's
 * deleted flag and modified date, and hands each "InstanceSet" entry to getFloorMap with that key.
 * Results are left in public fields, and a lone instance object is accepted as well as an array.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.FloorMap;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseFloorMap {

    /**
     * deleted and lastModifiedDate hold decrypted header values, while the three IDs are copied
     * unchanged from the arguments.
     */
    public String deleted, eventID, parentID, entityID, lastModifiedDate;
    public ArrayList<FloorMap> floorMapList;


    /**
     * Nothing is parsed for a blank response or when "FloormapSet" is missing or not an object.
     * Any exception is swallowed, leaving fields set so far and floorMapList possibly null.
     */
    public void doParse(String response, String entityId, String parentId, String eventId, String accessToken) {
        if (!UtilClass.isNullOrBlank(response)) {
            JSONObject mobj;
            JSONArray jArray;
            try {
                mobj = new JSONObject(response);
                JSONObject outerMostObj = mobj.optJSONObject("FloormapSet");
                if (outerMostObj != null) {
                    eventID = eventId;
                    parentID = parentId;
                    entityID = entityId;

                    //First Time Decryption Key Should be Set
                    String decryptionKey = EncryptionDecryption.decryptString(accessToken, "default");
                    // Scratch variable reused for each decrypted header value before it is stored
                    // in its field.
                    String decryptValue;

                    String strDeleteVal = outerMostObj.optString("Deleted");
                    if (!UtilClass.isNullOrBlank(strDeleteVal)) {
                        decryptValue = EncryptionDecryption.decryptString(strDeleteVal, decryptionKey);
                        deleted = decryptValue;
                    }

                    String strLastModifiedVal = outerMostObj.optString("LastModifiedDate");
                    if (!UtilClass.isNullOrBlank(strLastModifiedVal)) {
                        decryptValue = EncryptionDecryption.decryptString(strLastModifiedVal, decryptionKey);
                        lastModifiedDate = decryptValue;
                    }

                    // optJSONArray returns null for a missing or non-array "InstanceSet", which
                    // routes control to the single-object branch.
                    jArray = outerMostObj.optJSONArray("InstanceSet");
                    if (jArray != null) {
                        int length = jArray.length();
                        // Non-object elements are skipped, so the list can hold fewer items than
                        // the array length.
                        floorMapList = new ArrayList<>(length);
                        for (int i = 0; i < length; i++) {
                            JSONObject obj = jArray.optJSONObject(i);
                            if (obj != null) {
                                FloorMap mFloorMap = getFloorMap(obj, decryptionKey);
                                // eventID comes from the argument, not from the JSON, and is set
                                // after getFloorMap returns.
                                mFloorMap.eventID = eventId;
                                floorMapList.add(mFloorMap);
                            }
                        }
                    } else {
                        JSONObject obj = outerMostObj.optJSONObject("InstanceSet");
                        if (obj != null) {
                            // A single instance object still yields a one-element list, matching
                            // the array case for callers.
                            floorMapList = new ArrayList<>(1);
                            FloorMap mFloorMap = getFloorMap(obj, decryptionKey);
                            mFloorMap.eventID = eventId;
                            floorMapList.add(mFloorMap);
                        }
                    }
                }
            } catch (Exception ignored) {

            }
        }


    }

    /**
     * Creates one FloorMap, decrypting each of its six fields only when the JSON value is
     * non-blank. TotalHeight and TotalWidth stay strings after decryption. A decryption exception
     * propagates to doParse and ends the parse.
     */
    private FloorMap getFloorMap(JSONObject obj, String decryptionKey) {
        FloorMap mFloorMap = new FloorMap();
        String floorNameVal = obj.optString("FloorName");
        if (!UtilClass.isNullOrBlank(floorNameVal)) {
            mFloorMap.floorName = EncryptionDecryption.decryptString(floorNameVal, decryptionKey);
        }
        String floorPathVal = obj.optString("FloorPath");
        if (!UtilClass.isNullOrBlank(floorPathVal)) {
            mFloorMap.floorPath = EncryptionDecryption.decryptString(floorPathVal, decryptionKey);
        }
        String instanceUniqueIdVal = obj.optString("InstanceID");
        if (!UtilClass.isNullOrBlank(instanceUniqueIdVal)) {
            mFloorMap.instanceId = EncryptionDecryption.decryptString(instanceUniqueIdVal, decryptionKey);
        }
        String totalHeightVal = obj.optString("TotalHeight");
        if (!UtilClass.isNullOrBlank(totalHeightVal)) {
            mFloorMap.totalheight = EncryptionDecryption.decryptString(totalHeightVal, decryptionKey);
        }
        String totalWidthVal = obj.optString("TotalWidth");
        if (!UtilClass.isNullOrBlank(totalWidthVal)) {
            mFloorMap.totalwidth = EncryptionDecryption.decryptString(totalWidthVal, decryptionKey);
        }
        String typeVal = obj.optString("Type");
        if (!UtilClass.isNullOrBlank(typeVal)) {
            mFloorMap.Type = EncryptionDecryption.decryptString(typeVal, decryptionKey);
        }
        return mFloorMap;
    }

}
