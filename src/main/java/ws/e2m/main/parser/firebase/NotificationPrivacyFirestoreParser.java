/*
 * Builds a NotificationPrivacySetting from one Firestore document of alert and privacy flags. Each
 * flag is copied only when its field is present, so a missing field leaves the value a new
 * NotificationPrivacySetting starts with.
 */
package ws.e2m.main.parser.firebase;

import com.google.firebase.firestore.QueryDocumentSnapshot;

import ws.e2m.main.models.NotificationPrivacySetting;

public class NotificationPrivacyFirestoreParser {
    /**
     * Keys are looked up with exact case, so a stored key must match letter for letter, for
     * example "NewSocialwallPostAlert" with a lower-case w. getBoolean expects a boolean-typed
     * value; a field of another type makes it throw, and nothing in this method catches that.
     */
    public NotificationPrivacySetting doParseNotificationPrivacy(QueryDocumentSnapshot document) {
        NotificationPrivacySetting notificationPrivacySetting = new NotificationPrivacySetting();
        // Ten notification alert flags follow, each behind a presence check so an absent field
        // does not overwrite the default.
        if (document.get("ReceiveMessageAlert") != null) {
            notificationPrivacySetting.notificationReceiveMessage = document.getBoolean("ReceiveMessageAlert");
        }
        if (document.get("AnnouncementAlert") != null) {
            notificationPrivacySetting.notificationAnnouncement = document.getBoolean("AnnouncementAlert");
        }
        if (document.get("MeetingsAlert") != null) {
            notificationPrivacySetting.notificationMeetings = document.getBoolean("MeetingsAlert");
        }
        if (document.get("NewSocialwallPostAlert") != null) {
            notificationPrivacySetting.notificationNewSocialWallPost = document.getBoolean("NewSocialwallPostAlert");
        }
        if (document.get("CommentOnMyPostAlert") != null) {
            notificationPrivacySetting.notificationCommentOnMyPost = document.getBoolean("CommentOnMyPostAlert");
        }
        if (document.get("CommentOnOtherPostAlert") != null) {
            notificationPrivacySetting.notificationCommentOnOtherPost = document.getBoolean("CommentOnOtherPostAlert");
        }
        if (document.get("LikeMySocialWallPostAlert") != null) {
            notificationPrivacySetting.notificationLikeMySocialWallPost = document.getBoolean("LikeMySocialWallPostAlert");
        }
        if (document.get("SocialWallMentionAlert") != null) {
            notificationPrivacySetting.notificationSocialWallMention = document.getBoolean("SocialWallMentionAlert");
        }
        if (document.get("GameAlert") != null) {
            notificationPrivacySetting.notificationGameAlert = document.getBoolean("GameAlert");
        }
        if (document.get("AppUpdateAlert") != null) {
            notificationPrivacySetting.notificationAppUpdate = document.getBoolean("AppUpdateAlert");
        }

        // Six privacy flags follow under the same rule; ReceiveMessagePrivacy is a different key
        // from ReceiveMessageAlert above and fills a different field.
        if (document.get("ShowCheckedInAttendeePrivacy") != null) {
            notificationPrivacySetting.privacyShowCheckedInAttendee = document.getBoolean("ShowCheckedInAttendeePrivacy");
        }
        if (document.get("ShowInAttendeeListPrivacy") != null) {
            notificationPrivacySetting.privacyShowAttendeeList = document.getBoolean("ShowInAttendeeListPrivacy");
        }
        if (document.get("ShowInNetworkingListPrivacy") != null) {
            notificationPrivacySetting.privacyShowNetworking = document.getBoolean("ShowInNetworkingListPrivacy");
        }
        if (document.get("ShowPhoneNumberPrivacy") != null) {
            notificationPrivacySetting.privacyShowPhoneNumber = document.getBoolean("ShowPhoneNumberPrivacy");
        }
        if (document.get("ShowEmailPrivacy") != null) {
            notificationPrivacySetting.privacyShowEmail = document.getBoolean("ShowEmailPrivacy");
        }
        if (document.get("ReceiveMessagePrivacy") != null) {
            notificationPrivacySetting.privacyReceiveMessage = document.getBoolean("ReceiveMessagePrivacy");
        }
        
        // The object is returned even when the document has none of these fields, with every flag
        // left at its default.
        return notificationPrivacySetting;
    }
}
