/*
 * Holds the user's notification and privacy switches as booleans with no methods, ten for
 * notifications and six for privacy. Every switch defaults to true except privacyShowAttendeeList,
 * which defaults to false.
 */
package ws.e2m.main.models;

public class NotificationPrivacySetting { 
	 
	//Notification Setting
	public boolean notificationReceiveMessage = true;
	public boolean notificationAnnouncement = true;
	public boolean notificationMeetings = true;
	public boolean notificationNewSocialWallPost = true;
	public boolean notificationCommentOnMyPost = true;
	public boolean notificationCommentOnOtherPost = true;
	public boolean notificationLikeMySocialWallPost = true;
	public boolean notificationSocialWallMention = true;
	public boolean notificationGameAlert = true;
	public boolean notificationAppUpdate = true;

	//Privacy settings
	public boolean privacyShowCheckedInAttendee = true;
	/**
	 * The only switch that starts false.
	 */
	public boolean privacyShowAttendeeList = false;
	public boolean privacyShowNetworking = true;
	public boolean privacyShowPhoneNumber = true;
	public boolean privacyShowEmail = true;
	/**
	 * Separate from notificationReceiveMessage above; the two flags are independent and both start
	 * true.
	 */
	public boolean privacyReceiveMessage = true;
		  
}
