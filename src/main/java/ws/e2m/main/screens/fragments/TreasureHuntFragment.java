/*
 * Shows a treasure-hunt screen in which the event's beacon game settings are read from the local
 * database, merged with the user's earned points, and drawn as badges in a grid. A stored
 * preference decides whether the instructions panel or the grid appears first. Tapping OK on the
 * instructions checks Bluetooth, connects the host activity's beacon service and switches to the
 * grid. When the host reports a beacon through the TreasureHuntInterface callback, the visit is
 * stored locally and posted to the server by a background task; on success it refreshes data and
 * reloads the grid with that beacon drawn open. The fragment uses the host activity's database
 * handler, utility object and top-bar views, so it only works inside MainHome_Activity.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BeaconSensorGameSetting;
import ws.e2m.main.models.BeaconSensorUserGamePoints;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own home-button listener, brand hook and beacon callback target. The grid, the
 * instructions panel (textLinear) and the empty panel (noRecord) are switched by visibility, and
 * most methods branch on whether beaconLinear is currently visible.
 */
public class TreasureHuntFragment extends Fragment implements ChangeBrand, MainHome_Activity.TreasureHuntInterface,
        View.OnClickListener {

    private GridView mLvBeacons;
    private MainHome_Activity activity;
    private DataBaseHandler dataBaseHandler;
    private UtilClass util;
    private Dialog dialogError;
    /**
     * The host's top-bar right button, reused here as the "How to play" button. It is visible only
     * while the grid or the empty panel is showing.
     */
    ImageView ibtn;
    private LinearLayout beaconLinear, textLinear, noRecord, ll_main_treasure_hunt;
    private TextView textOK_id;
    private AppPreferences pref;
    private RelativeLayout bell_rell, relativeView;
    /**
     * Null until updateGrid runs, then replaced by a fresh query on each reload. The adapter, the
     * visit callback and isMaxScoreReached all read this same list.
     */
    private ArrayList<BeaconSensorGameSetting> allGameBeacons;
    private BeaconAdapter mBeaconAdapter;
    /**
     * Holds the id of the beacon whose visit is being sent; getView compares it with each
     * setting's ParentID. An empty value means every badge is drawn locked.
     */
    private String currentBeaconId = "";
    private ImageView homebtn;
    /**
     * Captured in onAttach so onCreateView can use the host before getActivity() is read, and so
     * the background task can build request headers.
     */
    Activity m_activity;
    /**
     * Only one success dialog is kept; customDialog cancels a showing one before it builds the
     * next.
     */
    private Dialog gameSucessdialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
        View view = inflater.inflate(R.layout.treasure_hunt, container, false);
        // Database handler and util are borrowed from the host rather than created, so their open
        // or closed state is shared with the activity.
        this.activity = (MainHome_Activity) getActivity();
        dataBaseHandler = activity.databaseHandler;
        util = activity.util;
        pref = new AppPreferences(getActivity());
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        // The global side-menu flag decides whether the host's home button is shown; its clicks
        // are routed to onClick below.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }

        homebtn.setOnClickListener(this);
        // The handler is opened only for the header lookup and closed right after; updateGrid
        // later opens it again for itself.
        dataBaseHandler.open();
        TextView tv_heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        String headText = dataBaseHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(34));
        tv_heading
                .setText(headText);
        dataBaseHandler.close();

        ibtn = (ImageView) getActivity().findViewById(R.id.btn_right);
        ibtn.setImageResource(R.drawable.about_i);
        ibtn.setContentDescription("How to play");

        noRecord = (LinearLayout) view.findViewById(R.id.no_record);
        relativeView = (RelativeLayout) view.findViewById(R.id.relativeView);
        textLinear = (LinearLayout) view
                .findViewById(R.id.textLinear);
        beaconLinear = (LinearLayout) view
                .findViewById(R.id.beaconLinear);

        ll_main_treasure_hunt = (LinearLayout) view.findViewById(R.id.ll_main_treasure_hunt);

        activity.setBackground(ll_main_treasure_hunt);
        bell_rell = (RelativeLayout) getActivity()
                .findViewById(R.id.bell_rell);
        bell_rell.setVisibility(View.VISIBLE);
        textOK_id = (TextView) view
                .findViewById(R.id.textOK_id);
        textOK_id.setBackgroundColor(util.currentevents.Branding.getTopBar());

        mLvBeacons = (GridView) view.findViewById(R.id.xLVIbeacons);

        // Returns to the instructions panel without touching the stored flag. A screen created
        // later still opens on the grid if OK was tapped before.
        ibtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noRecord.setVisibility(View.GONE);
                textLinear.setVisibility(View.VISIBLE);
                beaconLinear.setVisibility(View.GONE);
                ibtn.setVisibility(View.GONE);
            }
        });

        textOK_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The flag is saved before any Bluetooth check, so even when Bluetooth is
                    // missing or off, the next setPagination skips the instructions.
                    pref.SavePreferences(Storage.CS_DISPLAY_TREASURE.name(), "1");
                    if (activity.beaconManager.hasBluetooth()) {
                        if (!activity.beaconManager.isBluetoothEnabled()) {
                            showBluetoothMessage();
                        } else {
                            activity.connectToService();
                            // An empty list shows the empty panel. A null list, meaning no query
                            // has filled it, falls through to the grid branch.
                            if (allGameBeacons != null && allGameBeacons.size() <= 0) {
                                textLinear.setVisibility(View.GONE);
                                noRecord.setVisibility(View.VISIBLE);
                                beaconLinear.setVisibility(View.GONE);
                                ibtn.setVisibility(View.VISIBLE);
                            } else {
                                textLinear.setVisibility(View.GONE);
                                beaconLinear.setVisibility(View.VISIBLE);
                                noRecord.setVisibility(View.GONE);
                                ibtn.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Device does not have Bluetooth Low Energy",
                                Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    showBluetoothMessage();
                }

            }
        });

        // Registers this fragment with the host so beacon sightings reach
        // updateTreasurHuntBeacons.
        activity.setTreasureHuntInterfaceListener(this);
        branding(view);
        MyApplication.setScreenNameGa((MainHome_Activity) m_activity,
                UtilClass.CURRENT_EVENT_NAME_GA + ": Treasure Hunt");

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, because it toggles panels and the grid that are only found
        // there.
        setPagination();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the info button, which onPause hides whenever the grid is visible.
        if (beaconLinear.getVisibility() == View.VISIBLE) {
            ibtn.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationLayout(28);
        if (beaconLinear.getVisibility() == View.VISIBLE) {
            ibtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the stored flag to the first panel. "1" shows the grid, while "0" or a missing value
     * shows the instructions; a missing value is stored as "0". Any other value leaves the
     * layout's own visibility, and updateGrid runs in every case, even after an exception.
     */
    private void setPagination() {

        try {
            if (pref.LoadPreferences(Storage.CS_DISPLAY_TREASURE.name()) != null) {
                if (pref.LoadPreferences(Storage.CS_DISPLAY_TREASURE.name())
                        .equalsIgnoreCase("1")) {
                    pref.SavePreferences(Storage.CS_DISPLAY_TREASURE.name(),
                            "1");
                    textLinear.setVisibility(View.GONE);
                    beaconLinear.setVisibility(View.VISIBLE);
                    ibtn.setVisibility(View.VISIBLE);
                } else if (pref.LoadPreferences(Storage.CS_DISPLAY_TREASURE.name())
                        .equalsIgnoreCase("0")) {
                    pref.SavePreferences(Storage.CS_DISPLAY_TREASURE.name(),
                            "0");
                    textLinear.setVisibility(View.VISIBLE);
                    beaconLinear.setVisibility(View.GONE);
                    ibtn.setVisibility(View.GONE);
                }


            } else {
                pref.SavePreferences(Storage.CS_DISPLAY_TREASURE.name(), "0");
                textLinear.setVisibility(View.VISIBLE);
                beaconLinear.setVisibility(View.GONE);
                ibtn.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        updateGrid();
    }

    /**
     * Loads every game setting for the current event, with both filters empty. Only a non-null,
     * non-empty result leads to the grid being rebuilt through updateBeaconList; otherwise the
     * current adapter, if any, stays in place.
     */
    public void updateGrid() {
        dataBaseHandler.open();
        allGameBeacons = new ArrayList<BeaconSensorGameSetting>();
        allGameBeacons = dataBaseHandler.getAllBeaconSensorGameSettings(util.currentevents.eventID, "", "");
        if (allGameBeacons != null && allGameBeacons.size() > 0) {
            System.out.println("All Game Beacons = " + allGameBeacons.toString());
            dataBaseHandler.close();

            if (beaconLinear.getVisibility() == View.VISIBLE) {
                if (allGameBeacons.size() <= 0) {
                    textLinear.setVisibility(View.GONE);
                    noRecord.setVisibility(View.VISIBLE);
                    beaconLinear.setVisibility(View.GONE);
                    ibtn.setVisibility(View.VISIBLE);
                } else {
                    textLinear.setVisibility(View.GONE);
                    beaconLinear.setVisibility(View.VISIBLE);
                    noRecord.setVisibility(View.GONE);
                    ibtn.setVisibility(View.VISIBLE);
                }
            }
            // Rebuilds the grid through reloadBeaconData, which queries the database again and
            // adds the user's points.
            updateBeaconList();
        }
    }

    private void updateBeaconList() {
        reloadBeaconData();
    }

    /**
     * Calls clear() on the current list first, so allGameBeacons must not be null when this runs.
     * The list is then replaced by a new query rather than refilled.
     */
    private void reloadBeaconData() {
        allGameBeacons.clear();
        System.out.println("== size == mALIbeacon  " + allGameBeacons.size());
        dataBaseHandler.open();
        allGameBeacons = dataBaseHandler.getAllBeaconSensorGameSettings(util.currentevents.eventID, "", "");
        System.out.println("== size == mALIbeacon =+new+= " + allGameBeacons);
        if (allGameBeacons != null && !allGameBeacons.isEmpty()) {
            for (BeaconSensorGameSetting beaconSensorsGameSettings : allGameBeacons) {
                if (beaconSensorsGameSettings != null) {
                    BeaconSensorUserGamePoints beaconSensorsUserGameSensorsPoint = null;
                    // Points are looked up by the setting's ParentID and written into the setting
                    // in place. For example, a setting whose user record holds "10" shows 10, and
                    // one with no record shows "0".
                    beaconSensorsUserGameSensorsPoint = dataBaseHandler.getBeaconSensorsUserGameSensorsPoint(
                            activity.util.currentevents.eventID, beaconSensorsGameSettings.ParentID, activity.util.user.userID);

                    if (beaconSensorsUserGameSensorsPoint != null) {
                        beaconSensorsGameSettings.Points = beaconSensorsUserGameSensorsPoint.Points;
                    } else {
                        beaconSensorsGameSettings.Points = "0";
                    }
                }

            }
        }
        dataBaseHandler.close();
        try {
            // A new adapter wraps the fresh list on each reload. Any exception here is dropped,
            // such as getActivity() returning null once detached, and the grid keeps its old
            // adapter.
            mBeaconAdapter = new BeaconAdapter(allGameBeacons, getActivity().getLayoutInflater());
            mLvBeacons.setAdapter(mBeaconAdapter);
            mBeaconAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

        // Panels change only when the grid is already showing. An emptied list swaps the grid for
        // the empty panel, and the instructions stay hidden either way.
        if (beaconLinear.getVisibility() == View.VISIBLE) {
            if (allGameBeacons.size() <= 0) {
                textLinear.setVisibility(View.GONE);
                noRecord.setVisibility(View.VISIBLE);
                beaconLinear.setVisibility(View.GONE);
                ibtn.setVisibility(View.VISIBLE);
            } else {
                textLinear.setVisibility(View.GONE);
                beaconLinear.setVisibility(View.VISIBLE);
                noRecord.setVisibility(View.GONE);
                ibtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds each game setting to a badge cell with its name and points. It reads the fragment's
     * currentBeaconId to choose between the open and locked images.
     */
    public class BeaconAdapter extends BaseAdapter {
        ViewHolder mholder = null;
        private LayoutInflater minflater;
        private ArrayList<BeaconSensorGameSetting> mALSelectedItems = new ArrayList<BeaconSensorGameSetting>();

        public BeaconAdapter(ArrayList<BeaconSensorGameSetting> beacon_arrayList, LayoutInflater layoutinflator_beacon) {
            if (mALSelectedItems.size() > 0) {
                mALSelectedItems.clear();
            }

            // Keeps the caller's list itself, so point values written into its items show after
            // notifyDataSetChanged.
            mALSelectedItems = beacon_arrayList;
            System.out.println("ABCD =-= " + mALSelectedItems.toString());
            System.out.println("value listMajor =+^^^^+= " + UtilClass.listMajor.toString());
            minflater = layoutinflator_beacon;
        }

        @Override
        public int getCount() {
            return mALSelectedItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mALSelectedItems.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The position doubles as the row id, since settings carry no numeric key here.
            return arg0;
        }

        /**
         * Shared across getView calls; it only holds the item being bound by the most recent call.
         */
        BeaconSensorGameSetting msBeacon;

        /**
         * A recycled cell reuses the ViewHolder stored in its tag, so findViewById runs only when
         * a cell is first inflated. Points are shown whether the badge is open or locked.
         */
        @Override
        public View getView(final int position, View vi, ViewGroup arg2) {

            mholder = null;
            msBeacon = mALSelectedItems.get(position);
            try {

                if (vi == null) {
                    vi = minflater
                            .inflate(R.layout.list_item_treasure, null);
                    mholder = new ViewHolder();

                    mholder.tresureName = (TextView) vi
                            .findViewById(R.id.tresureName);
                    mholder.tresurePoint = (TextView) vi
                            .findViewById(R.id.tresurePoint);

                    mholder.tresureImg = (ImageView) vi
                            .findViewById(R.id.tresureImg);

                    vi.setTag(mholder);
                } else {

                    mholder = (ViewHolder) vi.getTag();
                }
                System.out.println("title == " + msBeacon.Name);
                mholder.tresureName.setText(msBeacon.Name);

                System.out.println("value listMajor =++= " + UtilClass.listMajor.toString());
                Log.d("currentBeaconId", currentBeaconId);
                // The beacon just registered is shown as opened, all others as locked
                if (!UtilClass.isNullOrBlank(currentBeaconId) && currentBeaconId.equalsIgnoreCase(msBeacon.ParentID)) {
                    mholder.tresureImg.setImageResource(R.drawable.badge_open);
                    mholder.tresurePoint.setText(msBeacon.Points);
                } else {
                    mholder.tresureImg.setImageResource(R.drawable.badge_lock);
                    mholder.tresurePoint.setText(msBeacon.Points);
                }
            } catch (Exception e) {

            }

            return vi;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public class ViewHolder {
            private TextView tresureName, tresurePoint;
            private ImageView tresureImg;

        }
    }

    /**
     * Resets the open badge, then acts only with a network connection. With a non-blank id, a
     * visible fragment and the grid on screen, it stores the sighting and sends it. If the grid is
     * hidden, or the id is blank, it just redraws, so every badge shows locked.
     */
    @Override
    public void updateTreasurHuntBeacons(final String beaconId, final String major,
                                         final String minor, final String timestamp) {
        currentBeaconId = "";
        if (UtilClass.isNetworkAvailable(getActivity())) {
            if (!UtilClass.isNullOrBlank(beaconId)) {
                if (isVisible()) {
                    if (beaconLinear.getVisibility() == View.VISIBLE) {
                        dataBaseHandler.open();
                        // The sighting is stored with its major, minor, the current time and the
                        // beacon's own timestamp before any server call is made.
                        dataBaseHandler.insertorupdateBEACONPopUp(activity.util.currentevents.eventID, activity.util.user.userID, major, minor,
                                String.valueOf(UtilClass.getCurrentDateTime()), timestamp);
                        dataBaseHandler.close();
                        // The id is set and the task started on the UI thread, whichever thread
                        // delivers the callback. AsyncTask must be started there, and the views
                        // touched afterwards must be too.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                currentBeaconId = beaconId;
                                // The pool executor lets several sends run at once instead of
                                // queuing on AsyncTask's serial executor. The arguments are read
                                // in the order major, minor, mode.
                                new SendTreasure().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, major, minor, "3");
                                if (beaconLinear.getVisibility() == View.VISIBLE) {
                                    if (allGameBeacons.size() <= 0) {
                                        textLinear.setVisibility(View.GONE);
                                        noRecord.setVisibility(View.VISIBLE);
                                        beaconLinear.setVisibility(View.GONE);
                                        ibtn.setVisibility(View.VISIBLE);
                                    } else {
                                        textLinear.setVisibility(View.GONE);
                                        beaconLinear.setVisibility(View.VISIBLE);
                                        noRecord.setVisibility(View.GONE);
                                        ibtn.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        });

                    } else {
                        if (allGameBeacons.size() > 0) {

                            if (mBeaconAdapter != null) {
                                mBeaconAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } else {
                if (allGameBeacons.size() > 0) {

                    if (mBeaconAdapter != null) {
                        mBeaconAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        // Hides the bell area and the info button while away; onStart and onResume bring the
        // button back only when the grid is visible.
        bell_rell.setVisibility(View.GONE);
        if (beaconLinear.getVisibility() == View.VISIBLE) {
            ibtn.setVisibility(View.GONE);

        }

    }

    /**
     * Posts one beacon visit to RegisterWithSensors off the UI thread. The visit counts as
     * registered only if the reply parses and its RegistrationResponse.IsSuccess equals "1"
     * ignoring case, and onPostExecute branches on that.
     */
    class SendTreasure extends AsyncTask<String, Void, Void> {
        String major;
        String minor;
        String mode;
        /**
         * Each task gets its own 16-character random key, which goes into the custom request
         * headers.
         */
        String encKey = EncryptionDecryption.RandomString(16);
        String responseInputStreamB;
        /**
         * Stays false unless the success check below passes, so a failed request or parse leads to
         * the not-registered toast.
         */
        boolean registered;

        @Override
        protected Void doInBackground(String... arg0) {

            major = arg0[0];
            minor = arg0[1];
            mode = arg0[2];

            HttpManager httpManager = new HttpManager();

            JSONObject jobj = new JSONObject();
            try {
                Log.d("util.user.userID == ", util.user.userID);
                jobj.put("UserID", util.user.userID);
                jobj.put("DeviceID", util.getDeviceID(getActivity()));

                jobj.put("DeviceTypeID", String.valueOf(2));
                jobj.put("RegionMinor", minor);
                jobj.put("RegionMajor", major);
                jobj.put("Mode", mode);
                jobj.put("EventID",
                        String.valueOf(util.currentevents.eventID));
                jobj.put("visitDate", String.valueOf(util.getDateTime()));
                jobj.put("requestID", "default");
                httpManager.setRequestEntity(jobj);

                Log.d("++ jobj ++== ", jobj.toString());

                System.out.println("jobj:" + jobj.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Email and event id fall back to empty strings when the shared UtilClass instance has
            // no user or event yet.
            String email = "";
            if (UtilClass.getInstance().user != null) {
                email = UtilClass.getInstance().user.email;
            }
            String eventID = "";
            if (UtilClass.getInstance().currentevents != null) {
                eventID = UtilClass.getInstance().currentevents.eventID;
            }

            HashMap<String, String> encryptedData = UtilClass
                    .getInstance()
                    .getCustomHeader(m_activity, encKey, pref, email, eventID, "YOUR_HEADER_KEY");
            httpManager.setCustomHeader(encryptedData);

            try {
                responseInputStreamB = httpManager.sendHttpRequest(
                        "/E2MService.svc/RegisterWithSensors", HttpManager.POST);
                Log.e("+responseInputStream= ", responseInputStreamB.toString());
                // A non-empty RefreshToken response header replaces the stored access token for
                // later requests; a missing or empty one leaves it unchanged.
                String accessToken = httpManager.getResponseHeader()
                        .get("RefreshToken");
                if (accessToken != null && !accessToken.isEmpty()) {
                    pref.SavePreferences(Storage.WF_ACCESSTOKEN.name(),
                            accessToken);
                }

                System.out.println(" SendTreasure: " + responseInputStreamB);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject obj = new JSONObject(responseInputStreamB);
                JSONObject regObj = obj.getJSONObject("RegistrationResponse");

                if (regObj.optString("IsSuccess") != null
                        && regObj.getString("IsSuccess")
                        .equalsIgnoreCase("1")) {
                    registered = true;
                    // On success, the incremental refresh runs on this background thread before
                    // onPostExecute, so the reload there reads updated points.
                    util.refreshIncrementalServiceByType(dataBaseHandler, 1,
                            getActivity(), new AppPreferences(getActivity()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the UI thread. A visit that was registered but has already reached its full
         * treasure points gets no dialog and no reload.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A visit that was not registered (no answer, or refused) is told instead.
            if (!registered) {
                if (isAdded())
                    Toast.makeText(getActivity(), R.string.treasure_not_registered, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isMaxScoreReached(currentBeaconId)) {
                // The dialog and reload also need the fragment to be attached and the grid to be
                // on screen; otherwise the grid waits for the next reload.
                if (isAdded() && beaconLinear.getVisibility() == View.VISIBLE) {
                    customDialog(getActivity(), getString(R.string.app_name), getString(R.string.congratulations), false);
                    reloadBeaconData();
                }
            }


        }
    }

    /**
     * Every path builds a new Dialog on the given context, after cancelling one that is still
     * showing. The OK button only cancels it, and its text takes the event's brand font color.
     */
    public void customDialog(Context context, String title, String msg, boolean finish) {
        if (gameSucessdialog != null) {
            if (gameSucessdialog.isShowing()) {
                gameSucessdialog.cancel();
                gameSucessdialog = new Dialog(context);
            } else {
                gameSucessdialog = new Dialog(context);
            }
        } else {
            gameSucessdialog = new Dialog(context);
        }
        gameSucessdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gameSucessdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gameSucessdialog.setContentView(R.layout.custom_dialog);


        TextView text = (TextView) gameSucessdialog.findViewById(R.id.tv_title);
        text.setText(title);

        TextView msgTextView = (TextView) gameSucessdialog.findViewById(R.id.tv_dialog_text);
        msgTextView.setText(msg);
        TextView okButton = (TextView) gameSucessdialog.findViewById(R.id.btn_ok);
        okButton.setTextColor(util.currentevents.Branding.getFont());
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameSucessdialog.cancel();
            }
        });

        gameSucessdialog.show();
    }

    /**
     * Returns true when the user's stored points for the beacon equal that setting's
     * TreasurePoints, compared as strings ignoring case. For example, stored "50" against
     * TreasurePoints "50" gives true, while "40" gives false. An empty list, a blank id, a missing
     * record or blank points all give false.
     */
    private boolean isMaxScoreReached(final String beaconId) {
        if (allGameBeacons != null && !allGameBeacons.isEmpty() && !UtilClass.isNullOrBlank(beaconId)) {
            String points = "";
            BeaconSensorUserGamePoints beaconSensorsUserGameSensorsPoint = dataBaseHandler.getBeaconSensorsUserGameSensorsPoint(
                    activity.util.currentevents.eventID, beaconId, activity.util.user.userID);
            if (beaconSensorsUserGameSensorsPoint != null) {
                points = beaconSensorsUserGameSensorsPoint.Points;
            }

            if (!UtilClass.isNullOrBlank(points)) {

                for (BeaconSensorGameSetting beaconSensorsGameSettings : allGameBeacons) {
                    if (beaconSensorsGameSettings != null)
                        if (beaconSensorsGameSettings.ParentID.equalsIgnoreCase(beaconId) && beaconSensorsGameSettings.TreasurePoints.equalsIgnoreCase(points))
                            return true;
                }
            }
        }
        return false;
    }

    @Override
    public void branding(View v) {

    }

    /**
     * Builds a new dialog on each call, with its texts and separator colored by the event's brand
     * font. OK cancels it and opens the system Bluetooth settings, while Cancel only closes it.
     * Both act only while the activity is not finishing.
     */
    public void showBluetoothMessage() {
        dialogError = new Dialog(getActivity());
        dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogError.setContentView(R.layout.custom_bluetooth_dialog);
        String err = "Please enable bluetooth to access this feature";
        TextView tv_dialog_text = (TextView) dialogError
                .findViewById(R.id.tv_dialog_text);
        tv_dialog_text.setText(err);

        TextView text_ok = (TextView) dialogError.findViewById(R.id.text_ok);
        TextView text_cancel = (TextView) dialogError
                .findViewById(R.id.text_cancel);
        text_cancel.setTextColor(util.currentevents.Branding.getFont());
        text_ok.setTextColor(util.currentevents.Branding.getFont());
        TextView tv_app_name = (TextView) dialogError.findViewById(R.id.tv_app_name);
        tv_app_name.setTextColor(util.currentevents.Branding.getFont());

        View v_sep = dialogError
                .findViewById(R.id.v_sep);
        v_sep.setBackgroundColor(util.currentevents.Branding.getFont());

        text_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (dialogError != null
                            && !getActivity().isFinishing()) {
                        dialogError.cancel();
                        Intent enableBluetooth = new Intent(
                                Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(enableBluetooth);
                    }
                } catch (Exception e) {
                }
            }
        });

        text_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (dialogError != null
                            && !getActivity().isFinishing()) {
                        dialogError.cancel();
                    }
                } catch (Exception e) {
                    dialogError.cancel();
                }

            }
        });
        dialogError.show();


    }

    /**
     * Only the home button is handled; it calls the host's toggle().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;
            default:
                break;
        }

    }

    /**
     * Uses reflection to set the androidx Fragment's private mChildFragmentManager field to null
     * after the normal detach. A missing or inaccessible field is rethrown as an unchecked
     * RuntimeException from onDetach.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the fragment's child fragment manager through reflection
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
