/*
 * Holds one user's profile as public string fields and moves it between a database row and memory.
 * getContentValue writes the fields into a ContentValues keyed by column name, and setObject reads
 * the same columns back from a Cursor, passing many text columns through UtilClass.dataDecryption
 * or serverdataDecryption on the way in. A QR bitmap is decoded lazily from a Base64 string and
 * cached in the one private field. All string fields start non-null, and userID starts as "1", so
 * an object that was never loaded still gives a value for every put.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import ws.e2m.main.util.UtilClass;

public class ProfileUser {

    /**
     * Defaults to "1" rather than empty, so a fresh object already carries a user ID.
     */
    public String userID ="1";
    public String firstName = "";
    public String lastName= "";
    public String imagePath= "";
    public String company= "";
    public String designation= "";
    public String contactNo= "";
    public String profile= "";
    public String isMessagingDisabled= "";
    public String isEmailDisabled= "";
    public String isPhoneNoDisabled= "";
    public String qRImagePath = "";
    /**
     * Written and read under the RoleID column, not a RoleCode column.
     */
    public String RoleCode = "";
    public String state = "";
    public String Country = "";
    public String CountryID = "";
    public String city = "";
    public String isE2mUser = "";
    public String email = "";
    public String facebook = "";
    public String linkedIn = "";
    public String twitter = "";
    public String privateView = "";
    public String cannotView = "";
    public String isGameTNCApplied="";
    public String MakeMeVisible="";
    /**
     * Cache for getImageBitmapQRImage; stays null until a decode succeeds and is never cleared
     * afterwards.
     */
    private Bitmap QRbitmap = null;
    public String  qRGamePath="";
    public String  ssoID="";
    public String  ssoDetails="";
    public String  CountryName="";
    public String  CallingCode="";
    public String privileges = "";
    public String Salutation= "";

    /**
     * Sets qRImagePath, the field written as QrImagePath, and leaves imagePath unchanged.
     */
    public void setUserImage(String imagePath){
        this.qRImagePath=imagePath;
    }

    // Decodes the Base64 image once and reuses the cached bitmap afterwards
    public Bitmap getImageBitmapQRImage(String profile) {
        try {
            // Once a bitmap is cached the argument is ignored, so a different Base64 string passed
            // later still returns the first image. A null byte array or a thrown exception leaves
            // the cache null, so the next call tries again. Exceptions are caught here and the
            // method returns whatever is cached, possibly null.
            if (QRbitmap == null) {
                byte[] array = UtilClass.getInstance().getB64StringtoByteArray(profile);
                if (array != null)
                    QRbitmap = UtilClass.getInstance().getImage(array);
            }
        } catch (Exception e) {

        }

        return QRbitmap;
    }

    /**
     * Builds the row for the profile table. Some keys differ from the field names: RoleCode goes
     * to RoleID, isPhoneNoDisabled to IsPhoneDisabled, and ssoID and ssoDetails to Ssso_ID and
     * Ssso_Details. Values are put as held, with no call into UtilClass.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("UserID", userID);
        values.put("RoleID", RoleCode);
        values.put("FirstName", firstName);
        values.put("LastName", lastName);
        values.put("ImagePath", imagePath);
        values.put("Company", company);
        values.put("Designation", designation);
        values.put("ContactNo", contactNo);
        values.put("Profile", profile);
        values.put("IsMessagingDisabled", isMessagingDisabled);
        values.put("IsEmailDisabled", isEmailDisabled);
        values.put("IsPhoneDisabled", isPhoneNoDisabled);
		values.put("IsGameTNCApplied", isGameTNCApplied);
        values.put("QrImagePath", qRImagePath);
        values.put("State", state);
        values.put("City", city);
        values.put("Country", Country);
        values.put("CountryID", CountryID);
        values.put("IsE2mUser", isE2mUser);
        values.put("Email", email);
        values.put("Facebook", facebook);
        values.put("Twitter", twitter);
        values.put("LinkedIn", linkedIn);
        values.put("PrivateView", privateView);
        values.put("CannotView", cannotView);
        values.put("MakeMeVisible", MakeMeVisible);
        values.put("QrGamePath", qRGamePath);
        values.put("Ssso_ID",ssoID);
        values.put("Ssso_Details",ssoDetails);
        values.put("Privileges",privileges);
        values.put("Salutation",Salutation);
        return values;
    }

    /**
     * Fills the fields from the cursor's current row, so the cursor must already be moved onto a
     * row, and each named column must be in the result set because getColumnIndex returns -1 for
     * an unknown name. UserID, RoleID, the Is... flags, QrImagePath, PrivateView, CannotView,
     * MakeMeVisible, QrGamePath, Ssso_ID and Privileges are copied as stored. Company and
     * Designation go through serverdataDecryption. Every other column goes through dataDecryption.
     */
    public void setObject(Cursor cursor) {

        userID = cursor.getString(cursor.getColumnIndex("UserID"));
        RoleCode = cursor.getString(cursor.getColumnIndex("RoleID"));
        firstName = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("FirstName")));
        lastName = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("LastName")));
        imagePath = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("ImagePath")));
        company = UtilClass.serverdataDecryption(cursor.getString(cursor.getColumnIndex("Company")));
        designation = UtilClass.serverdataDecryption(cursor.getString(cursor.getColumnIndex("Designation")));
        contactNo = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("ContactNo")));
        profile = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Profile")));
        isMessagingDisabled = cursor.getString(cursor.getColumnIndex("IsMessagingDisabled"));
        isEmailDisabled = cursor.getString(cursor.getColumnIndex("IsEmailDisabled"));
        isPhoneNoDisabled = cursor.getString(cursor.getColumnIndex("IsPhoneDisabled"));
        isGameTNCApplied = cursor.getString(cursor.getColumnIndex("IsGameTNCApplied"));
        qRImagePath = cursor.getString(cursor.getColumnIndex("QrImagePath"));
        state = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("State")));
        city = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("City")));
        Country = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Country")));
        CountryID = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("CountryID")));
        isE2mUser = cursor.getString(cursor.getColumnIndex("IsE2mUser"));
        email = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Email")));
        facebook = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Facebook")));
        twitter = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Twitter")));
        linkedIn = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("LinkedIn")));
        privateView = cursor.getString(cursor.getColumnIndex("PrivateView"));
        cannotView = cursor.getString(cursor.getColumnIndex("CannotView"));
        MakeMeVisible = cursor.getString(cursor.getColumnIndex("MakeMeVisible"));
        qRGamePath = cursor.getString(cursor.getColumnIndex("QrGamePath"));
        ssoID =cursor.getString(cursor.getColumnIndex("Ssso_ID"));
        ssoDetails =UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Ssso_Details")));
        privileges = cursor.getString(cursor.getColumnIndex("Privileges"));
        Salutation = UtilClass.dataDecryption(cursor.getString(cursor.getColumnIndex("Salutation")));
        // Prints the loaded MakeMeVisible value to standard output on every load.
        System.out.println("make make me visible == "+MakeMeVisible);
    }
}
