/*
 * Stores a branding asset's URL and type, and converts it to and from a database row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BrandingAsset {
    public String url = "",type = "";
    public BrandingAsset() {
    }

    public void setObject(Cursor cursor) {
        // The field url maps to the column Url. getContentValue writes the same name, so a round
        // trip restores both fields.
        this.url = cursor.getString(cursor.getColumnIndex("Url"));
        this.type = cursor.getString(cursor.getColumnIndex("type"));
    }

    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Url", this.url);
        contentValues.put("type", this.type);
        return contentValues;
    }
}
