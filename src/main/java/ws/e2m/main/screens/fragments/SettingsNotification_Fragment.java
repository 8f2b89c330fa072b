/*
 * Shows on/off image switches for the current user's notification and privacy preferences at the
 * current event. It keeps three copies in step: the shared NotificationPrivacySetting on
 * MainHome_Activity, a Firestore document in app-user-notification, and local database rows. When
 * the view is created, most rows are hidden and Firestore is queried; an empty result creates the
 * document, a found one replaces the shared object, and initNotificationSettings then repaints the
 * switches. Notification taps flip a flag, update Firestore and change a topic subscription at
 * once. Privacy taps first run UpdatePrivacySettingsTask and change state only when its status is
 * "200".
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.UpdatePrivacySettingsTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LeaderBoardSettings;
import ws.e2m.main.models.NotificationPrivacySetting;
import ws.e2m.main.parser.ParseEditSocialWall;
import ws.e2m.main.parser.firebase.NotificationPrivacyFirestoreParser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * The fragment is its own click listener for all eighteen switch images. Every state change goes
 * through activity.notificationPrivacySetting, so other screens holding the same activity see the
 * same flags. ChangeBrand supplies branding, which onCreateView calls once the rows are set up.
 */
public class SettingsNotification_Fragment extends Fragment implements ChangeBrand,View.OnClickListener{
    /**
     * Set in onAttach only when the attached context is an Activity. adjustFontScale and every
     * ContextCompat.getDrawable call use it, so it must be set before onCreate runs. The Fragment
     * lifecycle guarantees that order.
     */
    Activity m_activity;
    /**
     * The same object as m_activity, cast to MainHome_Activity in onCreateView. It gives access to
     * databaseHandler, dbFireStore, util and notificationPrivacySetting. The cast fails with
     * ClassCastException if the fragment is hosted by any other activity.
     */
    MainHome_Activity activity;
    /**
     * Row title labels, filled from the inflated layout. Apart from txt_topHeading, which belongs
     * to the activity's toolbar, none is read or written after lookup in this class.
     */
    TextView txt_topHeading,tv_notification_title,tv_message_title,tv_announcement_title,
            tv_meeting_title,tv_socialwallpost_title,tv_comment_mypost_title,tv_comment_otherpost_title,
            tv_like_post_title,tv_mention_title,tv_games_title,tv_app_update_title,
            tv_privacy_title,tv_chk_attendee_title,tv_attendeeList_title,tv_networking_title,tv_phone_title,
            tv_email_title,tv_receive_message_title;
    /**
     * The tappable switch images. Each one's background toggles between R.drawable.on_btn and
     * R.drawable.off_btn, and its content description changes with it. Each is registered with
     * this fragment as click listener, and onClick tells them apart by view id.
     */
    ImageView iv_notification,iv_message,iv_announcement,iv_meeting,
            iv_socialwallpost,iv_comment_mypost,iv_comment_otherpost,iv_like_post,
            iv_mention,iv_games,iv_app_update,iv_privacy,iv_chk_attendee,iv_attendeeList,
            iv_networking,iv_phone,iv_email,iv_receive_message;

   /**
    * The container rows. Their visibility is set once in onCreateView, and checkAllPrivacyActive
    * reads it back, so hiding or showing a row here changes how the master privacy switch is
    * computed.
    */
   RelativeLayout rl_notification,rl_message,rl_announcement,rl_meeting,rl_socialwallpost,
           rl_comment_mypost,rl_comment_otherpost,rl_like_post,rl_mention,rl_games,
           rl_app_update,rl_privacy,rl_chk_attendee,rl_attendeeList,rl_networking,
           rl_phone,rl_email,rl_receive_message;

