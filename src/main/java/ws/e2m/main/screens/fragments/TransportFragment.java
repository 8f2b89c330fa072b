/*
 * Lists the transport entries of the current event in a RecyclerView. A network refresh runs
 * through TransportsTask when a connection is available; otherwise the list is read from the local
 * database as it stands. onCreateView wires the shared header, the bell area, the adapter and
 * pull-to-refresh, then calls initService(true), and each pull calls initService(false). Both
 * paths end in getDataObject, which reads the rows and the screen heading from the database, and
 * in populateListView, which feeds the adapter, toggles the empty message and stops the spinner.
 * Tapping a row that has an androidLink launches that installed app or opens its Play Store page.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.TranportsRecycleViewAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.TransportsTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Transports;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

public class TransportFragment extends Fragment implements ChangeBrand {
    /**
     * Latest rows from getDataObject; null when there is no current event.
     */
    ArrayList<Transports> dataObject;
    TranportsRecycleViewAdapter adapter;
    RecyclerView rvTransport;
    DataBaseHandler databaseHandler;
    GeneralSwipeRefreshLayout swipeRefreshLayout;
    MainHome_Activity activity;
    Activity m_activity;
    TextView tv_no_result;
    private ImageView homebtn;
    private RelativeLayout bell_rell;
    private TextView txt_topHeading;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
        View view = inflater.inflate(R.layout.fragment_tranports, container, false);
        activity = (MainHome_Activity) m_activity;
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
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
        RelativeLayout rlTransport = (RelativeLayout) view.findViewById(R.id.rl_transport);
        activity.setBackground(rlTransport);
        // The bell area in the activity header is shown while this screen is visible and hidden
        // again in onPause.
        bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);
        bell_rell.setVisibility(View.VISIBLE);
        tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        swipeRefreshLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // The adapter starts with an empty list, so the RecyclerView is attached before any data
        // arrives; rows are supplied later through refreshData.
        adapter = new TranportsRecycleViewAdapter(activity, new ArrayList<>(0), new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                if (data instanceof Transports) {
                    Transports transports = (Transports) data;
                    // Rows without an androidLink do nothing when tapped.
                    if (!UtilClass.isNullOrBlank(transports.androidLink)) {
                        openApp(transports.androidLink);
                    }
                }
            }
        });
        rvTransport = (RecyclerView) view.findViewById(R.id.rvTransport);
        rvTransport.setLayoutManager(new LinearLayoutManager(this.activity));
        rvTransport.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TransportFragment.this.initService(false);
            }
        });
        swipeRefreshLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            // Used by the refresh layout to decide whether a downward pull should scroll the list
            // or start a refresh.
            public boolean canChildScrollUp() {
                // A first child scrolled above the top counts as scrollable, which blocks the
                // refresh gesture; an empty list does not. Unlike the track list, no
                // first-visible-position check is made.
                return rvTransport.getChildAt(0) != null && rvTransport.getChildAt(0).getTop() < 0;
            }
        });
        // The first load passes true, while every later pull-to-refresh passes false.
        initService(true);
        branding(view);
        return view;

    }

    /**
     * The task gets the current event id; its callback ignores the result, rereads the database
     * and redraws, but only while the fragment is still added, since it can finish after the
     * fragment has gone.
     */
    private void initService(boolean isFirstLoad) {
        if (UtilClass.isNetworkAvailable(activity)) {
            new TransportsTask(activity, null, isFirstLoad, activity.databaseHandler, new CompleteTask() {
                @Override
                public void completeTask(Object result) {
                    if (TransportFragment.this.isAdded()) {
                        dataObject = getDataObject();
                        populateListView(dataObject);
                    }
                }
            }).execute(new String[]{this.activity.util.currentevents.eventID});

        } else {
            dataObject = getDataObject();
            populateListView(dataObject);

        }


    }

    private ArrayList<Transports> getDataObject() {
        ArrayList<Transports> result = null;
        if (this.activity.util.currentevents != null) {
            // The database is opened for both reads and closed afterwards; with no current event
            // nothing is read and null is returned.
            this.activity.databaseHandler.open();
            result = this.activity.databaseHandler.getTransports(this.activity.util.currentevents.eventID);

            // The heading is set here as a side effect, using the list caption stored for this
            // event under a fixed caption key.
            txt_topHeading.setText(this.activity.databaseHandler.getHeaderCaptionforList(this.activity.util.currentevents.eventID, String.valueOf(114)));
            this.activity.databaseHandler.close();
        }
        return result;
    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).setNotificationStatus();
        ((MainHome_Activity) m_activity).setNotificationLayout(28);
    }

    @Override
    public void onPause() {
        super.onPause();
        bell_rell.setVisibility(View.GONE);
    }

    public void onDetach() {
        super.onDetach();
        // Clear the support library's child fragment manager through reflection
        try {
            // If the field cannot be found or written, the error is rethrown as a RuntimeException
            // and onDetach fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void populateListView(ArrayList<Transports> itemsTransports) {
        // A null list is handed to the adapter as is, and the no-result message is shown for both
        // null and empty lists.
        if (adapter != null)
            adapter.refreshData(itemsTransports);
        if (itemsTransports == null || itemsTransports.isEmpty()) {
            tv_no_result.setVisibility(View.VISIBLE);
        } else {
            tv_no_result.setVisibility(View.GONE);
        }
        // Stopping the spinner here ends both the first load and a pull-to-refresh, whichever path
        // delivered the data.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void branding(View v) {
        RelativeLayout topBar = (RelativeLayout) activity.findViewById(R.id.include_header);
        topBar.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
    }

    void openApp(String PackageName) {
        try {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity; in that case the Play Store details page for that package id is
            // opened in a browser or store app instead.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PackageName);
            if (intent == null) {
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PackageName));
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PackageName));
                }
            }
            startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no activity able to handle the intent, is printed and otherwise
            // ignored, so the tap has no visible effect.
            e.printStackTrace();
        }
    }

}
