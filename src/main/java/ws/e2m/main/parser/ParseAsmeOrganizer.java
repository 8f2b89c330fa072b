/*
 * Turns an OrganizerSet JSON reply into public fields. The set-level Deleted and LastModifiedDate
 * values are decrypted, TaxonomySet becomes organizerTypeList of LayoutChild entries, and
 * InstanceSet becomes organizerList of AsmeOrganizer entries, each stamped with the given event
 * ID. Call doParse before reading the fields. Nothing is set if json is blank, OrganizerSet is
 * missing or revisionNo is blank. getOrganizer maps one instance object using the same decrypted
 * key. Any exception is caught and dropped, so fields assigned before the failure stay as they
 * are.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.AsmeOrganizer;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * One instance holds the results of its last doParse call. A list is replaced only when its set is
 * present in the reply, so reusing an instance can leave a list from an earlier call in place.
 */
public class ParseAsmeOrganizer {
	public String parentID;
	public String deleted;
	public String lastModifiedDate;
	public ArrayList<LayoutChild> organizerTypeList;
	public ArrayList<AsmeOrganizer> organizerList;
	public String eventID;
	public String entityID;	

	/**
	 * revisionNo arrives in encrypted form; entityID, parentID and eventID are stored as given,
	 * without decryption.
	 */
	public void doParse(String json, String entityID, String parentID,
			String eventID, String revisionNo) {
		if (UtilClass.isNullOrBlank(json)) {
			return;
		}
		JSONObject organizerSet;
		try {
			JSONObject json2 = new JSONObject(json);
			organizerSet = json2.optJSONObject("OrganizerSet");	
			
			if (organizerSet == null) {
				return;
			}
			// A blank revision number returns before anything is stored, since every later value
			// needs the key derived from it.
			if (!UtilClass.isNullOrBlank(revisionNo)) {
			} else {
				return;
			} 

			// The identifiers are stored only after both checks pass, so an early return leaves
			// them untouched.
			this.eventID = eventID;
			this.parentID = parentID;
			this.entityID = entityID;

			// The revision number is decrypted with the default key and then serves as the key for all other values
			String decryptedrevisionNo = EncryptionDecryption
					.decryptString(revisionNo, "default");
			 
			// org.json's optString gives "" for a missing key, so this blank check also covers an
			// absent field.
			String tempDeleted = organizerSet.optString("Deleted");  
			if (!UtilClass.isNullOrBlank(tempDeleted)) {  
				deleted = EncryptionDecryption.decryptString(tempDeleted, decryptedrevisionNo);
			}
			String tempLastModifiedDate = organizerSet.optString("LastModifiedDate");  
			if (!UtilClass.isNullOrBlank(tempLastModifiedDate)) {  
				lastModifiedDate = EncryptionDecryption.decryptString(tempLastModifiedDate, decryptedrevisionNo); 
			}
			
			// TaxonomySet may arrive either as an array or as a single object
			JSONArray asmSet = organizerSet.optJSONArray("TaxonomySet"); 
			// optJSONArray returns null when TaxonomySet is a single object rather than an array,
			// which sends control to the else branch.
			if (asmSet != null) {  
				int count = asmSet.length(); 
				// The capacity equals the array length, but elements that are not objects are
				// skipped, so the list can hold fewer entries.
				organizerTypeList = new ArrayList<LayoutChild>(count);  
				for (int i = 0; i < count; i++) { 
					JSONObject object = asmSet.optJSONObject(i);
					if (object != null) { 
						LayoutChild organizerType = new LayoutChild();
						organizerType.eventID = eventID;
						// Every taxonomy entry, from either branch, gets the same fixed layoutFor
						// code.
						organizerType.layoutFor = "15"; 
						String tempKEy = object.optString("Key");   
						if (!UtilClass.isNullOrBlank(tempKEy)) { 
							organizerType.key = EncryptionDecryption.decryptString(tempKEy, decryptedrevisionNo);
						}
						String tempValue = object.optString("Value"); 
						if (!UtilClass.isNullOrBlank(tempValue)) {
							organizerType.value = EncryptionDecryption.decryptString(tempValue, decryptedrevisionNo); 
						}
						String tempIS_PRIVATEVAL = object.optString("IsPrivate"); 
						if (!UtilClass.isNullOrBlank(tempIS_PRIVATEVAL)) {
							// IsPrivate is copied as received, unlike Key and Value, which are
							// decrypted.
							organizerType.isPrivate = tempIS_PRIVATEVAL; 
						}
						organizerTypeList.add(organizerType);
					} 
				} 
			} else { 
				JSONObject singleAsmObject = organizerSet.optJSONObject("TaxonomySet");
				if (singleAsmObject != null) { 
					organizerTypeList = new ArrayList<LayoutChild>(1); 
					LayoutChild organizerType = new LayoutChild();
					organizerType.eventID = eventID;
					organizerType.layoutFor = "15";  
					String tempKEy = singleAsmObject.optString("Key"); 
					if (!UtilClass.isNullOrBlank(tempKEy)) { 
						organizerType.key = EncryptionDecryption.decryptString(tempKEy, decryptedrevisionNo); 
					}
					String tempValue = singleAsmObject.optString("Value");  
					if (!UtilClass.isNullOrBlank(tempValue)) { 
						organizerType.value = EncryptionDecryption.decryptString(tempValue, decryptedrevisionNo); 
					}  
					String tempIS_PRIVATEVAL = singleAsmObject.optString("IsPrivate"); 
					if (!UtilClass.isNullOrBlank(tempIS_PRIVATEVAL)) { 
						organizerType.isPrivate = tempIS_PRIVATEVAL; 
					}
					organizerTypeList.add(organizerType);  
				} 
			}
			
			// asmSet is reused for InstanceSet, with the same array-or-single-object handling as
			// TaxonomySet.
			asmSet = organizerSet.optJSONArray("InstanceSet"); 
			if (asmSet != null) {  
				int count = asmSet.length(); 
				organizerList = new ArrayList<AsmeOrganizer>(count);  
				for (int i = 0; i < count; i++) { 
					JSONObject object = asmSet.optJSONObject(i);
					if (object != null) { 
						AsmeOrganizer organizer = getOrganizer(object,
								decryptedrevisionNo); 
						// getOrganizer does not receive the event ID, so it is set here on each
						// result.
						organizer.eventID = eventID; 
						organizerList.add(organizer);
					} 
				} 
			} else { 
				JSONObject singleAsmObject = organizerSet.optJSONObject("InstanceSet");
				if (singleAsmObject != null) {
					organizerList = new ArrayList<AsmeOrganizer>(1);
					AsmeOrganizer organizer = getOrganizer(singleAsmObject,
							decryptedrevisionNo); 
					organizer.eventID = eventID; 
					organizerList.add(organizer);
				} 
			}  
			
		} catch (Exception e) {
		}   
	} 


