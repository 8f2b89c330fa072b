/*
 * Turns a JSON response into decrypted header strings and a list of Meeting records; the root
 * object Meetings holds header fields and a nested Meetings array. doParse derives a decryption
 * key from loginID and decrypts the header values into public fields. It then hands each array
 * element to getMeeting, which decrypts every listed meeting attribute with the same key. There is
 * no single-object fallback and no eventID stamping: each meeting's eventID comes from its own
 * JSON. All results are left in public fields; nothing is returned.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Meeting;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMeeting {

	/**
	 * Header fields are assigned only when their JSON value is non-blank, so values from an
	 * earlier call survive otherwise. MeetingStatusList is kept as a single decrypted string and
	 * not parsed further here.
	 */
	public String StatusCode, IsSuccess, message, MeetingStatusList, eventID,
			parentID, entityID, deleted, lastModifiedDate;

	/**
	 * Null until a response carries a nested Meetings array; not reset between calls.
	 */
	public ArrayList<Meeting> meetingList;

	public void doParse(String response, String entityID, String parentID,
			String eventID, String loginID) {
		if (!UtilClass.isNullOrBlank(response)) {
			// Any exception, from bad JSON or a failing decryption, ends parsing silently, and a
			// partially filled meetingList may remain.
			try {

				JSONObject jsonObjRoot = new JSONObject(response);

				// The key "Meetings" names both this root object and the array read from inside it
				// below.
				JSONObject MABusinessSet = jsonObjRoot
						.optJSONObject("Meetings");
				if (MABusinessSet != null) {
					if (!UtilClass.isNullOrBlank(loginID)) {
						this.eventID = eventID;
						this.parentID = parentID;
						this.entityID = entityID;
						// loginID is decrypted with the fixed key "default", and the result keys
						// every later decryption, so this must precede all field reads.
						String key = EncryptionDecryption.decryptString(
								loginID, "default");

						String Deleted = MABusinessSet.optString("Deleted");
						if (!UtilClass.isNullOrBlank(Deleted)) {
							deleted = EncryptionDecryption.decryptString(
									Deleted, key);
						}
						String LastModifiedDate = MABusinessSet
								.optString("LastModifiedDate");
						if (!UtilClass.isNullOrBlank(LastModifiedDate)) {
							lastModifiedDate = EncryptionDecryption
									.decryptString(LastModifiedDate, key);
						}
						// The local StatusCode shadows the field, hence the explicit this on
						// assignment; the same holds for MeetingStatusList and IsSuccess below.
						String StatusCode = MABusinessSet
								.optString("StatusCode");
						if (!UtilClass.isNullOrBlank(StatusCode)) {
							this.StatusCode = EncryptionDecryption
									.decryptString(StatusCode, key);
						}
						String Message = MABusinessSet.optString("Message");
						if (!UtilClass.isNullOrBlank(Message)) {
							message = EncryptionDecryption.decryptString(
									Message, key);
						}
						String MeetingStatusList = MABusinessSet
								.optString("MeetingStatusList");
						if (!UtilClass.isNullOrBlank(MeetingStatusList)) {
							this.MeetingStatusList = EncryptionDecryption
									.decryptString(MeetingStatusList, key);
						}
						String IsSuccess = MABusinessSet.optString("IsSuccess");
						if (!UtilClass.isNullOrBlank(IsSuccess)) {
							this.IsSuccess = EncryptionDecryption
									.decryptString(IsSuccess, key);
						}

						Meeting meeting;
						JSONObject businessSetChild;
						JSONArray jArroot = MABusinessSet
								.optJSONArray("Meetings");

						// Only an array is handled. If the inner Meetings value is an object or
						// absent, optJSONArray returns null and meetingList is not assigned.
						if (jArroot != null) {

							int len = jArroot.length();
							meetingList = new ArrayList<Meeting>(len);

							for (int i = 0; i < len; i++) {
								businessSetChild = jArroot.optJSONObject(i);
								// Non-object array items are skipped, so a four-item array holding
								// one number yields three meetings.
								if (businessSetChild != null) {
									meeting = getMeeting(businessSetChild, key);
									meetingList.add(meeting);
								}
							}
						}
					}
				}

			} catch (Exception e) {
			}

		}
	}

	/**
	 * Builds one Meeting by reading each attribute with optString, which gives an empty string for
	 * absent keys. Each value is decrypted with the shared key only when non-blank; skipped
	 * attributes keep the model's defaults.
	 */
	private Meeting getMeeting(JSONObject job, String key) {
		Meeting meetingObj = new Meeting();

		String CreateDate = job.optString("CreateDate");
		if (!UtilClass.isNullOrBlank(CreateDate)) {
			meetingObj.CreateDate = EncryptionDecryption.decryptString(
					CreateDate, key);
		}

		// The record's eventID is taken from the JSON here, so it may differ from the eventID
		// passed to doParse.
		String EventID = job.optString("EventID");
		if (!UtilClass.isNullOrBlank(EventID)) {
			meetingObj.eventID = EncryptionDecryption.decryptString(EventID,
					key);
		}

		// IsAccepted, IsDeclined and IsReschedule stay decrypted strings; any boolean
		// interpretation is left to callers.
		String IsAccepted = job.optString("IsAccepted");
		if (!UtilClass.isNullOrBlank(IsAccepted)) {
			meetingObj.IsAccepted = EncryptionDecryption.decryptString(
					IsAccepted, key);
		}

		String IsDeclined = job.optString("IsDeclined");
		if (!UtilClass.isNullOrBlank(IsDeclined)) {
			meetingObj.IsDeclined = EncryptionDecryption.decryptString(
					IsDeclined, key);
		}

		String IsReschedule = job.optString("IsReschedule");
		if (!UtilClass.isNullOrBlank(IsReschedule)) {
			meetingObj.IsReschedule = EncryptionDecryption.decryptString(
					IsReschedule, key);
		}

		String MeetingDate = job.optString("MeetingDate");
		if (!UtilClass.isNullOrBlank(MeetingDate)) {
			meetingObj.MeetingDate = EncryptionDecryption.decryptString(
					MeetingDate, key);
		}

		String MeetingDescription = job.optString("MeetingDescription");
		if (!UtilClass.isNullOrBlank(MeetingDescription)) {
			meetingObj.MeetingDescription = EncryptionDecryption
					.decryptString(MeetingDescription, key);
		}

		// Combined start and end date-times and separate start and end times are stored side by
		// side, each decrypted independently with no check between them.
		String MeetingEndDateTime = job.optString("MeetingEndDateTime");
		if (!UtilClass.isNullOrBlank(MeetingEndDateTime)) {
			meetingObj.MeetingEndDateTime = EncryptionDecryption
					.decryptString(MeetingEndDateTime, key);
		}

		String MeetingEndTime = job.optString("MeetingEndTime");
		if (!UtilClass.isNullOrBlank(MeetingEndTime)) {
			meetingObj.MeetingEndTime = EncryptionDecryption.decryptString(
					MeetingEndTime, key);
		}

		String MeetingID = job.optString("MeetingID");
		if (!UtilClass.isNullOrBlank(MeetingID)) {
			meetingObj.MeetingID = EncryptionDecryption.decryptString(MeetingID,
					key);
		}

		String MeetingStartDateTime = job.optString("MeetingStartDateTime");
		if (!UtilClass.isNullOrBlank(MeetingStartDateTime)) {
			meetingObj.MeetingStartDateTime = EncryptionDecryption
					.decryptString(MeetingStartDateTime, key);
		}

		String MeetingStartTime = job.optString("MeetingStartTime");
		if (!UtilClass.isNullOrBlank(MeetingStartTime)) {
			meetingObj.MeetingStartTime = EncryptionDecryption.decryptString(
					MeetingStartTime, key);
		}

		String MeetingStatus = job.optString("MeetingStatus");
		if (!UtilClass.isNullOrBlank(MeetingStatus)) {
			meetingObj.MeetingStatus = EncryptionDecryption.decryptString(
					MeetingStatus, key);
		}

		String MeetingTimeZone = job.optString("MeetingTimeZone");
		if (!UtilClass.isNullOrBlank(MeetingTimeZone)) {
			meetingObj.MeetingTimeZone = EncryptionDecryption.decryptString(
					MeetingTimeZone, key);
		}

		String MeetingTitle = job.optString("MeetingTitle");
		if (!UtilClass.isNullOrBlank(MeetingTitle)) {
			meetingObj.MeetingTitle = EncryptionDecryption.decryptString(
					MeetingTitle, key);
		}

		// The JSON key Venue is stored in MeetingVenue, so the field name and the key differ.
		String Venue = job.optString("Venue");
		if (!UtilClass.isNullOrBlank(Venue)) {
			meetingObj.MeetingVenue = EncryptionDecryption.decryptString(Venue,
					key);
		}

		// Organiser, Receiver and Sender each come as a raw value plus separate name, company,
		// designation and image keys, all read independently.
		String Organiser = job.optString("Organiser");
		if (!UtilClass.isNullOrBlank(Organiser)) {
			meetingObj.Organiser = EncryptionDecryption.decryptString(Organiser,
					key);
		}

		String OrganiserCompanyName = job.optString("OrganiserCompanyName");
		if (!UtilClass.isNullOrBlank(OrganiserCompanyName)) {
			meetingObj.OrganiserCompanyName = EncryptionDecryption
					.decryptString(OrganiserCompanyName, key);
		}

		String OrganiserDesignation = job.optString("OrganiserDesignation");
		if (!UtilClass.isNullOrBlank(OrganiserDesignation)) {
			meetingObj.OrganiserDesignation = EncryptionDecryption
					.decryptString(OrganiserDesignation, key);
		}

		String OrganiserName = job.optString("OrganiserName");
		if (!UtilClass.isNullOrBlank(OrganiserName)) {
			meetingObj.OrganiserName = EncryptionDecryption.decryptString(
					OrganiserName, key);
		}

		String Receiver = job.optString("Receiver");
		if (!UtilClass.isNullOrBlank(Receiver)) {
			meetingObj.Receiver = EncryptionDecryption.decryptString(Receiver,
					key);
		}

		String ReceiverCompanyName = job.optString("ReceiverCompanyName");
		if (!UtilClass.isNullOrBlank(ReceiverCompanyName)) {
			meetingObj.ReceiverCompanyName = EncryptionDecryption
					.decryptString(ReceiverCompanyName, key);
		}

		String ReceiverDesignation = job.optString("ReceiverDesignation");
		if (!UtilClass.isNullOrBlank(ReceiverDesignation)) {
			meetingObj.ReceiverDesignation = EncryptionDecryption
					.decryptString(ReceiverDesignation, key);
		}

		String ReceiverName = job.optString("ReceiverName");
		if (!UtilClass.isNullOrBlank(ReceiverName)) {
			meetingObj.ReceiverName = EncryptionDecryption.decryptString(
					ReceiverName, key);
		}

		// The reschedule reason, new date-time and new meeting id are read whenever present,
		// regardless of IsReschedule.
		String RescheduleReason = job.optString("RescheduleReason");
		if (!UtilClass.isNullOrBlank(RescheduleReason)) {
			meetingObj.RescheduleReason = EncryptionDecryption.decryptString(
					RescheduleReason, key);
		}

		String RescheduledDateTime = job.optString("RescheduledDateTime");
		if (!UtilClass.isNullOrBlank(RescheduledDateTime)) {
			meetingObj.RescheduledDateTime = EncryptionDecryption
					.decryptString(RescheduledDateTime, key);
		}

		String RescheduledMeetingID = job.optString("RescheduledMeetingID");
		if (!UtilClass.isNullOrBlank(RescheduledMeetingID)) {
			meetingObj.RescheduledMeetingID = EncryptionDecryption
					.decryptString(RescheduledMeetingID, key);
		}

		String Sender = job.optString("Sender");
		if (!UtilClass.isNullOrBlank(Sender)) {
			meetingObj.Sender = EncryptionDecryption.decryptString(Sender, key);
		}

		String SenderCompanyName = job.optString("SenderCompanyName");
		if (!UtilClass.isNullOrBlank(SenderCompanyName)) {
			meetingObj.SenderCompanyName = EncryptionDecryption.decryptString(
					SenderCompanyName, key);
		}

		String SenderDesignation = job.optString("SenderDesignation");
		if (!UtilClass.isNullOrBlank(SenderDesignation)) {
			meetingObj.SenderDesignation = EncryptionDecryption.decryptString(
					SenderDesignation, key);
		}

		String SenderName = job.optString("SenderName");
		if (!UtilClass.isNullOrBlank(SenderName)) {
			meetingObj.SenderName = EncryptionDecryption.decryptString(
					SenderName, key);
		}

		String StatusModifiedDate = job.optString("StatusModifiedDate");
		if (!UtilClass.isNullOrBlank(StatusModifiedDate)) {
			meetingObj.StatusModifiedDate = EncryptionDecryption.decryptString(
					StatusModifiedDate, key);
		}

		String UpdateReason = job.optString("UpdateReason");
		if (!UtilClass.isNullOrBlank(UpdateReason)) {
			meetingObj.UpdateReason = EncryptionDecryption.decryptString(
					UpdateReason, key);
		}

		// OrganisedBy, RequestedBy and RequestedTo are keys separate from Organiser, Sender and
		// Receiver and are decrypted on their own.
		String OrganisedBy = job.optString("OrganisedBy");
		if (!UtilClass.isNullOrBlank(OrganisedBy)) {
			meetingObj.OrganisedBy = EncryptionDecryption.decryptString(
					OrganisedBy, key);
		}

		String OrganiserUserImage = job.optString("OrganiserUserImage");
		if (!UtilClass.isNullOrBlank(OrganiserUserImage)) {
			meetingObj.OrganiserUserImage = EncryptionDecryption
					.decryptString(OrganiserUserImage, key);
		}

		String ReceiverUserImage = job.optString("ReceiverUserImage");
		if (!UtilClass.isNullOrBlank(ReceiverUserImage)) {
			meetingObj.ReceiverUserImage = EncryptionDecryption.decryptString(
					ReceiverUserImage, key);
		}

		String RequestedBy = job.optString("RequestedBy");
		if (!UtilClass.isNullOrBlank(RequestedBy)) {
			meetingObj.RequestedBy = EncryptionDecryption.decryptString(
					RequestedBy, key);
		}

		String RequestedTo = job.optString("RequestedTo");
		if (!UtilClass.isNullOrBlank(RequestedTo)) {
			meetingObj.RequestedTo = EncryptionDecryption.decryptString(
					RequestedTo, key);
		}

		String SenderUserImage = job.optString("SenderUserImage");
		if (!UtilClass.isNullOrBlank(SenderUserImage)) {
			meetingObj.SenderUserImage = EncryptionDecryption.decryptString(
					SenderUserImage, key);
		}

		// MeetingVenueID is stored alongside the venue text read from Venue; the two are not
		// compared.
		String MeetingVenueID = job.optString("MeetingVenueID");
		if (!UtilClass.isNullOrBlank(MeetingVenueID)) {
			meetingObj.MeetingVenueID = EncryptionDecryption.decryptString(
					MeetingVenueID, key);
		}

		// IsCanceled, like the other flags, is kept as the decrypted string.
		String IsCanceled = job.optString("IsCanceled");
		if (!UtilClass.isNullOrBlank(IsCanceled)) {
			meetingObj.IsCanceled = EncryptionDecryption.decryptString(
					IsCanceled, key);
		}

		// A record is returned for every object passed in; for an object with none of these keys,
		// all its fields keep the model's defaults.
		return meetingObj;
	}

}
