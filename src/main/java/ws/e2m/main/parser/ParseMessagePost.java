/*
 * Reads the ResultSet of a message-post response and decrypts its Message, StatusCode and
 * MessageID into public fields. The field key comes from decrypting requestKey with "default".
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * Parsing Message_Post Data
 */
public class ParseMessagePost {

	
	/**
	 * These defaults remain for any field that is not reached: a blank response, a missing
	 * ResultSet, a blank requestKey, a blank value or a swallowed exception. Callers see
	 * statusCode "0" unless a non-blank StatusCode was decrypted.
	 */
	public String MessageID = null , message = "" , statusCode = "0" ;

	/**
	 * Extracting Message_Post information
	 * @param jsonData
	 */
	public void doParse ( String jsonData , String requestKey ) {

		try {
			if ( !UtilClass.isNullOrBlank ( jsonData ) ) {
				JSONObject joBase = new JSONObject ( jsonData );
				JSONObject jo_DSet = joBase.optJSONObject ( "ResultSet" );
				if ( jo_DSet != null && !UtilClass.isNullOrBlank ( requestKey ) ) {
					
					String encriptedKey = EncryptionDecryption.decryptString (requestKey, "default" );
					
					//check Message exits or not
					String msg = jo_DSet.optString ( "Message" );
					if ( !UtilClass.isNullOrBlank ( msg  ) ) {
						message = EncryptionDecryption.decryptString ( msg, encriptedKey );
					}
					
					//check StatusCode exits or not
					String status = jo_DSet.optString ( "StatusCode" );
					if ( !UtilClass.isNullOrBlank ( status  ) ) {
						statusCode = EncryptionDecryption.decryptString ( status, encriptedKey );
					}
					
					//check MessageID exits or not
					String msgID = jo_DSet.optString ( "MessageID" );
					if ( !UtilClass.isNullOrBlank ( msgID  ) ) {
						MessageID = EncryptionDecryption.decryptString ( msgID, encriptedKey );
					}
						
						
					
				}
			}
		} catch ( Exception ex ) {
		}
	}
}
