/*
 * Builds the view for an attendee list screen: a layout holding tabs, a search view, a recycler
 * view, a no-record panel and a swipe-refresh container, plus the host activity's header title,
 * menu toggle and right button. The right button gets a new-post image and a "Download CSV file"
 * description, and it is shown only when UtilClass.IS_NIC is set. View creation ends by opening
 * the database and requesting the header caption for list type "12". Clicks on the fragment's
 * views lead to an empty handler.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

public class FragmentAttendeeList extends Fragment implements View.OnClickListener {
    TabLayout tab_layout;
    ImageView iv_toggle, csv_btn;
    SearchView vw_search;
    RecyclerView recycler_view;
    Activity m_activity;
    RelativeLayout rl_no_record;
    TextView tv_header;
    MainHome_Activity mActivity;
    GeneralSwipeRefreshLayout swipe_refresh;
    LinearLayout ll_main;

    public FragmentAttendeeList() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // m_activity is stored only for an Activity context; onCreateView casts it to
        // MainHome_Activity.
        if (context instanceof Activity)
            m_activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity)
                .adjustFontScale(((MainHome_Activity) m_activity).getResources()
                        .getConfiguration());

        View v = inflater.inflate(R.layout.fragment_list, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);

        mActivity = ((MainHome_Activity) m_activity);
        tab_layout = (TabLayout) v.findViewById(R.id.tab_layout);
        vw_search = (SearchView) v.findViewById(R.id.vw_search);

        // The platform's search close button ID is resolved by name at run time; an unknown name
        // yields 0, findViewById then returns null, which the check below covers.
        int searchCloseButtonId = getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButtonImage = vw_search.findViewById(searchCloseButtonId);

        if (closeButtonImage != null)
            closeButtonImage.setContentDescription("Cancel");

        recycler_view = (RecyclerView) v.findViewById(R.id.recycler_view);
        tv_header = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        iv_toggle = (ImageView) m_activity.findViewById(R.id.btn_home);
        rl_no_record = (RelativeLayout) v.findViewById(R.id.rl_no_record);
        swipe_refresh = (GeneralSwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        ll_main = (LinearLayout) v.findViewById(R.id.ll_main);

        // btn_right lives in the shared activity header, so it is hidden first and made visible
        // again only when UtilClass.IS_NIC is true.
        csv_btn = m_activity.findViewById(R.id.btn_right);
        csv_btn.setVisibility(View.GONE);
        csv_btn.setImageResource(R.drawable.new_post);
        csv_btn.setOnClickListener(this);
        csv_btn.setContentDescription("Download CSV file");
        if (UtilClass.IS_NIC)
            csv_btn.setVisibility(View.VISIBLE);

        // The database is opened before the caption query, which reads by event ID and the list
        // type "12".
        mActivity.databaseHandler.open();
        mActivity.databaseHandler.getHeaderCaptionforList(
                mActivity.util.currentevents.eventID,
                String.valueOf(12));
        return v;
    }

    /**
     * Clicks on the right button arrive here, and this method takes no action on them.
     */
    @Override
    public void onClick(View v) {

    }
}
