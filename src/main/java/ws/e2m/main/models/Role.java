/*
 * Holds a role's ID, name and privileges as strings and maps them to and from the RoleID, RoleName
 * and Privileges columns. setObject reads whichever row the cursor currently points at.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Role
{
    public String roleID="";
    public String privileges="";
    public String roleName="";

    public Role()
    {

    }

    public ContentValues getContentValue()
    {
        ContentValues values = new ContentValues();
        values.put("RoleID",roleID);
        values.put("RoleName",roleName);
        values.put("Privileges",privileges);

        return  values;
    }

    public void setObject(Cursor cursor)
    {
        roleID = cursor.getString(cursor.getColumnIndex("RoleID"));
        roleName= cursor.getString(cursor.getColumnIndex("RoleName"));
        privileges= cursor.getString(cursor.getColumnIndex("Privileges"));

    }

}
