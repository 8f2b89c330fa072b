/*
 * Turns a meeting-configuration response into one MeetingConfigurationAttendee and a list of
 * MeetingLocation objects, decrypting each value along the way. doParse first decrypts the request
 * key with "default" to get the field key. It then decrypts every non-blank field of the
 * MeetingConfigurationAttendee object, storing each one both in this parser's public field and in
 * the attendee model, and passes each location entry to getLocation with the same key. Callers
 * read the public fields and lists after doParse returns. Any exception is swallowed, so values
 * set before the failure stay and later ones are missing.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

@SuppressWarnings ( "unused" )
public class ParseMeetingConfiguraion {
	
	public String deleted, lastModifiedDate;
	
	public void doParse ( String httpResponse, String userID, String eventID, String requestKey ) {
		try {
			if ( !UtilClass.isNullOrBlank ( httpResponse ) ) {
				JSONObject joBase = new JSONObject ( httpResponse );
				JSONObject jo_MeetintConfAtt = joBase.optJSONObject("MeetingConfigurationAttendee" );
				// Nothing happens unless the response is non-blank, contains a
				// MeetingConfigurationAttendee object and requestKey is non-blank; otherwise lists
				// and fields from an earlier call on the same instance are left as they were.
				if ( jo_MeetintConfAtt != null && !UtilClass.isNullOrBlank ( requestKey ) ) {
					// The attendee list is rebuilt on every call that gets this far and holds a
					// single attendee, added once all its fields are decrypted.
					meetingConfigurationAttendeeList  = new ArrayList<MeetingConfigurationAttendee>();
					MeetingConfigurationAttendee meetingConfigurationAttendee = new MeetingConfigurationAttendee();
					this.eventID = eventID;
					this.parentID = userID;
					meetingConfigurationAttendee.eventID = eventID;
					// The request key arrives encrypted; decrypting it with the fixed key
					// "default" gives the key used for every field here and in getLocation.
					String encriptedKey = EncryptionDecryption.decryptString ( requestKey, "default" );
					//check SetUpMeeting exits or not
						String setUpMeeting = jo_MeetintConfAtt.optString ( "SetUpMeeting" );
						// optString returns an empty string for a missing key, so this blank check
						// skips absent fields and leaves both the parser field and the model field
						// unset; the same holds for each field below.
						if ( !UtilClass.isNullOrBlank ( setUpMeeting  ) ) {
							SetUpMeeting = EncryptionDecryption.decryptString ( setUpMeeting, encriptedKey );
							meetingConfigurationAttendee.SetUpMeeting  = SetUpMeeting;
						}
					//check ActivationStartTime exits or not
						String activationStartTime= jo_MeetintConfAtt.optString ( "ActivationStartTime" );
						if ( !UtilClass.isNullOrBlank ( activationStartTime  ) ) {
							ActivationStartTime = EncryptionDecryption.decryptString ( activationStartTime, encriptedKey );
							meetingConfigurationAttendee.ActivationStartTime  = ActivationStartTime;
						}
					//check ActivationEndTime exits or not
						String activationEndTime= jo_MeetintConfAtt.optString ( "ActivationEndTime" );
						if ( !UtilClass.isNullOrBlank ( activationEndTime  ) ) {
							ActivationEndTime = EncryptionDecryption.decryptString ( activationEndTime, encriptedKey );
							meetingConfigurationAttendee.ActivationEndTime  = ActivationEndTime;
						}
					//check ActivationStartDate exits or not
						String activationStartDate= jo_MeetintConfAtt.optString ( "ActivationStartDate" );
						if ( !UtilClass.isNullOrBlank ( activationStartDate  ) ) {
							ActivationStartDate = EncryptionDecryption.decryptString ( activationStartDate, encriptedKey );
							meetingConfigurationAttendee.ActivationStartDate  = ActivationStartDate;
						}
					//check ActivationEndDate exits or not
						String activationEndDate= jo_MeetintConfAtt.optString ( "ActivationEndDate" );
						if ( !UtilClass.isNullOrBlank ( activationEndDate  ) ) {
							ActivationEndDate = EncryptionDecryption.decryptString ( activationEndDate, encriptedKey );
							meetingConfigurationAttendee.ActivationEndDate  = ActivationEndDate;
						}
					//check TimeSlot exits or not
						String timeSlot= jo_MeetintConfAtt.optString ( "TimeSlot" );
						if ( !UtilClass.isNullOrBlank ( timeSlot  ) ) {
							TimeSlot = EncryptionDecryption.decryptString ( timeSlot, encriptedKey );
							meetingConfigurationAttendee.TimeSlot = TimeSlot;
						}
					//check LastModifiedDateTime exits or not
						String lastModifiedDateTime= jo_MeetintConfAtt.optString ( "LastModifiedDateTime" );
						if ( !UtilClass.isNullOrBlank ( lastModifiedDateTime  ) ) {
							LastModifiedDateTime = EncryptionDecryption.decryptString ( lastModifiedDateTime, encriptedKey );
							meetingConfigurationAttendee.LastModifiedDateTime = LastModifiedDateTime;
						}
					//check TimeZoneName exits or not
						String timeZoneName= jo_MeetintConfAtt.optString ( "TimeZoneName" );
						if ( !UtilClass.isNullOrBlank ( timeZoneName  ) ) {
							TimeZoneName = EncryptionDecryption.decryptString ( timeZoneName, encriptedKey );
							meetingConfigurationAttendee.TimeZoneName = TimeZoneName;
						}
					//check TimeZoneID exits or not
						String timeZoneID= jo_MeetintConfAtt.optString ( "TimeZoneID" );
						if ( !UtilClass.isNullOrBlank ( timeZoneID  ) ) {
							TimeZoneID = EncryptionDecryption.decryptString ( timeZoneID, encriptedKey );
							meetingConfigurationAttendee.TimeZoneID = TimeZoneID;
						}
					meetingConfigurationAttendeeList.add( meetingConfigurationAttendee );
					
					// Locations are read only when MeetingLocation is a JSON array; if it is
					// missing or not an array, meetingLocationList keeps its previous value, which
					// is null on a fresh instance.
					JSONArray ja_MeetigLocation =  jo_MeetintConfAtt.optJSONArray ( "MeetingLocation" );
					if(ja_MeetigLocation!=null)
					{
						int length = ja_MeetigLocation.length();
						meetingLocationList  = new ArrayList<MeetingLocation> (length);
						for( int i = 0; i < length; i++ ) {
							// Entries that are not JSON objects are skipped rather than failing
							// the parse, so the list can be shorter than the array.
							JSONObject joEventInvitation = ja_MeetigLocation.optJSONObject ( i );
							if( joEventInvitation != null ) {
								MeetingLocation event  = getLocation ( joEventInvitation, encriptedKey );
									// Each location is tagged with the eventID argument passed to
									// doParse, not with a value from the response.
									event.eventID=eventID;
								meetingLocationList.add( event );
							}
						}
					}
					
				}
			}
		} catch ( Exception e ) {
		}
	}
	// Builds one MeetingLocation from a location entry, decrypting LocationID and LocationName
	// with the already-derived field key; a blank or missing value leaves that field at the
	// model's default.
	private MeetingLocation getLocation ( JSONObject inviationObject, String encriptedKey ) {
		
		MeetingLocation locationObject = new MeetingLocation();		
			
				//check LocationID exits or not
				String locationID = inviationObject.optString ( "LocationID" );
				if ( !UtilClass.isNullOrBlank ( locationID  ) ) {
					locationObject.LocationID = EncryptionDecryption.decryptString ( locationID, encriptedKey );
				}		
				//check LocationName exits or not
				String locationName = inviationObject.optString ( "LocationName" );
				if ( !UtilClass.isNullOrBlank ( locationName  ) ) {
					locationObject.LocationName = EncryptionDecryption.decryptString ( locationName, encriptedKey );
				}
		return locationObject;
	}
	
	
	public String SetUpMeeting,ActivationStartTime,ActivationEndTime,ActivationStartDate,ActivationEndDate;
	public String TimeSlot,LastModifiedDateTime,TimeZoneName,TimeZoneID;
	public String CreateDateTime,CreatedBy,EventShortName,ModifiedBy,EmailNofification,PushNotificationEnabled;
	public String eventID,parentID,entityID,PushMessage;
	public String Message,StatusCode;
	
	public  ArrayList<MeetingConfigurationAttendee> meetingConfigurationAttendeeList;
	public  ArrayList<MeetingLocation> meetingLocationList;
	
	
}
