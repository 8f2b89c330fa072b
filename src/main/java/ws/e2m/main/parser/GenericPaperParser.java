/*
 * Applies one paper payload for an event to the database. It records a LastModifiedDate that is
 * non-blank and not UtilClass.BLANK_DATE as the PAPER update time. It removes deleted papers
 * together with their PaperAuthor rows, and inserts or updates the Data entries built by getPaper.
 * It then replaces the event's layout rows tagged "38" with the TaxonomySet entries. Data and
 * TaxonomySet are each accepted as an array of objects or a single object. The resulting lists
 * remain in paperList and layoutChildList after the call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Paper;
import ws.e2m.main.util.UtilClass;

public class GenericPaperParser {

	private String deleted;
	private String lastModifiedDate;
	public ArrayList<Paper> paperList;
	public ArrayList<LayoutChild> layoutChildList;

	public void doParsePaper(DataBaseHandler dbHandler, JSONObject pdfJsonObject, String eventID){

		String dataType = pdfJsonObject.optString("DataType");
		if(!UtilClass.isNullOrBlank(dataType)){}

		lastModifiedDate = pdfJsonObject.optString("LastModifiedDate");
		if(!UtilClass.isNullOrBlank(lastModifiedDate)&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)){
			dbHandler.insertLastUpdateTime("PAPER", lastModifiedDate,eventID, null);
		}

		String Deleted = pdfJsonObject.optString("Deleted");
		if(!UtilClass.isNullOrBlank(Deleted)){
			deleted = UtilClass.removeCommaAtEnd(Deleted);
			if (!UtilClass.isNullOrBlank(deleted)) {
				// The same quoted ID list drives both deletes, so a paper's author rows go with
				// it.
				String deletedIDs = toSqlInList(deleted);
				if (!UtilClass.isNullOrBlank(deletedIDs)) {
					dbHandler.ExecuteRequest("DELETE FROM Paper WHERE EventID="+"\""+eventID+"\""+" AND PaperID IN ("+deletedIDs+")");
					dbHandler.ExecuteRequest("DELETE FROM PaperAuthor WHERE EventID="+"\""+eventID+"\""+" AND PaperID IN ("+deletedIDs+")");
				}
			}
		}

		// A single-object Data yields null here and is handled in the else branch. Both branches
		// insert their own batch.
		JSONArray dataArry = pdfJsonObject.optJSONArray("Data");
		if(dataArry != null){
			int dataArryLength = dataArry.length();
			paperList = new ArrayList<Paper>(dataArryLength);
			for (int i = 0; i<dataArryLength; i++){
				JSONObject jsonObjectData = dataArry.optJSONObject(i);
				if(jsonObjectData != null){
					Paper paperObject =  getPaper(jsonObjectData);
					paperObject.eventID = eventID;
					paperList.add(paperObject);
				}
			}
			if (paperList != null&& !paperList.isEmpty()) {
				dbHandler.insertOrUpdatePaper(paperList, false);
			}
		}else{
			JSONObject jsonObjectData = pdfJsonObject.optJSONObject("Data");
			if(jsonObjectData != null){
				paperList = new ArrayList<Paper>(1);
				Paper paperObject =  getPaper(jsonObjectData);
				paperObject.eventID = eventID;
				paperList.add(paperObject);
			}
			if (paperList != null&& !paperList.isEmpty()) {
				dbHandler.insertOrUpdatePaper(paperList, false);
			}
		}

		// Each taxonomy entry becomes a LayoutChild with the event ID, the tag "38" and any
		// non-blank Key, Value and IsPrivate.
		JSONArray taxonomySetArry = pdfJsonObject.optJSONArray("TaxonomySet");
		if(taxonomySetArry != null){
			int dataArryLength = taxonomySetArry.length();
			layoutChildList = new ArrayList<LayoutChild>(dataArryLength);
			for (int i = 0; i<dataArryLength; i++){
				JSONObject taxonomySetJSONObject = taxonomySetArry.optJSONObject(i);
				if(taxonomySetJSONObject != null){
					LayoutChild layoutChildObj = new LayoutChild();
					layoutChildObj.eventID = eventID;
					// The tag matches the one given to deleteLayoutChild below, so the replacement
					// is limited to this tag's rows for the event.
					layoutChildObj.layoutFor = "38";

					String Key = taxonomySetJSONObject.optString("Key");
					if(!UtilClass.isNullOrBlank(Key)){
						layoutChildObj.key = Key;
					}

					String Value = taxonomySetJSONObject.optString("Value");
					if(!UtilClass.isNullOrBlank(Value)){
						layoutChildObj.value = Value;
					}

					String IsPrivate = taxonomySetJSONObject.optString("IsPrivate");
					if(!UtilClass.isNullOrBlank(IsPrivate)){
						layoutChildObj.isPrivate = IsPrivate;
					}
					layoutChildList.add(layoutChildObj);
				}
			}

		}else{
			JSONObject taxonomySetJSONObject = pdfJsonObject.optJSONObject("TaxonomySet");
			if(taxonomySetJSONObject != null){
				layoutChildList = new ArrayList<LayoutChild>(1);
				LayoutChild layoutChildObj = new LayoutChild();
				layoutChildObj.eventID = eventID;
				layoutChildObj.layoutFor = "38";

				String Key = taxonomySetJSONObject.optString("Key");
				if(!UtilClass.isNullOrBlank(Key)){
					layoutChildObj.key = Key;
				}

				String Value = taxonomySetJSONObject.optString("Value");
				if(!UtilClass.isNullOrBlank(Value)){
					layoutChildObj.value = Value;
				}

				String IsPrivate = taxonomySetJSONObject.optString("IsPrivate");
				if(!UtilClass.isNullOrBlank(IsPrivate)){
					layoutChildObj.isPrivate = IsPrivate;
				}
				layoutChildList.add(layoutChildObj);
			}
		}

		// Old rows are removed only when new ones were parsed. Without TaxonomySet, the stored
		// layout rows are kept.
		if (layoutChildList != null&& !layoutChildList.isEmpty()) {
			dbHandler.deleteLayoutChild(eventID,"38");
			dbHandler.insertorupdateLayoutChild(layoutChildList);
		}
	}

	/**
	 * Trims each comma-separated piece and strips one pair of matching outer quotes. It drops
	 * pieces left empty and single-quotes the rest, doubling inner quotes. For example, 5,'p',"q"
	 * becomes '5','p','q'.
	 */
	private static String toSqlInList(String ids){
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
				value = value.substring(1, value.length() - 1);
			}
			if (value.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * Authors is stored as given in AuthorIDs without being split. Every other key is copied only
	 * when non-blank, leaving defaults otherwise.
	 */
	private Paper getPaper(JSONObject jsonObjectData){
		Paper paperObject = new Paper();

		String Abstract = jsonObjectData.optString("Abstract");
		if(!UtilClass.isNullOrBlank(Abstract)){
			paperObject.Abstract = Abstract;
		}

		String Authors = jsonObjectData.optString("Authors");
		if(!UtilClass.isNullOrBlank(Authors)){
			paperObject.AuthorIDs = Authors;
		}

		String EndDate = jsonObjectData.optString("EndDate");
		if(!UtilClass.isNullOrBlank(EndDate)){
			paperObject.EndDate = EndDate;
		}

		String EndTime = jsonObjectData.optString("EndTime");
		if(!UtilClass.isNullOrBlank(EndTime)){
			paperObject.EndTime = EndTime;
		}

		String ID = jsonObjectData.optString("ID");
		if(!UtilClass.isNullOrBlank(ID)){
			paperObject.PaperID = ID;
		}

		String Name = jsonObjectData.optString("Name");
		if(!UtilClass.isNullOrBlank(Name)){
			paperObject.PaperName = Name;
		}

		String PaperNumber = jsonObjectData.optString("PaperNumber");
		if(!UtilClass.isNullOrBlank(PaperNumber)){
			paperObject.PaperNumber = PaperNumber;
		}

		String Type = jsonObjectData.optString("Type");
		if(!UtilClass.isNullOrBlank(Type)){
			paperObject.PaperType = Type;
		}

		String StartDate = jsonObjectData.optString("StartDate");
		if(!UtilClass.isNullOrBlank(StartDate)){
			paperObject.StartDate = StartDate;
		}

		String StartTime = jsonObjectData.optString("StartTime");
		if(!UtilClass.isNullOrBlank(StartTime)){
			paperObject.StartTime = StartTime;
		}

		String Title = jsonObjectData.optString("Title");
		if(!UtilClass.isNullOrBlank(Title)){
			paperObject.PaperTitle = Title;
		}
		
		// A blank, absent or "0" SortOrder is replaced with UtilClass.SORT_MAX_VALUE. For example,
		// "2" stays "2" while "0" becomes SORT_MAX_VALUE.
		String SortOrder = jsonObjectData.optString("SortOrder");
		if(!UtilClass.isNullOrBlank(SortOrder)){
			paperObject.displayOrder = SortOrder;
			if(paperObject.displayOrder.equalsIgnoreCase("0")){
				paperObject.displayOrder = UtilClass.SORT_MAX_VALUE;
			}
		}else{
			paperObject.displayOrder = UtilClass.SORT_MAX_VALUE;
		}

		return paperObject;
	}

}
