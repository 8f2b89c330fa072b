/*
 * Reads "MessageCode" and "MessageText" from a submit response's "SubmitStatus" object into public
 * fields. The fields start as "0" and "" and keep those, or earlier, values when the response is
 * blank, unparseable or lacks the keys.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class ParsePollSurvetSubmitResponse {
	
	public String MessageCode = "0";
	public	String MessageText = "";
	
	public void doParse(String response)
	{
			if(UtilClass.isNullOrBlank(response))
			{
				return;
			}
					
			JSONObject obj ;
			try {
				obj = new JSONObject(response);
			} catch (Exception e1) {
				return;
			}
		
			try
			{
					
				JSONObject Sobj = obj.optJSONObject("SubmitStatus");
				if(Sobj != null )
				{
					String MCode = Sobj.optString("MessageCode");					
					if (!UtilClass.isNullOrBlank(MCode)) {
						MessageCode = MCode;
					}

					String Mtext = Sobj.optString("MessageText");
					if (!UtilClass.isNullOrBlank(Mtext)) {
						MessageText = Mtext;
					}
			
				}
			}catch(Exception e)
			{
				
			}
		
	}
}
