/*
 * Holds one organizer read from a SQLite row. setObject copies the columns into the string fields,
 * and nothing writes the object back. Every field starts as "", so any value a row does not supply
 * stays empty.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class AsmeOrganizer {

    public String eventID;
    public String City, Company, Country, FirstName, LastName, MiddleName, OrganizerId,
            OrganizerName, OrganizerType, ParentID, Salutation, State, OrganizerTypeName,
            displayOrder;

    public AsmeOrganizer() {
        eventID = City = Company = Country = FirstName = LastName = MiddleName = OrganizerId =
                OrganizerName = OrganizerType = ParentID = Salutation = State = OrganizerTypeName = displayOrder = "";
    }

    /**
     * The cursor must sit on a row; the event column is looked up as "EventID".
     */
    public void setObject(Cursor cursor) {
        eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        City = cursor.getString(cursor.getColumnIndex("City"));
        Company = cursor.getString(cursor.getColumnIndex("Company"));
        Country = cursor.getString(cursor.getColumnIndex("Country"));
        FirstName = cursor.getString(cursor.getColumnIndex("FirstName"));
        LastName = cursor.getString(cursor.getColumnIndex("LastName"));
        MiddleName = cursor.getString(cursor.getColumnIndex("MiddleName"));
        OrganizerId = cursor.getString(cursor.getColumnIndex("OrganizerId"));
        OrganizerName = cursor.getString(cursor.getColumnIndex("OrganizerName"));
        OrganizerType = cursor.getString(cursor.getColumnIndex("OrganizerType"));
        ParentID = cursor.getString(cursor.getColumnIndex("ParentID"));
        Salutation = cursor.getString(cursor.getColumnIndex("Salutation"));
        // OrganizerTypeName is not read here, so it keeps its earlier value, "" unless a caller
        // set it.
        State = cursor.getString(cursor.getColumnIndex("State"));
        displayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));

    }
}
