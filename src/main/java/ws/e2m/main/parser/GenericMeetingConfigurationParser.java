/*
 * Turns one meeting-configuration JSON response into three lists of model rows for an event and
 * writes them through DataBaseHandler. doParseMeetingConfiguration reads the top-level values,
 * records the last-modified stamp and may clear the event's rows. It then walks the "Data",
 * "AttendeeData" and "GeniusData" arrays, builds each entry with the matching private builder, and
 * passes each non-empty list to its own insert-or-update call. The Context and the top-level flag
 * and hex codes are kept in fields, and the builders see them only because they are assigned
 * before the arrays are walked. Attendee and genius entries also fetch their icon files into a
 * folder derived from their event id.
 */
package ws.e2m.main.parser;

import android.content.Context;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingConfiguration;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class GenericMeetingConfigurationParser
{
	/**
	 * Assigned at the start of doParseMeetingConfiguration, before any builder runs, and used by
	 * the attendee and genius builders to resolve the icon folder.
	 */
	Context context;
	/**
	 * These three lists are recreated only when the matching array is present in the response; a
	 * call whose response lacks that array keeps the previous call's list in the field.
	 */
	private ArrayList<MeetingConfiguration> meetingConfigurationList;
	private ArrayList<MeetingConfigurationAttendee> attendeeMeetingConfigurationList;
	private ArrayList<MeetingConfigurationGenuis> genuisMeetingConfigurationList;
	public UtilClass util = UtilClass.getInstance();
	String lastModifiedDate;
	/**
	 * Response-level values kept between calls. deleted holds the "Deleted" ids with the trailing
	 * comma stripped and is only reassigned when that key is non-blank. The other four are copied
	 * onto every attendee entry when non-blank.
	 */
	public String deleted,accept,cancel,pending,isNewMeeting;

	/**
	 * Parses one response for the event meetingID and persists it in a fixed order: stamp, shared
	 * values, optional wipe, then the three arrays. Each array is handled on its own, so a missing
	 * array does not stop the others from being stored.
	 */
	public void doParseMeetingConfiguration(DataBaseHandler dbHandler,JSONObject jsonObject,String meetingID,Context context2)
	{
		String meetingConfigurationForm;
		context=context2;
		meetingConfigurationForm = jsonObject.optString("DataType");
		
		if (!UtilClass.isNullOrBlank(meetingConfigurationForm))
		{

		}
		lastModifiedDate = jsonObject.optString("LastModifiedDate");
		// The stamp is recorded under the key "MEETINGCONFIGURATION" for this event only when it
		// is present and differs, ignoring case, from UtilClass.BLANK_DATE, so a placeholder value
		// is not recorded.
		if (!UtilClass.isNullOrBlank(lastModifiedDate)&&!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
		{
				dbHandler.insertLastUpdateTime("MEETINGCONFIGURATION", lastModifiedDate, meetingID, null);
		}
		// These must be read before the arrays below are walked, because
		// getMeetingConfigurationAttendee copies them from the fields onto each attendee entry.
		isNewMeeting=jsonObject.optString("IsNewMeeting");
		accept=jsonObject.optString("AcceptedHexCode");
		cancel=jsonObject.optString("CanceledHexCode");
		pending=jsonObject.optString("PendingConfHexCode");
		String deletedIds = jsonObject.optString("Deleted");
		// Any non-blank "Deleted" value removes every row for this event from all three tables,
		// whatever ids it lists, so the arrays below are then written into emptied tables. Without
		// it, existing rows stay and the arrays go to the insert-or-update calls alongside them.
		if (!UtilClass.isNullOrBlank(deletedIds))// delete case
		{
			deleted = UtilClass.removeCommaAtEnd(deletedIds);
			
			dbHandler.ExecuteRequest("DELETE FROM MeetingConfiguration WHERE EventID=" + meetingID );
			dbHandler.ExecuteRequest("DELETE FROM MeetingConfigurationAttendee WHERE EventID=" + meetingID );
			dbHandler.ExecuteRequest("DELETE FROM MeetingConfigurationGenuis WHERE EventID=" + meetingID );
		}
		// optJSONArray yields null when "Data" is missing or not an array, which leaves the
		// MeetingConfiguration table untouched. Slots that are not objects are skipped, and an
		// array with no object entries leaves an empty list and makes no insert call.
		JSONArray dataArray = jsonObject.optJSONArray("Data");
		if (dataArray != null)
		{
			int len = dataArray.length();
			meetingConfigurationList = new ArrayList<MeetingConfiguration>();
			for (int i = 0; i < len; i++)
			{
				JSONObject dataObject = dataArray.optJSONObject(i);
				if (dataObject != null)
				{
					MeetingConfiguration meetingConfiguration = getMeetingConfiguration(dataObject);
					meetingConfigurationList.add(meetingConfiguration);
				}
			}
			if (meetingConfigurationList != null && !meetingConfigurationList.isEmpty())
			{
				dbHandler.insertorupdateMeetingConfigure(meetingConfigurationList);
			}
		}
		
		// Same pattern as "Data", handled independently, so attendee rows are stored even when
		// "Data" was absent.
		JSONArray attendeeMeetingArray = jsonObject.optJSONArray("AttendeeData");
		if (attendeeMeetingArray != null)
		{
			int len = attendeeMeetingArray.length();
			attendeeMeetingConfigurationList = new ArrayList<MeetingConfigurationAttendee>();
			for (int i = 0; i < len; i++)
			{
				JSONObject dataObject = attendeeMeetingArray.optJSONObject(i);
				if (dataObject != null)
				{
					MeetingConfigurationAttendee meetingattenConfiguration = getMeetingConfigurationAttendee(dataObject);
					attendeeMeetingConfigurationList.add(meetingattenConfiguration);
				}
			}
			if (attendeeMeetingConfigurationList != null && !attendeeMeetingConfigurationList.isEmpty())
			{
				dbHandler.insertorupdateMeetingConfigurationAttendee(attendeeMeetingConfigurationList);
			}
		}
		
		// Genius entries are built without the response-level hex codes and new-meeting flag,
		// unlike attendee entries.
		JSONArray genuisMeetingArray = jsonObject.optJSONArray("GeniusData");
		if (genuisMeetingArray != null)
		{
			int len = genuisMeetingArray.length();
			genuisMeetingConfigurationList = new ArrayList<MeetingConfigurationGenuis>();
			for (int i = 0; i < len; i++)
			{
				JSONObject dataObject = genuisMeetingArray.optJSONObject(i);
				if (dataObject != null)
				{
					MeetingConfigurationGenuis meetingattenConfiguration = getMeetingConfigurationGenuis(dataObject);
					genuisMeetingConfigurationList.add(meetingattenConfiguration);
				}
			}
			if (genuisMeetingConfigurationList != null && !genuisMeetingConfigurationList.isEmpty())
			{
				dbHandler.insertorupdateMeetingConfigurationGenuis(genuisMeetingConfigurationList);
			}
		}
		
	}

	/**
	 * Copies each non-blank value from one "Data" object onto a new MeetingConfiguration. Blank or
	 * missing keys leave the field at whatever the model initialises it to.
	 */
	private MeetingConfiguration getMeetingConfiguration(JSONObject dataObject)
	{
		MeetingConfiguration meetingConfiguration = new MeetingConfiguration();
		String meetingID = dataObject.optString("EventID");
		if (!UtilClass.isNullOrBlank(meetingID))
		{
			meetingConfiguration.eventID = meetingID;
		}
		String LastModifiedDate = dataObject.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(LastModifiedDate))
		{
			meetingConfiguration.LastModifiedDateTime = LastModifiedDate;
		}
		// Dates arrive as YYYY-MM-DD and are stored as DD/MM/YYYY with the same three numbers
		// reordered. parse reads only the leading date, so trailing text such as a time part is
		// ignored. Parsing is lenient by default, so a month of 13 rolls into January of the
		// following year instead of failing.
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		SimpleDateFormat OutputFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
		
		String moduleEndDate = dataObject.optString("ActivationEndDate");
		// If the value cannot be parsed, the exception is only printed and ActivationEndDate is
		// set to the empty string the variable started with, so a bad date yields an empty field
		// rather than an unset one.
		if (!UtilClass.isNullOrBlank(moduleEndDate))
		{
			Date date = null;
			String moduleFormatteddate ="";
		try
		{
			date = inputFormat.parse(moduleEndDate);
			moduleFormatteddate = OutputFormat.format(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
			meetingConfiguration.ActivationEndDate = moduleFormatteddate;
		}
		// Times are stored exactly as received, with no reformatting.
		String moduleEndTime = dataObject.optString("ActivationEndTime");
		if (!UtilClass.isNullOrBlank(moduleEndTime))
		{
			meetingConfiguration.ActivationEndTime = moduleEndTime;
		}
		String moduleActivationStartDate = dataObject.optString("ActivationStartDate");
        Date date = null;
        String  moduleStartDate = "";
		// Same conversion as the end date; a start date that fails to parse is stored as an empty
		// string.
		if (!UtilClass.isNullOrBlank(moduleActivationStartDate))
		{
			try
			{
				date = inputFormat.parse(moduleActivationStartDate);
				moduleStartDate = OutputFormat.format(date);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			meetingConfiguration.ActivationStartDate = moduleStartDate;
		}
		String dateActivationStartTime = dataObject.optString("ActivationStartTime");
		if (!UtilClass.isNullOrBlank(dateActivationStartTime))
		{
			meetingConfiguration.ActivationStartTime = dateActivationStartTime;
		}
		String SetUpMeeting = dataObject.optString("SetUpMeeting");
		if (!UtilClass.isNullOrBlank(SetUpMeeting))
		{
			meetingConfiguration.SetUpMeeting = SetUpMeeting;
		}
		
		String TimeSlot = dataObject.optString("TimeSlot");
		if (!UtilClass.isNullOrBlank(TimeSlot))
		{
			meetingConfiguration.TimeSlot = TimeSlot;
		}
		
		String TimeZoneID = dataObject.optString("TimeZoneID");
		if (!UtilClass.isNullOrBlank(TimeZoneID))
		{
			meetingConfiguration.TimeZoneID = TimeZoneID;
		}
		
		String TimeZoneName = dataObject.optString("TimeZoneName");
		if (!UtilClass.isNullOrBlank(TimeZoneName))
		{
			meetingConfiguration.TimeZoneName = TimeZoneName;
		}
		
		String DynamicLocation = dataObject.optString("DynamicLocation");
		if (!UtilClass.isNullOrBlank(DynamicLocation))
		{
			meetingConfiguration.DynamicLocation = DynamicLocation;
		}
		
		String DynamicLocationID = dataObject.optString("DynamicLocationID");
		if (!UtilClass.isNullOrBlank(DynamicLocationID))
		{
			meetingConfiguration.DynamicLocationID = DynamicLocationID;
		}
		
		// The response key is "utcOffSet", while the model field it fills is OffSet.
		String utcOffSet = dataObject.optString("utcOffSet");
		if (!UtilClass.isNullOrBlank(utcOffSet))
		{
			meetingConfiguration.OffSet = utcOffSet;
		}
		
		
		return meetingConfiguration;
	}


/**
 * Builds an attendee entry with the same date handling as getMeetingConfiguration, plus break
 * times, screen texts, an icon and the response-level values held in fields. The icon step may
 * download a file before the method returns.
 */
private MeetingConfigurationAttendee getMeetingConfigurationAttendee(JSONObject dataObject)
{
	MeetingConfigurationAttendee meetingConfiguration = new MeetingConfigurationAttendee();
	// EventID from this entry, not the meetingID passed to doParseMeetingConfiguration, decides
	// the icon folder below. When it is blank, eventID keeps the model's default.
	String meetingID = dataObject.optString("EventID");
	if (!UtilClass.isNullOrBlank(meetingID))
	{
		meetingConfiguration.eventID = meetingID;
	}
	String LastModifiedDate = dataObject.optString("LastModifiedDate");
	if (!UtilClass.isNullOrBlank(LastModifiedDate))
	{
		meetingConfiguration.LastModifiedDateTime = LastModifiedDate;
	}
	// Same YYYY-MM-DD to DD/MM/YYYY conversion as in getMeetingConfiguration; an unparsable date
	// is stored as an empty string.
	SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
	SimpleDateFormat OutputFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
	
	String moduleEndDate = dataObject.optString("ActivationEndDate");
	if (!UtilClass.isNullOrBlank(moduleEndDate))
	{
		Date date = null;
		String moduleFormatteddate ="";
	try
	{
		date = inputFormat.parse(moduleEndDate);
		moduleFormatteddate = OutputFormat.format(date);
	}
	catch (ParseException e)
	{
		e.printStackTrace();
	}
		meetingConfiguration.ActivationEndDate = moduleFormatteddate;
	}
	String moduleEndTime = dataObject.optString("ActivationEndTime");
	if (!UtilClass.isNullOrBlank(moduleEndTime))
	{
		meetingConfiguration.ActivationEndTime = moduleEndTime;
	}
	String moduleActivationStartDate = dataObject.optString("ActivationStartDate");
    Date date = null;
    String  moduleStartDate = "";
	if (!UtilClass.isNullOrBlank(moduleActivationStartDate))
	{
		try
		{
			date = inputFormat.parse(moduleActivationStartDate);
			moduleStartDate = OutputFormat.format(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		meetingConfiguration.ActivationStartDate = moduleStartDate;
	}
	String dateActivationStartTime = dataObject.optString("ActivationStartTime");
	if (!UtilClass.isNullOrBlank(dateActivationStartTime))
	{
		meetingConfiguration.ActivationStartTime = dateActivationStartTime;
	}
	String SetUpMeeting = dataObject.optString("SetUpMeeting");
	if (!UtilClass.isNullOrBlank(SetUpMeeting))
	{
		meetingConfiguration.SetUpMeeting = SetUpMeeting;
	}
	
	String TimeSlot = dataObject.optString("TimeSlot");
	if (!UtilClass.isNullOrBlank(TimeSlot))
	{
		meetingConfiguration.TimeSlot = TimeSlot;
	}
	
	String TimeZoneID = dataObject.optString("TimeZoneID");
	if (!UtilClass.isNullOrBlank(TimeZoneID))
	{
		meetingConfiguration.TimeZoneID = TimeZoneID;
	}
	
	String TimeZoneName = dataObject.optString("TimeZoneName");
	if (!UtilClass.isNullOrBlank(TimeZoneName))
	{
		meetingConfiguration.TimeZoneName = TimeZoneName;
	}
	
	String DynamicLocation = dataObject.optString("DynamicLocation");
	if (!UtilClass.isNullOrBlank(DynamicLocation))
	{
		meetingConfiguration.DynamicLocation = DynamicLocation;
	}
	
	String DynamicLocationID = dataObject.optString("DynamicLocationID");
	if (!UtilClass.isNullOrBlank(DynamicLocationID))
	{
		meetingConfiguration.DynamicLocationID = DynamicLocationID;
	}
	
	String utcOffSet = dataObject.optString("utcOffSet");
	if (!UtilClass.isNullOrBlank(utcOffSet))
	{
		meetingConfiguration.OffSet = utcOffSet;
	}
	
	String MorningTimeBreak = dataObject.optString("MorningTimeBreak");
	if (!UtilClass.isNullOrBlank(MorningTimeBreak))
	{
		meetingConfiguration.MorningTimeBreak = MorningTimeBreak;
	}
	
	String AfternoonTimeBreak = dataObject.optString("AfternoonTimeBreak");
	if (!UtilClass.isNullOrBlank(AfternoonTimeBreak))
	{
		meetingConfiguration.AfternoonTimeBreak = AfternoonTimeBreak;
	}
	
	// isNewMeeting comes from the top-level response field, not from this entry, so every attendee
	// entry of one response gets the same value.
	if (!UtilClass.isNullOrBlank(isNewMeeting))
	{
		meetingConfiguration.IsNewMeeting = isNewMeeting;
	}
	
	String LabIcon = dataObject.optString("LabIcon");
	if (!UtilClass.isNullOrBlank(LabIcon))
	{
		meetingConfiguration.AttendeeLabIcon = LabIcon;
	}
	
	// The icon name is the text after the last '/', or the whole value when there is none, since
	// lastIndexOf gives -1 and adding 1 gives 0. For "images/lab.png" the name is "lab.png".
	if (!UtilClass.isNullOrBlank(meetingConfiguration.AttendeeLabIcon))
	{
		String iconName = meetingConfiguration.AttendeeLabIcon.substring(meetingConfiguration.AttendeeLabIcon.lastIndexOf('/') + 1);
		String sourceURI = "";
		// Any value starting with "http", which includes "https", is used as the full URL.
		// Anything else is treated as server-relative, so "images/lab.png" becomes the server URL,
		// then "/", then "images/lab.png".
		if (!meetingConfiguration.AttendeeLabIcon.startsWith("http") && !meetingConfiguration.AttendeeLabIcon.startsWith("https"))
		{
			sourceURI = HttpManager.getServerUrl() + "/" + meetingConfiguration.AttendeeLabIcon;
		}
		else
		{
			sourceURI = meetingConfiguration.AttendeeLabIcon;
		}
		// The folder is derived from this entry's eventID and the Context stored by
		// doParseMeetingConfiguration.
		String destinationPath=UtilClass.getInstance().setMeetingIconsDirPath(meetingConfiguration.eventID,context);
		File file = new File(destinationPath,iconName);
		// An existing file of the same name is reused without being compared to the remote one.
		// Otherwise the download runs on the calling thread, and when it yields no path
		// AttendeeLabIcon keeps the original URL or relative value, so readers must accept either
		// a local path or a remote reference.
		if (!file.exists())
		{
			HttpManager httpManager = new HttpManager();
			String path = httpManager.downloadFromUrl(sourceURI,destinationPath,iconName.trim());
			if (path != null && path.length() > 0)
			{
				meetingConfiguration.AttendeeLabIcon = path;
			}
		}
		else
		{
			meetingConfiguration.AttendeeLabIcon = file.getAbsolutePath();
		}
	}
	
	String LogoDescription = dataObject.optString("LogoDescription");
	if (!UtilClass.isNullOrBlank(LogoDescription))
	{
		meetingConfiguration.LogoDescription = LogoDescription;
	}
	
	String TabName = dataObject.optString("TabName");
	if (!UtilClass.isNullOrBlank(TabName))
	{
		meetingConfiguration.TabName = TabName;
	}
	
	String HeaderMeetingScreenText = dataObject.optString("HeaderMeetingScreenText");
	if (!UtilClass.isNullOrBlank(HeaderMeetingScreenText))
	{
		meetingConfiguration.HeaderMeetingScreenText = HeaderMeetingScreenText;
	}
	
	String HeaderDatetime = dataObject.optString("HeaderDatetime");
	if (!UtilClass.isNullOrBlank(HeaderDatetime))
	{
		meetingConfiguration.HeaderDatetime = HeaderDatetime;
	}
	
	String TimeTabNames = dataObject.optString("TimeTabNames");
	if (!UtilClass.isNullOrBlank(TimeTabNames))
	{
		meetingConfiguration.TimeTabNames = TimeTabNames;
	}

	String HeaderMeetingDetailText = dataObject.optString("HeaderMeetingDetailText");
	if (!UtilClass.isNullOrBlank(HeaderMeetingDetailText))
	{
		meetingConfiguration.HeaderMeetingDetailText = HeaderMeetingDetailText;
	}

	String HeaderLocationText = dataObject.optString("HeaderLocationText");
	if (!UtilClass.isNullOrBlank(HeaderLocationText))
	{
		meetingConfiguration.HeaderLocationText = HeaderLocationText;
	}

	String UserSelectLocation = dataObject.optString("UserSelectLocation");
	if (!UtilClass.isNullOrBlank(UserSelectLocation))
	{
		meetingConfiguration.UserSelectLocation = UserSelectLocation;
	}

	String OpenLocation = dataObject.optString("OpenLocation");
	if (!UtilClass.isNullOrBlank(OpenLocation))
	{
		meetingConfiguration.OpenLocation = OpenLocation;
	}

	String PollTitle = dataObject.optString("PollTitle");
	if (!UtilClass.isNullOrBlank(PollTitle))
	{
		meetingConfiguration.PollTitle = PollTitle;
	}

	String MeetingHeaderText = dataObject.optString("MeetingHeaderText");
	if (!UtilClass.isNullOrBlank(MeetingHeaderText))
	{
		meetingConfiguration.MeetingHeaderText = MeetingHeaderText;
	}

	// The three hex codes are response-level values and are copied onto each attendee entry only
	// when non-blank.
	if (!UtilClass.isNullOrBlank(accept))
	{
		meetingConfiguration.AcceptedHexCode = accept;
	}
	if (!UtilClass.isNullOrBlank(cancel))
	{
		meetingConfiguration.CanceledHexCode = cancel;
	}
	if (!UtilClass.isNullOrBlank(pending))
	{
		meetingConfiguration.PendingConfHexCode = pending;
	}
	
	return meetingConfiguration;
}

/**
 * Mirrors the attendee builder, adding two description fields and storing the icon in
 * GeniusLabIcon, but takes no response-level flag or hex codes.
 */
private MeetingConfigurationGenuis getMeetingConfigurationGenuis(JSONObject dataObject)
{
	MeetingConfigurationGenuis meetingattenConfiguration = new MeetingConfigurationGenuis();
	String meetingID = dataObject.optString("EventID");
	if (!UtilClass.isNullOrBlank(meetingID))
	{
		meetingattenConfiguration.eventID = meetingID;
	}
	String LastModifiedDate = dataObject.optString("LastModifiedDate");
	if (!UtilClass.isNullOrBlank(LastModifiedDate))
	{
		meetingattenConfiguration.LastModifiedDateTime = LastModifiedDate;
	}
	// Same date conversion as the other builders; a failed parse stores an empty string.
	SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
	SimpleDateFormat OutputFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
	
	String moduleEndDate = dataObject.optString("ActivationEndDate");
	if (!UtilClass.isNullOrBlank(moduleEndDate))
	{
		Date date = null;
		String moduleFormatteddate ="";
	try
	{
		date = inputFormat.parse(moduleEndDate);
		moduleFormatteddate = OutputFormat.format(date);
	}
	catch (ParseException e)
	{
		e.printStackTrace();
	}
		meetingattenConfiguration.ActivationEndDate = moduleFormatteddate;
	}
	String moduleEndTime = dataObject.optString("ActivationEndTime");
	if (!UtilClass.isNullOrBlank(moduleEndTime))
	{
		meetingattenConfiguration.ActivationEndTime = moduleEndTime;
	}
	
	
	
	String moduleActivationStartDate = dataObject.optString("ActivationStartDate");
	Date date = null;
	String  moduleStartDate = "";
	if (!UtilClass.isNullOrBlank(moduleActivationStartDate))
	{
		try
		{
			date = inputFormat.parse(moduleActivationStartDate);
			moduleStartDate = OutputFormat.format(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		meetingattenConfiguration.ActivationStartDate = moduleStartDate;
	}
	
	String dateActivationStartTime = dataObject.optString("ActivationStartTime");
	if (!UtilClass.isNullOrBlank(dateActivationStartTime))
	{
		meetingattenConfiguration.ActivationStartTime = dateActivationStartTime;
	}
	
	String SetUpMeeting = dataObject.optString("SetUpMeeting");
	if (!UtilClass.isNullOrBlank(SetUpMeeting))
	{
		meetingattenConfiguration.SetUpMeeting = SetUpMeeting;
	}
	
	String TimeSlot = dataObject.optString("TimeSlot");
	if (!UtilClass.isNullOrBlank(TimeSlot))
	{
		meetingattenConfiguration.TimeSlot = TimeSlot;
	}
	
	String TimeZoneID = dataObject.optString("TimeZoneID");
	if (!UtilClass.isNullOrBlank(TimeZoneID))
	{
		meetingattenConfiguration.TimeZoneID = TimeZoneID;
	}
	
	String TimeZoneName = dataObject.optString("TimeZoneName");
	if (!UtilClass.isNullOrBlank(TimeZoneName))
	{
		meetingattenConfiguration.TimeZoneName = TimeZoneName;
	}
	
	String DynamicLocation = dataObject.optString("DynamicLocation");
	if (!UtilClass.isNullOrBlank(DynamicLocation))
	{
		meetingattenConfiguration.DynamicLocation = DynamicLocation;
	}
	
	String DynamicLocationID = dataObject.optString("DynamicLocationID");
	if (!UtilClass.isNullOrBlank(DynamicLocationID))
	{
		meetingattenConfiguration.DynamicLocationID = DynamicLocationID;
	}
	
	String utcOffSet = dataObject.optString("utcOffSet");
	if (!UtilClass.isNullOrBlank(utcOffSet))
	{
		meetingattenConfiguration.OffSet = utcOffSet;
	}
	
	String MorningTimeBreak = dataObject.optString("MorningTimeBreak");
	if (!UtilClass.isNullOrBlank(MorningTimeBreak))
	{
		meetingattenConfiguration.MorningTimeBreak = MorningTimeBreak;
	}
	
	
	String AfternoonTimeBreak = dataObject.optString("AfternoonTimeBreak");
	if (!UtilClass.isNullOrBlank(AfternoonTimeBreak))
	{
		meetingattenConfiguration.AfternoonTimeBreak = AfternoonTimeBreak;
	}
	
	
	String LabIcon = dataObject.optString("LabIcon");
	if (!UtilClass.isNullOrBlank(LabIcon))
	{
		meetingattenConfiguration.GeniusLabIcon = LabIcon;
	}
	// Same icon resolution as for attendee entries: a local file of the same name is reused if
	// present; otherwise the icon is downloaded, and the original value is kept when the download
	// yields no path.
	if (!UtilClass.isNullOrBlank(meetingattenConfiguration.GeniusLabIcon))
	{
		String iconName = meetingattenConfiguration.GeniusLabIcon.substring(meetingattenConfiguration.GeniusLabIcon.lastIndexOf('/') + 1);
		String sourceURI = "";
		if (!meetingattenConfiguration.GeniusLabIcon.startsWith("http") && !meetingattenConfiguration.GeniusLabIcon.startsWith("https"))
		{
			sourceURI = HttpManager.getServerUrl() + "/" + meetingattenConfiguration.GeniusLabIcon;
		}
		else
		{
			sourceURI = meetingattenConfiguration.GeniusLabIcon;
		}
		String destinationPath=UtilClass.getInstance().setMeetingIconsDirPath(meetingattenConfiguration.eventID,context);
		File file = new File(destinationPath,iconName);
		if (!file.exists())
		{
			HttpManager httpManager = new HttpManager();
			String path = httpManager.downloadFromUrl(sourceURI,destinationPath,iconName.trim());
			if (path != null && path.length() > 0)
			{
				meetingattenConfiguration.GeniusLabIcon = path;
			}
		}
		else
		{
			meetingattenConfiguration.GeniusLabIcon = file.getAbsolutePath();
		}
	}
	
	String MeetingDescription1 = dataObject.optString("MeetingDescription1");
	if (!UtilClass.isNullOrBlank(MeetingDescription1))
	{
		meetingattenConfiguration.MeetingDescription1 = MeetingDescription1;
	}
	
	String MeetingDescription2 = dataObject.optString("MeetingDescription2");
	if (!UtilClass.isNullOrBlank(MeetingDescription2))
	{
		meetingattenConfiguration.MeetingDescription2 = MeetingDescription2;
	}
	
	String LogoDescription = dataObject.optString("LogoDescription");
	if (!UtilClass.isNullOrBlank(LogoDescription))
	{
		meetingattenConfiguration.LogoDescription = LogoDescription;
	}
	
	String TabName = dataObject.optString("TabName");
	if (!UtilClass.isNullOrBlank(TabName))
	{
		meetingattenConfiguration.TabName = TabName;
	}
	
	String HeaderMeetingScreenText = dataObject.optString("HeaderMeetingScreenText");
	if (!UtilClass.isNullOrBlank(HeaderMeetingScreenText))
	{
		meetingattenConfiguration.HeaderMeetingScreenText = HeaderMeetingScreenText;
	}
	
	String HeaderDatetime = dataObject.optString("HeaderDatetime");
	if (!UtilClass.isNullOrBlank(HeaderDatetime))
	{
		meetingattenConfiguration.HeaderDatetime = HeaderDatetime;
	}
	
	String TimeTabNames = dataObject.optString("TimeTabNames");
	if (!UtilClass.isNullOrBlank(TimeTabNames))
	{
		meetingattenConfiguration.TimeTabNames = TimeTabNames;
	}

	String HeaderMeetingDetailText = dataObject.optString("HeaderMeetingDetailText");
	if (!UtilClass.isNullOrBlank(HeaderMeetingDetailText))
	{
		meetingattenConfiguration.HeaderMeetingDetailText = HeaderMeetingDetailText;
	}

	String HeaderLocationText = dataObject.optString("HeaderLocationText");
	if (!UtilClass.isNullOrBlank(HeaderLocationText))
	{
		meetingattenConfiguration.HeaderLocationText = HeaderLocationText;
	}

	String UserSelectLocation = dataObject.optString("UserSelectLocation");
	if (!UtilClass.isNullOrBlank(UserSelectLocation))
	{
		meetingattenConfiguration.UserSelectLocation = UserSelectLocation;
	}

	String OpenLocation = dataObject.optString("OpenLocation");
	if (!UtilClass.isNullOrBlank(OpenLocation))
	{
		meetingattenConfiguration.OpenLocation = OpenLocation;
	}

	String PollTitle = dataObject.optString("PollTitle");
	if (!UtilClass.isNullOrBlank(PollTitle))
	{
		meetingattenConfiguration.PollTitle = PollTitle;
	}

	String MeetingHeaderText = dataObject.optString("MeetingHeaderText");
	if (!UtilClass.isNullOrBlank(MeetingHeaderText))
	{
		meetingattenConfiguration.MeetingHeaderText = MeetingHeaderText;
	}

	return meetingattenConfiguration;
}
}
