/*
 * Maps one category row from the current cursor row and turns its stored color text into an
 * Android color int for display; setObject leaves isChecked unchanged.
 */
package ws.e2m.main.models;

import android.database.Cursor;
import android.graphics.Color;

public class SessionCategory {
    public String eventID = "";
    public String title = "";
    public String instanceID = "";
    public String colorCode = "";

    public boolean isChecked = false;
    public SessionCategory() {

    }


    public void setObject(Cursor rs) {
        eventID = rs.getString(rs.getColumnIndex("EventID"));
        instanceID = rs.getString(rs.getColumnIndex("CategoryID"));
        title = rs.getString(rs.getColumnIndex("CategoryName"));
        colorCode = rs.getString(rs.getColumnIndex("ColorCode"));
    }

    public int getChipColor() {

        try {
            // parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; an empty or null colorCode
            // throws and so reaches the catch.
            return Color.parseColor(this.colorCode);

        } catch (Exception ex) {
            // unparsable or missing color code falls back to white
            return Color.WHITE;
        }
    }
}
