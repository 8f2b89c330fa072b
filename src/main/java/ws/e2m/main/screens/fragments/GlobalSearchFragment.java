/*
 * Searches the current event's local database for a typed keyword and lists the hits by category
 * in a RecyclerView. A background task queries sessions, papers, authors and organizers, sorts the
 * last three, and then showSearchResult flattens every non-empty list into searchResultList. In
 * that list each category's name string comes first as a header row, followed by its models. The
 * filter icon opens a multi-choice dialog over the categories found; the chosen names are kept in
 * mSelecteditem, and showSearchResult(true) rebuilds only those categories. Tapping a row opens a
 * detail screen picked by the row's runtime type and sets isDetailClick, so onActivityCreated
 * rebuilds from the kept lists instead of querying again when the view is recreated. The fragment
 * casts its host to MainHome_Activity and shares that activity's header views, showing them in
 * onResume and hiding them in onPause.
 */
package ws.e2m.main.screens.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ws.e2m.main.R;
import ws.e2m.main.adapters.GlobalSearchRecycleViewAdapter;
import ws.e2m.main.models.AsmeOrganizer;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Author;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.Paper;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand so that branding() can recolour the header bars with the current event's
 * top-bar colour once the view is inflated.
 */
public class GlobalSearchFragment extends Fragment implements ChangeBrand {

    private SearchView mSearchView;
    /**
     * Stays null until a non-empty argument or a submitted query sets it. While it is null,
     * onActivityCreated shows nothing and never starts a search.
     */
    private String mSearchKey = null;
    /**
     * The session, paper, author and organizer lists are replaced by each background search and
     * read on the main thread by the populate methods. They outlive the view, which is what lets a
     * rebuild after returning from a detail screen skip the database.
     */
    private ArrayList<Session> mSessionList;
    private ArrayList<Speaker> mSpeakerlist;
    private ArrayList<Attendee> mAttendeeList;
    private ArrayList<Exhibitor> mExibitorList;
    private ArrayList<Paper> mPaperList;
    private ArrayList<Author> mAuthorList;
    private ArrayList<AsmeOrganizer> mOrganizerList;

    /**
     * Counts model rows only, never header strings, and is reset by every showSearchResult. The
     * filter dialog opens only when it is above zero.
     */
    private int mCount = 0;
    MainHome_Activity activity;
    /**
     * Set just before navigating to a detail screen. onActivityCreated reads it to tell a return
     * from a first display, then clears it.
     */
    boolean isDetailClick = false;
    /**
     * This single instance is handed to the adapter, so it is always cleared and refilled in place
     * rather than reassigned. It mixes String headers with Session, Paper, Author and other model
     * objects.
     */
    List<Object> searchResultList;
    GlobalSearchRecycleViewAdapter adapter;
    ImageLoader imageLoader;
    TextView tvSearch;
    TextView tvSearchcount;
    private TextView txt_topHeading;
    private ImageView homebtn;
    private ImageView filter;
    private RecyclerView rv_globalsearch;
    private InputMethodManager imm;
    /**
     * These strings serve both as header rows and as filter labels. The contains checks in
     * showSearchResult compare against these exact values, so a label and its constant must stay
     * identical.
     */
    private final String CATEGORY_SCHEDULE = "Schedule";
    private final String CATEGORY_SPEAKERS = "Speakers";
    private final String CATEGORY_ATTENDEE = "Attendee";
    private final String CATEGORY_EXIBITORS = "Exibitors";
    private final String CATEGORY_PAPER = "Paper";
    private final String CATEGORY_AUTHOR = "Author";
    private final String CATEGORY_ORGANIZER = "Organizer";

