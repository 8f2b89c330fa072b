/*
 * Reads an entity options payload for an event. It records LastModifiedDate under the OPTN key,
 * deletes the options listed under Deleted, then builds EntityOptions from Data and saves them
 * with insertorupdateEntityOptions. Array entries are parsed in parallel on a fixed pool with one
 * thread per processor, since getEntityOptions downloads each option's icon. Results go into the
 * shared entityList under a lock, and the calling thread waits for every worker before saving.
 * eventID and context are stored at the start of doParse because getEntityOptions reads them on
 * the worker threads.
 */
package ws.e2m.main.parser;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class GenericreadEntityOptionsParser {

    /**
     * Filled by worker threads in the order they finish, so its order need not match the JSON
     * array.
     */
    public ArrayList<EntityOptions> entityList;
    public String lastModifiedDate;
    public String deleted;

    /**
     * context and eventID are set by doParse before any worker starts, and getEntityOptions reads
     * them to locate the event's icon directory.
     */
    Context context;
    private String eventID;

    public void doParse(final DataBaseHandler adapter, final JSONObject obj, final String eventId, Context cnxt) {
        final String dataType = obj.optString("DataType");
        this.eventID = eventId;
        this.context = cnxt;
        UtilClass.isNullOrBlank(dataType);

        lastModifiedDate = obj.optString("LastModifiedDate");

        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            adapter.insertLastUpdateTime("OPTN", lastModifiedDate, eventId, null);
        }

        String deletedData = obj.optString("Deleted");

        if (!UtilClass.isNullOrBlank(deletedData)) {
            deleted = UtilClass.removeCommaAtEnd(deletedData);
            // The stripped value is checked again, so no DELETE is issued when removeCommaAtEnd
            // leaves it blank; for example "5,6" becomes ID IN ('5','6').
            if (!UtilClass.isNullOrBlank(deleted)) {
                String query = "DELETE FROM EntityOptions WHERE EventID=\"" + eventId + "\" AND ID IN ('" + deleted.trim().replace("'", "''").replaceAll("\\s*,\\s*", "','") + "')";
                adapter.ExecuteRequest(query);
            }
        }
        try {
            final JSONArray listObj = obj.optJSONArray("Data");
            if (listObj != null) {
                final int objectCount = listObj.length();
                entityList = new ArrayList<>(objectCount);
                // Get the number of cores and create a thread pool of the same size
                ExecutorService service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

                for (int i = 0; i < objectCount; i++) {
                    // Copied into a final local so that each Runnable captures its own index.
                    final int val = i;

                    service.execute(new Runnable() {
                        @Override
                        public void run() {
                            final JSONObject jsonObj = listObj.optJSONObject(val);

                            if (jsonObj != null) {
                                final EntityOptions entitiyoptions = getEntityOptions(jsonObj);
                                entitiyoptions.eventID = eventId;
                                // Workers add concurrently; ArrayList is not thread-safe
                                synchronized (entityList) {
                                    entityList.add(entitiyoptions);
                                }
                            }
                        }
                    });
                }
                // shutdown stops new submissions but lets queued tasks run. The loop below then
                // spins until all of them have finished, so entityList is complete before it is
                // saved.
                service.shutdown();
                while (!service.isTerminated()) {
                }

                // No database call is made when no entry produced an option, for example an array
                // of non-objects.
                if (entityList != null && !entityList.isEmpty()) {
                    adapter.insertorupdateEntityOptions(entityList);
                }


            } else {
                // The single-object fallback runs on the calling thread, without the pool.
                final JSONObject oObj = obj.optJSONObject("Data");
                if (oObj != null) {
                    entityList = new ArrayList<>(1);

                    final EntityOptions entityOptions = getEntityOptions(oObj);
                    entityOptions.eventID = eventId;
                    entityList.add(entityOptions);
                    if (entityList != null && !entityList.isEmpty()) {
                        adapter.insertorupdateEntityOptions(entityList);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Copies the known keys onto EntityOptions and leaves blank ones at their default. When an
     * ImageURI is present, it fetches the icon bytes into EntityIconBlob and repoints ImageURI at
     * a local copy. Every network call here blocks the calling thread.
     */
    private EntityOptions getEntityOptions(JSONObject profile) {
        EntityOptions xEntityOptions = new EntityOptions();

        String value;
        String serverIconBaseURL = "https://iconhost.example/";

        value = profile.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            xEntityOptions.ID = value;
        }

        value = profile.optString("Name");
        if (!UtilClass.isNullOrBlank(value)) {
            xEntityOptions.Name = value;
        }

        value = profile.optString("ParentID");
        if (!UtilClass.isNullOrBlank(value)) {
            xEntityOptions.ParentID = value;
        }

        value = profile.optString("Description");
        if (!UtilClass.isNullOrBlank(value)) {
            xEntityOptions.Description = value;
        }

        value = profile.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(value)) {
            xEntityOptions.DisplayOrder = value;
        }

        value = profile.optString("EntityType");
        if (!UtilClass.isNullOrBlank(value)) {
            xEntityOptions.EntityType = value;
        }

        value = profile.optString("ImageURI");
        if (!UtilClass.isNullOrBlank(value)) {
            xEntityOptions.ImageURI = value;
        }

        value = profile.optString("IsActive");
        if (!UtilClass.isNullOrBlank(value)) {
            xEntityOptions.IsActive = value;
        }

        value = profile.optString("OptionCode");
        if (!UtilClass.isNullOrBlank(value)) {
            xEntityOptions.OptionCode = value;
        }

        value = profile.optString("OptionType");
        if (!UtilClass.isNullOrBlank(value)) {
            xEntityOptions.OptionType = value;
        }

        value = profile.optString("NameOff");
        if (!UtilClass.isNullOrBlank(value)) {
            xEntityOptions.NameOff = value;
        }

        if (!UtilClass.isNullOrBlank(xEntityOptions.ImageURI)) {
            String optionImage = null;

            optionImage = xEntityOptions.ImageURI;
            // The file name is everything after the last slash: "icons/wifi.png" gives "wifi.png".
            // With no slash, lastIndexOf returns -1 and the whole path is kept.
            int endIndex = optionImage.lastIndexOf("/");
            String imagename = optionImage.substring(endIndex + 1);
            String localImagePath = UtilClass.getInstance().setSessionIconsDirPath(eventID, context);
            File localfile = new File(localImagePath, imagename);

            // The bytes are fetched on every parse, even when the file already exists locally.
            xEntityOptions.EntityIconBlob = new HttpManager().getByteArray(serverIconBaseURL + optionImage);

            // An existing local file is reused and its absolute path is stored; otherwise ImageURI
            // takes whatever downloadFromUrl returns.
            if (!localfile.exists()) {
                xEntityOptions.ImageURI = new HttpManager().downloadFromUrl(serverIconBaseURL + optionImage, localImagePath, imagename.trim());
            } else {
                xEntityOptions.ImageURI = localfile.getAbsolutePath();
            }

            // These option codes also have a "_Deselect" variant of their icon
            if (xEntityOptions.OptionCode.equalsIgnoreCase("1")
             || xEntityOptions.OptionCode.equalsIgnoreCase("8")
             || xEntityOptions.OptionCode.equalsIgnoreCase("9")
             || xEntityOptions.OptionCode.equalsIgnoreCase("10")
             || xEntityOptions.OptionCode.equalsIgnoreCase("11")) {
                String _fileName = null;
                // The _Deselect suffix goes before the extension: "wifi.png" becomes
                // "wifi_Deselect.png". A name with no dot gets no variant.
                int dot = imagename.lastIndexOf(".");
                if (dot > -1) {
                    _fileName = imagename.substring(0, dot) + "_Deselect" + imagename.substring(dot);
                }
                if (_fileName != null) {
                    File _localfile = new File(localImagePath, _fileName);
                    String _pngUrl = null;
                    // The same insertion is applied to the server path, so "icons/wifi.png"
                    // becomes "icons/wifi_Deselect.png". Its dot is searched separately because
                    // the path is longer than the bare name.
                    int pngIndex = optionImage.lastIndexOf('.');
                    if (pngIndex > -1) {
                        _pngUrl = optionImage.substring(0, pngIndex) + "_Deselect" + optionImage.substring(pngIndex);
                    }
                    // EntityIconBlob2 and ImageURI2 mirror EntityIconBlob and ImageURI for the
                    // deselected icon, and an existing local file is reused in the same way.
                    xEntityOptions.EntityIconBlob2 = new HttpManager().getByteArray(serverIconBaseURL + _pngUrl);

                    if (!_localfile.exists()) {
                        if (_pngUrl != null) {
                            xEntityOptions.ImageURI2 = new HttpManager().downloadFromUrl(serverIconBaseURL + _pngUrl, localImagePath, _fileName.trim());
                        }
                    } else {
                        xEntityOptions.ImageURI2 = _localfile.getAbsolutePath();
                    }
                }
            }
        }
        return xEntityOptions;
    }
}
