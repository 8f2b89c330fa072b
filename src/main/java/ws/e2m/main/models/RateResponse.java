/*
 * Assembles the request body for submitting a set of ratings. toJSONObject puts the event, user,
 * session and group IDs and the comment into a JSONObject, converts each RateQuestionResponse in
 * the list to JSON, and wraps them as a data array inside a separately built text block stored
 * under rates.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class RateResponse {
	public String SessionID = "";
    public String groupID = "";
    public String UserID = "";
    public String EventID = "";
    public String comment = "";
    public ArrayList<RateQuestionResponse> listRateQuestionResponse = new ArrayList<RateQuestionResponse>();

    public JSONObject toJSONObject(){
    	JSONObject jsonObject = new JSONObject();
    	try {
    		
    		jsonObject.put("eventID",EventID);
    		jsonObject.put("userID",UserID);
    		jsonObject.put("sessionID", SessionID);        		           
            jsonObject.put("groupID", groupID);
            jsonObject.put("comment", comment);
            // requestID is always the literal "default".
            jsonObject.put("requestID", "default");
            JSONArray jsonArray = new JSONArray();
    		
    		// Null entries in the list are skipped; an empty list leaves the array empty.
    		if(!listRateQuestionResponse.isEmpty()){
    			for(RateQuestionResponse ratesResponse : listRateQuestionResponse){
    				if(ratesResponse != null){
    					jsonArray.put(ratesResponse.getJsonObject());
    				}
    			}
    		}
    		
    		StringBuffer rateResponses=new StringBuffer();
    		rateResponses.append("{\"data\":[");
    		// Entries whose text is null or blank are dropped. With two answers A and B the buffer
    		// ends as {"data":[A,B]}, and with none it is {"data":[]}.
    		for(int i=0; i<jsonArray.length(); i++) {
    			if(!UtilClass.isNullOrBlank(jsonArray.optString(i))) {
    			 // 9 is the length of the opening prefix, so no comma before the first entry
    			 if(rateResponses.length()!=9){
    				rateResponses.append(",");
    				}
    			 rateResponses.append(jsonArray.optString(i));
    			}
    			}
    		
    		rateResponses.append("]}");
    		
    		jsonObject.put("rates",rateResponses);
    		System.out.println("rateResponses:"+jsonObject.toString());

		} catch (JSONException e) {
			// A JSONException is printed and the partly filled object is still returned.
			e.printStackTrace();
		}
    	System.out.println(jsonObject.toString());
		return jsonObject;    	
    }

}
