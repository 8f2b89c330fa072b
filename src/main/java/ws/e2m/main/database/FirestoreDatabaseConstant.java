/*
 * Holds string keys for two stored records, each with a table name and its field names: one for a
 * user's activity status in an event, one for a user's per-event notification and privacy
 * settings.
 */
package ws.e2m.main.database;

public class FirestoreDatabaseConstant {
    /**
     * Fields declared in an interface are implicitly public, static and final, so each key is a
     * compile-time constant read through the interface name.
     */
    public interface userActiveStatus {
        String TABLE_NAME = "app-user-status";
        String USERID = "user_id";
        String EVENTID = "event_id";
        String STATUS = "status";
        String LASTACTIVE = "last_active";
    }

    /**
     * These values use PascalCase while the status keys use snake_case; each value is the exact
     * key text, so changing its casing changes the key.
     */
    public interface dbNotificationSettings {
        String TABLE_NAME = "app-user-notification";
        String USERID = "UserID";
        String EVENTID = "EventID";
        /**
         * Keys prefixed PRIVACY_ are privacy settings and keys prefixed ALERT_ are alert settings.
         */
        String PRIVACY_SHOWINATTENDEELIST = "ShowInAttendeeListPrivacy";
        String PRIVACY_SHOWINNETWORKLISING = "ShowInNetworkingListPrivacy";
        String PRIVACY_SHOWCHECKEDINATTENDEE = "ShowCheckedInAttendeePrivacy";
        String PRIVACY_RECEIVEMESSAGE = "ReceiveMessagePrivacy";
        String PRIVACY_SHOWPHONENUMBER = "ShowPhoneNumberPrivacy";
        String PRIVACY_SHOWEMAIL = "ShowEmailPrivacy";
        String ALERT_COMMENTONOTHERPOST = "CommentOnOtherPostAlert";
        String ALERT_NEWSOCIALWALLPOST = "NewSocialwallPostAlert";
        String ALERT_SOCIALWALLMENTION = "SocialWallMentionAlert";
        String ALERT_LIKEMYSOCIALWALLPOST = "LikeMySocialWallPostAlert";
        String ALERT_GAME = "GameAlert";
        String ALERT_ANNOUNCEMENT = "AnnouncementAlert";
        String ALERT_MEETING = "MeetingsAlert";
        String ALERT_APPUPDATE = "AppUpdateAlert";
        String ALERT_RECEIVEMESSAGE = "ReceiveMessageAlert";
        String ALERT_COMMENTONMYPOST = "CommentOnMyPostAlert";
    }
}
