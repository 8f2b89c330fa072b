/*
 * Stores the colours and three text lines used by the login screen, and converts them to and from
 * a database row. getContentValue writes each field under a column of the same name, and setObject
 * reads those eight columns from the cursor's current row. The two methods stay in step only while
 * their key lists match. Unlike most of the models here, it holds no event ID.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LoginAppTheme {
	
	/**
	 * Has no default, so it is null until set or loaded, and getContentValue then stores null
	 * under TextColor.
	 */
	public String TextColor;
	public String ButtonColor = "";
	public String ButtonTextColor = "";
	public String ButtonPanelColor = "";
	public String ButtonPanelTextColor = "";
	public String LoginText1 = "";
	public String LoginText2 = "";
	public String LoginText3 = "";
	
	/**
	 * constructor
	 */
	public LoginAppTheme() {
	}
	
	@Override
	public String toString() {
		return  "TextColor: "+TextColor + " ButtonColor: "+ ButtonColor + "ButtonTextColor:"+ ButtonTextColor+ "ButtonPanelColor:"+ ButtonPanelColor
				+ "ButtonPanelTextColor:"+ ButtonPanelTextColor+ "LoginText1:"+ LoginText1+ "LoginText2:"+ LoginText2+
				"LoginText3:"+ LoginText3;
	}

	/**
	 * for get db content value
	 * @return
	 */
	public ContentValues getContentValue()
	 {
		 ContentValues values = new ContentValues();
		 values.put("TextColor",TextColor );
		 values.put("ButtonColor", ButtonColor);
		 values.put("ButtonTextColor",ButtonTextColor );
		 values.put("ButtonPanelColor",ButtonPanelColor );
		 values.put("ButtonPanelTextColor", ButtonPanelTextColor);
		 values.put("LoginText1",LoginText1 );
		 values.put("LoginText2", LoginText2);
		 values.put("LoginText3", LoginText3);
		
		 return values;
	 }
	 
	/**
	*	 Set object from db cursor
	*	
	*	 @param cursor
	*/
	public void setObject(Cursor cursor)
	{
		TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
		ButtonColor=cursor.getString(cursor.getColumnIndex("ButtonColor"));
		ButtonTextColor=cursor.getString(cursor.getColumnIndex("ButtonTextColor"));
		ButtonPanelColor=cursor.getString(cursor.getColumnIndex("ButtonPanelColor"));
		ButtonPanelTextColor=cursor.getString(cursor.getColumnIndex("ButtonPanelTextColor"));
		LoginText1=cursor.getString(cursor.getColumnIndex("LoginText1"));
		LoginText2=cursor.getString(cursor.getColumnIndex("LoginText2"));
		LoginText3=cursor.getString(cursor.getColumnIndex("LoginText3"));
	 }
	
}
