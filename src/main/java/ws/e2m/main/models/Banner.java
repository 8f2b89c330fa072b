/*
 * Holds one banner record with its image kept as raw bytes. It maps the record to and from a
 * database row and decodes the bytes into a Bitmap on request.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import ws.e2m.main.util.UtilClass;

public class Banner {
	public String eventID;
	public String bannerID = "";
	public String name= "";
	public String interval= "";
	public String url= "";
	public String BannerImagePathData= "";
	public byte[] blob = null;
	public Bitmap bmp = null;
	
    /**
     * Decodes blob through UtilClass.getPhoto on every call and overwrites bmp with the result, so
     * bmp reflects the last decode.
     */
    public Bitmap getBtimap() {
		bmp = UtilClass.getInstance().getPhoto(blob);
		return bmp;
	}
    
    public ContentValues getContentValue(){
		ContentValues cv = new ContentValues();  
		// This table uses the EventId and BannerId spellings, and setObject reads them back the
		// same way.
		cv.put("EventId", this.eventID);
		cv.put("BannerId", this.bannerID);
		cv.put("BannerName", this.name);
		cv.put("BannerData", this.BannerImagePathData);
		cv.put("Interval", this.interval);
		cv.put("URL", this.url);
		cv.put("img", this.blob);
		return cv;
    }
    
    public void setObject(Cursor _cu){
		this.eventID = _cu.getString(_cu.getColumnIndex("EventId"));
		this.bannerID = _cu.getString(_cu.getColumnIndex("BannerId"));
		this.name = _cu.getString(_cu.getColumnIndex("BannerName"));
		this.BannerImagePathData = _cu.getString(_cu.getColumnIndex("BannerData"));
		this.interval = _cu.getString(_cu.getColumnIndex("Interval"));
		this.url = _cu.getString(_cu.getColumnIndex("URL"));
		this.blob = _cu.getBlob(_cu.getColumnIndex("img"));
    }
}
