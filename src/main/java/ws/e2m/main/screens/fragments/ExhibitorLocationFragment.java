/*
 * Shows a map screen. When the view is created, it inflates the map layout, turns off touch on the
 * sliding menu's above view, and sets up the header: home button visibility, a "Location" heading
 * and a hidden weather row. It then commits a new DisplayMapFragment into the rl_imageView
 * container through the child fragment manager, giving it this fragment's own arguments. Branding
 * colours the header from the current event and makes the home button toggle the activity's menu.
 * onAttach must store the host activity before onCreateView casts it to MainHome_Activity.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Shows the exhibitor location on a map.
 */
public class ExhibitorLocationFragment extends Fragment implements ChangeBrand {

    /**
     * The shared UtilClass instance. branding reads util.currentevents.Branding, so a current
     * event must be set before the view is created.
     */
    UtilClass util = UtilClass.getInstance();
    Activity m_activity;
    TextView event_name, event_venue, event_date;
    private GoogleMap myMap;

    View view;

    private DisplayMapFragment mapFragment;
    private FragmentManager fragmentManager;
    private String comingFrom = "";
    private String dateTimeStr = "";
    MapView mapview;
    Bundle savedInstnc;
    RelativeLayout rl_imageView;
    private ImageView homebtn;
    LinearLayout lay_wheather;
    TextView txt_topHeading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedInstnc = savedInstanceState;

    }


    /**
     * The order of steps matters: mapFragment and fragmentManager must both be assigned before
     * initialize() runs. homebtn must be found before branding() attaches its click listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources()
                .getConfiguration());

        view = inflater.inflate(R.layout.mapxml, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);

        // 2: sliding menu touch mode "none"
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

        mapFragment = new DisplayMapFragment();

/// Initialise Common Views
        homebtn = (ImageView) view.findViewById(R.id.btn_home);
        // The app-wide flag UtilClass.isShowSlidingSideMenu decides whether the home button, which
        // opens the side menu, is shown.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
        txt_topHeading.setText("Location");
        getArguments();

        lay_wheather = (LinearLayout) view.findViewById(R.id.lay_wheather);

        lay_wheather.setVisibility(View.GONE);

        // Uses the child manager, since the map fragment's container is in this fragment's own
        // layout.
        fragmentManager = getChildFragmentManager();
        // The map child is added on every view creation. Because the transaction uses replace, a
        // recreated view holds one map fragment rather than a stack of them.
        initialize();
        branding(view);
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Venue & Timing details");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Places the map fragment, with this fragment's arguments, into the image container.
     */
    private void initialize() {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The child receives this fragment's argument Bundle. If no arguments were set, the child
        // gets null.
        mapFragment.setArguments(getArguments());
        // The tag "mapFragment" lets the child be found again through the child fragment manager.
        transaction.replace(R.id.rl_imageView, mapFragment, "mapFragment");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // m_activity is set only for Activity contexts. If it stays null, the casts in
        // onCreateView and in the home button listener throw.
        if (context instanceof Activity) {
            this.m_activity = (Activity) context;
        }
    }

    @Override
    public void branding(View v) {


        EventBranding brand = util.currentevents.Branding;

        // The header is looked up in this fragment's own inflated view, so that is the header
        // coloured with the event's top-bar colour.
        v.findViewById(R.id.include_header).setBackgroundColor(brand.getTopBar());

        homebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainHome_Activity) (m_activity)).toggle();

            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Sets Fragment's private mChildFragmentManager field to null through reflection. If the
        // Fragment class in use has no such field, or refuses access, the exception is rethrown
        // unchecked and detach fails.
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

}
