/*
 * Reads a file-upload JSON reply into public fields, copying each value without decryption and
 * only when it is non-blank, so absent keys keep their initial defaults, such as statusCode
 * "false" and empty file paths.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class ParseFileUpload {
    public String message = "";
    public String Type;
    public String statusCode = "false";
    public String FilePath = "";
    public String FileThumbPath = "";
    public String TimeStamp = "";
    public String messageText = "";
    public String nodeID;
    public String MessageID;
    public String ParentMessageID;

    /**
     * A blank response changes nothing. Malformed JSON or any other exception is swallowed,
     * leaving whatever fields were already assigned.
     */
    public void doParse(String response) {
        if (!UtilClass.isNullOrBlank(response)) {
            JSONObject mobj;
            try {
                mobj = new JSONObject(response);

                String messageVal = mobj.optString("Message");
                if (!UtilClass.isNullOrBlank(messageVal)) {
                    message = messageVal;
                }

                String fileNameVal = mobj.optString("FileName");
                if (!UtilClass.isNullOrBlank(fileNameVal)) {
                    // The prefix check only decides whether to clean the name; replace then
                    // removes every "Img" occurrence and trims, so "Img photo_Img.png" becomes
                    // "photo_.png".
                    if (fileNameVal.startsWith("Img")) {
                        fileNameVal = fileNameVal.replace("Img", "").trim();
                    }
                    FilePath = fileNameVal;
                }

                String fileThumbNameVal = mobj.optString("FileThumbName");
                if (!UtilClass.isNullOrBlank(fileThumbNameVal)) {
                    // The thumbnail name goes through the same prefix stripping and trimming as
                    // the main file name.
                    if (fileThumbNameVal.startsWith("Img")) {
                        fileThumbNameVal = fileThumbNameVal.replace("Img", "").trim();
                    }
                    FileThumbPath = fileThumbNameVal;
                }

                String lastMessageIdVal = mobj.optString("MessageID");
                if (!UtilClass.isNullOrBlank(lastMessageIdVal)) {
                    MessageID = lastMessageIdVal;
                }

                String parentMessageIdVal = mobj.optString("ParentMessageID");
                if (!UtilClass.isNullOrBlank(parentMessageIdVal)) {
                    ParentMessageID = parentMessageIdVal;
                }

                String typeVal = mobj.optString("Type");
                if (!UtilClass.isNullOrBlank(typeVal)) {
                    Type = typeVal;
                }

                // Status replaces the "false" default only when the response carries a non-blank
                // value.
                String statusVal = mobj.optString("Status");
                if (!UtilClass.isNullOrBlank(statusVal)) {
                    statusCode = statusVal;
                }

                String nodeIdVal = mobj.optString("NodeID");
                if (!UtilClass.isNullOrBlank(nodeIdVal)) {
                    nodeID = nodeIdVal;
                }

                String timeStampVal = mobj.optString("TimeStamp");
                if (!UtilClass.isNullOrBlank(timeStampVal)) {
                    TimeStamp = timeStampVal;
                }

            } catch (Exception ignored) {

            }
        }
    }
}
