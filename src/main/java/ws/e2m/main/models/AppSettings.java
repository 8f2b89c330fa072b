/*
 * Holds one settings option read from a SQLite row, including its main image and an offset image
 * as raw bytes. Unlike the other models here it only reads: setObject copies each column into a
 * field, and nothing writes the object back.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class AppSettings {
    public String eventId, entityId, entityName;
    public String Id, type, optionCode, isActive, name, desr;
    public String imageUrl, isOffset, isOffsetName, isOffsetDescr, OffsetImageURL;
    public String captionKey, displayOrder;
    /**
     * Both blobs stay null after construction and are set only by setObject; a null column also
     * gives null.
     */
    public byte[] imageBlob, offsetImageBlob;


    public AppSettings() {
        eventId = entityId = entityName = Id = type = optionCode = isActive =
                name = desr = imageUrl = isOffset = isOffsetName = isOffsetDescr =
                        OffsetImageURL = captionKey = displayOrder = "";
    }


    /**
     * The cursor must sit on a row that has every column named here; text goes through getString
     * and the two images through getBlob.
     */
    public void setObject(Cursor c) {

        eventId = c.getString(c.getColumnIndex("EventId"));
        entityId = c.getString(c.getColumnIndex("EntityId"));
        entityName = c.getString(c.getColumnIndex("EntityName"));
        Id = c.getString(c.getColumnIndex("Id"));
        type = c.getString(c.getColumnIndex("Type"));
        optionCode = c.getString(c.getColumnIndex("OptionCode"));
        isActive = c.getString(c.getColumnIndex("IsActive"));
        name = c.getString(c.getColumnIndex("Name"));
        desr = c.getString(c.getColumnIndex("Descr"));
        imageUrl = c.getString(c.getColumnIndex("imageUrl"));
        isOffset = c.getString(c.getColumnIndex("isOffset"));
        isOffsetName = c.getString(c.getColumnIndex("isOffsetName"));
        isOffsetDescr = c.getString(c.getColumnIndex("isOffsetDescr"));
        OffsetImageURL = c.getString(c.getColumnIndex("OffsetImageURL"));
        captionKey = c.getString(c.getColumnIndex("captionKey"));
        displayOrder = c.getString(c.getColumnIndex("displayOrder"));
        imageBlob = c.getBlob(c.getColumnIndex("imageBlob"));
        offsetImageBlob = c.getBlob(c.getColumnIndex("offsetimageBlob"));

    }

}
