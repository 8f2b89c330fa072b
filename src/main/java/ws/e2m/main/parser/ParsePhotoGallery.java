/*
 * Decodes an encrypted photo-gallery response into PhotoG items and a list of LayoutChild taxonomy
 * entries. doParse derives a field key by decrypting privateKey with the fixed key "default",
 * decrypts the set-level deleted, date, status and message values, then builds photoList from
 * "InstanceSet" and layoutChildList from "TaxonomySet". Both sets accept either an array or a
 * single object. Each photo and taxonomy entry is tagged with the caller's event ID, and results
 * stay in public fields for the caller.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParsePhotoGallery {
	
	/**
	 * Replaced only when "InstanceSet" yields an array or an object; otherwise a list from an
	 * earlier call on the same instance remains.
	 */
	public ArrayList<PhotoG> photoList;
	public ArrayList<LayoutChild> layoutChildList;
	public String StatusCode;
	public String Message;
	public String eventID;
	public String deleted;
	public String lastModifiedDate;
	public String parentID;
	public String entityID;
	
	
	public void doParse(String response, String entityID, String parentID, String eventId, String privateKey){
		if(UtilClass.isNullOrBlank(response)){
			return;
		}
		
		JSONObject obj;
		try {
			obj = new JSONObject(response);
		} catch (Exception e1) {
			return; 
		}
		
		// Any exception in this block ends parsing silently; lists and fields already set keep
		// their values.
		try{
			JSONObject photogObj = obj.optJSONObject("PhotoSet");
			
			// A blank private key skips the whole set, including the stored IDs, since no field
			// key can be derived.
			if(photogObj != null && !UtilClass.isNullOrBlank(privateKey)){
				this.eventID = eventId;
				this.parentID = parentID;
				this.entityID = entityID;
				String defaultKey = EncryptionDecryption.decryptString(privateKey, "default");
				
				String del = photogObj.optString("Deleted");
				if (!UtilClass.isNullOrBlank(del)) 
					deleted = EncryptionDecryption.decryptString(del, defaultKey);
				String lmd = photogObj.optString("LastModifiedDate");
				if (!UtilClass.isNullOrBlank(lmd)) 
					lastModifiedDate = EncryptionDecryption.decryptString(lmd, defaultKey);
				String So = photogObj.optString("StatusCode");
				if (!UtilClass.isNullOrBlank(So)) 
					StatusCode = EncryptionDecryption.decryptString(So, defaultKey);
				String Mg = photogObj.optString("Message");
				if (!UtilClass.isNullOrBlank(Mg)) 
					Message = EncryptionDecryption.decryptString(Mg, defaultKey);
			// optJSONArray gives null for a single object, which is then retried with
			// optJSONObject in the else branch.
			JSONArray ja = photogObj.optJSONArray("InstanceSet");

				if(ja != null){
					int len = ja.length();
					photoList = new ArrayList<PhotoG>(len);
					for (int i = 0; i < len; i++) {
						JSONObject jo = ja.optJSONObject(i);		
						if (jo != null) {							
							PhotoG photo = getPhotoG(jo, defaultKey);
							photo.eventID = eventId;
							photoList.add(photo);
						}
					}
				}else {
	                JSONObject jo = photogObj.optJSONObject("InstanceSet");
	                if (jo != null) {
	                	photoList = new ArrayList<PhotoG>(1);

	                    PhotoG photo = getPhotoG(jo,defaultKey);
	                    photo.eventID = eventId;
	                    photoList.add(photo);
	                }
	            }
			// The taxonomy set is parsed independently of the photo set, so one response can fill
			// one list and not the other.
			JSONArray taxArray = photogObj.optJSONArray("TaxonomySet");
			if(taxArray!=null){
			
			  int taxlen = taxArray.length();
			  layoutChildList = new ArrayList<LayoutChild>(taxlen);
			  for(int i=0; i<taxlen; i++){
				  JSONObject Tj = taxArray.optJSONObject(i);
				  if(Tj !=null ){
					  LayoutChild layoutChildObj = new LayoutChild();
					  layoutChildObj.eventID=eventId;
					  // Every taxonomy entry from this parser gets the same fixed layoutFor value,
					  // whatever the JSON contains.
					  layoutChildObj.layoutFor="31";
					  String k = Tj.optString("Key");
					  if (!UtilClass.isNullOrBlank(k)) 
						  layoutChildObj.key= EncryptionDecryption.decryptString(k, defaultKey);  
					  String v = Tj.optString("Value");
					  if (!UtilClass.isNullOrBlank(v)) 
						  layoutChildObj.value= EncryptionDecryption.decryptString(v, defaultKey); 
					  // IsPrivate is copied as sent; unlike Key and Value it is not decrypted.
					  String prvt = Tj.optString("IsPrivate");
					  if (!UtilClass.isNullOrBlank(prvt)) 
						  layoutChildObj.isPrivate= prvt;
					  
					  layoutChildList.add(layoutChildObj);
					  
				  }
			  }
			     }else{
			    	 	// Applies the same mapping as the array loop above to a single taxonomy
			    	 	// object.
			    	 	JSONObject element = photogObj.optJSONObject("TaxonomySet");
			 	        if (element != null) {
			 	        	layoutChildList = new ArrayList<LayoutChild>(1);	 	            
			 	            LayoutChild layoutChildObj = new LayoutChild();
			 	            layoutChildObj.eventID=eventId;
						    layoutChildObj.layoutFor="31";
			 	            String k = element.optString("Key");
							  if (!UtilClass.isNullOrBlank(k)) 
								  layoutChildObj.key= EncryptionDecryption.decryptString(k, defaultKey);  
							  String v = element.optString("Value");
							  if (!UtilClass.isNullOrBlank(v)) 
								  layoutChildObj.value= EncryptionDecryption.decryptString(v, defaultKey); 
							 String prvt = element.optString("IsPrivate");
							  if (!UtilClass.isNullOrBlank(prvt)) 
								  layoutChildObj.isPrivate= prvt;
							  layoutChildList.add(layoutChildObj);
							  
			 	        }
			         }
			}
		}catch(Exception e){
			
		}
	}

	/**
	 * Builds one PhotoG by decrypting each non-blank field with the derived key; fields absent
	 * from the JSON stay unset.
	 */
	private PhotoG getPhotoG(JSONObject photoJSONObject, String defaultKey) {
		PhotoG photoG = new PhotoG();
		
		String caption = photoJSONObject.optString("Caption");
		  if (!UtilClass.isNullOrBlank(caption)) 
			  photoG.caption= EncryptionDecryption.decryptString(caption, defaultKey); 
		 
		String category = photoJSONObject.optString("Category");
		  if (!UtilClass.isNullOrBlank(category)) 
			  photoG.category= EncryptionDecryption.decryptString(category, defaultKey); 
		
		String filepath = photoJSONObject.optString("UrlPath");
		  if (!UtilClass.isNullOrBlank(filepath)) 
			  photoG.filepath= EncryptionDecryption.decryptString(filepath, defaultKey); 
		
		String ID = photoJSONObject.optString("ID");
		  if (!UtilClass.isNullOrBlank(ID)) 
			  photoG.ID= EncryptionDecryption.decryptString(ID, defaultKey); 
		  
	    String CT= photoJSONObject.optString("TotalComment");
		  if (!UtilClass.isNullOrBlank(CT)) 
			  photoG.totalComment= EncryptionDecryption.decryptString(CT, defaultKey);
		  
		// TotalLike is stored as received, not decrypted, while TotalComment above is decrypted.
		String TL= photoJSONObject.optString("TotalLike");
		  if (!UtilClass.isNullOrBlank(TL)) 
			  photoG.totalLike= TL;
		
		String uid= photoJSONObject.optString("UserId");
		  if (!UtilClass.isNullOrBlank(uid)) 
			  photoG.userID= EncryptionDecryption.decryptString(uid, defaultKey);  
		
		String likedusr= photoJSONObject.optString("LikedUsers");
		  if (!UtilClass.isNullOrBlank(likedusr)) 
			  photoG.likedUsers= EncryptionDecryption.decryptString(likedusr, defaultKey);  
		
		String pud= photoJSONObject.optString("PublishedDate");
		  if (!UtilClass.isNullOrBlank(pud)) 
			  photoG.PublishedDate= EncryptionDecryption.decryptString(pud, defaultKey);  
				
		return photoG;
	}
	
}
