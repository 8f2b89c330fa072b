/*
 * Parses a country list response and stores it through the database handler. doParse opens the
 * handler, reads the "CountryInfo" array, and turns each object element into a CountryList model
 * via getCountryList. It collects these in the public countryList field and inserts the whole list
 * in one call. Any failure is printed and swallowed, so callers get no error signal.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.CountryList;
import ws.e2m.main.util.UtilClass;

/**
 * Handling country list Json
 * 
 * 
 */
public class ParseCountryList {
	/**
	 * Stays null until a response with a "CountryInfo" array is parsed; each such call replaces it
	 * with a fresh list.
	 */
	public ArrayList<CountryList> countryList;
	public String CountryID;
	public String CountryName;

	public void doParse(String feedJson, String query, DataBaseHandler dba) {

		if (!UtilClass.isNullOrBlank(feedJson)) {
			try {

				JSONObject jobj = new JSONObject(feedJson);

				JSONArray CountryInfo = jobj.optJSONArray("CountryInfo");

				// The handler is opened before the array is checked, so it is opened even when the
				// response has no "CountryInfo" key.
				dba.open();

				if (CountryInfo != null) {
					int count = CountryInfo.length();

					// Create a new array capable of holding the country
					// objects
					countryList = new ArrayList<CountryList>(count);

					for (int i = 0; i < count; i++) {
						JSONObject object2 = CountryInfo.optJSONObject(i);

						// Entries that are not JSON objects are skipped, so the list can be
						// shorter than the array.
						if (object2 != null) {
							CountryList list = getCountryList(object2);
							countryList.add(list);

						}
					}
					// Runs even for an empty array, passing a list of size zero; if an element
					// throws first, nothing is inserted.
					dba.insertCountryList(countryList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * optString yields "" for a missing key, so each field is copied only when non-blank and
	 * otherwise keeps whatever default CountryList gives it.
	 */
	private CountryList getCountryList(JSONObject object2) {
		CountryList countryList = new CountryList();
		String CallingCode = object2.optString("CallingCode");
		if (!UtilClass.isNullOrBlank(CallingCode)) {
			countryList.CallingCode = CallingCode;

		}

		String CountryCode = object2.optString("CountryCode");
		if (!UtilClass.isNullOrBlank(CountryCode)) {
			countryList.CountryCode = CountryCode;

		}

		String CountryCode3 = object2.optString("CountryCode3");
		if (!UtilClass.isNullOrBlank(CountryCode3)) {
			countryList.CountryCode3 = CountryCode3;

		}

		String CountryID = object2.optString("CountryID");
		if (!UtilClass.isNullOrBlank(CountryID)) {
			countryList.CountryID = CountryID;

		}

		String CountryName = object2.optString("CountryName");
		if (!UtilClass.isNullOrBlank(CountryName)) {
			countryList.CountryName = CountryName;

		}

		return countryList;
	}
}
