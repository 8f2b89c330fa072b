/*
 * Keeps a smaller set of abstract fields than AbstractBean and maps them to the same column names
 * that bean uses, such as "AbstractID", "Title" and "CategoryName". A row from that table can
 * therefore be read here, as long as these fourteen columns exist in the cursor.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AbstractChild {

    /**
     * The first nine fields start as null rather than "", so reading them before setObject or
     * before assignment gives null, and getContentValue then puts null values under those keys.
     */
    public String abstractID;
    public String abstractDetails;
    public String title;
    public String author;
    public String publishedON;
    public String modifiedBY;
    public String catName;
    public String typeName;
    public String name;
    public String PosterBoardID= "";
    public String PosterBoardName= "";
    public String CoAuthor= "";
    public String ReactedBy= "";
    public String Reactions= "";


    /**
     * Some field names differ from their column names: catName is read from "CategoryName",
     * publishedON from "PublishedOn" and modifiedBY from "ModifiedBy". The cursor must already be
     * on a row.
     */
    public void setObject(Cursor cursor) {
        abstractID = cursor.getString(cursor.getColumnIndex("AbstractID"));
        abstractDetails = cursor.getString(cursor.getColumnIndex("AbstractDetails"));
        title = cursor.getString(cursor.getColumnIndex("Title"));
        author = cursor.getString(cursor.getColumnIndex("Author"));
        publishedON = cursor.getString(cursor.getColumnIndex("PublishedOn"));
        modifiedBY = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
        catName = cursor.getString(cursor.getColumnIndex("CategoryName"));
        typeName = cursor.getString(cursor.getColumnIndex("TypeName"));
        name = cursor.getString(cursor.getColumnIndex("Name"));
        PosterBoardID = cursor.getString(cursor.getColumnIndex("PosterBoardID"));
        PosterBoardName = cursor.getString(cursor.getColumnIndex("PosterBoardName"));
        CoAuthor = cursor.getString(cursor.getColumnIndex("CoAuthor"));
        ReactedBy = cursor.getString(cursor.getColumnIndex("ReactedBy"));
        Reactions = cursor.getString(cursor.getColumnIndex("Reactions"));

    }

    /**
     * Writes the same fourteen keys that setObject reads, so a row saved here loads back into the
     * same fields.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("AbstractID", abstractID);
        values.put("AbstractDetails", abstractDetails);
        values.put("Title", title);
        values.put("Author", author);
        values.put("PublishedOn", publishedON);
        values.put("ModifiedBy", modifiedBY);
        values.put("CategoryName", catName);
        values.put("TypeName", typeName);
        values.put("Name", name);
        values.put("PosterBoardID", PosterBoardID);
        values.put("PosterBoardName", PosterBoardName);
        values.put("CoAuthor", CoAuthor);
        values.put("ReactedBy", ReactedBy);
        values.put("Reactions", Reactions);

        return values;
    }
}
