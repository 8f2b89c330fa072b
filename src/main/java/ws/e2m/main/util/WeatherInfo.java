/*
 * Fills a venue detail view with the venue's name and address, its floor maps and, on request, its
 * current weather. The constructor writes the text fields, builds tappable floor-map rows from the
 * local database, wires the directions icon to this instance, hides the cab frame and applies the
 * current event's colors. getWeatherReaport runs a background task with the venue's coordinates
 * and unit letter, and the task's callback writes the parsed weather into the same view. Colors
 * and the floor-map lookup both read the shared UtilClass instance's current event, so that event
 * must be set before construction.
 */
package ws.e2m.main.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.WeathertaskNew;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.Venue;
import ws.e2m.main.parser.GoogleWeatherParser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.ExchangeMap_Fragment;
import ws.e2m.main.transport.RideHomeActivity;
import ws.e2m.main.transport.entities.Location;

public class WeatherInfo implements View.OnClickListener {

    private MainHome_Activity mActivity;
    /**
     * Root of the venue layout; every lookup except the activity header goes through it.
     */
    private View mView;
    private Venue mVenue;
    private LayoutInflater mInflater;
    private UtilClass util;
    /**
     * Kept as a field so the bookCab branch of onClick can reuse the combined address text set in
     * the constructor.
     */
    TextView venuAddress;

    /**
     * Stays null when the venue lists no floor map IDs; otherwise it holds only the IDs the
     * database resolved, sorted by display order.
     */
    private ArrayList<DynamicFloorMap> mFloorMaplist;

    public WeatherInfo(MainHome_Activity activity, View view, Venue venue, LayoutInflater inflater) {
        mActivity = activity;
        mView = view;
        mVenue = venue;
        mInflater = inflater;
        util = UtilClass.getInstance();
        venuAddress = (TextView) mView.findViewById(R.id.tv_venu_address);
        TextView venuName = (TextView) mView.findViewById(R.id.tv_venu_title);
        venuName.setText(mVenue.Venue);
        // Parts are joined with bare commas; a null part is concatenated as the text null, so
        // parts A, B, null and D show as A,B,null,D.
        venuAddress.setText(mVenue.Address+","+mVenue.City+","+mVenue.ZipCode+","+mVenue.CountryName);

        TextView description = (TextView) mView.findViewById(R.id.tv_venu_desc);
        description.setText(mVenue.Address);
        // Needs mView, mInflater and util assigned first, since it inflates rows into mView and
        // reads the current event from util.
        initFloormap();

        ImageView imDirection_back = (ImageView)mView.findViewById(R.id.iv_venu_action_direction_back);
        // Only the directions icon is registered here, so onClick sees clicks from that view alone
        // unless other code adds this listener elsewhere.
        imDirection_back.setOnClickListener(this);

        FrameLayout btnBookACabFinishing = (FrameLayout)mView.findViewById(R.id.bookCab);
        btnBookACabFinishing.setVisibility(View.GONE);

        branding(view);
    }

