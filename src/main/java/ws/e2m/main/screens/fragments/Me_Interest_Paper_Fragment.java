/*
 * Lists the signed-in user's bookmarked papers for the current event in a RecyclerView with
 * pull-to-refresh, and opens a paper detail screen on tap. getDataObject queries the activity's
 * database handler, fills mAppSettings as a side effect and returns the papers sorted by display
 * order, then by title. populateListView hands that result to the adapter and toggles the
 * no-result text. onCreateView loads the data before building the adapter so that the adapter
 * receives the settings, and binds the data only when the event has a non-blank ID; each refresh
 * repeats the load and bind.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.R;
import ws.e2m.main.adapters.PaperRecycleViewAdapter;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Paper;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

public class Me_Interest_Paper_Fragment extends Fragment implements ChangeBrand {

    RecyclerView rv_paper;
    PaperRecycleViewAdapter adapter;
    private ImageView homebtn;
    private TextView txt_topHeading;
    TextView tv_no_result;
    boolean isDetailClick = false;
    GeneralSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the most recent result of getDataObject. It may be null when nothing is bookmarked or
     * no user is signed in.
     */
    ArrayList<Paper> dataObject;
    MainHome_Activity activity;
    /**
     * Filled by getDataObject, so it stays null until that method has run with an event and a
     * signed-in user.
     */
    AppSettings mAppSettings;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        View v = inflater.inflate(R.layout.fragment_paper, container, false);
        // Cached cast of the host activity, used by the listeners and by getDataObject after this
        // method returns.
        activity = (MainHome_Activity) getActivity();
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.toggle();
            }
        });
        tv_no_result = (TextView) v.findViewById(R.id.tv_no_result);
        View ll_search = v.findViewById(R.id.include_search);
        ll_search.setVisibility(View.GONE);
        // Loading here, before the adapter is built, sets mAppSettings so the adapter constructor
        // receives it rather than null.
        dataObject = getDataObject();
        RelativeLayout rl_paper = (RelativeLayout) v.findViewById(R.id.rl_paper);
        activity.setBackground(rl_paper);
        swipeRefreshLayout = v.findViewById(R.id.swipe_container);
        // The adapter starts with an empty list, and rows arrive only through populateListView.
        // Taps on Paper items open PaperDetails_Fragment with the paper's PaperID under the
        // argument key "PAPERID", through startTabletDetailsFragment on tablets and startFragment
        // otherwise.
        adapter = new PaperRecycleViewAdapter(activity, this, new ArrayList<Paper>(0), new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                if (object instanceof Paper) {
                    Paper paper = (Paper) object;
                    Bundle bundle = new Bundle();
                    bundle.putString("PAPERID", paper.PaperID);
                    PaperDetails_Fragment paperDetailsFragment = new PaperDetails_Fragment();
                    paperDetailsFragment.setArguments(bundle);
                    if (activity.util.isTablet) {
                        activity.util.startTabletDetailsFragment(activity, paperDetailsFragment, "PaperDetails_Fragment", true, true);
                    } else {
                        activity.util.startFragment(activity, paperDetailsFragment, "PaperDetails_Fragment", true);
                    }
                }
            }
        }, mAppSettings);
        rv_paper = (RecyclerView) v.findViewById(R.id.rv_paper);
        rv_paper.setLayoutManager(new LinearLayoutManager(activity));
        rv_paper.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skipped once the fragment is no longer added, because getDataObject reaches the
                // activity through getActivity() and would then get null.
                if (isAdded()) {
                    dataObject = getDataObject();
                    populateListView(dataObject);
                }
            }
        });
        swipeRefreshLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // Reports scrollable only when the first row is partly above the top, so the
                // pull gesture can also start a refresh when there are no rows.
                return (rv_paper.getChildAt(0) != null && rv_paper.getChildAt(0).getTop() < 0);
            }
        });
        // Data and branding are bound only when an event with a non-blank ID is set; otherwise the
        // adapter keeps its empty list.
        if (activity.util.currentevents != null) {
            if (activity.util.currentevents.eventID.trim().length() > 0) {
                activity.databaseHandler.open();
                // The heading is fixed text here, not read from the database.
                txt_topHeading.setText("Papers");
                activity.databaseHandler.close();
                populateListView(dataObject);
                branding(v);
            }
        }

        return v;
    }

    /**
     * Returns null when there is no event, no signed-in user or no bookmark group. The database is
     * opened and closed around every query in this method.
     */
    ArrayList<Paper> getDataObject() {
        ArrayList<Paper> papers = null;
        if (activity.util.currentevents != null && activity.util.user != null && activity.util.user.userID.trim().length() > 0) {
            activity.databaseHandler.open();
            mAppSettings = ((MainHome_Activity) getActivity()).databaseHandler.getSettingsByType(((MainHome_Activity) getActivity()).util.currentevents.eventID, "3", "2", "16", "1");
            // Bookmarked papers are found in two steps: first the bookmark group for entity "38"
            // and this user, then the papers in that group.
            String bookmarkGroup = activity.databaseHandler.getBookmarkByEntityID(activity.util.currentevents.eventID, "38", activity.util.user.userID);
            if (bookmarkGroup != null && bookmarkGroup.trim().length() > 0) {
                papers = activity.databaseHandler.getBookmarkPaper(activity.util.currentevents.eventID, activity.util.user.userID, bookmarkGroup);
                if (papers != null && !papers.isEmpty()) {
                    // Sorts ascending by numeric display order, so "2" comes before "10" (2 - 10 =
                    // -8), where a string comparison would put "10" first; ties fall back to title
                    // order.
                    Collections.sort(papers, new Comparator<Paper>() {
                        @Override
                        public int compare(Paper paper, Paper paper2) {
                            int r1 = 0;
                            int r2 = 0;
                            // If parsing fails, the value that failed stays 0 and only the trace
                            // is printed, so a bad or missing order sorts like 0.
                            try {
                                if (paper.displayOrder != null && paper.displayOrder.trim().length() > 0) {
                                    r1 = Integer.parseInt(paper.displayOrder);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (paper2.displayOrder != null && paper2.displayOrder.trim().length() > 0) {
                                    r2 = Integer.parseInt(paper2.displayOrder);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            int result = r1 - r2;
                            // Equal orders compare titles. If either title is null, the exception
                            // is caught and the pair counts as equal, since result is still 0.
                            if (result == 0) {
                                try {
                                    return paper.PaperTitle.compareTo(paper2.PaperTitle);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            return result;
                        }
                    });
                }
            }
            activity.databaseHandler.close();
        }
        return papers;
    }

    /**
     * Feeds the list to the adapter and shows tv_no_result for a null or empty list. It also stops
     * a running refresh indicator, so every refresh ends here.
     */
    private void populateListView(ArrayList<Paper> papers) {
        if (adapter != null) {
            adapter.resetData(papers);
        }
        if (papers != null && !papers.isEmpty()) {
            tv_no_result.setVisibility(View.GONE);
        } else {
            tv_no_result.setVisibility(View.VISIBLE);
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Colors both the fragment's header and the activity's header with the event's top-bar color.
     * It reads currentevents without a null check; onCreateView calls it only after confirming an
     * event is set.
     */
    @Override
    public void branding(View v) {
        ((RelativeLayout) v.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After the normal detach, clears Fragment's private mChildFragmentManager through
            // reflection. If that field is not declared on the Fragment class in use, or cannot be
            // written, the checked exception is rethrown as a RuntimeException, so detaching fails
            // rather than continuing.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
