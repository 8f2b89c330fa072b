/*
 * Holds one abstract record for an event, covering author, category, type, poster board and
 * reaction data, all as strings that start out empty. getContentValue turns the fields into a
 * column map for an insert or update. setObject loads them back from a cursor row using the same
 * column names, including "EventId" for eventID, so a saved bean reads back field for field. The
 * two accessor pairs expose AbstractDetails and AbstractID for callers that prefer methods to the
 * public fields.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AbstractBean {

    public String eventID = "";
    public String AbstractDetails = "";
    public String AbstractID = "";
    public String Author = "";
    public String CategoryID = "";
    public String CategoryName = "";
    public String CreatedBy = "";
    public String ModifiedBy = "";
    public String PublishedOn = "";
    public String RowID = "";
    public String Title = "";
    public String TypeID = "";
    public String TypeName = "";
    public String ParentID = "";
    public String Name = "";
    public String PosterBoardID= "";
    public String PosterBoardName= "";
    public String CoAuthor= "";
    public String ReactedBy= "";
    public String Reactions= "";

    /**
     * Shows only the author and the abstract id, e.g. "Author Name: X AbstractID 12".
     */
    public String toString() {
        return "Author Name: " + Author + " AbstractID " + AbstractID;
    }

    /**
     * Each of the twenty fields goes under its own key. The key for eventID is "EventId", which
     * differs in case from the field name and must stay in step with the key setObject reads.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventId", eventID);
        values.put("AbstractDetails", AbstractDetails);
        values.put("AbstractID", AbstractID);
        values.put("Author", Author);
        values.put("CategoryID", CategoryID);
        values.put("CategoryName", CategoryName);
        values.put("CreatedBy", CreatedBy);

        values.put("ModifiedBy", ModifiedBy);
        values.put("PublishedOn", PublishedOn);
        values.put("RowID", RowID);
        values.put("Title", Title);
        values.put("TypeID", TypeID);
        values.put("TypeName", TypeName);
        values.put("ParentID", ParentID);
        values.put("Name", Name);
        values.put("PosterBoardID", PosterBoardID);
        values.put("PosterBoardName", PosterBoardName);
        values.put("CoAuthor", CoAuthor);
        values.put("ReactedBy", ReactedBy);
        values.put("Reactions", Reactions);

        return values;
    }

    /**
     * Overwrites all twenty fields from the cursor's current row, replacing the empty defaults.
     * The cursor must be positioned on a row and must expose every one of these columns, since
     * getColumnIndex returns -1 for a name it lacks.
     */
    public void setObject(Cursor cursor) {
        eventID = cursor.getString(cursor.getColumnIndex("EventId"));
        AbstractDetails = cursor.getString(cursor.getColumnIndex("AbstractDetails"));
        AbstractID = cursor.getString(cursor.getColumnIndex("AbstractID"));
        Author = cursor.getString(cursor.getColumnIndex("Author"));
        CategoryID = cursor.getString(cursor.getColumnIndex("CategoryID"));
        CategoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));
        CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));

        ModifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
        PublishedOn = cursor.getString(cursor.getColumnIndex("PublishedOn"));
        RowID = cursor.getString(cursor.getColumnIndex("RowID"));
        Title = cursor.getString(cursor.getColumnIndex("Title"));
        TypeID = cursor.getString(cursor.getColumnIndex("TypeID"));
        TypeName = cursor.getString(cursor.getColumnIndex("TypeName"));
        ParentID = cursor.getString(cursor.getColumnIndex("ParentID"));
        Name = cursor.getString(cursor.getColumnIndex("Name"));
        PosterBoardID = cursor.getString(cursor.getColumnIndex("PosterBoardID"));
        PosterBoardName = cursor.getString(cursor.getColumnIndex("PosterBoardName"));
        CoAuthor = cursor.getString(cursor.getColumnIndex("CoAuthor"));
        ReactedBy = cursor.getString(cursor.getColumnIndex("ReactedBy"));
        Reactions = cursor.getString(cursor.getColumnIndex("Reactions"));
    }


    public String getAbstractDetails() {
        return AbstractDetails;
    }

    public void setAbstractDetails(String abstractDetails) {
        AbstractDetails = abstractDetails;
    }

    public String getAbstractID() {
        return AbstractID;
    }

    public void setAbstractID(String abstractID) {
        AbstractID = abstractID;
    }

}
