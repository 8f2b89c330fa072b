package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.UtilClass;

/**
 * Stores the user's QR game path for an event.
 */
public class GenericUserInfoParser
{
	private String lastModifiedDate,qRGamePath;

	private String deleted;
	
	public void doParseUserInfo(DataBaseHandler eventTrackerDB, JSONObject jsonObject, String eventID, String userId)
	{
		String userInfo_object;
		userInfo_object = jsonObject.optString("DataType");
		UtilClass.isNullOrBlank(userInfo_object);
		lastModifiedDate = jsonObject.optString("LastModifiedDate");

		String gamePath = jsonObject.optString("QRForGamePath");
		// A path not starting with "http" is treated as relative and prefixed with the content
		// base URL. Example: "qr/g1.png" becomes that base plus "qr/g1.png".
		if (!UtilClass.isNullOrBlank(gamePath))
		{
			if(gamePath.startsWith("http")||gamePath.startsWith("https")) {
				qRGamePath = gamePath;
			}else{
				qRGamePath ="https://content.example/"+gamePath;
			}
		}
		if (!UtilClass.isNullOrBlank(qRGamePath)) {
				eventTrackerDB.updateUserQRGamePath(eventID, userId, qRGamePath);
			}
	}
}
