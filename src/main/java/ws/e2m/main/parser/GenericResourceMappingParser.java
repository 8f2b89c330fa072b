/*
 * Turns the entries of an already-parsed ResourceMapping JSON object into ResourceMapping rows for
 * one event. The entry method deletes the IDs listed in Deleted, then builds the whole Data list,
 * either an array or a single object, with getResourceMapping. It writes that list in one upsert
 * call. Unlike the recognition parsers, it neither batches nor clears the list, so the list stays
 * readable afterwards.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ResourceMapping;
import ws.e2m.main.util.UtilClass;

public class GenericResourceMappingParser {

	DataBaseHandler dbHandler;
    String eventID;
	public String deleted;
	public ArrayList<ResourceMapping> resourceMappingList;
	String lastModifiedDate;

	/**
	 * The method has no try/catch, so any exception thrown by the handler calls reaches the
	 * caller.
	 */
	public void doParseSessionQAReactions(final DataBaseHandler dbHandler, JSONObject jsonObject, String eventID) {
		this.dbHandler = dbHandler;
        this.eventID = eventID;

		//DataType
		String dataType = jsonObject.optString("DataType");
		if (!UtilClass.isNullOrBlank(dataType)) {
		}
		
		//Deleted
		String deletedString = jsonObject.optString("Deleted");
		if (!UtilClass.isNullOrBlank(deletedString)) {
			deleted = UtilClass.removeCommaAtEnd(deletedString);
			// Deletion matches the ID column for this event and runs before the upsert, so an ID
			// in both Deleted and Data is kept.
			dbHandler.ExecuteRequest("DELETE FROM " + "ResourceMapping"+ " WHERE " + "EventID" + "=\"" + eventID + "\"" + " AND " + "ID" + " IN (" + toSqlInList(deleted) + ")");
		}

		JSONArray dataJsonArray = jsonObject.optJSONArray("Data");
		if (dataJsonArray != null) {
			final int arraySize = dataJsonArray.length();
			resourceMappingList = new ArrayList<>(arraySize);
			for (int i = 0; i < arraySize; i++) {
				JSONObject eachJsonObject = dataJsonArray.optJSONObject(i);
				if (eachJsonObject != null) {
					ResourceMapping resourceMapping = getResourceMapping(eachJsonObject);
					resourceMappingList.add(resourceMapping);
				}
			}
		} else {
			JSONObject dataJsonObject = jsonObject.optJSONObject("Data");
			if (dataJsonObject != null) {
				resourceMappingList = new ArrayList<>(1);
				ResourceMapping resourceMapping = getResourceMapping(dataJsonObject);
				resourceMappingList.add(resourceMapping);
			}
		}				
		
		// All entries go to the handler in a single call, and the list is left filled.
		if (resourceMappingList != null && !resourceMappingList.isEmpty()) {
			dbHandler.insertorupdateResourcemapping(resourceMappingList);


		}
	}
	
	/**
	 * Builds a quoted SQL IN list: "3, 4,,5" gives '3','4','5', and embedded single quotes are
	 * doubled.
	 */
	private static String toSqlInList(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String value : csv.split(",")) {
			String v = value.trim();
			if (v.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * A missing or blank key leaves the model's default; ParentID fills ResourceID and InstanceID
	 * fills MappedEntityID.
	 */
	private ResourceMapping getResourceMapping(JSONObject jsonObject) {
		ResourceMapping resourceMapping = new ResourceMapping();
	
		String fieldValue = jsonObject.optString("ID");
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			resourceMapping.Id = fieldValue;
		} 
		
		fieldValue = jsonObject.optString("Name");
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			resourceMapping.Name = fieldValue;
		} 

		fieldValue = jsonObject.optString("EventID");
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			resourceMapping.eventID = fieldValue;
		} 

		fieldValue = jsonObject.optString("ParentID");
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			resourceMapping.ResourceID = fieldValue;
		} 

		fieldValue = jsonObject.optString("EntityType");
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			resourceMapping.EntityType = fieldValue;
		} 

		fieldValue = jsonObject.optString("InstanceID");
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			resourceMapping.MappedEntityID = fieldValue;
		} 
		
		return resourceMapping;
	}
}
