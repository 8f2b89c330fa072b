/*
 * Decodes a video wall comment response whose values are all encrypted. The decryption order
 * matches the photo wall parser: eventKey is decrypted with the literal "default" as key, and the
 * result becomes the key for the CommentSet status fields and for every comment under InstanceSet.
 * InstanceSet is accepted as an array or as a single object. Nothing is read unless CommentSet
 * exists and eventKey is non-blank. Unset fields stay null, and an exception stops parsing without
 * a report, keeping what was already filled in.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.VideoWallComments;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseCommentsVideoWall {

    /**
     * These hold the status of the last parse; eventID is the id as passed in, without decryption.
     */
    public String eventID, deleted, lastModifiedDate, message, StatusCode;
    /**
     * Null until an InstanceSet is found; entries follow the input order.
     */
    public ArrayList<VideoWallComments> msgDetailList;

    public void doParse(String str, String encEventID, String eventKey) {

        if (!UtilClass.isNullOrBlank(str)) {
            try {

                JSONObject mainObject = new JSONObject(str);
                JSONObject commentSet = mainObject.optJSONObject("CommentSet");

                if (commentSet != null && !UtilClass.isNullOrBlank(eventKey)) {

                    // Assigned before the key is decrypted, so it survives a failure in any later
                    // decryption.
                    eventID = encEventID;

                    // Despite its name, decPhotoWallKey is the key for this video wall response,
                    // derived once and used for every value below.
                    String decPhotoWallKey = EncryptionDecryption.decryptString(eventKey, "default");

                    String recdDeleted = commentSet.optString("Deleted");
                    if (!UtilClass.isNullOrBlank(recdDeleted)) {
                        deleted = EncryptionDecryption.decryptString(recdDeleted, decPhotoWallKey);
                    }

                    String recdDate = commentSet.optString("LastModifiedDate");
                    if (!UtilClass.isNullOrBlank(recdDate)) {
                        lastModifiedDate = EncryptionDecryption.decryptString(recdDate, decPhotoWallKey);
                    }

                    String recdMsg = commentSet.optString("Message");
                    if (!UtilClass.isNullOrBlank(recdMsg)) {
                        message = EncryptionDecryption.decryptString(recdMsg, decPhotoWallKey);
                    }

                    String recdStatus = commentSet.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(recdStatus)) {
                        StatusCode = EncryptionDecryption.decryptString(recdStatus, decPhotoWallKey);
                    }

                    JSONArray instanceSetJsonArray = commentSet.optJSONArray("InstanceSet");
                    if (instanceSetJsonArray != null) {
                        int count = instanceSetJsonArray.length();
                        // Only a capacity hint: array entries that are not objects add nothing.
                        msgDetailList = new ArrayList<>(count);

                        for (int jcount = 0; jcount < count; jcount++) {

                            JSONObject instanceSetJsonObject = instanceSetJsonArray.optJSONObject(jcount);
                            if (instanceSetJsonObject != null) {

                                VideoWallComments object = getMsgDetailList(instanceSetJsonObject, decPhotoWallKey);
                                // The comment JSON carries no event id that getMsgDetailList
                                // reads, so the id passed in is stamped on each comment here.
                                object.EventID = encEventID;
                                msgDetailList.add(object);

                            }
                        }

                    } else {

                        // An InstanceSet holding one object instead of an array still yields a
                        // list, of size one.
                        JSONObject instanceSetJsonObject = commentSet.optJSONObject("InstanceSet");
                        if (instanceSetJsonObject != null) {
                            msgDetailList = new ArrayList<>(1);
                            VideoWallComments object = getMsgDetailList(instanceSetJsonObject, decPhotoWallKey);
                            object.EventID = encEventID;
                            msgDetailList.add(object);
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Maps one comment object to VideoWallComments. Each non-blank field is decrypted with the
     * wall key, and missing or blank ones keep their defaults. MediaID goes into the PhotoId
     * field.
     */
    private VideoWallComments getMsgDetailList(
            JSONObject instanceSetJsonObject,
            String decPhotoWallKey) {

        VideoWallComments videoWallComments = new VideoWallComments();

        String comment = instanceSetJsonObject.optString("Comment");
        if (!UtilClass.isNullOrBlank(comment)) {
            videoWallComments.Comment = EncryptionDecryption.decryptString(comment, decPhotoWallKey);
        }

        String commentId = instanceSetJsonObject.optString("CommentID");
        if (!UtilClass.isNullOrBlank(commentId)) {
            videoWallComments.CommentId = EncryptionDecryption.decryptString(commentId, decPhotoWallKey);
        }

        String createdDate = instanceSetJsonObject.optString("CreatedDate");
        if (!UtilClass.isNullOrBlank(createdDate)) {
            videoWallComments.CreatedDate = EncryptionDecryption.decryptString(createdDate, decPhotoWallKey);
        }

        String mediaID = instanceSetJsonObject.optString("MediaID");
        if (!UtilClass.isNullOrBlank(mediaID)) {
            videoWallComments.PhotoId = EncryptionDecryption.decryptString(mediaID, decPhotoWallKey);
        }

        String userID = instanceSetJsonObject.optString("UserID");
        if (!UtilClass.isNullOrBlank(userID)) {
            videoWallComments.UserId = EncryptionDecryption.decryptString(userID, decPhotoWallKey);
        }

        return videoWallComments;
    }
}
