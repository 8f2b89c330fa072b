/*
 * Carries a category id and name between a Cursor row and ContentValues, using the columns
 * CategoryID and CategoryName in both directions.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class CategoryChildABS  {
    /**
     * Both fields start null, so an unset one is written to ContentValues as null.
     */
    public String categoryID, categoryName;

    public CategoryChildABS() {
    }

    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("CategoryID", this.categoryID);
        contentValues.put("CategoryName", this.categoryName);
        return contentValues;
    }

    public void setObject(Cursor cursor) {
        this.categoryID = cursor.getString(cursor.getColumnIndex("CategoryID"));
        this.categoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));
    }

}
