/*
 * Shows one attendee's recognitions. The top holds the attendee's name, designation, company and
 * either a photo or initials, with a horizontal strip of badge counts below. Under that is a
 * vertical list of recognitions, which a live name search and a badge filter chosen in a dialog
 * can narrow. On creation it reads the attendee ID from the arguments. When online, and not
 * returning from the image viewer, it runs RecognitionGetTask first and then fills the views from
 * the local database in initializeValues. Both database reloads fetch recognitionList with the
 * current filterString and then run it through getSearchResult with the search box text; typing
 * only re-runs getSearchResult on the cached list.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.RecognitionAdapter;
import ws.e2m.main.adapters.RecognitionBadgeFilterAdapter;
import ws.e2m.main.adapters.RecognitionBadgeRecycleViewAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.RecognitionGetTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Recognition;
import ws.e2m.main.models.RecognitionBadge;
import ws.e2m.main.models.RecognitionBadgeSettings;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * One onClick handles both the filter icon and the feedback link, and branding recolours those
 * same two views from the event's Branding.
 */
public class RecognitionDetailsFragment extends Fragment implements ChangeBrand, View.OnClickListener {

    TextView tvFeddback, tv_header;
    ImageView iv_attendeimage, iv_filter;
    TextView tv_noimg, tv_attende_name, tv_attende_desig, tv_attende_company;

    RecyclerView recycler_view, rvBadge;
    RecognitionAdapter adapter;

    /**
     * Comes from the "AttendeeID" argument and stays null if that key is absent; the header block
     * in initializeValues runs only when it is non-null.
     */
    String attendeeID;

    /**
     * Holds the database result already narrowed by filterString but not by the search text, so
     * every search starts again from this list.
     */
    ArrayList<Recognition> recognitionList;
    private SearchView vw_search;
    /**
     * "1" puts the last name first and "2" the first name first, both in initials and in search
     * names; it is read from the event settings in initializeValues.
     */
    String displayFormat;
    InputMethodManager imm;
    /**
     * Comma-joined badge IDs of the current filter, for example "3,7"; null means no filter and
     * selects the plain filter icon.
     */
    String filterString;
    /**
     * Kept as a field so the dialog's row listener can redraw it and the dialog button can read
     * the checked badges back from it.
     */
    RecognitionBadgeFilterAdapter badgeFilterAdapter = null;
    /**
     * Set by callAttendeeImage before opening the image viewer, so the next onCreateView skips the
     * network sync once and then clears it.
     */
    boolean isDetailClick = false;
    Activity m_activity;
    MainHome_Activity mActivity;

    /**
     * Keeps the context only when it is an Activity; onCreateView then casts it to
     * MainHome_Activity, so the fragment relies on being hosted there.
     */
    @Override
    public void onAttach(Context activity1) {
        super.onAttach(activity1);
        if (activity1 instanceof Activity) {
            m_activity = (Activity) activity1;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.fragment_recognition_details, container, false);
        mActivity = (MainHome_Activity) m_activity;
        LinearLayout ll_main = (LinearLayout) rootView.findViewById(R.id.ll_main_recog_detail);
        mActivity.setBackground(ll_main);
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The heading belongs to the host activity, not to this layout, so it is looked up on
        // m_activity.
        tv_header = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        iv_attendeimage = (ImageView) rootView.findViewById(R.id.iv_attendeimage);
        iv_attendeimage.setContentDescription("Profile image");
        tv_noimg = (TextView) rootView.findViewById(R.id.tv_noimg);

        tv_attende_name = (TextView) rootView.findViewById(R.id.tv_attende_name);
        tv_attende_desig = (TextView) rootView.findViewById(R.id.tv_attende_desig);
        tv_attende_company = (TextView) rootView.findViewById(R.id.tv_attende_company);

        tvFeddback = (TextView) rootView.findViewById(R.id.tvFeddback);
        tvFeddback.setOnClickListener(this);

        rvBadge = (RecyclerView) rootView.findViewById(R.id.rvBadge);
        rvBadge.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBadge.setLayoutManager(linearLayoutManager);


        iv_filter = (ImageView) rootView.findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.VISIBLE);
        iv_filter.setContentDescription("Filter");
        iv_filter.setOnClickListener(this);


        vw_search = (SearchView) rootView.findViewById(R.id.vw_search);

        // Finds the SearchView's built-in close button by its framework resource name; if the
        // lookup yields no view the label is simply not set.
        int searchCloseButtonId = getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButton = (ImageView) vw_search.findViewById(searchCloseButtonId);
        if(closeButton!=null){
            closeButton.setContentDescription("Cancel");
        }

