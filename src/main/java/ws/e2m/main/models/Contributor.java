/*
 * Builds a contributor's display data from the current cursor row, passing every column through
 * UtilClass helpers before storing it.
 */
package ws.e2m.main.models;

import android.database.Cursor;

import ws.e2m.main.util.UtilClass;

public class Contributor {
    public String id = "";
    public String firstName = "";
    public String lastName = "";
    public String designation = "";
    public String company = "";
    public String userImage = "";

    public Contributor() {
    }

    public void setObject(Cursor cursor) {
        // id is read from the OwnerID column and userImage from AttendeeImage.
        this.id = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("OwnerID")));
        this.firstName = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("FirstName")));
        this.lastName = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("LastName")));
        this.userImage = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("AttendeeImage")));
        // Designation and Company go through serverdataDecryption inside try blocks, so any
        // exception leaves that field empty instead of stopping the load, unlike the four fields
        // above.
        try {
            this.designation = UtilClass.serverdataDecryption(cursor.getString(cursor.getColumnIndex("Designation")));
        } catch (Exception e) {
            this.designation = "";
        }
        try {
            this.company = UtilClass.serverdataDecryption(cursor.getString(cursor.getColumnIndex("Company")));
        } catch (Exception e) {
            this.company = "";
        }

    }
}
