/*
 * Reads the RegistrationResponse object of a beacon registration reply into decrypted summary
 * fields and a list of BeconProduct entries. doParse decrypts the supplied key and fills the
 * top-level fields. It then passes each object in the Products array to getBeacon. Image paths
 * that do not start with "http" are prefixed with a fixed base URL, both at the top level and for
 * each product.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.BeconProduct;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParserBeaconProduct {

	public String DeviceCount;
	public String IsSuccess;
	public String Message;
	public String Major;
	public String Minor;
	public String ReturnMessage;
	public String ReturnMessageTitle;
	public String ImageUrl;

	public ArrayList<BeconProduct> mBeconProduct;

	public void doParse(String response, String encryptionKey) {
		try {
			if (UtilClass.isNullOrBlank(response)) {
				return;
			}
			JSONObject objectResponse = new JSONObject(response);
			JSONObject mainkobject = objectResponse
					.optJSONObject("RegistrationResponse");
			if (mainkobject == null) {
				return;
			}

			// The supplied key is decrypted with the fixed key "default", and the result decrypts
			// every encrypted field below.
			String decryptKey = EncryptionDecryption.decryptString(
					encryptionKey, "default");

			String str = "";

			// The JSON key SensorCount fills DeviceCount.
			str = mainkobject.optString("SensorCount");
			if (!UtilClass.isNullOrBlank(str)) {
				this.DeviceCount = EncryptionDecryption.decryptString(str,
						decryptKey);
			}
			str = mainkobject.optString("IsSuccess");
			if (!UtilClass.isNullOrBlank(str)) {
				this.IsSuccess = EncryptionDecryption.decryptString(str,
						decryptKey);
			}

			str = mainkobject.optString("Message");
			if (!UtilClass.isNullOrBlank(str)) {
				this.Message = EncryptionDecryption.decryptString(str,
						decryptKey);
			}
			str = mainkobject.optString("ReturnMessage");
			if (!UtilClass.isNullOrBlank(str)) {
				this.ReturnMessage = EncryptionDecryption.decryptString(str,
						decryptKey);
			}
			str = mainkobject.optString("ReturnMessageTitle");
			if (!UtilClass.isNullOrBlank(str)) {
				this.ReturnMessageTitle = EncryptionDecryption.decryptString(
						str, decryptKey);
			}

			str = mainkobject.optString("Major");
			if (!UtilClass.isNullOrBlank(str)) {
				this.Major = EncryptionDecryption.decryptString(str, decryptKey);
			}
			str = mainkobject.optString("Minor");
			if (!UtilClass.isNullOrBlank(str)) {
				this.Minor = EncryptionDecryption.decryptString(str, decryptKey);
			}
			// ImageUrl is used as sent, without decryption. A value starting with "http" is kept;
			// any other, such as "img/a.png", becomes the fixed base URL followed by "img/a.png".
			str = mainkobject.optString("ImageUrl");
			if (!UtilClass.isNullOrBlank(str)) {
				if (str.startsWith("http") || str.startsWith("https")) {
					this.ImageUrl = str;
				} else {
					this.ImageUrl = "https://cms.example/" + str;
				}
			}

			// Products is read only as an array, so a single object or a missing key leaves
			// mBeconProduct null, and entries that are not objects are skipped.
			JSONArray ar = mainkobject.optJSONArray("Products");
			if (ar != null) {
				int length = ar.length();
				mBeconProduct = new ArrayList<BeconProduct>(length);
				JSONObject arkr;
				BeconProduct vr;
				for (int i = 0; i < length; i++) {
					arkr = ar.optJSONObject(i);
					if (arkr != null) {
						vr = getBeacon(arkr, decryptKey);
						this.mBeconProduct.add(vr);
					}
				}
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Builds one BeconProduct from a product object by decrypting each field that is present;
	 * blank or missing fields are left unset.
	 */
	private BeconProduct getBeacon(JSONObject arkr, String decryptKey) {
		BeconProduct vr = new BeconProduct();
		String str = "";
		str = arkr.optString("Description");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.Description = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("ImgUrl");
		if (!UtilClass.isNullOrBlank(str)) {
			// Unlike the top-level ImageUrl, ImgUrl is decrypted before the "http" prefix test, so
			// the base URL is added to the decrypted path.
			str = EncryptionDecryption.decryptString(str, decryptKey);

			if (str.startsWith("http") || str.startsWith("https")) {
				vr.ImgUrl = str;
			} else {
				vr.ImgUrl = "https://cms.example/" + str;
			}
		}

		str = arkr.optString("Make");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.Make = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("Price");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.Price = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("ProductId");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.ProductId = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("ProductName");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.ProductName = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("ProductURL");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.ProductURL = EncryptionDecryption.decryptString(str, decryptKey);
		}

		return vr;
	}
}
