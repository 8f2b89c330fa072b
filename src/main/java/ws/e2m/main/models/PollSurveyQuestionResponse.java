/*
 * Collects the options picked for one question and renders them as JSON holding the question id
 * and an Options array. Each option id is resolved to its answer title through the database
 * handler given at construction, scoped by the stored event id and question id. PollSurveyResponse
 * calls getJsonObject on each question to assemble the full submission.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.UtilClass;

public class PollSurveyQuestionResponse {

	public String   questionId  = "";
	
	public String   AnswerSet = "";
	private String eventId="";
	private DataBaseHandler databaseHandler;
	
	public ArrayList<PollSurveyOptionResponse> listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();
	
	public PollSurveyQuestionResponse(String questionId,String pEventID,DataBaseHandler databaseHandler) {
		this.questionId = questionId;
        this.eventId=pEventID;
        this.databaseHandler=databaseHandler;
	}

	

	public String toJSONString() {

		JSONObject responseObj = new JSONObject(); // Higher Level object

		PollSurveyOptionResponse   pollSurveyOptionResponse  =  null;
		
		try {

			responseObj.put("QuestionID", this.questionId);

			// create the options
			
			JSONArray   optionArrObj    = new JSONArray();
			
			// An empty list still produces one {"Value":"Not Answered"} entry, so Options is never
			// an empty array.
			if(!this.listPollSurveyOptionResponse.isEmpty())
			{
				for(PollSurveyOptionResponse psord :this.listPollSurveyOptionResponse ) {
					
					pollSurveyOptionResponse  =  psord;
					
					if(pollSurveyOptionResponse!=null)
					{
						JSONObject  optionObj  = new JSONObject();
						
						String  option_id  =  "";
						
						// An option flagged isMandatory keeps a blank id and is therefore written
						// as Not Answered.
						if(! pollSurveyOptionResponse.isMandatory )
						{
							option_id = pollSurveyOptionResponse.optionId  ;
						}
						try {
							if(!UtilClass.isNullOrBlank(option_id)){
								optionObj.put("Value",option_id);
								// Example: id 12 with a stored answer titled Yes gives Value 12
								// and ValueText Yes, and with no match ValueText repeats 12. A
								// failed put is swallowed, and the partly filled object is still
								// added.
								PollAnswer  pollAnswer  =  databaseHandler.getAllPollAnswerById(this.eventId,this.questionId,option_id);
								if(pollAnswer!=null){
									optionObj.put("ValueText", pollAnswer.title);
								}else{
									optionObj.put("ValueText",option_id);
								}
							}else{
								optionObj.put("Value","Not Answered");
							}
						} catch (Exception e) {
						}
						
						optionArrObj.put(optionObj);
					}
				}
			}else{
				JSONObject  optionObj  = new JSONObject();
				try {
					optionObj.put("Value","Not Answered");
				} catch (Exception e) {
				}
				optionArrObj.put(optionObj);
			}
			
			try {
				responseObj.put("Options", optionArrObj);
			} catch (Exception e) {
			}
	

		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("PollSurveyQuestionResponse:="+ responseObj.toString());
		return responseObj.toString();
	}

	@Override
	public String toString() {
		return toJSONString();
	}

	/**
	 * Re-parses the string from toJSONString into an object, and returns null if that parse fails.
	 */
	public JSONObject getJsonObject() {

		JSONObject json = null;

		try {

			json = new JSONObject(this.toJSONString());

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return json;
	}



}
