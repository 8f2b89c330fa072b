/*
 * Applies one event's author sync payload to the local database. It records the last-modified time
 * and deletes the listed author IDs. It then turns "Data", an array or a single object, into
 * Author objects with personal fields passed through dataEncryption and upserts them. Finally it
 * turns "TaxonomySet" into LayoutChild rows tagged with layoutFor "37" and replaces the event's
 * rows of that tag. The built lists stay readable in the public fields after the call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Author;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class GenericAuthorParser {
	
	/**
	 * Holds the LayoutChild list built from the most recent payload that carried a "TaxonomySet".
	 */
	public ArrayList<LayoutChild> layoutChildList;
	/**
	 * Holds the Author list built from the most recent payload that carried "Data".
	 */
	public ArrayList<Author> authorList;

	/** IDs of deleted authors **/
	private String deleted;

	private String lastModifiedDate;


	/**
	 * Deletes run before the upsert, so an ID both deleted and sent in "Data" ends up present.
	 */
	public void doParseAuthor(DataBaseHandler db_Handler, JSONObject object,
							  String eventID) {

		Author author = null;

		String isFullsync = object
				.optString("DataType");

		UtilClass.isNullOrBlank(isFullsync);

		lastModifiedDate = object.optString("LastModifiedDate");
		// A blank value or the BLANK_DATE sentinel is not stored, so the previous sync mark stays
		// in force.
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
			db_Handler.insertLastUpdateTime("AUTHOR", lastModifiedDate, eventID, null);

		String deleteString = object
				.optString("Deleted");
		if (!UtilClass.isNullOrBlank(deleteString)) {
			deleted = UtilClass
					.removeCommaAtEnd(deleteString);

			// Checked again after removeCommaAtEnd, so a value that becomes blank issues no delete
			// query.
			if (!UtilClass.isNullOrBlank(deleted)) {

				// IDs are quoted by sqlInList, e.g. "4, 9" becomes IN ('4','9').
				String deleteQuery = "DELETE FROM Author WHERE EventID="
						+ sqlLiteral(eventID) + " AND "
						+ "AuthorID" + " IN ("
						+ sqlInList(deleted) + ")";
				db_Handler.ExecuteRequest(deleteQuery);
			}
		}

		// optJSONArray yields null when "Data" is a single object, which sends control to the
		// single-object branch.
		JSONArray myEntries = object
				.optJSONArray("Data");
		if (myEntries != null) {
			int length = myEntries.length();
			authorList = new ArrayList<Author>(length);
			JSONObject myObj = null;

			for (int i = 0; i < length; i++) {

				myObj = myEntries.optJSONObject(i);
				if (myObj != null) {

					author = getAuthor(myObj);
					author.eventID = eventID;
					authorList.add(author);
				}
			}

			if (authorList != null && !authorList.isEmpty())
				db_Handler.insertOrUpdateAuthor(authorList);
		} else {

			JSONObject myObj = object
					.optJSONObject("Data");
			if (myObj != null) {
				authorList = new ArrayList<Author>(1);
				author = getAuthor(myObj);
				author.eventID = eventID;
				authorList.add(author);
			}

			if (authorList != null && !authorList.isEmpty())
				db_Handler.insertOrUpdateAuthor(authorList);
		}
		
		// Start parsing Taxonomy

		JSONArray myTaxonomy = object
				.optJSONArray("TaxonomySet");
		if (myTaxonomy != null) {
			int length = myTaxonomy.length();
			layoutChildList = new ArrayList<LayoutChild>(length);
			JSONObject myObj = null;

			for (int i = 0; i < length; i++) {

				myObj = myTaxonomy.optJSONObject(i);
				if (myObj != null) {

					LayoutChild layChild = new LayoutChild();
					layChild.eventID = eventID;
					// This tag must match the one passed to deleteLayoutChild below, or the old
					// rows would not be replaced.
					layChild.layoutFor = "37";
					String temp = myObj
							.optString("Key");
					if (!UtilClass.isNullOrBlank(temp)) {
						layChild.key = temp;
					}

					temp = myObj.optString("Value");

					if (!UtilClass.isNullOrBlank(temp)) {
						layChild.value = temp;
					}

					temp = myObj
							.optString("IsPrivate");
					if (!UtilClass.isNullOrBlank(temp)) {
						layChild.isPrivate = temp;

					}

					layoutChildList.add(layChild);
				}
			}

		} else {

			JSONObject myObj = object
					.optJSONObject("TaxonomySet");
			if (myObj != null) {
				layoutChildList = new ArrayList<LayoutChild>(1);
				LayoutChild layChild = new LayoutChild();
				layChild.eventID = eventID;
				layChild.layoutFor = "37";
				String temp = myObj.optString("Key");

				if (!UtilClass.isNullOrBlank(temp)) {
					layChild.key = temp;
				}

				temp = myObj.optString("Value");

				if (!UtilClass.isNullOrBlank(temp)) {
					layChild.value = temp;
				}

				temp = myObj.optString("IsPrivate");
				if (!UtilClass.isNullOrBlank(temp)) {
					layChild.isPrivate = temp;

				}

				layoutChildList.add(layChild);
			}
		}

		// Old rows are deleted before inserting, so keys absent from this payload disappear. No
		// taxonomy entries means no delete.
		if (layoutChildList != null && !layoutChildList.isEmpty()) {
			db_Handler.deleteLayoutChild(eventID,
					"37");
			db_Handler.insertorupdateLayoutChild(layoutChildList);
		}

	}
	
	
	/**
	 * Wraps the value in single quotes and doubles embedded quotes, e.g. O'Neil becomes 'O''Neil'.
	 */
	private static String sqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Splits on commas, trims and quotes each part, joining them back with commas.
	 */
	private static String sqlInList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(sqlLiteral(id.trim()));
		}
		return sb.toString();
	}

	/**
	 * Each field is set only when non-blank. Names, contact, location and profile text pass
	 * through dataEncryption, while IDs, type, parent and papers are stored as received.
	 */
	private Author getAuthor(JSONObject mobj) {

		Author author = new Author();

		String temp = mobj.optString("ID");  // ID
		if (!UtilClass.isNullOrBlank(temp)) {
			author.AuthorID = temp;
		}
		
		temp = mobj.optString("Name");  //  Name
		if (!UtilClass.isNullOrBlank(temp)) {
			author.AuthorName =  UtilClass.dataEncryption(temp);

		}


		temp =  mobj.optString("Type");  //   Type
		if (!UtilClass.isNullOrBlank(temp)) {
			author.AuthorType = temp;
		}

		temp =  mobj.optString("Company");  //   Company
		if (!UtilClass.isNullOrBlank(temp)) {
			author.Company =    UtilClass.dataEncryption(temp);

		}

		temp = mobj.optString("ParentID");  //    ParentID
		if (!UtilClass.isNullOrBlank(temp)) {
			author.ParentID = temp;
		}

		temp = mobj.optString("Papers");  //    Papers
		if (!UtilClass.isNullOrBlank(temp)) {
			author.Papers = temp;

		}

		temp =  mobj.optString("City");  //  City
		if (!UtilClass.isNullOrBlank(temp)) {
			author.City =   UtilClass.dataEncryption(temp);

		}

		temp = mobj.optString("State");  //    State
		if (!UtilClass.isNullOrBlank(temp)) {
			author.State =  UtilClass.dataEncryption(temp);

		}


		temp = mobj.optString("Country");  //    Country
		if (!UtilClass.isNullOrBlank(temp)) {
			author.Country = UtilClass.dataEncryption(temp);

		}


		temp = mobj.optString("Department");  //    Department
		if (!UtilClass.isNullOrBlank(temp)) {
			author.Department =   UtilClass.dataEncryption(temp);

		}


		temp = mobj.optString("Designation");  //    Designation
		if (!UtilClass.isNullOrBlank(temp)) {
			author.Designation =   UtilClass.dataEncryption(temp);

		}


		temp =  mobj.optString("FirstName");  //   FirstName
		if (!UtilClass.isNullOrBlank(temp)) {
			author.FirstName =   UtilClass.dataEncryption(temp);

		}


		temp = mobj.optString("LastName");  //    LastName
		if (!UtilClass.isNullOrBlank(temp)) {
			author.LastName =  UtilClass.dataEncryption(temp);

		}


		temp = mobj.optString("Salutation");  //    Salutation
		if (!UtilClass.isNullOrBlank(temp)) {
			author.Salutation =    UtilClass.dataEncryption(temp);

		}


		// The "http" test also matches "https". Any other path gets a fixed server prefix before
		// dataEncryption.
		temp =  mobj.optString("ProfileImage");  //  ProfileImage
		if (!UtilClass.isNullOrBlank(temp)) {

            // Relative image paths are resolved against the CMS server
            if (!temp.startsWith("http") && !temp.startsWith("https"))
                temp = "https://cms.example/".concat(temp);

			author.ImageURL =   UtilClass.dataEncryption(temp);

		}


		temp = mobj.optString("Email");  //    Email
		if (!UtilClass.isNullOrBlank(temp)) {
			author.Email =   UtilClass.dataEncryption(temp);

		}


		temp =  mobj.optString("Profile");  //   Profile
		if (!UtilClass.isNullOrBlank(temp)) {
			author.Profile =   UtilClass.dataEncryption(temp);

		}


		temp = mobj.optString("Facebook");  //    Facebook
		if (!UtilClass.isNullOrBlank(temp)) {
			author.Facebook =   UtilClass.dataEncryption(temp);

		}


		temp =  mobj.optString("LinkedIn");  //   LinkedIn
		if (!UtilClass.isNullOrBlank(temp)) {
			author.LinkedIn =   UtilClass.dataEncryption(temp);

		}


		temp = mobj.optString("Twitter");  //    Twitter
		if (!UtilClass.isNullOrBlank(temp)) {
			author.Twitter =   UtilClass.dataEncryption(temp);

		}


		// A missing, blank or "0" SortOrder becomes UtilClass.SORT_MAX_VALUE, e.g. "0" gives
		// SORT_MAX_VALUE while "4" stays "4".
		temp = mobj.optString("SortOrder");  //    SortOrder
		if (!UtilClass.isNullOrBlank(temp)) {

			author.displayOrder = temp;

			if (author.displayOrder.equalsIgnoreCase("0")) {
                author.displayOrder = UtilClass.SORT_MAX_VALUE;
			}

		} else {

            author.displayOrder = UtilClass.SORT_MAX_VALUE;

		}

		return author;

	}

}
