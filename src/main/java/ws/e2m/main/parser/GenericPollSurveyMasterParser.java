/*
 * Reads a poll-and-survey JSON payload for one event and rewrites that event's local database
 * tables with it. doParse drives it in a fixed order: settings, polls and surveys, poll questions,
 * poll options, survey questions, survey options. Each section builds model objects from its
 * "Data" rows, deletes the event's existing rows in the matching table and inserts the new ones.
 * The event id is shared through the eventID field, so doParse must set it before any section
 * runs. The parsed lists stay in public fields, which callers can read after the call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppPoll;
import ws.e2m.main.models.AppSurvey;
import ws.e2m.main.models.PollAnswer;
import ws.e2m.main.models.PollQuestion;
import ws.e2m.main.models.PollSurveyConfigureSettings;
import ws.e2m.main.models.SurveyAnswer;
import ws.e2m.main.models.SurveyQuestion;
import ws.e2m.main.util.UtilClass;

public class GenericPollSurveyMasterParser {
	public String message;
	public String statusCode;
	/**
	 * Set by doParse before any section is parsed; every section method and row builder reads it
	 * rather than taking it as a parameter.
	 */
	public String eventID;
	/**
	 * Rebuilt as a new list on each parse that contains a "Polls" section; stays null, or keeps
	 * the previous parse's contents, when that section is absent.
	 */
	public ArrayList<AppPoll> pollList;
	/**
	 * Holds the subset of pollList whose EntitySubmitted text equals "false", ignoring case, so
	 * each entry is the same object as in pollList.
	 */
	public ArrayList<AppPoll> unsubmmitedPollList;
	public ArrayList<AppSurvey> surveyList;
	public ArrayList<PollQuestion> pollQuestionList;
	public ArrayList<SurveyQuestion> surveyQuestionList;
	public ArrayList<SurveyAnswer> surveyAnswerList;
	public ArrayList<PollAnswer> pollAnswerList;
	public String lastModifiedDate;
	/**
	 * Holds the raw comma-separated "Deleted" text of the last Polls section that had one; it is
	 * not cleared when a later payload has none.
	 */
	public String deleted;
	/**
	 * Holds the Type text of the row currently being read in parsePollSurveyInfo; it is left at
	 * the last row's value afterwards.
	 */
	String type;
	/**
	 * Used only for the instance method isValidDateRange when reading a poll's start date.
	 */
	UtilClass util = UtilClass.getInstance();

	/**
	 * The isEtag argument is passed down to each section but none of the shown methods reads it;
	 * db is needed for every delete and for the settings and survey inserts.
	 */
	public void doParse(DataBaseHandler db, String strJson, String eventID,
			String isEtag) {
		// A null or blank payload returns at once without touching any table.
		if (!UtilClass.isNullOrBlank(strJson)) {
			try {
				JSONObject root = new JSONObject(strJson);
				JSONObject jobj = root.optJSONObject("PollSurveyMaster");

				if (jobj != null) {
					// This must run before the section calls, because they and the row builders
					// read this.eventID to stamp and delete rows.
					this.eventID = eventID;

					//Parse PollSettings
					JSONObject pollSettings = jobj.optJSONObject("PollSettings");
					if (pollSettings != null) {
						// Settings are parsed only when PollSettings is a JSON object; a missing
						// key, or a key holding another type, leaves the settings table as it was.
						parsePollConfigureSettings(db, pollSettings, eventID);
					}

					// parse poll survey
					JSONObject obj = jobj.optJSONObject("Polls");
					if (obj != null) {
						parsePollSurveyInfo(db, obj, isEtag);
					}

					// parse poll Questions
					obj = jobj.optJSONObject("PollQuestions");
					if (obj != null) {
						parsePollQuestions(db, obj, isEtag);
					}

					// parse poll Question Options
					obj = jobj.optJSONObject("PollQuesOptions");

					if (obj != null) {
						parsepollQuestionOptions(db, obj, isEtag);
					}
					// Unlike the poll sections, the survey sections are called even when the key
					// is missing; optJSONObject then gives null, and each method returns without
					// deleting anything.
					parseSurveyQuestions(db, jobj.optJSONObject("SurveyQuestions"), isEtag);
					parseSurveyQuestionOptions(db, jobj.optJSONObject("SurveyQuesOptions"), isEtag);
				}
			} catch (Exception e) {
				// Any exception stops the remaining sections, but tables already rewritten by
				// earlier sections keep their new rows, so a failure part-way leaves some sections
				// updated and others not.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the eight Action* values into one settings object, sets only those that pass
	 * isNullOrBlank, and replaces the event's single stored settings row.
	 */
	private void parsePollConfigureSettings(DataBaseHandler db, JSONObject jobj, String eventID) {
		if (jobj != null) {
			PollSurveyConfigureSettings configureObj = new PollSurveyConfigureSettings();
			String tempValue = jobj.optString("ActionCodePoll");
			if (!UtilClass.isNullOrBlank(tempValue)) {
				configureObj.ActionCodePoll = tempValue;
			}
			tempValue = jobj.optString("ActionCodeSurvey");
			if (!UtilClass.isNullOrBlank(tempValue)) {
				configureObj.ActionCodeSurvey = tempValue;
			}
			tempValue = jobj.optString("ActionMaxScorePoll");
			if (!UtilClass.isNullOrBlank(tempValue)) {
				configureObj.ActionMaxScorePoll = tempValue;
			}
			tempValue = jobj.optString("ActionMaxScoreSurvey");
			if (!UtilClass.isNullOrBlank(tempValue)) {
				configureObj.ActionMaxScoreSurvey = tempValue;
			}
			tempValue = jobj.optString("ActionNamePoll");
			if (!UtilClass.isNullOrBlank(tempValue)) {
				configureObj.ActionNamePoll = tempValue;
			}
			tempValue = jobj.optString("ActionNameSurvey");
			if (!UtilClass.isNullOrBlank(tempValue)) {
				configureObj.ActionNameSurvey = tempValue;
			}
			tempValue = jobj.optString("ActionScorePoll");
			if (!UtilClass.isNullOrBlank(tempValue)) {
				configureObj.ActionScorePoll = tempValue;
			}
			tempValue = jobj.optString("ActionScoreSurvey");
			if (!UtilClass.isNullOrBlank(tempValue)) {
				configureObj.ActionScoreSurvey = tempValue;
			}
			configureObj.eventID = eventID;
			// Deleting the event's row before inserting keeps at most one settings row per event
			// from this path; the filter uses this.eventID, which doParse has already set to the
			// same value as the eventID argument.
			db.ExecuteRequest("DELETE FROM PollConfigureSettings WHERE EventID=\"" + this.eventID + "\"");
			db.insertorupdatePollSurveyConfigureSettings(configureObj);
		}
	}

	/**
	 * Splits the "Data" rows into polls and surveys by their Type, removes listed deleted ids,
	 * then replaces all of the event's PollInfo and SurveyInfo rows with what was read.
	 */
	private void parsePollSurveyInfo(DataBaseHandler db, JSONObject obj,
			String isEtag) {
		if (obj != null) {
			String dataType = obj.optString("DataType");
			if (!UtilClass.isNullOrBlank(dataType)) {
			}
			String deleteIds = obj.optString("Deleted");
			if (!UtilClass.isNullOrBlank(deleteIds)) {
				this.deleted = deleteIds;

				// For example, a Deleted value of "12, ,a'b" becomes '12','a''b'; a value made
				// only of commas and spaces yields an empty list, and the targeted delete is
				// skipped.
				String idList = toSqlInList(this.deleted);
				if (idList.length() > 0) {
					db.ExecuteRequest("DELETE FROM PollInfo WHERE EventId=\""
							+ this.eventID + "\" AND Id IN (" + idList + ")");
				}
			}
			// All three lists are recreated here, so a Polls section with no usable rows still
			// produces empty lists and, below, empty tables for the event.
			pollList = new ArrayList<AppPoll>();
			unsubmmitedPollList = new ArrayList<AppPoll>();
			surveyList = new ArrayList<AppSurvey>();
			JSONArray arr = obj.optJSONArray("Data");
			// A single entry may come as an object rather than an array; it is read the same way.
			if (arr == null && obj.optJSONObject("Data") != null)
				arr = new JSONArray().put(obj.optJSONObject("Data"));
			if (arr != null) {
				int len = arr.length();

				for (int i = 0; i < len; i++) {
					JSONObject child = arr.optJSONObject(i);
					if (child != null) {
						// optString gives an empty string for a missing Type, so type is never
						// null and the equals call below cannot fail on it.
						this.type = child.optString("Type");
						// Type "2" marks a survey, and any other non-blank Type is read as a poll;
						// for example, Type "1" goes to pollList, Type "" is skipped, and Type "2"
						// goes to surveyList.
						if (type.equals("2")) {
							AppSurvey surveyObj = getSurveyInfo(child);
							// This overrides any EventID the row carried, so every stored row
							// belongs to the event being parsed.
							surveyObj.eventID = this.eventID;
							surveyList.add(surveyObj);
						} else if (!UtilClass.isNullOrBlank(type)) {

							AppPoll pollObj = getPollInfo(child);
							pollObj.eventID = this.eventID;
							pollList.add(pollObj);
							// Only the exact text "false", in any case, counts as unsubmitted; "0"
							// or any other text does not add the poll to this list.
							if (pollObj.EntitySubmitted.equalsIgnoreCase("false"))
							{
								unsubmmitedPollList.add(pollObj);
							}
						}
					}
				}
			}

			// All of the event's poll rows are removed before the insert, so PollInfo ends up
			// holding exactly the polls in this payload.
			db.ExecuteRequest("DELETE FROM PollInfo WHERE EventId=\""
					+ this.eventID + "\"");

			if (pollList != null && !pollList.isEmpty()) {
				for (AppPoll obj1 : pollList) {
					// Inserts go through the static DataBaseHandler method, not through the db
					// instance passed in.
					DataBaseHandler.insertorupdatePollInfo(obj1);
				}
			}
			db.ExecuteRequest("DELETE FROM SurveyInfo WHERE EventId=\""
					+ this.eventID + "\"");
			// The whole survey list, even when empty, is handed over in one call after the event's
			// SurveyInfo rows are cleared.
			db.insertorupdateSurveyInfo(surveyList);
		}
	}

	/**
	 * Builds a SQL IN list body from comma-separated ids: each id is trimmed, empty pieces are
	 * dropped, each id is wrapped in single quotes with inner quotes doubled, and ids are joined
	 * by commas; empty input returns an empty string.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * Reads poll questions from "Data", which may be an array or a single object, deletes the
	 * event's PollQuestionInfo rows and inserts each question; the survey and option methods below
	 * follow the same steps.
	 */
	private void parsePollQuestions(DataBaseHandler db, JSONObject obj,
			String isEtag) {
		if (obj != null) {
			JSONArray arr = obj.optJSONArray("Data");
			pollQuestionList = new ArrayList<PollQuestion>();
			if (arr != null) {
				int len = arr.length();

				for (int i = 0; i < len; i++) {
					JSONObject child = arr.optJSONObject(i);
					if (child != null) {
						PollQuestion pollQuestionObj = getPollQuestionInfo(child);
						pollQuestionObj.EventId = this.eventID;
						pollQuestionList.add(pollQuestionObj);
					}
				}
			} else {
				// When "Data" is not an array, it is read as one object; if it is neither, the
				// list stays empty and the table is still cleared for the event.
				JSONObject child = obj.optJSONObject("Data");
				if (child != null) {
					PollQuestion pollQuestionObj = getPollQuestionInfo(child);
					pollQuestionObj.EventId = this.eventID;
					pollQuestionList.add(pollQuestionObj);
				}
			}

			// The delete runs whenever the section exists, even with no rows, so an empty section
			// empties the event's questions.
			db.ExecuteRequest("DELETE FROM PollQuestionInfo WHERE EventId=\""
					+ this.eventID + "\"");

			if (pollQuestionList != null && !pollQuestionList.isEmpty()) {
				for (PollQuestion obj1 : pollQuestionList) {
					DataBaseHandler.insertorupdatePollQuestion(obj1);
				}
			}
		}
	}

	/**
	 * Same flow as parsePollQuestions, for SurveyQuestionInfo; a null obj, from a missing key,
	 * leaves the table unchanged.
	 */
	private void parseSurveyQuestions(DataBaseHandler db, JSONObject obj,
			String isEtag) {
		if (obj != null) {
			JSONArray arr = obj.optJSONArray("Data");
			surveyQuestionList = new ArrayList<SurveyQuestion>();
			if (arr != null) {
				int len = arr.length();

				for (int i = 0; i < len; i++) {
					JSONObject child = arr.optJSONObject(i);
					if (child != null) {
						SurveyQuestion sureveyQuestionObj = getSurveyQuestionInfo(child);
						sureveyQuestionObj.eventID = this.eventID;
						surveyQuestionList.add(sureveyQuestionObj);
					}
				}
			} else {
				JSONObject child = obj.optJSONObject("Data");
				if (child != null) {
					SurveyQuestion sureveyQuestionObj = getSurveyQuestionInfo(child);
					sureveyQuestionObj.eventID = this.eventID;
					surveyQuestionList.add(sureveyQuestionObj);
				}
			}

			db.ExecuteRequest("DELETE FROM SurveyQuestionInfo WHERE EventId=\""
					+ this.eventID + "\"");

			if (surveyQuestionList != null && !surveyQuestionList.isEmpty()) {
				for (SurveyQuestion obj1 : surveyQuestionList) {
					DataBaseHandler.insertorupdateSurveyQuestion(obj1);
				}
			}
		}
	}

	/**
	 * Same flow, for poll answer options into PollAnswerInfo; each option's questionId comes from
	 * its ParentID.
	 */
	private void parsepollQuestionOptions(DataBaseHandler db, JSONObject obj,
			String isEtag) {
		if (obj != null) {
			JSONArray arr = obj.optJSONArray("Data");
			pollAnswerList = new ArrayList<PollAnswer>();
			if (arr != null) {
				int len = arr.length();

				for (int i = 0; i < len; i++) {
					JSONObject child = arr.optJSONObject(i);
					if (child != null) {
						PollAnswer pollAnswerObj = getPollQuestionOptionsInfo(child);
						pollAnswerObj.eventID = this.eventID;
						pollAnswerList.add(pollAnswerObj);
					}
				}
			} else {
				JSONObject child = obj.optJSONObject("Data");
				if (child != null) {
					PollAnswer pollAnswerObj = getPollQuestionOptionsInfo(child);
					pollAnswerObj.eventID = this.eventID;
					pollAnswerList.add(pollAnswerObj);
				}
			}

			db.ExecuteRequest("DELETE FROM PollAnswerInfo WHERE EventId=\""
					+ this.eventID + "\"");

			if (pollAnswerList != null && !pollAnswerList.isEmpty()) {
				for (PollAnswer obj1 : pollAnswerList) {
					DataBaseHandler.insertorupdatePollAnswer(obj1);
				}
			}
		}
	}

	/**
	 * Same flow, for survey answer options into SurveyAnswerInfo; this is the last section doParse
	 * runs.
	 */
	private void parseSurveyQuestionOptions(DataBaseHandler db, JSONObject obj,
			String isEtag) {
		if (obj != null) {
			JSONArray arr = obj.optJSONArray("Data");
			surveyAnswerList = new ArrayList<SurveyAnswer>();
			if (arr != null) {
				int len = arr.length();

				for (int i = 0; i < len; i++) {
					JSONObject child = arr.optJSONObject(i);
					if (child != null) {
						SurveyAnswer surveyAnswerObj = getSurveyQuestionOptionsInfo(child);
						surveyAnswerObj.eventID = this.eventID;
						surveyAnswerList.add(surveyAnswerObj);
					}
				}
			} else {
				JSONObject child = obj.optJSONObject("Data");
				if (child != null) {
					SurveyAnswer surveyAnswerObj = getSurveyQuestionOptionsInfo(child);
					surveyAnswerObj.eventID = this.eventID;
					surveyAnswerList.add(surveyAnswerObj);
				}
			}

			db.ExecuteRequest("DELETE FROM SurveyAnswerInfo WHERE EventId=\""
					+ this.eventID + "\"");

			if (surveyAnswerList != null && !surveyAnswerList.isEmpty()) {
				for (SurveyAnswer obj1 : surveyAnswerList) {
					DataBaseHandler.insertorupdateSurveyAnswer(obj1);
				}
			}

		}
	}

	/**
	 * Builds one poll from a row; every field is set only when its value passes isNullOrBlank,
	 * otherwise the field keeps whatever a new AppPoll holds.
	 */
	private AppPoll getPollInfo(JSONObject child) {
		AppPoll pollInfoObj = new AppPoll();

		String tempValue = child.optString("ID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.instanceId = tempValue;
		}

		tempValue = child.optString("Name");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.Title = tempValue;
		}

		tempValue = child.optString("EventID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.eventID = tempValue;
		}

		tempValue = child.optString("ParentID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.sessionId = tempValue;
		}

		tempValue = child.optString("Order");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.DisplayOrder = tempValue;
		}

		tempValue = child.optString("RevisionNo");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.RevisionNo = tempValue;
		}

		tempValue = child.optString("ViewResult");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.IsShowResult = tempValue;
		}

		tempValue = child.optString("IsAnonymous");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			// Boolean.parseBoolean returns true only for "true" in any case; "1" or "yes" give
			// false.
			pollInfoObj.IsAnonymous = Boolean.parseBoolean(tempValue);
		}

		tempValue = child.optString("IsAnonymousMandatory");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.IsAnonymousMandatory = Boolean.parseBoolean(tempValue);
		}

		tempValue = child.optString("IsAnonymousMandatory");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.IsAnonymousMandatory = Boolean.parseBoolean(tempValue);
		}

		tempValue = child.optString("ActivationType");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.ActivationType = tempValue;
		}

		tempValue = child.optString("ActivatedOn");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.ActivatedOn = tempValue;
		}

		tempValue = child.optString("DeactivatedOn");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.DeactivatedOn = tempValue;
		}

		tempValue = child.optString("PollEnity");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.PollEnity = tempValue;
		}

		tempValue = child.optString("EntityID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.EntityID = tempValue;
		}

		tempValue = child.optString("EntityName");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.EntityName = tempValue;
		}

		tempValue = child.optString("Type");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.pollType = tempValue;
		}

		tempValue = child.optString("EntityStartDate");
		// The original full timestamp is kept here, because the range check below works on the raw
		// text while the stored value is the date-only form.
		String tempDate = tempValue;
		if (!UtilClass.isNullOrBlank(tempValue)) {
			// The value is converted from the "yyyy-MM-dd HH:mm:ss" pattern to "yyyy-MM-dd",
			// dropping the time part.
			tempValue = UtilClass.convertDateFormat(tempValue,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd");
			String sponsorType = child.optString("PollEnity");
			// When PollEnity is "Event", the start date is stored only if isValidDateRange accepts
			// the raw value; for any other entity type, or a blank one, the converted date is
			// always stored.
			if (!UtilClass.isNullOrBlank(sponsorType) && sponsorType.equalsIgnoreCase("Event")) {
				if (util.isValidDateRange(tempDate))
					pollInfoObj.EntityStartDate = tempValue;
			}
			else
			{
				pollInfoObj.EntityStartDate = tempValue;
			}
		}

		tempValue = child.optString("EntityStartTime");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			try {
				// Trimming and upper-casing come first so that, for example, " 09:30 pm" becomes
				// "09:30 PM", ends with "PM" and is sent to the 24-hour conversion; text without
				// AM or PM is stored as trimmed upper case.
				pollInfoObj.EntityStartTime = tempValue.trim();
				pollInfoObj.EntityStartTime = pollInfoObj.EntityStartTime.toUpperCase();
				if (pollInfoObj.EntityStartTime.endsWith("AM") || pollInfoObj.EntityStartTime.endsWith("PM")) {
					pollInfoObj.EntityStartTime = UtilClass.convertfrom12hrto24hr(pollInfoObj.EntityStartTime);
				}
			} catch (Exception e) {
				// If the conversion throws, the field keeps the trimmed upper-case text assigned
				// just before it, and the rest of the row is still read.
				e.printStackTrace();
			}
		}

		tempValue = child.optString("EntityEndTime");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			try {
				pollInfoObj.EntityEndTime = tempValue.trim();
				pollInfoObj.EntityEndTime = pollInfoObj.EntityEndTime.toUpperCase();
				if (pollInfoObj.EntityEndTime.endsWith("AM") || pollInfoObj.EntityEndTime.endsWith("PM")) {
					pollInfoObj.EntityEndTime = UtilClass.convertfrom12hrto24hr(pollInfoObj.EntityEndTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		tempValue = child.optString("EntityLocation");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.EntityLocation = tempValue;
		}

		tempValue = child.optString("EntityClosingTimeText");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollInfoObj.EntityClosingTimeText = tempValue;
		}

		tempValue = child.optString("EntitySubmitted");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			// When EntitySubmitted is blank or missing, the field keeps its default, and
			// parsePollSurveyInfo then calls equalsIgnoreCase on that default.
			pollInfoObj.EntitySubmitted = tempValue;
		}
		return pollInfoObj;
	}

	/**
	 * Builds one survey from a row, reading only identity, order, revision and activation fields;
	 * the EventID read here is replaced by the caller.
	 */
	private AppSurvey getSurveyInfo(JSONObject child) {
		AppSurvey surveyInfoObj = new AppSurvey();

		String tempValue = child.optString("ID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			surveyInfoObj.instanceId = tempValue;
		}

		tempValue = child.optString("Name");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			surveyInfoObj.title = tempValue;
		}

		tempValue = child.optString("EventID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			surveyInfoObj.eventID = tempValue;
		}

		tempValue = child.optString("RevisionNo");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			surveyInfoObj.RevisionNo = tempValue;
		}

		tempValue = child.optString("Order");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			surveyInfoObj.displayOrder = tempValue;
		}

		tempValue = child.optString("ActivationType");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			surveyInfoObj.ActivationType = tempValue;
		}

		tempValue = child.optString("ActivatedOn");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			surveyInfoObj.ActivatedOn = tempValue;
		}

		tempValue = child.optString("DeactivatedOn");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			surveyInfoObj.DeactivatedOn = tempValue;
		}

		return surveyInfoObj;
	}

	/**
	 * Builds one poll question, stamping this.eventID directly rather than reading EventID from
	 * the row; ParentID becomes the question's PollId.
	 */
	private PollQuestion getPollQuestionInfo(JSONObject child) {
		PollQuestion pollQuestionInfo = new PollQuestion();

		String tempValue = child.optString("ID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollQuestionInfo.instanceId = tempValue;
		}

		tempValue = child.optString("Name");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollQuestionInfo.title = tempValue;
		}

		pollQuestionInfo.EventId = this.eventID;

		tempValue = child.optString("ParentID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollQuestionInfo.PollId = tempValue;
		}

		tempValue = child.optString("Type");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollQuestionInfo.Type = tempValue;
		}

		tempValue = child.optString("Order");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollQuestionInfo.DisplayOrder = tempValue;
		}

		tempValue = child.optString("Optional");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			// The Optional value is stored unchanged as text in isMandatory; no inversion or
			// parsing happens here.
			pollQuestionInfo.isMandatory = tempValue;
		}

		tempValue = child.optString("ShowOptional");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollQuestionInfo.showOptional = tempValue;
		}

		return pollQuestionInfo;
	}

	/**
	 * Builds one survey question; ParentID becomes surveyId, and the EventID read from the row is
	 * overwritten by the caller with this.eventID.
	 */
	private SurveyQuestion getSurveyQuestionInfo(JSONObject child) {
		SurveyQuestion sureveyQuestionObj = new SurveyQuestion();

		String tempValue = child.optString("ID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			sureveyQuestionObj.instanceId = tempValue;
		}

		tempValue = child.optString("Name");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			sureveyQuestionObj.title = tempValue;
		}

		tempValue = child.optString("EventID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			sureveyQuestionObj.eventID = tempValue;
		}

		tempValue = child.optString("ParentID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			sureveyQuestionObj.surveyId = tempValue;
		}

		tempValue = child.optString("Type");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			sureveyQuestionObj.type = tempValue;
		}

		tempValue = child.optString("Order");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			sureveyQuestionObj.displayOrder = tempValue;
		}

		tempValue = child.optString("Optional");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			sureveyQuestionObj.isMandatory = tempValue;
		}

		tempValue = child.optString("ShowOptional");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			sureveyQuestionObj.showOptional = tempValue;
		}

		return sureveyQuestionObj;
	}

	/**
	 * Builds one poll answer option, stamping this.eventID and linking it to its question through
	 * ParentID.
	 */
	private PollAnswer getPollQuestionOptionsInfo(JSONObject child) {
		PollAnswer pollAnswerInfo = new PollAnswer();

		String tempValue = child.optString("ID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollAnswerInfo.instanceId = tempValue;
		}

		tempValue = child.optString("Name");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollAnswerInfo.title = tempValue;
		}

		pollAnswerInfo.eventID = this.eventID;

		tempValue = child.optString("ParentID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollAnswerInfo.questionId = tempValue;
		}

		tempValue = child.optString("Order");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			pollAnswerInfo.displayOrder = tempValue;
		}

		return pollAnswerInfo;
	}

	/**
	 * Builds one survey answer option; ParentID links it to its question, and the caller replaces
	 * the row's EventID with this.eventID.
	 */
	private SurveyAnswer getSurveyQuestionOptionsInfo(JSONObject child) {
		SurveyAnswer surveyAnswerInfo = new SurveyAnswer();

		String tempValue = child.optString("ID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			surveyAnswerInfo.instanceId = tempValue;
		}

		tempValue = child.optString("Name");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			surveyAnswerInfo.title = tempValue;
		}

		tempValue = child.optString("EventID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			surveyAnswerInfo.eventID = tempValue;
		}

		tempValue = child.optString("ParentID");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			surveyAnswerInfo.questionId = tempValue;
		}

		tempValue = child.optString("Order");
		if (!UtilClass.isNullOrBlank(tempValue)) {
			surveyAnswerInfo.displayOrder = tempValue;
		}

		return surveyAnswerInfo;
	}
}
