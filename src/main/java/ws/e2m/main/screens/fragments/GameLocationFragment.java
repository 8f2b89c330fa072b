/*
 * Shows the locations of one badge game, read from the local database, with a progress bar of
 * completed over total locations and a badge icon loaded from a URL, and sends the user on to a
 * quiz screen, a QR scan or a location-code dialog when an open location is picked. onCreateView
 * reads the badge fields from the arguments and calls init. init refreshes badge scores over the
 * network when it can and then calls initDB, or calls initDB at once when offline. initDB fills
 * the list, draws progress and can reopen the code dialog for a location remembered in the
 * activity's shared util.gameLocationIndex. Beacon sightings reported by the host activity can
 * open a location of a beacon type without a tap.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.GamificationListAdapter;
import ws.e2m.main.asynctask.BadgeScoreTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BadgeMessage;
import ws.e2m.main.models.BadgeUserSpecific;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.parser.ParseBadgeScore;
import ws.e2m.main.screens.BarcodesScannerActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CleanableEditText;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Registers itself with MainHome_Activity as the beacon listener in onCreateView, and assumes its
 * host activity is a MainHome_Activity throughout.
 */
public class GameLocationFragment extends Fragment implements View.OnClickListener, ChangeBrand, MainHome_Activity.BeaconLocationListener {
    private TextView txt_topHeading;
    private ImageView homebtn;
    private TextView module_tv;
    private ListView gamelist_lv;
    private RelativeLayout module_progress_rl;
    private ImageView grid_image;
    private ImageView h_to_play_iv;
    ImageLoader imageLoader;
    Activity m_activity;
    DisplayImageOptions options;
    ProgressBar spinner;
    LinearLayout ll_loading;
    private Dialog errorDialog;
    MainHome_Activity activity;
    /**
     * Badge id from the arguments. It is passed to BadgeScoreTask and is the badge key of every
     * database query in initDB. It stays "" when the argument is missing or empty.
     */
    private String instanceId = "";
    private String badgeType = "";
    private String badgeTitle = "";
    private String badgeIconUrl = "";
    private String badgeDescription = "";
    /**
     * Both counts are filled in initDB: the number of all locations of the badge and the number
     * whose success filter is "true". They are passed to populateProgress.
     */
    int totalItem = 0;
    int completedItem = 0;
    /**
     * Status code from the last ParseBadgeScore result. It keeps "" when the device was offline.
     */
    String statusCode = "";
    ScrollView sv_location_message;
    private TextView game_message;
    private DataBaseHandler databaseHandler;
    BadgeUserSpecific mBadgeScore;
    ArrayList<BadgeMessage> mBadgeMessages;
    GameLocation mGameLocationScore;
    GameLocation gameLocation;
    ArrayList<GameLocation> gameLocations;
    /**
     * Public flag and list read by updateBeaconLocation to match beacon sightings. Nothing in this
     * class assigns them, so they must be filled from outside for sightings to do anything.
     */
    public boolean isBeaconTypeLocation = false;
    public ArrayList<GameLocation> availiablebeaconLocations = new ArrayList<GameLocation>();
    public boolean isCompleted = false;

