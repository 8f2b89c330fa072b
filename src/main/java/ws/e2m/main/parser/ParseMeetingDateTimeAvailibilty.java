/*
 * Reads the TopicDateTime section of a response and turns TopicDateTimeDetails into
 * MeetingDateTimeAvailibilty rows. Its IsSuccess and Message values are published both on this
 * parser and on UtilClass's static fields. The new rows replace what the database held: doParse
 * opens the handler, deletes the stored availability, inserts the new list if it is non-empty and
 * closes the handler. Unlike the other parsers, values are copied as plain text without
 * decryption, and only the Date field is reformatted.
 */
package ws.e2m.main.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingDateTimeAvailibilty;
import ws.e2m.main.util.UtilClass;

/**
 * Parsing MeetingSlotAvailabiltyInfo Data
 */
public class ParseMeetingDateTimeAvailibilty {

	public String isSuccess, message;
	public ArrayList<MeetingDateTimeAvailibilty> dateTimeAvalibiltyList;

	/**
	 * Extracting meeting date/time availability information and storing it in the database
	 * @param jsonData
	 */
	public void doParse ( String jsonData, DataBaseHandler dbHandler ) {

		try {
			if ( !UtilClass.isNullOrBlank ( jsonData ) ) {
				JSONObject joBase = new JSONObject ( jsonData );
				JSONObject jo_DSet = joBase.optJSONObject ( "TopicDateTime" );
				// If TopicDateTime is missing, jo_DSet is null and this call throws before the
				// handler is opened; the catch prints the trace and nothing reaches the database.
				isSuccess = jo_DSet.optString ( "IsSuccess" );
				message = jo_DSet.optString ( "Message" );
				UtilClass.isSuccess = isSuccess;
				UtilClass.message = message;
				dbHandler.open ();
				JSONArray ja_TopicDateTimeDetails = jo_DSet.optJSONArray ( "TopicDateTimeDetails" );
				// TopicDateTimeDetails may arrive as an array of entries or as a single object;
				// both branches build the list and then replace the stored rows in the same way.
				if ( ja_TopicDateTimeDetails != null ) {


					dateTimeAvalibiltyList = new ArrayList<MeetingDateTimeAvailibilty> ();
					int length = ja_TopicDateTimeDetails.length ();
					for ( int i = 0; i < length; i++ ) {
						JSONObject joTopicDateTimeDetails = ja_TopicDateTimeDetails.optJSONObject ( i );
						if ( joTopicDateTimeDetails != null ) {
							MeetingDateTimeAvailibilty dateTimeAvailibilty = getMeetingDateTimeAvailibilty ( joTopicDateTimeDetails );
							dateTimeAvalibiltyList.add ( dateTimeAvailibilty );

						}
					}
					// The delete runs even when the list is empty, so a response with an empty
					// array clears all stored availability.
					dbHandler.deleteMeetingDateTimeAvaibility();
					if ( dateTimeAvalibiltyList != null && !dateTimeAvalibiltyList.isEmpty () ) {
						dbHandler.insertMeetingDateTimeAvaibility ( dateTimeAvalibiltyList );
					}
				} else {
					JSONObject joTopicDateTimeDetails = jo_DSet.optJSONObject ( "TopicDateTimeDetails" );
					if ( joTopicDateTimeDetails != null ) {
							dateTimeAvalibiltyList = new ArrayList<MeetingDateTimeAvailibilty> ( 1 );
							MeetingDateTimeAvailibilty dateTimeAvailibilty = getMeetingDateTimeAvailibilty ( joTopicDateTimeDetails );
							dateTimeAvalibiltyList.add ( dateTimeAvailibilty );
						

					}
					dbHandler.deleteMeetingDateTimeAvaibility();
					if ( dateTimeAvalibiltyList != null && !dateTimeAvalibiltyList.isEmpty () ) {
						dbHandler.insertMeetingDateTimeAvaibility ( dateTimeAvalibiltyList );
					}
				}
				dbHandler.close();
			}
		} catch ( Exception e ) {
			e.printStackTrace ();
		}
	}

	/**
	 * Extracting a single date/time availability entry
	 * @param  dateTimeAvailibiltyObject
	 */
	private MeetingDateTimeAvailibilty getMeetingDateTimeAvailibilty ( JSONObject dateTimeAvailibiltyObject ) {

		//simpleDateformat for time
		SimpleDateFormat sdf1 = new SimpleDateFormat ( "yyyy-MM-dd", Locale.US );
		// Date is converted from year-month-day with dashes to day/month/year with slashes; parse
		// reads only the leading part of the text, so a trailing time portion is ignored.
		SimpleDateFormat sdf2 = new SimpleDateFormat ( "dd/MM/yyyy", Locale.US );
		String date;
		MeetingDateTimeAvailibilty user = new MeetingDateTimeAvailibilty ();
		//check date exits
		String dataString = dateTimeAvailibiltyObject.optString ( "Date" );
		if ( !UtilClass.isNullOrBlank ( dataString ) ) {
			try {
				date = sdf2.format ( sdf1.parse ( dataString ) );
			} catch ( ParseException e ) {
				// A date that cannot be parsed is stored as an empty string rather than the raw
				// value, while a blank or missing Date leaves the field unset.
				date = "";
				e.printStackTrace();
			}

			user.Date = date;
		}
		//check StartTime exits
		String starTime = dateTimeAvailibiltyObject.optString ( "StartTime" );
		// StartTime, EndTime, TimeSlot, DayName, AvailableCount and DisableTimeSlots are stored
		// exactly as received, with no decryption or format change.
		if ( !UtilClass.isNullOrBlank ( starTime ) ) {

			user.StartTime = starTime;
		}
		//check EndTime exits
		String endTime = dateTimeAvailibiltyObject.optString ( "EndTime" );
		if ( !UtilClass.isNullOrBlank ( endTime  ) ) {

			user.EndTime = endTime;
		}
		//check TimeSlot exits
		String timeSlot = dateTimeAvailibiltyObject.optString ( "TimeSlot" );
		if ( !UtilClass.isNullOrBlank ( timeSlot  ) ) {

			user.TimeSlot = timeSlot;
		}
		//check DayName exits
		String dayName = dateTimeAvailibiltyObject.optString ( "DayName" );
		if ( !UtilClass.isNullOrBlank ( dayName  ) ) {

			user.DayName = dayName;
		}
		//check AvailableCount exits
		String availableCount = dateTimeAvailibiltyObject.optString ( "AvailableCount" );
		if ( !UtilClass.isNullOrBlank ( availableCount  ) ) {

			user.AvailableCount = availableCount;
		}
		//check DisableTimeSlots exits
		String disableTimeSlots = dateTimeAvailibiltyObject.optString ( "DisableTimeSlots" );
		if ( !UtilClass.isNullOrBlank ( disableTimeSlots  ) ) {

			user.DisableTimeSlots = disableTimeSlots;
		}
		return user;
	}
}