    /**
     * Resolves the venue's comma-separated floor map IDs through the database, sorts them, and
     * adds one tappable row per map under the floor map heading, which it hides when no map
     * resolves.
     */
    private void initFloormap() {
        if(mVenue.FloorMapIDs !=null && mVenue.FloorMapIDs.length()>0){
            mFloorMaplist = new ArrayList<>();
            String[] floorMaparr;
            // String.split drops trailing empty entries, so "3,7," yields two IDs. Spaces are not
            // trimmed, so "3, 7" passes " 7" to the lookup.
            floorMaparr = mVenue.FloorMapIDs.split(",");
            DataBaseHandler db = DataBaseHandler.getInstance(mActivity);
            // The connection is opened once for the whole loop and closed after it. Each lookup is
            // scoped to the current event's ID.
            db.open();
            if(floorMaparr != null && floorMaparr.length > 0){
                for (int i = 0; i < floorMaparr.length; i++) {

                    DynamicFloorMap floormap = db.getDynamicFloorMapByID(util.currentevents.eventID, floorMaparr[i]);
                    // IDs with no matching row are skipped without notice, so the list can end up
                    // empty even when IDs were given.
                    if(floormap != null){
                        mFloorMaplist.add(floormap);
                    }
                }
            }
            db.close();

            if(mFloorMaplist != null && !mFloorMaplist.isEmpty()){
                // Collections.sort is stable, so maps with equal or unparsable display orders keep
                // the order their IDs had in the venue string.
                Collections.sort(mFloorMaplist, new Comparator<DynamicFloorMap>() {
                    @Override
                    public int compare(DynamicFloorMap dynamicFloorMap, DynamicFloorMap otherFloorMap) {
                        // Order is by FloorMapDisplayOrder parsed as an int, so "2" sorts before
                        // "10"; a non-numeric or null display order puts the map after the others.
                        int displayOrder1 = Integer.MAX_VALUE;
                        int displayOrder2 = Integer.MAX_VALUE;
                        try {
                            displayOrder1 = Integer.parseInt(dynamicFloorMap.FloorMapDisplayOrder);
                        } catch (Exception e) {
                        }
                        try {
                            displayOrder2 = Integer.parseInt(otherFloorMap.FloorMapDisplayOrder);
                        } catch (Exception e) {
                        }
                        // Integer.compare is used instead of subtraction, which would overflow
                        // here: MAX_VALUE minus -1 wraps to a negative number and would reverse
                        // the order.
                        return Integer.compare(displayOrder1, displayOrder2);
                    }
                });
            }
            // Rows are appended after any children the layout already has.
            LinearLayout parent_ll = (LinearLayout) mView.findViewById(R.id.ll_floormap);
            if(mFloorMaplist!=null && (mFloorMaplist.size()>0)){
                mView.findViewById(R.id.tv_heading_floormap).setVisibility(View.VISIBLE);
                for(int i=0; i<mFloorMaplist.size(); i++){
                    if(mFloorMaplist.get(i) != null){
                        View itemView = mInflater.inflate(R.layout.row_maps, null, false);
                        // The row's id is its list index, starting at 0. The tag carries the floor
                        // map itself, so the shared click handler does not depend on the loop
                        // variable.
                        itemView.setId(i);
                        itemView.setTag(mFloorMaplist.get(i));
                        parent_ll.addView(itemView);
                        TextView mapData_tv = (TextView) itemView.findViewById(R.id.tv_maps_value);
                        mapData_tv.setTextColor(util.currentevents.Branding.getFont());
                        mapData_tv.setText(mFloorMaplist.get(i).FloorMapName);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The map is read back from the tag set on this row, which gives
                                // its ID and name for the fragment arguments.
                                DynamicFloorMap dynamicFloorMap = (DynamicFloorMap) v.getTag();
                                ExchangeMap_Fragment fragment = new ExchangeMap_Fragment();
                                Bundle data = new Bundle();
                                data.putString("DFLOORMAPID", dynamicFloorMap.FloorMapID);
                                data.putString("FLOOR_NAME", dynamicFloorMap.FloorMapName);
                                fragment.setArguments(data);
                                // Both paths open the map under the tag ExchangeMap_Fragment. The
                                // tablet check reads the shared util, while the calls go through
                                // the activity's own util field.
                                if(util.isTablet){
                                    mActivity.util.startTabletListFragmentAdd(mActivity, fragment, "ExchangeMap_Fragment", false, null, null);
                                }else {
                                    mActivity.util.startFragment(mActivity, fragment, "ExchangeMap_Fragment", true);
                                }
                            }
                        });
                    }
                }
            }else{
                mView.findViewById(R.id.tv_heading_floormap).setVisibility(View.GONE);
            }
        }else{
            mView.findViewById(R.id.tv_heading_floormap).setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a network connection. Otherwise it starts a WeathertaskNew and fills
     * the weather, wind, humidity and local-time views when the result arrives.
     */
    public void getWeatherReaport(){
        if(UtilClass.isNetworkAvailable(mActivity)){
            // The unit letter is m unless IsCentigrade equals false, ignoring case, which makes it
            // f. A value of true, or any other text, keeps m.
            String units = "m";
            if(null != mVenue && mVenue.IsCentigrade.equalsIgnoreCase("false")){
                units = "f";
            }
            // The task is executed with the coordinates joined as "lat,lng", for example Latitude
            // 12.5 and Longitude 77.1 give "12.5,77.1", plus the unit letter. A result that is not
            // a GoogleWeatherParser is ignored and the views keep their old text.
            new WeathertaskNew(mActivity, new CompleteTask() {
                @Override
                public void completeTask(Object result) {
                    if(result instanceof GoogleWeatherParser){
                        GoogleWeatherParser googleWeatherParser = (GoogleWeatherParser) result;
                        // One try block covers every view update. The first exception, including
                        // one from formatting the local time, stops the remaining updates, and
                        // views already set keep their new values.
                        try {
                            TextView textView = (TextView) mView.findViewById(R.id.tv_weather_sunny);
                            textView.setText(googleWeatherParser.getWeatherDetails().getWeather().toUpperCase());

                            // The displayed unit follows the same rule as the request: true shows
                            // Celsius, false shows Fahrenheit, and anything else falls back to
                            // Celsius.
                            if(mVenue != null && mVenue.IsCentigrade.equalsIgnoreCase("true")){
                                ((TextView) mView.findViewById(R.id.tv_weather_tempreture)).setText(googleWeatherParser.getWeatherDetails().getTempCelcius());
                                ((TextView) mView.findViewById(R.id.tv_weather_mode)).setText("C");
                            }else if(mVenue != null && mVenue.IsCentigrade.equalsIgnoreCase("false")) {
                                ((TextView) mView.findViewById(R.id.tv_weather_tempreture)).setText(googleWeatherParser.getWeatherDetails().getTempFahrenheit());
                                ((TextView) mView.findViewById(R.id.tv_weather_mode)).setText("F");
                            }else{
                                ((TextView) mView.findViewById(R.id.tv_weather_tempreture)).setText(googleWeatherParser.getWeatherDetails().getTempCelcius());
                                ((TextView) mView.findViewById(R.id.tv_weather_mode)).setText("C");
                            }
                            ((TextView) mView.findViewById(R.id.tv_weather_tempreture)).setTextColor(util.currentevents.Branding.getFont());
                            ((TextView) mView.findViewById(R.id.tv_weather_mode)).setTextColor(util.currentevents.Branding.getFont());

                            ((TextView) mView.findViewById(R.id.tv_weather_wind_speed)).setText(googleWeatherParser.getWeatherDetails().getWindSpeedKm());
                            ((TextView) mView.findViewById(R.id.tv_weather_wind_speed)).setTextColor(util.currentevents.Branding.getFont());
                            ((TextView) mView.findViewById(R.id.tv_weather_wind_type)).setText(googleWeatherParser.getWeatherDetails().getWindDirection().toUpperCase());
                            ((TextView) mView.findViewById(R.id.tv_weather_wind_type)).setTextColor(util.currentevents.Branding.getFont());

                            ((TextView) mView.findViewById(R.id.tv_weather_humidity_mesurement)).setText(googleWeatherParser.getWeatherDetails().getHumidity());
                            ((TextView) mView.findViewById(R.id.tv_weather_humidity_mesurement)).setTextColor(util.currentevents.Branding.getFont());

                            ((TextView) mView.findViewById(R.id.tv_venu_localtime)).setText(getFomattedLocalTime(googleWeatherParser.getWeatherDetails().getLocalTime(), googleWeatherParser.getWeatherDetails().getTimeZone()));
                            ((TextView) mView.findViewById(R.id.tv_venu_localtime)).setTextColor(util.currentevents.Branding.getFont());


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).execute(mVenue.Latitude+","+mVenue.Longitude, units);
        }
    }
    /**
     * Reformats the weather service's local time from "yyyy-MM-dd HH:mm" into a weekday, day,
     * month, year and 12-hour clock string. It appends the time zone when one is given and
     * upper-cases the whole string.
     */
    private String getFomattedLocalTime(String date, String timeZone) {
        // Both formats use the device's default locale and time zone, so weekday and month names
        // follow the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date oldDate = null;
        try {
            oldDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // For example, an input time of 14:30 is written as 2:30 PM. The day has no leading zero
        // and the month is abbreviated.
        SimpleDateFormat newFormat = new SimpleDateFormat("EEE, d MMM yyyy h:mm a");
        String strDate = newFormat.format(oldDate);
        // The zone is appended only when both the formatted date and the zone are non-blank,
        // giving a result such as "... 2:30 PM IST" after upper-casing.
        if(!(UtilClass.isNullOrBlank(strDate)) && !(UtilClass.isNullOrBlank(timeZone)))
            strDate = strDate + " " + timeZone.toUpperCase();
        // Upper-casing here also capitalises the weekday, month and AM/PM marker produced by the
        // format.
        return strDate.toUpperCase();
    }

    /**
     * Maps a weather condition name to its drawable resource by exact, case-sensitive comparison,
     * returning the clear icon for any name it does not list.
     */
    public int getWeatherImageFromDrawable(String image_name){
        int value =0;
        if(image_name.equals("chanceflurries")){
            value = R.drawable.chanceflurries;
        }else if(image_name.equals("chancerain")){
            value = R.drawable.chancerain;
        }else if(image_name.equals("chancesleet")){
            value = R.drawable.chancesleet;
        }else if(image_name.equals("chancesnow")){
            value = R.drawable.chancesnow;
        }else if(image_name.equals("chancetstorms")){
            value = R.drawable.chancetstorms;
        }else if(image_name.equals("clear")){
            value = R.drawable.clear;
        }else if(image_name.equals("cloudy")){
            value = R.drawable.cloudy;
        }else if(image_name.equals("flurries")){
            value = R.drawable.flurries;
        }else if(image_name.equals("fog")){
            value = R.drawable.fog;
        }else if(image_name.equals("hazy")){
            value = R.drawable.hazy;
        }else if(image_name.equals("mostlycloudy")){
            value = R.drawable.mostlycloudy;
        }else if(image_name.equals("mostlysunny")){
            value = R.drawable.mostlysunny;
        }else if(image_name.equals("partlycloudy")){
            value = R.drawable.partlycloudy;
        }else if(image_name.equals("partlysunny")){
            value = R.drawable.partlysunny;
        }else if(image_name.equals("rain")){
            value = R.drawable.rain;
        }else if(image_name.equals("sleet")){
            value = R.drawable.sleet;
        }else if(image_name.equals("snow")){
            value = R.drawable.snow;
        }else if(image_name.equals("sunny")){
            value = R.drawable.sunny;
        }else if(image_name.equals("tstorms")){
            value = R.drawable.tstorms;
        }else if(image_name.equals("nt_chanceflurries")){
            value = R.drawable.nt_chanceflurries;
        }else if(image_name.equals("nt_chancerain")){
            value = R.drawable.nt_chancerain;
        }else if(image_name.equals("nt_chancesleet")){
            value = R.drawable.nt_chancesleet;
        }else if(image_name.equals("nt_chancesnow")){
            value = R.drawable.nt_chancesnow;
        }else if(image_name.equals("nt_chancetstorms")){
            value = R.drawable.nt_chancetstorms;
        }else if(image_name.equals("nt_clear")){
            value = R.drawable.nt_clear;
        }else if(image_name.equals("nt_cloudy")){
            value = R.drawable.nt_cloudy;
        }else if(image_name.equals("nt_flurries")){
            value = R.drawable.nt_flurries;
        }else if(image_name.equals("nt_fog")){
            value = R.drawable.nt_fog;
        }else if(image_name.equals("nt_hazy")){
            value = R.drawable.nt_hazy;
        }else if(image_name.equals("nt_mostlycloudy")){
            value = R.drawable.nt_mostlycloudy;
        }else if(image_name.equals("nt_mostlysunny")){
            value = R.drawable.nt_mostlysunny;
        }else if(image_name.equals("nt_partlycloudy")){
            value = R.drawable.nt_partlycloudy;
        }else if(image_name.equals("nt_partlysunny")){
            value = R.drawable.nt_partlysunny;
        }else if(image_name.equals("nt_rain")){
            value = R.drawable.nt_rain;
        }else if(image_name.equals("nt_sleet")){
            value = R.drawable.nt_sleet;
        }else if(image_name.equals("nt_snow")){
            value = R.drawable.nt_snow;
        }else if(image_name.equals("nt_sunny")){
            value = R.drawable.nt_sunny;
        }else if(image_name.equals("nt_tstorms")){
            value = R.drawable.nt_tstorms;
        }else {
            // Unknown names, including differently cased ones such as Clear, fall back to the
            // clear icon rather than returning 0.
            value = R.drawable.clear;
        }
        return value;
    }



    /**
     * Opens a map view searching for the given coordinates, with the app fixed by an explicit
     * component.
     */
    public void displayDirection(LatLng deslatlng) {
        // Locale.ENGLISH keeps a dot as the decimal separator, so the coordinates stay parseable
        // in the URI even on devices whose language uses commas. The default %f gives six
        // decimals, for example 12.500000.
        String uri = String.format(Locale.ENGLISH,"geo:0,0?q=%f,%f", deslatlng.latitude, deslatlng.longitude);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(uri));
        // The component name directs the intent to the Google Maps activity instead of letting the
        // system choose a handler for the geo URI.
        intent.setClassName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
        mActivity.startActivity(intent);
    }

    /**
     * Applies the current event's branding: the top-bar color on the activity's header, the
     * header-bar color on both section headings, and the icon color as a tint on the four info
     * icons.
     */
    public void branding(View v){
        // The header is looked up in the activity, not in v, because it belongs to the activity's
        // own layout.
        RelativeLayout headerBg = (RelativeLayout)mActivity.findViewById(R.id.include_header);
        headerBg.setBackgroundColor(util.currentevents.Branding.getTopBar());

        TextView tv_agendabar = (TextView)v.findViewById(R.id.tv_heading_weather);
        tv_agendabar.setBackgroundColor(util.currentevents.Branding.getHeaderBar());

        TextView tv_floor_map_tb = (TextView)v.findViewById(R.id.tv_heading_floormap);
        tv_floor_map_tb.setBackgroundColor(util.currentevents.Branding.getHeaderBar());

        // setColorFilter tints the icon images themselves rather than their backgrounds.
        ImageView iv_localtime = (ImageView)v.findViewById(R.id.iv_venu_localtime);
        iv_localtime.setColorFilter(util.currentevents.Branding.getIconback());

        ImageView iv_venu_weather = (ImageView)v.findViewById(R.id.iv_venu_weather);
        iv_venu_weather.setColorFilter(util.currentevents.Branding.getIconback());

        ImageView iv_weather_wind = (ImageView)v.findViewById(R.id.iv_weather_wind);
        iv_weather_wind.setColorFilter(util.currentevents.Branding.getIconback());

        ImageView iv_weather_humidity = (ImageView)v.findViewById(R.id.iv_weather_humidity);
        iv_weather_humidity.setColorFilter(util.currentevents.Branding.getIconback());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, which must match a layout id for either case to
        // run.
        int id = v.getId();
        switch (id){
            case R.id.iv_venu_action_direction_back:{
                    if (mVenue != null) {
                        try {
                            // Coordinates are stored as text and trimmed before parsing. Text that
                            // is not a number is caught and logged, and no map opens.
                            LatLng mDestLatLng = new LatLng(Double.valueOf(mVenue.Latitude.trim()),
                                    Double.valueOf(mVenue.Longitude.trim()));
                            displayDirection(mDestLatLng);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            // Builds a drop-off location from the venue's coordinates and opens RideHomeActivity
            // with it and the displayed address. Unlike the directions branch, this branch does
            // not catch parse errors.
            case R.id.bookCab:{
                Location drop_loc=new Location();
                drop_loc.setLat(Double.valueOf(mVenue.Latitude.trim()));
                drop_loc.setLng(Double.valueOf(mVenue.Longitude.trim()));
                Intent i = new Intent(mActivity, RideHomeActivity.class);
                // The address passed on is whatever text the address view shows, which is the
                // comma-joined form built in the constructor.
                i.putExtra("Address", venuAddress.getText().toString());
                i.putExtra("DROPLOC", drop_loc);
                mActivity.startActivity(i);
                break;
            }
            // Clicks from any other view are ignored.
            default:
        }
    }
}
