/*
 * Turns two encrypted JSON responses into plain field values: doParseAddEditNote reads a ResultSet
 * reply into message, statusCode, noteID and dateTime, while doParse reads a NoteSet into deleted,
 * lastModifiedDate and a list of Note objects built by getNote. Both first decrypt the supplied
 * aesKey with the literal "default" and use the result as the key for every field. Results stay in
 * public fields for the caller to read afterwards, and fields are never cleared, so reusing one
 * instance can mix values from separate responses.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Note;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseGetNote {

    /**
     * Set only by doParseAddEditNote; each stays null, or keeps an earlier value, when its key is
     * absent or parsing stops part way.
     */
    public  String message;
    public  String statusCode;
    public  String noteID;
    public  String dateTime;
    public  ArrayList<Note> noteList;

    /**
     * Set only by doParse; eventID and userID are copied from the arguments rather than read from
     * the JSON.
     */
    public  String eventID;
    public  String userID;
    public  String deleted;
    public  String lastModifiedDate;

    /**
     * Does nothing unless json is non-blank, holds a ResultSet object and aesKey is non-blank.
     * optString gives an empty string for a missing key, and only values passing isNullOrBlank are
     * decrypted, so a missing key leaves its field as it was.
     */
    public void doParseAddEditNote(String json, String aesKey) {
        if(!UtilClass.isNullOrBlank(json)) {
            try {
                // Any exception thrown in this block stops parsing silently; fields assigned
                // before it keep their new values.
                JSONObject jsonObject = new JSONObject(json);
                JSONObject resultSet = jsonObject.optJSONObject("ResultSet");
                if(resultSet != null) {
                    if (!UtilClass.isNullOrBlank(aesKey)) {
                        String key = EncryptionDecryption.decryptString(aesKey, "default");
                        String tempMessage = resultSet.optString("Message");
                        if (!UtilClass.isNullOrBlank(tempMessage)) {
                            message = EncryptionDecryption.decryptString(tempMessage, key);
                        }
                        String tempStatusCode = resultSet.optString("StatusCode");
                        if (!UtilClass.isNullOrBlank(tempStatusCode)) {
                            statusCode = EncryptionDecryption.decryptString(tempStatusCode, key);
                        }

                        String tempNoteID = resultSet.optString("NoteID");
                        if (!UtilClass.isNullOrBlank(tempNoteID)) {
                            noteID = EncryptionDecryption.decryptString(tempNoteID, key);
                        }
                        String tempDateTime = resultSet.optString("DateTime");
                        if (!UtilClass.isNullOrBlank(tempDateTime)) {
                            dateTime = EncryptionDecryption.decryptString(tempDateTime, key);
                        }
                    }
                }
            } catch (Exception e) {
                // a malformed response leaves the fields unset
            }
        }
    }

    /**
     * Reads the NoteSet object; eventID and userID are recorded on this parser and stamped onto
     * every Note, since getNote does not read them from the JSON.
     */
    public void doParse(String json, String eventID, String userID, String aesKey) {

        if(!UtilClass.isNullOrBlank(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject jsonObject11 = jsonObject.optJSONObject("NoteSet");
                if(jsonObject11 != null) {
                    if (!UtilClass.isNullOrBlank(aesKey)) {
                        this.eventID = eventID;
                        this.userID = userID;

                        String key = EncryptionDecryption.decryptString(aesKey, "default");
                        String tempDeleted = jsonObject11.optString("Deleted");
                        if (!UtilClass.isNullOrBlank(tempDeleted)) {
                            deleted = EncryptionDecryption.decryptString(tempDeleted, key);
                        }
                        String tempLastModifiedDate = jsonObject11.optString("LastModifiedDate");
                        if (!UtilClass.isNullOrBlank(tempLastModifiedDate)) {
                            lastModifiedDate = EncryptionDecryption.decryptString(tempLastModifiedDate, key);
                        }

                        // optJSONArray returns null when InstanceSet is missing or not an array,
                        // which sends control to the single-object branch.
                        JSONArray instanceArr = jsonObject11.optJSONArray("InstanceSet");
                        if(instanceArr != null) {
                            int length = instanceArr.length();
                            // An empty array yields an empty list, whereas a missing InstanceSet
                            // leaves noteList null or at its earlier value; non-object entries are
                            // skipped, so [{...}, 5] gives one Note.
                            noteList = new ArrayList<>(length);

                            for (int i = 0; i < length; i++) {
                                JSONObject tSection = instanceArr.optJSONObject(i);
                                if(tSection != null) {
                                    Note note = getNote(tSection, key);
                                    note.eventID = eventID;
                                    note.userID = userID;
                                    noteList.add(note);
                                }
                            }
                        } else {
                            // a single instance may arrive as an object instead of an array
                            JSONObject tSection = jsonObject11.optJSONObject("InstanceSet");
                            if (tSection != null) {
                                noteList = new ArrayList<>(1);
                                Note note = getNote(tSection, key);
                                note.eventID = eventID;
                                note.userID = userID;
                                noteList.add(note);
                            }

                        }

                    }
                }
            } catch (Exception e) {
                // a malformed response leaves the fields unset
            }
        }
    }


    /**
     * Builds one Note with the already derived key: InstanceId goes to noteID, Note to
     * description, SessionId to sessionID, Title to title and LastModifiedDate to date. Blank or
     * missing values leave that Note field at its default.
     */
    private Note getNote(JSONObject instanceObj, String key) {
        Note Note = new Note();

        String tempNoteID = instanceObj.optString("InstanceId");
        if(!UtilClass.isNullOrBlank(tempNoteID)) {
            Note.noteID = EncryptionDecryption.decryptString(tempNoteID, key);
        }

        String tempNoteText = instanceObj.optString("Note");
        if(!UtilClass.isNullOrBlank(tempNoteText)) {
            Note.description = EncryptionDecryption.decryptString(tempNoteText, key);
        }

        String tempSessionID = instanceObj.optString("SessionId");
        if(!UtilClass.isNullOrBlank(tempSessionID)) {
            Note.sessionID = EncryptionDecryption.decryptString(tempSessionID, key);
        }

        String tempTitle = instanceObj.optString("Title");
        if(!UtilClass.isNullOrBlank(tempTitle)) {
            Note.title = EncryptionDecryption.decryptString(tempTitle, key);
        }

        String tempDateTime = instanceObj.optString("LastModifiedDate");
        if(!UtilClass.isNullOrBlank(tempDateTime)) {
            Note.date = EncryptionDecryption.decryptString(tempDateTime, key);
        }
        return Note;
    }
}
