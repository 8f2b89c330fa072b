/*
 * Parses a TypeSet response into a list of MasterType records plus set-level metadata. doParse
 * decrypts the supplied client ID with the key "default" and uses it to decrypt Deleted and
 * LastModifiedDate. It then builds one record per InstanceSet entry through getMasterType, which
 * decrypts each field with the same ID. The caller's entity, parent and event IDs are stored on
 * the parser, and the event ID is also stamped on every record. Without a TypeSet object nothing
 * is assigned, and any exception is swallowed.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.MasterType;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMasterType {
    public String deleted;
    public String lastModifiedDate;
    public String entityID;
    public String parentID;
    public String eventID;
    public ArrayList<MasterType> masterTypeList;


    /**
     * entiltyID and parentID are only kept on this parser; eventID is the one also copied into the
     * MasterType records.
     */
    public void doParse(String jsonString, String entiltyID, String parentID, String eventID, String clientID) {
        if (!UtilClass.isNullOrBlank(jsonString)) {
            try {
                final JSONObject response = new JSONObject(jsonString);
                final JSONObject typeSet = response.optJSONObject("TypeSet");
                if (typeSet != null) {
                    this.eventID = eventID;
                    this.parentID = parentID;
                    this.entityID = entiltyID;
                    clientID = EncryptionDecryption.decryptString(clientID, "default");
                    String encryptedValue = typeSet.optString("Deleted");
                    if (!UtilClass.isNullOrBlank(encryptedValue)) {
                        String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
                        this.deleted = value;
                    }
                    encryptedValue = typeSet.optString("LastModifiedDate");
                    if (!UtilClass.isNullOrBlank(encryptedValue)) {
                        String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
                        this.lastModifiedDate = value;
                    }
                    // InstanceSet may be an array or one object; the else branch handles the
                    // single-object form with a one-element list. When InstanceSet is absent,
                    // masterTypeList keeps its previous value, which is null on a fresh instance.
                    final JSONArray appConfigArray = typeSet.optJSONArray("InstanceSet");
                    JSONObject appConfigObj;
                    if (appConfigArray != null) {
                        final int length = appConfigArray.length();
                        masterTypeList = new ArrayList<>(length);
                        for (int i = 0; i < length; i++) {
                            appConfigObj = appConfigArray.optJSONObject(i);
                            if (appConfigObj != null) {
                                // The event ID comes from the caller, not the response, and is set
                                // after getMasterType returns.
                                MasterType entiltyMetaData = getMasterType(appConfigObj, clientID);
                                entiltyMetaData.eventID = eventID;
                                masterTypeList.add(entiltyMetaData);
                            }
                        }
                    }
                    else {
                        appConfigObj = typeSet.optJSONObject("InstanceSet");
                        if (appConfigObj != null) {
                            masterTypeList = new ArrayList<>(1);
                            MasterType entiltyMetaData = getMasterType(appConfigObj, clientID);
                            entiltyMetaData.eventID = eventID;
                            masterTypeList.add(entiltyMetaData);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private MasterType getMasterType(final JSONObject appConfigObj, final String clientID) {
        final MasterType newObj = new MasterType();
        String encryptedValue = appConfigObj.optString("EntityID");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
            newObj.EntityID = value;
        }
        // Key and ID both land in newObj.ID, and ID is read second, so it wins when both exist.
        // Example: an entry with Key k1 and ID i1 ends with ID holding the decrypted i1.
        encryptedValue = appConfigObj.optString("Key");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
            newObj.ID = value;
        }
        encryptedValue = appConfigObj.optString("ID");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
            newObj.ID = value;
        }
        // Value and Name both fill newObj.Name in the same way, with Name taking precedence
        // because it is read last.
        encryptedValue = appConfigObj.optString("Value");

        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
            newObj.Name = value;
        }
        encryptedValue = appConfigObj.optString("Name");

        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
            newObj.Name = value;
        }

        return newObj;
    }
}
