/*
 * Wraps one chosen option id and turns it into a small JSON object with a single Value key.
 */
package ws.e2m.main.models;

import org.json.JSONObject;

public class PollSurveyOptionResponse {

	public String  optionId   = "";
	
	public boolean isMandatory = false;
	
	
	public PollSurveyOptionResponse(String pOptionID)
	{
		this.optionId  = pOptionID;
	}
	
	public PollSurveyOptionResponse(String  pOptionID ,  boolean  pIsMandatory)
	{
		this.optionId     =   pOptionID;
		this.isMandatory  =   pIsMandatory;
	}
	
	
	/**
	 * Id 7 gives {"Value":"7"}, while with isMandatory true Value is empty instead. A failed put
	 * is ignored, and the text is also printed to standard output.
	 */
	public String toJSONString()
	{
		
		JSONObject  jsonObj  =  new JSONObject();

		
		String  option_id  =  "";
		
		if(! isMandatory )
		{
			option_id = optionId  ;
		}
		
		try {
			
			jsonObj.put("Value", option_id);
		} catch (Exception e) {
		}

		System.out.println("PollSurveyOptionResponse:"+ jsonObj.toString());
		return jsonObj.toString();
	}
	
	@Override
	public String toString() {
		return toJSONString();
	}
	
	
}
