/*
 * Describes one home-menu entry and its placement, moving it between ContentValues and a Cursor
 * row over eleven matching columns.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Rect;

public class HomeMenuItem {
    /**
     * The bounds and size stay strings, as stored. Numeric use needs parsing by the caller, and
     * Integer.parseInt on an empty default throws NumberFormatException.
     */
    public String eventID = "",customMenuTemplate = "",menuID="",menuText = "",menuDescription="",leftPoint = "",topPoint = "",rightPoint="",bottomPoint="",height = "",width = "";
    /**
     * boothRect is neither saved by getContentValue nor filled by setObject, so it stays null
     * unless assigned after loading.
     */
    public Rect boothRect;
    public ContentValues getContentValue(){
        ContentValues contentValues=new ContentValues();
        contentValues.put("EventID",eventID);
        contentValues.put("CustomMenuTemplate",customMenuTemplate) ;
        contentValues.put("MenuID",menuID) ;
        contentValues.put("MenuText",menuText) ;
        contentValues.put("MenuDescription",menuDescription) ;
        contentValues.put("LeftPoint",leftPoint);
        contentValues.put("TopPoint",topPoint);
        contentValues.put("RightPoint",rightPoint);
        contentValues.put("BottomPoint",bottomPoint);
        contentValues.put("Height",height);
        contentValues.put("Width",width);
        return contentValues;
    }
    /**
     * The cursor must be on a row holding all eleven columns. Every field is overwritten, so none
     * of the empty-string defaults survive a load.
     */
    public void setObject(Cursor cursor){
        this.eventID=cursor.getString(cursor.getColumnIndex("EventID"));
        this.customMenuTemplate=cursor.getString(cursor.getColumnIndex("CustomMenuTemplate")) ;
        this.menuID=cursor.getString(cursor.getColumnIndex("MenuID"));
        this.menuText=cursor.getString(cursor.getColumnIndex("MenuText"));
        this.menuDescription=cursor.getString(cursor.getColumnIndex("MenuDescription"));
        this.leftPoint=cursor.getString(cursor.getColumnIndex("LeftPoint"));
        this.topPoint=cursor.getString(cursor.getColumnIndex("TopPoint"));
        this.rightPoint=cursor.getString(cursor.getColumnIndex("RightPoint"));
        this.bottomPoint=cursor.getString(cursor.getColumnIndex("BottomPoint"));
        this.height=cursor.getString(cursor.getColumnIndex("Height"));
        this.width=cursor.getString(cursor.getColumnIndex("Width"));
    }

}
