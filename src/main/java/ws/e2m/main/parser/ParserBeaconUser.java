/*
 * Reads the NearbyUserSet object of a nearby-users reply into a decrypted TotalCount and a list of
 * BeaconUser entries, each holding a user's UserId and UpdatedDate. The supplied key is decrypted
 * with the fixed key "default", and the result then decrypts every field.
 */
package ws.e2m.main.parser;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.BeaconUser;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParserBeaconUser {

	public String TotalCount;
	public ArrayList<BeaconUser> mBeconUser;

	public void doParse(String response, String encryptionKey) {
		try {
			if (UtilClass.isNullOrBlank(response)) {
				return;
			}
			JSONObject objectResponse = new JSONObject(response);
			JSONObject mainkobject = objectResponse
					.optJSONObject("NearbyUserSet");
			if (mainkobject == null) {
				return;
			}

			String decryptKey = EncryptionDecryption.decryptString(
					encryptionKey, "default");

			String str = "";

			str = mainkobject.optString("TotalCount");
			Log.e("str ===========", str.toString());
			if (!UtilClass.isNullOrBlank(str)) {
				this.TotalCount = EncryptionDecryption.decryptString(str,
						decryptKey);
			}
			
			// A decrypted count of "0" sets mBeconUser to null and skips Users entirely, so
			// callers see no list rather than an empty one.
			if(TotalCount.equalsIgnoreCase("0")){
				mBeconUser = null;
			}else{
				// Users is read only as an array, so a single object or a missing key leaves
				// mBeconUser unset, and entries that are not objects are skipped.
				JSONArray ar = mainkobject.optJSONArray("Users");
				if (ar != null) {
					int length = ar.length();
					mBeconUser = new ArrayList<BeaconUser>(length);
					JSONObject arkr;
					BeaconUser vr;
					for (int i = 0; i < length; i++) {
						arkr = ar.optJSONObject(i);
						if (arkr != null) {
							vr = getUser(arkr, decryptKey);
							this.mBeconUser.add(vr);
						}
					}
				}	
			}
		} catch (Exception ex) {

		}
	}

	private BeaconUser getUser(JSONObject arkr, String decryptKey) {
		BeaconUser vr = new BeaconUser();
		String str = "";
		str = arkr.optString("UpdatedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.UpdatedDate = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("UserId");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.UserId = EncryptionDecryption.decryptString(str, decryptKey);
		}

		return vr;
	}
}