    /**
     * State of the master notification switch. It starts false and is not recomputed when data
     * loads. A first tap on iv_notification therefore flips it to true and turns all ten
     * notification flags on, whatever they were before.
     */
    boolean isNotificationEnable = false;
    /**
     * State of the master privacy switch. initNotificationSettings recomputes it after each load,
     * and each single privacy toggle recomputes it after a successful server update, by calling
     * checkAllPrivacyActive.
     */
    boolean isPrivacyEnable = false;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            m_activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustFontScale();

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_notification, container, false);
        // Cast here rather than in onAttach. Everything below, including getSettingsdata and the
        // click handling, depends on this field being set before use.
        activity = (MainHome_Activity) m_activity;
        // The heading view is looked up on the activity, not on the inflated fragment view, so the
        // text replaces the shared top bar's title.
        txt_topHeading = activity.findViewById(R.id.txt_topHeading);
        txt_topHeading.setText("Notification & Privacy Settings");

        // Each row is wired in the same three steps: container, title, switch image plus click
        // listener. Adding a setting means repeating this block, adding a case to onClick and
        // adding a paint method.
        rl_notification = view.findViewById(R.id.rl_notification);
        tv_notification_title = view.findViewById(R.id.tv_notification_title);
        iv_notification = view.findViewById(R.id.iv_notification);
        iv_notification.setOnClickListener(this);

        rl_message = view.findViewById(R.id.rl_message);
        tv_message_title = view.findViewById(R.id.tv_message_title);
        iv_message = view.findViewById(R.id.iv_message);
        iv_message.setOnClickListener(this);

        rl_announcement = view.findViewById(R.id.rl_announcement);
        tv_announcement_title = view.findViewById(R.id.tv_announcement_title);
        iv_announcement = view.findViewById(R.id.iv_announcement);
        iv_announcement.setOnClickListener(this);

        rl_meeting = view.findViewById(R.id.rl_meeting);
        tv_meeting_title = view.findViewById(R.id.tv_meeting_title);
        iv_meeting = view.findViewById(R.id.iv_meeting);
        iv_meeting.setOnClickListener(this);

        rl_socialwallpost = view.findViewById(R.id.rl_socialwallpost);
        tv_socialwallpost_title = view.findViewById(R.id.tv_socialwallpost_title);
        iv_socialwallpost = view.findViewById(R.id.iv_socialwallpost);
        iv_socialwallpost.setOnClickListener(this);

        rl_comment_mypost = view.findViewById(R.id.rl_comment_mypost);
        tv_comment_mypost_title = view.findViewById(R.id.tv_comment_mypost_title);
        iv_comment_mypost = view.findViewById(R.id.iv_comment_mypost);
        iv_comment_mypost.setOnClickListener(this);

        rl_comment_otherpost = view.findViewById(R.id.rl_comment_otherpost);
        tv_comment_otherpost_title = view.findViewById(R.id.tv_comment_otherpost_title);
        iv_comment_otherpost = view.findViewById(R.id.iv_comment_otherpost);
        iv_comment_otherpost.setOnClickListener(this);

        rl_like_post = view.findViewById(R.id.rl_like_post);
        tv_like_post_title = view.findViewById(R.id.tv_like_post_title);
        iv_like_post = view.findViewById(R.id.iv_like_post);
        iv_like_post.setOnClickListener(this);

        rl_mention = view.findViewById(R.id.rl_mention);
        tv_mention_title = view.findViewById(R.id.tv_mention_title);
        iv_mention = view.findViewById(R.id.iv_mention);
        iv_mention.setOnClickListener(this);

        rl_games = view.findViewById(R.id.rl_games);
        tv_games_title = view.findViewById(R.id.tv_games_title);
        iv_games = view.findViewById(R.id.iv_games);
        iv_games.setOnClickListener(this);

        rl_app_update = view.findViewById(R.id.rl_app_update);
        tv_app_update_title = view.findViewById(R.id.tv_app_update_title);
        iv_app_update = view.findViewById(R.id.iv_app_update);
        iv_app_update.setOnClickListener(this);

        // The privacy master row stays visible. It also stays tappable, even though only three of
        // the six privacy rows it drives remain on screen.
        rl_privacy = view.findViewById(R.id.rl_privacy);
        tv_privacy_title = view.findViewById(R.id.tv_privacy_title);
        iv_privacy = view.findViewById(R.id.iv_privacy);
        iv_privacy.setOnClickListener(this);

        rl_chk_attendee = view.findViewById(R.id.rl_chk_attendee);
        tv_chk_attendee_title = view.findViewById(R.id.tv_chk_attendee_title);
        iv_chk_attendee = view.findViewById(R.id.iv_chk_attendee);
        iv_chk_attendee.setOnClickListener(this);

        // rl_attendeeList is one of the three privacy rows left visible, along with rl_email and
        // rl_receive_message. checkAllPrivacyActive counts only these when deciding the master
        // switch state.
        rl_attendeeList = view.findViewById(R.id.rl_attendeeList);
        tv_attendeeList_title = view.findViewById(R.id.tv_attendeeList_title);
        iv_attendeeList = view.findViewById(R.id.iv_attendeeList);
        iv_attendeeList.setOnClickListener(this);

        rl_networking = view.findViewById(R.id.rl_networking);
        tv_networking_title = view.findViewById(R.id.tv_networking_title);
        iv_networking = view.findViewById(R.id.iv_networking);
        iv_networking.setOnClickListener(this);

        rl_phone = view.findViewById(R.id.rl_phone);
        tv_phone_title = view.findViewById(R.id.tv_phone_title);
        iv_phone = view.findViewById(R.id.iv_phone);
        iv_phone.setOnClickListener(this);

        rl_email = view.findViewById(R.id.rl_email);
        tv_email_title = view.findViewById(R.id.tv_email_title);
        iv_email = view.findViewById(R.id.iv_email);
        iv_email.setOnClickListener(this);

        rl_receive_message = view.findViewById(R.id.rl_receive_message);
        tv_receive_message_title = view.findViewById(R.id.tv_receive_message_title);
        iv_receive_message = view.findViewById(R.id.iv_receive_message);
        iv_receive_message.setOnClickListener(this);

        //------------ hide these rows -----------------//
        rl_notification.setVisibility(View.GONE);
        // Every notification row, including the master notification row, is hidden along with it.
        // Their flags are still kept in the shared setting object, but the user can no longer tap
        // them.
        rl_message.setVisibility(View.GONE);
        rl_announcement.setVisibility(View.GONE);
        rl_meeting.setVisibility(View.GONE);
        rl_socialwallpost.setVisibility(View.GONE);
        rl_comment_mypost.setVisibility(View.GONE);
        rl_comment_otherpost.setVisibility(View.GONE);
        rl_like_post.setVisibility(View.GONE);
        rl_mention.setVisibility(View.GONE);
        rl_games.setVisibility(View.GONE);
        rl_app_update.setVisibility(View.GONE);
        // Of the six privacy rows, checked-in attendee, networking and phone are hidden. This
        // makes checkAllPrivacyActive skip those three flags entirely.
        rl_chk_attendee.setVisibility(View.GONE);
        rl_networking.setVisibility(View.GONE);
        rl_phone.setVisibility(View.GONE);

        // Must come after every field lookup above, because the completion callback calls
        // initNotificationSettings, which paints the privacy image views. Those views must not be
        // null by then.
        getSettingsdata();
        // Calls the ChangeBrand method with the inflated view before it is returned. In this class
        // the method body is empty, so the view is returned unchanged.
        branding(view);
        return view;
    }

    /**
     * True only when all ten notification flags on the shared setting are on. Unlike
     * checkAllPrivacyActive, row visibility is ignored here, so a hidden row still counts. For
     * example, gameAlert false with the other nine true gives false, and the master switch paints
     * off.
     */
    private boolean checkAllNotificationActive() {
        if (activity.notificationPrivacySetting.notificationReceiveMessage &&
        activity.notificationPrivacySetting.notificationAnnouncement &&
        activity.notificationPrivacySetting.notificationMeetings &&
        activity.notificationPrivacySetting.notificationNewSocialWallPost &&
        activity.notificationPrivacySetting.notificationCommentOnMyPost &&
        activity.notificationPrivacySetting.notificationCommentOnOtherPost &&
        activity.notificationPrivacySetting.notificationLikeMySocialWallPost &&
        activity.notificationPrivacySetting.notificationSocialWallMention &&
        activity.notificationPrivacySetting.notificationGameAlert &&
        activity.notificationPrivacySetting.notificationAppUpdate)
        {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Reports whether every visible privacy row is on. A hidden row is skipped whatever its flag.
     * With the current layout only attendee list, email and receive message count. For example,
     * attendeeList true, email false, receiveMessage true returns false at the email check.
     * Returning true when all six rows are hidden is the empty case.
     */
    private boolean checkAllPrivacyActive() {
        // Each check needs both conditions. A row must be visible and have its flag off to make
        // the whole result false.
        if (rl_chk_attendee.getVisibility() == View.VISIBLE && !activity.notificationPrivacySetting.privacyShowCheckedInAttendee)
            return false;
        if (rl_attendeeList.getVisibility() == View.VISIBLE && !activity.notificationPrivacySetting.privacyShowAttendeeList)
            return false;
        if (rl_networking.getVisibility() == View.VISIBLE && !activity.notificationPrivacySetting.privacyShowNetworking)
            return false;
        if (rl_phone.getVisibility() == View.VISIBLE && !activity.notificationPrivacySetting.privacyShowPhoneNumber)
            return false;
        if (rl_email.getVisibility() == View.VISIBLE && !activity.notificationPrivacySetting.privacyShowEmail)
            return false;
        if (rl_receive_message.getVisibility() == View.VISIBLE && !activity.notificationPrivacySetting.privacyReceiveMessage)
            return false;
        return true;
    }

    /**
     * Runs after every completed Firestore load, successful or not. It overwrites the six privacy
     * flags from the local attendee row, so local data beats whatever the Firestore parser just
     * set. It then repaints all six privacy switches and the master. Notification switches are not
     * repainted here.
     */
    private void initNotificationSettings(){
        // The handler is opened just for this read and closed right after. The same open, query,
        // close pattern is used for every local database access in this class.
        activity.databaseHandler.open();
        Attendee attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, activity.util.user.userID);
        activity.databaseHandler.close();
        // With no local attendee row, the flags keep their current values, either parsed from
        // Firestore or already on the shared object. They are still painted below.
        if (attendee != null) {
            //assign privacy settings from the database
            if (attendee.isShowCheckedInDisabled.equalsIgnoreCase("true")) {
                activity.notificationPrivacySetting.privacyShowCheckedInAttendee = false;
            } else {
                activity.notificationPrivacySetting.privacyShowCheckedInAttendee = true;
            }
            if (attendee.isShowAttendeeListDisabled.equalsIgnoreCase("true")) {
                activity.notificationPrivacySetting.privacyShowAttendeeList = false;
            } else {
                activity.notificationPrivacySetting.privacyShowAttendeeList = true;
            }
            if (attendee.isShowNetworkingDisabled.equalsIgnoreCase("true")) {
                activity.notificationPrivacySetting.privacyShowNetworking = false;
            } else {
                activity.notificationPrivacySetting.privacyShowNetworking = true;
            }
            if (attendee.isPhoneNoDisabled.equalsIgnoreCase("true")) {
                activity.notificationPrivacySetting.privacyShowPhoneNumber = false;
            } else {
                activity.notificationPrivacySetting.privacyShowPhoneNumber = true;
            }
            if (attendee.isEmailDisabled.equalsIgnoreCase("true")) {
                activity.notificationPrivacySetting.privacyShowEmail = false;
            } else {
                activity.notificationPrivacySetting.privacyShowEmail = true;
            }
            if (attendee.isMessageDisabled.equalsIgnoreCase("true")) {
                activity.notificationPrivacySetting.privacyReceiveMessage = false;
            } else {
                activity.notificationPrivacySetting.privacyReceiveMessage = true;
            }
        }
        // Painting happens after the if block, so even without an attendee row the six privacy
        // switches reflect the shared object.
        updatePrivacyAttendeeCheckin(activity.notificationPrivacySetting.privacyShowCheckedInAttendee);
        updatePrivacyAttendeeList(activity.notificationPrivacySetting.privacyShowAttendeeList);
        updatePrivacyNetworking(activity.notificationPrivacySetting.privacyShowNetworking);
        updatePrivacyPhone(activity.notificationPrivacySetting.privacyShowPhoneNumber);
        updatePrivacyEmail(activity.notificationPrivacySetting.privacyShowEmail);
        updatePrivacyReceiveMessage(activity.notificationPrivacySetting.privacyReceiveMessage);

        // Must run after the rows' visibility was set in onCreateView, because
        // checkAllPrivacyActive reads that visibility.
        isPrivacyEnable = checkAllPrivacyActive();
        updateTopPrivacy(isPrivacyEnable);
    }

    /**
     * Loads the user's Firestore document for this event behind a modal progress dialog. Data
     * moves from Firestore into activity.notificationPrivacySetting, then into the UI through
     * initNotificationSettings. Integer.parseInt throws NumberFormatException when the event or
     * user id strings are not whole numbers.
     */
    void getSettingsdata(){
        // The dialog cannot be cancelled by back press or outside touch. It blocks interaction
        // until the query completes and the callback dismisses it.
        final ProgressDialog progDialog = new ProgressDialog(activity, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);

        // Matches on the numeric EventID and UserID fields rather than on the document id.
        // writeFireStoreData stores these same two fields as integers, so documents it creates
        // will match a later query. limit(1) means at most one document is read.
        activity.dbFireStore.collection("app-user-notification")
                .whereEqualTo("EventID", Integer.parseInt(activity.util.currentevents.eventID))
                .whereEqualTo("UserID", Integer.parseInt(activity.util.user.userID))
                .limit(1)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // Dismissed first, so the dialog closes whether the query succeeded,
                        // failed, or found nothing.
                        if(progDialog != null && progDialog.isShowing()) {
                            progDialog.dismiss();
                        }
                        // On failure neither branch runs. The flags stay as they were on the
                        // shared object, and only initNotificationSettings below applies local
                        // values.
                        if (task.isSuccessful()) {
                            // No document yet for this user and event. writeFireStoreData creates
                            // it from local attendee data, and it returns before that write
                            // finishes.
                            if(task.getResult().isEmpty()) {
                                writeFireStoreData();
                            } else {
                                // Loops over at most one document because of limit(1). A non-null
                                // parse result replaces the activity's whole setting object, not
                                // single fields. A null result keeps the previous object.
                                NotificationPrivacyFirestoreParser parser = new NotificationPrivacyFirestoreParser();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    NotificationPrivacySetting notificationPrivacySetting = parser.doParseNotificationPrivacy(document);
                                    if(notificationPrivacySetting != null) {
                                        activity.notificationPrivacySetting = notificationPrivacySetting;
                                    }
                                }
                            }
                        }
                        // Always runs once the task completes, after the document was created or
                        // parsed. It dereferences activity.notificationPrivacySetting, so that
                        // object must already exist when this fragment loads.
                        initNotificationSettings();
                    }
                });
    }

    /**
     * Delegates to the host activity, passing its current resource configuration. Requires
     * m_activity to be a MainHome_Activity.
     */
    public void adjustFontScale() {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
    }

    /**
     * Master notification handler. It paints the master switch, forces all ten flags to the given
     * value, repaints each row, and then subscribes to or unsubscribes from the messaging topic
     * for each flag. It does not write Firestore; onClick sends the resulting ten values
     * afterwards in one update.
     */
    void updateNotification(boolean isNotificationEnable) {
        updateTopNotification(isNotificationEnable);

        // Both branches set the flags in the same order. Each flag is assigned before its paint
        // method is called, so the painted state always reads back the stored value.
        if (!isNotificationEnable) {
            activity.notificationPrivacySetting.notificationReceiveMessage = false;
            updateMessage(activity.notificationPrivacySetting.notificationReceiveMessage);
            activity.notificationPrivacySetting.notificationAnnouncement = false;
            updateAnnouncement(activity.notificationPrivacySetting.notificationAnnouncement);
            activity.notificationPrivacySetting.notificationMeetings = false;
            updateMeeting(activity.notificationPrivacySetting.notificationMeetings);
            activity.notificationPrivacySetting.notificationNewSocialWallPost = false;
            updateSocialWallPost(activity.notificationPrivacySetting.notificationNewSocialWallPost);
            activity.notificationPrivacySetting.notificationCommentOnMyPost = false;
            updateCommentOnMyPost(activity.notificationPrivacySetting.notificationCommentOnMyPost);
            activity.notificationPrivacySetting.notificationCommentOnOtherPost = false;
            updateCommentOnOtherPost(activity.notificationPrivacySetting.notificationCommentOnOtherPost);
            activity.notificationPrivacySetting.notificationLikeMySocialWallPost = false;
            updateLikeOnPost(activity.notificationPrivacySetting.notificationLikeMySocialWallPost);
            activity.notificationPrivacySetting.notificationSocialWallMention = false;
            mentionOnPost(activity.notificationPrivacySetting.notificationSocialWallMention);
            activity.notificationPrivacySetting.notificationGameAlert = false;
            gamesAlert(activity.notificationPrivacySetting.notificationGameAlert);
            activity.notificationPrivacySetting.notificationAppUpdate = false;
            appUpdate(activity.notificationPrivacySetting.notificationAppUpdate);
        } else {
            activity.notificationPrivacySetting.notificationReceiveMessage = true;
            updateMessage(activity.notificationPrivacySetting.notificationReceiveMessage);
            activity.notificationPrivacySetting.notificationAnnouncement = true;
            updateAnnouncement(activity.notificationPrivacySetting.notificationAnnouncement);
            activity.notificationPrivacySetting.notificationMeetings = true;
            updateMeeting(activity.notificationPrivacySetting.notificationMeetings);
            activity.notificationPrivacySetting.notificationNewSocialWallPost = true;
            updateSocialWallPost(activity.notificationPrivacySetting.notificationNewSocialWallPost);
            activity.notificationPrivacySetting.notificationCommentOnMyPost = true;
            updateCommentOnMyPost(activity.notificationPrivacySetting.notificationCommentOnMyPost);
            activity.notificationPrivacySetting.notificationCommentOnOtherPost = true;
            updateCommentOnOtherPost(activity.notificationPrivacySetting.notificationCommentOnOtherPost);
            activity.notificationPrivacySetting.notificationLikeMySocialWallPost = true;
            updateLikeOnPost(activity.notificationPrivacySetting.notificationLikeMySocialWallPost);
            activity.notificationPrivacySetting.notificationSocialWallMention = true;
            mentionOnPost(activity.notificationPrivacySetting.notificationSocialWallMention);
            activity.notificationPrivacySetting.notificationGameAlert = true;
            gamesAlert(activity.notificationPrivacySetting.notificationGameAlert);
            activity.notificationPrivacySetting.notificationAppUpdate = true;
            appUpdate(activity.notificationPrivacySetting.notificationAppUpdate);
        }
        // Topic names join the event id, a tag and usually the user id. For example, event "34"
        // and user "12" give "34_MESSAGE12". Announcement and new-post topics leave out the user
        // id ("34_ANNOUNCEMENT", "34_NEWPOST"), so every user of the event shares them.
        if (activity.notificationPrivacySetting.notificationReceiveMessage) {
            activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_MESSAGE" + activity.util.user.userID);
        } else {
            activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_MESSAGE" + activity.util.user.userID);
        }
        if (activity.notificationPrivacySetting.notificationAnnouncement) {
            activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_ANNOUNCEMENT");
        } else {
            activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_ANNOUNCEMENT");
        }
        if (activity.notificationPrivacySetting.notificationMeetings) {
            activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_MEETING" + activity.util.user.userID);
        } else {
            activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_MEETING" + activity.util.user.userID);
        }
        if (activity.notificationPrivacySetting.notificationNewSocialWallPost) {
            activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_NEWPOST");
        } else {
            activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_NEWPOST");
        }
        if (activity.notificationPrivacySetting.notificationCommentOnMyPost) {
            activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_COMMENTMYPOST" + activity.util.user.userID);
        } else {
            activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_COMMENTMYPOST" + activity.util.user.userID);
        }
        if (activity.notificationPrivacySetting.notificationCommentOnOtherPost) {
            activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_COMMENTOTHERPOST" + activity.util.user.userID);
        } else {
            activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_COMMENTOTHERPOST" + activity.util.user.userID);
        }
        if (activity.notificationPrivacySetting.notificationLikeMySocialWallPost) {
            activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_LIKEPOST" + activity.util.user.userID);
        } else {
            activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_LIKEPOST" + activity.util.user.userID);
        }
        if (activity.notificationPrivacySetting.notificationReceiveMessage) {
            activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_MENTIONPOST" + activity.util.user.userID);
        } else {
            activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_MENTIONPOST" + activity.util.user.userID);
        }
        if (activity.notificationPrivacySetting.notificationGameAlert) {
            activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_GAME" + activity.util.user.userID);
        } else {
            activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_GAME" + activity.util.user.userID);
        }
        if (activity.notificationPrivacySetting.notificationAppUpdate) {
            activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_APPUPDATE" + activity.util.user.userID);
        } else {
            activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_APPUPDATE" + activity.util.user.userID);
        }
    }

    /**
     * Paints the master notification switch. The off state uses off_btn with the description
     * "Notification on", and the on state uses on_btn with "Notification off". Every row paint
     * method below follows the same pairing.
     */
    void updateTopNotification(boolean notificationEventVar) {
        if (!notificationEventVar) {
            iv_notification.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_notification.setContentDescription("Notification on");
        } else {
            iv_notification.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_notification.setContentDescription("Notification off");
        }
    }

    /**
     * Subscribes to or unsubscribes from two topics together: event id plus "_U" plus user id, and
     * event id plus "_E" plus event id. For event "34" and user "12" these are "34_U12" and
     * "34_E34".
     */
    void announceMentSubscribeUnsubscribe(boolean announcementEventVar) {
        if (announcementEventVar) {
            activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_U" + activity.util.user.userID);
            activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_E" + activity.util.currentevents.eventID);
        } else {
            activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_U" + activity.util.user.userID);
            activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_E" + activity.util.currentevents.eventID);
        }
    }

    /**
     * Paints only the message row switch. The caller must have already stored the flag on the
     * shared setting; this method neither reads nor writes it.
     */
    void updateMessage(boolean messageVar) {
        if (!messageVar) {
            iv_message.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_message.setContentDescription("Message notification on");
        } else {
            iv_message.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_message.setContentDescription("Message notification off");
        }
    }

    /**
     * Paint-only helper for the announcement row, following the same off_btn and on_btn pairing as
     * the others.
     */
    void updateAnnouncement(boolean announcementVar) {
        if (!announcementVar) {
            iv_announcement.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_announcement.setContentDescription("Announcement notification on");
        } else {
            iv_announcement.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_announcement.setContentDescription("Announcement notification off");
        }
    }

    /**
     * Paint-only helper for the meeting row.
     */
    void updateMeeting(boolean meetingVar) {
        if (!meetingVar) {
            iv_meeting.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_meeting.setContentDescription("Meeting notification on");
        } else {
            iv_meeting.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_meeting.setContentDescription("Meeting notification off");
        }
    }

    /**
     * Paint-only helper for the new social wall post row.
     */
    void updateSocialWallPost(boolean socialWallPostVar) {
        if (!socialWallPostVar) {
            iv_socialwallpost.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_socialwallpost.setContentDescription("New post on socialwall notification on");
        } else {
            iv_socialwallpost.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_socialwallpost.setContentDescription("New post on socialwall notification off");
        }
    }

    /**
     * Paint-only helper for the comments-on-my-post row.
     */
    void updateCommentOnMyPost(boolean commentOnMyPostVar) {
        if (!commentOnMyPostVar) {
            iv_comment_mypost.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_comment_mypost.setContentDescription("Comment on my post notification on");
        } else {
            iv_comment_mypost.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_comment_mypost.setContentDescription("Comment on my post notification off");
        }
    }

    /**
     * Paint-only helper for the comments-on-other-posts row, driven by
     * notificationCommentOnOtherPost.
     */
    void updateCommentOnOtherPost(boolean commentOnOtherPostVar) {
        if (!commentOnOtherPostVar) {
            iv_comment_otherpost.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_comment_otherpost.setContentDescription("Comment on my post notification on");
        } else {
            iv_comment_otherpost.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_comment_otherpost.setContentDescription("Comment on my post notification off");
        }
    }

    /**
     * Paint-only helper for the likes-on-my-post row.
     */
    void updateLikeOnPost(boolean likeOnPostVar) {
        if (!likeOnPostVar) {
            iv_like_post.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_like_post.setContentDescription("Like on social wall post notification on");
        } else {
            iv_like_post.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_like_post.setContentDescription("Like on social wall post notification off");
        }
    }

    /**
     * Paint-only helper for the mention row. Its name differs from the update* pattern, but it
     * does the same kind of work.
     */
    void mentionOnPost(boolean mentionOnPostVar) {
        if (!mentionOnPostVar) {
            iv_mention.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_mention.setContentDescription("Mention on social wall post notification on");
        } else {
            iv_mention.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_mention.setContentDescription("Mention on social wall post notification off");
        }
    }

    /**
     * Paint-only helper for the games alert row.
     */
    void gamesAlert(boolean gamesAlertVar) {
        if (!gamesAlertVar) {
            iv_games.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_games.setContentDescription("Alert for games notification on");
        } else {
            iv_games.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_games.setContentDescription("Alert for games notification off");
        }
    }

    /**
     * Paint-only helper for the app update alert row.
     */
    void appUpdate(boolean appUpdateVar) {
        if (!appUpdateVar) {
            iv_app_update.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_app_update.setContentDescription("Alert for app update notification on");
        } else {
            iv_app_update.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_app_update.setContentDescription("Alert for app update notification off");
        }
    }

    /**
     * Sets all six privacy show flags to one value and repaints the master and every privacy row,
     * including the three hidden ones. It changes neither Firestore nor the local database. The
     * caller in onClick handles both after the server confirms.
     */
    void updatePrivacy(boolean privacyVar) {
        updateTopPrivacy(privacyVar);

        if (!privacyVar) {
            activity.notificationPrivacySetting.privacyShowCheckedInAttendee = false;
            updatePrivacyAttendeeCheckin(activity.notificationPrivacySetting.privacyShowCheckedInAttendee);
            activity.notificationPrivacySetting.privacyShowAttendeeList = false;
            updatePrivacyAttendeeList(activity.notificationPrivacySetting.privacyShowAttendeeList);
            activity.notificationPrivacySetting.privacyShowNetworking = false;
            updatePrivacyNetworking(activity.notificationPrivacySetting.privacyShowNetworking);
            activity.notificationPrivacySetting.privacyShowPhoneNumber = false;
            updatePrivacyPhone(activity.notificationPrivacySetting.privacyShowPhoneNumber);
            activity.notificationPrivacySetting.privacyShowEmail = false;
            updatePrivacyEmail(activity.notificationPrivacySetting.privacyShowEmail);
            activity.notificationPrivacySetting.privacyReceiveMessage = false;
            updatePrivacyReceiveMessage(activity.notificationPrivacySetting.privacyReceiveMessage);
        } else {
            activity.notificationPrivacySetting.privacyShowCheckedInAttendee = true;
            updatePrivacyAttendeeCheckin(activity.notificationPrivacySetting.privacyShowCheckedInAttendee);
            activity.notificationPrivacySetting.privacyShowAttendeeList = true;
            updatePrivacyAttendeeList(activity.notificationPrivacySetting.privacyShowAttendeeList);
            activity.notificationPrivacySetting.privacyShowNetworking = true;
            updatePrivacyNetworking(activity.notificationPrivacySetting.privacyShowNetworking);
            activity.notificationPrivacySetting.privacyShowPhoneNumber = true;
            updatePrivacyPhone(activity.notificationPrivacySetting.privacyShowPhoneNumber);
            activity.notificationPrivacySetting.privacyShowEmail = true;
            updatePrivacyEmail(activity.notificationPrivacySetting.privacyShowEmail);
            activity.notificationPrivacySetting.privacyReceiveMessage = true;
            updatePrivacyReceiveMessage(activity.notificationPrivacySetting.privacyReceiveMessage);
        }
    }

    /**
     * Paints the master privacy switch with the same on_btn and off_btn pairing as the other
     * switches.
     */
    void updateTopPrivacy(boolean privacyVar) {
        if (!privacyVar) {
            iv_privacy.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_privacy.setContentDescription("Privacy settings on");
        } else {
            iv_privacy.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_privacy.setContentDescription("Privacy settings off");
        }
    }

    /**
     * Paint-only helper for the checked-in visibility row. privacyVar is the show flag, where true
     * means visible.
     */
    void updatePrivacyAttendeeCheckin(boolean privacyVar) {
        if (!privacyVar) {
            iv_chk_attendee.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_chk_attendee.setContentDescription("Attendee checked in visibility on");
        } else {
            iv_chk_attendee.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_chk_attendee.setContentDescription("Attendee checked in visibility off");
        }
    }
    /**
     * Paint-only helper for the attendee list visibility row.
     */
    void updatePrivacyAttendeeList(boolean privacyVar) {
        if (!privacyVar) {
            iv_attendeeList.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_attendeeList.setContentDescription("Attendee list visibility on");
        } else {
            iv_attendeeList.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_attendeeList.setContentDescription("Attendee list visibility off");
        }
    }
    /**
     * Paint-only helper for the networking visibility row.
     */
    void updatePrivacyNetworking(boolean privacyVar) {
        if (!privacyVar) {
            iv_networking.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_networking.setContentDescription("Networking visibility on");
        } else {
            iv_networking.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_networking.setContentDescription("Networking visibility off");
        }
    }
    /**
     * Paint-only helper for the phone number visibility row.
     */
    void updatePrivacyPhone(boolean privacyVar) {
        if (!privacyVar) {
            iv_phone.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_phone.setContentDescription("Show phone number visibility on");
        } else {
            iv_phone.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_phone.setContentDescription("Show phone number visibility off");
        }
    }
    /**
     * Paint-only helper for the email visibility row.
     */
    void updatePrivacyEmail(boolean privacyVar) {
        if (!privacyVar) {
            iv_email.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_email.setContentDescription("Show email visibility on");
        } else {
            iv_email.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_email.setContentDescription("Show email visibility off");
        }
    }
    /**
     * Paint-only helper for the privacy receive-message row. It reads privacyReceiveMessage, not
     * the notification message flag.
     */
    void updatePrivacyReceiveMessage(boolean privacyVar) {
        if (!privacyVar) {
            iv_receive_message.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
            iv_receive_message.setContentDescription("Receive message on");
        } else {
            iv_receive_message.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
            iv_receive_message.setContentDescription("Receive message off");
        }
    }

    @Override
    public void onClick(View v) {
        // Switching on R.id values needs them to be compile-time constants.
        switch (v.getId()) {
            case R.id.iv_notification:
                // The flipped master value drives updateNotification, which sets every
                // notification flag to match before the map below reads them back.
                isNotificationEnable = !isNotificationEnable;
                updateNotification(isNotificationEnable);
                // Sends all ten notification flags in a single update call so the document changes
                // in one write. The map keys must match the names
                // NotificationPrivacyFirestoreParser reads.
                Map<String, Object> data = new HashMap<>();
                data.put("ReceiveMessageAlert", activity.notificationPrivacySetting.notificationReceiveMessage);
                data.put("AnnouncementAlert", activity.notificationPrivacySetting.notificationAnnouncement);
                data.put("MeetingsAlert", activity.notificationPrivacySetting.notificationMeetings);
                data.put("NewSocialwallPostAlert", activity.notificationPrivacySetting.notificationNewSocialWallPost);
                data.put("CommentOnMyPostAlert", activity.notificationPrivacySetting.notificationCommentOnMyPost);
                data.put("CommentOnOtherPostAlert", activity.notificationPrivacySetting.notificationCommentOnOtherPost);
                data.put("LikeMySocialWallPostAlert", activity.notificationPrivacySetting.notificationLikeMySocialWallPost);
                data.put("SocialWallMentionAlert", activity.notificationPrivacySetting.notificationSocialWallMention);
                data.put("GameAlert", activity.notificationPrivacySetting.notificationGameAlert);
                data.put("AppUpdateAlert", activity.notificationPrivacySetting.notificationAppUpdate);
                updateFireStoreData(data);
                break;
            case R.id.iv_message:
                // Each single-notification case follows the same order: flip the flag, repaint its
                // row, update one Firestore field, change one topic subscription, then recompute
                // the master switch from all ten flags.
                activity.notificationPrivacySetting.notificationReceiveMessage = !activity.notificationPrivacySetting.notificationReceiveMessage;
                updateMessage(activity.notificationPrivacySetting.notificationReceiveMessage);
                // The boolean is sent as a Firestore boolean under the given key. The write is
                // fire-and-forget, and a failure leaves the local flag already flipped.
                updateFireStoreData("ReceiveMessageAlert", activity.notificationPrivacySetting.notificationReceiveMessage);
                if (activity.notificationPrivacySetting.notificationReceiveMessage) {
                    activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_MESSAGE" + activity.util.user.userID);
                } else {
                    activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_MESSAGE" + activity.util.user.userID);
                }
                // Recomputed after each single toggle. Turning any one of the ten off makes the
                // master switch paint off, and turning the last one back on makes it paint on.
                isNotificationEnable = checkAllNotificationActive();
                updateTopNotification(isNotificationEnable);
                break;
            case R.id.iv_announcement:
                // Announcement alerts use the event-wide "_ANNOUNCEMENT" topic, so this changes
                // the device's subscription for the event and not per user.
                activity.notificationPrivacySetting.notificationAnnouncement = !activity.notificationPrivacySetting.notificationAnnouncement;
                updateAnnouncement(activity.notificationPrivacySetting.notificationAnnouncement);
                updateFireStoreData("AnnouncementAlert", activity.notificationPrivacySetting.notificationAnnouncement);
                if (activity.notificationPrivacySetting.notificationAnnouncement) {
                    activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_ANNOUNCEMENT");
                } else {
                    activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_ANNOUNCEMENT");
                }
                isNotificationEnable = checkAllNotificationActive();
                updateTopNotification(isNotificationEnable);
                break;
            case R.id.iv_meeting:
                activity.notificationPrivacySetting.notificationMeetings = !activity.notificationPrivacySetting.notificationMeetings;
                updateMeeting(activity.notificationPrivacySetting.notificationMeetings);
                updateFireStoreData("MeetingsAlert", activity.notificationPrivacySetting.notificationMeetings);
                if (activity.notificationPrivacySetting.notificationMeetings) {
                    activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_MEETING" + activity.util.user.userID);
                } else {
                    activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_MEETING" + activity.util.user.userID);
                }
                isNotificationEnable = checkAllNotificationActive();
                updateTopNotification(isNotificationEnable);
                break;
            case R.id.iv_socialwallpost:
                // The new-post topic is event-wide, like announcements, and carries no user id.
                activity.notificationPrivacySetting.notificationNewSocialWallPost = !activity.notificationPrivacySetting.notificationNewSocialWallPost;
                updateSocialWallPost(activity.notificationPrivacySetting.notificationNewSocialWallPost);
                updateFireStoreData("NewSocialwallPostAlert", activity.notificationPrivacySetting.notificationNewSocialWallPost);
                if (activity.notificationPrivacySetting.notificationNewSocialWallPost) {
                    activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_NEWPOST");
                } else {
                    activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_NEWPOST");
                }
                isNotificationEnable = checkAllNotificationActive();
                updateTopNotification(isNotificationEnable);
                break;
            case R.id.iv_comment_mypost:
                activity.notificationPrivacySetting.notificationCommentOnMyPost = !activity.notificationPrivacySetting.notificationCommentOnMyPost;
                updateCommentOnMyPost(activity.notificationPrivacySetting.notificationCommentOnMyPost);
                updateFireStoreData("CommentOnMyPostAlert", activity.notificationPrivacySetting.notificationCommentOnMyPost);
                if (activity.notificationPrivacySetting.notificationCommentOnMyPost) {
                    activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_COMMENTMYPOST" + activity.util.user.userID);
                } else {
                    activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_COMMENTMYPOST" + activity.util.user.userID);
                }
                isNotificationEnable = checkAllNotificationActive();
                updateTopNotification(isNotificationEnable);
                break;
            case R.id.iv_comment_otherpost:
                activity.notificationPrivacySetting.notificationCommentOnOtherPost = !activity.notificationPrivacySetting.notificationCommentOnOtherPost;
                updateCommentOnOtherPost(activity.notificationPrivacySetting.notificationCommentOnOtherPost);
                updateFireStoreData("CommentOnOtherPostAlert", activity.notificationPrivacySetting.notificationCommentOnOtherPost);
                if (activity.notificationPrivacySetting.notificationCommentOnOtherPost) {
                    activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_COMMENTOTHERPOST" + activity.util.user.userID);
                } else {
                    activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_COMMENTOTHERPOST" + activity.util.user.userID);
                }
                isNotificationEnable = checkAllNotificationActive();
                updateTopNotification(isNotificationEnable);
                break;
            case R.id.iv_like_post:
                activity.notificationPrivacySetting.notificationLikeMySocialWallPost = !activity.notificationPrivacySetting.notificationLikeMySocialWallPost;
                updateLikeOnPost(activity.notificationPrivacySetting.notificationLikeMySocialWallPost);
                updateFireStoreData("LikeMySocialWallPostAlert", activity.notificationPrivacySetting.notificationLikeMySocialWallPost);
                if (activity.notificationPrivacySetting.notificationLikeMySocialWallPost) {
                    activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_LIKEPOST" + activity.util.user.userID);
                } else {
                    activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_LIKEPOST" + activity.util.user.userID);
                }
                isNotificationEnable = checkAllNotificationActive();
                updateTopNotification(isNotificationEnable);
                break;
            case R.id.iv_mention:
                // The mention topic is event id plus "_MENTIONPOST" plus user id, for example
                // "34_MENTIONPOST12", and follows notificationSocialWallMention in this case.
                activity.notificationPrivacySetting.notificationSocialWallMention = !activity.notificationPrivacySetting.notificationSocialWallMention;
                mentionOnPost(activity.notificationPrivacySetting.notificationSocialWallMention);
                updateFireStoreData("SocialWallMentionAlert", activity.notificationPrivacySetting.notificationSocialWallMention);
                if (activity.notificationPrivacySetting.notificationSocialWallMention) {
                    activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_MENTIONPOST" + activity.util.user.userID);
                } else {
                    activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_MENTIONPOST" + activity.util.user.userID);
                }
                isNotificationEnable = checkAllNotificationActive();
                updateTopNotification(isNotificationEnable);
                break;
            case R.id.iv_games:
                activity.notificationPrivacySetting.notificationGameAlert = !activity.notificationPrivacySetting.notificationGameAlert;
                gamesAlert(activity.notificationPrivacySetting.notificationGameAlert);
                updateFireStoreData("GameAlert", activity.notificationPrivacySetting.notificationGameAlert);
                if (activity.notificationPrivacySetting.notificationGameAlert) {
                    activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_GAME" + activity.util.user.userID);
                } else {
                    activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_GAME" + activity.util.user.userID);
                }
                isNotificationEnable = checkAllNotificationActive();
                updateTopNotification(isNotificationEnable);
                break;
            case R.id.iv_app_update:
                activity.notificationPrivacySetting.notificationAppUpdate = !activity.notificationPrivacySetting.notificationAppUpdate;
                appUpdate(activity.notificationPrivacySetting.notificationAppUpdate);
                updateFireStoreData("AppUpdateAlert", activity.notificationPrivacySetting.notificationAppUpdate);
                if (activity.notificationPrivacySetting.notificationAppUpdate) {
                    activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_APPUPDATE" + activity.util.user.userID);
                } else {
                    activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_APPUPDATE" + activity.util.user.userID);
                }
                isNotificationEnable = checkAllNotificationActive();
                updateTopNotification(isNotificationEnable);
                break;
//---------------- privacy settings-------------------:
            case R.id.iv_privacy:
                // Checks connectivity first. Offline, only a toast is shown and no flag or switch
                // changes.
                if (UtilClass.isNetworkAvailable(activity)) {
                    // The six string arguments are, in order: checked-in, attendee list,
                    // networking, phone, receive message, email, each as a "disabled" value. Here
                    // all six are the current master value. When the master is false, six "false"
                    // values are sent, meaning nothing disabled, and the callback then turns the
                    // master and every flag on.
                    new UpdatePrivacySettingsTask(activity,
                            null, true, new CompleteTask() {
                        @Override
                        public void completeTask(Object value) {
                            // Anything other than a ParseEditSocialWall with a non-null "200"
                            // status leaves the UI and all stored copies untouched.
                            if (value instanceof ParseEditSocialWall) {
                                ParseEditSocialWall parseEditSocialWall = (ParseEditSocialWall) value;
                                if (parseEditSocialWall.statusCode != null) {
                                    if (parseEditSocialWall.statusCode.equalsIgnoreCase("200")) {
                                        // The master flag flips only after server success.
                                        // updatePrivacy then pushes the new value into all six
                                        // show flags and repaints them.
                                        isPrivacyEnable = !isPrivacyEnable;
                                        updatePrivacy(isPrivacyEnable);
                                        // Only three privacy keys are written to Firestore here,
                                        // the ones for the rows still shown. The checked-in,
                                        // networking and phone fields in the document are not
                                        // changed by the master toggle.
                                        Map<String, Object> data = new HashMap<>();
                                        data.put("ShowInAttendeeListPrivacy", activity.notificationPrivacySetting.privacyShowAttendeeList);
                                        data.put("ShowEmailPrivacy", activity.notificationPrivacySetting.privacyShowEmail);
                                        data.put("ReceiveMessagePrivacy", activity.notificationPrivacySetting.privacyReceiveMessage);
                                        updateFireStoreData(data);

                                        // The local columns hold the inverse. When the master
                                        // becomes on, everything is shown and "false" is stored as
                                        // disabled. When it becomes off, "true" is stored.
                                        String privacy = "false";
                                        if (!isPrivacyEnable) {
                                            privacy = "true";
                                        } else {
                                            privacy = "false";
                                        }
                                        // Writes the same value into the user's attendee row and
                                        // into the group attendee table, so both local copies
                                        // match the server.
                                        activity.databaseHandler.open();
                                        activity.databaseHandler.updateAllPrivacySetting(privacy,
                                                activity.util.currentevents.eventID, activity.util.user.userID);
                                        activity.databaseHandler.updateAllPrivacySettingGroupAttendee(privacy,
                                                activity.util.currentevents.eventID, activity.util.user.userID);
                                        activity.databaseHandler.close();
                                    }
                                }
                            }
                        }
                    }
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf((isPrivacyEnable)), String.valueOf((isPrivacyEnable)), String.valueOf((isPrivacyEnable)), String.valueOf((isPrivacyEnable)), String.valueOf((isPrivacyEnable)), String.valueOf((isPrivacyEnable)));
                }
                else {
                    // R.string.nonet is shown briefly, and no request is sent.
                    Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_chk_attendee:
                // Same confirm-then-apply pattern as the master case, limited to the checked-in
                // flag. Local storage uses the column name IsShowCheckedIn and Firestore uses
                // ShowCheckedInAttendeePrivacy.
                if (UtilClass.isNetworkAvailable(activity)) {
                    // Argument values: the clicked flag is passed as its current show value, and
                    // the others are negated. For example, with all show flags true, this sends
                    // "true","false","false","false","false","false", marking only checked-in as
                    // disabled. On success the callback flips the show flag to false, which
                    // matches.
                    new UpdatePrivacySettingsTask(activity,
                            null, true, new CompleteTask() {
                        @Override
                        public void completeTask(Object value) {
                            if (value instanceof ParseEditSocialWall) {
                                ParseEditSocialWall parseEditSocialWall = (ParseEditSocialWall) value;
                                if (parseEditSocialWall.statusCode != null) {
                                    if (parseEditSocialWall.statusCode.equalsIgnoreCase("200")) {
                                        // Flipped only after the server accepts. The repaint and
                                        // the Firestore update below both read this new value.
                                        activity.notificationPrivacySetting.privacyShowCheckedInAttendee = !activity.notificationPrivacySetting.privacyShowCheckedInAttendee;
                                        updatePrivacyAttendeeCheckin(activity.notificationPrivacySetting.privacyShowCheckedInAttendee);

                                        updateFireStoreData("ShowCheckedInAttendeePrivacy", activity.notificationPrivacySetting.privacyShowCheckedInAttendee);

                                        // Inverts the new show flag into the local disabled
                                        // string. For example, show false gives "true".
                                        String privacy = "false";
                                        if (!activity.notificationPrivacySetting.privacyShowCheckedInAttendee) {
                                            privacy = "true";
                                        } else {
                                            privacy = "false";
                                        }
                                        activity.databaseHandler.open();
                                        activity.databaseHandler.updatePrivacySetting("IsShowCheckedIn", privacy,
                                                activity.util.currentevents.eventID, activity.util.user.userID);
                                        activity.databaseHandler.updatePrivacySettingGropAttendee("IsShowCheckedIn", privacy,
                                                activity.util.currentevents.eventID, activity.util.user.userID);
                                        activity.databaseHandler.close();

                                        // Recomputed after the local write. The checked-in row is
                                        // hidden, so its own flag does not affect the master
                                        // result.
                                        isPrivacyEnable = checkAllPrivacyActive();
                                        updateTopPrivacy(isPrivacyEnable);
                                    }
                                }
                            }
                        }
                    }
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf((activity.notificationPrivacySetting.privacyShowCheckedInAttendee)), String.valueOf((!activity.notificationPrivacySetting.privacyShowAttendeeList)), String.valueOf((!activity.notificationPrivacySetting.privacyShowNetworking)), String.valueOf((!activity.notificationPrivacySetting.privacyShowPhoneNumber)), String.valueOf((!activity.notificationPrivacySetting.privacyReceiveMessage)), String.valueOf((!activity.notificationPrivacySetting.privacyShowEmail)));
                }
                else {
                    Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_attendeeList:
                if (UtilClass.isNetworkAvailable(activity)) {
                    // Attendee list toggle. The second argument carries the current show value and
                    // the rest are negated. The local column is IsShowAttendeeDisable and the
                    // Firestore key is ShowInAttendeeListPrivacy.
                    new UpdatePrivacySettingsTask(activity,
                            null, true, new CompleteTask() {
                        @Override
                        public void completeTask(Object value) {
                            if (value instanceof ParseEditSocialWall) {
                                ParseEditSocialWall parseEditSocialWall = (ParseEditSocialWall) value;
                                if (parseEditSocialWall.statusCode != null) {
                                    if (parseEditSocialWall.statusCode.equalsIgnoreCase("200")) {
                                        activity.notificationPrivacySetting.privacyShowAttendeeList = !activity.notificationPrivacySetting.privacyShowAttendeeList;
                                        updatePrivacyAttendeeList(activity.notificationPrivacySetting.privacyShowAttendeeList);

                                        updateFireStoreData("ShowInAttendeeListPrivacy", activity.notificationPrivacySetting.privacyShowAttendeeList);

                                        String privacy = "false";
                                        if (!activity.notificationPrivacySetting.privacyShowAttendeeList) {
                                            privacy = "true";
                                        } else {
                                            privacy = "false";
                                        }
                                        activity.databaseHandler.open();
                                        activity.databaseHandler.updatePrivacySetting("IsShowAttendeeDisable", privacy,
                                                activity.util.currentevents.eventID, activity.util.user.userID);
                                        activity.databaseHandler.updatePrivacySettingGropAttendee("IsShowAttendeeDisable", privacy,
                                                activity.util.currentevents.eventID, activity.util.user.userID);
                                        activity.databaseHandler.close();

                                        // The attendee list row is visible, so turning it off here
                                        // always makes the master privacy switch paint off.
                                        isPrivacyEnable = checkAllPrivacyActive();
                                        updateTopPrivacy(isPrivacyEnable);
                                    }
                                }
                            }
                        }
                    }
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf((!activity.notificationPrivacySetting.privacyShowCheckedInAttendee)), String.valueOf((activity.notificationPrivacySetting.privacyShowAttendeeList)), String.valueOf((!activity.notificationPrivacySetting.privacyShowNetworking)), String.valueOf((!activity.notificationPrivacySetting.privacyShowPhoneNumber)), String.valueOf((!activity.notificationPrivacySetting.privacyReceiveMessage)), String.valueOf((!activity.notificationPrivacySetting.privacyShowEmail)));
                }
                else {
                    Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_networking:
                if (UtilClass.isNetworkAvailable(activity)) {
                    // Networking toggle. The third argument carries the current show value. The
                    // Firestore key used is ShowInNetworkingListPrivacy and the local column is
                    // IsShowNetworking.
                    new UpdatePrivacySettingsTask(activity,
                            null, true, new CompleteTask() {
                        @Override
                        public void completeTask(Object value) {
                            if (value instanceof ParseEditSocialWall) {
                                ParseEditSocialWall parseEditSocialWall = (ParseEditSocialWall) value;
                                if (parseEditSocialWall.statusCode != null) {
                                    if (parseEditSocialWall.statusCode.equalsIgnoreCase("200")) {
                                        activity.notificationPrivacySetting.privacyShowNetworking = !activity.notificationPrivacySetting.privacyShowNetworking;
                                        updatePrivacyNetworking(activity.notificationPrivacySetting.privacyShowNetworking);

                                        updateFireStoreData("ShowInNetworkingListPrivacy", activity.notificationPrivacySetting.privacyShowNetworking);

                                        String privacy = "false";
                                        if (!activity.notificationPrivacySetting.privacyShowNetworking) {
                                            privacy = "true";
                                        } else {
                                            privacy = "false";
                                        }
                                        activity.databaseHandler.open();
                                        activity.databaseHandler.updatePrivacySetting("IsShowNetworking", privacy,
                                                activity.util.currentevents.eventID, activity.util.user.userID);
                                        activity.databaseHandler.updatePrivacySettingGropAttendee("IsShowNetworking", privacy,
                                                activity.util.currentevents.eventID, activity.util.user.userID);
                                        activity.databaseHandler.close();

                                        isPrivacyEnable = checkAllPrivacyActive();
                                        updateTopPrivacy(isPrivacyEnable);
                                    }
                                }
                            }
                        }
                    }
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf((!activity.notificationPrivacySetting.privacyShowCheckedInAttendee)), String.valueOf((!activity.notificationPrivacySetting.privacyShowAttendeeList)), String.valueOf((activity.notificationPrivacySetting.privacyShowNetworking)), String.valueOf((!activity.notificationPrivacySetting.privacyShowPhoneNumber)), String.valueOf((!activity.notificationPrivacySetting.privacyReceiveMessage)), String.valueOf((!activity.notificationPrivacySetting.privacyShowEmail)));
                }
                else {
                    Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_phone:
                if (UtilClass.isNetworkAvailable(activity)) {
                    // Phone toggle. The fourth argument carries the current show value. The
                    // Firestore key is ShowPhoneNumberPrivacy and the local column is
                    // IsPhoneNoDisabled.
                    new UpdatePrivacySettingsTask(activity,
                            null, true, new CompleteTask() {
                        @Override
                        public void completeTask(Object value) {
                            if (value instanceof ParseEditSocialWall) {
                                ParseEditSocialWall parseEditSocialWall = (ParseEditSocialWall) value;
                                if (parseEditSocialWall.statusCode != null) {
                                    if (parseEditSocialWall.statusCode.equalsIgnoreCase("200")) {
                                        activity.notificationPrivacySetting.privacyShowPhoneNumber = !activity.notificationPrivacySetting.privacyShowPhoneNumber;
                                        updatePrivacyPhone(activity.notificationPrivacySetting.privacyShowPhoneNumber);

                                        updateFireStoreData("ShowPhoneNumberPrivacy", activity.notificationPrivacySetting.privacyShowPhoneNumber);

                                        String privacy = "false";
                                        if (!activity.notificationPrivacySetting.privacyShowPhoneNumber) {
                                            privacy = "true";
                                        } else {
                                            privacy = "false";
                                        }
                                        activity.databaseHandler.open();
                                        activity.databaseHandler.updatePrivacySetting("IsPhoneNoDisabled", privacy,
                                                activity.util.currentevents.eventID, activity.util.user.userID);
                                        activity.databaseHandler.updatePrivacySettingGropAttendee("IsPhoneNoDisabled", privacy,
                                                activity.util.currentevents.eventID, activity.util.user.userID);
                                        activity.databaseHandler.close();

                                        isPrivacyEnable = checkAllPrivacyActive();
                                        updateTopPrivacy(isPrivacyEnable);
                                    }
                                }
                            }
                        }
                    }
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf((!activity.notificationPrivacySetting.privacyShowCheckedInAttendee)), String.valueOf((!activity.notificationPrivacySetting.privacyShowAttendeeList)), String.valueOf((!activity.notificationPrivacySetting.privacyShowNetworking)), String.valueOf((activity.notificationPrivacySetting.privacyShowPhoneNumber)), String.valueOf((!activity.notificationPrivacySetting.privacyReceiveMessage)), String.valueOf((!activity.notificationPrivacySetting.privacyShowEmail)));
                }
                else {
                    Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_email:
                if (UtilClass.isNetworkAvailable(activity)) {
                    // Email toggle. Email is the sixth argument, after receive message, and here
                    // it carries the current show value. The Firestore key is ShowEmailPrivacy and
                    // the local column is IsEmailDisabled.
                    new UpdatePrivacySettingsTask(activity,
                            null, true, new CompleteTask() {
                        @Override
                        public void completeTask(Object value) {
                            if (value instanceof ParseEditSocialWall) {
                                ParseEditSocialWall parseEditSocialWall = (ParseEditSocialWall) value;
                                if (parseEditSocialWall.statusCode != null) {
                                    if (parseEditSocialWall.statusCode.equalsIgnoreCase("200")) {
                                        activity.notificationPrivacySetting.privacyShowEmail = !activity.notificationPrivacySetting.privacyShowEmail;
                                        updatePrivacyEmail(activity.notificationPrivacySetting.privacyShowEmail);

                                        updateFireStoreData("ShowEmailPrivacy", activity.notificationPrivacySetting.privacyShowEmail);

                                        String privacy = "false";
                                        if (!activity.notificationPrivacySetting.privacyShowEmail) {
                                            privacy = "true";
                                        } else {
                                            privacy = "false";
                                        }
                                        activity.databaseHandler.open();
                                        activity.databaseHandler.updatePrivacySetting("IsEmailDisabled", privacy,
                                                activity.util.currentevents.eventID, activity.util.user.userID);
                                        activity.databaseHandler.updatePrivacySettingGropAttendee("IsEmailDisabled", privacy,
                                                activity.util.currentevents.eventID, activity.util.user.userID);
                                        activity.databaseHandler.close();

                                        isPrivacyEnable = checkAllPrivacyActive();
                                        updateTopPrivacy(isPrivacyEnable);
                                    }
                                }
                            }
                        }
                    }
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf((!activity.notificationPrivacySetting.privacyShowCheckedInAttendee)), String.valueOf((!activity.notificationPrivacySetting.privacyShowAttendeeList)), String.valueOf((!activity.notificationPrivacySetting.privacyShowNetworking)), String.valueOf((!activity.notificationPrivacySetting.privacyShowPhoneNumber)), String.valueOf((!activity.notificationPrivacySetting.privacyReceiveMessage)), String.valueOf((activity.notificationPrivacySetting.privacyShowEmail)));
                }
                else {
                    Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_receive_message:
                if (UtilClass.isNetworkAvailable(activity)) {
                    // Receive-message toggle. The fifth argument carries the current show value.
                    // This is the privacy flag and leaves notification topics alone. The Firestore
                    // key is ReceiveMessagePrivacy and the local column is IsMessageDisabled.
                    new UpdatePrivacySettingsTask(activity,
                            null, true, new CompleteTask() {
                        @Override
                        public void completeTask(Object value) {
                            if (value instanceof ParseEditSocialWall) {
                                ParseEditSocialWall parseEditSocialWall = (ParseEditSocialWall) value;
                                if (parseEditSocialWall.statusCode != null) {
                                    if (parseEditSocialWall.statusCode.equalsIgnoreCase("200")) {
                                        activity.notificationPrivacySetting.privacyReceiveMessage = !activity.notificationPrivacySetting.privacyReceiveMessage;
                                        updatePrivacyReceiveMessage(activity.notificationPrivacySetting.privacyReceiveMessage);

                                        updateFireStoreData("ReceiveMessagePrivacy", activity.notificationPrivacySetting.privacyReceiveMessage);

                                        String privacy = "false";
                                        if (!activity.notificationPrivacySetting.privacyReceiveMessage) {
                                            privacy = "true";
                                        } else {
                                            privacy = "false";
                                        }
                                        activity.databaseHandler.open();
                                        activity.databaseHandler.updatePrivacySetting("IsMessageDisabled", privacy,
                                                activity.util.currentevents.eventID, activity.util.user.userID);
                                        activity.databaseHandler.updatePrivacySettingGropAttendee("IsMessageDisabled", privacy,
                                                activity.util.currentevents.eventID, activity.util.user.userID);
                                        activity.databaseHandler.close();

                                        isPrivacyEnable = checkAllPrivacyActive();
                                        updateTopPrivacy(isPrivacyEnable);
                                    }
                                }
                            }
                        }
                    }
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf((!activity.notificationPrivacySetting.privacyShowCheckedInAttendee)), String.valueOf((!activity.notificationPrivacySetting.privacyShowAttendeeList)), String.valueOf((!activity.notificationPrivacySetting.privacyShowNetworking)), String.valueOf((!activity.notificationPrivacySetting.privacyShowPhoneNumber)), String.valueOf((activity.notificationPrivacySetting.privacyReceiveMessage)), String.valueOf((!activity.notificationPrivacySetting.privacyShowEmail)));
                }
                else {
                    Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Updates one field of the user's Firestore document. Firestore update() only succeeds when
     * the document already exists, which is why getSettingsdata creates it with set() when none is
     * found. Success and failure listeners are empty, so the caller learns nothing of the outcome.
     */
    private void updateFireStoreData(String field, boolean value) {
        activity.databaseHandler.open();
        LeaderBoardSettings leaderBoardSettings = activity.databaseHandler.getLeaderBoardSettingByEventID(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
        // Document id is user id, "|", event id, with "|" and ClientID appended when a leaderboard
        // settings row exists. For example "12|34" becomes "12|34|7". All three write methods
        // build it the same way and must stay in step.
        String docId = activity.util.user.userID + "|" + activity.util.currentevents.eventID;
        if (leaderBoardSettings != null) {
            docId += "|" + leaderBoardSettings.ClientID;
        }
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        activity.dbFireStore.collection("app-user-notification").document(docId)
                .update(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });
    }

    /**
     * Map form of the single-field update, using the same document id scheme. It lets one update
     * call change several keys, as the master switches do.
     */
    private void updateFireStoreData(Map<String, Object> data) {
        activity.databaseHandler.open();
        LeaderBoardSettings leaderBoardSettings = activity.databaseHandler.getLeaderBoardSettingByEventID(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
        String docId = activity.util.user.userID + "|" + activity.util.currentevents.eventID;
        if (leaderBoardSettings != null) {
            docId += "|" + leaderBoardSettings.ClientID;
        }
        activity.dbFireStore.collection("app-user-notification").document(docId)
                .update(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });
    }

    /**
     * Creates the user's Firestore document when getSettingsdata finds none. It first fills the
     * shared privacy flags from the local attendee row, as initNotificationSettings does, then
     * writes three privacy keys plus numeric EventID and UserID. The write is asynchronous, and
     * its outcome is ignored.
     */
    private void writeFireStoreData() {
        activity.databaseHandler.open();
        LeaderBoardSettings leaderBoardSettings = activity.databaseHandler.getLeaderBoardSettingByEventID(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
        // Must produce the same id as the update methods, or their update() calls would target a
        // document that was never created.
        String docId = activity.util.user.userID + "|" + activity.util.currentevents.eventID;
        if (leaderBoardSettings != null) {
            docId += "|" + leaderBoardSettings.ClientID;
        }
        // A second open and close of the handler, separate from the leaderboard lookup above.
        activity.databaseHandler.open();
        Attendee attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, activity.util.user.userID);
        activity.databaseHandler.close();
        // Without an attendee row, the values written below are whatever the shared object already
        // holds.
        if (attendee != null) {
            //assign privacy settings from the database
            if (attendee.isShowCheckedInDisabled.equalsIgnoreCase("true")) {
                activity.notificationPrivacySetting.privacyShowCheckedInAttendee = false;
            } else {
                activity.notificationPrivacySetting.privacyShowCheckedInAttendee = true;
            }
            if (attendee.isShowAttendeeListDisabled.equalsIgnoreCase("true")) {
                activity.notificationPrivacySetting.privacyShowAttendeeList = false;
            } else {
                activity.notificationPrivacySetting.privacyShowAttendeeList = true;
            }
            if (attendee.isShowNetworkingDisabled.equalsIgnoreCase("true")) {
                activity.notificationPrivacySetting.privacyShowNetworking = false;
            } else {
                activity.notificationPrivacySetting.privacyShowNetworking = true;
            }
            if (attendee.isPhoneNoDisabled.equalsIgnoreCase("true")) {
                activity.notificationPrivacySetting.privacyShowPhoneNumber = false;
            } else {
                activity.notificationPrivacySetting.privacyShowPhoneNumber = true;
            }
            if (attendee.isEmailDisabled.equalsIgnoreCase("true")) {
                activity.notificationPrivacySetting.privacyShowEmail = false;
            } else {
                activity.notificationPrivacySetting.privacyShowEmail = true;
            }
            if (attendee.isMessageDisabled.equalsIgnoreCase("true")) {
                activity.notificationPrivacySetting.privacyReceiveMessage = false;
            } else {
                activity.notificationPrivacySetting.privacyReceiveMessage = true;
            }
        }
        // The notification keys are not written here. They first appear in the document when one
        // of the notification switches calls update().
        Map<String, Object> data = new HashMap<>();
        data.put("ShowInAttendeeListPrivacy", activity.notificationPrivacySetting.privacyShowAttendeeList);
        data.put("ShowEmailPrivacy", activity.notificationPrivacySetting.privacyShowEmail);
        data.put("ReceiveMessagePrivacy", activity.notificationPrivacySetting.privacyReceiveMessage);
        // Stored as integers so the whereEqualTo filters in getSettingsdata, which also parse to
        // int, match this document.
        data.put("EventID", Integer.parseInt(activity.util.currentevents.eventID));
        data.put("UserID", Integer.parseInt(activity.util.user.userID));
        // set() without merge options replaces the whole document with these five fields.
        activity.dbFireStore.collection("app-user-notification").document(docId)
                .set(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });
    }

    @Override
    public void branding(View view) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // drop the child fragment manager once detached
        try {
            // Looked up by name on androidx Fragment. If the library has no field with this name,
            // NoSuchFieldException is thrown and rethrown below.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            // Writes null into the field on this instance, which requires the setAccessible call
            // before it.
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // Both reflection failures are rethrown unchecked, so a missing or inaccessible field
            // crashes detach instead of being ignored.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
