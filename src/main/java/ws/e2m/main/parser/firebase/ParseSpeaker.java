package ws.e2m.main.parser.firebase;

import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.Map;

import ws.e2m.main.models.Speaker;
import ws.e2m.main.util.UtilClass;

public class ParseSpeaker {
    /**
     * Builds a Speaker from a Firestore document with the keys of the speaker feed. As in
     * GenericSpeakerParser, personal text fields are stored through dataEncryption and blank
     * values leave the defaults.
     */
    public Speaker doParse(QueryDocumentSnapshot document) {
        Speaker speaker = new Speaker();
        String value = get(document.get("City"));
        if (!UtilClass.isNullOrBlank(value)) speaker.city = UtilClass.dataEncryption(value);
        value = get(document.get("Company"));
        if (!UtilClass.isNullOrBlank(value)) speaker.company = UtilClass.dataEncryption(value);
        value = get(document.get("Designation"));
        if (!UtilClass.isNullOrBlank(value)) speaker.designation = UtilClass.dataEncryption(value);
        value = get(document.get("Email"));
        if (!UtilClass.isNullOrBlank(value)) speaker.email = UtilClass.dataEncryption(value);
        value = get(document.get("ID"));
        if (!UtilClass.isNullOrBlank(value)) speaker.instanceId = value;
        value = get(document.get("IsFeaturedSpeaker"));
        if (!UtilClass.isNullOrBlank(value)) speaker.isFeaturedSpeaker = value;
        value = get(document.get("LastUpdatedDate"));
        if (!UtilClass.isNullOrBlank(value)) speaker.lastUpdatedDate = value;
        value = get(document.get("Phone"));
        if (!UtilClass.isNullOrBlank(value)) speaker.phone = UtilClass.dataEncryption(value);
        value = get(document.get("Sessions"));
        if (!UtilClass.isNullOrBlank(value)) speaker.sessions = value;
        value = get(document.get("Image"));
        if (!UtilClass.isNullOrBlank(value)) {
            // Relative image paths are resolved against the CMS host
            if (!value.startsWith("http"))
                value = "https://cms-host.example/" + value;
            speaker.speakerImage = UtilClass.dataEncryption(value);
        }
        value = get(document.get("Name"));
        if (!UtilClass.isNullOrBlank(value)) speaker.speakerName = UtilClass.dataEncryption(value);
        value = get(document.get("Profile"));
        if (!UtilClass.isNullOrBlank(value)) speaker.speakerProfile = UtilClass.dataEncryption(value);
        value = get(document.get("State"));
        if (!UtilClass.isNullOrBlank(value)) speaker.state = UtilClass.dataEncryption(value);
        value = get(document.get("Website"));
        if (!UtilClass.isNullOrBlank(value)) speaker.website = UtilClass.dataEncryption(value);
        value = get(document.get("FirstName"));
        if (!UtilClass.isNullOrBlank(value)) speaker.speakerFirstName = UtilClass.dataEncryption(value.trim());
        value = get(document.get("LastName"));
        if (!UtilClass.isNullOrBlank(value)) speaker.speakerLastName = UtilClass.dataEncryption(value.trim());
        value = get(document.get("MeetingAttendeeList"));
        if (!UtilClass.isNullOrBlank(value)) speaker.meetingAttendeeList = value;
        value = get(document.get("Country"));
        if (!UtilClass.isNullOrBlank(value)) speaker.country = UtilClass.dataEncryption(value);
        value = get(document.get("ShowEmail"));
        if (!UtilClass.isNullOrBlank(value)) speaker.showEmail = value;
        value = get(document.get("Salutation"));
        if (!UtilClass.isNullOrBlank(value)) speaker.Salutation = UtilClass.dataEncryption(value.trim());
        value = get(document.get("PriorityOrder"));
        if (!UtilClass.isNullOrBlank(value) && !value.equalsIgnoreCase("0"))
            speaker.priorityorder = UtilClass.dataEncryption(value.trim());
        if (document.get("SocialLinks") instanceof Map) {
            Map<String, Object> socialLinks = (Map<String, Object>) document.get("SocialLinks");
            value = get(socialLinks.get("Facebook"));
            if (!UtilClass.isNullOrBlank(value)) speaker.facebook = UtilClass.dataEncryption(value);
            value = get(socialLinks.get("LinkedIn"));
            if (!UtilClass.isNullOrBlank(value)) speaker.linkedIn = UtilClass.dataEncryption(value);
            value = get(socialLinks.get("Twitter"));
            if (!UtilClass.isNullOrBlank(value)) speaker.twitter = UtilClass.dataEncryption(value);
        }
        return speaker;
    }

    private String get(Object value) {
        return value == null ? "" : value.toString();
    }
}
