/*
 * Shows the current event's papers in a scrolling list, with live filtering by name,
 * pull-to-refresh and a tap that opens a paper's detail screen. onCreateView wires the host
 * activity's header and home button, loads papers and settings through the activity's database
 * handler, and builds the adapter with an empty list. The list is filled only when a current event
 * with a non-blank ID exists. Typing filters the loaded list, and refreshing reloads it from the
 * database. Both paths end in populateListView, which swaps the adapter data, shows or hides the
 * empty-result label and stops the refresh spinner.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.PaperRecycleViewAdapter;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Paper;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

public class PaperFragment extends Fragment implements ChangeBrand {
    PaperRecycleViewAdapter adapter;
    EditText edtxt_search;
    RecyclerView rv_paper;
    TextView tv_no_result;
    MainHome_Activity activity;
    /**
     * Full, unfiltered paper list for the current event, or null when there is no current event;
     * every search filters from this list, and a refresh replaces it.
     */
    ArrayList<Paper> dataObject;
    boolean isDetailClick = false;
    AppSettings mAppSettings;
    GeneralSwipeRefreshLayout swipeRefreshLayout;
    private TextView txt_topHeading;
    private ImageView homebtn;
    InputMethodManager imm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity)
                getActivity()).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.fragment_paper, container, false);
        activity = (MainHome_Activity) getActivity();
        imm = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);

        // The heading and home button sit in the activity's layout rather than this fragment's
        // view, so they are looked up on the activity.
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }

        homebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The window token comes from the focused view, so the keyboard is hidden only
                // when some view holds focus; the side menu is toggled either way.
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), 0);
                }
                activity.toggle();
            }
        });

        tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);

        // This must run before the adapter is built, because it also fills mAppSettings, which the
        // adapter receives at construction.
        dataObject = getDataObject();

        RelativeLayout rl_paper = (RelativeLayout) view.findViewById(
                R.id.rl_paper);
        activity.setBackground(rl_paper);

        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action hides the keyboard and consumes the event; any other
                // action returns false so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        edtxt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters the full dataObject rather than the list on screen, so
                // deleting characters widens the results again. For example, going from "neu" back
                // to "ne" brings back every paper whose name contains "ne".
                computeSearch(s.toString(), dataObject);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        swipeRefreshLayout = view.findViewById(R.id.swipe_container);

        // The adapter starts empty and receives its rows only through populateListView.
        adapter = new PaperRecycleViewAdapter(
                activity,
                this,
                new ArrayList<Paper>(0),
                new RecycleViewAdapterItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position, Object object) {
                        if (object instanceof Paper) {
                            Paper paper = (Paper) object;
                            Bundle bundle = new Bundle();
                            bundle.putString("PAPERID", paper.PaperID);
                            PaperDetails_Fragment fragment = new PaperDetails_Fragment();
                            fragment.setArguments(bundle);
                            // On a tablet the whole back stack is popped, including its bottom
                            // entry, before the details are shown through the tablet method. On a
                            // phone the details fragment is started normally.
                            if (activity.util.isTablet) {
                                getActivity().getSupportFragmentManager().popBackStack(null,
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                activity.util.startTabletDetailsFragment(activity, fragment,
                                        "PaperDetails_Fragment", true, true);
                            } else {
                                activity.util.startFragment(activity, fragment,
                                        "PaperDetails_Fragment", true);
                            }
                        }
                    }
                },
                mAppSettings);

        rv_paper = (RecyclerView) view.findViewById(R.id.rv_paper);
        rv_paper.setLayoutManager(new LinearLayoutManager(activity));
        rv_paper.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getDataObject calls getActivity, so the reload is skipped once the fragment is
                // detached.
                if (isAdded()) {
                    dataObject = getDataObject();
                    populateListView(dataObject);
                }
            }
        });

        swipeRefreshLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // The list counts as able to scroll up only when it has a first child that is
                // partly above the top edge. An empty list therefore reports false, so the
                // swipe-to-refresh gesture can start on it.
                return rv_paper.getChildAt(0) != null
                        && rv_paper.getChildAt(0).getTop() < 0;
            }
        });

        // The list is filled and branded only for a current event with a non-blank ID. Otherwise
        // the list stays empty, and the no-result label keeps its layout default.
        if (activity.util.currentevents != null &&
                activity.util.currentevents.eventID.trim().length() > 0) {
            activity.databaseHandler.open();
            txt_topHeading.setText("Papers");
            activity.databaseHandler.close();
            populateListView(dataObject);
            branding(view);
        }
        return view;
    }

    /**
     * Returns null when there is no current event, and in that case mAppSettings is left
     * unchanged. Otherwise it reads the papers and settings between open and close calls on the
     * shared database handler.
     */
    ArrayList<Paper> getDataObject() {
        ArrayList<Paper> list = null;
        if (activity.util.currentevents != null) {
            activity.databaseHandler.open();
            list = activity.databaseHandler.getAllPaper(
                    activity.util.currentevents.eventID);

            mAppSettings = ((MainHome_Activity) getActivity()).databaseHandler
                    .getSettingsByType(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                            "3", "2", "16", "1");
            activity.databaseHandler.close();
        }
        return list;
    }

    /**
     * An empty query copies every item. Otherwise an item is kept when its lowercased name
     * contains the lowercased query. For example, "Bio" becomes "bio", which matches "Marine
     * Biology". Either way a new list is passed on, never dataObject itself.
     */
    void computeSearch(String query, ArrayList<Paper> allItems) {
        query = query.toLowerCase();
        ArrayList<Paper> filtered = new ArrayList<Paper>();
        if (query == null || query.length() <= 0) {
            if (allItems != null)
                filtered.addAll(allItems);
        } else {
            if (allItems != null) {
                for (Paper item : allItems) {
                    if (item.PaperName.toLowerCase().indexOf(query)
                            > -1)
                        filtered.add(item);
                }
            }
        }
        populateListView(filtered);
    }

    /**
     * The label is shown for a null or empty list. The spinner is also stopped here, so a
     * pull-to-refresh ends once the reload has been displayed.
     */
    private void populateListView(ArrayList<Paper> list) {
        if (adapter != null)
            adapter.resetData(list);

        if (list == null || list.isEmpty()) {
            tv_no_result.setVisibility(View.VISIBLE);
        } else {
            tv_no_result.setVisibility(View.GONE);
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void branding(View rootView) {
        RelativeLayout rl_header = (RelativeLayout) rootView.findViewById(R.id.include_header);
        rl_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(
                ((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
    }
}
