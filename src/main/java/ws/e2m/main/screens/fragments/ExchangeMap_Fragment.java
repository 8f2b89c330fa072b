/*
 * Shows the current event's floor map image with its booth rectangles and links to a wayfinding
 * form. onCreateView reads the floor name and map ID from the arguments and looks up the floor map
 * record. It then draws the cached image file at once, or downloads the file first and draws it
 * when the task completes. createView loads the booths, decodes the file, shrinks oversized images
 * with matching booth coordinates, and passes both to a FloorMapTouchImageView through
 * setImageBitmap. The isDetailClick flag links the wayfinder buttons to setImageBitmap: the
 * buttons detach the image view, and the next draw re-attaches that same view. onResume and
 * onPause switch the host activity's header buttons, footer, banner, sliding menu and orientation
 * on entry and exit.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.DownloadFloorMapTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.FloorMapTouchImageView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class ExchangeMap_Fragment extends Fragment implements  ChangeBrand {

    /**
     * Floor map record looked up by floorMapID in onCreateView; null when nothing matches, and
     * then no image is drawn.
     */
    DynamicFloorMap thisDFloormap;
    /**
     * Booths of this map, filled in createView; their coordinate strings are rewritten in place
     * when the image is downscaled.
     */
    ArrayList<DynamicBooth> thisDBooth;
    DataBaseHandler dbHandler;
    ImageView homebtn, rightbtn;
    TextView tv_clickhere;
    public RelativeLayout rl_imageView;
    /**
     * floorName and floorMapID come from the FLOOR_NAME and DFLOORMAPID arguments and stay null
     * when those are missing or empty; assetPath is the full image path built in createView.
     */
    String floorName, floorMapID,assetPath = "";
    private String eventID;
    public AppPreferences pref;
    /**
     * Host activity captured in onAttach and cast to MainHome_Activity wherever activity methods
     * are needed.
     */
    Activity m_activity;
    Bitmap bmp = null;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Created once by setImageBitmap and kept while detached by the wayfinder buttons, so the same
     * instance can be added back.
     */
    private FloorMapTouchImageView imageView;
    /**
     * Set by both wayfinder buttons right before they remove imageView; setImageBitmap reads it
     * and always clears it.
     */
    public boolean isDetailClick=false;

    @Override
    public void onAttach(Context activity)  {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            m_activity = (Activity) activity;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        // Options for the shared loader: no_img for empty or failed URIs, disk and memory caching,
        // power-of-two subsampling, RGB_565 (2 bytes per pixel), EXIF orientation, and a 300 ms
        // fade-in.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        imageLoader = ImageLoader.getInstance();
        // Initialises the process-wide ImageLoader singleton with a default configuration; the
        // cast requires the host to be MainHome_Activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));


    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_activity = ((MainHome_Activity)m_activity);
        ((MainHome_Activity) m_activity)
                .adjustFontScale( ((MainHome_Activity) m_activity).getResources().getConfiguration());
        View v = inflater.inflate(R.layout.dynamic_xchangemap, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);
        // homebtn and tv_clickhere come from the activity layout, not from v, so the listeners set
        // here stay on them after this fragment leaves; onPause resets their visibility.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        tv_clickhere = (TextView) getActivity().findViewById(R.id.tv_clickhere);
        RelativeLayout mainHome_MainLayout = (RelativeLayout) v.findViewById(R.id.rl_main_xchng_map);
        homebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainHome_Activity) m_activity)
                        .toggle();
            }
        });

        // Each argument is taken only when present and non-empty; for example FLOOR_NAME "" leaves
        // floorName null, so the title below gets null text.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("FLOOR_NAME")) {
                if (bundle.getString("FLOOR_NAME") != null && bundle.getString("FLOOR_NAME").length() > 0) {
                    floorName = bundle.getString("FLOOR_NAME");
                }
            }
            if(bundle.containsKey("DFLOORMAPID")){
                if (bundle.getString("DFLOORMAPID") != null && bundle.getString("DFLOORMAPID").length() > 0) {
                    floorMapID = bundle.getString("DFLOORMAPID");
                }
            }
        }
        TextView txtTitle = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        txtTitle.setText(floorName);

        // Turns the activity's right header button into the Wayfinder button; onResume may hide it
        // again, depending on the route setting.
        rightbtn  = (ImageView) getActivity().findViewById(R.id.btn_right);
        rightbtn.setVisibility(View.VISIBLE);
        rightbtn.setImageResource(R.drawable.wayfinder);
        rightbtn.setContentDescription("Wayfinder");
        // Passes on only the non-empty name and ID, detaches imageView, and marks isDetailClick so
        // that a later draw re-adds the kept view; tablets use an add call with false, phones
        // startFragment with true.
        rightbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bndle = new Bundle();
                if(floorName != null && floorName.length()>0){
                    bndle.putString("FLOOR_NAME", floorName);
                }
                if(floorMapID !=null && floorMapID.length()>0){
                    bndle.putString("DFLOORMAPID", floorMapID);
                }
                isDetailClick = true;
                rl_imageView.removeView(imageView);
                WayFinderForm_Fragment1 frg = new WayFinderForm_Fragment1();
                frg.setArguments(bndle);
                if (((MainHome_Activity) getActivity()).util.isTablet) {
                    ((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd(
                            ((MainHome_Activity) getActivity()),
                            frg, "WayFinderForm_Fragment1", false, null, null);
                } else {
                    ((MainHome_Activity) getActivity()).util.startFragment(
                            ((MainHome_Activity) getActivity()),
                            frg, "WayFinderForm_Fragment1", true);
                }

            }
        });

        // Same steps as the Wayfinder button, so either control opens the same form with the same
        // arguments.
        tv_clickhere.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bndle = new Bundle();
                if(floorName != null && floorName.length()>0){
                    bndle.putString("FLOOR_NAME", floorName);
                }
                if(floorMapID !=null && floorMapID.length()>0){
                    bndle.putString("DFLOORMAPID", floorMapID);
                }
                isDetailClick = true;
                rl_imageView.removeView(imageView);
                WayFinderForm_Fragment1 frg = new WayFinderForm_Fragment1();
                frg.setArguments(bndle);
                if (((MainHome_Activity) getActivity()).util.isTablet) {
                    ((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd(
                            ((MainHome_Activity) getActivity()),
                            frg, "WayFinderForm_Fragment1", false, null, null);
                } else {
                    ((MainHome_Activity) getActivity()).util.startFragment(
                            ((MainHome_Activity) getActivity()),
                            frg, "WayFinderForm_Fragment1", true);
                }
            }
        });


        // On tablets the fragment's own header is hidden; branding still colours it.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            RelativeLayout header = (RelativeLayout) v.findViewById(R.id.include_header);
            header.setVisibility(View.GONE);
        }

        rl_imageView = (RelativeLayout) v.findViewById(R.id.rl_imageView);
        dbHandler = DataBaseHandler.getInstance(getActivity());
        eventID=((MainHome_Activity) getActivity()).util.currentevents.eventID;
        thisDFloormap = dbHandler.getDynamicFloorMapByName(eventID,"", floorMapID);
        // With no matching record, only branding and the screen-view log run, which are the same
        // two calls that end the normal path.
        if (thisDFloormap == null) {
            branding(v);
            MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),"Viewed Floor Map");
            return v;
        }

        // The map file lives in a folder named eventID_FloorMapID.
        String mainfolder = UtilClass.getInstance().setCSDirpath(eventID+"_"+thisDFloormap.FloorMapID, m_activity);

        // The extension is the trimmed text after the last dot of ImageFilePath, so "maps/hall.png
        // " with name "Hall A" gives "Hall A.png"; with no dot, lastIndexOf is -1 and the whole
        // path becomes the extension.
        String fileName=thisDFloormap.FloorMapName +"."+ thisDFloormap.ImageFilePath.substring(thisDFloormap.ImageFilePath.lastIndexOf(".")+1).trim();
        File file = new File(mainfolder,  fileName);

        // Use the cached floor map if present, otherwise download it first
        if (file.exists()) {
            createView(v);
        } else {
            // Without a network only a toast is shown and no map is drawn.
            if (UtilClass.isNetworkAvailable(((MainHome_Activity) m_activity))) {
                // completeTask draws into the inflated view v once the file exists; createView
                // itself returns early if the fragment has been detached by then.
                DownloadFloorMapTask downloadUserphoto = new DownloadFloorMapTask(
                        ((MainHome_Activity) m_activity), new ProcessTask() {
                    @Override
                    public void completeTask() {
                        createView(v);
                    }
                }, true);

                // Arguments are passed in this order: image path, map name, map ID, event ID.
                downloadUserphoto.execute(thisDFloormap.ImageFilePath, thisDFloormap.FloorMapName, thisDFloormap.FloorMapID, eventID);

            } else {
                Toast.makeText(((MainHome_Activity) m_activity), R.string.nonet, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs straight away, even while a download is still pending.
        branding(v);
        MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),"Viewed Floor Map");


        return v;
    }

    /**
     * Reloads the booths from the database on every call, so earlier in-place scaling never
     * compounds, then decodes the map file and hands it to setImageBitmap.
     */
    void createView(View v) {
        // Guards the download callback, which can arrive after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        // Booths are read between open and close; if thisDFloormap is null, thisDBooth keeps
        // whatever it held before.
        dbHandler.open();
        if (thisDFloormap != null) {
            thisDBooth = dbHandler.getDynamicBooth(thisDFloormap.EventId, "", thisDFloormap.FloorMapID);


        }
        dbHandler.close();

        if (thisDFloormap != null) {
            // Must resolve to the same file that onCreateView checked or downloaded through
            // setCSDirpath; if the two differ, decodeFile returns null and only an error is
            // logged.
            assetPath = UtilClass.getInstance().getCSDirpath("", m_activity)
                    + (thisDFloormap.EventId+"_"+thisDFloormap.FloorMapID)+ "/"
                    +   thisDFloormap.FloorMapName + "."
                    + thisDFloormap.ImageFilePath.substring((thisDFloormap.ImageFilePath).lastIndexOf(".") + 1).trim();
                System.out.println("assetPath: " + assetPath.toString());

            if (assetPath != null && assetPath.length() > 0) {
                // BitmapFactory.decodeFile returns null for a missing or undecodable file, which
                // leads to the log branch below.
                bmp = BitmapFactory.decodeFile(assetPath);
                if (bmp != null) {

                    // Downscale very large maps and scale the booth coordinates to match
                    if (bmp.getWidth() > 3600 && bmp.getHeight() > 3600) {
                        // Applies only when both sides exceed 3600 pixels; a 4000x3000 image is
                        // kept as it is.
                        int originalWidth = bmp.getWidth();
                        int originalHeight = bmp.getHeight();

                        bmp = UtilClass.getInstance().getResizedBitmap(bmp, 3600);
                        if (thisDBooth != null && !thisDBooth.isEmpty()) {
                            // The smaller of the two shrink ratios is used for every booth; for
                            // example 7200x4800 resized to 3600x2400 gives 0.5, so Left "1000"
                            // becomes "500", and 333 becomes 166 because the int cast truncates.
                            float scale = Math.min((float) bmp.getWidth() / originalWidth, (float) bmp.getHeight() / originalHeight);
                            for (DynamicBooth booth : thisDBooth) {
                                // All four values are parsed before any is written back, so a
                                // non-numeric field leaves that booth completely unscaled while
                                // the others still scale.
                                try {
                                    int left = (int) (Integer.parseInt(booth.Left) * scale);
                                    int top = (int) (Integer.parseInt(booth.Top) * scale);
                                    int right = (int) (Integer.parseInt(booth.Right) * scale);
                                    int bottom = (int) (Integer.parseInt(booth.Bottom) * scale);

                                    booth.Left = String.valueOf(left);
                                    booth.Top = String.valueOf(top);
                                    booth.Right = String.valueOf(right);
                                    booth.Bottom = String.valueOf(bottom);

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    setImageBitmap(bmp);


                } else {
                    Log.e("", "floormap bitmap is null");
                }
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);

        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

        // The map route setting for this event decides the wayfinder controls: "true" in any case
        // shows the right button, anything else hides both it and tv_clickhere.
        String routeEnabled=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName("floormap_route_enabled",eventID);
        if(routeEnabled.equalsIgnoreCase("true")){
            rightbtn.setVisibility(View.VISIBLE);
        }else{
            rightbtn.setVisibility(View.GONE);
            tv_clickhere.setVisibility(View.GONE);
        }

        // Lets the map rotate freely while visible; onPause locks portrait again.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        LinearLayout footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        footer.setVisibility(View.GONE);
        homebtn.setVisibility(View.GONE);

        RelativeLayout bannerLayout = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        bannerLayout.setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).setNotificationLayout(28);
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        rightbtn.setVisibility(View.GONE);
        tv_clickhere.setVisibility(View.GONE);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LinearLayout footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        footer.setVisibility(View.VISIBLE);
        if (UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);

        if (UtilClass.isShowBanner) {
            RelativeLayout bannerLayout = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout bannerLayout = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
            bannerLayout.setVisibility(View.GONE);
        }

    }

    @SuppressLint("NewApi")
    private void setImageBitmap(Bitmap bitmap) {
        if(isDetailClick && imageView != null){
            isDetailClick = false;
            rl_imageView.addView(imageView);
        }else {
            isDetailClick = false;
            imageView = new FloorMapTouchImageView(ExchangeMap_Fragment.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setdBoothList(thisDBooth);
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setFloorId(thisDFloormap.FloorMapID);
            rl_imageView.addView(imageView);

            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2000);
        }
    }

    @Override
    public void branding(View v) {

        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.include_header);
        layout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        layout = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        layout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        layout = (RelativeLayout) v.findViewById(R.id.rl_title_container);
        layout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the child fragment manager through reflection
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
