/*
 * Applies one sync payload of beacon sensor notifications to the database through DataBaseHandler.
 * doParseBeaconSensorsNotification records the payload's LastModifiedDate under the
 * "BeaconNotification" key and deletes the IDs listed in Deleted for the given event. It then maps
 * Data, which may be an array or a single object, into BeaconSensorNotification models with
 * getBeaconNotificationSensor and upserts them in one call. toSqlList formats the delete IDs for
 * the SQL IN clause. getBeaconNotificationSensor also derives UTC start and end fields by shifting
 * the local times by UtcOffset minutes.
 */
package ws.e2m.main.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BeaconSensorNotification;
import ws.e2m.main.util.UtilClass;

public class GenericBeaconSensorNotificationParser {
    /**
     * A new list is built by each parse that finds Data as an array or object. It is kept on the
     * instance, so the upsert check reads whatever the latest such parse produced.
     */
    private ArrayList<BeaconSensorNotification> beaconSensorsNotificationlist;
    String lastModifiedDate;
    /**
     * Public so callers can read the cleaned delete list from the last parse that had a non-blank
     * Deleted value.
     */
    public String deleted;

    public GenericBeaconSensorNotificationParser() {
    }

    /**
     * Runs three steps in a fixed order: timestamp, then delete, then upsert. Because deletes go
     * first, an ID present in both Deleted and Data ends up stored with the new values rather than
     * removed.
     */
    public void doParseBeaconSensorsNotification(DataBaseHandler dbHandler, JSONObject jsonObject, String eventID) {
        String strdataType = jsonObject.optString("DataType");
        if (!UtilClass.isNullOrBlank(strdataType)) {

        }
        // optString yields an empty string for a missing key. An absent date and
        // UtilClass.BLANK_DATE are therefore both skipped, and the stored last-update time stays
        // as it was.
        lastModifiedDate = jsonObject.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dbHandler.insertLastUpdateTime("BeaconNotification", lastModifiedDate, eventID, null);
        }
        String deletedData = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedData)) {
            deleted = UtilClass.removeCommaAtEnd(deletedData);
            dbHandler.ExecuteRequest("DELETE FROM Beacon_Sensor_Notification WHERE EventID=" + "\"" + eventID + "\"" + " AND ID IN (" + toSqlList(deleted) + ")");
        }
        // Data may arrive as an array or as a lone object. optJSONArray returns null in the object
        // case, which the else branch wraps in a one-item list. Array entries that are not objects
        // are skipped.
        JSONArray jsonArray = jsonObject.optJSONArray("Data");
        if (jsonArray != null) {
            int totalCount = jsonArray.length();
            beaconSensorsNotificationlist = new ArrayList<>();
            for (int index = 0; index < totalCount; index++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(index);
                if (jsonObject1 != null) {
                    BeaconSensorNotification beaconNotificationSensor = getBeaconNotificationSensor(jsonObject1);
                    beaconSensorsNotificationlist.add(beaconNotificationSensor);
                }
            }
        } else {
            JSONObject jsonObjectd = jsonObject.optJSONObject("Data");
            if (jsonObjectd != null) {
                beaconSensorsNotificationlist = new ArrayList<>(1);
                BeaconSensorNotification beaconNotificationSensor = getBeaconNotificationSensor(jsonObjectd);
                beaconSensorsNotificationlist.add(beaconNotificationSensor);
            }
        }
        // Nothing is written when Data held no objects, so an empty batch never reaches
        // insertOrUpdateBeaconSensorsNotification.
        if (beaconSensorsNotificationlist != null && !beaconSensorsNotificationlist.isEmpty()) {
            dbHandler.insertOrUpdateBeaconSensorsNotification(beaconSensorsNotificationlist);
        }
    }

    /**
     * Turns a comma-separated ID string into SQL IN list items: blanks are dropped, integers stay
     * bare, and any other text is single-quoted with embedded quotes doubled. For example "12, abc
     * ,it's,,-3" becomes 12,'abc','it''s',-3. A string with no non-blank items yields an empty
     * string.
     */
    private static String toSqlList(String values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values.split(",")) {
            String item = value.trim();
            if (item.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            if (item.matches("-?\\d+")) {
                builder.append(item);
            } else {
                builder.append('\'').append(item.replace("'", "''")).append('\'');
            }
        }
        return builder.toString();
    }

    /**
     * Copies each non-blank field from one JSON object into a new model, so absent keys leave the
     * model's defaults. It then derives the UTC date fields from StartDateTime and EndDateTime.
     */
    private BeaconSensorNotification getBeaconNotificationSensor(JSONObject jChild) {
        BeaconSensorNotification beaconNotificationSensor = new BeaconSensorNotification();
        String strId = jChild.optString("ID");
        if (!UtilClass.isNullOrBlank(strId)) {
            beaconNotificationSensor.ID = strId;
        }
        String name = jChild.optString("Name");
        if (!UtilClass.isNullOrBlank(name)) {
            beaconNotificationSensor.Name = name;
        }
        String eventID = jChild.optString("EventID");
        if (!UtilClass.isNullOrBlank(eventID)) {
            beaconNotificationSensor.EventID = eventID;
        }
        String parentID = jChild.optString("ParentID");
        if (!UtilClass.isNullOrBlank(parentID)) {
            beaconNotificationSensor.ParentID = parentID;
        }
        String desc = jChild.optString("Desc");
        if (!UtilClass.isNullOrBlank(desc)) {
            beaconNotificationSensor.Desc = desc;
        }
        String descType = jChild.optString("DescType");
        if (!UtilClass.isNullOrBlank(descType)) {
            beaconNotificationSensor.DescType = descType;
        }
        String imageUrl = jChild.optString("ImageUrl");
        if (!UtilClass.isNullOrBlank(imageUrl)) {
            // Values beginning with "http" are kept as they are. Anything else is treated as a
            // relative path and prefixed with the fixed CMS base address.
            if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
                beaconNotificationSensor.ImageUrl = imageUrl;
            } else {
                beaconNotificationSensor.ImageUrl = "https://cms.example/" + imageUrl;
            }
        }
        String messagefrequency = jChild.optString("Messagefrequency");
        if (!UtilClass.isNullOrBlank(messagefrequency)) {
            beaconNotificationSensor.Messagefrequency = messagefrequency;
        }
        String showMessageInterval = jChild.optString("ShowMessageInterval");
        if (!UtilClass.isNullOrBlank(showMessageInterval)) {
            beaconNotificationSensor.ShowMessageInterval = showMessageInterval;
        }
        String timeZoneStanderdName = jChild.optString("TimeZoneStanderdName");
        if (!UtilClass.isNullOrBlank(timeZoneStanderdName)) {
            beaconNotificationSensor.TimeZoneStanderdName = timeZoneStanderdName;
        }
        String utcOffset = jChild.optString("UtcOffset");
        if (!UtilClass.isNullOrBlank(utcOffset)) {
            beaconNotificationSensor.UtcOffset = utcOffset;
        }
        String viewUserMsgTitle = jChild.optString("ViewUserMsgTitle");
        if (!UtilClass.isNullOrBlank(viewUserMsgTitle)) {
            beaconNotificationSensor.ViewUserMsgTitle = viewUserMsgTitle;
        }
        String endDateTime = jChild.optString("EndDateTime");
        String startDateTime = jChild.optString("StartDateTime");
        // Parsing and formatting share this pattern, so UTCStartDate keeps the "yyyy-MM-dd HH:mm"
        // shape and its second space-separated part is the HH:mm time. Calendar and the format
        // both use the default time zone, so the shift is plain wall-clock arithmetic: an offset
        // of 30 turns 23:50 into 00:10 on the next day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Both conversions share one try block, so a failure on the start value also skips the end
        // value. Fields set before the failure are kept.
        try {
            if (!UtilClass.isNullOrBlank(startDateTime)) {
                Date dateSchedule = simpleDateFormat.parse(startDateTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateSchedule);
                // UtcOffset must have been set above and be an integer; a missing or non-numeric
                // offset throws NumberFormatException, which is caught below and leaves the UTC
                // fields unset.
                calendar.add(Calendar.MINUTE, Integer.parseInt(beaconNotificationSensor.UtcOffset));
                Date utcStartDate = calendar.getTime();
                String finalUtcStartDate = simpleDateFormat.format(utcStartDate);
                String[] startDateTimeArray = finalUtcStartDate.split(" ");
                beaconNotificationSensor.UTCStartDate = finalUtcStartDate;
                beaconNotificationSensor.UTCStartTime = startDateTimeArray[1].trim();
            }
            if (!UtilClass.isNullOrBlank(endDateTime)) {
                Date dateSchedule = simpleDateFormat.parse(endDateTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateSchedule);
                calendar.add(Calendar.MINUTE, Integer.parseInt(beaconNotificationSensor.UtcOffset));
                Date utcEndDate = calendar.getTime();
                String finalUtcEndDate = simpleDateFormat.format(utcEndDate);
                String[] endDateTimeArray = finalUtcEndDate.split(" ");
                beaconNotificationSensor.UTCEndDate = finalUtcEndDate;
                beaconNotificationSensor.UTCEndTime = endDateTimeArray[1].trim();
            }

        } catch (ParseException | NumberFormatException e) {
            e.printStackTrace();
        }
        return beaconNotificationSensor;
    }
}
