/*
 * Parses a poll-result response and replaces the stored results for its question. doParse reads
 * the "PollResult" object, maps "data" (an array or a single object) through getPollResults,
 * deletes existing rows for the question ID seen, and inserts the new list, with the database work
 * placed between open and close. Values are plain text, not decrypted.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.PollResults;
import ws.e2m.main.util.UtilClass;

public class ParsePollResult {
	public ArrayList<PollResults> mPollResultsList;
	public String message;
	public String statusCode;

	/**
	 * Carries the question ID of the last parsed result to the delete call; it starts as "" and is
	 * not reset between calls.
	 */
	private String QuestionID="";

	public void doParse(String response, DataBaseHandler databaseHandler) {

		if (UtilClass.isNullOrBlank(response)) {
			return;
		}
		JSONObject obj;
		try {
			obj = new JSONObject(response);
		} catch (Exception e1) {
			
			return;
		}
		
		try {
			JSONObject obj_res = obj.optJSONObject("PollResult");
			if (obj_res != null) {
				String statusCode = obj_res.optString("Message");
				if (!UtilClass.isNullOrBlank(statusCode)) {
					message = statusCode;
				}

				String message = obj_res.optString("Message");
				if (!UtilClass.isNullOrBlank(message)) {
					this.message = message;
				}

				databaseHandler.open();
				JSONArray ja = obj_res.optJSONArray("data");
				
				if (ja != null) {				
					int len1 = ja.length();
					mPollResultsList = new ArrayList<PollResults>();
					
					for (int i = 0; i < len1; i++) {
						JSONObject jo = ja.optJSONObject(i);
						if (jo != null) {
							PollResults mPollResults = getPollResults(jo);
							// Overwritten on every entry, so the delete uses the last entry's ID;
							// all results in one response are treated as one question.
							QuestionID = mPollResults.QuestionID;
							mPollResultsList.add(mPollResults);
							
						}
					}
					// Old rows for the question are removed before the insert, so results are
					// replaced rather than appended.
					databaseHandler.deletePollResults(QuestionID);
					if (mPollResultsList != null && !mPollResultsList.isEmpty()) {						
						databaseHandler.insertorupdatePollResults(mPollResultsList);
					}
				} else {
					
					JSONObject jo = obj_res.optJSONObject("data");
					if (jo != null) {
						mPollResultsList = new ArrayList<PollResults>(1);
						PollResults mPollResults = getPollResults(jo);
						QuestionID = mPollResults.QuestionID;
						mPollResultsList.add(mPollResults);
						
						
					}
					// Runs even when "data" is missing, in which case QuestionID still holds "" or
					// the previous call's value.
					databaseHandler.deletePollResults(QuestionID);
					if (mPollResultsList != null && !mPollResultsList.isEmpty()) {
						databaseHandler.insertorupdatePollResults(mPollResultsList);
					}
				}
				databaseHandler.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	

	}

	private PollResults getPollResults(JSONObject pollQuestions) {
		PollResults pollResults = new PollResults();
		

		String QuestionText = pollQuestions.optString("QuestionText");
		if (!UtilClass.isNullOrBlank(QuestionText))
			pollResults.QuestionText = QuestionText;

		// optInt returns 0 when the key is missing or cannot be read as a number, so a result
		// without QuestionID gets "0"; a value of 12 becomes "12".
		pollResults.QuestionID = Integer.toString(pollQuestions.optInt("QuestionID"));

		String OptionValue = pollQuestions.optString("OptionValue");
		if (!UtilClass.isNullOrBlank(OptionValue))
			pollResults.OptionValue = OptionValue;
		
		pollResults.AnswerCount = Integer.toString(pollQuestions.optInt("AnswerCount"));
		
		String OptionColor = pollQuestions.optString("OptionColor");
		if (!UtilClass.isNullOrBlank(OptionColor))
			pollResults.OptionColor = OptionColor;

		

		return pollResults;
	}

}
