/*
 * Holds one menu entry and maps a subset of it to and from a SQLite row. getContentValue writes
 * seven columns and setObject reads back five, so EventID and UserID are written but never loaded.
 * The image blob, item IDs, child ID, local path and the system, more-menu and group fields are
 * not persisted by this class at all.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Menu {
    public String menuID = "";
    public String menuName = "";
    public String menuType = "";
    public String displayOrder = "";
    public String layoutDisplayorder = "";
    public byte[] MenuImageBlob;
    public String ItemIDs = "";
    public String ChildID = "";
    public String MenuLocalPath = "";
    public String IsSystemMenu = "";
    public String IsMoreMenu = "";
    public String MoreMenuDisplayOrder = "";

    /**
     * Unlike the other string fields, it defaults to "false" rather than to an empty string.
     */
    public String IsHomeMenuGroup = "false";
    public String GroupMenuDisplayOrder = "";
    public String GroupParentID = "";

    @Override
    public String toString() {
        return "menuID: " + menuID + " menuName: " + menuName + " menuType: "
                + menuType + " displayOrder: " + displayOrder
                + " layoutDisplayorder: " + layoutDisplayorder;
    }

    /**
     * Takes the event ID as an argument instead of from a field, and always writes UserID as the
     * text "1".
     */
    public ContentValues getContentValue(String eveID) {
        ContentValues values = new ContentValues();

        values.put("MenuID", menuID);
        values.put("EventID", eveID);
        values.put("UserID", "1");
        values.put("MenuName", menuName);
        values.put("MenuType", menuType);
        values.put("DisplayOrder", displayOrder);
        values.put("LayoutDisplayorder", layoutDisplayorder);

        return values;
    }

    public void setObject(Cursor cursor) {
        this.menuID = cursor.getString(cursor.getColumnIndex("MenuID"));
        this.menuName = cursor.getString(cursor.getColumnIndex("MenuName"));
        this.menuType = cursor.getString(cursor.getColumnIndex("MenuType"));
        this.displayOrder = cursor.getString(cursor
                .getColumnIndex("DisplayOrder"));
        this.layoutDisplayorder = cursor.getString(cursor
                .getColumnIndex("LayoutDisplayorder"));
    }
}
