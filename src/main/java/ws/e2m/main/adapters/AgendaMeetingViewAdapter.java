/*
 * Binds a list of Meeting records into swipeable agenda rows. Each row is either a meeting
 * request, coloured by its accepted, rejected or pending status, or a session entry with a
 * bookmark toggle, an optional track pill and a speaker strip. The constructor resolves the status
 * colours and the SVG fill rule once. onBindViewHolder then fills each recycled row and wires its
 * hidden swipe actions: reschedule, bookmark (local database first, then a server task) and
 * add-to-calendar. Session calendar entries pass through checkSessionExists and are then inserted
 * with getContentValue, or on very old platforms with MakeNewCalendarEntry plus a reminder row.
 * Rows share the activity's databaseHandler, which is opened and closed around each group of
 * reads, and the adapter-level SVG fields.
 */
package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.MeetingDateChooserFragment;
import ws.e2m.main.screens.fragments.SessionInfo_Fragment;
import ws.e2m.main.screens.fragments.SessionSearchFragment;
import ws.e2m.main.screens.fragments.SpeakerDetail_Fragment;
import ws.e2m.main.util.UtilClass;

/**
 * RecyclerView adapter for MyAgenda Meetings list.
 */
public class AgendaMeetingViewAdapter extends RecyclerSwipeAdapter<AgendaMeetingViewAdapter.SimpleViewHolder> {
    /**
     * Host activity, reached for its util helpers, databaseHandler, currentMeeting slot and
     * resources. The reschedule, bookmark and calendar actions all go through it.
     */
    MainHome_Activity context;
    /**
     * Fragment that owns the list. It is the parent for phone navigation through startFragment and
     * the target of the calendar permission checks. Its type decides the date format used in
     * search mode.
     */
    Fragment fragment;
    /**
     * Backing rows, read by position in onBindViewHolder and SimpleViewHolder.onClick and mutated
     * in place by resetData. A null list binds nothing and reports zero items.
     */
    ArrayList<Meeting> meetingList;
    /**
     * Receives taps on a row's surface view, together with the position and the Meeting at that
     * position.
     */
    RecycleViewAdapterItemClickListener clickListener;
    /**
     * Supplies the status colours and the header text for meetings whose TopicID is "0".
     * onBindViewHolder reads its MeetingHeaderText without a null check, so it must be non-null
     * whenever such a meeting row is bound.
     */
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    /**
     * Supplies the header text for meetings whose TopicID is not "0". Like the attendee
     * configuration, it is read directly during binding.
     */
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    /**
     * Loaded once in the constructor and replayed on the bookmark icon each time the bookmark
     * action toggles state.
     */
    private Animation animZoomout;

    /**
     * Rounded fills built in the constructor with the btn_corner radius, each given its own fixed
     * colour.
     */
    GradientDrawable sentDrawable, receivedDrawable;

    /**
     * Default status colours. The constructor overrides each one with the first entry of the
     * matching hex-code setting when that entry is not blank.
     */
    int acceptColor = Color.parseColor("#1ca85d");
    int rejectColor = Color.parseColor("#ff1c2f");
    int pendingColor = Color.parseColor("#128bb7");

    /**
     * When true, each row also shows its start date under the title, because search results can
     * span several days.
     */
    boolean isSerach = false;

    /**
     * Pattern of MeetingStartDateTime and MeetingEndDateTime. It is the source format for every
     * time or date conversion here and the pattern of the parsers in the calendar helpers.
     */
    String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Speaker page size for loadList, and the count subtracted when the "+N" tile is labelled.
     * With the value 2, a session with five speakers shows two faces and "+3".
     */
    public int NUM_ITEMS_PAGE = 2;
    /**
     * Page number handed to loadList. This class only reads it, so the strip holds increment *
     * NUM_ITEMS_PAGE speakers before the "+N" tile.
     */
    private int increment = 1;

    /**
     * Label shown in the type badge of session rows. Meeting rows use configured header text
     * instead.
     */
    String sessionListTitle = "";
    /**
     * When false, the type label is hidden on both meeting and session rows.
     */
    private boolean isLabelShow = true;


    /**
     * Constructor for AgendaMeetingViewAdapter
     *
     * @param isSerach whether the list shows search results (adds the date to each row)
     */
    public AgendaMeetingViewAdapter(MainHome_Activity context, Fragment fragment, ArrayList<Meeting> meetingList, MeetingConfigurationAttendee meetingConfigurationAttendee, MeetingConfigurationGenuis meetingConfigurationGenuis, boolean isSerach, String sessionListTitle, boolean isLabelShow, RecycleViewAdapterItemClickListener clickListener) {
        this.context = context;
        this.fragment = fragment;
        this.meetingList = meetingList;
        this.isSerach = isSerach;
        this.clickListener = clickListener;
        this.sessionListTitle = sessionListTitle;
        this.meetingConfigurationAttendee = meetingConfigurationAttendee;
        this.meetingConfigurationGenuis = meetingConfigurationGenuis;
        this.isLabelShow = isLabelShow;

        // Loaded here so every bookmark toggle reuses one Animation instance rather than inflating
        // it per click.
        animZoomout = AnimationUtils.loadAnimation(context, R.anim.zoomout);

        // CSS rule that fills SVG icons with the event's brand icon colour. It is reapplied to the
        // bookmark icon whenever that icon shows the bookmarked state.
        svgtheme = String.format("svg { fill:%s; } ", context.util.currentevents.Branding.iconback);

        // A missing attendee configuration keeps all three default colours.
        if (meetingConfigurationAttendee != null) {
            if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AcceptedHexCode)) {
                // A hex-code setting may hold a comma-separated list, and only its first entry is
                // used. For "#aa0000,#00aa00" the accept colour becomes #aa0000. A first entry
                // that Color.parseColor cannot read throws IllegalArgumentException from the
                // constructor.
                String[] tmp = meetingConfigurationAttendee.AcceptedHexCode.split(",");

                if (!UtilClass.isNullOrBlank(tmp[0]))
                    acceptColor = Color.parseColor(tmp[0]);
            }

