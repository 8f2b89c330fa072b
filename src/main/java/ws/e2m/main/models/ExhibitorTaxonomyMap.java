/*
 * Links an exhibitor ID to a taxonomy ID with a display order, one row per link, copied between a
 * Cursor and ContentValues under three column names that match the fields apart from case.
 * toString leaves out exhibitorID.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class ExhibitorTaxonomyMap {

	public String taxonomyID, displayOrder, exhibitorID;

	public ExhibitorTaxonomyMap() {
		exhibitorID = taxonomyID = displayOrder = "";
	}

	public String toString() {
		return "taxonomy id : " + taxonomyID + " display order: "
				+ displayOrder;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("ExhibitorID", exhibitorID);
		values.put("TaxonomyID", taxonomyID);
		values.put("DisplayOrder", displayOrder);
		return values;
	}

	public void setObject(Cursor cur) {
		this.exhibitorID = cur.getString(cur
				.getColumnIndex("ExhibitorID"));
		this.taxonomyID = cur.getString(cur
				.getColumnIndex("TaxonomyID"));
		this.displayOrder = cur.getString(cur
				.getColumnIndex("DisplayOrder"));
	}
}
