/*
 * Turns one floor-map sync response into model objects, stores the floor maps in the database and
 * starts background downloads of their map images. doParseFloorMap reads the Data, Booths and
 * BoothMapping entries into lists held on one DynamicFloor. Each entry may be an array or a single
 * object. initdb then deletes the floor maps named in Deleted and inserts the parsed ones, and
 * only after that is the sync time recorded. In the finally step DownloadFilesTask takes the
 * floor-map list and launches one download per map image, whose target folder uses this parser's
 * eventId and context fields.
 */
package ws.e2m.main.parser;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloor;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.DynamicFloormapList;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class GenericFloorMapParser {
    /**
     * Kept for the image downloads, which build their target folder with it after doParseFloorMap
     * has returned.
     */
    Context context;
    /**
     * Overwritten by each doParseFloorMap call; the download tasks read it when they run, not when
     * they are created.
     */
    public String eventId;
    private DataBaseHandler dbHandler;
    private ArrayList<DynamicFloorMap> floormaplist;
    private ArrayList<DynamicBooth> boothlist;
    private ArrayList<DynamicMapping> mappinglist;
    /**
     * Replaced with a fresh holder on each call, so lists from an earlier response are not kept on
     * it.
     */
    DynamicFloor dynamicFloor = null;
    private String lastModifiedDate;

    /**
     * Fills dynamicFloor from res, persists the floor maps and starts the image downloads; booths
     * and mappings are stamped with the eventId argument, while floor maps take EventID from the
     * JSON.
     */
    public void doParseFloorMap(final DataBaseHandler dbHandler, final JSONObject res, String eventId, Context ctx) {
        context = ctx;
        final String dataType = res.optString("DataType");
        this.eventId = eventId;
        this.dbHandler = dbHandler;
        dynamicFloor = new DynamicFloor();
        if (UtilClass.isNullOrBlank(dataType)) {

        }
        lastModifiedDate = res.optString("LastModifiedDate");
        try {
            JSONObject jsonObject;

            // A missing Data key makes get throw JSONException, and the catch then skips booths,
            // mappings, deletions, inserts and the timestamp.
            final Object Dataobject = res.get("Data");
            if (Dataobject != null) {
                // A JSON null Data value is neither array nor object, so it yields an empty list
                // that is still passed to setFloormapList.
                floormaplist = new ArrayList<DynamicFloorMap>();
                if (Dataobject instanceof JSONArray) {
                    final JSONArray floormapArray = res.getJSONArray("Data");
                    for (int i = 0; i < floormapArray.length(); i++) {
                        jsonObject = floormapArray.getJSONObject(i);
                        final DynamicFloorMap keyword = new DynamicFloorMap();
                        keyword.FloorMapID = jsonObject.optString("ID");
                        keyword.EventId = jsonObject.optString("EventID");
                        keyword.FloorMapName = jsonObject.optString("Name");
                        String image = jsonObject.optString("MapImage");
                        // Values starting with http are kept as they are; any other value is
                        // treated as a server-relative path, e.g. maps/hall1.png becomes the
                        // server URL plus /maps/hall1.png. A blank MapImage leaves ImageFilePath
                        // unset, and that map gets no download.
                        if (!UtilClass.isNullOrBlank(image)) {
                            if ((image.startsWith("http") || image.startsWith("https")))
                                keyword.ImageFilePath = image;
                            else
                                keyword.ImageFilePath = HttpManager.getServerUrl() + "/" + image;
                        }
                        keyword.TotalHeight = jsonObject.optString("TotalHeight");
                        keyword.TotalWidth = jsonObject.optString("TotalWidth");
                        // Read under the key exactly as spelled, FlooreMapDisplayOrder; if the
                        // response lacks that key, optString gives an empty string.
                        keyword.FloorMapDisplayOrder = jsonObject.optString("FlooreMapDisplayOrder");


                        floormaplist.add(keyword);
                    }
                } else if (Dataobject instanceof JSONObject) {

                    // A single Data object is handled as a one-element list with the same field
                    // mapping.
                    final JSONObject keywordsJsonObject = res.getJSONObject("Data");
                    final DynamicFloorMap keyword = new DynamicFloorMap();
                    keyword.FloorMapID = keywordsJsonObject.optString("ID");
                    keyword.EventId = keywordsJsonObject.optString("EventID");
                    keyword.FloorMapName = keywordsJsonObject.optString("Name");
                    String image = keywordsJsonObject.optString("MapImage");
                    if (!UtilClass.isNullOrBlank(image)) {
                        if ((image.startsWith("http") || image.startsWith("https")))
                            keyword.ImageFilePath = image;
                        else
                            keyword.ImageFilePath = HttpManager.getServerUrl() + "/" + image;
                    }
                    keyword.TotalHeight = keywordsJsonObject.optString("TotalHeight");
                    keyword.TotalWidth = keywordsJsonObject.optString("TotalWidth");
                    keyword.FloorMapDisplayOrder = keywordsJsonObject.optString("FlooreMapDisplayOrder");


                    floormaplist.add(keyword);
                }
                dynamicFloor.dynaFloormapList.setFloormapList(floormaplist);
            }

            final Object boothsObject = res.opt("Booths");
            if (boothsObject != null) {
                boothlist = new ArrayList<DynamicBooth>();
                if (boothsObject instanceof JSONArray) {
                    final JSONArray boothArray = res.getJSONArray("Booths");
                    for (int i = 0; i < boothArray.length(); i++) {
                        jsonObject = boothArray.getJSONObject(i);

                        DynamicBooth keyword = new DynamicBooth();

                        // ParentID links the booth to its floor map; the edge and size values stay
                        // strings exactly as sent.
                        keyword.FloorMapID = jsonObject.optString("ParentID");
                        keyword.RoomID = jsonObject.optString("ID");
                        keyword.RoomName = jsonObject.optString("Name");
                        keyword.RoomDescription = jsonObject.optString("Description");
                        keyword.Left = jsonObject.optString("Left");
                        keyword.Top = jsonObject.optString("Top");
                        keyword.Right = jsonObject.optString("Right");
                        keyword.Bottom = jsonObject.optString("Bottom");
                        keyword.Height = jsonObject.optString("Height");
                        keyword.Width = jsonObject.optString("Width");
                        keyword.boothEntity = jsonObject.optString("EntityType");
                        keyword.EventID = eventId;

                        boothlist.add(keyword);
                    }
                } else if (boothsObject instanceof JSONObject) {
                    final JSONObject keywordsJsonObject = res.getJSONObject("Booths");

                    DynamicBooth keyword = new DynamicBooth();
                    keyword.FloorMapID = keywordsJsonObject.optString("ParentID");
                    keyword.RoomID = keywordsJsonObject.optString("ID");
                    keyword.RoomName = keywordsJsonObject.optString("Name");
                    keyword.RoomDescription = keywordsJsonObject.optString("Description");
                    keyword.Left = keywordsJsonObject.optString("Left");
                    keyword.Top = keywordsJsonObject.optString("Top");
                    keyword.Right = keywordsJsonObject.optString("Right");
                    keyword.Bottom = keywordsJsonObject.optString("Bottom");
                    keyword.Height = keywordsJsonObject.optString("Height");
                    keyword.Width = keywordsJsonObject.optString("Width");
                    keyword.boothEntity = keywordsJsonObject.optString("EntityType");
                    keyword.EventID = eventId;

                    boothlist.add(keyword);
                }
                // Booths are only kept on dynamicFloor; initdb writes floor maps alone.
                dynamicFloor.dynaBoothList.setBoothList(boothlist);
            }
            // Unlike Data, a missing Booths or BoothMapping key is skipped, so Deleted is still
            // read and initdb still runs.
            final Object mappingobject = res.opt("BoothMapping");
            if (mappingobject != null) {
                mappinglist = new ArrayList<DynamicMapping>();
                if (mappingobject instanceof JSONArray) {
                    final JSONArray mappingArray = res.getJSONArray("BoothMapping");
                    for (int i = 0; i < mappingArray.length(); i++) {
                        jsonObject = mappingArray.getJSONObject(i);
                        DynamicMapping keyword = new DynamicMapping();

                        keyword.MapID = jsonObject.optString("ID");
                        // Each mapping pairs a booth on a floor map with its occupant, whose ID is
                        // stored as ExhibitorID.
                        keyword.FloormapID = jsonObject.optString("FloorMapID");
                        keyword.RoomID = jsonObject.optString("BoothID");
                        keyword.ExhibitorID = jsonObject.optString("OccupantID");
                        keyword.EventID = eventId;

                        mappinglist.add(keyword);
                    }
                } else if (mappingobject instanceof JSONObject) {
                    final JSONObject keywordsJsonObject = res.getJSONObject("BoothMapping");

                    DynamicMapping keyword = new DynamicMapping();
                    keyword.MapID = keywordsJsonObject.optString("ID");
                    keyword.FloormapID = keywordsJsonObject.optString("FloorMapID");
                    keyword.RoomID = keywordsJsonObject.optString("BoothID");
                    keyword.ExhibitorID = keywordsJsonObject.optString("OccupantID");
                    keyword.EventID = eventId;

                    mappinglist.add(keyword);
                }
                dynamicFloor.dynaMappingList.setMappingList(mappinglist);
            }

            // Set before initdb because initdb uses it for the delete step.
            dynamicFloor.Deleted = res.optString("Deleted");
            // Deletes run before inserts, so a map that is both listed in Deleted and present in
            // Data ends up stored.
            initdb();
            // Reached only if no JSONException was thrown, so a partly parsed response records no
            // sync time; BLANK_DATE, compared ignoring case, is not stored.
            if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
                if (!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
                    dbHandler.insertLastUpdateTime("FLOORMAP", lastModifiedDate, eventId, null);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even when a later section threw, so floor maps already set on dynamicFloor
            // still get their images fetched; the null checks cover a list that was never set.
            if (null != dynamicFloor.dynaFloormapList && null != dynamicFloor.dynaFloormapList.getFloormapList())
                if (!dynamicFloor.dynaFloormapList.getFloormapList()
                        .isEmpty()) {
                    // execute() uses the default serial AsyncTask path; the per-image downloads it
                    // starts go to the thread pool instead.
                    new DownloadFilesTask(dynamicFloor.dynaFloormapList).execute();
                }
        }
        return;
    }

    /**
     * Applies the response to the DFloorMap table: it first removes the Deleted IDs for this
     * event, then inserts each parsed floor map.
     */
    private void initdb() {
        // Remove floor maps the server reports as deleted
        if (!UtilClass.isNullOrBlank(dynamicFloor.Deleted)) {
            // Deleted is a comma-separated ID list, which toSqlInList turns into the body of the
            // IN clause.
            final String queryString = "DELETE FROM DFloorMap WHERE EventId=\"" + eventId + "\" AND FloorMapID IN (" + toSqlInList(dynamicFloor.Deleted) + ")";
            dbHandler.ExecuteRequest(queryString);
        }
        if (null != dynamicFloor.dynaFloormapList && !dynamicFloor.dynaFloormapList.getFloormapList()
                .isEmpty()) {
            for (final DynamicFloorMap keywordData : dynamicFloor.dynaFloormapList.getFloormapList()) {
                dbHandler.insertDynamicFloorMap(keywordData);
            }
        }
        return;
    }

    /**
     * Turns a comma-separated ID string into an SQL IN list. Each piece is trimmed and loses one
     * pair of matching outer quotes, and empty pieces are dropped. Integers, optionally negative,
     * go in bare, and anything else is single-quoted with inner quotes doubled. Example: 7, 'a',
     * "b'c", ,-3 gives 7,'a','b''c',-3.
     */
    private static String toSqlInList(final String ids) {
        final StringBuilder list = new StringBuilder();
        for (String id : ids.split(",")) {
            id = id.trim();
            // The length check keeps a lone quote character from being stripped to nothing; that
            // character is then quoted like any other text.
            if (id.length() > 1 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
                id = id.substring(1, id.length() - 1);
            }
            if (id.isEmpty()) {
                continue;
            }
            if (list.length() > 0) {
                list.append(',');
            }
            if (id.matches("-?\\d+")) {
                list.append(id);
            } else {
                list.append('\'').append(id.replace("'", "''")).append('\'');
            }
        }
        return list.toString();
    }

    /**
     * Runs on a background thread and only fans out one pool task per map image; it returns its
     * message once all are started, without waiting for any download to finish.
     */
    private class DownloadFilesTask extends AsyncTask<DynamicFloormapList, Void, String> {
        String result = "";
        DynamicFloormapList fMapList;

        public DownloadFilesTask(DynamicFloormapList theList) {
            fMapList = theList;
        }

        @Override
        protected String doInBackground(DynamicFloormapList... unused) {

            final String Tag = "Downloading Dynamic floormap";
            System.out.println(Tag);
            for (DynamicFloorMap item : fMapList.getFloormapList()) {
                if (!UtilClass.isNullOrBlank(item.ImageFilePath)) {
                    // Each image gets its own task on THREAD_POOL_EXECUTOR, so downloads can run
                    // in parallel rather than queue behind other serial AsyncTasks.
                    new AsyncTask<Object, Object, Object>() {
                        String floorName = "";

                        @Override
                        protected Object doInBackground(Object... args) {

                            // The arguments arrive in the order given to executeOnExecutor: image
                            // URL, floor map name, then floor map ID.
                            final String fileUrl = args[0].toString();
                            floorName = args[1].toString();
                            final String mapId = args[2].toString();
                            if (!UtilClass.isNullOrBlank(fileUrl)) {
                                final HttpManager jsonUtil = new HttpManager();
                                // Saves into a per-map folder built from eventId_mapId, naming the
                                // file after the floor map and keeping the URL's extension; e.g. a
                                // URL ending level1.PNG for map Hall A gives Hall A.PNG.
                                jsonUtil.downloadFromUrl(fileUrl,
                                        UtilClass.getInstance()
                                                .setCSDirpath(eventId + "_" + mapId, context), floorName + "."
                                        + fileUrl.substring(fileUrl.lastIndexOf(".") + 1)
                                        .trim());
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            // Runs on the main thread after that task's download call has
                            // returned.
                            System.out.println("Downloading Dynamic floormap:" + floorName);
                        }

                        @Override
                        public void onPreExecute() {
                        }

                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.ImageFilePath, item.FloorMapName, item.FloorMapID);
                }
            }

            result = "==========ParseDynamicFloorMap =========Dynamic Floormap downloaded====";
            System.out.println(result);
            return result;
        }

    }


}