            if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.CanceledHexCode)) {
                String[] tmp = meetingConfigurationAttendee.CanceledHexCode.split(",");

                if (!UtilClass.isNullOrBlank(tmp[0]))
                    rejectColor = Color.parseColor(tmp[0]);
            }

            if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)) {
                String[] tmp = meetingConfigurationAttendee.PendingConfHexCode.split(",");

                if (!UtilClass.isNullOrBlank(tmp[0]))
                    pendingColor = Color.parseColor(tmp[0]);
            }
        }

        // Both drawables take the dimension resource for their corner radius, so they follow the
        // same button corner size as the rest of the layout.
        sentDrawable = new GradientDrawable();
        sentDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.btn_corner));
        sentDrawable.setColor(Color.parseColor("#F3c83B"));

        receivedDrawable = new GradientDrawable();
        receivedDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.btn_corner));
        receivedDrawable.setColor(Color.parseColor("#2BC63B"));
    }

    @Override
    public AgendaMeetingViewAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, because RecyclerView attaches the item
        // view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_agenda_meeting, parent, false);

        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AgendaMeetingViewAdapter.SimpleViewHolder viewHolder, final int position) {

        /**
         * Swipe Row and also show/hide extra item(bookmark/reschedule)
         *
         */
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // The right edge reveals the bottom_agenda_meeting action panel. PullOut mode slides that
        // panel in beside the row surface.
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.bottom_agenda_meeting));
        viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });

        // With a null list nothing is bound, and getItemCount reports zero, so this path is not
        // normally reached.
        if (meetingList != null) {

            final Meeting meeting = meetingList.get(position);

            if (meeting != null) {

                // The action panel takes the event's header bar colour, so the swipe area matches
                // the app chrome.
                viewHolder.swipeLayout.findViewById(R.id.bottom_agenda_meeting).setBackgroundColor(context.util.currentevents.Branding.getHeaderBar());

                // Status-coloured stripe of the row. Its colour is set below per status, and it
                // turns grey for sessions.
                GradientDrawable bgShape = (GradientDrawable) viewHolder.view_meeting_row.getBackground();

                // Holders are recycled, so every action, the status icon and the date start hidden
                // or blank. The branches below re-enable only what applies to this row.
                viewHolder.ll_swap_bookmark.setVisibility(View.GONE);
                viewHolder.ll_swap_reschedule.setVisibility(View.GONE);
                viewHolder.iv_status.setImageResource(android.R.color.transparent);

                viewHolder.tv_title.setText(meeting.MeetingTitle);
                viewHolder.tv_title.setTextColor(context.util.currentevents.Branding.getFont());

                viewHolder.tv_date.setVisibility(View.GONE);

                // Sessions flagged IsContinueNextDay end with ClosingTimeText instead of a
                // converted end time. Meetings always show both converted times. A start of 14:05
                // renders as "02:05 PM".
                if (!meeting.isMeetingType) {

                    if (!UtilClass.isNullOrBlank(meeting.IsContinueNextDay)
                            && meeting.IsContinueNextDay.equalsIgnoreCase("true")) {
                        viewHolder.tv_time.setText(UtilClass.convertDateformat(meeting.MeetingStartDateTime, DATE_FORMAT, "hh:mm a") + " - " + meeting.ClosingTimeText);
                    } else {
                        viewHolder.tv_time.setText(UtilClass.convertDateformat(meeting.MeetingStartDateTime, DATE_FORMAT, "hh:mm a") + " - " + UtilClass.convertDateformat(meeting.MeetingEndDateTime, DATE_FORMAT, "hh:mm a"));
                    }

                } else {

                    viewHolder.tv_time.setText(UtilClass.convertDateformat(meeting.MeetingStartDateTime, DATE_FORMAT, "hh:mm a") + " - " + UtilClass.convertDateformat(meeting.MeetingEndDateTime, DATE_FORMAT, "hh:mm a"));
                }

                // The location line stays hidden unless a venue or LocationText is present, and
                // MeetingVenue takes precedence when both are set.
                viewHolder.ll_location.setVisibility(View.GONE);
                viewHolder.tv_status.setTextColor(Color.BLACK);

                if (!UtilClass.isNullOrBlank(meeting.MeetingVenue)) {
                    viewHolder.ll_location.setVisibility(View.VISIBLE);
                    viewHolder.tv_location.setText(meeting.MeetingVenue);
                } else if (!UtilClass.isNullOrBlank(meeting.LocationText)) {
                    viewHolder.ll_location.setVisibility(View.VISIBLE);
                    viewHolder.tv_location.setText(meeting.LocationText);
                }

                // Meeting requests: status colouring, the reschedule action and configured header
                // text.
                if (meeting.isMeetingType) {

                    // "Meeting" is only the fallback label. The configured header text replaces it
                    // when not blank.
                    viewHolder.tv_type.setText("Meeting");

                    viewHolder.tv_type.setVisibility(View.GONE);

                    if (isLabelShow) {
                        viewHolder.tv_type.setVisibility(View.VISIBLE);
                    }

                    // TopicID "0" selects the attendee configuration and any other value selects
                    // the genuis configuration. TopicID must be non-null here, because
                    // equalsIgnoreCase is called on it.
                    if (meeting.TopicID.equalsIgnoreCase("0")) {

                        if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.MeetingHeaderText)) {
                            viewHolder.tv_type.setText(meetingConfigurationAttendee.MeetingHeaderText);
                        }
                    } else {

                        if (!UtilClass.isNullOrBlank(meetingConfigurationGenuis.MeetingHeaderText)) {
                            viewHolder.tv_type.setText(meetingConfigurationGenuis.MeetingHeaderText);
                        }

                    }
                    viewHolder.tv_type.setTextColor(Color.parseColor("#2682AF"));

                    // The flags are strings, so only "true" in any letter case counts. Null or any
                    // other text is false. Accepted wins over declined or cancelled, and anything
                    // else is pending. Each branch tints the icon, the status text and the stripe
                    // with the same colour.
                    if (Boolean.parseBoolean(meeting.IsAccepted)) {

                        viewHolder.tv_status.setText("CONFIRMED");
                        viewHolder.iv_status.setImageResource(R.drawable.meeting_confirmed);
                        viewHolder.iv_status.setColorFilter(acceptColor);
                        viewHolder.tv_status.setTextColor(acceptColor);

                        if (bgShape != null)
                            bgShape.setColor(acceptColor);

                    } else if (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled)) {

                        viewHolder.tv_status.setText("REJECTED");
                        viewHolder.iv_status.setImageResource(R.drawable.meeting_reject);
                        viewHolder.iv_status.setColorFilter(rejectColor);
                        viewHolder.tv_status.setTextColor(rejectColor);

                        if (bgShape != null)
                            bgShape.setColor(rejectColor);

                    } else {

                        viewHolder.tv_status.setText("PENDING");
                        viewHolder.iv_status.setImageResource(R.drawable.meeting_pending);
                        viewHolder.iv_status.setColorFilter(pendingColor);
                        viewHolder.tv_status.setTextColor(pendingColor);

                        if (bgShape != null)
                            bgShape.setColor(pendingColor);
                    }

                    // For TopicID "0", reschedule appears only while all four flags are false and
                    // the user is the requestee or, failing that, the requester. Meetings with any
                    // other TopicID always offer it.
                    if (meeting.TopicID.equalsIgnoreCase("0")) {

                        /** Show if Waiting For Accept **/
                        if (meeting.RequestedTo != null && meeting.RequestedTo.equalsIgnoreCase(context.util.user.userID)) {
                            if (!Boolean.parseBoolean(meeting.IsAccepted) && !Boolean.parseBoolean(meeting.IsDeclined) && !Boolean.parseBoolean(meeting.IsReschedule) && !Boolean.parseBoolean(meeting.IsCanceled)) {
                                viewHolder.ll_swap_reschedule.setVisibility(View.VISIBLE);
                            }
                        } else {

                            if (meeting.RequestedBy != null && meeting.RequestedBy.equalsIgnoreCase(context.util.user.userID) && !Boolean.parseBoolean(meeting.IsAccepted) && !Boolean.parseBoolean(meeting.IsDeclined) && !Boolean.parseBoolean(meeting.IsReschedule) && !Boolean.parseBoolean(meeting.IsCanceled)) {
                                viewHolder.ll_swap_reschedule.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        viewHolder.ll_swap_reschedule.setVisibility(View.VISIBLE);
                    }

                    // The configuration is re-read from the database at click time, so the
                    // activation deadline reflects current settings rather than the copy captured
                    // by the constructor.
                    viewHolder.ll_swap_reschedule.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (meeting.TopicID.equalsIgnoreCase("0")) {
                                context.databaseHandler.open();
                                MeetingConfigurationAttendee meetingConfigurationAttendee = context.databaseHandler.getMeetingConfigurationAttendee(context.util.currentevents.eventID);
                                context.databaseHandler.close();

                                long currentTime = System.currentTimeMillis();
                                // The configured date and time are joined with a space and parsed
                                // as "dd/MM/yyyy hh:mm a". Rescheduling is allowed only while that
                                // instant is strictly later than now; otherwise the user gets a
                                // toast.
                                long activationEnddate = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");

                                if (activationEnddate > currentTime) {
                                    Bundle params = new Bundle();
                                    // The chosen meeting is stored on the activity, and the shared
                                    // UtilClass date-selection state is cleared before the chooser
                                    // opens, so no earlier selection leaks into this one.
                                    context.currentMeeting = meeting;
                                    UtilClass.mMeetingDateList.clear();
                                    UtilClass.IS_TIME_CLICK = false;
                                    UtilClass.IS_START_TIME_CLICK = false;
                                    UtilClass.IS__END_TIME_CLICK = false;
                                    // TYPE tells the chooser whether an attendee meeting or an
                                    // expert meeting is being rescheduled.
                                    params.putString("TYPE", "Reschedule_Attendee");

                                    MeetingDateChooserFragment currentFragment = new MeetingDateChooserFragment();

                                    // On tablets the arguments are attached to the fragment and it
                                    // opens in the details pane. On phones the params travel
                                    // through startFragment with this list's fragment as parent.
                                    if (context.util.isTablet) {
                                        currentFragment.setArguments(params);
                                        context.util.startTabletDetailsFragment(context, currentFragment, "meetingDateChooserFragment", true, true);
                                    } else {
                                        context.util.startFragment(fragment, currentFragment, "meetingDateChooserFragment", params);
                                    }


                                } else {
                                    Toast.makeText(context, "Date Time is not available", Toast.LENGTH_SHORT).show();
                                }

                            } else {

                                context.databaseHandler.open();
                                MeetingConfigurationGenuis meetingConfigurationGenuis = context.databaseHandler.getMeetingConfigurationGenuis(context.util.currentevents.eventID);
                                context.databaseHandler.close();

                                long currentTime = System.currentTimeMillis();
                                long activationEnddate = UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");

                                // The expert path resets only mMeetingDateList and IS_TIME_CLICK
                                // before opening the chooser with TYPE "Reschedule_Expert".
                                if (activationEnddate > currentTime) {
                                    Bundle params = new Bundle();
                                    params.putString("TYPE", "Reschedule_Expert");
                                    context.currentMeeting = meeting;
                                    UtilClass.mMeetingDateList.clear();
                                    UtilClass.IS_TIME_CLICK = false;
                                    MeetingDateChooserFragment currentFragment = new MeetingDateChooserFragment();

                                    if (context.util.isTablet) {
                                        currentFragment.setArguments(params);
                                        context.util.startTabletDetailsFragment(context, currentFragment, "meetingDateChooserFragment", true, true);
                                    } else {
                                        context.util.startFragment(fragment, currentFragment, "meetingDateChooserFragment", params);
                                    }

                                } else {
                                    Toast.makeText(context, "Date Time is not available", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                } else {

                    // Session rows: no status, a grey stripe, bookmark and calendar actions, and
                    // an optional track and speaker strip.
                    viewHolder.tv_type.setText(sessionListTitle);

                    viewHolder.tv_type.setVisibility(View.GONE);
                    viewHolder.rl_type.setVisibility(View.GONE);

                    if (isLabelShow) {
                        viewHolder.tv_type.setVisibility(View.VISIBLE);
                        viewHolder.rl_type.setVisibility(View.VISIBLE);
                    }


                    // Session type labels use the top bar colour rather than the fixed colour of
                    // meeting labels.
                    viewHolder.tv_type.setTextColor(context.util.currentevents.Branding.getTopBar());

                    // Status text and the sent/received badge do not apply to sessions, so they
                    // are cleared, since the holder may have shown a meeting before.
                    viewHolder.tv_status.setText("");
                    viewHolder.tv_send_receive.setVisibility(View.GONE);

                    if (bgShape != null)
                        bgShape.setColor(Color.GRAY);

                    // Builds a minimal Session from the Meeting so the util helpers that take a
                    // Session can find icons and bookmarks. MeetingID becomes instanceId and
                    // TopicID becomes parentID.
                    final Session mSession = new Session();
                    mSession.title = meeting.MeetingTitle;
                    mSession.instanceId = meeting.MeetingID;
                    mSession.ButtonOptions = meeting.buttonOptions;
                    mSession.CapacityEnabled = meeting.CapacityEnabled;
                    mSession.parentID = meeting.TopicID;

                    viewHolder.tv_track.setVisibility(View.GONE);
                    // The track pill appears only in the millennium theme for sessions with a
                    // parent. A track titled "no-Track", in any case, stays hidden. A bare "#"
                    // colour gives a white pill, and any other value goes through
                    // Color.parseColor.
                    if (UtilClass.isMilleniumTheme && !UtilClass.isNullOrBlank(mSession.parentID)) {
                        Session sessionTrack = context.databaseHandler.getSessionTrack(mSession.parentID, context.util.currentevents.eventID);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(50);
                        if (sessionTrack != null && !UtilClass.isNullOrBlank(sessionTrack.title) && !sessionTrack.title.equalsIgnoreCase("no-Track")) {

                            viewHolder.tv_track.setVisibility(View.VISIBLE);
                            viewHolder.tv_track.setText(sessionTrack.title);
                            if (!UtilClass.isNullOrBlank(sessionTrack.TrackBackgroundColor)) {
                                if (sessionTrack.TrackBackgroundColor.equalsIgnoreCase("#")) {
                                    gradientDrawable.setColor(Color.WHITE);
                                } else {
                                    int color = Color.parseColor(sessionTrack.TrackBackgroundColor);
                                    gradientDrawable.setColor(color);
                                }
                            }
                        }
                        viewHolder.tv_track.setBackground(gradientDrawable);
                    }

                    // The bookmark action is shown only when the helper reports an icon for option
                    // "1" on this session.
                    if (context.util.isSessionIconAvailiable(context.databaseHandler, mSession, "1")) {
                        viewHolder.ll_swap_bookmark.setVisibility(View.VISIBLE);
                    }

                    // Any NullPointerException from the lookups below leaves the bookmark icon on
                    // the bookmark_deselect drawable.
                    try {
                        if (mSession.instanceId != null) {
                            context.databaseHandler.open();
                            // Option "1" drives the bookmark icon. ImageURI, EntityIconBlob and
                            // Name show the not-yet-bookmarked state. ImageURI2, EntityIconBlob2
                            // and NameOff show the bookmarked state.
                            final EntityOptions entityOb = context.util.getSessionEntity(context.databaseHandler, mSession, "1");
                            if (entityOb != null) {

                                // The shared SVG fields are cleared first, so a row whose entity
                                // has no SVG falls back to its bitmap blobs instead of another
                                // row's SVG. A file that is missing or unreadable leaves the field
                                // null.
                                svgbkImage = null;
                                svgunbkImage = null;
                                if (entityOb.ImageURI.endsWith(".svg")) {

                                    try {
                                        File fl = new File(entityOb.ImageURI);
                                        svgbkImage = SVG.getFromInputStream(new FileInputStream(fl));
                                    } catch (Exception e) {
                                    }
                                }

                                if (entityOb.ImageURI2.endsWith(".svg")) {
                                    try {
                                        File fl = new File(entityOb.ImageURI2);
                                        svgunbkImage = SVG.getFromInputStream(new FileInputStream(fl));
                                    } catch (Exception e) {
                                    }
                                }

                                // Entity type "2" is the session bookmark kind, the same key that
                                // the click handler inserts and deletes.
                                if (context.databaseHandler.getBookmarkByEntityIDInstanceID(context.util.currentevents.eventID, "2", context.util.user.userID, mSession.instanceId)) {

                                    if (svgunbkImage != null) {
                                        viewHolder.iv_swap_bookmark.setSVG(svgunbkImage);
                                    } else {
                                        Bitmap unBookmarkImage = UtilClass.getInstance().getPhoto(entityOb.EntityIconBlob2);
                                        if (unBookmarkImage != null)
                                            viewHolder.iv_swap_bookmark.setImageBitmap(unBookmarkImage);
                                    }
                                    viewHolder.iv_swap_bookmark.setColorFilter(context.util.currentevents.Branding.getIconback());

                                    viewHolder.iv_swap_bookmark.setCSS(svgtheme);

                                    viewHolder.tv_bookmark.setText(entityOb.NameOff);
                                    viewHolder.iv_swap_bookmark.setContentDescription(context.getResources().getString(R.string.talkback_bookmark_message_removed));

                                } else {

                                    if (svgbkImage != null) {
                                        viewHolder.iv_swap_bookmark.setSVG(svgbkImage);
                                    } else {
                                        Bitmap bookmarkImage = UtilClass.getInstance().getPhoto(entityOb.EntityIconBlob);
                                        if (bookmarkImage != null)
                                            viewHolder.iv_swap_bookmark.setImageBitmap(bookmarkImage);
                                    }

                                    viewHolder.tv_bookmark.setText(entityOb.Name);
                                    viewHolder.iv_swap_bookmark.setContentDescription(context.getResources().getString(R.string.talkback_bookmark_message_added));
                                }

                                // The later setColorFilter and setTextColor calls override the
                                // earlier ones, so whatever the bookmark state, the row ends with
                                // a white icon tint and white label text.
                                viewHolder.iv_swap_bookmark.setColorFilter(context.util.currentevents.Branding.getIconback());

                                viewHolder.iv_swap_bookmark.setCSS(svgtheme);

                                viewHolder.tv_bookmark.setTextColor(Color.BLACK);

                                viewHolder.iv_swap_bookmark.setColorFilter(Color.WHITE);
                                viewHolder.tv_bookmark.setTextColor(Color.WHITE);
                            }

                            // Option "2" supplies the add-to-calendar icon: an SVG file when its
                            // path ends in ".svg", otherwise the EntityIconBlob bitmap.
                            final EntityOptions entityOb2 = context.util.getSessionEntity(context.databaseHandler, mSession, "2");
                            if (entityOb2 != null) {

                                if (entityOb2.ImageURI.endsWith(".svg")) {
                                    try {
                                        File fl = new File(entityOb2.ImageURI);
                                        viewHolder.iv_swap_addCalendar.setSVG(SVG.getFromInputStream(new FileInputStream(fl)));
                                    } catch (Exception e) {
                                    }
                                } else {
                                    Bitmap addCalendarImage = UtilClass.getInstance().getPhoto(entityOb2.EntityIconBlob);
                                    if (addCalendarImage != null)
                                        viewHolder.iv_swap_addCalendar.setImageBitmap(addCalendarImage);
                                }
                            }

                            viewHolder.iv_swap_addCalendar.setColorFilter(Color.WHITE);

                            // Replaces the fill rule on the bookmark SVG with white, overriding
                            // the brand fill set above.
                            viewHolder.iv_swap_bookmark.setCSS(String.format("svg { fill:%s; } ", "#ffffff"));

                            viewHolder.rl_speaker.setVisibility(View.GONE);

                            // The speaker strip is built only when the event setting
                            // sess_speaker_enabled is "true", in any case. Otherwise rl_speaker
                            // stays hidden.
                            String speaker_enabled = context.databaseHandler.getSettingValuebyName("sess_speaker_enabled", context.util.currentevents.eventID);

                            if (!UtilClass.isNullOrBlank(speaker_enabled) && speaker_enabled.equalsIgnoreCase("true")) {

                                // The stored session is fetched by MeetingID because only it
                                // carries the speaker ids, which getSessionSpeaker resolves into
                                // Speaker rows.
                                Session session = context.databaseHandler.getSessionByID(context.util.currentevents.eventID, meeting.MeetingID);

                                if (session.speakers != null && session.speakers.length() > 0) {

                                    ArrayList<Speaker> speakerList = context.databaseHandler.getSessionSpeaker(context.util.currentevents.eventID, session.speakers, false);

                                    if (speakerList != null && !speakerList.isEmpty()) {

                                        ArrayList<Speaker> tmp = new ArrayList<>();

                                        // Four or more speakers are shortened to one loadList page
                                        // plus a "+N" tile. With NUM_ITEMS_PAGE 2 and increment 1,
                                        // six speakers give two faces and "+4". Fewer than four
                                        // are all shown.
                                        if (speakerList.size() >= 4) {

                                            ArrayList<Speaker> dataList = loadList(increment, speakerList);

                                            if (dataList != null && !dataList.isEmpty()) {

                                                for (int i = 0; i < dataList.size(); i++) {

                                                    Speaker speaker = dataList.get(i);
                                                    // Each shown speaker is tagged with this session's
                                                    // instanceId before being passed to the strip
                                                    // adapter.
                                                    speaker.sessions = session.instanceId;
                                                    tmp.add(speaker);
                                                }

                                                Speaker viewMore = new Speaker();
                                                // The tile carries instanceId "-1" so it can be told
                                                // apart from real speakers, and its first name holds
                                                // the "+N" label.
                                                viewMore.instanceId = "-1";
                                                viewMore.sessions = session.instanceId;
                                                viewMore.speakerFirstName = "+" + String.valueOf((speakerList.size() - NUM_ITEMS_PAGE));
                                                viewMore.designation = "aaaaaaaaaaaaaa";
                                                tmp.add(viewMore);
                                            }
                                        } else {
                                            tmp.addAll(speakerList);
                                        }

                                        viewHolder.rl_speaker.setVisibility(View.VISIBLE);

                                        // A single-row horizontal grid, so speakers scroll
                                        // sideways inside the row.
                                        GridLayoutManager gridlayoutManager = new GridLayoutManager(fragment.getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
                                        viewHolder.grid_speaker.setLayoutManager(gridlayoutManager);
                                        // Routes the strip's clicks by object type: a Session
                                        // opens SessionInfo_Fragment with its track name, and a
                                        // Speaker opens SpeakerDetail_Fragment. Which object a
                                        // given tap yields is decided by
                                        // MyAgendaSpeakerRecyclerViewAdapter.
                                        MyAgendaSpeakerRecyclerViewAdapter adapter = new MyAgendaSpeakerRecyclerViewAdapter(fragment,context, fragment.getActivity(), tmp, new RecycleViewAdapterItemClickListener() {
                                            @Override
                                            public void onItemClick(View v, int position, Object obj) {
                                                if (obj instanceof Session) {

                                                    Session session = (Session) obj;

                                                    if (session != null) {

                                                        Bundle params = new Bundle();
                                                        params.putString("SESSIONID", session.instanceId);

                                                        // The track name is looked up from the session's
                                                        // parentID and falls back to "" when no track row
                                                        // exists.
                                                        Session sessionTrack = context.databaseHandler.getSessionTrack(session.parentID, context.util.currentevents.eventID);
                                                        String SESSIONTRACKNAME = "";
                                                        if (sessionTrack != null) {
                                                            SESSIONTRACKNAME = sessionTrack.title;
                                                        }

                                                        params.putString("SESSIONTRACKNAME", SESSIONTRACKNAME);
                                                        params.putString("MYAGENDA_SPEAKER", "true");

                                                        if (context.util.isTablet) {
                                                            SessionInfo_Fragment sessionInfoFragment = new SessionInfo_Fragment();
                                                            sessionInfoFragment.setArguments(params);
                                                            context.util.startTabletDetailsFragment(context, sessionInfoFragment, "SessionInfo_Fragment", true, true);
                                                        } else {
                                                            context.util.startFragment(fragment, new SessionInfo_Fragment(), "SessionInfo_Fragment", params);
                                                        }
                                                    }
                                                } else if (obj instanceof Speaker) {

                                                    Speaker speaker = (Speaker) obj;

                                                    Bundle params = new Bundle();
                                                    params.putString("SpeakerId", speaker.instanceId);
                                                    params.putString("COMINGFROM", "SessionInfo");
                                                    SpeakerDetail_Fragment speakerInfoFragment = new SpeakerDetail_Fragment();
                                                    speakerInfoFragment.setArguments(params);

                                                    if (context.util.isTablet) {
                                                        context.util.startTabletDetailsFragment(context, speakerInfoFragment, "SpeakerDetail_Fragment", true, true);
                                                    } else {
                                                        context.util.startFragment(fragment, speakerInfoFragment, "SpeakerDetail_Fragment");
                                                    }
                                                }
                                            }
                                        });

                                        viewHolder.grid_speaker.setAdapter(adapter);

                                        // Row swiping is enabled only while the strip is idle,
                                        // state 0, so a horizontal fling through the speakers does
                                        // not drag the row open.
                                        viewHolder.grid_speaker.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                super.onScrollStateChanged(recyclerView, newState);
                                                if (newState == 0)
                                                    viewHolder.swipeLayout.setSwipeEnabled(true);
                                                else
                                                    viewHolder.swipeLayout.setSwipeEnabled(false);
                                            }
                                        });

                                        // A non-blank caption stored for list id 6 replaces the
                                        // default speaker heading.
                                        String speaker_title = context.databaseHandler.getHeaderCaptionforList(context.util.currentevents.eventID, String.valueOf(6));

                                        if (!UtilClass.isNullOrBlank(speaker_title)) {
                                            viewHolder.tv_speaker.setText(speaker_title);
                                        }
                                    }
                                }
                            }
                        }

                        // Closes the database opened before the entity lookups. Reaching this
                        // point means the whole block ran without a NullPointerException.
                        context.databaseHandler.close();

                    } catch (NullPointerException ex) {
                        viewHolder.iv_swap_bookmark.setImageResource(R.drawable.bookmark_deselect);
                    }


                    // The toggle reads the current bookmark row from the database at click time
                    // rather than trusting the icon. It deletes or inserts locally, updates the
                    // icon and label, closes open swipes, then tells the server.
                    viewHolder.ll_swap_bookmark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The entity is fetched again here because the click runs long after
                            // binding and needs the current names and blobs.
                            final EntityOptions entityOb = context.util.getSessionEntity(context.databaseHandler, mSession, "1");
                            if (entityOb != null) {

                                if (context.databaseHandler.getBookmarkByEntityIDInstanceID(context.util.currentevents.eventID, "2", context.util.user.userID, mSession.instanceId)) {
                                    // Removing the bookmark switches the icon back to the
                                    // not-bookmarked image: the shared SVG if loaded, else the
                                    // EntityIconBlob bitmap.
                                    context.databaseHandler.deleteBookmark(context.util.currentevents.eventID, "2", context.util.user.userID, mSession.instanceId);

                                    if (svgbkImage != null) {
                                        viewHolder.iv_swap_bookmark.setSVG(svgbkImage);
                                    } else {
                                        Bitmap bookmarkImage = UtilClass.getInstance().getPhoto(entityOb.EntityIconBlob);
                                        if (bookmarkImage != null)
                                            viewHolder.iv_swap_bookmark.setImageBitmap(bookmarkImage);
                                    }

                                    viewHolder.iv_swap_bookmark.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
                                    viewHolder.iv_swap_bookmark.setCSS(String.format("svg { fill:%s; } ", "#b8bebe"));
                                    // The zoom-out animation plays on both toggle paths, giving
                                    // the same visual feedback for add and remove.
                                    viewHolder.iv_swap_bookmark.startAnimation(animZoomout);

                                    viewHolder.tv_bookmark.setText(entityOb.Name);
                                    context.getResources().getString(R.string.bookmark_message_removed);

                                } else {
                                    // Adding the bookmark shows the bookmarked image, NameOff and
                                    // the brand fill rule.
                                    context.databaseHandler.insertBookmark(context.util.currentevents.eventID, "2", mSession.instanceId, context.util.user.userID);

                                    if (svgunbkImage != null) {
                                        viewHolder.iv_swap_bookmark.setSVG(svgunbkImage);
                                    } else {
                                        Bitmap unBookmarkImage = UtilClass.getInstance().getPhoto(entityOb.EntityIconBlob2);
                                        if (unBookmarkImage != null)
                                            viewHolder.iv_swap_bookmark.setImageBitmap(unBookmarkImage);
                                    }

                                    viewHolder.iv_swap_bookmark.setColorFilter(context.util.currentevents.Branding.getIconback());
                                    viewHolder.iv_swap_bookmark.setCSS(svgtheme);
                                    viewHolder.iv_swap_bookmark.startAnimation(animZoomout);

                                    viewHolder.tv_bookmark.setText(entityOb.NameOff);
                                    context.getResources().getString(R.string.bookmark_message_added);
                                }
                            }

                            // As during binding, the icon and label end up white whichever branch
                            // ran.
                            viewHolder.iv_swap_bookmark.setColorFilter(Color.WHITE);
                            viewHolder.tv_bookmark.setTextColor(Color.WHITE);

                            /** Notify Server to save Bookmark **/
                            mItemManger.closeAllItems();
							// The task receives eventID, userID, session instanceId and entity
							// type "2". A positive statusCode of 1 records a "Bookmark" tracking
							// event and 2 a "Remove Bookmark" one. A zero, negative or blank code
							// shows the server message, when there is one, as a toast. A
							// non-numeric code makes Integer.parseInt throw.
							new BookmarkNew_Task(context, "", new CompleteTask() {
								@Override
                                public void completeTask(Object result) {
									if (result instanceof ParseBookmarkNew) {

                                        ParseBookmarkNew pb = (ParseBookmarkNew) result;
                                        String msg = "";
                                        if (!UtilClass.isNullOrBlank(pb.statusCode)) {
                                            int statusCode = Integer.parseInt(pb.statusCode);

                                            if (statusCode > 0) {

                                                try {
                                                    // The database is opened around the tracking step,
                                                    // and the finally block closes it even if an
                                                    // SQLException is thrown.
                                                    context.databaseHandler.open();

                                                    if (statusCode == 1) {
                                                        MyApplication.setGATracking(context, UtilClass.CURRENT_EVENT_NAME_GA + "-Session", "Bookmark", context.util.currentevents.eventName + "-" + mSession.title, null);
                                                    } else if (statusCode == 2) {
                                                        MyApplication.setGATracking(context, UtilClass.CURRENT_EVENT_NAME_GA + "-Session", "Remove Bookmark", context.util.currentevents.eventName + "-" + mSession.title, null);
                                                    }
                                                } catch (SQLException e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    if (context.databaseHandler != null)
                                                        context.databaseHandler.close();
                                                }

                                            } else {
                                                msg = pb.message;
                                            }
                                        } else {
                                            msg = pb.message;
                                        }

                                        if (msg != null && msg.trim().length() > 0) {
                                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
								}
							}).execute(context.util.currentevents.eventID, context.util.user.userID , mSession.instanceId,"2");
                        }
                    });
                }

                // In search mode the row shows its start date. A SessionSearchFragment host uses
                // the event's own date format, and any other host uses "dd MMM, yyyy".
                if (isSerach) {

                    viewHolder.tv_date.setVisibility(View.VISIBLE);
                    String searchDateString;
                    if(fragment instanceof SessionSearchFragment) {
                        searchDateString = UtilClass.convertDateFormat(meeting.MeetingStartDateTime, DATE_FORMAT, context.util.currentevents.dateFormat);
                    } else {
                        searchDateString = UtilClass.convertDateformat(meeting.MeetingStartDateTime, DATE_FORMAT, "dd MMM, yyyy");
                    }
                    viewHolder.tv_date.setText(searchDateString);
                }

                // Adding to the calendar needs the write and then the read calendar permission. If
                // either check returns false nothing is added. In every case the open swipes are
                // closed afterwards.
                viewHolder.ll_swap_addCalendar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (UtilClass.checkAndroidRuntimeFragmentPermission(context, fragment, android.Manifest.permission.WRITE_CALENDAR, 4002, context.getString(R.string.permission_required), context.getString(R.string.permission_calendar_write))) {
                            if (UtilClass.checkAndroidRuntimeFragmentPermission(context, fragment, android.Manifest.permission.READ_CALENDAR, 4003, context.getString(R.string.permission_required), context.getString(R.string.permission_calendar_read))) {

                                // Meeting requests use the UtilClass meeting helpers, while
                                // sessions are turned into a Session carrying the UTC fields the
                                // calendar code converts.
                                if (meeting.isMeetingType) {

                                    addMeetingToCalendar(meeting);
                                } else {
                                    Session session = new Session();
                                    session.eventID = meeting.eventID;
                                    session.instanceId = meeting.MeetingID;
                                    session.title = meeting.MeetingTitle;

                                    // The start and end dates are both MeetingDate. The
                                    // calendar entry's times come from the UTC dates and times.
                                    session.startDate = meeting.MeetingDate; // Meeting START Date
                                    session.endDate = meeting.MeetingDate; // Meeting EndDate

                                    session.startTime = meeting.MeetingStartTime;
                                    session.endTime = meeting.MeetingEndTime;

                                    session.UtcstartTime = meeting.UtcstartTime;
                                    session.UtcendTime = meeting.UtcendTime;
                                    // A Meeting carries no UTC dates; the stored session has them.
                                    Session stored = context.databaseHandler.getSessionByID(meeting.eventID, meeting.MeetingID);
                                    session.UtcstartDate = stored.UtcstartDate;
                                    session.UtcendDate = stored.UtcendDate;

                                    session.location = meeting.MeetingVenue;
                                    session.conferenceDetails = meeting.MeetingDescription; // Meeting Agenda

                                    addSessionToCalander(session);

                                }
                            }
                        }
                        mItemManger.closeAllItems();
                    }
                });

                // Registers the row with the swipe item manager, which tracks the open or closed
                // state for this position across recycling.
                mItemManger.bindView(viewHolder.itemView, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws nothing instead of failing.
        final int size;
        if (meetingList != null) {
            size = meetingList.size();
        } else {
            size = 0;
        }
        return size;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, which must match the view that SimpleViewHolder
        // binds as swipeLayout.
        return R.id.swipe;
    }

    /**
     * Reports whether the device calendar already holds a non-deleted event whose title matches
     * case-insensitively, whose dtstart and dtend equal the converted UTC start and end in
     * milliseconds, and whose location matches. It stops at the first match.
     */
    @SuppressLint("NewApi")
    private boolean checkSessionExists(ContentResolver curContentresolv, Session session) {

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

        try {
            if (session.startTime.contains(".")) {
                sdf.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
                sdf.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
            } else {
                sdf.parse(session.startDate.trim() + " " + session.startTime.trim());
                sdf.parse(session.endDate.trim() + " " + session.endTime.trim());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Column order matters: the loop reads title at index 1, dtstart at 3, dtend at 4 and
        // eventLocation at 5.
        String projection[] = {"calendar_id", "title", "description", "dtstart", "dtend", "eventLocation"};

        // Deleted events stay in the provider until synced, so they are excluded or they would
        // count as duplicates.
        String selection = "( (deleted != 1) )";

        Cursor managedCursor = curContentresolv.query(CalendarContract.Events.CONTENT_URI, projection, selection, null, null);

        if (managedCursor != null)
            managedCursor.moveToFirst();
        String Titlevalue;
        String EventLocation;
        String Startdate;
        String Enddate;
        String exists = "FALSE";

        // Without a calendar provider the query gives no cursor, and no event is visited.
        String data[] = new String[managedCursor != null ? managedCursor.getCount() : 0];

        String orig_startdate = session.UtcstartTime.trim();
        String orig_enddate = session.UtcendTime.trim();
        String ScheduleDate_startTime = session.startTime.contains(".") ? session.startTime.replace(".", ":") : session.startTime;
        String ScheduleDate_endTime = session.endTime.contains(".") ? session.endTime.replace(".", ":") : session.endTime;

        // These are the same conversions getContentValue and MakeNewCalendarEntry write into
        // dtstart and dtend. An event added by this adapter therefore matches here exactly,
        // millisecond for millisecond.
        long orig_startdate_long = context.util.convertUTCtoLocal(session.UtcstartDate + " " + orig_startdate);
        long orig_enddate_long = context.util.convertUTCtoLocal(session.UtcendDate + " " + orig_enddate);

        // Compare each calendar event by title, start/end time and location
        for (int i = 0; i < data.length; i++) {

            // The cursor advances only on a mismatch. A match breaks out with the cursor still on
            // the matching row, and it is closed after the loop.
            Titlevalue = managedCursor.getString(1);
            EventLocation = managedCursor.getString(5);
            Startdate = managedCursor.getString(3);
            Enddate = managedCursor.getString(4);

            if (Titlevalue != null && Titlevalue.trim().length() > 0 && Titlevalue.equalsIgnoreCase(session.title) && Long.parseLong(Startdate) == orig_startdate_long && Long.parseLong(Enddate) == orig_enddate_long && EventLocation.equalsIgnoreCase(session.location)) {
                exists = "TRUE";
                break;
            } else {
                exists = "FALSE";
                managedCursor.moveToNext();
            }
        }
        if (managedCursor != null)
            managedCursor.close();

        return exists.equalsIgnoreCase("TRUE") ? true : false;
    }


    /**
     * Only accepted meetings reach the calendar, with UtilClass.checkMeetingExists guarding
     * against duplicates. A meeting that is neither accepted, declined nor cancelled gets a "not
     * Accepted" toast. Declined or cancelled ones are ignored without a message, and a null
     * meeting shows "Error".
     */
    private void addMeetingToCalendar(Meeting meeting) {

        if (meeting != null) {

            if (Boolean.parseBoolean(meeting.IsAccepted)) {

                if (UtilClass.checkMeetingExists(context.getContentResolver(), meeting)) {
                    Toast.makeText(context, "'" + meeting.MeetingTitle + "': Meeting already exists in calendar", Toast.LENGTH_LONG).show();
                } else {
                    UtilClass.addMeetingToCalander(meeting, context);
                    Toast.makeText(context, "'" + meeting.MeetingTitle + "': Meeting has been successfully added to the calendar", Toast.LENGTH_LONG).show();
                }

            } else if (!Boolean.parseBoolean(meeting.IsDeclined) && !Boolean.parseBoolean(meeting.IsCanceled)) {
                Toast.makeText(context, "'" + meeting.MeetingTitle + "': Meeting is still not Accepted", Toast.LENGTH_LONG).show();
            }
        } else {

            Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A session already in the calendar is only marked locally through
     * addorremoveFromCalender(instanceId, 1) before the toast. A new one is tracked, inserted,
     * then marked the same way, so the local flag is set on both paths.
     */
    @SuppressLint("NewApi")
    private void addSessionToCalander(Session session) {

        if (checkSessionExists(context.getContentResolver(), session)) {
            context.databaseHandler.open();
            context.databaseHandler.addorremoveFromCalender(session.instanceId, 1);
            context.databaseHandler.close();
            Toast.makeText(context, "'" + session.title + "': Session already exists in calendar", Toast.LENGTH_LONG).show();

        } else {

            MyApplication.setGATracking(context, "Session", session.title, "Add to calendar", null);

            try {

                // Platforms before API 14 lack CalendarContract, so the legacy provider URI is
                // probed, the event inserted through it, and a separate reminder row written.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // Before SDK version 14
                    Uri calendars = Uri.parse(getCalendarUriBase() + "reminders");

                    Uri savedevent = MakeNewCalendarEntry(session);

                    ContentValues args = new ContentValues();
                    // The new event id is the last path segment of the URI the insert returned,
                    // which links the reminder to that event.
                    args.put("event_id", Long.parseLong(savedevent.getLastPathSegment()));
                    // Method 1 with 10 minutes asks for an alert ten minutes before the start.
                    args.put("method", 1); // 1 = visual alert
                    args.put("minutes", 10); // notification minutes before event start

                    context.getContentResolver().insert(calendars, args);

                    context.databaseHandler.open();
                    context.databaseHandler.addorremoveFromCalender(session.instanceId, 1);
                    context.databaseHandler.close();

                    Toast.makeText(context, "'" + session.title + "': Session has been successfully added to the calendar", Toast.LENGTH_LONG).show();

                } else {
                    // SDK version 14 and higher
                    try {
                        // On API 14 and later the event goes into CalendarContract.Events with
                        // hasAlarm set. No reminder row is written on this path.
                        ContentResolver cr = context.getContentResolver();
                        ContentValues values = getContentValue(session);
                        Uri savedevent = cr.insert(CalendarContract.Events.CONTENT_URI, values);

                        context.databaseHandler.open();
                        context.databaseHandler.addorremoveFromCalender(session.instanceId, 1);
                        context.databaseHandler.close();
                        Toast.makeText(context, "'" + session.title + "': Session has been successfully added to the calendar", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Failures on either path are printed and swallowed, so no success toast appears
                // and the calendar flag is not set.
                System.out.println("-------" + e);
            }
        }

    }

    private String getCalendarUriBase() {
        String calendarUriBase = null;
        Uri calendars = Uri.parse("content://calendar/calendars");
        Cursor managedCursor = null;
        try {
            managedCursor = context.getContentResolver().query(calendars, null, null, null, null);
        } catch (Exception e) {
        }

        if (managedCursor != null) {
            calendarUriBase = "content://calendar/";
        } else {
            calendars = Uri.parse("content://com.android.calendar/calendars");
            try {
                managedCursor = context.getContentResolver().query(calendars, null, null, null, null);
            } catch (Exception e) {
            }

            if (managedCursor != null) {
                calendarUriBase = "content://com.android.calendar/";
            }

        }
        // Closes whichever probe cursor succeeded; only the last assignment can be non-null.
        if (managedCursor != null)
            managedCursor.close();

        return calendarUriBase;
    }

    /**
     * Builds the same event values as getContentValue, inserts them through the legacy base URI
     * with "events" appended, and returns the provider's URI for the new row, which its caller
     * mines for the event id.
     */
    private Uri MakeNewCalendarEntry(final Session session) {

        ContentValues values = new ContentValues();
        values.put("title", "" + session.title);
        // Events are always written to calendar id 1.
        values.put("calendar_id", 1);
        values.put("description", "" + session.conferenceDetails);

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        try {

            if (session.startTime.contains(".")) {
                sdf.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
                sdf.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
            } else {
                sdf.parse(session.startDate.trim() + " " + session.startTime.trim());
                sdf.parse(session.endDate.trim() + " " + session.endTime.trim());
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        String orig_startdate = session.UtcstartTime.trim();
        String orig_enddate = session.UtcendTime.trim();

        String ScheduleDate_startTime = session.startTime.contains(".") ? session.startTime.replace(".", ":") : session.startTime;
        String ScheduleDate_endTime = session.endTime.contains(".") ? session.endTime.replace(".", ":") : session.endTime;

        long orig_startdate_long = context.util.convertUTCtoLocal(session.UtcstartDate + " " + orig_startdate);
        long orig_enddate_long = context.util.convertUTCtoLocal(session.UtcendDate + " " + orig_enddate);

        // dtstart and dtend are epoch milliseconds from convertUTCtoLocal on "UtcDate UtcTime".
        // These are the same values checkSessionExists later compares against.
        values.put("dtstart", orig_startdate_long);
        values.put("dtend", orig_enddate_long);
        values.put("eventLocation", "" + session.location);
        // The provider requires a time zone for timed events; the device default is used alongside
        // the converted instants.
        values.put("eventTimezone", TimeZone.getDefault().getID());

        values.put("hasAlarm", 1);

        Uri savedEvent;

        Uri calendars = Uri.parse(getCalendarUriBase() + "events");

        //inserting event to calendar
        savedEvent = context.getContentResolver().insert(calendars, values);
        return savedEvent;

    }

    /**
     * Produces the values for a CalendarContract.Events insert: title, description, location,
     * start and end from the UTC fields, the device time zone and hasAlarm. The "" + concatenation
     * turns the text fields into strings before they are stored.
     */
    private ContentValues getContentValue(final Session session) {

        ContentValues values = new ContentValues();
        values.put("title", "" + session.title);
        values.put("calendar_id", 1);
        values.put("description", "" + session.conferenceDetails);

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        try {

            if (session.startTime.contains(".")) {
                sdf.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
                sdf.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
            } else {
                sdf.parse(session.startDate.trim() + " " + session.startTime.trim());
                sdf.parse(session.endDate.trim() + " " + session.endTime.trim());
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        String orig_startdate = session.UtcstartTime.trim();
        String orig_enddate = session.UtcendTime.trim();

        String ScheduleDate_startTime = session.startTime.contains(".") ? session.startTime.replace(".", ":") : session.startTime;
        String ScheduleDate_endTime = session.endTime.contains(".") ? session.endTime.replace(".", ":") : session.endTime;

        long orig_startdate_long = context.util.convertUTCtoLocal(session.UtcstartDate + " " + orig_startdate);
        long orig_enddate_long = context.util.convertUTCtoLocal(session.UtcendDate + " " + orig_enddate);

        values.put("dtstart", orig_startdate_long);
        values.put("dtend", orig_enddate_long);
        values.put("eventLocation", "" + session.location);
        values.put("eventTimezone", TimeZone.getDefault().getID());
        values.put("hasAlarm", 1);

        return values;
    }

    /**
     * Replaces the rows in place, so callers holding the same list object see the change. l must
     * be a different list from meetingList, because clearing first would leave nothing to copy.
     * meetingList must be non-null when l has items.
     */
    public void resetData(ArrayList<Meeting> l) {
        if (meetingList != null) {
            int size = meetingList.size();
            if (size > 0) {
                meetingList.clear();
                // Removal is announced for the old size before inserts reuse positions from 0.
                notifyItemRangeRemoved(0, size);
            }
        }

        if (l != null) {
            int size = l.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    meetingList.add(i, l.get(i));
                }
                // The insert range starts at 0 because the list was emptied above. The final
                // notifyDataSetChanged then redraws everything.
                notifyItemRangeInserted(0, size);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * ViewHolder for row of RecyclerView
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * SwipeLayout wrapping the row surface and the action panel, also looked up by
         * getSwipeLayoutResourceId.
         */
        public SwipeLayout swipeLayout;
        View view_meeting_row;
        TextView tv_type;
        TextView tv_status;
        TextView tv_title;
        TextView tv_date;
        TextView tv_time;
        TextView tv_location;
        TextView tv_track;
        TextView tv_send_receive;
        ImageView iv_status;
        ImageView iv_location;
        LinearLayout ll_location;
        RelativeLayout rl_type;

        TextView tv_bookmark;
        TextView tv_reschedule;
        TextView tv_addCalendar;
        TextView tv_reminder;

        SVGImageView iv_swap_bookmark;
        ImageView iv_swap_reschedule;
        SVGImageView iv_swap_addCalendar;
        ImageView iv_swap_reminder;

        LinearLayout ll_swap_bookmark;
        LinearLayout ll_swap_reschedule;
        LinearLayout ll_swap_addCalendar;
        LinearLayout ll_swap_reminder;

        RelativeLayout rl_speaker;
        public RecyclerView grid_speaker;
        TextView tv_speaker;

        /**
         * Looks up every row view once. Brand colours that never differ between rows are applied
         * here rather than on each bind.
         */
        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            // Only the surface view gets this listener, so taps on the revealed action panel go to
            // their own handlers instead of opening the row.
            swipeLayout.getSurfaceView().setOnClickListener((View.OnClickListener) this);

            view_meeting_row = itemView.findViewById(R.id.view_meeting_row);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_location = (TextView) itemView.findViewById(R.id.tv_location);
            tv_track = (TextView) itemView.findViewById(R.id.tv_track);
            tv_send_receive = (TextView) itemView.findViewById(R.id.tv_send_receive);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
            iv_location = (ImageView) itemView.findViewById(R.id.iv_location);
            ll_location = (LinearLayout) itemView.findViewById(R.id.ll_location);
            rl_type = (RelativeLayout) itemView.findViewById(R.id.rl_type);

            tv_bookmark = (TextView) itemView.findViewById(R.id.tv_bookmark);
            tv_reschedule = (TextView) itemView.findViewById(R.id.tv_reschedule);
            tv_addCalendar = (TextView) itemView.findViewById(R.id.tv_addCalendar);
            tv_reminder = (TextView) itemView.findViewById(R.id.tv_reminder);

            iv_swap_bookmark = (SVGImageView) itemView.findViewById(R.id.iv_swap_bookmark);
            iv_swap_reschedule = (ImageView) itemView.findViewById(R.id.iv_swap_reschedule);
            iv_swap_addCalendar = (SVGImageView) itemView.findViewById(R.id.iv_swap_addCalendar);
            iv_swap_reminder = (ImageView) itemView.findViewById(R.id.iv_swap_reminder);

            ll_swap_bookmark = (LinearLayout) itemView.findViewById(R.id.ll_swap_bookmark);
            ll_swap_reschedule = (LinearLayout) itemView.findViewById(R.id.ll_swap_reschedule);
            ll_swap_addCalendar = (LinearLayout) itemView.findViewById(R.id.ll_swap_addCalendar);
            ll_swap_reminder = (LinearLayout) itemView.findViewById(R.id.ll_swap_reminder);

            rl_speaker = (RelativeLayout) itemView.findViewById(R.id.rl_speaker);
            grid_speaker = (RecyclerView) itemView.findViewById(R.id.grid_speaker);
            tv_speaker = (TextView) itemView.findViewById(R.id.tv_speaker);

            tv_time.setTextColor(context.util.currentevents.Branding.getFont());
            tv_location.setTextColor(context.util.currentevents.Branding.getFont());

            iv_location.setColorFilter(context.util.currentevents.Branding.getIconback());

        }

        /**
         * On row click, passes the clicked position and meeting to the click listener
         *
         * @param v
         */
        @Override
        public void onClick(View v) {

            // NO_POSITION means the holder is being removed or is awaiting layout, so the tap is
            // ignored rather than indexing a stale position.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            Meeting meeting = meetingList.get(position);
            clickListener.onItemClick(v, position, meeting);

        }
    }

    /**
     * Shared by every row: each bind overwrites them, and the bookmark click handlers read
     * whatever values the most recent bind loaded.
     */
    SVG svgbkImage = null;
    SVG svgunbkImage = null;
    /**
     * Filled by the constructor with the brand fill rule.
     */
    String svgtheme = "";

    /**
     * Returns up to no * NUM_ITEMS_PAGE items from the start of the list, fewer when the list is
     * shorter. no = 1 with a page of 2 over five speakers returns indexes 0 and 1, and no = 0
     * returns an empty list.
     */
    public ArrayList<Speaker> loadList(int no, ArrayList<Speaker> listDataValue) {
        ArrayList<Speaker> data = new ArrayList<>();
        int start = no * NUM_ITEMS_PAGE;
        for (int i = 0; i < start; i++) {
            if (i < listDataValue.size()) {
                data.add(listDataValue.get(i));
            } else {
                break;
            }
        }
        return data;
    }
}
