/*
 * Syncs an event's abstracts from a JSON payload into the Abstract table. doParseAbstract first
 * deletes the IDs listed under "Deleted" and records the LastModifiedDate. It then turns each
 * entry under "Data" into an AbstractBean with getAbstract and passes the whole list to the
 * database handler in one call. The handler and event ID are kept in fields so that getAbstract
 * can tag every bean with the event.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AbstractBean;
import ws.e2m.main.util.UtilClass;

public class GenericAbstractParser {
	String eventID;
	String lastModifiedDate;
	public String deleted;
	/**
	 * Rebuilt only when the payload has a "Data" array or object, and null on a first call without
	 * one.
	 */
	ArrayList<AbstractBean> abstractBeanList;
	DataBaseHandler dbHandler;

	public void doParseAbstract(DataBaseHandler dbHandler, JSONObject data, String eventID) {
		this.dbHandler = dbHandler;
		this.eventID = eventID;
		String temp;
		String datatype = data.optString("DataType");
		if (!UtilClass.isNullOrBlank(datatype)) {
		}
		// "Deleted" is a comma-separated ID list. Its trailing comma is stripped and toSqlList
		// quotes the IDs before the delete, which touches only this event's rows.
		temp = data.optString("Deleted");
		if(!UtilClass.isNullOrBlank(temp)){
			deleted = UtilClass.removeCommaAtEnd(temp);

			String deleteQuery = "DELETE FROM Abstract WHERE EventId=\"" + eventID + "\" AND AbstractID IN (" + toSqlList(deleted)
					+ ")";
			dbHandler.ExecuteRequest(deleteQuery);
		}
		lastModifiedDate = data.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate)){
			// A value equal to UtilClass.BLANK_DATE is not recorded, so the stored time stays as
			// it was.
			if(!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)){
				dbHandler.insertLastUpdateTime("ABSTRACT", lastModifiedDate, eventID, null);
			}
		}

		/***************************** Parsing <Data> start **************************/
		//---------Temporary Variable---------
		JSONObject jsonObject = null;
		// for <Data> we must have JSONArray, but we also have JSONObject format both
		JSONArray jsonArray = data.optJSONArray("Data");
		if (jsonArray != null) {
			int length = jsonArray.length();
			abstractBeanList = new ArrayList<AbstractBean>(length);
			for (int i = 0; i < length; i++) {
				jsonObject = jsonArray.optJSONObject(i);
				// Array entries that are not objects are skipped, so the list can be shorter than
				// the array.
				if (jsonObject != null) {
					AbstractBean abstractBean = getAbstract(jsonObject);
					abstractBeanList.add(abstractBean);
				}
			}
		} else {
			// Check json object format
			jsonObject = data.optJSONObject("Data");
			if (jsonObject != null) {
				abstractBeanList = new ArrayList<AbstractBean>(1);
				AbstractBean abstractBean = getAbstract(jsonObject);
				abstractBeanList.add(abstractBean);
			}
		}
		/***************************** Parsing <Data> end **************************/
		if (abstractBeanList != null && abstractBeanList.isEmpty() == false) {
			dbHandler.insertorupdateAbstract(abstractBeanList);
		}
	}

	/**
	 * Splits on commas, trims each item, drops empty items, doubles single quotes and wraps each
	 * item in single quotes. For example, "12, 34,,5'a" gives "'12','34','5''a'".
	 */
	private static String toSqlList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String item = value.trim();
			if (item.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(item.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * Maps one JSON entry to a bean, with the "ID" key becoming AbstractID. Blank keys leave their
	 * fields unset. The category, type, parent, name, poster board, co-author and reaction values
	 * are trimmed, while the other values are kept as sent.
	 */
	private AbstractBean getAbstract(JSONObject jsonObject) {
		AbstractBean abstractBean = new AbstractBean();
		String temp;
		abstractBean.eventID = eventID;
		temp = jsonObject.optString("AbstractDetails");
		if (!UtilClass.isNullOrBlank(temp))
			abstractBean.AbstractDetails = temp;

		temp = jsonObject.optString("ID");
		if (!UtilClass.isNullOrBlank(temp))
			abstractBean.AbstractID = temp;

		temp = jsonObject.optString("Author");
		if (!UtilClass.isNullOrBlank(temp))
			abstractBean.Author = temp;

		temp = jsonObject.optString("CategoryID");
		if (!UtilClass.isNullOrBlank(temp)){
			abstractBean.CategoryID = temp.trim();;
		}
		
		temp = jsonObject.optString("CategoryName");
		if (!UtilClass.isNullOrBlank(temp)){
			abstractBean.CategoryName = temp.trim();;
		}

		temp = jsonObject.optString("CreatedBy");
		if (!UtilClass.isNullOrBlank(temp)) {
			abstractBean.CreatedBy = temp;
		}

		temp = jsonObject.optString("ModifiedBy");
		if (!UtilClass.isNullOrBlank(temp)) {
			abstractBean.ModifiedBy = temp;
		}

		temp = jsonObject.optString("PublishedOn");
		if (!UtilClass.isNullOrBlank(temp))
			abstractBean.PublishedOn = temp;

		temp = jsonObject.optString("RowID");
		if (!UtilClass.isNullOrBlank(temp)) {
			abstractBean.RowID = temp;
		}

		temp = jsonObject.optString("Title");
		if (!UtilClass.isNullOrBlank(temp)) {
			abstractBean.Title = temp;
		}


		temp = jsonObject.optString("TypeID");
		if (!UtilClass.isNullOrBlank(temp)) {
			abstractBean.TypeID = temp;
		}

		temp = jsonObject.optString("TypeName");
		if (!UtilClass.isNullOrBlank(temp)) {
			abstractBean.TypeName = temp.trim();
		}
                
                temp = jsonObject.optString("ParentID");
		if (!UtilClass.isNullOrBlank(temp)) {
			abstractBean.ParentID = temp.trim();
		}
		
		temp = jsonObject.optString("Name");
		if (!UtilClass.isNullOrBlank(temp)) {
			abstractBean.Name = temp.trim();
		}
		temp = jsonObject.optString("PosterBoardID");
		if (!UtilClass.isNullOrBlank(temp)) {
			abstractBean.PosterBoardID = temp.trim();
		}
		temp = jsonObject.optString("PosterBoardName");
		if (!UtilClass.isNullOrBlank(temp)) {
			abstractBean.PosterBoardName = temp.trim();
		}
		temp = jsonObject.optString("CoAuthor");
		if (!UtilClass.isNullOrBlank(temp)) {
			abstractBean.CoAuthor = temp.trim();
		}
		temp = jsonObject.optString("ReactedBy");
		if (!UtilClass.isNullOrBlank(temp)) {
			abstractBean.ReactedBy = temp.trim();
		}
		temp = jsonObject.optString("Reactions");
		if (!UtilClass.isNullOrBlank(temp)) {
			abstractBean.Reactions = temp.trim();
		}
		return abstractBean;
	}
}
