/*
 * Shows the exhibitors linked to one product, read from the local event database, in a searchable
 * list with pull-to-refresh and bookmark toggles. onCreateView sets things up in order: find the
 * views, read the product id from the arguments, load from the database, build the adapter, then
 * attach the layout manager, search box and refresh listener. mExhibitors holds the full
 * unfiltered list that search filters into the adapter. scrollindex and top carry the list
 * position across pause, resume and detail clicks. On tablets the first row is clicked
 * automatically so the detail pane is never empty, until the user opens a row themselves.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.ExhibitorsAdapter;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.ExhibitorTags;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

public class ExhibitorByProductFragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

    private MainHome_Activity mActivity;
    private TextView tv_header;
    private SearchView vw_search;
    private View vw_root;
    private RecyclerView recycler_view;
    private RelativeLayout rl_no_record;
    private GeneralSwipeRefreshLayout swipe_refresh;
    private ExhibitorsAdapter mAdapter;
    private View blank_view;
    /**
     * Full result of the last database load; search always filters from this list, never from what
     * the adapter currently shows.
     */
    private ArrayList<Exhibitor> mExhibitors;
    private LinearLayout ll_main;
    /**
     * Bookmark icon settings; may be null, in which case bookmark clicks are ignored.
     */
    private AppSettings mBookmarkAppSettings;
    private String mHeader_text;
    private String productId;
    private ArrayList<ExhibitorTags> exhibitorTags;
    private ArrayList<LayoutChild> exhibitorTypes;
    /**
     * Set once the user opens a row, so later search changes stop auto-opening the first row on
     * tablets.
     */
    boolean isDetailClick = false;
    private Dialog mFilterDialog;
    private LinearLayoutManager layoutManager;
    /**
     * First visible adapter position and its pixel offset, saved so the list can return to the
     * same spot.
     */
    int scrollindex = 0, top = 0;
    Activity m_activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        vw_root = inflater.inflate(R.layout.fragment_exhibitorbyproduct, container, false);

        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, vw_root);

        mActivity = (MainHome_Activity) m_activity;

        // The order matters: productId must be read before initDataBase queries by it, and the
        // views must exist before populateView fills them.
        initUiElements();
        getBundleValue();
        initDataBase();
        populateView();
        initValueOfUiElements();
        refreshingData();
        branding(vw_root);

        if (mActivity.util.isTablet) {
            mActivity.setListVisibility(true);
        }

        return vw_root;
    }

    /**
     * Reapplies the header, search box and a fresh layout manager, then restores the saved
     * position on that new manager, since the previous one is replaced.
     */
    public void doUpdateBookmarkList() {
        initValueOfUiElements();
        layoutManager.scrollToPositionWithOffset(scrollindex, top);
    }

    private void initUiElements() {
        vw_search = vw_root.findViewById(R.id.vw_search);
        vw_search.setVisibility(View.VISIBLE);
        recycler_view = vw_root.findViewById(R.id.recycler_view);
        tv_header = m_activity.findViewById(R.id.txt_topHeading);
        rl_no_record = vw_root.findViewById(R.id.rl_no_record);
        swipe_refresh = vw_root.findViewById(R.id.swipe_refresh);
        ll_main = vw_root.findViewById(R.id.ll_main);
        blank_view = vw_root.findViewById(R.id.blank_view);
    }

    @Override
    public void onPause() {
        super.onPause();
        scrollindex = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.getChildAt(0);
        top = (view == null) ? 0 : (view.getTop() - layoutManager.getPaddingTop());
    }

    private void initValueOfUiElements() {
        if (!UtilClass.isNullOrBlank(mHeader_text)) {
            tv_header.setText(mHeader_text);
        }
        initSearchView();
        initRecyclerView(recycler_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.setNotificationStatus();
        // Restores the position captured in onPause or in a tablet row click; on first show both
        // values are 0, so the list starts at the top.
        layoutManager.scrollToPositionWithOffset(scrollindex, top);
    }

    private void initSearchView() {
        // Looks up the SearchView's internal text field through the platform id and sets its text
        // size in raw pixels from the dimension resource.
        AutoCompleteTextView searchEditText = vw_search.findViewById(vw_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_12));
        try {
            // Reflection sets TextView's private cursor drawable field to 0; any failure is only
            // printed, so the search box keeps working with the default cursor.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchEditText, 0); //This sets the cursor resource ID to 0
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layoutManager field ends up holding the second manager set here, and that is the one the
     * scroll save and restore code reads.
     */
    private void initRecyclerView(final RecyclerView recycler_view) {
        recycler_view.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setHasFixedSize(true);

        DividerItemDecoration itemDecorator = new DividerItemDecoration(ContextCompat.getDrawable(m_activity, R.drawable.myagendadivider));
        recycler_view.addItemDecoration(itemDecorator);
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
    }

    private void initDataBase() {
        // The database is opened for this batch of reads and closed at the end, so every read in
        // between relies on the open connection.
        mActivity.databaseHandler.open();
        // Header caption for the details screen is looked up for the current event with the key
        // 115; a blank result leaves the existing heading text untouched.
        mHeader_text = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(115));
        mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "7", "1", "20", "1");
        mBookmarkAppSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "7", "2", "21", "1");

        // Tags and types are loaded first because the exhibitor query takes both lists; types are
        // also handed to the adapter.
        exhibitorTags = mActivity.databaseHandler.getAllExhibitorTags(mActivity.util.currentevents.eventID);
        exhibitorTypes = mActivity.databaseHandler.getAllExhibitorTypes(mActivity.util.currentevents.eventID);

        // If no product id was passed, productId is still null here and is passed through as is.
        mExhibitors = mActivity.databaseHandler.getAllExhibitorByProduct(mActivity.util.currentevents.eventID, productId, exhibitorTags, exhibitorTypes);

        mActivity.databaseHandler.close();
    }

    private void getBundleValue() {
        Bundle bundle = getArguments();
        // productId is only set when the "ID" argument exists and is not blank; otherwise it keeps
        // its previous value.
        if (bundle != null && bundle.containsKey("ID") && !UtilClass.isNullOrBlank(bundle.getString("ID"))) {
            productId = bundle.getString("ID");
        }
    }

    private void refreshingData() {
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        swipe_refresh.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // Returns true when the first row sits partly above the top; a pull-down then
                // scrolls the list instead of starting a refresh. An empty list returns false.
                return recycler_view.getChildAt(0) != null && recycler_view.getChildAt(0).getTop() < 0;
            }
        });
    }

    /**
     * Builds a new adapter from mExhibitors each time it runs, so a refresh replaces the whole
     * list rather than updating rows in place.
     */
    private void populateView() {
        if (mExhibitors != null && !mExhibitors.isEmpty()) {
            // Reset before the tablet check below, so every populate on a tablet, including a
            // pull-to-refresh, opens the first row again.
            isDetailClick = false;
            mAdapter = new ExhibitorsAdapter(mActivity, mExhibitors, "19", mBookmarkAppSettings, false, exhibitorTypes, new ExhibitorsAdapter.onRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(LayoutChild layoutChild) {

                }

                @Override
                public void onItemClick(Exhibitor data) {
                    isDetailClick = true;
                    // On tablets the list stays visible beside the detail pane, so the position is
                    // saved here for doUpdateBookmarkList to restore later.
                    if (((MainHome_Activity) m_activity).util.isTablet) {
                        scrollindex = layoutManager.findFirstVisibleItemPosition();
                        View view = layoutManager.getChildAt(0);
                        top = (view == null) ? 0 : (view.getTop() - layoutManager.getPaddingTop());
                    }
                    callExhibitorDetailView(data);
                }

                @Override
                public void onBookmarkClick(Exhibitor data, ImageView bookmarkImage, int item_pos) {
                    if (mBookmarkAppSettings != null) {
                        bookmarking(data, bookmarkImage);
                        // The row is redrawn so the adapter reflects the bookmark state just
                        // written to the database.
                        mAdapter.notifyItemChanged(item_pos);
                    }
                }
            });
            recycler_view.setAdapter(mAdapter);

            swipe_refresh.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);

            if (mActivity.util.isTablet && !isDetailClick) {
                // The click is delayed 10ms so the RecyclerView has laid out row 0; if no view
                // holder exists yet, nothing is opened.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                            recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                        }
                    }
                }, 10);
            }
        } else {
            swipe_refresh.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.VISIBLE);
        }

        // The search listener is attached on every populate, and it always reads mExhibitors, so
        // it filters the newly loaded list.
        searching();
    }

    private void callExhibitorDetailView(Exhibitor data) {
        // Search focus is cleared before navigating so the search field no longer holds focus
        // while the detail screen is shown.
        vw_search.clearFocus();
        MyApplication.setGATracking(m_activity, "Exhibitors", data.exhibitorName, "Exhibitors viewed", null);
        if (data != null) {
            Bundle bundle = new Bundle();
            // The detail fragment identifies the exhibitor only by instanceId under the
            // "EXHIBITORID" key.
            bundle.putString("EXHIBITORID", data.instanceId);
            if (mActivity.util.isTablet) {
                ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Exhibitor_Sponsor_Details_Fragment_new newFragment = new Exhibitor_Sponsor_Details_Fragment_new();
                newFragment.setArguments(bundle);
                mActivity.util.startTabletDetailsFragment((MainHome_Activity) m_activity, newFragment, "exhibitor_Sponsor_Details_Fragment", true, true);
            } else {
                // On phones the detail is pushed through startFragment with the same bundle,
                // replacing this list.
                mActivity.util.startFragment(this, new Exhibitor_Sponsor_Details_Fragment_new(), "exhibitor_Sponsor_Details_Fragment", bundle);
            }
        }
    }

    private void searching() {
        vw_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filtering runs on every keystroke; returning false leaves the SearchView's
                // default handling in place.
                exhibitorSearch(s, mExhibitors);
                return false;
            }
        });
    }

    /**
     * Case-insensitive substring match on exhibitor name. For example, the query " Tech " becomes
     * "tech" and matches "BioTech Ltd" but not "Techno" spelled "TECHNO-X"? Yes, that also
     * matches, since both sides are lowercased. A blank query copies the whole list back.
     */
    private void exhibitorSearch(String query, ArrayList<Exhibitor> list) {
        String name = "";
        final ArrayList<Exhibitor> searchExhibitors = new ArrayList<>();

        if (!UtilClass.isNullOrBlank(query)) {
            String searchString = query.toLowerCase().trim();
            if (list != null) {
                recycler_view.setVisibility(View.VISIBLE);

                for (int i = 0; i < list.size(); i++) {
                    Exhibitor exhibitor = list.get(i);

                    name = exhibitor.exhibitorName.toLowerCase();
                    if (name.indexOf(searchString) > -1) {
                        searchExhibitors.add(exhibitor);
                    }
                }
            }
        } else {
            if (list != null) {
                searchExhibitors.addAll(list);
            }
        }

        // refreshData is only reached when at least one exhibitor matched, which means mExhibitors
        // was non-empty and populateView had created mAdapter.
        if (!searchExhibitors.isEmpty()) {
            mAdapter.refreshData(searchExhibitors, null);
            swipe_refresh.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);

            // Auto-opening the first match only happens on tablets before the user has opened any
            // row, so the detail pane follows the filter.
            if (!isDetailClick && mActivity.util.isTablet) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                            recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                        }
                    }
                }, 10);
            }
        } else {
            // No matches hide the list and refresh spinner and show the no-record panel; clearing
            // the query brings the full list back.
            swipe_refresh.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the bookmark of the given exhibitor and syncs it with the server.
     */
    private void bookmarking(final Exhibitor data, ImageView bookmarkImage) {
        Animation anim_zoom = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
        // Without a network nothing changes locally either; only a toast is shown.
        if (UtilClass.isNetworkAvailable(mActivity)) {
            String message = "";
            // The local bookmark table decides the direction: an existing bookmark for this event,
            // user and exhibitor is removed, otherwise one is added.
            if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID, "7", mActivity.util.user.userID, data.instanceId)) {
                // Removing shows the image stored for imageUrl, tinted with the event's branding
                // icon colour; with a blank URL the icon is hidden.
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
                    bookmarkImage.setVisibility(View.VISIBLE);
                    Bitmap loadedImage = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.imageBlob);
                    if (loadedImage != null) {
                        bookmarkImage.setImageBitmap(loadedImage);
                    }
                    bookmarkImage.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                } else {
                    bookmarkImage.setVisibility(View.GONE);
                }
                bookmarkImage.startAnimation(anim_zoom);

                // The local row is deleted right away, before the server call below returns.
                mActivity.databaseHandler.deleteBookmark(mActivity.util.currentevents.eventID, "7", mActivity.util.user.userID, data.instanceId);
                message = mActivity.getResources().getString(R.string.bookmark_message_removed);
            } else {
                // Adding shows the offset image in the same way, so the two images mark the two
                // bookmark states.
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
                    bookmarkImage.setVisibility(View.VISIBLE);
                    Bitmap loadedImage = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.offsetImageBlob);
                    if (loadedImage != null) {
                        bookmarkImage.setImageBitmap(loadedImage);
                    }
                    bookmarkImage.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                } else {
                    bookmarkImage.setVisibility(View.GONE);
                }
                bookmarkImage.startAnimation(anim_zoom);

                mActivity.databaseHandler.insertBookmark(mActivity.util.currentevents.eventID, "7", data.instanceId, mActivity.util.user.userID);
                message = mActivity.getResources().getString(R.string.bookmark_message_added);
            }

            // The server sync runs as a task; its callback only does analytics and tablet
            // refreshes, and does not touch the local table again.
            BookmarkNew_Task mBookmarkNewTask = new BookmarkNew_Task(mActivity, "", new CompleteTask() {
                @Override
                public void completeTask(Object result) {
                    if (result instanceof ParseBookmarkNew) {
                        ParseBookmarkNew mParser = (ParseBookmarkNew) result;
                        if (!UtilClass.isNullOrBlank(mParser.statusCode)) {
                            int status_code = Integer.parseInt(mParser.statusCode);

                            // Status 1 is logged as a bookmark and 2 as a removal; any other
                            // positive code only triggers the tablet refresh below.
                            if (status_code > 0) {
                                try {
                                    if (status_code == 1) {
                                        MyApplication.setGATracking(mActivity, "Exhibitor", data.exhibitorName, "BookMark", null);
                                    } else if (status_code == 2) {
                                        MyApplication.setGATracking(mActivity, "Exhibitor", data.exhibitorName, "Remove Bookmark", null);
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Runs in finally, so on tablets the on-screen fragment is
                                    // told to update even if the tracking call throws.
                                    if (mActivity.util.isTablet) {
                                        mActivity.newUpdateListener.onDataUpdated(mActivity.onScreenFrag);
                                    }
                                }
                            }
                        }
                    }
                }
            });
            // Arguments are event id, user id, exhibitor instance id and the same entity type "7"
            // used in the local bookmark calls.
            mBookmarkNewTask.execute(mActivity.util.currentevents.eventID, mActivity.util.user.userID, data.instanceId, "7");
        } else {
            Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // Data is reloaded from the local database, not fetched, but the reload only happens when
        // a network is available.
        if (UtilClass.isNetworkAvailable(mActivity)) {
            initDataBase();
            populateView();
            // The spinner is stopped on both paths so a pull never leaves it running.
            if (swipe_refresh.isRefreshing()) {
                swipe_refresh.setRefreshing(false);
            }
        } else {
            Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipe_refresh.isRefreshing()) {
                swipe_refresh.setRefreshing(false);
            }
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void branding(View mainLayout) {
        // Only ll_main receives the activity's branded background; the view passed in is not used.
        mActivity.setBackground(ll_main);
    }
}
