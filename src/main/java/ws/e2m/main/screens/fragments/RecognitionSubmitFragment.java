/*
 * Shows one attendee's profile above a swipeable carousel of recognition badges, and posts the
 * badge the user picks, with optional feedback, for that attendee. onCreateView reads the
 * AttendeeID and BadgeID arguments and then calls initializeValues. initializeValues loads the
 * page title, the name format, the attendee and the badge list from the activity's
 * databaseHandler. It reorders the badges so the requested one comes last and scrolls the carousel
 * to it. A scroll listener keeps selectedBadgeID and the feedback field in step with the centred
 * badge, and onClick checks them before running RecognitionPostTask, whose status "1" result opens
 * showSuccessDialog.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.slidingmenu.lib.SlidingMenu;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.RecognitionPostTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.RecognitionBadge;
import ws.e2m.main.parser.GenericRecognitionPostParser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class RecognitionSubmitFragment extends Fragment implements ChangeBrand, View.OnClickListener {

    /**
     * Set in onAttach only when the context is an Activity; onCreateView casts it to
     * MainHome_Activity, so the fragment must be attached to that activity before its view is
     * created.
     */
    Activity m_activity;
    /**
     * Stays null until the carousel reports a scrolled position; while it is null, pressing send
     * posts nothing.
     */
    String selectedBadgeID = null;
    EditText etFeedback;
    Button btn_send;
    /**
     * Both come from the fragment arguments and stay null when their keys are absent.
     */
    String attendeeID, badgeID;


    FeatureCoverFlow coverFlow;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    MainHome_Activity mActivity;
    TextView tv_header;
    NestedScrollView scrollView;
    LinearLayout llScrollContainer;

    TextView tv_attende_name, tv_attende_desig, tv_attende_company, tvBadgeName, tvBadgeDetails, tvFocusedRecognition;
    ImageView iv_attendeimage;
    TextView tv_noimg;

    InputMethodManager imm;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.fragment_recognition_submit, container, false);
        mActivity = (MainHome_Activity) m_activity;

        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);
        llScrollContainer = (LinearLayout) rootView.findViewById(R.id.llScrollContainer);
        imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.ll_main_recog_detail);
        mActivity.setBackground(ll);

        // Looked up in the activity rather than rootView, so the title set in initializeValues
        // changes the activity's shared top heading.
        tv_header = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        iv_attendeimage = (ImageView) rootView.findViewById(R.id.iv_attendeimage);
        iv_attendeimage.setContentDescription("Profile image");
        tv_noimg = (TextView) rootView.findViewById(R.id.tv_noimg);
        tv_attende_name = (TextView) rootView.findViewById(R.id.tv_attende_name);
        tv_attende_desig = (TextView) rootView.findViewById(R.id.tv_attende_desig);
        tv_attende_company = (TextView) rootView.findViewById(R.id.tv_attende_company);
        tvFocusedRecognition = (TextView) rootView.findViewById(R.id.tvFocusedRecognition);
        coverFlow = (FeatureCoverFlow) rootView.findViewById(R.id.coverflow);
        tvBadgeName = (TextView) rootView.findViewById(R.id.tvBadgeName);
        tvBadgeDetails = (TextView) rootView.findViewById(R.id.tvBadgeDetails);
        etFeedback = (EditText) rootView.findViewById(R.id.etFeedback);
        btn_send = (Button) rootView.findViewById(R.id.btn_send);

        btn_send.setOnClickListener(this);


        // Arguments are optional; a missing bundle or key leaves attendeeID or badgeID null, and
        // initializeValues handles each of those cases.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("AttendeeID")) {
                attendeeID = bundle.getString("AttendeeID");
            }

            if (bundle.containsKey("BadgeID")) {
                badgeID = bundle.getString("BadgeID");
            }


        }


        // Must run after the arguments are read, because both the attendee lookup and the badge
        // ordering depend on attendeeID and badgeID.
        initializeValues();
        branding(rootView);
        return rootView;
    }

    void initializeValues() {

        mActivity.databaseHandler.open();
        // The caption is looked up with the key 60, the same value showSuccessDialog passes to
        // onOptionsItemSelectedForDynamicMenu; a null or blank caption falls back to
        // "Recognition".
        String recognitionPageTitle = mActivity.databaseHandler.getHeaderCaptionforDetails(mActivity.util.currentevents.eventID, String.valueOf(60));
        if (UtilClass.isNullOrBlank(recognitionPageTitle))
            recognitionPageTitle = "Recognition";
        tv_header.setText(recognitionPageTitle);


        // The format setting decides name order below: "1" gives last name then first, "2" gives
        // first then last.
        String nameFormat = mActivity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", mActivity.util.currentevents.eventID);

        Attendee attendeedata = mActivity.databaseHandler.getAttendeeByID(mActivity.util.currentevents.eventID, attendeeID);

        mActivity.databaseHandler.close();

        if (attendeeID != null) {

            String name = "";
            // The rounded placeholder behind the initials uses the event's branding icon colour.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(270);
            gd.setColor(mActivity.util.currentevents.Branding.getIconback());
            tv_noimg.setBackground(gd);
            // Any format other than "1" or "2" leaves name empty, so the name view is hidden and
            // the placeholder text is never set.
            if (nameFormat.equalsIgnoreCase("1")) {
                // Last name | First name
                name = attendeedata.lastName + " " + attendeedata.firstName;
                tv_noimg.setText(UtilClass.manipulateStringNoImage(attendeedata.lastName, attendeedata.firstName));
            } else if (nameFormat.equalsIgnoreCase("2")) {
                // First name | Last name
                name = attendeedata.firstName + " " + attendeedata.lastName;
                tv_noimg.setText(UtilClass.manipulateStringNoImage(attendeedata.firstName, attendeedata.lastName));
            }
            if (!UtilClass.isNullOrBlank(name)) {
                tv_attende_name.setVisibility(View.VISIBLE);

                tv_attende_name.setText(name);
            } else tv_attende_name.setVisibility(View.INVISIBLE);
            if (!UtilClass.isNullOrBlank(attendeedata.designation)) {
                tv_attende_desig.setVisibility(View.VISIBLE);
                tv_attende_desig.setText(UtilClass.removeHTML(attendeedata.designation));
            } else tv_attende_desig.setVisibility(View.INVISIBLE);
            if (!UtilClass.isNullOrBlank(attendeedata.company)) {
                tv_attende_company.setVisibility(View.VISIBLE);
                tv_attende_company.setText(attendeedata.company);
            } else tv_attende_company.setVisibility(View.INVISIBLE);
            if (!UtilClass.isNullOrBlank(attendeedata.attendeeImage)) {
                GlideUrl urlmade = mActivity.util.getGlideUrl(mActivity, attendeedata.attendeeImage);
                if (attendeedata.attendeeImage.toLowerCase().startsWith("https://") || attendeedata.attendeeImage.toLowerCase().startsWith("http://")) {
                    iv_attendeimage.setVisibility(View.VISIBLE);
                    tv_noimg.setVisibility(View.GONE);
                    Glide.with(mActivity).load(urlmade).centerCrop()
                            .crossFade().into(iv_attendeimage);

                } else {
                    iv_attendeimage.setVisibility(View.GONE);
                    tv_noimg.setVisibility(View.VISIBLE);
                }
            } else {
                iv_attendeimage.setVisibility(View.GONE);
                tv_noimg.setVisibility(View.VISIBLE);
            }

        }

        //region: Recognition Badge List

        ArrayList<RecognitionBadge> recognitionBadgeArrayList = mActivity.databaseHandler.getAllRecognitionBadge(mActivity.util.currentevents.eventID);
        // A null or empty badge list hides the carousel, so selectedBadgeID stays null and send
        // does nothing.
        if (recognitionBadgeArrayList != null && !recognitionBadgeArrayList.isEmpty()) {

            int recognitionSize = recognitionBadgeArrayList.size();
            int currentRecognitionIndex = 0;
            // The index stays 0 when badgeID is null or matches no badge, and the comparison
            // ignores case.
            if (badgeID != null) {
                for (int i = 0; i < recognitionSize; i++) {
                    if (recognitionBadgeArrayList.get(i).badgeID.equalsIgnoreCase(badgeID)) {
                        currentRecognitionIndex = i;
                        break;
                    }
                }
            }

            // Rotates the list so the requested badge ends up last. With five badges and a match
            // at index 2, badgeList becomes [3, 4, 0, 1, 2]; with no match it becomes [1, 2, 3, 4,
            // 0].
            final ArrayList<RecognitionBadge> badgeList = new ArrayList<>(recognitionSize);
            // add the badges after the current one
            for (int i = currentRecognitionIndex + 1; i < recognitionSize; i++) {
                badgeList.add(recognitionBadgeArrayList.get(i));
            }
            // add the badges up to and including the current one
            for (int i = 0; i <= currentRecognitionIndex; i++) {
                badgeList.add(recognitionBadgeArrayList.get(i));
            }

            // Clearing the source list does not empty badgeList, which holds its own references to
            // the same badges.
            recognitionBadgeArrayList.clear();

            coverFlow.setVisibility(View.VISIBLE);
            CoverFlowAdapter adepter = new CoverFlowAdapter(mActivity, badgeList);
            coverFlow.setAdapter(adepter);

            // position indexes badgeList, so the name, details, selected ID and feedback
            // visibility all follow whichever badge is centred.
            coverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
                @Override
                public void onScrolledToPosition(int position) {
                    RecognitionBadge badge = badgeList.get(position);
                    tvBadgeName.setText(badge.badgeName);
                    tvBadgeDetails.setText(badge.badgeDetails);
                    selectedBadgeID = badge.badgeID;

                    // Only the string "true", in any case, shows the feedback field; any other
                    // value hides it, and onClick then skips the empty-feedback check.
                    if (badge.isFeedbackEnable.equalsIgnoreCase("true")) {
                        etFeedback.setVisibility(View.VISIBLE);
                    } else {
                        etFeedback.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onScrolling() {

                }
            });

            // The last position holds the requested badge after the rotation above, so the
            // carousel opens centred on it.
            coverFlow.scrollToPosition(recognitionSize - 1);


        } else {
            coverFlow.setVisibility(View.GONE);


        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        gradientDrawable.setColor(mActivity.util.currentevents.Branding.getIconback());
        // The send button uses the same branding colour, with the corner radius taken from the
        // btn_corner dimension.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            btn_send.setBackground(gradientDrawable);
        //endregion
    }

    /**
     * Supplies one badge image per carousel item from the rotated list; the item id is simply the
     * position.
     */
    public class CoverFlowAdapter extends BaseAdapter {
        private ArrayList<RecognitionBadge> data;
        private Context activity;
        private int centerItem = 0;

        public CoverFlowAdapter(Context activity, ArrayList<RecognitionBadge> data) {
            this.activity = activity;
            this.data = data;


        }

        public void setcenterItem(int item) {
            centerItem = item;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public RecognitionBadge getItem(int index) {
            return data.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup vg) {
            final ViewHolder holder;
            // A new row is inflated only when there is no recycled view; otherwise the ViewHolder
            // stored in its tag is reused, avoiding a repeated findViewById.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_badge_recognition, null, false);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The badge image is fetched through Glide only when badgeUrl is non-blank, using the
            // activity's getGlideUrl wrapper.
            if (!UtilClass.isNullOrBlank(data.get(index).badgeUrl)) {
                GlideUrl glideUrl = mActivity.util.getGlideUrl(mActivity, data.get(index).badgeUrl);
                Glide.with(mActivity).load(glideUrl).
                        into(holder.gameImage);
            }

            // Stops the enclosing scroll container from taking over a swipe that starts on a
            // badge, so horizontal drags reach the carousel.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow the parent from intercepting touches while the child is touched
                            llScrollContainer.requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            // Allow the parent to intercept touches again
                            llScrollContainer.requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the carousel still receives
                    // it and handles the swipe itself.
                    return false;
                }
            });


            return convertView;
        }

        /**
         * Caches the badge ImageView so each recycled row needs only one lookup.
         */
        private class ViewHolder {

            private ImageView gameImage;


            public ViewHolder(View v) {

                gameImage = (ImageView) v.findViewById(R.id.ivBadge);


            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Disables the sliding menu swipe and forces a non-fullscreen window while this screen is
        // visible; onPause reverses both settings, so the two methods must stay paired.
        mActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

    }


    /**
     * Required by ChangeBrand and left empty, because branding colours are applied in
     * initializeValues and showSuccessDialog.
     */
    @Override
    public void branding(View rootView) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_send:

                // Hides the keyboard before any validation so the toast and dialog are not
                // covered.
                if (getActivity().getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);

                // Feedback is required only when the selected badge shows the field;
                // whitespace-only text counts as empty, and focus moves to the field for
                // correction.
                if (etFeedback.getVisibility() == View.VISIBLE && etFeedback.getText().toString().trim().length() == 0) {

                    etFeedback.setFocusableInTouchMode(true);
                    etFeedback.requestFocus();

                    Toast.makeText(mActivity, "Please enter focused feedback", Toast.LENGTH_SHORT).show();
                } else if (selectedBadgeID != null) {
                    if (UtilClass.isNetworkAvailable(mActivity)) {


                        CompleteTask handler = new CompleteTask() {
                            @Override
                            public void completeTask(Object result) {
                                // Only a GenericRecognitionPostParser result is handled, so any
                                // other result type produces no message at all.
                                if (result instanceof GenericRecognitionPostParser) {
                                    GenericRecognitionPostParser parser = (GenericRecognitionPostParser) result;
                                    if (parser.statusCode.equalsIgnoreCase("1")) {

                                        // A statusCode of "1", in any case, counts as success: the
                                        // dialog opens and a tracking event records the sender and
                                        // the attendee.
                                        showSuccessDialog(parser.statusMessage);

                                        MyApplication.setGATracking(mActivity, "Recognition", "Focus feedback", mActivity.util.user.userID + " post feedback to " + attendeeID, null);

                                    } else {
                                        // On failure a toast appears only when the server sent a
                                        // non-blank message.
                                        if (!UtilClass.isNullOrBlank(parser.statusMessage))
                                            Toast.makeText(mActivity, parser.statusMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        };
                        // Arguments are passed as event ID, attendee ID, selected badge ID, user
                        // ID and trimmed feedback, and the task runs on the thread pool rather
                        // than the serial executor.
                        new RecognitionPostTask(mActivity, mActivity.databaseHandler, null, handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity.util.currentevents.eventID, attendeeID, selectedBadgeID, mActivity.util.user.userID, etFeedback.getText().toString().trim());
                    } else {
                        Toast.makeText(mActivity, getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                    }
                }


                break;
        }

    }

    /**
     * Shows the server's success message in a modal dialog whose submit area leaves the screen.
     */
    void showSuccessDialog(String message) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.recognition_success_dialog);
        dialog.show();
        // Back and outside taps cannot close the dialog, so rlSubmit is the only way out.
        dialog.setCancelable(false);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        RelativeLayout rlSubmit = (RelativeLayout) dialog.findViewById(R.id.rlSubmit);
        tvMessage.setText(message);
        FloatingActionButton action_button = (FloatingActionButton) dialog.findViewById(R.id.actionButton);


        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        gradientDrawable.setColor(mActivity.util.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            rlSubmit.setBackground(gradientDrawable);

        rlSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is dismissed before the activity is asked to open dynamic menu item
                // 60.
                mActivity.onOptionsItemSelectedForDynamicMenu(60, false);
            }

        });

        // Branding
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP)
            action_button.setBackgroundTintList(ColorStateList.valueOf(mActivity.util.currentevents.Branding.getIconback()));
        else {
            ViewCompat.setBackgroundTintList(
                    action_button, ColorStateList.valueOf(mActivity.util.currentevents.Branding.getIconback()));
        }
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
