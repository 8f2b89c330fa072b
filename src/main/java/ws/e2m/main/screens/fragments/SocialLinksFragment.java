/*
 * Lists the current event's social links from the local database and opens a tapped link's website
 * in a WebFragment, logging an analytics event first. populateListView is the single load path:
 * onCreateView calls it once, and a swipe refresh calls it again through initService. Each call
 * replaces the adapter and toggles between the list and a no-result view. When exactly one link
 * exists, it is opened automatically 200 ms after loading, once per fragment instance. Image
 * loading options built in onCreate are handed to the list adapter.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SocialLinksAdapter;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.SocialLink;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class SocialLinksFragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Host activity captured in onAttach; onCreate and onCreateView cast it to MainHome_Activity,
     * so it must be set before any view work.
     */
    Activity m_activity;
    private MainHome_Activity activity;
    private ImageView homebtn;
    private RelativeLayout rl_main_sociallinks_list, bell_rell;
    private TextView txt_topHeading;
    private ListView lv_sociallinkslist;
    private ArrayList<SocialLink> sociallinks;
    private LinearLayout ll_no_result;
    private SwipeRefreshLayout swipeLayout;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Set once the single-link auto-open has been scheduled, so later reloads do not schedule it
     * again.
     */
    boolean isDetail = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //SET UNIVERSAL LOADER
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.blank).showImageOnFail(R.drawable.blank)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)m_activity));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.social_links_fragment, container, false);

        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        // The home button lives in the activity layout and is shown only when the sliding side
        // menu is enabled.
        homebtn.setVisibility(UtilClass.isShowSlidingSideMenu ?View.VISIBLE:View.GONE);
        homebtn.setOnClickListener(this);

        activity=(MainHome_Activity) m_activity;
        rl_main_sociallinks_list = (RelativeLayout) rootView.findViewById(R.id.rl_main_sociallinks_list);
        activity.setBackground(rl_main_sociallinks_list);

        txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);

        activity.databaseHandler.open();
        // The toolbar heading is the list caption stored for this event, fetched by that string
        // ID.
        txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID,String.valueOf(38)));
        activity.databaseHandler.open();

        lv_sociallinkslist = (ListView) rootView.findViewById(R.id.lv_sociallinkslist);
        ll_no_result = (LinearLayout) rootView.findViewById(R.id.ll_no_result);

        // bell_rell is kept so that onPause can hide it.
        bell_rell =  (RelativeLayout) m_activity.findViewById(R.id.bell_rell);
        ((MainHome_Activity) m_activity).setNotificationStatus();

        swipeLayout = (SwipeRefreshLayout)rootView. findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        lv_sociallinkslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Negative positions are skipped before the adapter item is read.
                if(arg2>-1) {
                    SocialLink sClicked = (SocialLink) lv_sociallinkslist.getAdapter().getItem(arg2);
                    if(sClicked!=null) {
                        callDetail(sClicked);
                    }
                }
            }
        });

        populateListView();
        branding(rootView);
        return rootView;
    }

    private void callDetail(SocialLink sClicked ) {

        String title = sClicked.title;
        String url = sClicked.website;

        // The analytics category is "Website Link" only when instanceId equals that exact literal,
        // and "Social Link" otherwise; the action is the title plus " Profile View" and the label
        // is the website.
        if(sClicked.instanceId.equals("4'")) {
            MyApplication.setGATracking(m_activity, "Website Link", title + " Profile View", sClicked.website, null);
        }
        else {
            MyApplication.setGATracking(m_activity, "Social Link", title + " Profile View", sClicked.website, null);
        }


        Bundle mBundle = new Bundle();
        mBundle.putString("TITLE", title);
        mBundle.putString("URL", url);
        WebFragment mFragment = new WebFragment();
        mFragment.setArguments(mBundle);
        // On tablets, the WebFragment carrying the bundle is added through
        // startTabletListFragmentAdd; on phones, startFragment receives a fresh WebFragment
        // together with the same bundle.
        if(activity.util.isTablet){
            activity.util.startTabletListFragmentAdd((MainHome_Activity)m_activity, mFragment,
                    "WebFragment", false,null, null);
        }else{
            activity.util.startFragment(this, new WebFragment(),"SocialLinksFragment",mBundle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the notification bell area in the activity header while this screen is not in
        // front.
        bell_rell.setVisibility(View.GONE);
    }


    private void initService() {
        // Stops the refresh spinner first, then reloads the list in place.
        if(swipeLayout.isRefreshing()){
            swipeLayout.setRefreshing(false);
        }
        populateListView();
    }

    private void populateListView() {

        sociallinks = new ArrayList<SocialLink>();

        //Retrieve sociallinks
        activity.databaseHandler.open();
        sociallinks = activity.databaseHandler.getAllSocialLinks(((MainHome_Activity) m_activity).util.currentevents.eventID);
        activity.databaseHandler.open();
        ll_no_result.setVisibility(View.GONE);
        // Everything is hidden first, so that exactly one of two views ends up visible: the list
        // with its swipe layout, or the no-result view.
        lv_sociallinkslist.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.GONE);

        if (sociallinks != null && !sociallinks.isEmpty()) {
            lv_sociallinkslist.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.VISIBLE);
            lv_sociallinkslist.setAdapter(new SocialLinksAdapter(this, android.R.layout.simple_list_item_1, sociallinks, imageLoader, options));
        } else {
            ll_no_result.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
        }

        // Runs only for exactly one link and only while isDetail is false. isDetail is set before
        // posting, so a refresh inside the 200 ms window does not schedule a second open.
        if(!isDetail && sociallinks !=null && !sociallinks.isEmpty() && sociallinks.size()==1){
            isDetail = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the task runs, so a reload during the delay decides
                    // which link opens.
                    SocialLink sClicked = sociallinks.get(0);
                    if(sClicked!=null) {
                        callDetail(sClicked);
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onRefresh() {
        // The network check only decides whether the reload runs; the data itself comes from the
        // local database. Any exception during the reload just stops the spinner.
        if (UtilClass.isNetworkAvailable(m_activity)) {
            try{
                initService();
            }catch (Exception e) {
                if(swipeLayout.isRefreshing())swipeLayout.setRefreshing(false);
            }
        } else {
            // When offline, a short toast appears and the spinner stops without reloading.
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
            if(swipeLayout.isRefreshing())swipeLayout.setRefreshing(false);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).setNotificationStatus();
    }

    @Override
    public void branding(View rootView) {
        // Paints the activity's shared header bar with the event's top bar color.
        RelativeLayout header=(RelativeLayout)m_activity.findViewById(R.id.include_header);
        header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // btn_home is the only click source handled; it calls the activity's toggle.
            case R.id.btn_home:
                activity.toggle();
                break;
        }
    }

    // clear the child fragment manager via reflection once detached
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks up Fragment's private mChildFragmentManager field and sets it to null on this
            // instance. If the bundled Fragment class has no such field, or access fails, the
            // exception is rethrown from onDetach as a RuntimeException.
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
