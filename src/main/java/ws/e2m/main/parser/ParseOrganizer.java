/*
 * Decodes an encrypted organizer response into Organizer objects. doParse first derives a field
 * key by decrypting privateKey with the fixed key "default", then uses it to decrypt the set's
 * "Deleted" and "LastModifiedDate" values and every field of each "InstanceSet" entry through
 * getOrganizer. The entity, parent and event IDs passed in are stored on the parser, and the event
 * ID is set on each organizer. Nothing is written to storage; callers read the public fields
 * afterwards.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Organizer;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseOrganizer {
	
	public ArrayList<Organizer>organizerList;
	public String deleted;
	public String parentID;
	public String lastModifiedDate;
	public String eventID;
	public String entityID;
	
	
	public void doParse(String response,String entityID, String parentID, String eventID, String privateKey)
	{
		
		if(UtilClass.isNullOrBlank(response))
		{
			return;
		}
		
		
				
		JSONObject obj ;
		try {
			obj = new JSONObject(response);
		} catch (Exception e1) {
			return;
		}
				
		
		try{
			
			JSONObject organizerObj = obj.optJSONObject("OrganizerSet");
			
			// Without a private key no field key can be built, so the whole set is skipped and no
			// field is updated, not even the passed-in IDs.
			if(organizerObj != null && !UtilClass.isNullOrBlank(privateKey)){
				this.eventID = eventID;
				this.parentID = parentID;
				this.entityID = entityID;
				// Every encrypted value in this response is decrypted with this derived key, not
				// with privateKey itself.
				String defaultKey = EncryptionDecryption.decryptString(privateKey, "default");
				
				String del = organizerObj.optString("Deleted");
				if (!UtilClass.isNullOrBlank(del)) 
					deleted = EncryptionDecryption.decryptString(del, defaultKey);
				String lmd = organizerObj.optString("LastModifiedDate");
				if (!UtilClass.isNullOrBlank(lmd)) 
					lastModifiedDate = EncryptionDecryption.decryptString(lmd, defaultKey);
				
				// "InstanceSet" may arrive as an array or, for a single organizer, as a bare
				// object; optJSONArray returns null for the latter and the else branch handles it.
				JSONArray ja = organizerObj.optJSONArray("InstanceSet");
				
				if(ja != null){
					int len = ja.length();
					organizerList = new ArrayList<Organizer>(len);
					for (int i = 0; i < len; i++) {
						JSONObject jo = ja.optJSONObject(i);		
						if (jo != null) {							
							Organizer organizer = getOrganizer(jo, defaultKey);
							// The event ID comes from the caller, not from the JSON, so all
							// organizers in one response share it.
							organizer.eventID = eventID;
							organizerList.add(organizer);
						}
					}
				}else {
	                JSONObject jo = organizerObj.optJSONObject("InstanceSet");
	                if (jo != null) {
	                	organizerList = new ArrayList<Organizer>(1);

	                    Organizer organizer = getOrganizer(jo, defaultKey);
	                    organizer.eventID = eventID;
	                    organizerList.add(organizer);
	                }
	            }							
			}
		}catch(Exception e){}

		
	}
	
	/**
	 * Decrypts each present, non-blank field with the derived key; fields missing from the JSON
	 * stay unset on the new Organizer.
	 */
	private Organizer getOrganizer(JSONObject organizerJSONObject, String defaultKey) {
		Organizer organizer = new Organizer();
		
		String address = organizerJSONObject.optString("Address");
		if (!UtilClass.isNullOrBlank(address))
			organizer.address = EncryptionDecryption.decryptString(address, defaultKey);
		
		String country = organizerJSONObject.optString("Country");
		if (!UtilClass.isNullOrBlank(country))
			organizer.country = EncryptionDecryption.decryptString(country, defaultKey);
		
		String description = organizerJSONObject.optString("Description");
		if (!UtilClass.isNullOrBlank(description))
			organizer.description = EncryptionDecryption.decryptString(description, defaultKey);
		
		String email = organizerJSONObject.optString("Email");
		if (!UtilClass.isNullOrBlank(email))
			organizer.email = EncryptionDecryption.decryptString(email, defaultKey);
		
		String orgaID = organizerJSONObject.optString("OrganizerId");
		if (!UtilClass.isNullOrBlank(orgaID))
			organizer.organizerId = EncryptionDecryption.decryptString(orgaID, defaultKey);
		
		String orgName = organizerJSONObject.optString("OrganizerName");
		if (!UtilClass.isNullOrBlank(orgName))
			organizer.organizerName = EncryptionDecryption.decryptString(orgName, defaultKey);
		
		String orgWebsite = organizerJSONObject.optString("Website");
		if (!UtilClass.isNullOrBlank(orgWebsite))
			organizer.website = EncryptionDecryption.decryptString(orgWebsite, defaultKey);
		
		String orgLogo = organizerJSONObject.optString("OrganizerLogoImageUrl");
		if (!UtilClass.isNullOrBlank(orgLogo))
			organizer.organizerLogoImageUrl = EncryptionDecryption.decryptString(orgLogo, defaultKey);
		
		return organizer;
	}

}