	/**
	 * The revisionNo parameter receives the already-decrypted key from doParse. Each field is
	 * decrypted and assigned only when its JSON value is non-blank; otherwise it keeps its initial
	 * value from AsmeOrganizer.
	 */
	private AsmeOrganizer getOrganizer(JSONObject object,
			String revisionNo) {
		AsmeOrganizer asmeOrganizer = new AsmeOrganizer();
		
		String temp = object.optString("City");
		if (!UtilClass.isNullOrBlank(temp)) {
			asmeOrganizer.City = EncryptionDecryption.decryptString(temp, revisionNo);
		}
		 
		temp = object.optString("Company");
		if (!UtilClass.isNullOrBlank(temp)) {
			asmeOrganizer.Company = EncryptionDecryption.decryptString(temp, revisionNo);
		} 
		
		temp = object.optString("Country");
		if (!UtilClass.isNullOrBlank(temp)) {
			asmeOrganizer.Country = EncryptionDecryption.decryptString(temp, revisionNo);
		} 
		
		temp = object.optString("FirstName");
		if (!UtilClass.isNullOrBlank(temp)) {
			asmeOrganizer.FirstName = EncryptionDecryption.decryptString(temp, revisionNo);
		} 
		
		temp = object.optString("LastName");
		if (!UtilClass.isNullOrBlank(temp)) {
			asmeOrganizer.LastName = EncryptionDecryption.decryptString(temp, revisionNo);
		} 
		
		temp = object.optString("MiddleName");
		if (!UtilClass.isNullOrBlank(temp)) {
			asmeOrganizer.MiddleName = EncryptionDecryption.decryptString(temp, revisionNo);
		} 
		
		temp = object.optString("OrganizerId");
		if (!UtilClass.isNullOrBlank(temp)) {
			asmeOrganizer.OrganizerId = EncryptionDecryption.decryptString(temp, revisionNo);
		} 	
		
		temp = object.optString("OrganizerName");
		if (!UtilClass.isNullOrBlank(temp)) {
			asmeOrganizer.OrganizerName = EncryptionDecryption.decryptString(temp, revisionNo);
		} 		
		
		temp = object.optString("OrganizerType"); 
		if (!UtilClass.isNullOrBlank(temp)) {
			asmeOrganizer.OrganizerType = EncryptionDecryption.decryptString(temp, revisionNo);
		} 
		
		temp = object.optString("ParentID");  
		if (!UtilClass.isNullOrBlank(temp)) {
			asmeOrganizer.ParentID = EncryptionDecryption.decryptString(temp, revisionNo);
		}  
		
		temp = object.optString("Salutation");
		if (!UtilClass.isNullOrBlank(temp)) {
			asmeOrganizer.Salutation = EncryptionDecryption.decryptString(temp, revisionNo);
		}
		
		temp = object.optString("State");
		if (!UtilClass.isNullOrBlank(temp)) {
			asmeOrganizer.State = EncryptionDecryption.decryptString(temp, revisionNo);
		}
		
		// A missing or zero sort order puts the organizer at the end
		temp = object.optString("SortOrder");
		if (!UtilClass.isNullOrBlank(temp)) {
			asmeOrganizer.displayOrder = EncryptionDecryption.decryptString(temp, revisionNo);
			
			// The check runs on the decrypted string. For example, "0" becomes SORT_MAX_VALUE and
			// "3" stays "3", while "00" is not caught by this equality test.
			if(asmeOrganizer.displayOrder.equalsIgnoreCase("0"))
			{
				asmeOrganizer.displayOrder = UtilClass.SORT_MAX_VALUE;
			}
		}
		else{
			asmeOrganizer.displayOrder = UtilClass.SORT_MAX_VALUE;
		}		
		
		return asmeOrganizer;
	}
 
}// Class