        // Same framework-name lookup for the SearchView's inner text field, so its text size can
        // be set in pixels from a dimension resource.
        int searchEditTextId = vw_search.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView mSearchEditText = (AutoCompleteTextView) vw_search.findViewById(searchEditTextId);
        mSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_12));

        // A cursor drawable of 0 makes the cursor take the text color
        try {
            // The field is private in TextView, so reflection is used; any failure is printed and
            // the search box keeps its default cursor.
            Field mCursorDrawableRes = TextView.class
                    .getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(mSearchEditText, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both callbacks return false, so the SearchView keeps its default handling; submitting
        // does nothing extra because results already update on each change.
        vw_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is only created in initializeValues, so text typed before the first
                // load is ignored.
                if (adapter == null) {
                    return false;
                }
                // Filters the cached field list, without a database query; the local name shadows
                // the field.
                ArrayList<Recognition> recognitionList = getSearchResult(RecognitionDetailsFragment.this.recognitionList, newText, displayFormat);
                adapter.refreshData(recognitionList);
                return false;
            }
        });


        recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(llm);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("AttendeeID")) {
                attendeeID = bundle.getString("AttendeeID");
            }
        }
        // The feedback link starts hidden; initializeValues still sets its label from the badge
        // settings.
        tvFeddback.setVisibility(View.GONE);
        if (!isDetailClick) {
            if (UtilClass.isNetworkAvailable(mActivity)) {
                // The task is given the current event ID and "0". Its callback checks isAdded so
                // that a fragment detached while the task ran does not touch its views.
                new RecognitionGetTask(mActivity, mActivity.databaseHandler, true, null, new CompleteTask() {
                    @Override
                    public void completeTask(Object result) {
                        if (RecognitionDetailsFragment.this.isAdded()) {
                            RecognitionDetailsFragment.this.initializeValues();
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{mActivity.util.currentevents.eventID, "0"});
            } else {
                initializeValues();
            }
        } else {
            // Cleared here so a later fresh creation syncs from the network again.
            isDetailClick = false;
            initializeValues();
        }

        // Runs after iv_filter and tvFeddback are found, because branding colours those two views.
        branding(rootView);

        return rootView;
    }

    /**
     * Reads the header caption, name format and attendee in one database session and closes it. It
     * then builds the list adapter with an empty list and opens a second session for badges,
     * recognitions and badge settings. The list is filled only at the end, after the search text
     * is applied.
     */
    void initializeValues() {
        mActivity.databaseHandler.open();
        String strTitle = mActivity.databaseHandler.getHeaderCaptionforDetails(mActivity.util.currentevents.eventID, String.valueOf(60));
       // A blank caption from the database falls back to the fixed title "Recognition".
       if (UtilClass.isNullOrBlank(strTitle)) {
            strTitle = "Recognition";
        }

        tv_header.setText(strTitle);
        displayFormat = mActivity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", mActivity.util.currentevents.eventID);
        Attendee attendee = mActivity.databaseHandler.getAttendeeByID(mActivity.util.currentevents.eventID, attendeeID);

        mActivity.databaseHandler.close();
        // Row taps deliver an attendee ID string. The handler looks that attendee up and
        // dispatches on the tapped view: either image opens the photo viewer and either name opens
        // the profile. Any other view, or an ID with no stored attendee, does nothing.
        adapter = new RecognitionAdapter(mActivity, new ArrayList<Recognition>(), displayFormat, false, new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object itemObject) {
                if (itemObject instanceof String) {
                    String attendeeId = (String) itemObject;
                    mActivity.databaseHandler.open();
                    Attendee recognizedAttendee = mActivity.databaseHandler.getAttendeeByID(mActivity.util.currentevents.eventID, attendeeId);
                    mActivity.databaseHandler.close();
                    if (recognizedAttendee != null) {
                        switch (v.getId()) {

                            case R.id.id_image1:
                            case R.id.id_image2:
                                callAttendeeImage(recognizedAttendee);
                                break;

                            case R.id.tv_name:
                            case R.id.tv_name2:
                                callAttendeeDetailView(recognizedAttendee);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
        recycler_view.setAdapter(adapter);

        if (attendeeID != null) {
            String designation;
            String company;
            String sb = attendee.getFullName(displayFormat);

            // Builds a rounded background tinted with the brand icon colour for the initials
            // placeholder.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(270);
            drawable.setColor(mActivity.util.currentevents.Branding.getIconback());
            tv_noimg.setBackground(drawable);

            // Initials follow the name order of displayFormat; any other value leaves the
            // placeholder text as it was.
            if (displayFormat.equalsIgnoreCase("1")) {
                tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }

            if (!UtilClass.isNullOrBlank(sb)) {
                tv_attende_name.setVisibility(View.VISIBLE);
                tv_attende_name.setText(sb);
            } else {
                // Blank fields become INVISIBLE rather than GONE, so they keep their space and the
                // header layout does not shift.
                tv_attende_name.setVisibility(View.INVISIBLE);
            }
            designation = attendee.designation;
            if (!UtilClass.isNullOrBlank(designation)) {
                tv_attende_desig.setVisibility(View.VISIBLE);
                designation = UtilClass.removeHTML(designation);
                tv_attende_desig.setText(designation);
            } else {
                tv_attende_desig.setVisibility(View.INVISIBLE);
            }
            company = attendee.company;
            if (!UtilClass.isNullOrBlank(company)) {
                tv_attende_company.setVisibility(View.VISIBLE);
                tv_attende_company.setText(company);
            } else {
                tv_attende_company.setVisibility(View.INVISIBLE);
            }

            if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {

                GlideUrl glideUrl = mActivity.util.getGlideUrl(mActivity, attendee.attendeeImage);
                // Only absolute http or https addresses are loaded with Glide; any other non-blank
                // value, like a blank one, shows the initials instead.
                if (attendee.attendeeImage.startsWith("https://") || attendee.attendeeImage.startsWith("http://")) {
                    iv_attendeimage.setVisibility(View.VISIBLE);
                    tv_noimg.setVisibility(View.GONE);
                    Glide.with(mActivity).load(glideUrl).centerCrop().crossFade().into(iv_attendeimage);
                } else {
                    iv_attendeimage.setVisibility(View.GONE);
                    tv_noimg.setVisibility(View.VISIBLE);
                }

            } else {
                iv_attendeimage.setVisibility(View.GONE);
                tv_noimg.setVisibility(View.VISIBLE);
            }
        }
        mActivity.databaseHandler.open();
        // Badge counts for this attendee; with a null or empty result the strip is hidden. Its
        // item listener does nothing, so the strip is display only.
        ArrayList<RecognitionBadge> badgeData = mActivity.databaseHandler.getAllRecognitionBadgeCountByUser(mActivity.util.currentevents.eventID, attendeeID, false);
        if (badgeData != null && !badgeData.isEmpty()) {
            RecognitionBadgeRecycleViewAdapter mAdapter = new RecognitionBadgeRecycleViewAdapter(mActivity, badgeData, mActivity.util.currentevents.Branding.getIconback(), new RecycleViewAdapterItemClickListener() {
                @Override
                public void onItemClick(View v, int position, Object itemObject) {

                }
            });
            rvBadge.setVisibility(View.VISIBLE);
            rvBadge.setAdapter(mAdapter);
        } else {
            rvBadge.setVisibility(View.GONE);
        }
        // Reloaded with the current filterString, so a badge filter chosen earlier is kept when
        // the view is rebuilt.
        recognitionList = mActivity.databaseHandler.getAllRecognition(mActivity.util.currentevents.eventID, attendeeID, filterString);


        RecognitionBadgeSettings badgeSettings = mActivity.databaseHandler.getRecognitionBadgeSettings(mActivity.util.currentevents.eventID);
        mActivity.databaseHandler.close();

        // Applies whatever is already in the search box, so a rebuilt view keeps showing the same
        // query's results.
        ArrayList<Recognition> recognitionList = getSearchResult(RecognitionDetailsFragment.this.recognitionList, vw_search.getQuery().toString(), displayFormat);
        adapter.refreshData(recognitionList);

        // The icon shows whether a badge filter is active, matching the same check in the dialog
        // button.
        if (filterString == null) {
            iv_filter.setImageResource(R.drawable.filter_photowall);
        } else {
            iv_filter.setImageResource(R.drawable.filter_applied);
        }
        // The feedback label is replaced only when settings exist and carry text; otherwise the
        // layout's text stays.
        if(badgeSettings!=null){
            if((badgeSettings.giveFeedbackButtonText!=null)){
                tvFeddback.setText(badgeSettings.giveFeedbackButtonText);
            }
        }
    }

    /**
     * The full path from util is used when non-blank, otherwise the raw image value. The viewer
     * opens only when the attendee has an image, added on tablets and started as a fragment on
     * phones.
     */
    private void callAttendeeImage(Attendee attendee) {
        if (attendee != null) {
            isDetailClick = true;
            String fullPath = "";
            Fragment detailFrag = new ForumImageFragment();

            Bundle mBundle = new Bundle();
            fullPath = mActivity.util.getfullImagePath(attendee.attendeeImage);
            if (!UtilClass.isNullOrBlank(fullPath)) {
                mBundle.putString("IMAGEPATH", fullPath);
            } else {
                mBundle.putString("IMAGEPATH", attendee.attendeeImage);
            }
            if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                detailFrag.setArguments(mBundle);

                if (mActivity.util.isTablet) {
                    mActivity.util.startTabletListFragmentAdd(mActivity, detailFrag, "mforumImageFragment", false, null, null);
                } else {
                    mActivity.util.startFragment(mActivity, detailFrag, "mforumImageFragment", true);
                }
            }

        }

    }

    /**
     * Stores the tapped attendee in mActivity.currentAttendee, and the profile fragment receives
     * an empty bundle. If either user ID or attendee ID is blank, nothing opens.
     */
    private void callAttendeeDetailView(Attendee selectedAttendee) {
        if (selectedAttendee != null) {
            mActivity.currentAttendee = selectedAttendee;

            if (!UtilClass.isNullOrBlank(mActivity.util.user.userID) && !UtilClass.isNullOrBlank(selectedAttendee.attendeeID)) {
                // Tapping the signed-in user's own name opens MyProfileFragment instead of the
                // attendee profile.
                if (mActivity.util.user.userID.equalsIgnoreCase(selectedAttendee.attendeeID)) {
                    if (mActivity.util.isTablet) {
                        mActivity.util.startTabletDetailsFragment(mActivity, new MyProfileFragment(), "MyProfileFragment", true, true);
                    } else {
                        mActivity.util.startFragment(mActivity, new MyProfileFragment(), "MyProfileFragment");
                    }

                } else {

                    // Other attendees' profiles open only when the database grants the current
                    // user this profile-view privilege; otherwise the tap is ignored.
                    if (mActivity.databaseHandler.hasAttendeeProfileViewPrivilege("201805242", mActivity.util.currentevents.eventID, mActivity.util.user.userID)) {

                        Fragment fragment = new AttendesDetail_Fragment();
                        Bundle bundle = new Bundle();
                        fragment.setArguments(bundle);
                        if (mActivity.util.isTablet) {
                            mActivity.util.startTabletDetailsFragment(mActivity, fragment, "AttendeeProfileFragment", true, true);
                        } else {
                            mActivity.util.startFragment(mActivity, fragment, "AttendeeProfileFragment");
                        }
                    }

                }
            }
        }
    }

    /**
     * While visible, the sliding menu cannot be swiped open and the window is forced out of
     * fullscreen; onPause restores both, so the two must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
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
     * The view argument is unused; colours come from the current event's Branding.
     */
    @Override
    public void branding(View v) {
        iv_filter.setBackgroundColor(mActivity.util.currentevents.Branding.getIconback());
        tvFeddback.setTextColor(mActivity.util.currentevents.Branding.getHeaderBar());

    }

    @Override
    public void onClick(View v) {
        Fragment mFragment;
        switch (v.getId()) {
            // Passes the current filter so the badges chosen before appear checked in the dialog.
            case R.id.iv_filter:
                showRecognizeFilterPopup(filterString);
                break;
            case R.id.tvFeddback:
                // The submit screen receives the same attendee ID this fragment shows.
                mFragment = new RecognitionSubmitFragment();
                Bundle mBundle = new Bundle();
                mBundle.putString("AttendeeID", attendeeID);
                mFragment.setArguments(mBundle);
                if (mActivity.util.isTablet) {
                    mActivity.util.startTabletDetailsFragment(mActivity, mFragment, "RecognitionSubmitFragment", true, true);
                } else {
                    mActivity.util.startFragment(mActivity, mFragment, "RecognitionSubmitFragment");
                }
                break;
        }

    }

    /**
     * Loads every badge of the event, shows nothing if the result is null, and pre-checks the
     * badges named in filterStr. The dialog button is the only place filterString changes. Closing
     * by back or outside touch (the dialog is cancelable) drops the toggles and keeps the old
     * filter.
     */
    void showRecognizeFilterPopup(String filterStr) {
        mActivity.databaseHandler.open();
        ArrayList<RecognitionBadge> badgeData = mActivity.databaseHandler.getAllRecognitionBadge(mActivity.util.currentevents.eventID);
        mActivity.databaseHandler.close();
        if (badgeData == null) {
            return;
        }

        if (filterStr != null && filterStr.length() > 0) {
            // IDs are matched case-insensitively and each ID checks at most one badge, for example
            // "3,7" checks badges 3 and 7.
            String[] filterList = filterStr.split(",");
            for (int i = 0; i < filterList.length; i++) {
                for (RecognitionBadge item : badgeData) {
                    if (item.badgeID.equalsIgnoreCase(filterList[i])) {
                        item.isChecked = true;
                        break;
                    }
                }
            }
        }

        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.recognition_badge_filter_popup);
        dialog.setCancelable(true);

        RecyclerView rvBadge1 = (RecyclerView) dialog.findViewById(R.id.rvBadge);
        rvBadge1.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBadge1.setLayoutManager(linearLayoutManager);
        badgeFilterAdapter = new RecognitionBadgeFilterAdapter(mActivity, badgeData, new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object itemObject) {
                if (itemObject instanceof RecognitionBadge) {
                    RecognitionBadge item = (RecognitionBadge) itemObject;
                    // A row tap only toggles the flag and redraws; nothing is applied until the
                    // button is pressed.
                    item.isChecked = !item.isChecked;
                    badgeFilterAdapter.notifyDataSetChanged();
                }

            }
        });
        rvBadge1.setAdapter(badgeFilterAdapter);


        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText("Filter by badge");
        tvTitle.setTextColor(mActivity.util.currentevents.Branding.getFont());

        Button btn_csdialog_cancel = (Button) dialog.findViewById(R.id.btn_csdialog_cancel);

        btn_csdialog_cancel.setTextColor(mActivity.util.currentevents.Branding.getFont());

        (dialog.findViewById(R.id.view_sep)).setBackgroundColor(mActivity.util.currentevents.Branding.getFont());
        (dialog.findViewById(R.id.view_bottom)).setBackgroundColor(mActivity.util.currentevents.Branding.getFont());

        btn_csdialog_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                //check item and create string
                dialog.dismiss();
                // Joins checked badge IDs in adapter order, for example checked 3 and 7 give
                // "3,7". With none checked the string stays null rather than empty, which the icon
                // choice and the query treat as no filter.
                int items = badgeFilterAdapter.getItemCount();
                String queryString = null;
                for (int i = 0; i < items; i++) {
                    RecognitionBadge badge = badgeFilterAdapter.getBadgeByPosition(i);
                    if (badge != null && badge.isChecked) {
                        if (queryString == null) {
                            queryString = new String(badge.badgeID);
                        } else {
                            queryString = queryString + "," + badge.badgeID;
                        }
                    }
                }

                filterString = queryString;

                if (filterString == null) {
                    iv_filter.setImageResource(R.drawable.filter_photowall);
                } else {
                    iv_filter.setImageResource(R.drawable.filter_applied);
                }


                // Re-queries with the new filter, then re-applies the search text so both
                // narrowings stay combined.
                mActivity.databaseHandler.open();
                recognitionList = mActivity.databaseHandler.getAllRecognition(mActivity.util.currentevents.eventID, attendeeID, filterString);
                mActivity.databaseHandler.close();

                ArrayList<Recognition> recognitionList = getSearchResult(RecognitionDetailsFragment.this.recognitionList, vw_search.getQuery().toString(), displayFormat);
                adapter.refreshData(recognitionList);
                // Hides the keyboard only when some view in the activity has focus, since the
                // window token comes from that view.
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }


            }
        });
        // Stretches the dialog to the full display width before showing it.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = display.getWidth();
        window.setAttributes(wlp);
        dialog.show();
    }


    /**
     * Always returns a new list. A null or empty source gives an empty list, and a blank query
     * copies every item. Otherwise it keeps items whose recognizer name, built in displayFormat
     * order and lowercased, contains the lowercased query. For example, format "2" with Ana Lee
     * gives "ana lee", which matches "a l" and " lee", because the query is not trimmed.
     */
    ArrayList<Recognition> getSearchResult(ArrayList<Recognition> originalList, String query, String displayFormat) {
        ArrayList<Recognition> recognitionList = new ArrayList<>();

        if (originalList == null || originalList.isEmpty()) {
            return recognitionList;
        }

        if (query != null && query.trim().length() > 0) {
            query = query.toLowerCase();
            String fullName = "";
            for (Recognition item : originalList) {
                if (displayFormat.equalsIgnoreCase("1")) {
                    fullName = item.recognizerLastName + " " + item.recognizerFirstName;
                } else if (displayFormat.equalsIgnoreCase("2")) {
                    fullName = item.recognizerFirstName + " " + item.recognizerLastName;
                }
                fullName = fullName.toLowerCase();
                if (fullName.indexOf(query) > -1) {
                    recognitionList.add(item);
                }
            }
        } else {
            recognitionList.addAll(originalList);
        }
        return recognitionList;
    }

}
