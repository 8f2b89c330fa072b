/*
 * Plain string holder for one video wall item. Every field starts non-null, so callers can
 * concatenate or compare them without null checks until a field is reassigned.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class VideoWallModel {

    public String filePath, event_id, caption, category, id;

    /**
     * Initializes all fields to empty strings.
     */
    public VideoWallModel() {
        filePath = "";
        event_id = "";
        caption = "";
        category = "";
        id = "";

    }

    public void setObject(Cursor cur) {
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        return cv;
    }


}
