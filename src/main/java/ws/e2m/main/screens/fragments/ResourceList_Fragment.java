/*
 * Lists the resources of the current event that match the arguments passed in (entity type,
 * instance, category), reading them from the local database into a ResourceListAdapter on a
 * pull-to-refresh list. onCreateView does several things in order: it wires the activity-level
 * home button and heading, copies the arguments into fields, sets up the swipe layout, and calls
 * init to fill the list before applying brand colours. A swipe runs onRefresh and then initdb.
 * When online, initdb runs a bookmark sync task and reloads through init once that task completes.
 * Offline paths either reload at once or only stop the spinner. onCreateView, init, initdb,
 * branding and onClick all cast m_activity to MainHome_Activity, so the host must be one.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.ResourceListAdapter;
import ws.e2m.main.asynctask.GetBookmarkTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class ResourceList_Fragment extends Fragment implements
        ChangeBrand, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Host activity captured in onAttach and used instead of getActivity(); cast to
     * MainHome_Activity to reach its util, pref and databaseHandler members.
     */
    Activity m_activity;
    TextView tv_title;
    /**
     * Filter values for the database queries. Each one keeps "" unless its argument is present and
     * non-empty, except eventID, which is taken from the activity's current event.
     */
    String eventID = "", entityTypeID = "", resourceName = "",
            categoryName = "", categoryId = "",categoryTitlecaption="", resourcetype = "";
    ResourceListAdapter rsAdapter;
    private ListView lv_resrc;
    private ListView lv_maps_list;
    private TextView tv_nodata;
    private DataBaseHandler dbHandler;
    private ArrayList<Resource> resrc_list;
    private ImageView homebtn;
    private TextView tv_taplink;
    private TextView tv_webview;
    private TextView txt_topHeading;
    private View footerView;
    private LayoutInflater layoutInflater;
    /**
     * True only when ISPRESENTATION was passed as true; it sets the title text and is passed to
     * getAllResource.
     */
    boolean isPresentation;
    public AppPreferences pref;
    private SwipeRefreshLayout swipeLayout;

    public String instanceName = "";
    String instanceID = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.m_activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ((MainHome_Activity) this.m_activity)
                .adjustFontScale(((MainHome_Activity) this.m_activity)
                        .getResources().getConfiguration());
        final View v = inflater.inflate(R.layout.resource_list, container,
                false);
        // The home button belongs to the activity layout, not to this fragment's view, so it is
        // looked up through m_activity. It is shown only when the sliding side menu is enabled,
        // and its clicks go to onClick.
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if(UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        RelativeLayout rl = (RelativeLayout) v
                .findViewById(R.id.rl_main_resource_list);
        ((MainHome_Activity) m_activity).setBackground(rl);

        // On tablets the fragment's own header is hidden.
        if (((MainHome_Activity) m_activity).util.isTablet) {
            RelativeLayout rlhead = (RelativeLayout) v
                    .findViewById(R.id.include_header);
            rlhead.setVisibility(View.GONE);
        }

        txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        tv_nodata = (TextView) v.findViewById(R.id.tv_nodata);
        lv_resrc = (ListView) v.findViewById(R.id.lv_maps_list);
        System.out.println("ResourceList Fragment");
        // Each string argument is copied only when present and non-empty, so a missing or blank
        // value leaves the field at its "" default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("ENTITYID")
                    && bundle.getString("ENTITYID") != null
                    && bundle.getString("ENTITYID").length() > 0) {
                entityTypeID = bundle.getString("ENTITYID");
            }
            if (bundle.containsKey("RESOURCENAME")
                    && bundle.getString("RESOURCENAME") != null
                    && bundle.getString("RESOURCENAME").length() > 0) {
                resourceName = bundle.getString("RESOURCENAME");
            }
            if (bundle.containsKey("instanceID")
                    && bundle.getString("instanceID") != null
                    && bundle.getString("instanceID").length() > 0) {
                instanceID = bundle.getString("instanceID");
            }
            if (bundle.containsKey("instanceName")
                    && bundle.getString("instanceName") != null
                    && bundle.getString("instanceName").length() > 0) {
                instanceName = bundle.getString("instanceName");
            }
            if (bundle.containsKey("categoryName")
                    && bundle.getString("categoryName") != null
                    && bundle.getString("categoryName").length() > 0) {
                categoryName = bundle.getString("categoryName");
            }
            if (bundle.containsKey("categoryId")
                    && bundle.getString("categoryId") != null
                    && bundle.getString("categoryId").length() > 0) {
                categoryId = bundle.getString("categoryId");
            }
            // The flag is stored only when it is true; a false or absent ISPRESENTATION leaves
            // isPresentation false.
            if (bundle.containsKey("ISPRESENTATION")
                    && bundle.getBoolean("ISPRESENTATION", false))
                isPresentation = bundle.getBoolean("ISPRESENTATION");

            if (bundle.containsKey("categoryTitlecaption") && bundle.getString("categoryTitlecaption") != null
                    && bundle.getString("categoryTitlecaption").length() > 0) {
                categoryTitlecaption = bundle.getString("categoryTitlecaption");
            }
            if (bundle.containsKey("resourcetype") && bundle.getString("resourcetype") != null
                    && bundle.getString("resourcetype").length() > 0) {
                resourcetype = bundle.getString("resourcetype");
            }
        }

        if (isPresentation)
            tv_title.setText("Presentations");

        // The database is opened only for the caption query and closed again; init opens it again
        // for its own reads.
        dbHandler = DataBaseHandler.getInstance(m_activity);
        dbHandler.open();
        txt_topHeading.setText(dbHandler.getHeaderCaptionforList(
                ((MainHome_Activity) m_activity).util.currentevents.eventID,
                String.valueOf(27)));
        dbHandler.close();
        // The heading ends up showing categoryTitlecaption, replacing the caption read just
        // before; without that argument it shows empty text.
        txt_topHeading.setText(categoryTitlecaption);

        if (((MainHome_Activity) m_activity).util.isTablet) {
            RelativeLayout rlhead = (RelativeLayout) v
                    .findViewById(R.id.include_header);
            rlhead.setVisibility(View.GONE);
        }

        lv_resrc.setVisibility(View.VISIBLE);
        layoutInflater = LayoutInflater.from(m_activity);
        footerView = layoutInflater.inflate(R.layout.footer, null);
        tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);
        // eventID must be set before init() runs, because getAllResource filters on it.
        eventID = ((MainHome_Activity) m_activity).util.currentevents.eventID;
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
    
        // A pull gesture calls onRefresh; the four colours cycle in the spinner.
        swipeLayout.setOnRefreshListener(this);
    
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, 
                android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
        // init reads the fields and dbHandler set above, so it must come after them. The screen
        // name gets a leading space, e.g. instanceName "Maps" gives " Maps Resource List".
        init();
        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, " "+instanceName+ " Resource List");
        branding(v);
        return v;
    }

    /**
     * Reloads the list, first syncing bookmarks through GetBookmarkTask when a network is
     * available.
     */
    public void initdb() {

        if (UtilClass.isNetworkAvailable(m_activity)) {
            String accessToken = null;
            // The access token is loaded only for a user with a non-blank userID; otherwise null
            // is passed to the task.
            if (((MainHome_Activity) m_activity).util.user != null
                    && ((MainHome_Activity) m_activity).util.user.userID.trim().length() > 0) {

                accessToken = ((MainHome_Activity) m_activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
                        .name());
            }

            // The task is executed with userID, eventID and "1". completeTask can arrive after the
            // fragment has been removed, so the spinner and list are touched only while isAdded()
            // is true.
            new GetBookmarkTask(m_activity, accessToken, ((MainHome_Activity) m_activity).databaseHandler, new ProcessTask() {

                @Override
                public void completeTask() {
                    if (isAdded()) {
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        init();
                    }

                }
            }, false).execute(((MainHome_Activity) m_activity).util.user.userID,
                    ((MainHome_Activity) m_activity).util.currentevents.eventID,
                    "1");
        } else {
            // Offline, the list is rebuilt from the local database alone.
            init();
        }
    }

    /**
     * Rebuilds the list on each call. tv_nodata is hidden first and shown again only when the
     * query returns null, and a new adapter replaces the old one.
     */
    private void init() {
        tv_nodata.setVisibility(View.GONE);
        dbHandler.open();
        resrc_list = dbHandler
                .getAllResource(eventID, resourceName, entityTypeID,
                        instanceID, isPresentation, categoryId, "");
        // The list shown comes from getMappedResourceList on the activity's databaseHandler, for
        // the current event, instance, entity type and category, and it replaces the
        // getAllResource result.
        resrc_list = ((MainHome_Activity) m_activity).databaseHandler
                .getMappedResourceList(((MainHome_Activity) m_activity).util.currentevents.eventID, instanceID,
                        entityTypeID, categoryId);
        dbHandler.close();
        // A null result becomes an empty list, so the adapter never receives null.
        if (resrc_list == null) {
            tv_nodata.setVisibility(View.VISIBLE);
            resrc_list = new ArrayList<>();
        }
        if (resrc_list != null && resrc_list.isEmpty()) {
            // Orders by resourceName ignoring case, e.g. "apple" before "Banana".
            Collections.sort(resrc_list, new Comparator<Resource>() {

                @Override
                public int compare(Resource lhs, Resource rhs) {
                    return lhs.resourceName.toUpperCase().compareToIgnoreCase(rhs.resourceName
                            .toUpperCase());
                }
            });
        }

        // The adapter receives this fragment and the resourcetype argument.
        rsAdapter = new ResourceListAdapter(this, R.layout.row_resource, resrc_list, resourcetype);
        lv_resrc.setAdapter(rsAdapter);
        if ((resrc_list != null && resrc_list.isEmpty()) && rsAdapter.getCount() == 1) {
            lv_resrc.getAdapter().getView(0, null, null).performClick();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the home button is handled; clicks with any other id are ignored.
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;
        }
    }

    @Override
    public void branding(View v) {
        // The fragment's header and the activity's view with the same id both get the event's
        // top-bar colour; the title gets the font colour as its background.
        RelativeLayout rlhead = (RelativeLayout) v
                .findViewById(R.id.include_header);
        rlhead.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                .getTopBar());
        rlhead = (RelativeLayout) m_activity
                .findViewById(R.id.include_header);
        rlhead.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                .getTopBar());
        ((TextView) v.findViewById(R.id.tv_title))
                .setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                .getFont());
    }
    
    /**
     * Every path must end with the spinner stopped: completeTask stops it after a sync, and the
     * paths here stop it when starting the sync throws or when there is no network.
     */
    @Override
    public void onRefresh() {
        if (UtilClass.isNetworkAvailable(m_activity)) {
            try {
                initdb();
            } catch (Exception e) {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        } else {
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detaching, Fragment's private mChildFragmentManager field is set to null
            // through reflection. If that field is absent or inaccessible, the exception is
            // rethrown as a RuntimeException out of onDetach.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
