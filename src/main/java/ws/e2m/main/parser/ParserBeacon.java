/*
 * Turns an encrypted SensorSet response into Beacon objects and decrypted set-level status fields.
 * doParse decrypts the supplied key and reads Deleted, LastModifiedDate, StatusCode and Message.
 * It then passes each InstanceSet object, whether sent as an array or as a single object, to
 * getBeacon. getBeacon also writes the idle time limit into static fields of UtilClass, so parsing
 * changes shared static state beyond this object. Any exception ends parsing silently and keeps
 * what was parsed before it.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Beacon;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParserBeacon {

	public ArrayList<Beacon> beaconList;
	public String deleted;
	public String lastModifiedDate;
	public String statusCode;
	public String message;
	public String eventID;
	public String parentID;
	public String entityID;

	/**
	 * The id arguments are only recorded: eventId on the parser and on each beacon,
	 * entityTypeVideo as parentID and entityIdVideo as entityID.
	 */
	public void doParse(String response, String entityIdVideo,
			String entityTypeVideo, String eventId, String encryptionKey) {
		try {
			if (UtilClass.isNullOrBlank(response))
				return;
			JSONObject objectResponse = new JSONObject(response);
			JSONObject mainkobject = objectResponse.optJSONObject("SensorSet");
			if (mainkobject == null)
				return;

			// A blank key returns before eventID, parentID and entityID are stored.
			if (UtilClass.isNullOrBlank(encryptionKey))
				return;

			this.eventID = eventId;
			this.parentID = entityTypeVideo;
			this.entityID = entityIdVideo;

			// The supplied key is decrypted with the fixed key "default", and the result decrypts
			// every field of this response.
			String decryptKey = EncryptionDecryption.decryptString(
					encryptionKey, "default");

			String str = "";

			str = mainkobject.optString("Deleted");
			if (!UtilClass.isNullOrBlank(str)) {
				this.deleted = EncryptionDecryption.decryptString(str,
						decryptKey);
			}
			str = mainkobject.optString("LastModifiedDate");
			if (!UtilClass.isNullOrBlank(str)) {
				this.lastModifiedDate = EncryptionDecryption.decryptString(
						str, decryptKey);
			}

			str = mainkobject.optString("StatusCode");
			if (!UtilClass.isNullOrBlank(str)) {
				this.statusCode = EncryptionDecryption
						.decryptString(str, decryptKey);
			}

			str = mainkobject.optString("Message");
			if (!UtilClass.isNullOrBlank(str)) {
				this.message = EncryptionDecryption.decryptString(str,
						decryptKey);
			}

			// optJSONArray returns null for a single object or an absent key, so the else branch
			// reads the one-object form. Array entries that are not objects are skipped, which
			// leaves the list smaller than its initial capacity.
			JSONArray ar = mainkobject.optJSONArray("InstanceSet");
			if (ar != null) {
				int length = ar.length();
				beaconList = new ArrayList<Beacon>(length);
				JSONObject arkr;
				Beacon vr;
				for (int i = 0; i < length; i++) {
					arkr = ar.optJSONObject(i);
					if (arkr != null) {
						vr = getBeacon(arkr, decryptKey);
						// getBeacon leaves eventID unset, so the caller's event is stamped here.
						vr.eventID = eventId;
						this.beaconList.add(vr);

					}
				}
			} else {
				JSONObject arkr = mainkobject.optJSONObject("InstanceSet");
				if (arkr != null) {
					beaconList = new ArrayList<Beacon>(1);
					Beacon vr = getBeacon(arkr, decryptKey);
					vr.eventID = eventId;
					this.beaconList.add(vr);
				}
			}

		} catch (Exception ex) {

		}
	}

	/**
	 * Builds one Beacon by decrypting each field of an instance object that is present. Blank or
	 * missing fields are left unset, except IdleTime, which gets a default.
	 */
	private Beacon getBeacon(JSONObject arkr, String decryptKey) {
		Beacon vr = new Beacon();
		String str = "";

		str = arkr.optString("AlertText");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.AlertText = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("Booth");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.Booth = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("FloorMap");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.FloorMap = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.ID = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("Major");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.Major = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("Message");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.Message = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("Minor");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.Minor = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.Name = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("TreasurePoints");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.TreasurePoints = EncryptionDecryption
					.decryptString(str, decryptKey);
		}
		str = arkr.optString("TreasureTitle");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.TreasureTitle = EncryptionDecryption
					.decryptString(str, decryptKey);
		}
		str = arkr.optString("UserPoint");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.UserPoint = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("GameEndTime");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.GameEndTime = EncryptionDecryption
					.decryptString(str, decryptKey);
		}
		str = arkr.optString("GameStartTime");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.GameStartTime = EncryptionDecryption.decryptString(str,
					decryptKey);
		}

		// The JSON keys Life and IsTaggedForGame fill IbeaconLife and IsGamebeacon.
		str = arkr.optString("Life");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.IbeaconLife = EncryptionDecryption.decryptString(str, decryptKey);
		}

		str = arkr.optString("IsTaggedForGame");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.IsGamebeacon = EncryptionDecryption.decryptString(str,
					decryptKey);
		}

		str = arkr.optString("LifeFound");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.LifeFound = EncryptionDecryption.decryptString(str, decryptKey);
		}

		// IdleTime sets the static UtilClass.timeLimitSTR and timeLimit on every beacon parsed, so
		// with several beacons the last one's value is what remains. A decrypted value such as
		// "12" gives timeLimit 12. A value that Long.parseLong rejects throws, which ends the
		// whole doParse and leaves later beacons out of beaconList.
		str = arkr.optString("IdleTime");
		if (!UtilClass.isNullOrBlank(str)) {
			UtilClass.timeLimitSTR = EncryptionDecryption.decryptString(str,
					decryptKey);
			UtilClass.timeLimit = Long.parseLong(UtilClass.timeLimitSTR);
			vr.IdleTime = EncryptionDecryption.decryptString(str, decryptKey);
		} else {
			// Without IdleTime, the shared limit and this beacon's IdleTime fall back to 5,
			// replacing any value an earlier beacon set.
			UtilClass.timeLimitSTR = "5";
			UtilClass.timeLimit = 5;
			vr.IdleTime = "5";
		}

		str = arkr.optString("IsViewUserCount");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.IsViewUserCount = EncryptionDecryption.decryptString(str,
					decryptKey);
		}

		str = arkr.optString("ShowMessageInterval");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.ShowMessageInterval = EncryptionDecryption.decryptString(str,
					decryptKey);
		}

		str = arkr.optString("ImageUrl");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.ImageUrl = EncryptionDecryption.decryptString(str, decryptKey);
		}

		str = arkr.optString("Messagefrequency");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.Messagefrequency = EncryptionDecryption
					.decryptString(str, decryptKey);
		}

		return vr;
	}
}
