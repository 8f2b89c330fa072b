/*
 * Applies one exhibitor sync response for an event to the local database through DataBaseHandler.
 * doParseExhibitor works in a fixed order: it records LastModifiedDate, deletes the exhibitor IDs
 * listed in Deleted, upserts exhibitors from Data, then replaces the taxonomy map, the taxonomy
 * rows and the exhibitor tags. Each of these JSON sections may arrive as an array or as a single
 * object, and both forms are handled. getExhibitor turns one JSON object into an Exhibitor, and
 * toSqlInList with toSqlLiteral builds the quoted ID list for the delete statement. The public
 * list fields keep the last batch built for each section after the call returns.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.ExhibitorTags;
import ws.e2m.main.models.ExhibitorTaxonomyMap;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class GenericExhibitorParser {

    /**
     * Last LastModifiedDate read; it only feeds the stored update time and is overwritten on every
     * call.
     */
    private String lastModifiedDate;
    /**
     * Deleted value from the latest call with any trailing comma removed by
     * UtilClass.removeCommaAtEnd.
     */
    private String deleted;
    /**
     * Working batch for the exhibitor upsert; it is cleared after every flush, so it is empty once
     * a call has finished.
     */
    private ArrayList<Exhibitor> exhibitorList;
    /**
     * Built fresh for each section that is present; a section absent from the response leaves the
     * list from an earlier call in place.
     */
    public ArrayList<ExhibitorTaxonomyMap> exhibitorTaxonomyMapList;
    public ArrayList<LayoutChild> layoutChildList;
    public ArrayList<ExhibitorTags> exhibitorTagList;

    /**
     * A missing key makes optJSONArray and optJSONObject return null, so a response may carry any
     * subset of sections. Database writes are issued as each section is parsed rather than
     * gathered until the end.
     */
    public void doParseExhibitor(DataBaseHandler dbHandler, JSONObject response, String eventId) {

        String dataType = response.optString("DataType");
        UtilClass.isNullOrBlank(dataType);

        // Blank dates and dates equal to UtilClass.BLANK_DATE (compared case-insensitively) are
        // not recorded, so the stored "EXHIBITOR" update time only moves for a real date.
        lastModifiedDate = response.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dbHandler.insertLastUpdateTime("EXHIBITOR", lastModifiedDate, eventId, null);
        }

        String dl = response.optString("Deleted");
        if (!UtilClass.isNullOrBlank(dl)) {
            deleted = UtilClass.removeCommaAtEnd(dl);
            if (!UtilClass.isNullOrBlank(deleted)) {
                // For example, "12, '34',," becomes '12','34'. A list with only empty items yields
                // "", and the delete is then skipped, so no "IN ()" clause is sent.
                String idList = toSqlInList(deleted);
                if (!idList.isEmpty()) {
                    // The delete runs before the Data upsert, so an ID that appears both in
                    // Deleted and in Data ends up written back.
                    String query = "DELETE FROM Exhibitor WHERE EventID="
                            + toSqlLiteral(eventId) + " AND ExhibitorID"
                            + " IN (" + idList + ")";
                    dbHandler.ExecuteRequest(query);
                }
            }
        }

        // optJSONArray returns null when Data is a single object, which sends control to the
        // single-object branch below.
        JSONArray data = response.optJSONArray("Data");
        JSONObject exhibitorObject;
        if (data != null) {
            Exhibitor exhibitor;
            int len = data.length();
            exhibitorList = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                exhibitorObject = data.optJSONObject(i);
                if (exhibitorObject != null) {
                    // getExhibitor never sets eventID, so it is filled in here from the method
                    // argument.
                    exhibitor = getExhibitor(exhibitorObject);
                    exhibitor.eventID = eventId;
                    exhibitorList.add(exhibitor);
                    // Flush to the database in blocks, and once more at the last element
                    if (exhibitorList.size() > UtilClass.DATA_BLOCK_SIZE) {
                        dbHandler.insertorupdateExhibitor(exhibitorList);
                        exhibitorList.clear();
                    } else if (i == len - 1) {
                        dbHandler.insertorupdateExhibitor(exhibitorList);
                        exhibitorList.clear();
                    }
                }
            }
            // Writes any remainder when the last array element is not an object, because in that
            // case the i == len - 1 branch never runs.
            if (!exhibitorList.isEmpty()) {
                dbHandler.insertorupdateExhibitor(exhibitorList);
                exhibitorList.clear();
            }
        } else {
            // The single-object form writes a batch of one and does not touch any other exhibitor
            // rows.
            exhibitorObject = response.optJSONObject("Data");
            if (exhibitorObject != null) {
                Exhibitor exhibitor;
                exhibitorList = new ArrayList<>(1);

                exhibitor = getExhibitor(exhibitorObject);
                exhibitor.eventID = eventId;
                exhibitorList.add(exhibitor);
                dbHandler.insertorupdateExhibitor(exhibitorList);
                exhibitorList.clear();
            }
        }

        // Each map entry links an exhibitor ID to a taxonomy ID with a display order. Both the
        // array and the object form replace this event's map rows rather than merging with them.
        JSONArray taxonomyMapData = response.optJSONArray("ExhibitorTaxonomyMap");
        JSONObject taxonomyMapObject;
        ExhibitorTaxonomyMap taxonomyMap;
        if (taxonomyMapData != null) {
            int len = taxonomyMapData.length();
            exhibitorTaxonomyMapList = new ArrayList<>(len);
            // This event's map rows are cleared only when the array is non-empty, so an empty
            // array keeps the current rows.
            if (len > 0)
                dbHandler.deleteExhibitorTaxonomyMap(eventId);
            for (int i = 0; i < len; i++) {
                taxonomyMapObject = taxonomyMapData.optJSONObject(i);
                if (taxonomyMapObject != null) {
                    // When a JSON value is blank, the field is left at whatever default
                    // ExhibitorTaxonomyMap gives it.
                    taxonomyMap = new ExhibitorTaxonomyMap();
                    String exhibitorID = taxonomyMapObject.optString("ExhibitorID");
                    if (!UtilClass.isNullOrBlank(exhibitorID)) {
                        taxonomyMap.exhibitorID = exhibitorID;
                    }
                    String taxonomyID = taxonomyMapObject.optString("TaxonomyID");
                    if (!UtilClass.isNullOrBlank(taxonomyID)) {
                        taxonomyMap.taxonomyID = taxonomyID;
                    }
                    String displayOrder = taxonomyMapObject.optString("DisplayOrder");
                    if (!UtilClass.isNullOrBlank(displayOrder)) {
                        taxonomyMap.displayOrder = displayOrder;
                    }
                    exhibitorTaxonomyMapList.add(taxonomyMap);
                }
            }
            // Called even when no element was an object, and then an empty list is passed. For a
            // non-empty array the delete above has already cleared the old rows.
            dbHandler.insertorupdateExhibitorTaxonomyMap(exhibitorTaxonomyMapList);
        } else {
            taxonomyMapObject = response.optJSONObject("ExhibitorTaxonomyMap");
            if (taxonomyMapObject != null) {
                exhibitorTaxonomyMapList = new ArrayList<>(1);
                taxonomyMap = new ExhibitorTaxonomyMap();
                String exhibitorID = taxonomyMapObject.optString("ExhibitorID");
                if (!UtilClass.isNullOrBlank(exhibitorID)) {
                    taxonomyMap.exhibitorID = exhibitorID;
                }
                String taxonomyID = taxonomyMapObject.optString("TaxonomyID");
                if (!UtilClass.isNullOrBlank(taxonomyID)) {
                    taxonomyMap.taxonomyID = taxonomyID;
                }
                String displayOrder = taxonomyMapObject.optString("DisplayOrder");
                if (!UtilClass.isNullOrBlank(displayOrder)) {
                    taxonomyMap.displayOrder = displayOrder;
                }
                exhibitorTaxonomyMapList.add(taxonomyMap);
                if (exhibitorTaxonomyMapList != null && !exhibitorTaxonomyMapList.isEmpty()) {
                    // The single-object form also replaces this event's map rows with just this
                    // one entry.
                    dbHandler.deleteExhibitorTaxonomyMap(eventId);
                    dbHandler.insertorupdateExhibitorTaxonomyMap(exhibitorTaxonomyMapList);
                }
            }
        }

        // Taxonomy entries are stored as generic LayoutChild rows tagged with layoutFor "7".
        // deleteLayoutChild is given the same "7", so the two values must stay equal for the
        // replace to clear the right rows.
        JSONArray taxonomyData = response.optJSONArray("Taxonomy");
        JSONObject taxonomyObject;
        LayoutChild taxonomy;
        if (taxonomyData != null) {
            int length = taxonomyData.length();
            layoutChildList = new ArrayList<>(length);
            // As with the map, an empty array leaves the existing "7" rows for this event
            // untouched.
            if (length > 0)
                dbHandler.deleteLayoutChild(eventId, "7");
            for (int i = 0; i < length; i++) {
                taxonomyObject = taxonomyData.optJSONObject(i);
                if (taxonomyObject != null) {
                    taxonomy = new LayoutChild();
                    taxonomy.eventID = eventId;
                    taxonomy.layoutFor = "7";
                    // ID is stored as key and Name as value; TaxonomyType and IsPrivate are kept
                    // as strings.
                    String key = taxonomyObject.optString("ID");
                    if (!UtilClass.isNullOrBlank(key)) {
                        taxonomy.key = key;
                    }
                    String name = taxonomyObject.optString("Name");
                    if (!UtilClass.isNullOrBlank(name)) {
                        taxonomy.value = name;
                    }
                    String displayOrder = taxonomyObject.optString("DisplayOrder");
                    if (!UtilClass.isNullOrBlank(displayOrder)) {
                        taxonomy.displayOrder = displayOrder;
                    }
                    String taxonomyType = taxonomyObject.optString("TaxonomyType");
                    if (!UtilClass.isNullOrBlank(taxonomyType)) {
                        taxonomy.taxonomyType = taxonomyType;
                    }
                    String isPrivate = taxonomyObject.optString("IsPrivate");
                    if (!UtilClass.isNullOrBlank(isPrivate)) {
                        taxonomy.isPrivate = isPrivate;
                    }
                    layoutChildList.add(taxonomy);
                }
            }
            dbHandler.insertorupdateLayoutChild(layoutChildList);
        } else {
            taxonomyObject = response.optJSONObject("Taxonomy");
            if (taxonomyObject != null) {
                layoutChildList = new ArrayList<>(1);
                taxonomy = new LayoutChild();
                taxonomy.eventID = eventId;
                taxonomy.layoutFor = "7";
                String key = taxonomyObject.optString("ID");
                if (!UtilClass.isNullOrBlank(key)) {
                    taxonomy.key = key;
                }
                String name = taxonomyObject.optString("Name");
                if (!UtilClass.isNullOrBlank(name)) {
                    taxonomy.value = name;
                }
                String displayOrder = taxonomyObject.optString("DisplayOrder");
                if (!UtilClass.isNullOrBlank(displayOrder)) {
                    taxonomy.displayOrder = displayOrder;
                }
                String taxonomyType = taxonomyObject.optString("TaxonomyType");
                if (!UtilClass.isNullOrBlank(taxonomyType)) {
                    taxonomy.taxonomyType = taxonomyType;
                }
                String isPrivate = taxonomyObject.optString("IsPrivate");
                if (!UtilClass.isNullOrBlank(isPrivate)) {
                    taxonomy.isPrivate = isPrivate;
                }
                layoutChildList.add(taxonomy);
                if (layoutChildList != null && !layoutChildList.isEmpty()) {
                    dbHandler.deleteLayoutChild(eventId, "7");
                    dbHandler.insertorupdateLayoutChild(layoutChildList);
                }
            }
        }

        // Tags follow the same replace pattern, keyed by ID with ExhibitorTagName as the value.
        JSONArray exhibitorTagData = response.optJSONArray("ExhibitorTag");
        JSONObject exhibitortagObject;
        ExhibitorTags exhibitorTag;
        if (exhibitorTagData != null) {
            int len = exhibitorTagData.length();
            exhibitorTagList = new ArrayList<>(len);
            // This event's tags are cleared, but only when the array is non-empty.
            if (len > 0)
                dbHandler.deleteExhibitorTag(eventId);
            for (int i = 0; i < len; i++) {
                exhibitortagObject = exhibitorTagData.optJSONObject(i);
                if (exhibitortagObject != null) {
                    exhibitorTag = new ExhibitorTags();
                    exhibitorTag.eventID = eventId;
                    String key = exhibitortagObject.optString("ID");
                    if (!UtilClass.isNullOrBlank(key)) {
                        exhibitorTag.key = key;
                    }
                    String name = exhibitortagObject.optString("ExhibitorTagName");
                    if (!UtilClass.isNullOrBlank(name)) {
                        exhibitorTag.value = name;
                    }
                    exhibitorTagList.add(exhibitorTag);
                }
            }
            // The upsert is skipped when no element was an object, but for a non-empty array the
            // delete above has still run.
            if (exhibitorTagList != null && !exhibitorTagList.isEmpty()) {
                dbHandler.insertOrUpdateExhibitorTags(exhibitorTagList);
            }

        } else {
            exhibitortagObject = response.optJSONObject("ExhibitorTag");
            if (exhibitortagObject != null) {
                exhibitorTagList = new ArrayList<>(1);
                exhibitorTag = new ExhibitorTags();
                exhibitorTag.eventID = eventId;
                String key = exhibitortagObject.optString("ID");
                if (!UtilClass.isNullOrBlank(key)) {
                    exhibitorTag.key = key;
                }
                String name = exhibitortagObject.optString("ExhibitorTagName");
                if (!UtilClass.isNullOrBlank(name)) {
                    exhibitorTag.value = name;
                }
                exhibitorTagList.add(exhibitorTag);
                if (exhibitorTagList != null && !exhibitorTagList.isEmpty()) {
                    dbHandler.insertOrUpdateExhibitorTags(exhibitorTagList);
                }
            }
        }
    }

    /**
     * Wraps the value in single quotes and doubles any embedded quotes, so O'Neil becomes
     * 'O''Neil'. String.valueOf turns null into the text null, so a null event ID gives 'null'
     * rather than an exception.
     */
    private static String toSqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Splits on commas, trims each item, removes one pair of matching outer quotes, drops empty
     * items and quotes each remaining item. For example, " 7 ,\"8\"" becomes '7','8'.
     */
    private static String toSqlInList(String csv) {
        StringBuilder sb = new StringBuilder();
        for (String item : csv.split(",")) {
            String v = item.trim();
            // Only a matching pair of quotes is removed. A value such as 'a" keeps both quote
            // characters, and toSqlLiteral then escapes them.
            if (v.length() >= 2 && ((v.startsWith("'") && v.endsWith("'"))
                    || (v.startsWith("\"") && v.endsWith("\"")))) {
                v = v.substring(1, v.length() - 1);
            }
            if (v.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(toSqlLiteral(v));
        }
        return sb.toString();
    }

    /**
     * Only non-blank strings are copied, so a blank or missing JSON field leaves the Exhibitor
     * field at its default instead of overwriting it with an empty string. Several keys go into
     * fields with other names: Name into exhibitorName, ID into instanceId, CountryName into
     * product and Type into exhibitorType.
     */
    private Exhibitor getExhibitor(JSONObject response) {
        Exhibitor exhibitor = new Exhibitor();
        String address = response.optString("Address");
        if (!UtilClass.isNullOrBlank(address)) {
            exhibitor.address = address;
        }
        String boothNo = response.optString("BoothNo");
        if (!UtilClass.isNullOrBlank(boothNo)) {
            exhibitor.boothNo = boothNo;
        }
        String city = response.optString("City");
        if (!UtilClass.isNullOrBlank(city)) {
            exhibitor.city = city;
        }
        String firstName = response.optString("ContactFirstName");
        if (!UtilClass.isNullOrBlank(firstName)) {
            exhibitor.firstName = firstName;
        }
        String lastName = response.optString("ContactLastName");
        if (!UtilClass.isNullOrBlank(lastName)) {
            exhibitor.lastName = lastName;
        }
        String contactNo = response.optString("ContactNo");
        if (!UtilClass.isNullOrBlank(contactNo)) {
            exhibitor.contactNo = contactNo;
        }
        String details = response.optString("Details");
        if (!UtilClass.isNullOrBlank(details)) {
            exhibitor.details = details;
        }
        String emailId = response.optString("EmailID");
        if (!UtilClass.isNullOrBlank(emailId)) {
            exhibitor.emailID = emailId;
        }
        String name = response.optString("Name");
        if (!UtilClass.isNullOrBlank(name)) {
            exhibitor.exhibitorName = name;
        }
        String type = response.optString("Type");
        if (!UtilClass.isNullOrBlank(type)) {
            exhibitor.exhibitorType = type;
        }
        String id = response.optString("ID");
        if (!UtilClass.isNullOrBlank(id)) {
            exhibitor.instanceId = id;
        }
        String logo = response.optString("Logo");
        if (!UtilClass.isNullOrBlank(logo)) {
            // Relative logo paths are resolved against the CMS host
            if (logo.startsWith("http") || logo.startsWith("https")) {
                exhibitor.logo = logo;
            } else {
                exhibitor.logo = "https://cms.example/" + logo;
            }
        }

        String product = response.optString("CountryName");
        if (!UtilClass.isNullOrBlank(product)) {
            exhibitor.product = product;
        }
        String location = response.optString("State");
        if (!UtilClass.isNullOrBlank(location)) {
            exhibitor.state = location;
        }
        String website = response.optString("Website");
        if (!UtilClass.isNullOrBlank(website)) {
            exhibitor.website = website;
        }
        String zip = response.optString("Zip");
        if (!UtilClass.isNullOrBlank(zip)) {
            exhibitor.zip = zip;
        }
        String IsInBooth = response.optString("IsInBooth");
        if (!UtilClass.isNullOrBlank(IsInBooth)) {
            exhibitor.isInBooth = IsInBooth;
        }
        String MeetingAttendeeList = response.optString("MeetingAttendeeList");
        if (!UtilClass.isNullOrBlank(MeetingAttendeeList)) {
            exhibitor.meetingAttendeeList = MeetingAttendeeList;
        }
        // optJSONArray gives null when BannerImages is missing or is not an array, and that null
        // is passed straight to getBannerImages.
        exhibitor.UploadedImages = UtilClass.getBannerImages(response.optJSONArray("BannerImages"));
        String displayOrderString = response.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(displayOrderString)) {
            exhibitor.displayOrder = displayOrderString;
        }
        String exhibitorTag = response.optString("ExhibitorTagID");
        if (!UtilClass.isNullOrBlank(exhibitorTag)) {
            exhibitor.exhibitorTag = exhibitorTag;
        }
        String featuredInfo = response.optString("FeaturedInfo");
        if (!UtilClass.isNullOrBlank(featuredInfo)) {
            exhibitor.FeaturedInfo = featuredInfo;
        }
        // Social links are read only from a nested SocialLinks object. If that object is absent,
        // all three link fields stay unset.
        JSONObject obj = response.optJSONObject("SocialLinks");
        if (obj != null) {
            String facebook = obj.optString("Facebook");
            if (!UtilClass.isNullOrBlank(facebook)) {
                exhibitor.facebook = facebook;
            }
            String linkedIn = obj.optString("LinkedIn");
            if (!UtilClass.isNullOrBlank(linkedIn)) {
                exhibitor.linkedIn = linkedIn;
            }
            String twitter = obj.optString("Twitter");
            if (!UtilClass.isNullOrBlank(twitter)) {
                exhibitor.twitter = twitter;
            }

        }



        return exhibitor;
    }
}
