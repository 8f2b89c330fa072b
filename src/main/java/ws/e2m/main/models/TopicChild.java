/*
 * Topic child entry copied to and from a database row. getContentValue and setObject use the same
 * four keys, storing authorName under Author.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class TopicChild {

    /**
     * All four fields start null, since none has an initializer.
     */
    public String typeID,typeName,authorName,name;

    public void setObject(Cursor c) {

       typeID = c.getString(c.getColumnIndex("TypeID"));
       typeName = c.getString(c.getColumnIndex("TypeName"));
       authorName = c.getString(c.getColumnIndex("Author"));
       name = c.getString(c.getColumnIndex("Name"));
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("TypeID", typeID);
        cv.put("TypeName", typeName);
        cv.put("Author", authorName);
        cv.put("Name", name);

        return cv;
    }

}
