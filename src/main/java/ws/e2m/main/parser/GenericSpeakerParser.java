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

        lastModifiedDate = dataSet.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dataBaseHandler.insertLastUpdateTime("SPEAKER", lastModifiedDate, eventId, null);
        }

        String deletedIds = dataSet.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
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

                    speaker.eventID = eventId;
                    speakerList.add(speaker);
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


                dataBaseHandler.insertorupdateSpeaker(speakerList);
                speakerList.clear();
            }

        }
    }

    private Speaker getSpeaker(JSONObject dataSubSet) {
        Speaker spekar = new Speaker();
        String isNullOrBlank = dataSubSet.optString("City");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.city = UtilClass.dataEncryption(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("Company");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.company = UtilClass.dataEncryption(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("Designation");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.designation = UtilClass.dataEncryption(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("Email");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.email = UtilClass.dataEncryption(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("ID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.instanceId = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("IsFeaturedSpeaker");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.isFeaturedSpeaker = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("LastUpdatedDate");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.lastUpdatedDate = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("Phone");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.phone = UtilClass.dataEncryption(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("Sessions");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.sessions = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("Image");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {

            // Relative image paths are resolved against the CMS host
            if (!(isNullOrBlank.startsWith("http") || isNullOrBlank.startsWith("https"))) {
                spekar.speakerImage = UtilClass.dataEncryption("https://cms-host.example/" + isNullOrBlank);
            } else {
                spekar.speakerImage = UtilClass.dataEncryption(isNullOrBlank);
            }
        }
        isNullOrBlank = dataSubSet.optString("Name");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.speakerName = UtilClass.dataEncryption(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("Profile");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.speakerProfile = UtilClass.dataEncryption(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("State");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.state = UtilClass.dataEncryption(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("Website");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.website = UtilClass.dataEncryption(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("FirstName");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.speakerFirstName = UtilClass.dataEncryption(isNullOrBlank.trim());
        }
        isNullOrBlank = dataSubSet.optString("LastName");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.speakerLastName = UtilClass.dataEncryption(isNullOrBlank.trim());
        }
        isNullOrBlank = dataSubSet.optString("MeetingAttendeeList");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.meetingAttendeeList = isNullOrBlank;
        }


        JSONObject socialLinks = dataSubSet.optJSONObject("SocialLinks");
        if (socialLinks != null) {
            isNullOrBlank = socialLinks.optString("Facebook");
            if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
                spekar.facebook = UtilClass.dataEncryption(isNullOrBlank);
            }
            isNullOrBlank = socialLinks.optString("LinkedIn");
            if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
                spekar.linkedIn = UtilClass.dataEncryption(isNullOrBlank);
            }
            isNullOrBlank = socialLinks.optString("Twitter");
            if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
                spekar.twitter = UtilClass.dataEncryption(isNullOrBlank);
            }
        }
        isNullOrBlank = dataSubSet.optString("Country");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.country = UtilClass.dataEncryption(isNullOrBlank);
        }
        isNullOrBlank = dataSubSet.optString("ShowEmail");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            spekar.showEmail = isNullOrBlank;
        }


        if (dataSubSet.has("Salutation")) {
            String salutationVal = dataSubSet.optString("Salutation");
            if (!UtilClass.isNullOrBlank(salutationVal)) {
                spekar.Salutation = UtilClass.dataEncryption(salutationVal.trim());
            }
        }

        if (dataSubSet.has("PriorityOrder")) {
            String priorityorder = dataSubSet.optString("PriorityOrder");
            if (!UtilClass.isNullOrBlank(priorityorder)) {
                if (!priorityorder.equalsIgnoreCase("0"))
                    spekar.priorityorder = UtilClass.dataEncryption(priorityorder.trim());
            }
        }

        return spekar;
    }


}
