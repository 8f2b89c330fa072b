/*
 * Applies one server data set of speakers to the Speaker table for an event. doParseSpeaker
 * records LastModifiedDate under the SPEAKER key and deletes the speakers listed under Deleted. It
 * then maps Data, an array or a single object, through getSpeaker and writes the results with
 * insertorupdateSpeaker in blocks. getSpeaker passes most personal and display fields through
 * UtilClass.dataEncryption before they are stored. IDs, flags, dates and session lists stay as
 * received.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.util.UtilClass;

public class GenericSpeakerParser {
    private String lastModifiedDate;
    private String deleted;
    public ArrayList<Speaker> speakerList;


    public void doParseSpeaker(DataBaseHandler dataBaseHandler, JSONObject dataSet, String eventId) {

        String dataType = dataSet.optString("DataType");
        if (!UtilClass.isNullOrBlank(dataType)) {
        }

        // Recorded only when non-blank and not equal to UtilClass.BLANK_DATE, ignoring case.
        lastModifiedDate = dataSet.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dataBaseHandler.insertLastUpdateTime("SPEAKER", lastModifiedDate, eventId, null);
        }

        String deletedIds = dataSet.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            // Checked again after UtilClass.removeCommaAtEnd, so the delete runs only if a
            // non-blank list remains.
            if (!UtilClass.isNullOrBlank(deleted)) {
                dataBaseHandler.ExecuteRequest("DELETE FROM Speaker WHERE EventID=\"" + eventId + "\" AND SpeakerID IN ('" + deleted.trim().replace("'", "''").replaceAll("\\s*,\\s*", "','") + "')");
            }
        }

        JSONArray dataArray = dataSet.optJSONArray("Data");
        if (dataArray != null) {
            int dataArrayLength = dataArray.length();
            speakerList = new ArrayList<>(dataArrayLength);
            for (int i = 0; i < dataArrayLength; i++) {
                JSONObject jsonSubObject = dataArray.optJSONObject(i);
                if (jsonSubObject != null) {
                    Speaker speaker = getSpeaker(jsonSubObject);

                    // The event ID always comes from the caller, because getSpeaker does not read
                    // an EventID key.
                    speaker.eventID = eventId;
                    speakerList.add(speaker);
                    // A batch is written when the list exceeds DATA_BLOCK_SIZE or at the last
                    // array index. For 5 entries and a larger block size, the only write happens
                    // at i = 4 and carries all five speakers.
                    if (speakerList.size() > UtilClass.DATA_BLOCK_SIZE) {
                        dataBaseHandler.insertorupdateSpeaker(speakerList);
                        speakerList.clear();
                    } else if (i == (dataArrayLength - 1)) {
                        dataBaseHandler.insertorupdateSpeaker(speakerList);
                        speakerList.clear();
                    }
                }
            }
        } else {
            JSONObject jsonSubObject = dataSet.optJSONObject("Data");
            if (jsonSubObject != null) {
                speakerList = new ArrayList<>(1);
                Speaker speaker = getSpeaker(jsonSubObject);
                speaker.eventID = eventId;
                speakerList.add(speaker);


                // A single-object Data is written at once, and the list is then cleared just as it
                // is after each batch above.
                dataBaseHandler.insertorupdateSpeaker(speakerList);
                speakerList.clear();
            }

        }
    }

    /**
     * Builds a Speaker from one JSON object. Each key is copied only when present and non-blank,
     * so absent keys leave their fields at the defaults.
     */
    private Speaker getSpeaker(JSONObject dataSubSet) {
        Speaker speaker = new Speaker();
        String value = dataSubSet.optString("City");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.city = UtilClass.dataEncryption(value);
        }
        value = dataSubSet.optString("Company");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.company = UtilClass.dataEncryption(value);
        }
        value = dataSubSet.optString("Designation");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.designation = UtilClass.dataEncryption(value);
        }
        value = dataSubSet.optString("Email");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.email = UtilClass.dataEncryption(value);
        }
        value = dataSubSet.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.instanceId = value;
        }
        value = dataSubSet.optString("IsFeaturedSpeaker");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.isFeaturedSpeaker = value;
        }
        value = dataSubSet.optString("LastUpdatedDate");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.lastUpdatedDate = value;
        }
        value = dataSubSet.optString("Phone");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.phone = UtilClass.dataEncryption(value);
        }
        value = dataSubSet.optString("Sessions");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.sessions = value;
        }
        value = dataSubSet.optString("Image");
        if (!UtilClass.isNullOrBlank(value)) {

            // Relative image paths are resolved against the CMS host
            if (!(value.startsWith("http") || value.startsWith("https"))) {
                // A value not starting with http, a test that also covers https, gets the CMS host
                // prefixed, so "img/a.png" becomes that host followed by "img/a.png". Either form
                // is then passed through dataEncryption.
                speaker.speakerImage = UtilClass.dataEncryption("https://cms-host.example/" + value);
            } else {
                speaker.speakerImage = UtilClass.dataEncryption(value);
            }
        }
        value = dataSubSet.optString("Name");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.speakerName = UtilClass.dataEncryption(value);
        }
        value = dataSubSet.optString("Profile");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.speakerProfile = UtilClass.dataEncryption(value);
        }
        value = dataSubSet.optString("State");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.state = UtilClass.dataEncryption(value);
        }
        value = dataSubSet.optString("Website");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.website = UtilClass.dataEncryption(value);
        }
        // First and last names are trimmed before dataEncryption; Name is stored separately as
        // speakerName without trimming.
        value = dataSubSet.optString("FirstName");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.speakerFirstName = UtilClass.dataEncryption(value.trim());
        }
        value = dataSubSet.optString("LastName");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.speakerLastName = UtilClass.dataEncryption(value.trim());
        }
        value = dataSubSet.optString("MeetingAttendeeList");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.meetingAttendeeList = value;
        }


        // Social links sit in a nested SocialLinks object; if that object is absent or not an
        // object, facebook, linkedIn and twitter stay unset.
        JSONObject socialLinks = dataSubSet.optJSONObject("SocialLinks");
        if (socialLinks != null) {
            value = socialLinks.optString("Facebook");
            if (!UtilClass.isNullOrBlank(value)) {
                speaker.facebook = UtilClass.dataEncryption(value);
            }
            value = socialLinks.optString("LinkedIn");
            if (!UtilClass.isNullOrBlank(value)) {
                speaker.linkedIn = UtilClass.dataEncryption(value);
            }
            value = socialLinks.optString("Twitter");
            if (!UtilClass.isNullOrBlank(value)) {
                speaker.twitter = UtilClass.dataEncryption(value);
            }
        }
        value = dataSubSet.optString("Country");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.country = UtilClass.dataEncryption(value);
        }
        value = dataSubSet.optString("ShowEmail");
        if (!UtilClass.isNullOrBlank(value)) {
            speaker.showEmail = value;
        }


        // Salutation is also trimmed; a value that is missing, empty or blank leaves the field
        // unset.
        if (dataSubSet.has("Salutation")) {
            String salutationVal = dataSubSet.optString("Salutation");
            if (!UtilClass.isNullOrBlank(salutationVal)) {
                speaker.Salutation = UtilClass.dataEncryption(salutationVal.trim());
            }
        }

        // A PriorityOrder of "0", ignoring case, is treated as no value and left unset. Any other
        // value is trimmed first, so "3 " is passed through dataEncryption as "3".
        if (dataSubSet.has("PriorityOrder")) {
            String priorityorder = dataSubSet.optString("PriorityOrder");
            if (!UtilClass.isNullOrBlank(priorityorder)) {
                if (!priorityorder.equalsIgnoreCase("0"))
                    speaker.priorityorder = UtilClass.dataEncryption(priorityorder.trim());
            }
        }

        return speaker;
    }


}