    /**
     * Routes a chosen location by its gameType. For "2" it starts the scanner when ShowQR is
     * "true", otherwise it opens Quiz_Fragment, added in the tablet pane or started in place of
     * this fragment. For "3" it starts the scanner when ShowQR is "true", otherwise it opens the
     * location-code dialog. Any other type does nothing. The fragment is first registered as
     * current on the activity, so the activity knows which fragment started the scan.
     */
    public void proceed(GameLocation gmloc) {
        ((MainHome_Activity) m_activity).setCurrentFragment(this);
        // The static flag is cleared before the scanner can start, so the scanner is not in
        // business-card mode.
        UtilClass.ISBUSINESS_CARD = false;
        Intent intent = new Intent(m_activity, BarcodesScannerActivity.class);
        if (gmloc.gameType.equalsIgnoreCase("2")) {
            if(gmloc != null && gmloc.ShowQR.equalsIgnoreCase("true")){
                // Started from the activity, not the fragment, so the result arrives in the
                // activity's onActivityResult with request code 363, and 361 for type "3" below.
                m_activity.startActivityForResult(intent, 363);
            }else {
                Quiz_Fragment quiz_Fragment = new Quiz_Fragment();
                if (((MainHome_Activity) m_activity).util.isTablet) {
                    ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity, quiz_Fragment, "mQuiz_Fragment", false, null, null);
                } else {
                    ((MainHome_Activity) m_activity).util.startFragment(this, quiz_Fragment, "mQuiz_Fragment", true);
                }
            }
        } else if (gmloc.gameType.equalsIgnoreCase("3")) {
            if(gmloc != null && gmloc.ShowQR.equalsIgnoreCase("true")){
                m_activity.startActivityForResult(intent, 361);
            }else{
                showLocationCodeDialog();
            }
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // m_activity is set only when the context is an Activity. Every later method casts it to
        // MainHome_Activity.
        if (context instanceof Activity) {

            m_activity = (Activity) context;

        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Options for the badge icon. A missing URI or a failed load shows the blank drawable.
        // Images are cached on memory and disk, decoded at a power-of-two sample size in RGB_565,
        // and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.blank)
                .showImageOnFail(R.drawable.blank).cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // The shared ImageLoader singleton is initialised with the default configuration built
        // from the host activity, each time this fragment is created.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration
                .createDefault((MainHome_Activity) m_activity));



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View view;

        view = inflater.inflate(R.layout.gamificationlist_fragment, container,
                false);
        // The heading and home button belong to the activity's layout, not to this fragment's
        // view, so they are looked up on m_activity.
        txt_topHeading = (TextView) m_activity
                .findViewById(R.id.txt_topHeading);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        module_tv = (TextView) view.findViewById(R.id.module_tv);
        gamelist_lv = (ListView) view.findViewById(R.id.gamelist_lv);
        module_progress_rl = (RelativeLayout) view
                .findViewById(R.id.module_progress_rl);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        spinner = (ProgressBar) view.findViewById(R.id.loading);
        activity = ((MainHome_Activity) m_activity);
        RelativeLayout rl_back = (RelativeLayout) view.findViewById(R.id.rl_gameloc_frag);
        activity.setBackground(rl_back);
        databaseHandler = activity.databaseHandler;
        txt_topHeading.setText("Locations");

        grid_image = (ImageView) view.findViewById(R.id.grid_image);

        h_to_play_iv = (ImageView) view.findViewById(R.id.h_to_play_iv);


        h_to_play_iv.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
        ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
        sv_location_message = (ScrollView) view.findViewById(R.id.sv_location_message);
        game_message = (TextView) view.findViewById(R.id.game_message);
        // Each argument replaces its "" default only when present and non-empty. A blank
        // badgeIconUrl therefore leads to the blank drawable below, not to a load.
        final Bundle b = this.getArguments();
        if (b != null) {
            if (b.containsKey("instanceId")) {
                if (b.getString("instanceId") != null && b.getString("instanceId").length() > 0)
                    instanceId = b.getString("instanceId");
            }
            if (b.containsKey("badgeType")) {
                if (b.getString("badgeType") != null && b.getString("badgeType").length() > 0)
                    badgeType = b.getString("badgeType");
            }
            if (b.containsKey("badgeTitle")) {
                if (b.getString("badgeTitle") != null && b.getString("badgeTitle").length() > 0)
                    badgeTitle = b.getString("badgeTitle");
            }
            if (b.containsKey("badgeDescription")) {
                if (b.getString("badgeDescription") != null && b.getString("badgeDescription").length() > 0)
                    badgeDescription = b.getString("badgeDescription");
            }
            if (b.containsKey("badgeIconUrl")) {
                if (b.getString("badgeIconUrl") != null && b.getString("badgeIconUrl").length() > 0)
                    badgeIconUrl = b.getString("badgeIconUrl");
            }
        }
        module_tv.setText(badgeTitle);
        if (!UtilClass.isNullOrBlank(badgeIconUrl)) {
            // Hides the icon and shows the spinner while loading. Either outcome then swaps them
            // back.
            imageLoader.displayImage(badgeIconUrl, grid_image, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.VISIBLE);
                            grid_image.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            grid_image.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            grid_image.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view,
                                                     int current, int total) {
                            // Converts bytes to a whole percent: current 512 of total 2048 gives
                            // 25.0, which sets progress 25.
                            final float percentage = (current * 100.0f) / total;
                            spinner.setProgress(Math.round(percentage));
                        }
                    });
        } else {
            grid_image.setVisibility(View.VISIBLE);
            grid_image.setImageResource(R.drawable.blank);
        }


        // Loads the data before the item listener is set. Offline, init runs initDB at once, so
        // the list is filled before this method returns.
        init();
        activity.setCurrentFragment(this);
        gamelist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The tapped position is stored in the activity's util, where it outlives this
                // fragment, so initDB can return to the same location when the list is rebuilt.
                activity.util.gameLocationIndex = position;
                gameLocation = (GameLocation) gamelist_lv.getAdapter().getItem(position);
                if (gameLocation != null) {
                    // A tap is ignored for a location already won, one with retriesLeft "0", one
                    // whose activation compares below zero against the current date, or one of
                    // beacon type. Beacon locations are opened only by updateBeaconLocation.
                    if (gameLocation.isSuccess != null && gameLocation.isSuccess.equalsIgnoreCase("true"))
                        return;
                    if (gameLocation.retriesLeft != null && gameLocation.retriesLeft.equalsIgnoreCase("0"))
                        return;
                    if (gameLocation.gameActivation != null && activity.util.compareDateWithCurrentDate(gameLocation.gameActivation) < 0)
                        return;
                    if (gameLocation.IsBeaconTypeLocation.equalsIgnoreCase("true"))
                        return;
                    // The activity keeps the chosen location as currentGameLocation for the quiz,
                    // scanner or code screen that follows.
                    activity.currentGameLocation = gameLocation;
                    proceed(gameLocation);

                }


            }
        });
        ((MainHome_Activity) m_activity).setBeaconLocationListener(this);
        MyApplication.setScreenNameGa(((MainHome_Activity) m_activity), UtilClass.CURRENT_EVENT_NAME_GA + "Badge Location List");
        branding(view);
        return view;
    }

    private void showLocationCodeDialog() {

        // Forces the window out of full screen while the dialog is up. Continue and the cross put
        // the flags back, while cancelling by back or an outside touch leaves them until onPause
        // restores them.
        m_activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        m_activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        errorDialog = new Dialog(getActivity());
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.game_location_code);
        errorDialog.setCancelable(true);
        errorDialog.getWindow().setBackgroundDrawableResource(
                R.color.black_trans);
        errorDialog.setCanceledOnTouchOutside(true);
        errorDialog.show();
        Button btn_continue = (Button) errorDialog.findViewById(R.id.btn_proceed);

        ImageView img_cross = (ImageView) errorDialog
                .findViewById(R.id.img_cross);
        final CleanableEditText et_location_code = (CleanableEditText) errorDialog.findViewById(R.id.et_location_code);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        // The continue button takes the event's top bar colour with rounded corners. setBackground
        // is only available from API 16, so older devices keep the layout's own background.
        gd.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        if (Build.VERSION.SDK_INT >= 16) {
            btn_continue.setBackground(gd);
        }
        btn_continue.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // A blank code keeps the dialog open and shows a toast. A code that is not blank
                // goes to activity.addLocation, and the dialog then closes.
                String code = et_location_code.getText().toString();
                if (!UtilClass.isNullOrBlank(code)) {
                    activity.addLocation(code);
                    m_activity.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    m_activity.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    errorDialog.dismiss();
                }
                else{
                    Toast.makeText(getActivity(), "Location code cannot be blank", Toast.LENGTH_SHORT).show();
                }

            }
        });

        img_cross.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                m_activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                m_activity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                errorDialog.dismiss();

            }
        });
    }

    private void init() {

        // With a network, badge scores are first fetched for instanceId and initDB runs in the
        // callback. Without one, initDB reads whatever is already stored.
        if (UtilClass.isNetworkAvailable(activity)) {
            String accessToken = null;
            // The stored access token is sent only when a user with a non-blank userID is set.
            // Otherwise the task gets null.
            if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID))
                accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
            BadgeScoreTask badgeTask = new BadgeScoreTask(activity, accessToken, activity.databaseHandler, new CompleteTask() {
                @Override
                public void completeTask(Object result) {
                    // The callback can arrive after the fragment has left its activity. isAdded
                    // stops initDB from touching views and the activity in that case.
                    if (isAdded()) {
                        System.out.println("======BadgeScoreLocationTask completeTask==============");
                        ParseBadgeScore parseBadgeScore = (ParseBadgeScore) result;
                        statusCode = parseBadgeScore.statusCode;
                        initDB();
                    }
                }
            });
            badgeTask.execute(instanceId);
        } else {
            initDB();
        }
    }

    private void initDB() {
        // All reads happen between open and close, before any view is changed. The empty third
        // argument selects all locations of the badge, and "true" selects the successful ones, so
        // completedItem counts won locations.
        databaseHandler.open();
        gameLocations = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID, instanceId, "");
        mBadgeScore = databaseHandler.getBadgeUsrSpecific(activity.util.currentevents.eventID, instanceId);
        totalItem = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID, instanceId, "").size();
        completedItem = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID, instanceId, "true").size();
        mBadgeMessages = databaseHandler.getAllMessageByBadge(activity.util.currentevents.eventID, instanceId);
        mGameLocationScore = databaseHandler.getGameLocationScoreById(activity.util.currentevents.eventID, instanceId, "");
        databaseHandler.close();
        populateProgress(totalItem, completedItem);
        // The adapter gets this fragment so list rows can reach back into it.
        gamelist_lv.setAdapter(new GamificationListAdapter(gameLocations, m_activity, GameLocationFragment.this));
        // When the user has already won the badge, the list is replaced by the message of type "1"
        // from getBadgeMessagebyType.
        if (mBadgeScore != null && !UtilClass.isNullOrBlank(mBadgeScore.IsSuccess) && mBadgeScore.IsSuccess.equalsIgnoreCase("true")) {
            gamelist_lv.setVisibility(View.GONE);
            sv_location_message.setVisibility(View.VISIBLE);
            game_message.setText(getBadgeMessagebyType("1"));
        }
        // A remembered index of -1 means no pending location. The same skip rules as a tap apply
        // here, and each skip clears the index so it is not retried on the next rebuild. Only a
        // type "3" location without a QR reopens the code dialog. A passing location of any other
        // type leaves the index set.
        if (activity.util.gameLocationIndex != -1) {
            gameLocation = (GameLocation) gamelist_lv.getAdapter().getItem(activity.util.gameLocationIndex);
            if (gameLocation == null) {
                return;
            }
            if (gameLocation.isSuccess != null && gameLocation.isSuccess.equalsIgnoreCase("true")) {
                activity.util.gameLocationIndex = -1;
                return;
            }
            if (gameLocation.retriesLeft != null && gameLocation.retriesLeft.equalsIgnoreCase("0")) {
                activity.util.gameLocationIndex = -1;
                return;
            }
            if (gameLocation.gameActivation != null && activity.util.compareDateWithCurrentDate(gameLocation.gameActivation) < 0) {
                activity.util.gameLocationIndex = -1;
                return;
            }
            if (gameLocation.IsBeaconTypeLocation.equalsIgnoreCase("true")) {
                activity.util.gameLocationIndex = -1;
                return;
            }
            activity.currentGameLocation = gameLocation;
            if(gameLocation != null && gameLocation.ShowQR.equalsIgnoreCase("false") && gameLocation.gameType.equalsIgnoreCase("3")){
                showLocationCodeDialog();
            }



        }
        h_to_play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user row for this badge, the description passed in the arguments is
                // shown. The listener is attached on every initDB call.
                activity.util.showMessageDialog(activity, mBadgeScore != null ? mBadgeScore.BadgeDescription : badgeDescription);
            }
        });
    }

    /**
     * Returns the title of the first message whose type matches, ignoring case, or "" when none
     * does. When a score row exists, "$$" becomes its gameScore and "##" its retriesLeft. For
     * example, "Score $$, ## tries left" with score "80" and retries "2" becomes "Score 80, 2
     * tries left".
     */
    private String getBadgeMessagebyType(String messageType) {
        String msg = "";
        if (mBadgeMessages != null && mBadgeMessages.size() > 0) {
            for (BadgeMessage bdgMsg : mBadgeMessages) {
                if (bdgMsg != null && bdgMsg.messageType.equalsIgnoreCase(messageType)) {
                    msg = bdgMsg.messageTitle;
                    if (!UtilClass.isNullOrBlank(msg)) {
                        if (mGameLocationScore != null) {
                            msg = msg.replace("$$", mGameLocationScore.gameScore);
                            msg = msg.replace("##", mGameLocationScore.retriesLeft);
                        }
                    }
                    return msg;
                }
            }
        }
        return msg;
    }

    /**
     * Colours the fragment's own header with the event's top bar colour.
     */
    @Override
    public void branding(View view) {
        RelativeLayout header = (RelativeLayout) view.findViewById(R.id.include_header);
        header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());

    }

    /**
     * Adds child views to module_progress_rl on each call and removes none. Its width is set to
     * the progress_width integer resource.
     */
    @SuppressLint("NewApi")
    private void populateProgress(int totalItem, int completed) {
        TextView progres_tv;
        float total = totalItem;
        float comp = completed;
        module_progress_rl.getLayoutParams().width = m_activity.getResources().getInteger(R.integer.progress_width);
        // The filled width is the completed share of the full width. If progress_width were 400
        // with 1 of 4 done, this gives 100, which the next branch raises to 135. With 0 of 0 the
        // division gives NaN, but that case takes the comp == 0 branch, where the width is not
        // used.
        int with = (int) ((comp / total) * m_activity.getResources().getInteger(R.integer.progress_width));
        // With nothing completed, only a "0/N" label is drawn at the left, with no filled bar.
        if (comp == 0) {
            progres_tv = new TextView(m_activity);
            progres_tv.setSingleLine(true);
            progres_tv.setText(completed + "/" + totalItem);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            GradientDrawable gdd = new GradientDrawable();
            gdd.setCornerRadius(12);
            gdd.setColor(Color.parseColor("#c8f1f7"));
            progres_tv.setLayoutParams(params);
            progres_tv.setBackground(gdd);
            progres_tv.setGravity(Gravity.CENTER);
            progres_tv.setPadding(10, 5, 10, 5);
            module_progress_rl.addView(progres_tv);

        } else {
            // keep the filled bar wide enough to hold the counter label
            if (with <= 135 && with < 135) with = 135;
            // The filled bar is a RelativeLayout with a three-colour vertical gradient, and the
            // "done/total" label sits at its right end.
            RelativeLayout mpbr = new RelativeLayout(m_activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    with,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            mpbr.setLayoutParams(params);
            mpbr.setPadding(2, 2, 2, 2);
            int[] colors = {-16614450, -14250538, -9587996};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gd.setCornerRadius(12);
            mpbr.setBackground(gd);

            progres_tv = new TextView(m_activity);
            progres_tv.setSingleLine(true);
            progres_tv.setText(completed + "/" + totalItem);
            RelativeLayout.LayoutParams tvparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            tvparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            GradientDrawable gdd = new GradientDrawable();
            gdd.setCornerRadius(12);
            gdd.setColor(Color.parseColor("#c8f1f7"));
            progres_tv.setLayoutParams(tvparams);
            progres_tv.setBackground(gdd);
            progres_tv.setGravity(Gravity.CENTER);
            progres_tv.setPadding(10, 5, 10, 5);
            mpbr.addView(progres_tv);
            module_progress_rl.addView(mpbr);

        }
    }

    @Override
    public void onClick(View v) {
        // Only the home button is handled. It calls toggle on the activity.
        switch (v.getId()) {

            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;
        }
    }

    @Override
    public void updateBeaconLocation(final String proximityUUID, final String major, final String minor, final String id) {
        // Sightings are handled only while this fragment is visible, and on the UI thread, because
        // matches can change fragments and the activity's state.
        if (isVisible()) {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isBeaconTypeLocation) {
                        if (availiablebeaconLocations != null && !availiablebeaconLocations.isEmpty()) {
                            for (GameLocation gameLocation : availiablebeaconLocations) {
                                // A location matches when its AssociatedBeaconID equals the
                                // proximity UUID, ignoring case. major and minor are not compared.
                                // Every matching location in the list is acted on, not just the
                                // first.
                                if (gameLocation != null && gameLocation.AssociatedBeaconID.equalsIgnoreCase(proximityUUID)) {
                                    ((MainHome_Activity) m_activity).currentGameLocation = gameLocation;
                                    // Records the sighting for this event and user with major,
                                    // minor, the current time and the id. The user must be set
                                    // here, because userID is read without a check.
                                    databaseHandler.insertorupdateBEACONPopUp(activity.util.currentevents.eventID, activity.util.user.userID, major, minor, String.valueOf(UtilClass.getCurrentDateTime()), id);
                                    // Type "2" opens the quiz the same way proceed does. Type "3"
                                    // sends the location's id straight to addLocation, with no
                                    // code dialog.
                                    if(gameLocation.gameType.equalsIgnoreCase("2")){
                                        Quiz_Fragment quiz_Fragment = new Quiz_Fragment();
                                        if(((MainHome_Activity) m_activity).util.isTablet){
                                            ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity, quiz_Fragment, "mQuiz_Fragment", false,null,null);
                                        }else{
                                            activity.util.startFragment(GameLocationFragment.this, quiz_Fragment, "mQuiz_Fragment", true);
                                        }
                                    }else if(gameLocation.gameType.equalsIgnoreCase("3")){
                                        activity.addLocation(gameLocation.gameLocationid);

                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // reset the fragment's private child fragment manager through reflection
        try {
            // Throws a RuntimeException when the Fragment class has no such field or it cannot be
            // written.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always puts the window back into full screen, undoing any change left
        // by the location-code dialog.
        m_activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        m_activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

}
