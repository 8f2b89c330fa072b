/*
 * Holds a user id and its update date as strings; neither method here reads or writes those
 * fields.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconUser {
    public String UpdatedDate = "", UserId = "";

    public BeaconUser() {
    }

    public void setObject(Cursor cursor) {
    }

    public ContentValues getContentValue() {
        return null;
    }
}
