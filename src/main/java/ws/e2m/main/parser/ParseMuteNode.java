/*
 * Reads the Status value of a mute-node response's NodeID object and decrypts it into statusCode,
 * which stays "0" when the response, NodeID or Status is missing or parsing fails.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * Parsing Mute_Node Data
 */
@SuppressWarnings ( "unused" )
public class ParseMuteNode {

	
	public String statusCode = "0";

	/**
	 * Extracting Mute_Node information
	 * @param jsonData , requestKey of Conversion
	 */
	public void doParse ( String jsonData , String requestKey,String requestUserKey ) {
		try {
			if ( !UtilClass.isNullOrBlank ( jsonData ) ) {
				JSONObject joBase = new JSONObject ( jsonData );
				JSONObject jo_MuteNode = joBase.optJSONObject ( "NodeID" );
				if ( jo_MuteNode != null ) {
					
					// Here the field key comes from decrypting requestKey with requestUserKey
					// rather than with the fixed "default" key.
					String encriptedKey = EncryptionDecryption.decryptString (requestKey, requestUserKey );
				
					String status = jo_MuteNode.optString ( "Status" );
					if ( !UtilClass.isNullOrBlank ( status  ) ) {
						statusCode = EncryptionDecryption.decryptString ( status, encriptedKey );
					}
				}
			}
		} catch ( Exception e ) {
		}
	}	
}
