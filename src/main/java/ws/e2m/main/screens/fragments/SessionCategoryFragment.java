/*
 * Shows the sessions of one category for the current event in a list, with a live text filter.
 * onAttach keeps the host activity, and onCreate prepares the image options and the shared
 * ImageLoader. onCreateView reads the arguments, loads the category and its sessions through the
 * activity's database handler, and binds an AgendaAdapter. Each change to the search text builds a
 * new adapter from the cached sessionResult list. Tapping a session opens a session-info screen,
 * and onResume/onPause switch sliding-menu swipes off and back on while this screen shows. The
 * host is cast to MainHome_Activity in several places, so it has to be one.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.util.Attributes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AgendaAdapter;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.SessionCategory;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

public class SessionCategoryFragment extends Fragment implements ChangeBrand {
    MainHome_Activity activity;
    private boolean isAdminView = false;
    private String categoryID = null;
    Activity m_activity;
    AgendaAdapter agendaAdapter;
    private SearchView mSearchView;
    private InputMethodManager imm;
    private RecyclerView recyclerView;
    private LinearLayout ll_search;
    DividerItemDecoration mItemDecoration;
    private TextView tvNorecord, txt_topHeading;
    ArrayList<Session> sessionResult;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    SessionCategory sessionCategory;
    private ProgressBar progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // m_activity is only assigned here, and onCreate and onCreateView both read it, so they
        // rely on onAttach having run first, which the fragment lifecycle provides.
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so whatever the activity does with its configuration happens
        // before this fragment's layout is inflated.
        adjustFontScale();

        // These options are handed to every AgendaAdapter built below. RGB_565 uses 2 bytes per
        // pixel instead of 4, and IN_SAMPLE_POWER_OF_2 decodes large images at 1/2, 1/4 and so on
        // of full size.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.blank)        //blank image for empty url
                .showImageOnFail(R.drawable.blank)          //blank image on failure
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) m_activity));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_session_category, container, false);

        // onResume, onPause and callDetailsPage use this field, so they depend on onCreateView
        // having run.
        activity = (MainHome_Activity) m_activity;
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The heading view belongs to the host activity's layout, not this fragment's, so setting
        // it changes the shared title bar.
        txt_topHeading = activity.findViewById(R.id.txt_topHeading);
        ll_search = rootView.findViewById(R.id.ll_search);
        tvNorecord = rootView.findViewById(R.id.tvNorecord);
        progressBar = rootView.findViewById(R.id.progressBar);

        // Without arguments, isAdminView stays false and categoryID stays null, and the null is
        // passed on to both database queries.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("IsAdmin")) {
                isAdminView = bundle.getBoolean("IsAdmin");
            }
            if (bundle.containsKey("CategoryID")) {
                categoryID = bundle.getString("CategoryID");
            }
        }

        ConstraintLayout sessionFragment = rootView.findViewById(R.id.session_category);
        activity.setBackground(sessionFragment);

        mSearchView = rootView.findViewById(R.id.vw_search);
        // The SearchView's inner text field has no public accessor, so it is looked up by the
        // framework id name; its size is set in raw pixels taken from the dimension resource.
        AutoCompleteTextView theTextArea = (AutoCompleteTextView) mSearchView.findViewById(mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        theTextArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_12));
        // Reflection writes 0 into TextView's private cursor-drawable field. Any exception is
        // printed and ignored, so the search box still works with its default cursor.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(theTextArea, 0); //Sets the cursor resource ID to 0 (@null)
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only text changes filter the list, one call per keystroke. Returning false from submit
        // leaves the SearchView's default handling in place.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                populateSearchResult(newText);
                return false;
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(activity, R.drawable.myagendadivider));
        // This local list hides the field of the same name; only its first element is kept, and
        // the heading keeps its old text when nothing matches.
        ArrayList<SessionCategory> sessionCategory = activity.databaseHandler.getSessionCategoryByIds(activity.util.currentevents.eventID, categoryID);
        if (sessionCategory != null && !sessionCategory.isEmpty()) {
            this.sessionCategory = sessionCategory.get(0);
        }
        if (this.sessionCategory != null) {
            txt_topHeading.setText(this.sessionCategory.title);
        }
        // Date and track are passed as null, so only the event, the category and the admin flag
        // limit the result. A null result becomes an empty list, so the adapter and the search
        // filter always get a list.
        sessionResult = activity.databaseHandler.getAllSessionByDate_Category_Track(activity.util.currentevents.eventID, null, isAdminView, null, categoryID);

        if (sessionResult == null) {
            sessionResult = new ArrayList<>();
        }
        agendaAdapter = new AgendaAdapter(activity, this, sessionResult, false, new AgendaAdapter.ClickListener() {
            @Override
            public void onAdapterItemClick(View view, Session value) {
                callDetailsPage(value);
            }
        }, imageLoader, options, null, isAdminView);
        agendaAdapter.setMode(Attributes.Mode.Single);
        // Removing before adding means that rebuilding the list never stacks a second divider;
        // populateSearchResult follows the same steps.
        recyclerView.removeItemDecoration(mItemDecoration);
        recyclerView.addItemDecoration(mItemDecoration);
        recyclerView.setAdapter(agendaAdapter);

        if (sessionResult == null || sessionResult.isEmpty()) {
            tvNorecord.setVisibility(View.VISIBLE);
        } else {
            tvNorecord.setVisibility(View.GONE);
        }

        branding(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // TOUCHMODE_NONE stops swipes from opening the sliding menu while this list shows; onPause
        // sets full-screen swipes again when the screen is left.
        activity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }

    @Override
    public void branding(View root) {
    }

    /**
     * Matches a case-insensitive substring in title or location. For example, "HALL" is lowercased
     * to "hall" and matches a location of "Main Hall". Title and location are read on every
     * session, so both must be set. sessionResult itself is never changed, so clearing the query
     * brings back the full list.
     */
    private void populateSearchResult(String strSearchQry) {
        ArrayList<Session> sessionSearchResult = new ArrayList<>();
        if (!UtilClass.isNullOrBlank(strSearchQry)) {
            strSearchQry = strSearchQry.toLowerCase();
            if (sessionResult != null && !sessionResult.isEmpty()) {
                Session session;
                for (int ai = 0; ai < sessionResult.size(); ai++) {
                    session = sessionResult.get(ai);
                    if (session.title.toLowerCase().indexOf(strSearchQry) > -1 || session.location.toLowerCase().indexOf(strSearchQry) > -1) {
                        sessionSearchResult.add(session);
                    }
                }
            }
        } else {
            if (sessionResult != null) {
                sessionSearchResult.addAll(sessionResult);
            }
        }

        // A new adapter is built for each query instead of updating the old one, so the list shows
        // exactly sessionSearchResult.
        agendaAdapter = new AgendaAdapter(activity, this, sessionSearchResult, false, new AgendaAdapter.ClickListener() {
            @Override
            public void onAdapterItemClick(View view, Session value) {
                callDetailsPage(value);
            }
        }, imageLoader, options, null, isAdminView);
        agendaAdapter.setMode(Attributes.Mode.Single);
        recyclerView.removeItemDecoration(mItemDecoration);
        recyclerView.addItemDecoration(mItemDecoration);
        recyclerView.setAdapter(agendaAdapter);

        if (sessionSearchResult != null && !sessionSearchResult.isEmpty()) {
            tvNorecord.setVisibility(View.GONE);
        } else {
            tvNorecord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null session is ignored. The track is found from the session's parentID; if none is found,
     * the track name and colour are sent as empty strings.
     */
    private void callDetailsPage(Session value) {
        if (value != null) {
            Bundle bnd = new Bundle();
            bnd.putString("SESSIONID", value.instanceId);
            String strTrackName = "";
            String strTrackBgcolor = "";

            Session session = activity.databaseHandler.getSessionTrack(value.parentID, activity.util.currentevents.eventID);
            if (session != null) {
                strTrackName = session.title;
                strTrackBgcolor = session.TrackBackgroundColor;
            }
            bnd.putString("SESSIONTRACKNAME", strTrackName);
            bnd.putString("SESSIONTRACKBGCOLOR", strTrackBgcolor);
            // The "ADMIN" key is only added in admin view, so the details screen sees it missing
            // otherwise.
            if (isAdminView) {
                bnd.putString("ADMIN", "2");
            }
            // Records "Session Info" as the screen name through MyApplication before navigating.
            MyApplication.setScreenNameGa(activity, "Session Info");
            // On tablets the arguments are set on the fragment itself and it opens as a details
            // fragment; on phones the bundle is passed to startFragment together with a new
            // fragment.
            if (activity.util.isTablet) {
                SessionInfo_Fragment fragment = new SessionInfo_Fragment();
                fragment.setArguments(bnd);
                activity.util.startTabletDetailsFragment((MainHome_Activity) m_activity, fragment, "SessionInfo_Fragment", true, true);
            } else {
                activity.util.startFragment(this, new SessionInfo_Fragment(), "SessionInfo_Fragment", bnd);
            }
        }
    }

    /**
     * Passes the activity's current configuration to its own adjustFontScale; it casts m_activity,
     * so it only works once onAttach has run.
     */
    public void adjustFontScale() {
        MainHome_Activity act = ((MainHome_Activity) m_activity);
        act.adjustFontScale(act.getResources().getConfiguration());
    }
}
