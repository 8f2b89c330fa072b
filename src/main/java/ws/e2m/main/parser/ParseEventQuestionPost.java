/*
 * Reads the reply to an event question post: from a "ResultSet" object it decrypts "Message" and
 * "StatusCode" into public fields, using a key first decrypted with "default", as ParseEvent does.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseEventQuestionPost 
{
	public String message;
	public String statusCode;
		
	public void doParse(String str, String key)
	{
		if(UtilClass.isNullOrBlank(str)==false)
		{
			// Any exception during parsing or decryption is swallowed, so message and statusCode
			// keep null or earlier values.
			try 
			{
			JSONObject json = new JSONObject(str);
			JSONObject resultSetObj = json.optJSONObject("ResultSet");
					
			if(resultSetObj!=null && !UtilClass.isNullOrBlank(key))
			{
				String newKey = EncryptionDecryption.decryptString(key, "default");
				String strData = null;
				strData = resultSetObj.optString("Message");
				if(!UtilClass.isNullOrBlank(strData)){
					this.message = EncryptionDecryption.decryptString(strData,newKey);
				}
				strData = null;
				strData = resultSetObj.optString("StatusCode");
				if(!UtilClass.isNullOrBlank(strData)){
					this.statusCode = EncryptionDecryption.decryptString(strData,newKey);
				}
			}
			} catch (Exception ex) {}
		}
	}

}
