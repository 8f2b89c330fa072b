/*
 * Shows the current event's name, dates, venue and local weather, with a map fragment embedded
 * below them. onAttach keeps the host activity, and every later step casts it to
 * MainHome_Activity. onCreateView binds the views and sets the header caption from the database,
 * then calls initialize and branding in that order. initialize starts an asynchronous weather
 * lookup keyed by the venue's geolocation and fills the weather text and icon when the lookup
 * returns. It also attaches the map through this fragment's child fragment manager.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.MapView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.slidingmenu.lib.SlidingMenu;


import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.WeatherTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.parser.GoogleWeatherHandler;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class VenueFragment extends Fragment implements ChangeBrand {

    Bundle savedInstnc;
    private DisplayMapFragment mapFragment;
    TextView event_name, event_date, event_venue;
    UtilClass util = UtilClass.getInstance();
    RelativeLayout rl_imageView;
    ImageLoader imageLoader;
    private FragmentManager fragmentManager;
    Activity m_activity;
    MapView mapview;
    View view;
    LinearLayout lay_wheather;
    private DataBaseHandler databaseHandler;
    private String comingFrom = "";
    private ImageView homebtn;
    public AppPreferences pref;

    private String dateTimeStr = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as a plain Activity, but onCreateView, initialize and branding all cast it to
        // MainHome_Activity, so any other host activity fails with a ClassCastException.
        m_activity = activity;
    }

    TextView tv_weather;
    private ImageView iv_weather;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedInstnc = savedInstanceState;

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        view = inflater.inflate(R.layout.mapxml, container, false);
        // touch mode 2: sliding menu does not react to touches above the content
        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        // A new map fragment is created each time the view is built; initialize places it into
        // rl_imageView with a replace, so it takes the place of any map already there.
        mapFragment = new DisplayMapFragment();

        // The home button lives in the activity's header, not in this fragment's layout, so it is
        // looked up on the activity; its visibility follows the global side-menu flag.
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);

        RelativeLayout rl_main_map = (RelativeLayout) view
                .findViewById(R.id.rl_main_map);
        ((MainHome_Activity) m_activity).setBackground(rl_main_map);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(m_activity));

        event_name = (TextView) view.findViewById(R.id.event_name);
        event_date = (TextView) view.findViewById(R.id.event_date);
        event_venue = (TextView) view.findViewById(R.id.event_venue);

        lay_wheather = (LinearLayout) view.findViewById(R.id.lay_wheather);
        fragmentManager = getChildFragmentManager();

        // The handler is opened only for the header caption lookup, by event ID and the key 28 as
        // given, and is closed straight after.
        databaseHandler = DataBaseHandler.getInstance(m_activity);
        databaseHandler.open();
        ((TextView) m_activity.findViewById(R.id.txt_topHeading))
                .setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID,
                        String.valueOf(28)));
        databaseHandler.close();

        tv_weather = (TextView) view.findViewById(R.id.tv_weather);
        iv_weather = (ImageView) view.findViewById(R.id.iv_weather);

        // initialize must run after the TextViews and fragmentManager above are assigned, because
        // it writes to them and commits the map transaction; branding needs homebtn, which is set
        // earlier.
        initialize();
        branding(view);
        MyApplication.setScreenNameGa(((MainHome_Activity) m_activity), UtilClass.CURRENT_EVENT_NAME_GA + ": Location & Timing");
        return view;
    }

    @SuppressWarnings("static-access")
    private void initialize() {
        event_name.setText(util.currentevents.eventName);
        event_name.setTextColor(util.currentevents.Branding.getFont("ff"));
        event_venue.setText("Venue: " + util.currentevents.venueDescription);
        // Offline, no weather request is made and only a toast is shown; the weather views keep
        // their layout defaults and the rest of initialize still runs.
        if (UtilClass.isNetworkAvailable(m_activity)) {
            WeatherTask w = new WeatherTask(new CompleteTask() {

                @Override
                public void completeTask(Object result) {
                    // The task finishes later on its own thread of work; if the user has left this
                    // screen by then, the fragment is no longer added, so the result is dropped
                    // instead of being written to views that are gone.
                    if (!isAdded()) {
                        return;
                    }
                    if (result != null) {
                        if (result instanceof GoogleWeatherHandler) {
                            GoogleWeatherHandler g = (GoogleWeatherHandler) result;
                            if (g != null) {
                                try {
                                    // Text is set only when both temperatures are non-blank. Any
                                    // exception while reading the details is caught and logged, so
                                    // the icon step below still runs.
                                    if (!UtilClass.isNullOrBlank(g.getWeatherDetails().getTempCelcius()) && !UtilClass.isNullOrBlank(g.getWeatherDetails().getTempFahrenheit())) {

                                        String cel = "";
                                        cel = g.getWeatherDetails().getTempCelcius() + Html.fromHtml("&deg;C");

                                        String faram = "";
                                        faram = g.getWeatherDetails().getTempFahrenheit() + Html.fromHtml("&deg;F");

                                        String weather_info = "";
                                        // Adding a Spanned to a String uses its toString, so
                                        // Celsius "21" and Fahrenheit "70" give the text
                                        // 21°C|70°F.
                                        weather_info = cel + "|" + faram;

                                        tv_weather.setText(weather_info);
                                        tv_weather.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (g != null && g.getWeatherDetails() != null) {
                                String imgURL = g.getWeatherDetails().getIconURL();
                                if (!UtilClass.isNullOrBlank(imgURL)) {
                                    // When HTTPS is turned off globally, an icon URL's https:
                                    // scheme is rewritten to http: before loading; a URL that
                                    // already uses http passes through unchanged.
                                    if (UtilClass.isHttpsEnable)
                                        imageLoader.displayImage(imgURL, iv_weather);
                                    else
                                        imageLoader.displayImage(imgURL.replace("https:", "http:"), iv_weather);
                                }
                            }
                        }
                    }
                }
            });
            w.execute(((MainHome_Activity) m_activity).util.currentevents.venueGeoLocation);
        } else {
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
        }

        dateTimeStr = util.currentevents.getMapEventDurationDate();

        // The date line is filled only while the TextView is still empty, so any text already
        // present is kept; dateTimeStr holds the current event's duration string.
        if (event_date.getText() != null && event_date.getText().toString().length() <= 0) {
            System.out.println(dateTimeStr);
            event_date.setText(dateTimeStr);
        }

        // The map is nested through the child fragment manager under the tag mapFragment; commit
        // only schedules the replace, which runs after onCreateView has returned the view that
        // holds rl_imageView.
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.rl_imageView, mapFragment,
                "mapFragment");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    @Override
    public void branding(View v) {

        // The View argument is not used here; the activity's shared header gets the event's top
        // bar color, and the home button toggles the activity's sliding menu.
        m_activity.findViewById(R.id.include_header).setBackgroundColor(util.currentevents.Branding.getTopBar());

        homebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainHome_Activity) m_activity).toggle();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The child fragment manager is left to the framework, which prepares it again for a
        // later attach.
    }


}