    /**
     * Holds the names of the categories that had hits in the last unfiltered build; the filtered
     * rebuild leaves it alone. Being a HashSet, its iteration order, and so the dialog's row
     * order, follows hashing rather than the order of results on screen.
     */
    private Set<String> mSearchcategorySet = new HashSet<>();
    /**
     * Rebuilt each time the dialog opens, one slot per entry of mSearchcategorySet in that set's
     * iteration order.
     */
    private boolean[] mSelection;//contains whether each item is selected or not
    /**
     * Kept as a field across view recreation, so a filter chosen before opening a detail screen is
     * applied again on return.
     */
    private ArrayList<String> mSelecteditem = new ArrayList<>();//contains selected item

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing, null or empty "SEARCHKEY" argument leaves mSearchKey null, so nothing is
        // searched until the user submits a query.
        if (bundle != null && bundle.containsKey("SEARCHKEY") && bundle.getString("SEARCHKEY") != null && bundle.getString("SEARCHKEY").length() > 0) {
            mSearchKey = bundle.getString("SEARCHKEY");
        }
        // The shared ImageLoader singleton is passed on to the adapter.
        imageLoader = ImageLoader.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.fragment_global_search, container, false);
        // Every later call reaches the database, util and navigation helpers through this cast, so
        // the fragment works only inside MainHome_Activity.
        activity = (MainHome_Activity) getActivity();
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        tvSearch = (TextView) view.findViewById(R.id.tv_search_text);
        tvSearchcount = (TextView) view.findViewById(R.id.tv_search_count);
        // The heading, home button, filter icon and search view are looked up in the activity, not
        // in this fragment's view. They belong to the shared header, which is why onPause has to
        // restore them.
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

        txt_topHeading.setVisibility(View.GONE);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        // The home button appears only when UtilClass.isShowSlidingSideMenu is set; tapping it
        // toggles the activity's side menu.
        if(UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggle();
            }
        });
        // Reuses the activity's third right-hand header button as the filter trigger, with a new
        // icon and an accessibility label.
        filter = (ImageView) getActivity().findViewById(R.id.btn_right3);
        filter.setVisibility(View.VISIBLE);
        filter.setContentDescription("Filter");
        filter.setImageResource(R.drawable.filter_photowall);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard and drops focus from the search field before the dialog
                // appears.
                if (activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
                mSearchView.clearFocus();
                if (mCount > 0) {
                    displayFilter();
                }

            }
        });


        // The search view also lives in the activity header and is made visible here. onPause
        // hides it again for other screens.
        mSearchView = (SearchView) getActivity().findViewById(R.id.globalSearchViewhead);
        mSearchView.setVisibility(View.VISIBLE);
        mSearchView.clearFocus();
        mSearchView.setQueryHint("Search");
        // getIdentifier looks up the platform SearchView's internal text, icon and close-button
        // ids by name, so those parts can be tinted white. The icon and close button are
        // null-checked before use; the text field is not.
        int id = getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(id);
        textView.setTextColor(Color.WHITE);
        textView.setHintTextColor(Color.WHITE);
        int searchIconId = getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchIcon = mSearchView.findViewById(searchIconId);

        if (searchIcon != null) {
            searchIcon.setColorFilter(Color.parseColor("#FFFFFF"));

        }
        int closeButtonId = getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButtonImage = mSearchView.findViewById(closeButtonId);

        if (closeButtonImage != null) {
            closeButtonImage.setColorFilter(Color.parseColor("#FFFFFF"));
            closeButtonImage.setContentDescription("Cancel");
        }

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is trimmed before the length check. For example, " ab " trims to "ab"
                // of length 2 and gets the toast, while "abc" is stored as the key and searched.
                if (query.trim().length() >= 3) {
                    if (activity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    }
                    mSearchView.clearFocus();
                    mSearchKey = query.trim();
                    performSearch(mSearchKey);
                } else {
                    Toast.makeText(getActivity(), "Please enter at least three characters", Toast.LENGTH_SHORT).show();
                }
                // Returning false tells the SearchView the submit was not consumed, so its default
                // handling also runs.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone triggers no search; results change only on submit.
                return false;
            }
        });
        RelativeLayout rl_global_search = (RelativeLayout) view.findViewById(R.id.rl_global_search);
        ((MainHome_Activity) getActivity()).setBackground(rl_global_search);
        // Created empty so the adapter can be built before any search has run.
        searchResultList = new ArrayList<Object>(0);
        rv_globalsearch = (RecyclerView) view.findViewById(R.id.rv_globalsearch);
        // The click listener picks a destination by the row's runtime type. Header rows are plain
        // Strings and match no branch, so tapping one does nothing.
        adapter = new GlobalSearchRecycleViewAdapter(activity.util, activity.databaseHandler,  searchResultList, imageLoader, activity,new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object dataModel) {
                if (position > -1) {
                    if (dataModel instanceof Session) {
                        // Each branch that navigates sets isDetailClick first, so the return trip
                        // rebuilds from memory rather than querying again.
                        GlobalSearchFragment.this.isDetailClick = true;
                        Session objSession = (Session) dataModel;
                        Bundle Todaybundle = new Bundle();
                        Session session = null;
                        // Looks up the parent session by parentID only to get its title. If no
                        // parent is found, strParentTitle stays empty.
                        activity.databaseHandler.open();
                        session = activity.databaseHandler.getSessionByID(activity.util.currentevents.eventID, objSession.parentID);
                        activity.databaseHandler.close();
                        String strParentTitle = "";
                        if (session != null) {
                            strParentTitle = session.title;
                        }
                        // A row whose isSession is not "true", compared ignoring case, is treated
                        // as a track and opens its session list. Otherwise the session's details
                        // open, with the parent title passed as its track name.
                        if (!objSession.isSession.equalsIgnoreCase("true")) {

                            Todaybundle.putString("TrackID", objSession.instanceId);
                            Todaybundle.putString("TrackName", objSession.title);
                            activity.util.startFragment(GlobalSearchFragment.this, new TrackSessionFragment(), "TrackSessionFragment", Todaybundle);
                        } else {

                            Todaybundle.putString("SESSIONID", objSession.instanceId);
                            Todaybundle.putString("SESSIONTRACKNAME", strParentTitle);
                            activity.util.startFragment(GlobalSearchFragment.this, new SessionInfo_Fragment(), "SessionInfo_Fragment", Todaybundle);
                        }
                    }else if (dataModel instanceof Speaker) {

                        GlobalSearchFragment.this.isDetailClick = true;
                        Speaker I = (Speaker) dataModel;
                        Bundle bundle = new Bundle();
                        bundle.putString("SpeakerId", I.instanceId);
                        SpeakerDetail_Fragment speakerdetail = new SpeakerDetail_Fragment();
                        speakerdetail.setArguments(bundle);

                        // On tablets, popBackStack(null, 1) uses the inclusive flag to clear the
                        // whole back stack before showing the detail in the tablet details pane.
                        // On phones the fragment is pushed on top of this one.
                        if(((MainHome_Activity) getActivity()).util.isTablet) {
                            getActivity().getSupportFragmentManager().popBackStack(null, 1);
                            ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), speakerdetail, "SpeakerDetail_Fragment", true, true);
                        }else {
                            activity.util.startFragment(GlobalSearchFragment.this, speakerdetail, "SpeakerDetail_Fragment");
                        }

                    } else if(dataModel instanceof Attendee) {
                        GlobalSearchFragment.this.isDetailClick = true;

                        Attendee I = (Attendee) dataModel;
                        // The chosen attendee is stored on the activity before navigating; the
                        // profile fragment below is created without arguments.
                        activity.currentAttendee = I;
                        // check IF Attendee ID is Current attendeeid then OPEN  MY PROFILE ELSE OPEN ATTENDEE PROFILE

                        if (activity.util.user != null && activity.util.user.userID.trim().length() > 0
                                && activity.util.user.userID.equalsIgnoreCase(I.attendeeID)) {
                            // When the tapped attendee's ID matches the signed-in user's non-blank
                            // userID, ignoring case, the user's own profile opens instead of the
                            // attendee profile.
                            if(((MainHome_Activity) getActivity()).util.isTablet) {
                                getActivity().getSupportFragmentManager().popBackStack(null, 1);
                                ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), new MyProfileFragment(), "MyProfile_Fragment", true, true);
                            }else
                                activity.util.startFragment(GlobalSearchFragment.this, new MyProfileFragment(), "MyProfile_Fragment");
                        } else {

                            AttendesDetail_Fragment Profile = new AttendesDetail_Fragment();

                            if(((MainHome_Activity) getActivity()).util.isTablet) {
                                getActivity().getSupportFragmentManager().popBackStack(null, 1);
                                ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), Profile, "AttendeeProfileFragment", true, true);
                            }else
                                activity.util.startFragment(GlobalSearchFragment.this, Profile, "AttendeeProfileFragment");
                        }

                    } else if (dataModel instanceof Exhibitor) {
                        GlobalSearchFragment.this.isDetailClick = true;

                        Exhibitor exhibitor = (Exhibitor) dataModel;

                        Bundle Exhibitorbundle = new Bundle();

                        Exhibitorbundle.putString("EXHIBITORID", exhibitor.instanceId);

                        // Exhibitors open through the bundle-taking startFragment overload on
                        // every device, with no separate tablet path.
                        activity.util.startFragment(GlobalSearchFragment.this, new Exhibitor_Sponsor_Details_Fragment_new(), "exhibitor_Sponsor_Details_Fragment", Exhibitorbundle);
                    } else if (dataModel instanceof Paper) {
                        Paper objPaper = (Paper) dataModel;

                        GlobalSearchFragment.this.isDetailClick = true;

                        Bundle PaperBundle = new Bundle();

                        PaperBundle.putString("PAPERID", objPaper.PaperID);
                        PaperDetails_Fragment Objpaper = new PaperDetails_Fragment();

                        Objpaper.setArguments(PaperBundle);
                        // Phones use the activity-based startFragment overload here, unlike the
                        // session and exhibitor branches, which pass this fragment.
                        if(activity.util.isTablet) {
                            getActivity().getSupportFragmentManager().popBackStack(null, 1);
                            activity.util.startTabletDetailsFragment(activity, Objpaper, "PaperDetails_Fragment", true, true);
                        }else
                            activity.util.startFragment(activity, Objpaper, "PaperDetails_Fragment", true);

                    } else if (dataModel instanceof Author) {

                        GlobalSearchFragment.this.isDetailClick = true;
                        Author auth = (Author) dataModel;

                        Bundle AuthorBundle = new Bundle();

                        AuthorBundle.putString("AUTHORID", auth.AuthorID);
                        AuthorDetails_Fragment AuthorDetailFragment = new AuthorDetails_Fragment();

                        AuthorDetailFragment.setArguments(AuthorBundle);
                        if(activity.util.isTablet) {
                            getActivity().getSupportFragmentManager().popBackStack(null, 1);
                            activity.util.startTabletDetailsFragment((MainHome_Activity) getActivity(), AuthorDetailFragment, "AuthorDetails_Fragment", true, true);
                        }else
                            activity.util.startFragment(activity, AuthorDetailFragment, "AuthorDetails_Fragment",true);

                    }else if (dataModel instanceof AsmeOrganizer) {
                        // The organizer's session IDs are read from the database on the main
                        // thread before deciding where to go. isDetailClick is set only if there
                        // is somewhere to go.
                        AsmeOrganizer organizer = (AsmeOrganizer) dataModel;
                        activity.databaseHandler.open();
                        String SessionIds = activity.databaseHandler.getSessionFromSessionOrganizer(activity.util.currentevents.eventID, organizer.OrganizerId);
                        activity.databaseHandler.close();
                        // With no linked sessions a toast is shown and the user stays on the
                        // results.
                        if (SessionIds != null && SessionIds.trim().length() > 0) {
                            isDetailClick = true;
                            Bundle Todaybundle = new Bundle();
                            Todaybundle.putString("SESSIONIDS", SessionIds);
                            String title = "";
                            // Builds the screen title. For example, Salutation "Dr", FirstName
                            // "Ana" and LastName "Silva" give "Dr Ana Silva"; with an empty
                            // salutation it is just "Ana Silva".
                            if (organizer.Salutation != null && !organizer.Salutation.isEmpty()) {
                                title = organizer.Salutation +" ";
                            }
                            title += organizer.FirstName + " " + organizer.LastName;
                            Todaybundle.putString("TITLE", title);
                            OrganizerSessionList_Fragment fragment = new OrganizerSessionList_Fragment();
                            fragment.setArguments(Todaybundle);
                            if(activity.util.isTablet) {
                                getActivity().getSupportFragmentManager().popBackStack(null, 1);
                                activity.util.startTabletDetailsFragment(activity, fragment, "OrganizerSessionList_Fragment", true, true);
                            }else
                                activity.util.startFragment(activity, fragment, "OrganizerSessionList_Fragment", true);

                        } else {
                            Toast.makeText(getActivity(), "No session associated with this organizer", Toast.LENGTH_SHORT).show();
                        }
                    }
                }


            }
        });
        rv_globalsearch.setLayoutManager(new LinearLayoutManager(activity));
        rv_globalsearch.setAdapter(adapter);
        // Applies the event colours once the view exists, since branding needs the inflated
        // include_header.
        branding(view);
        return view;
    }

    /**
     * Runs on first display and again whenever the view is recreated, such as on returning from a
     * detail screen.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // There are three cases. If a filter is active, the filtered list is rebuilt from the kept
        // lists. If we are returning from a detail screen without a filter, the full list is
        // rebuilt. Otherwise the argument key is put into the search view and queried. For
        // example, after filtering to "Paper" and opening a paper, Back lands in the first case.
        if (mSearchKey != null) {
            if (mSelecteditem != null && mSelecteditem.size() > 0) {
                if (isDetailClick) {
                    isDetailClick = false;
                }
                showSearchResult(true);
            } else if (isDetailClick) {
                isDetailClick = false;
                showSearchResult(false);
            } else {
                mSearchView.setQuery(mSearchKey, false);
                performSearch(mSearchKey);
            }
        }
    }

    /**
     * Re-shows the shared header views that onPause hid, because another screen may have been
     * shown in between.
     */
    @Override
    public void onResume() {
        super.onResume();
        txt_topHeading.setVisibility(View.GONE);
        filter.setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the header back to other screens: the heading returns and the filter icon and search
     * view disappear.
     */
    @Override
    public void onPause() {
        super.onPause();
        filter.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        txt_topHeading.setVisibility(View.VISIBLE);
    }

    /**
     * Queries and sorts on a worker thread, then rebuilds the list on the main thread. Each call
     * replaces the shared result lists wholesale.
     */
    private void performSearch(final String pSearchkey) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            ProgressDialog mProgDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog is non-cancelable and ignores outside touches, so the list
                // cannot be used while the lists are being replaced. The custom layout is set
                // after show(), and tv_text is then found inside it.
                mProgDialog = new ProgressDialog(activity);
                mProgDialog.show();
                mProgDialog.setContentView(R.layout.customdialog);
                TextView tv_text = (TextView) mProgDialog.findViewById(R.id.tv_text);
                tv_text.setText("Please wait..");
                mProgDialog.setIndeterminate(false);
                mProgDialog.setCancelable(false);
                mProgDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // A null or empty key runs no query and leaves the previous lists in place, though
                // onPostExecute still rebuilds the display from them.
                if (pSearchkey != null && pSearchkey.length() > 0) {
                    // One open/close pair wraps all four queries for the current event ID.
                    activity.databaseHandler.open();
                    mSessionList = activity.databaseHandler.getAllSearchSession(activity.util.currentevents.eventID, pSearchkey, true);
                    mPaperList = activity.databaseHandler.getAllSearchPaper(activity.util.currentevents.eventID, pSearchkey);
                    mAuthorList = activity.databaseHandler.getAllSearchAuthor(activity.util.currentevents.eventID, pSearchkey);
                    mOrganizerList = activity.databaseHandler.getAllSearchOrganizer(activity.util.currentevents.eventID, pSearchkey);
                    activity.databaseHandler.close();
                    // Papers are sorted by numeric displayOrder ascending, with ties broken by
                    // PaperTitle. Because the orders are parsed as numbers, "2" comes before "10",
                    // the reverse of string order. A blank order counts as 0, so it sorts ahead of
                    // positive orders.
                    if (mPaperList != null && !mPaperList.isEmpty()) {
                        if (mPaperList.size() > 1) {
                            Collections.sort(mPaperList, new Comparator<Paper>() {

                                @Override
                                public int compare(Paper p1, Paper p2) {
                                    int intDisplayorderVal1 = 0;
                                    int intDisplayorderVal2 = 0;

                                    // Each value is parsed on its own, so an order that does not
                                    // parse counts as 0 whichever side it is on.
                                    try {
                                        if (p1.displayOrder.trim().length() > 0) {
                                            intDisplayorderVal1 = Integer.parseInt(p1.displayOrder);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (p2.displayOrder.trim().length() > 0) {
                                            intDisplayorderVal2 = Integer.parseInt(p2.displayOrder);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                    // On equal orders, titles are compared with case-sensitive
                                    // String.compareTo. If that comparison throws, 0 is returned
                                    // and the two papers are treated as equal.
                                    if(intDisplayorderVal1 - intDisplayorderVal2 == 0){
                                        String lastname1 = "";
                                        String lastname2 = "";
                                        int intLastname = 0;
                                        try {
                                            lastname1 = p1.PaperTitle;
                                            lastname2 = p2.PaperTitle;
                                            intLastname = lastname1.compareTo(lastname2);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        return intLastname;
                                    }else {
                                        return intDisplayorderVal1 - intDisplayorderVal2;
                                    }


                                }


                            });

                        }
                    }
                    // Authors are sorted the same way as papers, but ties are broken by LastName
                    // instead of a title.
                    if (mAuthorList != null && !mAuthorList.isEmpty()) {
                        if (mAuthorList.size() > 1) {
                            Collections.sort(mAuthorList, new Comparator<Author>() {

                                @Override
                                public int compare(Author p1, Author p2) {
                                    int intDisplayorderVal1 = 0;
                                    int intDisplayorderVal2 = 0;

                                    try {
                                        if (p1.displayOrder.trim().length() > 0) {
                                            intDisplayorderVal1 = Integer.parseInt(p1.displayOrder);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (p2.displayOrder.trim().length() > 0) {
                                            intDisplayorderVal2 = Integer.parseInt(p2.displayOrder);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                    if (intDisplayorderVal1 - intDisplayorderVal2 == 0) {
                                        String lastname1 = "";
                                        String lastname2 = "";
                                        int intStartdatetime = 0;
                                        try {
                                            lastname1 = p1.LastName;
                                            lastname2 = p2.LastName;
                                            intStartdatetime = lastname1.compareTo(lastname2);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return intStartdatetime;
                                    } else {
                                        return intDisplayorderVal1 - intDisplayorderVal2;
                                    }
                                }
                            });
                        }
                    }
                    // Organizers follow the same rule as authors: numeric displayOrder first, then
                    // LastName.
                    if (mOrganizerList != null && !mOrganizerList.isEmpty()) {
                        if (mOrganizerList.size() > 1) {
                            Collections.sort(mOrganizerList, new Comparator<AsmeOrganizer>() {

                                @Override
                                public int compare(AsmeOrganizer p1, AsmeOrganizer p2) {
                                    int intDisplayorderVal1 = 0;
                                    int intDisplayorderVal2 = 0;

                                    try {
                                        if (p1.displayOrder.trim().length() > 0) {
                                            intDisplayorderVal1 = Integer.parseInt(p1.displayOrder);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (p2.displayOrder.trim().length() > 0) {
                                            intDisplayorderVal2 = Integer.parseInt(p2.displayOrder);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                    if (intDisplayorderVal1 - intDisplayorderVal2 == 0) {
                                        String lastname1 = "";
                                        String lastname2 = "";
                                        int intLastname = 0;
                                        try {
                                            lastname1 = p1.LastName;
                                            lastname2 = p2.LastName;
                                            intLastname = lastname1.compareTo(lastname2);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return intLastname;
                                    } else {
                                        return intDisplayorderVal1 - intDisplayorderVal2;
                                    }
                                }
                            });
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A fresh search always rebuilds unfiltered, which also clears any earlier
                // category selection. The progress dialog is dismissed only after the list is on
                // screen.
                showSearchResult(false);
                if (mProgDialog != null && mProgDialog.isShowing()) {
                    mProgDialog.dismiss();
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Each populate method follows the same pattern: if its list has items, it records the
     * category, appends the header string and then the items, and adds the item count to mCount.
     * Empty or null lists add nothing, not even a header. The order in which showSearchResult
     * calls these methods is the order of sections on screen.
     */
    void populateSessionList() {
        if (mSessionList != null && !mSessionList.isEmpty()) {
            mSearchcategorySet.add(CATEGORY_SCHEDULE);
            searchResultList.add(CATEGORY_SCHEDULE);
            searchResultList.addAll(mSessionList);
            mCount += mSessionList.size();
        }
    }

    void populateSpeakerList() {
        if (mSpeakerlist != null && !mSpeakerlist.isEmpty()) {
            mSearchcategorySet.add(CATEGORY_SPEAKERS);
            searchResultList.add(CATEGORY_SPEAKERS);
            searchResultList.addAll(mSpeakerlist);
            mCount += mSpeakerlist.size();
        }
    }

    void populateAttendeeList() {
        if (mAttendeeList != null && !mAttendeeList.isEmpty()) {
            mSearchcategorySet.add(CATEGORY_ATTENDEE);
            searchResultList.add(CATEGORY_ATTENDEE);
            searchResultList.addAll(mAttendeeList);
            mCount += mAttendeeList.size();
        }
    }

    void populateExhibitorList() {
        if (mExibitorList != null && !mExibitorList.isEmpty()) {
            mSearchcategorySet.add(CATEGORY_EXIBITORS);
            searchResultList.add(CATEGORY_EXIBITORS);
            searchResultList.addAll(mExibitorList);
            mCount += mExibitorList.size();
        }
    }

    void populatePaperList() {
        if (mPaperList != null && !mPaperList.isEmpty()) {
            mSearchcategorySet.add(CATEGORY_PAPER);
            searchResultList.add(CATEGORY_PAPER);
            searchResultList.addAll(mPaperList);
            mCount += mPaperList.size();
        }
    }

    void populateAuthorList() {
        if (mAuthorList != null && !mAuthorList.isEmpty()) {
            mSearchcategorySet.add(CATEGORY_AUTHOR);
            searchResultList.add(CATEGORY_AUTHOR);
            searchResultList.addAll(mAuthorList);
            mCount += mAuthorList.size();
        }
    }

    void populateOrganizerList() {
        if (mOrganizerList != null && !mOrganizerList.isEmpty()) {
            mSearchcategorySet.add(CATEGORY_ORGANIZER);
            searchResultList.add(CATEGORY_ORGANIZER);
            searchResultList.addAll(mOrganizerList);
            mCount += mOrganizerList.size();
        }
    }

    /**
     * Rebuilds the dialog's rows from mSearchcategorySet on every open, then pre-checks those
     * already in mSelecteditem.
     */
    private void displayFilter() {
        ArrayList<String> category = new ArrayList<>();
        if (mSearchcategorySet != null && mSearchcategorySet.size() > 0) {
            mSelection = new boolean[mSearchcategorySet.size()];
            int i = 0;
            for (String item : mSearchcategorySet) {
                category.add(item);
                mSelection[i] = false;
                i++;
            }
        }
        if (mSelecteditem != null && mSelecteditem.size() > 0) {
            for (int i = 0; i < mSelecteditem.size(); i++) {
                // Maps each saved selection to its row. For example, if the set iterates as
                // [Paper, Schedule] and mSelecteditem holds [Schedule], mSelection becomes [false,
                // true].
                int index = category.indexOf(mSelecteditem.get(i));
                if (mSelection != null && mSelection.length > index) {
                    mSelection[index] = true;
                }
            }
        }
        final String[] categoryElements = category.toArray(new String[category.size()]);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Category");
        // Each toggle updates mSelecteditem at once, but the list itself is rebuilt only when
        // Apply is pressed.
        builder.setMultiChoiceItems(categoryElements, mSelection,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        String item = categoryElements[which];
                        if (isChecked) {
                            mSelecteditem.add(item);
                        } else if (mSelecteditem.contains(item)) {
                            mSelecteditem.remove(item);
                        }
                    }
                });
        // Both buttons are created with null listeners and rewired after show(), because getButton
        // returns the buttons only once the dialog is showing. Overriding their click listeners
        // this way keeps Reset from dismissing the dialog.
        builder.setNegativeButton("Reset", null);
        builder.setPositiveButton("Apply", null);
        final AlertDialog dialog = builder.create();
        dialog.show();

        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Reset clears every selection and unchecks every row while the dialog stays open for a
        // new choice.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelecteditem.clear();
                if (mSelection != null && mSelection.length > 0) {
                    for (int i = 0; i < mSelection.length; i++) {
                        mSelection[i] = false;
                        dialog.getListView().setItemChecked(i, false);
                    }
                }
            }
        });
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Apply with nothing selected falls back to the unfiltered rebuild, which also recomputes
        // the category set.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mSelecteditem != null && mSelecteditem.size() > 0) {
                    showSearchResult(true);
                } else {
                    showSearchResult(false);
                }

            }
        });
    }

    /**
     * Always starts from an empty list and a zero count. Filtered mode adds the selected
     * categories in the fixed section order, whatever order they were ticked in, and leaves
     * mSearchcategorySet untouched so the dialog keeps offering every category that had hits.
     * Unfiltered mode clears the selection and the set and adds every category.
     */
    void showSearchResult(boolean pIsCallFromFilter) {
        searchResultList.clear();
        mCount = 0;
        if (pIsCallFromFilter) {
            if (mSelecteditem != null && mSelecteditem.size() > 0) {
                if (mSelecteditem.contains(CATEGORY_SCHEDULE)) {
                    populateSessionList();
                }
                if (mSelecteditem.contains(CATEGORY_SPEAKERS)) {
                    populateSpeakerList();
                }
                if (mSelecteditem.contains(CATEGORY_ATTENDEE)) {
                    populateAttendeeList();
                }
                if (mSelecteditem.contains(CATEGORY_EXIBITORS)) {
                    populateExhibitorList();
                }
                if (mSelecteditem.contains(CATEGORY_PAPER)) {
                    populatePaperList();
                }
                if (mSelecteditem.contains(CATEGORY_AUTHOR)) {
                    populateAuthorList();
                }
                if (mSelecteditem.contains(CATEGORY_ORGANIZER)) {
                    populateOrganizerList();
                }

            }
        } else {
            mSelecteditem.clear();
            mSearchcategorySet.clear();
            populateSessionList();
            populateSpeakerList();
            populateAttendeeList();
            populateExhibitorList();
            populatePaperList();
            populateAuthorList();
            populateOrganizerList();
        }
        // The adapter is notified after the in-place refill, and the list scrolls back to the top.
        adapter.notifyDataSetChanged();
        rv_globalsearch.scrollToPosition(0);
        // Only model rows are counted. For example, 3 sessions and 2 papers show "5 Results" while
        // the list holds 7 entries, including the two headers.
        tvSearchcount.setText(mCount + " Results");
        tvSearch.setText("You searched for " + "\"" + mSearchKey + "\"" + " in All.");
        // On tablets the first result is opened automatically in the details pane whenever there
        // is anything to show.
        if (isAdded() && activity.util.isTablet && adapter.getItemCount() > 0) {
            showFirstItem();
        }

    }

    /**
     * Colours both the fragment's own include_header and the activity's include_header with the
     * current event's top-bar colour.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
    }

    /**
     * Opens the first result by simulating a tap on adapter position 1. searchResultList always
     * puts a category name at index 0 ahead of any results, so position 1 is the first real row.
     */
    void showFirstItem() {
        if (isAdded() && ((MainHome_Activity) getActivity()).util.isTablet) {
            Handler handler = new Handler();
            // The 10 ms delay lets the RecyclerView lay out and bind rows; until then
            // findViewHolderForAdapterPosition returns null and the tap is skipped.
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The tap happens only while the back stack is empty, so it never replaces a
                    // detail screen that is already open.
                    if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0 && rv_globalsearch.findViewHolderForAdapterPosition(1) != null) {
                        rv_globalsearch.findViewHolderForAdapterPosition(1).itemView.performClick();
                    }
                }
            }, 10);
        }
    }
}
