/*
 * Reads the DataSet of a one-time-password response and decrypts its Message and StatusCode, plus
 * the accessToken argument, into public fields. All three use a key obtained by decrypting
 * requestKey with "default". Fields stay null when DataSet is missing, a value is blank, or an
 * exception is swallowed.
 */
package ws.e2m.main.parser;

import android.util.Log;

import org.json.JSONObject;

import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
* Parsing OTP Data
*/
@SuppressWarnings ( "unused" )
public class ParseOTPData {

public String message, statusCode,accessToken ;
public ProfileUser user;

/**
 * Extracting Authentication information
 * @param jsonData
 */
public void doParse ( String jsonData, String requestKey, String accessToken ) {

	try {
		if ( !UtilClass.isNullOrBlank ( jsonData ) ) {
			Log.e ( "response  == ", jsonData.toString () );
			JSONObject joBase = new JSONObject ( jsonData );
			JSONObject jo_Atuhentication = joBase.optJSONObject ( "DataSet" );
			if ( jo_Atuhentication != null ) {
				
				String encriptedKey = EncryptionDecryption.decryptString (requestKey, "default" );
				
				// The token passed in, not one from the response, is decrypted here; a blank token
				// leaves the accessToken field as it was.
				if(accessToken != null && !UtilClass.isNullOrBlank ( accessToken  ))
				{
					this.accessToken = EncryptionDecryption.decryptString ( accessToken, encriptedKey );
				}
				//check Msg exits or not
				String msg = jo_Atuhentication.optString ( "Message" );
				if ( !UtilClass.isNullOrBlank ( msg  ) ) {
					this.message = EncryptionDecryption.decryptString ( msg, encriptedKey );
				}
				//check StatusCode exits or not
				String statuscode = jo_Atuhentication.optString ( "StatusCode" );
				if ( !UtilClass.isNullOrBlank ( statuscode  ) ) {
					this.statusCode = EncryptionDecryption.decryptString ( statuscode, encriptedKey );
				}
			}
		}
	} catch ( Exception e ) {
	}
}	
}
