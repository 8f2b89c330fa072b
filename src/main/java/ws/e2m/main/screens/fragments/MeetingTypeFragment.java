/*
 * Shows two meeting-type cards, each driven by a configuration record read from the local database
 * for the current event, and opens the matching list fragment when a card is tapped. onCreateView
 * runs its steps in a fixed order. initDB must run before initData, visibility and branding,
 * because they read the configurations and the activity field it sets. The end times computed in
 * initData also decide in onClick whether navigation happens or a toast is shown. While resumed,
 * the fragment turns the activity's home button into a cross and hides the shared banner and
 * footer, and onStop puts them back.
 */
package ws.e2m.main.screens.fragments;

import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingTypeFragment extends Fragment implements View.OnClickListener, ChangeBrand {
    private View vw_root;
    /**
     * iv_cross is the activity's btn_home view, not part of this fragment's layout, so its image
     * and click handling are changed on a view shared with the activity.
     */
    private ImageView iv_cross, iv_genuis, iv_attendee;
    private TextView tv_heading, tv_genuis, tv_attendee, tv_genuis_detail, tv_attendee_detail;
    private LinearLayout ll_genuis, ll_attendee;
    private MainHome_Activity activity;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    private LinearLayout include_footer;
    private RelativeLayout include_banner;
    /**
     * Filter received under the "USERATTENDEE" argument key; it stays null when the key is absent
     * and is forwarded only to the attendee list, never to the topic list.
     */
    String attendeeUserString = null;
    /**
     * Epoch milliseconds. currentDateTime is captured once in initData, so a card opened at 17:29
     * with an end time of 17:30 still navigates on a tap at 17:31, because onClick compares
     * against that snapshot rather than the click time.
     */
    private long currentDateTime, genuiusEndDt, attendeeEndDt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        vw_root = inflater.inflate(R.layout.fragment_meeting_type, container, false);
        initUI();
        clickListners();
        initDB();
        initData();
        visibility();
        branding(vw_root);
        return vw_root;
    }

    private void initUI() {
        // The heading, home button, banner and footer are looked up in the activity's layout
        // rather than vw_root because they sit outside this fragment's view.
        iv_cross = (ImageView) getActivity().findViewById(R.id.btn_home);
        ll_genuis = (LinearLayout) vw_root.findViewById(R.id.ll_genuis);
        ll_attendee = (LinearLayout) vw_root.findViewById(R.id.ll_attendee);
        iv_genuis = (ImageView) vw_root.findViewById(R.id.iv_genuis);
        iv_attendee = (ImageView) vw_root.findViewById(R.id.iv_attendee);

        tv_heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        tv_genuis = (TextView) vw_root.findViewById(R.id.tv_genuis);
        tv_genuis_detail = (TextView) vw_root.findViewById(R.id.tv_genuis_detail);
        tv_attendee = (TextView) vw_root.findViewById(R.id.tv_attendee);
        tv_attendee_detail = (TextView) vw_root.findViewById(R.id.tv_attendee_detail);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);

        // A null bundle or a missing key leaves attendeeUserString null, which later selects the
        // unfiltered attendee path.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("USERATTENDEE"))
            attendeeUserString = bundle.getString("USERATTENDEE");

        RelativeLayout rl_meetingType = (RelativeLayout) vw_root.findViewById(R.id.rl_main_meeting_type);
        ((MainHome_Activity) getActivity()).setBackground(rl_meetingType);
    }

    private void initData() {
        tv_heading.setText("Select Meeting Type");

        // A single drawable with rounded corners, a gray stroke and a white fill is set as the
        // background of both cards.
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
        border.setStroke((int) getResources().getDimension(R.dimen.stroke_day), ContextCompat.getColor(getContext(), R.color.gray48));
        border.setColor(ContextCompat.getColor(getContext(), R.color.white));

        // View.setBackground exists only from API 16; on older devices the cards keep the
        // background from their layout.
        if (Build.VERSION.SDK_INT >= 16) {
            ll_genuis.setBackground(border);
            ll_attendee.setBackground(border);
        }
        // lower the opacity once the activation end date has passed
        currentDateTime = System.currentTimeMillis();
        // Date and time are joined with a space to match the pattern, for example "25/12/2024" and
        // "05:30 PM" give "25/12/2024 05:30 PM". Like visibility, a missing configuration is
        // checked first; its option then counts as expired.
        genuiusEndDt = meetingConfigurationGenuis != null ? UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + ' ' + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a") : 0;
        attendeeEndDt = meetingConfigurationAttendee != null ? UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + ' ' + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a") : 0;
        // The comparison is strict, so an end time equal to the snapshot counts as expired and the
        // card is drawn at half opacity.
        if (genuiusEndDt > currentDateTime) {
            ll_genuis.setAlpha(1.0f);
        } else {
            ll_genuis.setAlpha(0.5f);
        }

        if (attendeeEndDt > currentDateTime) {
            ll_attendee.setAlpha(1.0f);
        } else {
            ll_attendee.setAlpha(0.5f);
        }
    }

    /**
     * Opens the handler, reads both configurations keyed by the current event id and closes it;
     * either result may be null, and later steps check for that.
     */
    private void initDB() {
        activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    /**
     * Each card is filled only when its configuration exists; otherwise it keeps the layout's
     * default texts. An icon path that is null or blank hides the image, and any other path is
     * decoded from a file into a bitmap.
     */
    private void visibility() {
        if (meetingConfigurationAttendee != null) {
            if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {
                iv_attendee.setVisibility(View.VISIBLE);
                iv_attendee.setImageBitmap(BitmapFactory.decodeFile(meetingConfigurationAttendee.AttendeeLabIcon));
            } else {
                iv_attendee.setVisibility(View.GONE);
            }
            // The attendee title comes from the stored header caption for this event and the key
            // "12", while the genius title below comes from the configuration's TabName.
            tv_attendee.setText(activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(12)));
            tv_attendee_detail.setText(meetingConfigurationAttendee.LogoDescription);
        }

        if (meetingConfigurationGenuis != null) {
            if (!UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
                iv_genuis.setVisibility(View.VISIBLE);
                iv_genuis.setImageBitmap(BitmapFactory.decodeFile(meetingConfigurationGenuis.GeniusLabIcon));
            } else {
                iv_genuis.setVisibility(View.GONE);
            }
            tv_genuis.setText(meetingConfigurationGenuis.TabName);
            tv_genuis_detail.setText(meetingConfigurationGenuis.LogoDescription);
        }
    }

    private void clickListners() {
        iv_cross.setOnClickListener(this);
        ll_genuis.setOnClickListener(this);
        ll_attendee.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onStop, which restores the home icon, the footer and the banner while this
        // fragment is not visible.
        iv_cross.setImageResource(R.drawable.cross);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        iv_cross.setImageResource(R.drawable.home);
        // The banner comes back only when the global UtilClass.isShowBanner flag is set; the
        // footer is always shown again.
        if (UtilClass.isShowBanner)
            include_banner.setVisibility(View.VISIBLE);
        else
            include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.VISIBLE);
    }

    @Override
    public void branding(View vw) {
        // Both icons are tinted with the event's branding icon colour; this runs after visibility,
        // so the tint also applies to bitmaps set there.
        iv_genuis.setColorFilter(activity.util.currentevents.Branding.getIconback());
        iv_attendee.setColorFilter(activity.util.currentevents.Branding.getIconback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                activity.onBackPressed();
                break;
            case R.id.ll_genuis:
                // The shared list and tempPrevMeeting are reset before the date check, so they are
                // cleared even when the toast is shown instead of navigating.
                UtilClass.mMeetingTopicList.clear();
                activity.util.tempPrevMeeting = null;
                // show the list only while the activation end date has not passed
                if (genuiusEndDt > currentDateTime) {
                    // Tablets add the list through startTabletListFragmentAdd, while phones use
                    // startFragment from this fragment; the same split follows in the attendee
                    // branch.
                    Fragment targetFragment = new MeetingTopicFragment();

                    if (((MainHome_Activity) getActivity()).util.isTablet) {
                        ((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), targetFragment, "meetingTopicFragment", false, null, null);
                    } else {
                        activity.util.startFragment(this, targetFragment, "meetingTopicFragment");
                    }
                } else {
                    Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_attendee:
                UtilClass.mMeetingDateList.clear();
                activity.util.tempPrevMeeting = null;
                // show the list only while the activation end date has not passed
                if (attendeeEndDt > currentDateTime) {
                    Fragment targetAttendeeFragment = new MeetingAttendeeViewFragment();
                    // Arguments are attached only when a filter was received, so the attendee view
                    // gets no bundle in the unfiltered case.
                    if (attendeeUserString != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("USERATTENDEE", attendeeUserString);
                        targetAttendeeFragment.setArguments(bundle);
                    }
                    if (((MainHome_Activity) getActivity()).util.isTablet) {
                        ((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), targetAttendeeFragment, "meetingAttendeeViewFragment", false, null, null);
                    } else {
                        activity.util.startFragment(this, targetAttendeeFragment, "meetingAttendeeViewFragment");
                    }
                } else {
                    Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
