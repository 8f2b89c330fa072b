/*
 * Holds one option entry with text fields and two icon images kept as byte arrays, and converts it
 * to and from a database row. getContentValue writes each field under a matching column, including
 * both blobs. setObject reads them back by the same names, so the two methods must stay in step.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class EntityOptions {
	/**
	 * All of these text fields start as "", so an entry that is never filled still serialises
	 * without nulls.
	 */
	public String ID = "",    	Name = "",
	ParentID = "", 
	lastUpdatedDate = "", Description = "", 
			DisplayOrder = "", EntityType = "", 
			ImageURI = "", ImageURI2 = "",
			IsActive = "", 
			OptionCode = "", 
			OptionType = "", NameOff = "";

	/**
	 * No default here, unlike the fields above, so it is null until assigned or read by setObject.
	 */
	public String eventID;

	
	  /**
	   * Raw image bytes stored directly in the row as blobs; both are null until assigned.
	   */
	  public byte[] EntityIconBlob;
	  public byte[] EntityIconBlob2;
	  
	/**
	 * The label "ID:" is followed by OptionCode, not by the ID field.
	 */
	public String toString() {
		return "ID:" + OptionCode + "  NAME:" + Name+" ImageURI2: "+ImageURI2;
	}

	/**
	 * Puts the two byte arrays into blob columns beside the text columns. A null array is stored
	 * as null.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();

		values.put("EventID", eventID);
		values.put("ID", ID);
		values.put("Name", Name);
		values.put("ParentID", ParentID);
		values.put("LastUpdatedDate", lastUpdatedDate);
		values.put("Description", Description);
		values.put("DisplayOrder", DisplayOrder);
		values.put("EntityType", EntityType);
		values.put("ImageURI", ImageURI);
		values.put("ImageURI2", ImageURI2);
		values.put("IsActive", IsActive);
		values.put("OptionCode", OptionCode);
		values.put("OptionType", OptionType);
		values.put("NameOff", NameOff);
		values.put("EntityIconBlob", EntityIconBlob);
		values.put("EntityIconBlob2", EntityIconBlob2);
		return values;
	}

	/**
	 * Reads the blobs with getBlob and the other columns with getString, so each column's stored
	 * type must match its getter.
	 */
	public void setObject(Cursor cursor) {

		eventID = cursor.getString(cursor
				.getColumnIndex("EventID"));
		ID = cursor.getString(cursor.getColumnIndex("ID"));
		Name = cursor
				.getString(cursor.getColumnIndex("Name"));
		ParentID = cursor
				.getString(cursor.getColumnIndex("ParentID"));
		lastUpdatedDate = cursor
				.getString(cursor.getColumnIndex("LastUpdatedDate"));
		Description = cursor
				.getString(cursor.getColumnIndex("Description"));
		DisplayOrder = cursor
				.getString(cursor.getColumnIndex("DisplayOrder"));
		EntityType = cursor
				.getString(cursor.getColumnIndex("EntityType"));
		ImageURI = cursor.getString(cursor
				.getColumnIndex("ImageURI"));
		ImageURI2 = cursor.getString(cursor
				.getColumnIndex("ImageURI2"));
		IsActive = cursor.getString(cursor
				.getColumnIndex("IsActive"));
		OptionCode = cursor.getString(cursor
				.getColumnIndex("OptionCode"));
		OptionType = cursor.getString(cursor
				.getColumnIndex("OptionType"));
		NameOff = cursor.getString(cursor
				.getColumnIndex("NameOff"));
		 EntityIconBlob = 
		  cursor.getBlob(cursor.getColumnIndex("EntityIconBlob"));
		  EntityIconBlob2 = cursor.getBlob(cursor .getColumnIndex("EntityIconBlob2"));
		 

	}

}
