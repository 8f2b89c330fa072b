/*
 * Maps one cursor row of author data onto public string fields. setObject reads each column by
 * name. Most text columns go through UtilClass.dataDecryption, while the ID columns, Papers and
 * DisplayOrder are copied as stored. The class has no method that builds a row, so it only fills
 * itself from one.
 */
package ws.e2m.main.models;

import android.database.Cursor;

import ws.e2m.main.util.UtilClass;

public class Author {
	/**
	 * Unlike the other fields it has no default, so it stays null until setObject runs.
	 */
	public String eventID;
    public String	AuthorID = "";
    public String	AuthorName = "";
    public String	AuthorTypeID = "";
    public String	ParentID = "";
    public String	Company = "";
    public String	City = "";
    public String	State = "";
    public String	Country = "";
    public String	Papers = "";
    /**
     * setObject does not read this field, so it keeps its empty default unless something else
     * assigns it.
     */
    public String	AuthorType = "";
    public String	displayOrder = "";
    public String	FirstName = "";
    public String	LastName = "";
    public String	Salutation = "";
    public String	ImageURL = "";
    public String	Designation = "";
    public String	Department = "";
    public String	Email = "";
    public String	Profile = "";
    public String	Facebook = "";
    public String	LinkedIn = "";
    public String	Twitter = "";
    
    /**
     * The cursor must already sit on a row that has every column named below. Each value replaces
     * the field's default, including the empty strings.
     */
    public void setObject(Cursor _cu){
    	this.eventID = _cu.getString(_cu.getColumnIndex("EventID"));
        this.AuthorID = _cu.getString(_cu.getColumnIndex("AuthorID"));
        // The name, company, address parts, image URL, job details, email, profile and social
        // links all pass through UtilClass.dataDecryption before they are stored.
        this.AuthorName = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("AuthorName")));
        this.AuthorTypeID = _cu.getString(_cu.getColumnIndex("AuthorTypeID"));
        this.ParentID = _cu.getString(_cu.getColumnIndex("ParentID"));
        this.Company = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("Company")));
        this.City = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("City")));
        this.State = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("State")));
        this.Country = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("Country")));
        this.Papers = _cu.getString(_cu.getColumnIndex("Papers"));
        this.FirstName = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("FirstName")));
        this.LastName = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("LastName")));
        this.Salutation = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("Salutation")));
        this.ImageURL = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("ImageURL")));
        this.Designation = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("Designation")));
        this.Department = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("Department")));
        this.Email = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("Email")));
        this.Profile = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("Profile")));
        this.Facebook = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("Facebook")));
        this.LinkedIn = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("LinkedIn")));
        this.Twitter = UtilClass.dataDecryption(_cu.getString(_cu.getColumnIndex("Twitter")));
        // The column is DisplayOrder but the field is displayOrder, and like the ID columns it is
        // copied without decryption.
        this.displayOrder = _cu.getString(_cu.getColumnIndex("DisplayOrder"));
    }
}
