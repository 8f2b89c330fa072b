/*
 * Comment on a video wall item, filled from one database row by setObject; there is no write
 * method.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class VideoWallComments {

    public String EventID = "";

    public String
            CommentId= "",
            CreatedDate = "",
            PhotoId = "",
            UserId = "",
            Comment = "";


    public void setObject(Cursor c)
    {
        EventID = c.getString(c.getColumnIndex("EventID"));
        // CommentId reads the column keyed "CommentID", whose capitalisation differs from the
        // field's name.
        CommentId= c.getString(c.getColumnIndex("CommentID"));
        CreatedDate = c.getString(c.getColumnIndex("CreatedDate"));
        PhotoId = c.getString(c.getColumnIndex("PhotoId"));
        UserId = c.getString(c.getColumnIndex("UserId"));
        Comment = c.getString(c.getColumnIndex("Comment"));

    }

}
