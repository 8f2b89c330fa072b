/*
 * Applies one resource sync payload for an event to the local database. It records the payload's
 * modification time, then removes rows listed as deleted, or every row of the event when asked. It
 * then rebuilds resource rows from the "Data" field and taxonomy rows from the "Taxonomy" field.
 * Each of those fields may arrive as an array or as one object, and both forms fill the same list
 * before one batch write. getResource turns one JSON object into a Resource, while sqlLiteral and
 * sqlInList quote the values spliced into the delete statements.
 */
package ws.e2m.main.parser;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class GenericResourceParser {
    /**
     * Hold the values read from the most recent payload; each call overwrites them, and deleted
     * keeps the ID list with its trailing comma stripped.
     */
    private String lastModifiedDate, deleted;
    private ArrayList<Resource> resourceList;

    /**
     * Rebuilt on each call from the "Taxonomy" field; it stays null when that field is absent.
     */
    private ArrayList<LayoutChild> layoutChildList;
    /**
     * Saved on each parse because the download task needs it to resolve the target directory, so
     * doParseResource must run before that task.
     */
    Context context;
    /**
     * With needDelete set, every resource row of the event is wiped before the new rows are
     * written, so a full payload replaces the event's set; the per-ID deletes run either way.
     */
    public void doParseResource(final DataBaseHandler dbHandler, JSONObject jsnObj,
                                String eventID, Context context, boolean needDelete) {
        this.context = context;
        String type = jsnObj.optString("DataType");
        if (!UtilClass.isNullOrBlank(type)) {

        }
        // The timestamp is stored under the "RESOURCES" key only when it is non-blank and differs
        // from the blank-date sentinel, so an empty payload leaves the stored time unchanged.
        lastModifiedDate = jsnObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate)
                && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
            dbHandler.insertLastUpdateTime("RESOURCES", lastModifiedDate, eventID,
                    null);

        String deletedIds = jsnObj.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            // Example: "5,9," becomes "5,9" and is spliced as IN (5,9); IDs that are not whole
            // numbers are quoted by sqlInList.
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            dbHandler.ExecuteRequest("DELETE FROM Resource WHERE "
                    + "EventID=" + sqlLiteral(eventID) + " AND ResourceID IN (" + sqlInList(deleted) + ")");
        }
        // Runs after the ID delete and before the inserts, so rows from this payload are not
        // removed by it.
        if (needDelete) {
            dbHandler.ExecuteRequest("DELETE FROM Resource WHERE "
                    + "EventID=" + sqlLiteral(eventID) + " ");
        }

        // Reset so that a payload without "Data" leaves nothing from an earlier call to upsert.
        resourceList = null;
        JSONArray jsonArr = jsnObj.optJSONArray("Data");
        if (jsonArr != null) {
            int length = jsonArr.length();
            resourceList = new ArrayList<Resource>(length);
            for (int i = 0; i < length; i++) {
                final JSONObject rawObj = jsonArr.optJSONObject(i);
                if (rawObj != null) {
                    Resource rsrc = getResource(rawObj);
                    // Each incoming resource first clears its own existing rows for this event,
                    // including the per-taxonomy copies written before, so re-sent resources do
                    // not pile up.
                    dbHandler
                            .ExecuteRequest("DELETE FROM Resource WHERE "
                                    + "EventID=" + sqlLiteral(eventID) + " AND "
                                    + "ResourceID IN (" + sqlInList(rsrc.resourceId)
                                    + ")");
                    if(rsrc!=null && !UtilClass.isNullOrBlank(rsrc.resourceTypeID)) {
                        // One copy of the resource per taxonomy it belongs to
                        String[] types = rsrc.resourceTypeID.split(",");
                        if (types != null && types.length > 0) {
                            // Each copy is parsed afresh from the JSON so the copies share no
                            // object, and only the three type fields and eventID differ. Example:
                            // Taxonomies "3,7" yields two rows, one typed 3 and one typed 7.
                            for (int t = 0; t < types.length; t++) {
                                Resource newRsrc = getResource(rawObj);
                                newRsrc.resourceTypeID = types[t];
                                newRsrc.entityType = types[t];
                                newRsrc.TypeID = types[t];
                                newRsrc.eventID = eventID;
                                resourceList.add(newRsrc);
                            }
                        }
                    }
                    else {
                        // Without taxonomies the single parsed resource is kept, with its type
                        // fields taken from EntityType.
                        rsrc.eventID = eventID;
                        resourceList.add(rsrc);
                    }
                }
            }
        }
        else {
            // Same handling as the array branch, for a payload whose "Data" is one object.
            JSONObject jsonObj = jsnObj.optJSONObject("Data");
            if (jsonObj != null) {
                resourceList = new ArrayList<Resource>(1);
                Resource rsrc = getResource(jsonObj);
                dbHandler.ExecuteRequest("DELETE FROM Resource WHERE "
                        + "EventID=" + sqlLiteral(eventID) + " AND "
                        + "ResourceID IN (" + sqlInList(rsrc.resourceId)
                        + ")");
                if(rsrc!=null && !UtilClass.isNullOrBlank(rsrc.resourceTypeID)) {
                    String[] types = rsrc.resourceTypeID.split(",");
                    if (types != null && types.length > 0) {
                        for (int t = 0; t < types.length; t++) {
                            Resource newRsrc = getResource(jsonObj);
                            newRsrc.resourceTypeID = types[t];
                            newRsrc.entityType = types[t];
                            newRsrc.TypeID = types[t];
                            newRsrc.eventID = eventID;
                            resourceList.add(newRsrc);
                        }
                    }
                }
                else {
                    rsrc.eventID = eventID;
                    resourceList.add(rsrc);
                }
            }
        }
        // All parsed rows go in one batch call, after every per-resource delete has run.
        if (resourceList != null && !resourceList.isEmpty()) {
            dbHandler.insertorupdateResource(resourceList);
        }

        layoutChildList = null;
        JSONArray jsonArrLayout = jsnObj.optJSONArray("Taxonomy");
        if (jsonArrLayout != null) {
            int length = jsonArrLayout.length();
            layoutChildList = new ArrayList<LayoutChild>(length);
            for (int i = 0; i < length; i++) {
                final JSONObject jsonRawObj = jsonArrLayout.optJSONObject(i);
                if (jsonRawObj != null) {
                    LayoutChild lc = new LayoutChild();
                    lc.eventID = eventID;
                    // Every taxonomy entry is tagged with layout group "12", the same literal that
                    // selects the rows replaced below.
                    lc.layoutFor = "12";
                    String id = jsonRawObj.optString("ID");
                    if (!UtilClass.isNullOrBlank(id)) {
                        lc.key = id;
                    }
                    String name = jsonRawObj.optString("Name");
                    if (!UtilClass.isNullOrBlank(name)) {
                        lc.value = name;
                    }
                    String isPrivate = jsonRawObj.optString("IsPrivate");
                    if (!UtilClass.isNullOrBlank(isPrivate)) {
                        lc.isPrivate = isPrivate;
                    }
                    String order = jsonRawObj.optString("DisplayOrder");
                    if (!UtilClass.isNullOrBlank(order)) {
                        lc.displayOrder = order;
                    }
                    // Fields that are absent or blank in the JSON stay at the LayoutChild
                    // defaults.
                    layoutChildList.add(lc);
                }
            }
        }
        else {
            JSONObject jsonObj = jsnObj.optJSONObject("Taxonomy");
            if (jsonObj != null) {
                layoutChildList = new ArrayList<LayoutChild>(1);
                LayoutChild lc = new LayoutChild();
                lc.eventID = eventID;
                lc.layoutFor = "12";
                String id = jsonObj.optString("ID");
                if (!UtilClass.isNullOrBlank(id)) {
                    lc.key = id;
                }
                String name = jsonObj.optString("Name");
                if (!UtilClass.isNullOrBlank(name)) {
                    lc.value = name;
                }
                String isPrivate = jsonObj.optString("IsPrivate");
                if (!UtilClass.isNullOrBlank(isPrivate)) {
                    lc.isPrivate = isPrivate;
                }
                String order = jsonObj.optString("DisplayOrder");
                if (!UtilClass.isNullOrBlank(order)) {
                    lc.displayOrder = order;
                }
                layoutChildList.add(lc);
            }
        }
        if (layoutChildList != null && !layoutChildList.isEmpty()) {
            // The event's whole group "12" is deleted before the insert, so the stored taxonomies
            // become exactly this payload's list; an empty or absent list leaves the stored ones
            // untouched.
            dbHandler.deleteLayoutChild(eventID, "12");
            dbHandler.insertorupdateLayoutChild(layoutChildList);
        }

        if (resourceList != null) {
            resourceList.isEmpty();
        }

    }


    /**
     * Wraps a value in single quotes and doubles any quote inside, e.g. O'Hara becomes 'O''Hara';
     * a null value becomes the text 'null' through String.valueOf.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Splits on commas, trims each token and drops empty ones; whole integers, negative ones
     * included, stay bare and anything else is quoted. Example: "12, ab,,-3" gives 12,'ab',-3, and
     * input with no tokens gives an empty string.
     */
    private static String sqlInList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : String.valueOf(ids).split(",")) {
            String trimmed = id.trim();
            if (trimmed.length() > 0) {
                if (sb.length() > 0) sb.append(",");
                sb.append(trimmed.matches("-?\\d+") ? trimmed : sqlLiteral(trimmed));
            }
        }
        return sb.toString();
    }

    /**
     * Builds a Resource from one JSON object, copying each field only when it is non-blank so
     * absent keys keep the model defaults; IsPresentation is the one field given a fallback,
     * "false".
     */
    private Resource getResource(JSONObject rawObj) {
        Resource rsrc = new Resource();
        String entityType = rawObj.optString("EntityType");
        if (!UtilClass.isNullOrBlank(entityType)) {
            rsrc.entityType = entityType;
        }

        String instanceID = rawObj.optString("InstanceID");
        if (!UtilClass.isNullOrBlank(instanceID)) {
            rsrc.instanceID = instanceID;
        }

        String isFile = rawObj.optString("IsFile");
        if (!UtilClass.isNullOrBlank(isFile)) {
            rsrc.isFile = isFile;
        }


        rsrc.IsPresentation = "false";
        String isPresentation = rawObj.optString("IsPresentation");
        if (!UtilClass.isNullOrBlank(isPresentation)) {
            rsrc.IsPresentation = isPresentation;
        }

        String id = rawObj.optString("ID");
        if (!UtilClass.isNullOrBlank(id)) {
            rsrc.resourceId = id;
        }

        String name = rawObj.optString("Name");
        if (!UtilClass.isNullOrBlank(name)) {
            rsrc.resourceName = name;
        }

        String url = rawObj.optString("ResourceURL");
        if (!UtilClass.isNullOrBlank(url)) {
            // Relative paths are resolved against the CMS host
            if(url.startsWith("http") || url.startsWith("https")){
                rsrc.resourceURL = url;
            }else {
                rsrc.resourceURL = "https://cms.example/"+url;
            }
        }
        // Kept as the raw comma-separated list, which doParseResource splits into one row per
        // taxonomy.
        String resType = rawObj.optString("Taxonomies");
        if (!UtilClass.isNullOrBlank(resType)) {
            rsrc.resourceTypeID = resType;
        }

        String isEventBrif = rawObj.optString("IsEventBrif");
        if (!UtilClass.isNullOrBlank(isEventBrif)) {
            rsrc.IsEventBrif = isEventBrif;
        }

        String isInternal = rawObj.optString("IsInternal");
        if (!UtilClass.isNullOrBlank(isInternal)) {
            rsrc.IsInternal = isInternal;
        }

        String LastModifiedDate = rawObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(LastModifiedDate)) {
            rsrc.LastModifiedDate = LastModifiedDate;
        }

        String TypeName = rawObj.optString("TypeName");
        if (!UtilClass.isNullOrBlank(TypeName)) {
            rsrc.TypeName = TypeName;
        }

        String ViewCount = rawObj.optString("ViewCount");
        if (!UtilClass.isNullOrBlank(ViewCount)) {
            rsrc.ViewCount = ViewCount;
        }

        String FileAttribute = rawObj.optString("FileAttribute");
        if (!UtilClass.isNullOrBlank(FileAttribute)) {
            rsrc.FileAttribute = FileAttribute;
        }

        // TypeID is read from the same EntityType key as entityType, so both start equal; the
        // taxonomy split then overwrites both.
        String TypeID = rawObj.optString("EntityType");
        if (!UtilClass.isNullOrBlank(TypeID)) {
            rsrc.TypeID = TypeID;
        }

        String IsSecured = rawObj.optString("IsSecured");
        if (!UtilClass.isNullOrBlank(IsSecured)) {
            rsrc.isSecured = IsSecured;
        }

        String funName = rawObj.optString("FunName");
        if (!UtilClass.isNullOrBlank(funName)) {
            // The FunName value is stored as ssoID.
            rsrc.ssoID = funName;
        }

        return rsrc;
    }


    /**
     * Downloads, in the background, the file resources of the list given to the constructor; the
     * arguments passed to execute are not read.
     */
    private class DownloadFilesTask extends AsyncTask<ArrayList<Resource>,Void,String> {
        String result = "";
        ArrayList<Resource> fMapList;
        public DownloadFilesTask(ArrayList<Resource> fMapList) {
            this.fMapList = fMapList;
        }

        @Override
        protected String doInBackground(ArrayList<Resource>... params) {
            for(int r = 0; r<fMapList.size();r++) {
                Resource resource = fMapList.get(r);
                if(resource!=null) {
                    // Only resources flagged as files are fetched, and links ending in .mp4 are
                    // excluded by the extension check below.
                    if(resource.isFile.equalsIgnoreCase("true")) {
                        String extn = resource.resourceURL.substring(resource.resourceURL.lastIndexOf('.'));
                        if(resource.resourceURL.trim().length()>0 && resource.isFile.equalsIgnoreCase("true") && !extn.equalsIgnoreCase(".mp4")) {
                            System.out.println("RESOURCE URL: "+resource.resourceURL);
                            HttpManager httpManager = new HttpManager();
                            // Each resource gets its own directory keyed by event and resource ID,
                            // e.g. event 4 and resource 17 give "4_17"; the file name is the
                            // resource name plus the URL's extension.
                            String fPath = UtilClass.getInstance().setCSDirpath(resource.eventID+"_"+resource.resourceId, context);
                            httpManager.downloadFromUrl(resource.resourceURL, fPath, resource.resourceName + "." + resource.resourceURL.substring(resource.resourceURL.lastIndexOf(".")+1).trim());
                        }
                    }
                }
            }
            // The same fixed message is returned however many files were fetched.
            result = "=====================Resources downloaded===============================";
            System.out.println(result);
            return result;
        }

    }

}
