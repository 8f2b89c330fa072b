/*
 * Turns a dynamic floor map response into a DynamicFloor holding three lists (floor maps, booths,
 * and booth-to-exhibitor mappings) plus LastUpdatedDate and Deleted. It then starts a background
 * task that downloads each floor map image. doParse reads the sections in the order Floormaps,
 * Booths, Mappings; each may arrive as an array or as a single object, and both become a list. The
 * eventID passed to doParse is kept in a field, used to tag booths and mappings, and later read by
 * the download task to build the target folder key.
 */
package ws.e2m.main.parser;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloor;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.DynamicFloormapList;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class ParseDynamicFloorMap {
	public String parentID;
	public String entityID;
	public String eventID;
	Context context;

	/**
	 * Handling Dynamic Floor map details Json
	 * 
	 * 
	 */
	public DynamicFloor doParse(String eventID, String feedJson, Context context) {
		// df stays null only when feedJson is null; otherwise a DynamicFloor is returned even if
		// parsing failed, holding whatever was filled before the failure.
		DynamicFloor df = null;
		this.context = context;
		this.eventID = eventID;

		if (feedJson != null) {

			try {
				df = new DynamicFloor();
				JSONArray jsonArray = null;

				JSONObject jsonObject = new JSONObject(feedJson);

				// org.json's get throws when the key is absent, so a response without "Floormaps"
				// jumps to the catch and leaves Booths, Mappings, LastUpdatedDate and Deleted
				// unset.
				Object FmapObj = jsonObject.get("Floormaps");
				if (FmapObj != null) {

					ArrayList<DynamicFloorMap> alistDFM = new ArrayList<DynamicFloorMap>();

					// A single floor map may come as a bare object instead of a one-element array;
					// both branches fill the same fields, giving a list of one in the second case.
					if (FmapObj instanceof JSONArray) {

						jsonArray = jsonObject.getJSONArray("Floormaps");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jobj = jsonArray.getJSONObject(i);

							DynamicFloorMap floormapObj = new DynamicFloorMap();
							floormapObj.FloorMapID = UtilClass.getJsonValue(
									jobj, "FloorMapID");
							// Floor maps take EventID from the JSON, whereas booths and mappings
							// below take it from the method argument.
							floormapObj.EventId = UtilClass.getJsonValue(jobj,
									"EventID");

							floormapObj.FloorMapName = UtilClass.getJsonValue(
									jobj, "FloorMapName");
							floormapObj.ImageFilePath = UtilClass
									.getJsonValue(jobj, "ImageFilePath");
							floormapObj.TotalHeight = UtilClass.getJsonValue(
									jobj, "TotalHeight");
							floormapObj.TotalWidth = UtilClass.getJsonValue(
									jobj, "TotalWidth");

							alistDFM.add(floormapObj);
						}
					} else if (FmapObj instanceof JSONObject) {
						JSONObject jobj = jsonObject.getJSONObject("Floormaps");
						DynamicFloorMap floormapObj = new DynamicFloorMap();
						floormapObj.FloorMapID = UtilClass.getJsonValue(jobj,
								"FloorMapID");
						floormapObj.EventId = UtilClass.getJsonValue(jobj,
								"EventID");

						floormapObj.FloorMapName = UtilClass.getJsonValue(jobj,
								"FloorMapName");
						floormapObj.ImageFilePath = UtilClass.getJsonValue(
								jobj, "ImageFilePath");
						floormapObj.TotalHeight = UtilClass.getJsonValue(jobj,
								"TotalHeight");
						floormapObj.TotalWidth = UtilClass.getJsonValue(jobj,
								"TotalWidth");

						alistDFM.add(floormapObj);
					}

					// This list is also what the download task walks in the finally block.
					df.dynaFloormapList.setFloormapList(alistDFM);
				}

				Object boothObj = jsonObject.get("Booths");
				if (boothObj != null) {
					ArrayList<DynamicBooth> alistDB = new ArrayList<DynamicBooth>();

					if (boothObj instanceof JSONArray) {

						jsonArray = jsonObject.getJSONArray("Booths");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jobj = jsonArray.getJSONObject(i);

							DynamicBooth boothObj1 = new DynamicBooth();
							boothObj1.FloorMapID = UtilClass.getJsonValue(jobj,
									"FloorMapID");
							boothObj1.RoomID = UtilClass
									.getJsonValue(jobj, "RoomID");
							boothObj1.RoomName = UtilClass.getJsonValue(jobj,
									"RoomName");
							boothObj1.RoomDescription = UtilClass.getJsonValue(
									jobj, "RoomDescription");

							boothObj1.Left = UtilClass
									.getJsonValue(jobj, "Left");
							boothObj1.Top = UtilClass.getJsonValue(jobj, "Top");
							boothObj1.Right = UtilClass.getJsonValue(jobj,
									"Right");
							boothObj1.Bottom = UtilClass.getJsonValue(jobj,
									"Bottom");
							boothObj1.Height = UtilClass.getJsonValue(jobj,
									"Height");
							boothObj1.Width = UtilClass.getJsonValue(jobj,
									"Width");

							boothObj1.boothEntity = UtilClass.getJsonValue(jobj,
									"EntityType");

							// Each booth is tagged with the eventID argument rather than a value
							// from the JSON.
							boothObj1.EventID = eventID;

							alistDB.add(boothObj1);
						}
					} else if (boothObj instanceof JSONObject) {
						JSONObject jobj = jsonObject.getJSONObject("Booths");
						DynamicBooth boothObj1 = new DynamicBooth();
						boothObj1.FloorMapID = UtilClass.getJsonValue(jobj,
								"FloorMapID");
						boothObj1.RoomID = UtilClass.getJsonValue(jobj,
								"RoomID");
						boothObj1.RoomName = UtilClass.getJsonValue(jobj,
								"RoomName");
						boothObj1.RoomDescription = UtilClass.getJsonValue(jobj,
								"RoomDescription");

						boothObj1.Left = UtilClass.getJsonValue(jobj, "Left");
						boothObj1.Top = UtilClass.getJsonValue(jobj, "Top");
						boothObj1.Right = UtilClass.getJsonValue(jobj, "Right");
						boothObj1.Bottom = UtilClass.getJsonValue(jobj,
								"Bottom");
						boothObj1.Height = UtilClass
								.getJsonValue(jobj, "Height");
						boothObj1.Width = UtilClass.getJsonValue(jobj, "Width");

						boothObj1.boothEntity = UtilClass.getJsonValue(jobj,
								"EntityType");

						boothObj1.EventID = eventID;

						alistDB.add(boothObj1);
					}

					df.dynaBoothList.setBoothList(alistDB);
				}

				Object MappingObj = jsonObject.get("Mappings");
				if (MappingObj != null) {
					ArrayList<DynamicMapping> alistDM = new ArrayList<DynamicMapping>();

					if (MappingObj instanceof JSONArray) {
						jsonArray = jsonObject.getJSONArray("Mappings");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jobj = jsonArray.getJSONObject(i);

							DynamicMapping mappingObj = new DynamicMapping();
							mappingObj.MapID = UtilClass
									.getJsonValue(jobj, "MapID");
							// Mappings use the key "FloormapID", spelled differently from
							// "FloorMapID" in the other two sections.
							mappingObj.FloormapID = UtilClass.getJsonValue(
									jobj, "FloormapID");
							mappingObj.RoomID = UtilClass.getJsonValue(jobj,
									"RoomID");
							mappingObj.ExhibitorID = UtilClass.getJsonValue(
									jobj, "ExhibitorID");

							mappingObj.EventID = eventID;

							alistDM.add(mappingObj);
						}
					} else if (MappingObj instanceof JSONObject) {
						JSONObject jobj = jsonObject.getJSONObject("Mappings");

						DynamicMapping mappingObj = new DynamicMapping();
						mappingObj.MapID = UtilClass.getJsonValue(jobj,
								"MapID");
						mappingObj.FloormapID = UtilClass.getJsonValue(jobj,
								"FloormapID");
						mappingObj.RoomID = UtilClass.getJsonValue(jobj,
								"RoomID");
						mappingObj.ExhibitorID = UtilClass.getJsonValue(jobj,
								"ExhibitorID");

						mappingObj.EventID = eventID;

						alistDM.add(mappingObj);
					}

					df.dynaMappingList.setMappingList(alistDM);
				}

				// These two top-level values are read only after all three sections parse without
				// error.
				df.LastUpdatedDate = UtilClass.getJsonValue(jsonObject,
						"LastUpdatedDate");

				df.Deleted = UtilClass.getJsonValue(jsonObject, "Deleted");

			}

			catch (Exception e) {
				e.printStackTrace();
			} finally {

				// Runs whether parsing succeeded or not, so the download starts with whatever
				// floor maps were collected; it reads df.dynaFloormapList, so it relies on df
				// having been created at the start of the try.
				DownloadFilesTask downloadfile = new DownloadFilesTask(
						df.dynaFloormapList, context);
				downloadfile.execute();
			}
		}

		return df;
	}

	/**
	 * Downloads floor map images off the UI thread; the list comes through the constructor, so
	 * execute is called without arguments and doInBackground ignores params.
	 */
	private class DownloadFilesTask extends
			AsyncTask<DynamicFloormapList, Void, String> {
		DynamicFloormapList fMapList;
		Context context;
		String result = "";

		public DownloadFilesTask(DynamicFloormapList fMapList, Context context) {
			this.fMapList = fMapList;
			this.context = context;
		}

		@Override
		protected String doInBackground(DynamicFloormapList... params) {
			System.out.println("Downloading Dynamic floormap");
			// The loop reads the outer eventID field, set by doParse before this task starts.
			for (DynamicFloorMap map : fMapList.getFloormapList()) {

				if (!UtilClass.isNullOrBlank(map.ImageFilePath)) {
					System.out
							.println("====Dynamic floormap ImageFilePath====="
									+ map.ImageFilePath.trim().toString());

					// The local name is FloorMapName plus the text after the last dot of
					// ImageFilePath; for FloorMapName "Hall A" and path "maps/floor1.png" this
					// gives "Hall A.png". getName keeps only the part after the last separator, so
					// a name containing "/" loses its leading part.
					String fileName = new File(map.FloorMapName
							+ "."
							+ map.ImageFilePath.substring(
									map.ImageFilePath.lastIndexOf(".") + 1)
									.trim()).getName();

					HttpManager objHttpManager = new HttpManager();
					// The destination comes from UtilClass setCSDirpath keyed by eventID and
					// FloorMapID joined with an underscore. For example, eventID "12" and
					// FloorMapID "3" give "12_3", so each floor map of each event gets its own
					// location.
					objHttpManager.downloadFromUrl(
							map.ImageFilePath,
							UtilClass.getInstance().setCSDirpath(
									eventID + "_" + map.FloorMapID, context),
							fileName);
				}
			}

			// The same fixed message is returned no matter how many images were fetched.
			result = "==========ParseDynamicFloorMap =========Dynamic Floormap downloaded====";
			System.out.println(result);
			return result;

		}

	}

}
