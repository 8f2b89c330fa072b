/*
 * A department with its event, id, name and member ids, read from the current cursor row; there is
 * no write method.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class Department {

    public String EventID = "", DepartmentID = "", UserIDs = "", DepartmentName = "";
    /**
     * Not stored in the row, so setObject leaves it unchanged.
     */
    public boolean isChecked = false;

    public Department() {

    }

    public void setObject(Cursor cursor) {
        this.EventID = cursor.getString(cursor.getColumnIndex("EventID"));
        this.DepartmentID = cursor.getString(cursor.getColumnIndex("DepartmentID"));
        this.DepartmentName = cursor.getString(cursor.getColumnIndex("DepartmentName"));
        // All member ids arrive in one string, and no splitting is done here.
        this.UserIDs = cursor.getString(cursor.getColumnIndex("UserIDs"));

    }

}
