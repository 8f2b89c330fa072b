/*
 * Turns an AttendeeSet JSON reply into public fields. The set-level Deleted, LastModifiedDate,
 * Message and StatusCode values are decrypted, and InstanceSet becomes attendeList of Attendee
 * objects, each stamped with the given event ID. Call doParse first; nothing is set when json is
 * blank, AttendeeSet is missing or revisionNo is blank. getAttende maps one instance, decrypting
 * each non-blank field with the key derived from the revision number. Exceptions are caught and
 * dropped, leaving whatever was assigned before the failure.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Attendee;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * attendeList is replaced only when InstanceSet is present, so a reused instance can keep a list
 * from an earlier call.
 */
public class ParseAttendee {
	public String parentID;
	public String deleted;
	public String lastModifiedDate;
	public String message;
	public String statusCode;
	public ArrayList<Attendee> attendeList;
	public String eventID;
	public String entityID;
	
	public void doParse(String json, String entityID, String parentID, String eventID,
			String revisionNo) {
		if (UtilClass.isNullOrBlank(json)) {
			return;
		}
		JSONObject attendeSet;
		try {
			JSONObject json2 = new JSONObject(json);
			attendeSet = json2.optJSONObject("AttendeeSet");
			
			
			if (attendeSet == null) {
				return;
			}
			// With a blank revision number there is no key to decrypt with, so parsing stops
			// before any field is stored.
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
			 
			// optString gives "" for a missing key, so absent fields fail this check and stay
			// null.
			String tempDeleted = attendeSet.optString("Deleted");  
			if (!UtilClass.isNullOrBlank(tempDeleted)) {  
				deleted = EncryptionDecryption.decryptString(tempDeleted, decryptedrevisionNo); 
			}
			
			String tempLastModifiedDate = attendeSet.optString("LastModifiedDate");   
			if (!UtilClass.isNullOrBlank(tempLastModifiedDate)) { 
				lastModifiedDate = EncryptionDecryption.decryptString(tempLastModifiedDate, decryptedrevisionNo); 
			}
			 
			String tempMessage = attendeSet.optString("Message");   
			if (!UtilClass.isNullOrBlank(tempMessage)) { 
				message = EncryptionDecryption.decryptString(tempMessage, decryptedrevisionNo);  
			}  
			 
			String tempStatusCode = attendeSet.optString("StatusCode");    
			if (!UtilClass.isNullOrBlank(tempStatusCode)) {  
				statusCode = EncryptionDecryption.decryptString(tempStatusCode, decryptedrevisionNo);  
			}
			
			// InstanceSet may arrive either as an array or as a single object
			JSONArray asmSet = attendeSet.optJSONArray("InstanceSet");
			// optJSONArray returns null when InstanceSet is a single object, which is then handled
			// in the else branch.
			if (asmSet != null) {
				int count = asmSet.length();
				// Elements that are not objects are skipped, so the list can end up shorter than
				// count.
				attendeList = new ArrayList<Attendee>(count);
				for (int i = 0; i < count; i++) {
					JSONObject object = asmSet.optJSONObject(i);
					if (object != null) {
						Attendee attendee = getAttende(object,
								decryptedrevisionNo);
						// getAttende does not take the event ID, so it is assigned here on each
						// result.
						attendee.eventID = eventID;
						attendeList.add(attendee);
					}
				}
			} else {
				JSONObject singleAsmObject = attendeSet.optJSONObject("InstanceSet");
				if (singleAsmObject != null) {
					attendeList = new ArrayList<Attendee>(1);
					Attendee attendee = getAttende(singleAsmObject,
							decryptedrevisionNo);
					attendee.eventID = eventID;
					attendeList.add(attendee);
				}
			}
		} catch (Exception e) {
		}
		
	}

	/**
	 * revisionNo here is the decrypted key passed in by doParse. Each field is set only when its
	 * JSON value is non-blank; otherwise it keeps the initial value from Attendee.
	 */
	private Attendee getAttende(JSONObject object, String revisionNo) {
		Attendee attendee = new Attendee();
		
		String temp = object.optString("Attending");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.attending = EncryptionDecryption.decryptString(temp, revisionNo);
		}
		 
		temp = object.optString("CannotViewOrSchedule");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.cannotView = EncryptionDecryption.decryptString(temp, revisionNo);
		} 
		
		temp = object.optString("Company");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.company = EncryptionDecryption.decryptString(temp, revisionNo);
		} 
		
		temp = object.optString("Designation");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.designation = EncryptionDecryption.decryptString(temp, revisionNo);
		} 
		
		temp = object.optString("Email");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.email = EncryptionDecryption.decryptString(temp, revisionNo);
		} 
		
		temp = object.optString("InstanceId");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.attendeeID = EncryptionDecryption.decryptString(temp, revisionNo);
		} 
		
		// The three Is...Disabled flags are copied as received, without decryption, unlike the
		// fields around them.
		temp = object.optString("IsEmailDisabled");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.isEmailDisabled = temp;
		} 
		
		temp = object.optString("IsMessageDisabled");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.isMessageDisabled = temp; 
		} 
		
		temp = object.optString("IsPhoneNoDisabled");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.isPhoneNoDisabled = temp;
		} 
		
		temp = object.optString("LastUpdatedDate");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.lastUpdatedDate = EncryptionDecryption.decryptString(temp, revisionNo);
		} 
		
		temp = object.optString("Phone");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.phone = EncryptionDecryption.decryptString(temp, revisionNo);
		} 
		
		temp = object.optString("PrivateViewPrivateSchedule");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.privateView = EncryptionDecryption.decryptString(temp, revisionNo);
		} 
		
		temp = object.optString("Profile");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.profile = EncryptionDecryption.decryptString(temp, revisionNo);
		}   
		  
		temp = object.optString("UserImage");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.attendeeImage = EncryptionDecryption.decryptString(temp, revisionNo); 
		}
		 
		temp = object.optString("UserName");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.attendeeName = EncryptionDecryption.decryptString(temp, revisionNo); 
		}  
		
		temp = object.optString("Group");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.groupId = EncryptionDecryption.decryptString(temp, revisionNo); 
		} 
		
		temp = object.optString("FirstName");
		if (!UtilClass.isNullOrBlank(temp)) {
			attendee.firstName = EncryptionDecryption.decryptString(temp, revisionNo); 
		}   
		
		temp = object.optString("LastName");
		if (!UtilClass.isNullOrBlank(temp)) {   
			attendee.lastName = EncryptionDecryption.decryptString(temp, revisionNo); 
		}
		
		// SocialLinks is an optional nested object. When it is absent or not an object, facebook,
		// linkedIn and twitter are left untouched.
		JSONObject object1 = object.optJSONObject("SocialLinks");
		if(object1 != null){
			temp = object1.optString("Facebook");
			if (!UtilClass.isNullOrBlank(temp)) {
				attendee.facebook = EncryptionDecryption.decryptString(temp, revisionNo); 
			}   
			
			temp = object1.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(temp)) {   
				attendee.linkedIn = EncryptionDecryption.decryptString(temp, revisionNo); 
			}
			
			temp = object1.optString("Twitter");
			if (!UtilClass.isNullOrBlank(temp)) {   
				attendee.twitter = EncryptionDecryption.decryptString(temp, revisionNo); 
			}
		}
		
		 
		return attendee;
	}
 
}// Class
