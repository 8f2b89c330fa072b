/*
 * Reads a JSON response whose "Data" member is either an array or a single object. Each element
 * becomes an EntityOptions record when both EntityID and Type equal "2", ignoring case, and an
 * AppSettings record otherwise. The records are then written through DataBaseHandler. Array
 * elements are converted on a fixed thread pool, and the calling thread waits for the pool to
 * terminate before any insert, so the database calls see complete lists. Both converters copy only
 * non-blank strings, and when an image URL is present they fetch the icon bytes and keep a local
 * file copy, including a "_Deselect" variant. The eventId and context fields are set at the start
 * of doParseAppSettings and read by both converters, so they must be assigned before any
 * conversion runs.
 */
package ws.e2m.main.parser;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class GenericAppSettingsParser {
    /**
     * Event id passed in by the caller; it chooses the icon directory and is independent of each
     * element's own EventID value.
     */
    private String eventId;
    private String deleted;
    private String lastModifiedDate;
    /**
     * Replaced with a new list on every parse; it collects the records for elements that are not
     * in the "2"/"2" case.
     */
    private List<AppSettings> appSettingsList;
    Context context;

    /**
     * Rebuilt on each parse; after the call returns it holds the entity options from the most
     * recent response.
     */
    public ArrayList<EntityOptions> sessionentityList;

    /**
     * Expects a non-null jsonObject. Elements that are not objects, or that lack a non-blank
     * EntityID or Type, are skipped without notice. For example, a Data array of
     * [{EntityID:"2",Type:"2"},{EntityID:"5",Type:"1"}] yields one EntityOptions and one
     * AppSettings, so both insert calls run once.
     */
    public void doParseAppSettings(DataBaseHandler dataBaseHandler, JSONObject jsonObject, String eventId, Context context) {
        this.eventId = eventId;
        this.context = context;
        String dataType = jsonObject.optString("DataType");

        if (!UtilClass.isNullOrBlank(dataType)) {
        }
        // optJSONArray returns null when Data is absent or is an object, and that sends control to
        // the single-object branch below.
        final JSONArray listObj = jsonObject.optJSONArray("Data");
        if (listObj != null) {
            int dataSize = listObj.length();
            appSettingsList = new ArrayList<>(dataSize);
            sessionentityList = new ArrayList<>(dataSize);
            // One worker per available processor; tasks can finish in any order, so list order
            // need not follow array order.
            ExecutorService service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            for (int i = 0; i < dataSize; i++) {
                // The loop counter is copied into a final local so the anonymous Runnable can
                // capture it.
                final int index = i;
                service.execute(new Runnable() {

                    @Override
                    public void run() {
                        JSONObject jObj = listObj.optJSONObject(index);
                        if (jObj != null) {
                            String entityId = jObj.optString("EntityID");
                            String typesVal = jObj.optString("Type");
                            if (!UtilClass.isNullOrBlank(entityId) && !UtilClass.isNullOrBlank(typesVal)) {
                                if (entityId.equalsIgnoreCase("2") && typesVal.equalsIgnoreCase("2")) {
                                    EntityOptions eOpt = getEntityOptions(jObj);
                                    // lists are shared between the worker threads
                                    synchronized (sessionentityList) {
                                        sessionentityList.add(eOpt);
                                    }
                                } else {
                                    AppSettings appSettings = getAppSettings(jObj);
                                    synchronized (appSettingsList) {
                                        appSettingsList.add(appSettings);
                                    }
                                }

                            }
                        }
                    }
                });
            }
            // shutdown lets already queued tasks run but accepts no new ones; isTerminated turns
            // true only once every task has finished.
            service.shutdown();
            //Wait to Complete the Execution
            while (true) {
                // The loop spins until the pool terminates; the inserts below depend on every
                // worker having added its record first.
                if (service.isTerminated()) {
                    break;
                }
            }
            // Each list is written only when it is non-empty, so an array holding only one kind of
            // element makes a single database call.
            if (appSettingsList != null && !appSettingsList.isEmpty()) {
                dataBaseHandler.insertorupdateAppSettings(appSettingsList);

            }
            if (sessionentityList != null && !sessionentityList.isEmpty()) {
                dataBaseHandler.insertorupdateEntityOptions(sessionentityList);
            }

        } else {
            // Single-object form: the same classification runs on the calling thread, so the lists
            // need no locking here.
            JSONObject jObj = jsonObject.optJSONObject("Data");
            if (jObj != null) {
                appSettingsList = new ArrayList<AppSettings>(1);
                sessionentityList = new ArrayList<>(1);
                String entityId = jObj.optString("EntityID");
                String typesVal = jObj.optString("Type");
                // The inserts happen only inside this check, so an object without EntityID or Type
                // writes nothing.
                if (!UtilClass.isNullOrBlank(entityId) && !UtilClass.isNullOrBlank(typesVal)) {
                    if (entityId.equalsIgnoreCase("2") && typesVal.equalsIgnoreCase("2")) {
                       EntityOptions eOpt = getEntityOptions(jObj);
                        sessionentityList.add(eOpt);
                    } else {
                        AppSettings appSettings = getAppSettings(jObj);
                        appSettingsList.add(appSettings);
                    }

                    if (appSettingsList != null && !appSettingsList.isEmpty()) {
                        dataBaseHandler.insertorupdateAppSettings(appSettingsList);

                    }
                    if (sessionentityList != null && !sessionentityList.isEmpty()) {
                        dataBaseHandler.insertorupdateEntityOptions(sessionentityList);

                    }
                }
            }
        }
    }

    /**
     * Builds one EntityOptions record. Any field whose JSON value is blank keeps the EntityOptions
     * default. In the array branch this runs on pool threads and makes network and file calls
     * through HttpManager for each image.
     */
    private EntityOptions getEntityOptions(JSONObject jObj) {
        EntityOptions eOpt = new EntityOptions();
        String eventId = jObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(eventId)) {
            eOpt.eventID = eventId;
        }
        String id = jObj.optString("ID");
        if (!UtilClass.isNullOrBlank(id)) {
            eOpt.ID = id;
        }
        String name = jObj.optString("Name");
        if (!UtilClass.isNullOrBlank(name)) {
            eOpt.Name = name;
        }
        String parentId = jObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(parentId)) {
            eOpt.ParentID = parentId;
        }

        String description = jObj.optString("Description");
        if (!UtilClass.isNullOrBlank(description)) {
            eOpt.Description = description;
        }
        String displayOrder = jObj.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(displayOrder)) {
            eOpt.DisplayOrder = displayOrder;
        }
        // EntityType is set to the constant "SESN" whenever EntityID is non-blank, whatever its
        // value; the id itself is not copied.
        String entityId = jObj.optString("EntityID");
        if (!UtilClass.isNullOrBlank(entityId)) {
            eOpt.EntityType = "SESN";
        }

        String imageUrl = jObj.optString("ImageURL");
        if (!UtilClass.isNullOrBlank(imageUrl)) {
            eOpt.ImageURI = imageUrl;
        }
        String isActive = jObj.optString("IsActive");
        if (!UtilClass.isNullOrBlank(isActive)) {
            eOpt.IsActive = isActive;
        }
        String optionCode = jObj.optString("OptionCode");
        if (!UtilClass.isNullOrBlank(optionCode)) {
            eOpt.OptionCode = optionCode;
        }
        String optionType = jObj.optString("OptionType");
        if (!UtilClass.isNullOrBlank(optionType)) {
            eOpt.OptionType = optionType;
        }
        String offsetName = jObj.optString("OffsetName");
        if (!UtilClass.isNullOrBlank(offsetName)) {
            eOpt.NameOff = offsetName;
        }
        String fileName = null;
        String imageUri2 = null;
        // Image handling starts only when ImageURL was present, since ImageURI is assigned nowhere
        // else before this point.
        if (!UtilClass.isNullOrBlank(eOpt.ImageURI)) {
            // The file name is the text after the last slash: "Images/Icons/home.png" gives
            // "home.png". A path with no slash keeps the whole string, because lastIndexOf returns
            // -1.
            fileName = eOpt.ImageURI.substring(eOpt.ImageURI.lastIndexOf('/') + 1);
            String imagePath = eOpt.ImageURI;
            String imageDirPath = UtilClass.getInstance().setSessionIconsDirPath(this.eventId, context);

            File iconfile = new File(imageDirPath, fileName);
            // The icon bytes are fetched from the server on every parse, even when a cached file
            // already exists below.
            eOpt.EntityIconBlob = new HttpManager().getByteArray(HttpManager.getServerUrl() + "/" + imagePath);

            // ImageURI is replaced by a local path: the result of downloadFromUrl when the file is
            // absent, otherwise the absolute path of the existing file.
            if (!iconfile.exists()) {
                imageUri2 = new HttpManager().downloadFromUrl(HttpManager.getServerUrl() + "/" + imagePath, imageDirPath, fileName.trim());
                eOpt.ImageURI = imageUri2;
            } else {
                imageUri2 = iconfile.getAbsolutePath();
                eOpt.ImageURI = imageUri2;
            }
            String processedImgName = null;

            // The deselected variant is looked up only for option codes 1, 8, 9, 10 and 11,
            // compared as strings ignoring case.
            if (eOpt.OptionCode.equalsIgnoreCase("1") || eOpt.OptionCode.equalsIgnoreCase("8") || eOpt.OptionCode.equalsIgnoreCase("9") || eOpt.OptionCode.equalsIgnoreCase("10") || eOpt.OptionCode.equalsIgnoreCase("11")) {
                if (fileName != null) {
                    // "_Deselect" is inserted before the last dot, so "home.png" becomes
                    // "home_Deselect.png"; a name with no dot gets no variant.
                    int size = fileName.lastIndexOf(".");
                    if (size > -1) {
                        processedImgName = fileName.substring(0, size) + "_Deselect" + fileName.substring(size);
                    }
                }
                if (processedImgName != null) {
                    File iconfile1 = new File(imageDirPath, processedImgName);
                    String imagePath1 = null;
                    // The same insertion is made on the server path, so "Images/Icons/home.png"
                    // becomes "Images/Icons/home_Deselect.png" for both the byte fetch and the
                    // download.
                    int s = imagePath.lastIndexOf(".");
                    if(s > -1) {
                        imagePath1 = imagePath.substring(0, s) + "_Deselect" + imagePath.substring(s);
                    }
                    eOpt.EntityIconBlob2 = new HttpManager().getByteArray(HttpManager.getServerUrl() + "/" + imagePath1);
                    // As with the main icon, ImageURI2 becomes a local path, and the file is
                    // downloaded only when none of that name is cached.
                    if (!iconfile1.exists()) {
                        if(imagePath1 != null) {
                            imageUri2 = new HttpManager().downloadFromUrl(HttpManager.getServerUrl() + "/" + imagePath1, imageDirPath, processedImgName.trim());
                            eOpt.ImageURI2 = imageUri2;
                        }
                    } else {
                        imageUri2 = iconfile1.getAbsolutePath();
                        eOpt.ImageURI2 = imageUri2;
                    }
                }

            }
        }
        return eOpt;
    }
    /**
     * Builds one AppSettings record, copying only non-blank values. Unlike getEntityOptions, it
     * stores EntityID and Type as given, and it looks for the "_Deselect" image for every image,
     * whatever the option code.
     */
    private AppSettings getAppSettings(JSONObject jObj) {
        AppSettings appSettings = new AppSettings();
        String eventid = jObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(eventid)) {
            appSettings.eventId = eventid;
        }
        String entityId = jObj.optString("EntityID");
        if (!UtilClass.isNullOrBlank(entityId)) {
            appSettings.entityId = entityId;
        }
        String entityName = jObj.optString("EntityName");
        if (!UtilClass.isNullOrBlank(entityName)) {
            appSettings.entityName = entityName;
        }
        String id = jObj.optString("ID");
        if (!UtilClass.isNullOrBlank(id)) {
            appSettings.Id = id;
        }
        String types = jObj.optString("Type");
        if (!UtilClass.isNullOrBlank(types)) {
            appSettings.type = types;
        }
        String optionCode = jObj.optString("OptionCode");
        if (!UtilClass.isNullOrBlank(optionCode)) {
            appSettings.optionCode = optionCode;
        }
        String isActive = jObj.optString("IsActive");
        if (!UtilClass.isNullOrBlank(isActive)) {
            appSettings.isActive = isActive;
        }
        String name = jObj.optString("Name");
        if (!UtilClass.isNullOrBlank(name)) {
            appSettings.name = name;
        }
        String desc = jObj.optString("Descr");
        if (!UtilClass.isNullOrBlank(desc)) {
            appSettings.desr = desc;
        }
        String imageUrl = jObj.optString("ImageURL");
        if (!UtilClass.isNullOrBlank(imageUrl)) {
            appSettings.imageUrl = imageUrl;
            if (!UtilClass.isNullOrBlank(appSettings.imageUrl)) {
                String fileName = appSettings.imageUrl.substring(appSettings.imageUrl.lastIndexOf('/') + 1);
                String imagePath = appSettings.imageUrl;
                String imagePath1 = null;
                // Icons go in the directory for the parser's eventId field, not for the element's
                // own EventID.
                String imageDirPath = UtilClass.getInstance().setSessionIconsDirPath(eventId, context);
                File iconfile = new File(imageDirPath, fileName);
                // The bytes are fetched before the cache check, so a network request is made even
                // when the file is already on disk.
                appSettings.imageBlob = new HttpManager().getByteArray(HttpManager.getServerUrl() + "/" + imagePath);
                String imageUri = null;
                // imageUrl is overwritten with a local file path, so the stored record no longer
                // holds the server path.
                if (!iconfile.exists()) {
                    imageUri = new HttpManager().downloadFromUrl(HttpManager.getServerUrl() + "/" + imagePath, imageDirPath, fileName.trim());
                    appSettings.imageUrl = imageUri;
                } else {
                    imageUri = iconfile.getAbsolutePath();
                    appSettings.imageUrl = imageUri;
                }
                String processedImgName = null;

                // The name is split at the last dot, so "logo.jpg" becomes "logo_Deselect.jpg";
                // with no dot, no offset image is fetched or stored.
                int size = fileName.lastIndexOf(".");
                if (size > -1) {
                    processedImgName = fileName.substring(0, size) + "_Deselect" + fileName.substring(size);
                }
                if (processedImgName != null) {
                    File iconfile1 = new File(imageDirPath, processedImgName);
                    int s = imagePath.lastIndexOf(".");
                    if(s > -1) {
                        imagePath1 = imagePath.substring(0, s) + "_Deselect" + imagePath.substring(s);
                    }
                    // offsetImageBlob and OffsetImageURL hold the deselected variant;
                    // OffsetImageURL is set only when a download runs or the cached file already
                    // exists.
                    appSettings.offsetImageBlob = new HttpManager().getByteArray(HttpManager.getServerUrl() + "/" + imagePath1);
                    if (!iconfile1.exists()) {
                        if(imagePath1 != null) {
                            imageUri = new HttpManager().downloadFromUrl(HttpManager.getServerUrl() + "/" + imagePath1, imageDirPath, processedImgName.trim());
                            appSettings.OffsetImageURL = imageUri;
                        }
                    } else {
                        imageUri = iconfile1.getAbsolutePath();
                        appSettings.OffsetImageURL = imageUri;
                    }
                }
            }
        }
        // The offset fields are read whether or not an image was present, and each is stored as
        // the raw string from the JSON.
        String isOffset = jObj.optString("IsOffset");
        if (!UtilClass.isNullOrBlank(isOffset)) {
            appSettings.isOffset = isOffset;
        }
        String isOffsetName = jObj.optString("OffsetName");
        if (!UtilClass.isNullOrBlank(isOffsetName)) {
            appSettings.isOffsetName = isOffsetName;
        }
        String isOffsetDesc = jObj.optString("OffsetDescr");
        if (!UtilClass.isNullOrBlank(isOffsetDesc)) {
            appSettings.isOffsetDescr = isOffsetDesc;
        }
        String captionKey = jObj.optString("CaptionKey");
        if (!UtilClass.isNullOrBlank(captionKey)) {
            appSettings.captionKey = captionKey;
        }
        // The display order is kept as a string, so any sorting by it elsewhere compares text
        // unless it is converted first.
        String dispOrder = jObj.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(dispOrder)) {
            appSettings.displayOrder = dispOrder;
        }
        return appSettings;
    }
}
