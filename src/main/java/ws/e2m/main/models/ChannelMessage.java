/*
 * Display model for one chat message: its text, type, times, sender details and the Twilio Message
 * it belongs to.
 */
package ws.e2m.main.models;

import android.graphics.Color;

import com.twilio.chat.Message;

public class ChannelMessage {
    public String MessageType = "",MessageText = "", CreatedDate = "", displayTime = "";
    public String LastPostedUserName = "";
    public String LastPostedUserImage = "";
    /**
     * Text colour defaults to dark gray until it is set.
     */
    public int colorCode = Color.DKGRAY;
    public String File_Thumbnail = "";
    /**
     * Starts at 0; it is a plain int with no range check here.
     */
    public int progress = 0;
    public Message message;
    public String UserImage = "",UserFirstName = "",UserLastName = "";
    public String UserID="";

    public ChannelMessage() {
    }
}
