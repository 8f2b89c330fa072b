/*
 * Shows the mark-safe attendee list in one of two modes chosen by fragment arguments. In app-user
 * mode the user picks either "myself" or one other attendee from a searchable list, and the Done
 * button passes that choice to the NeedAssistanceFragment on the back stack. In the other mode the
 * list is filtered by safe status, and a broadcast button opens NeedAssistanceFragment as admin.
 * Rows come from the local database in pages of limit rows, and a scroll listener appends further
 * pages. Search queries the local database first and falls back to AttendeeDataSearchTask. The
 * list, the adapter, offset, isLoadMore and the preselected ids in items are shared by the search,
 * paging and selection paths.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeeMarkSafePaginationAdapter;
import ws.e2m.main.asynctask.AttendeeDataSearchTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MarkSafeSettings;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand only through the empty branding(View) hook. All styling is driven by
 * colorCode instead.
 */
public class AttendeeMarkSafeFragment extends Fragment implements ChangeBrand {
    /**
     * Set in onAttach before onCreateView runs. onCreateView casts it to MainHome_Activity, so the
     * host must be that activity.
     */
    Activity m_activity;
    MainHome_Activity activity;
    RecyclerView rv_attendes_list;
    RelativeLayout rl_progressBar;
    AttendeeMarkSafePaginationAdapter attendeeRecycleviewAdapter;
    private LinearLayoutManager layoutManager;
    private EditText edtxt_search;
    TextView tvMyself, tvOthers;
    private TextView txt_topHeading;
    private InputMethodManager imm;
    /**
     * limit is the page size and offset is the start row of the last page loaded. After two
     * load-mores, offset is 100 and about 150 rows are shown.
     */
    int offset = 0, limit = 50;
    /**
     * isSearchClick is set true whenever search results are shown and reset after each text
     * change. isLoadMore is cleared while a page is loading, so the scroll listener cannot start a
     * second load.
     */
    boolean isSearchClick = false, isLoadMore = true;
    /**
     * Read from the IS_APPUSER argument and defaults to true. It picks between the self/other
     * picker and the safe-status list in nearly every method.
     */
    boolean isAppUser = true;
    /**
     * Holds at most one id, taken from the ATTENDEEIDS argument. Every list load marks attendees
     * whose id matches it as checked. The value "0" selects the myself tab.
     */
    ArrayList<String> items = null;
    private ImageView homebtn, ivBroadcastMsg;
    RelativeLayout rl_myself;
    LinearLayout llSegmentControl;
    private LinearLayout ll_no_result;
    private TextView tv_addNew;

    MarkSafeSettings markSafeSettings;
    private View view1;
    /**
     * Set when the broadcast screen is opened. The next createAttendeeList then reloads rows 0 to
     * limit+offset instead of only the first page, then clears the flag.
     */
    boolean isDetailClick = false;
    /**
     * Mapped to 1 or 0 as the safe-status filter for the database queries. It also chooses the
     * heading text in non-app-user mode.
     */
    boolean isForSafeUser = true;
    /**
     * 1 is the myself segment and 2 is the others segment. getAttendeeCheckedFromList returns "0"
     * whenever this is 1.
     */
    int appUserSelectTab = 1;
    String mSortBy;
    private DataBaseHandler dbHandler;
    private ArrayList<Attendee> attendData;
    /**
     * Starts as the branding top-bar colour. It is replaced by markSafeSettings.actionStatusColor
     * when that value parses, and it colours the segment control.
     */
    int colorCode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.m_activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        final View view = inflater.inflate(R.layout.attendee_marksafe_fragment, container, false);
        activity = (MainHome_Activity) m_activity;
        dbHandler = DataBaseHandler.getInstance(activity);
        /*set color code*/
        colorCode = activity.util.currentevents.Branding.getTopBar();

        // The settings read is wrapped in open/close on the activity's handler. dbHandler is a
        // separate instance that is opened and closed on its own in createAttendeeList.
        activity.databaseHandler.open();
        markSafeSettings = activity.databaseHandler.getMarkSafeSettingsByID(this.activity.util.currentevents.eventID);
        activity.databaseHandler.close();
        // Any exception here is swallowed, including a null markSafeSettings or a bad colour
        // string. colorCode then keeps the top-bar colour.
        try {
            if (markSafeSettings.actionStatusColor != null && markSafeSettings.actionStatusColor.trim().length() > 0) {
                // Color.parseColor accepts forms such as "#FF0000" and throws
                // IllegalArgumentException on anything else.
                colorCode = Color.parseColor(markSafeSettings.actionStatusColor);
            }
        } catch (Exception e) {
        }

        imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("IS_APPUSER")) {
                isAppUser = bundle.getBoolean("IS_APPUSER", true);
            }
            if (bundle.containsKey("IS_SAFE_USER")) {
                isForSafeUser = bundle.getBoolean("IS_SAFE_USER", true);
            }

            // The single id string becomes a one-element list, so the contains() checks used for
            // pre-checking work on it.
            if (bundle.containsKey("ATTENDEEIDS")) {
                items = new ArrayList<>(1);
                items.add(bundle.getString("ATTENDEEIDS"));
            }
        }

        // The heading view lives in the activity layout, not in this fragment's view, so text set
        // here stays after the fragment's view goes.
        txt_topHeading = activity.findViewById(R.id.txt_topHeading);

        /*init views*/
        final RelativeLayout rl_attendee = view.findViewById(R.id.rl_attendee_marksafe);
        activity.setBackground(rl_attendee);
        rl_myself = view.findViewById(R.id.rl_myself);
        llSegmentControl = view.findViewById(R.id.llSegmentControl);
        tvMyself = view.findViewById(R.id.tvMyself);
        tvMyself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUserSelectTab = 1;
                doTabAction(appUserSelectTab);
            }
        });
        tvOthers = view.findViewById(R.id.tvOthers);
        tvOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUserSelectTab = 2;
                doTabAction(appUserSelectTab);
            }
        });
        view1 = view.findViewById(R.id.view1);
        view.findViewById(R.id.ll_noattende).setVisibility(View.GONE);
        rv_attendes_list = view.findViewById(R.id.rv_attendes_list);
        rv_attendes_list.setVisibility(View.VISIBLE);
        ll_no_result = view.findViewById(R.id.ll_noattende);
        rl_progressBar = view.findViewById(R.id.rl_progressBar);
        edtxt_search = view.findViewById(R.id.edtxt_search);
        // Non-app-user mode has no search box and no myself/others segment. The scroll-paged list
        // is the whole screen.
        if (isAppUser == false) {
            edtxt_search.setVisibility(View.GONE);
            rl_myself.setVisibility(View.GONE);
        }
        // Must run before createAttendeeList, which attaches the adapter to this RecyclerView and
        // relies on its layout manager.
        initRecyclerView();
        /*create attendee list*/
        createAttendeeList();

        if (isAppUser) {
            // A preselected id of "0" opens the myself tab. Any other id opens the others tab with
            // that attendee already checked. Without items, the tab keeps its current value.
            if (items != null) {
                if (items.get(0).equalsIgnoreCase("0")) {
                    appUserSelectTab = 1;
                } else {
                    appUserSelectTab = 2;
                }
            }

            // mutate() gives this EditText its own copy of the background drawable, so the black
            // tint does not spread to other views sharing the drawable.
            edtxt_search.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
            // The keyboard's search action hides the soft keyboard and reruns the same search the
            // text watcher uses. Returning true consumes the action.
            edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionID, KeyEvent event) {
                    if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                        if (activity.getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                        }
                        attendeeSearchOnDB(edtxt_search.getText().toString());
                        return true;
                    }
                    return false;
                }
            });
            edtxt_search.addTextChangedListener(new TextWatcher() {

                // Every keystroke runs a search. Queries shorter than two characters restore the
                // loaded pages instead of querying.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String searchValue = s.toString();
                    attendeeSearchOnDB(searchValue);
                    isSearchClick = false;
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                public void afterTextChanged(Editable s) {
                }
            });
        }

        // Reuses the activity's right toolbar button as Done. onPause hides it again so other
        // screens do not inherit it.
        tv_addNew = activity.findViewById(R.id.tv_rightButton);
        tv_addNew.setText("Done");
        tv_addNew.setVisibility(View.VISIBLE);
        tv_addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*for one attendee*/
                String attendeeIds = getAttendeeCheckedFromList();
                if (attendeeIds != null) {
                    // The result is handed to NeedAssistanceFragment found by tag, and then the
                    // back press returns to it. If no fragment has that tag, the screen still
                    // closes.
                    Fragment needasssitanceFragment = activity.getSupportFragmentManager().findFragmentByTag("NeedAssistanceFragment");
                    if (needasssitanceFragment instanceof NeedAssistanceFragment) {
                        ((NeedAssistanceFragment) needasssitanceFragment).setAttendeeAssistance(attendeeIds);
                    }
                    activity.onBackPressed();
                } else {
                    Toast.makeText(activity, "Please select one attendee", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Reuses the activity's right icon button as the broadcast button in non-app-user mode.
        ivBroadcastMsg = activity.findViewById(R.id.btn_right);
        ivBroadcastMsg.setImageResource(R.drawable.icon_broadcast);
        ivBroadcastMsg.setContentDescription("Broadcast message");
        ivBroadcastMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks that the next createAttendeeList should reload every page already loaded,
                // not only the first.
                isDetailClick = true;
                Bundle args = new Bundle();
                args.putBoolean("ISADMIN", true);
                args.putBoolean("IS_SAFE_USER", isForSafeUser);
                NeedAssistanceFragment fragment = new NeedAssistanceFragment();
                fragment.setArguments(args);
                // Tablets open the broadcast screen in the details pane through
                // startTabletDetailsFragment. Phones open it through startFragment from this
                // fragment.
                if (activity.util.isTablet) {
                    activity.util.startTabletDetailsFragment(activity, fragment, "NeedAssistanceFragment", true, true);
                } else {
                    activity.util.startFragment(AttendeeMarkSafeFragment.this, fragment, "NeedAssistanceFragment");
                }
            }
        });
        if (isAppUser) {
            tv_addNew.setVisibility(View.VISIBLE);
            ivBroadcastMsg.setVisibility(View.GONE);

        } else {
            tv_addNew.setVisibility(View.GONE);
            ivBroadcastMsg.setVisibility(View.VISIBLE);
            if (markSafeSettings != null) {
                // allowBroadcast is a string compared case-insensitively with "true". Any other
                // value hides the button, and a custom broadcast image replaces the default icon
                // when present.
                if (markSafeSettings.allowBroadcast.equalsIgnoreCase("true")) {
                    ivBroadcastMsg.setVisibility(View.VISIBLE);
                    if (markSafeSettings.getBroadcastImage() != null) {
                        ivBroadcastMsg.setImageBitmap(markSafeSettings.getBroadcastImage());
                    }
                } else {
                    ivBroadcastMsg.setVisibility(View.GONE);
                }
            }
            // Runs after createAttendeeList, so in this mode the fixed text replaces the caption
            // that method read from the database.
            if (!isForSafeUser) {
                txt_topHeading.setText("Yet to take action");
            } else {
                txt_topHeading.setText("Have marked them as safe");
            }
        }

        if (isAppUser) {
            if (appUserSelectTab == -1) {
                appUserSelectTab = 1;
            }
            // Applies the chosen segment's colours and shows or hides the search box, divider and
            // list to match.
            doTabAction(appUserSelectTab);
        }
        branding(view);
        return view;
    }

    /**
     * A query needs a non-blank value of at least two characters. "a" restores the loaded pages,
     * while "ab" queries the local database for the current event. Local matches are shown
     * directly. No matches lead to a web search when the network is up, or to the no-result view
     * when it is not.
     */
    void attendeeSearchOnDB(String searchValue) {
        if (UtilClass.isNullOrBlank(searchValue) == false && searchValue.length() > 1) {
            ArrayList<Attendee> attendeeList = dbHandler.getAllOfflineSearchAttendee(activity.util.currentevents.eventID, searchValue);
            if (attendeeList != null && !attendeeList.isEmpty()) {
                if (isAppUser) {
                    // The current user's own row is found first and removed after the loop.
                    // Removing inside the for-each would throw ConcurrentModificationException.
                    // Only the first match is removed.
                    int position = -1;
                    int count = 0;
                    for (final Attendee attendee : attendeeList) {
                        if (attendee.attendeeID.equalsIgnoreCase(activity.util.user.userID)) {
                            position = count;
                            break;
                        }
                        count++;
                    }
                    if (position > -1) {
                        attendeeList.remove(position);
                    }
                }
                // Search results are new objects, so the preselected id has to be checked again on
                // them.
                if (items != null && !items.isEmpty()) {
                    for (final Attendee attendee : attendeeList) {
                        if (items.contains(attendee.attendeeID)) {
                            attendee.isChecked = true;
                        }
                    }
                }
                attendeeRecycleviewAdapter.refreshData(attendeeList);
                rv_attendes_list.setVisibility(View.VISIBLE);
                ll_no_result.setVisibility(View.GONE);
                isSearchClick = true;
            } else {
                if (UtilClass.isNetworkAvailable(activity)) {
                    attendeeSearchWeb(searchValue);
                } else {
                    rv_attendes_list.setVisibility(View.GONE);
                    ll_no_result.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The local list shadows the field and is never null. The emptiness check alone
            // decides between the copied pages and the no-result view.
            ArrayList<Attendee> attendData = new ArrayList<>();
            if (this.attendData != null) {
                attendData.addAll(this.attendData);
            }
            if (attendData != null && !attendData.isEmpty()) {
                attendeeRecycleviewAdapter.refreshData(attendData);
                rv_attendes_list.setVisibility(View.VISIBLE);
                ll_no_result.setVisibility(View.GONE);
            } else {
                rv_attendes_list.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds both segment shapes with a 2dp stroke in colorCode. The selected side is filled with
     * colorCode and white text, and the other side is filled white with colorCode text. Type 1
     * hides the search box, divider and list, type 2 shows them, and any other value applies
     * nothing.
     */
    void doTabAction(int type) {
        GradientDrawable shape1 = (GradientDrawable) getResources().getDrawable(R.drawable.drawable_segment_left_shape);
        shape1.setStroke(convertDPtoPixel(2), colorCode);
        GradientDrawable shape2 = (GradientDrawable) getResources().getDrawable(R.drawable.drawable_segment_right_shape);
        shape2.setStroke(convertDPtoPixel(2), colorCode);
        /*myself view*/
        if (type == 1) {
            shape1.setColor(colorCode);
            tvMyself.setBackground(shape1);
            shape2.setColor(Color.WHITE);
            tvOthers.setBackground(shape2);
            tvMyself.setTextColor(Color.WHITE);
            tvOthers.setTextColor(colorCode);
            edtxt_search.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            rv_attendes_list.setVisibility(View.GONE);
        } else if (type == 2) {
            shape1.setColor(Color.WHITE);
            tvMyself.setBackground(shape1);
            shape2.setColor(colorCode);
            tvOthers.setBackground(shape2);
            tvMyself.setTextColor(colorCode);
            tvOthers.setTextColor(Color.WHITE);
            edtxt_search.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            rv_attendes_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress overlay and runs AttendeeDataSearchTask with the event id and query. The
     * completion callback ignores its result object and queries the local database again with the
     * same text. It then applies the same self-removal and pre-check steps as attendeeSearchOnDB.
     */
    void attendeeSearchWeb(final String searchValue) {
        rl_progressBar.setVisibility(View.VISIBLE);
        ll_no_result.setVisibility(View.GONE);
        new AttendeeDataSearchTask(activity, activity.databaseHandler, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                rl_progressBar.setVisibility(View.GONE);
                ArrayList<Attendee> attendeeList = activity.databaseHandler.getAllOfflineSearchAttendee(activity.util.currentevents.eventID, searchValue);
                // Results are discarded if the search text changed while the request ran, so a
                // late reply cannot overwrite the current list.
                if (edtxt_search.getText().toString().equals(searchValue)) {
                    if (attendeeList != null && !attendeeList.isEmpty()) {
                        if (isAppUser) {
                            int position = -1;
                            int count = 0;
                            for (final Attendee attendee : attendeeList) {
                                if (attendee.attendeeID.equalsIgnoreCase(activity.util.user.userID)) {
                                    position = count;
                                    break;
                                }
                                count++;
                            }
                            if (position > -1) {
                                attendeeList.remove(position);
                            }
                        }
                        if (items != null && !items.isEmpty()) {
                            for (final Attendee attendee : attendeeList) {
                                if (items.contains(attendee.attendeeID)) {
                                    attendee.isChecked = true;
                                }
                            }
                        }
                        attendeeRecycleviewAdapter.refreshData(attendeeList);
                        rv_attendes_list.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.GONE);
                        isSearchClick = true;
                    } else {
                        rv_attendes_list.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).execute(new String[]{activity.util.currentevents.eventID, searchValue});
    }

    /**
     * The first layout manager is replaced at once by the one stored in layoutManager. The scroll
     * listener uses that field to find the last fully visible row.
     */
    private void initRecyclerView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        rv_attendes_list.setLayoutManager(mLayoutManager);
        rv_attendes_list.setItemAnimator(new DefaultItemAnimator());
        rv_attendes_list.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_attendes_list.setLayoutManager(layoutManager);
        rv_attendes_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once the last item is fully visible and no search is active
                int pastVisiblesItems = layoutManager.findLastCompletelyVisibleItemPosition();
                int visibleItemCount = layoutManager.getItemCount();
                if ((edtxt_search.getText().toString().length() == 0) && (pastVisiblesItems > -1)) {
                    // Turns a position into a count for the comparison. With 50 rows, last fully
                    // visible index 49 becomes 50 and equals getItemCount(), which starts a load.
                    pastVisiblesItems++;
                    if (visibleItemCount == pastVisiblesItems) {
                        if (isLoadMore) {
                            isLoadMore = false;
                            doloadMore();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the sort setting and loads the first page, or rows 0 to limit+offset after a return
     * from the broadcast screen; with offset 100 that is 150 rows. It sets the database caption as
     * the heading, turns a null result into an empty list and reads the name format. It then
     * pre-checks items and builds the adapter. Any exception is swallowed, which leaves the
     * adapter unset.
     */
    private void createAttendeeList() {
        try {
            dbHandler.open();
            mSortBy = dbHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", activity.util.currentevents.eventID);
            if (isDetailClick) {
                if (isAppUser) {
                    // App-user mode passes -1 as the safe filter together with the user's id. The
                    // other mode passes the 1/0 filter and null.
                    attendData = dbHandler.getAllOffline50AttendeeByMarkSafe(activity.util.currentevents.eventID, -1, 0, limit + offset, mSortBy, activity.util.user.userID);
                } else {
                    int safeUser = isForSafeUser ? 1 : 0;
                    attendData = dbHandler.getAllOffline50AttendeeByMarkSafe(activity.util.currentevents.eventID, safeUser, 0, limit + offset, mSortBy, null);
                }
                isDetailClick = false;
            } else {
                if (isAppUser) {
                    attendData = dbHandler.getAllOffline50AttendeeByMarkSafe(activity.util.currentevents.eventID, -1, 0, limit, mSortBy, activity.util.user.userID);
                } else {
                    int safeUser = isForSafeUser ? 1 : 0;
                    attendData = dbHandler.getAllOffline50AttendeeByMarkSafe(activity.util.currentevents.eventID, safeUser, 0, limit, mSortBy, null);
                }
            }

            txt_topHeading.setText(dbHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(12)));
            dbHandler.close();
            // A null query result becomes an empty list, so the adapter, pre-check loop and paging
            // code can use attendData without null checks.
            if (attendData == null)
                attendData = new ArrayList<Attendee>();

            String nameformat = activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);

            if (items != null && !items.isEmpty()) {
                for (final Attendee attendee : attendData) {
                    if (items.contains(attendee.attendeeID)) {
                        attendee.isChecked = true;
                    }
                }
            }

            // In app-user mode a tap makes a single selection. The tapped row's state is saved,
            // every row is cleared, and the tapped row is checked only if it was unchecked.
            // Tapping the checked row therefore leaves nothing selected. In the other mode a tap
            // changes no selection.
            attendeeRecycleviewAdapter = new AttendeeMarkSafePaginationAdapter(activity, attendData, nameformat, isAppUser, new RecycleViewAdapterItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object object) {
                    if (activity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    }
                    if (object instanceof Attendee) {
                        if (isAppUser) {
                            boolean selected = ((Attendee) object).isChecked;
                            attendeeRecycleviewAdapter.setAllUnchecked();
                            if (!selected) {
                                Attendee a = attendeeRecycleviewAdapter.getAttendeeByPosition(position);
                                if (a != null) {
                                    a.isChecked = !selected;
                                }
                            }
                            attendeeRecycleviewAdapter.notifyDataSetChanged();
                        } else {
                            Attendee attendee = (Attendee) object;
                        }
                    }
                }
            });
            rv_attendes_list.setAdapter(attendeeRecycleviewAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * On the others tab it returns the first checked row's id. The click handler keeps at most one
     * row checked, and null tells the Done button to show the selection toast.
     */
    String getAttendeeCheckedFromList() {
        if (appUserSelectTab == 1) {
            return "0";
        }
        if (attendeeRecycleviewAdapter != null) {
            int size = attendeeRecycleviewAdapter.getItemCount();
            for (int i = 0; i < size; i++) {
                Attendee attendee = attendeeRecycleviewAdapter.getAttendeeByPosition(i);
                if (attendee != null && attendee.isChecked) {
                    return attendee.attendeeID;
                }
            }
        }
        return null;
    }

    /**
     * Joins every checked id with commas, for example "12,34". It returns null when none is
     * checked, including when the adapter is unset.
     */
    String getMultipleAttendeeCheckedFromList() {
        StringBuilder attendeeId = null;
        if (attendeeRecycleviewAdapter != null) {
            int size = attendeeRecycleviewAdapter.getItemCount();
            for (int i = 0; i < size; i++) {
                Attendee attendee = attendeeRecycleviewAdapter.getAttendeeByPosition(i);
                if (attendee != null && attendee.isChecked) {
                    if (attendeeId == null) {
                        attendeeId = new StringBuilder(attendee.attendeeID);
                    } else {
                        attendeeId.append(",");
                        attendeeId.append(attendee.attendeeID);
                    }
                }
            }
        }
        if (attendeeId != null) {
            return attendeeId.toString();
        } else {
            return null;
        }
    }

    /**
     * Posts the work to a Handler on the creating thread, so it runs after the current scroll
     * callback. It loads only while the database count exceeds the rows shown. Otherwise
     * isLoadMore stays false and scrolling triggers no more loads.
     */
    void doloadMore() {
        final Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                final long totalCount;
                if (isAppUser) {
                    totalCount = activity.databaseHandler.fetchAttendeesCountByMarkSafe(activity.util.currentevents.eventID, -1, activity.util.user.userID);
                } else {
                    int safeUser = isForSafeUser ? 1 : 0;
                    totalCount = activity.databaseHandler.fetchAttendeesCountByMarkSafe(activity.util.currentevents.eventID, safeUser, null);
                }
                int visibleItemCount = attendeeRecycleviewAdapter.getItemCount();
                // With 50 rows shown and a total of 120, offset moves from 0 to 50 and the next 50
                // rows are appended, giving 100.
                if (totalCount > visibleItemCount) {
                    // A null entry is appended and announced as an inserted item while the page is
                    // fetched. It is removed by index before the new rows are added.
                    attendData.add(visibleItemCount, null);
                    attendeeRecycleviewAdapter.notifyItemInserted(visibleItemCount);
                    rv_attendes_list.smoothScrollToPosition(visibleItemCount + 1);
                    System.out.println("-------------MORE-----------------");
                    offset = offset + limit;
                    ArrayList<Attendee> moreList = null;
                    if (isAppUser) {
                        moreList = activity.databaseHandler.getAllOffline50AttendeeByMarkSafe(activity.util.currentevents.eventID, -1, offset, limit, mSortBy, activity.util.user.userID);
                    } else {
                        int safeUser = isForSafeUser ? 1 : 0;
                        moreList = activity.databaseHandler.getAllOffline50AttendeeByMarkSafe(activity.util.currentevents.eventID, safeUser, offset, limit, mSortBy, null);
                    }
                    // The placeholder is removed at the same index it was inserted, so only the
                    // real rows remain before the refresh.
                    attendData.remove(visibleItemCount);
                    if (moreList != null) {
                        if (items != null && !items.isEmpty()) {
                            for (final Attendee attendee : moreList) {
                                if (items.contains(attendee.attendeeID)) {
                                    attendee.isChecked = true;
                                }
                            }
                        }
                        attendData.addAll(moreList);
                    }
                    attendeeRecycleviewAdapter.refreshData(attendData);
                    // Re-enabled only after the page is merged, so the scroll listener can request
                    // the next page.
                    isLoadMore = true;
                }
            }
        });
    }

    @Override
    public void branding(View view) {

    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAppUser) {
            tv_addNew.setVisibility(View.VISIBLE);
            ivBroadcastMsg.setVisibility(View.GONE);
            activity.include_banner.setVisibility(View.GONE);
        } else {
            tv_addNew.setVisibility(View.GONE);
            ivBroadcastMsg.setVisibility(View.VISIBLE);
            if (markSafeSettings != null) {
                if (markSafeSettings.allowBroadcast.equalsIgnoreCase("true")) {
                    ivBroadcastMsg.setVisibility(View.VISIBLE);
                } else {
                    ivBroadcastMsg.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        tv_addNew.setVisibility(View.GONE);
        ivBroadcastMsg.setVisibility(View.GONE);
        activity.include_banner.setVisibility(View.VISIBLE);
    }

    /**
     * Converts dp to pixels with the display density, and the cast truncates. For example, 2dp at
     * density 2.0 gives 4 pixels, and at density 1.5 gives 3.
     */
    private int convertDPtoPixel(int dp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
}
