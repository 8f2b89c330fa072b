/*
 * Reads the ResultSet object of a JSON bookmark response and decrypts its Message, StatusCode and
 * BookmarkId into public fields, using a key that is first decrypted itself. Blank or absent
 * values keep the defaults: an empty message, status code "0" and a null BookmarkId.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseBookmarkNew
{

	public String BookmarkId = null;
	public String message = "";
	public String statusCode = "0";

	public void doParse(String strEventBookmark, String encryptKey)
	{
		JSONObject json;
		if ((strEventBookmark != null) && !UtilClass.isNullOrBlank(strEventBookmark))
		{
			try
			{
				json = new JSONObject(strEventBookmark);
				JSONObject resultSet = json.optJSONObject("ResultSet");
				if (resultSet == null) return;
				// The key is decrypted without a blank check, and any exception from here on ends
				// parsing silently, keeping the fields already set.
				String decryptionKey = EncryptionDecryption.decryptString(encryptKey, "default");
				String strMessage = resultSet.optString("Message");
				if (!UtilClass.isNullOrBlank(strMessage))
				{
					message = EncryptionDecryption.decryptString(strMessage, decryptionKey);
				}
				String strStatusCode = resultSet.optString("StatusCode");
				if (!UtilClass.isNullOrBlank(strStatusCode))
				{
					statusCode = EncryptionDecryption.decryptString(strStatusCode, decryptionKey);
				}
				String strBookmarkId = resultSet.optString("BookmarkId");
				if (!UtilClass.isNullOrBlank(strBookmarkId))
				{
					BookmarkId = EncryptionDecryption.decryptString(strBookmarkId, decryptionKey);
				}
			} catch (Exception e)
			{}
		}
	}
}
