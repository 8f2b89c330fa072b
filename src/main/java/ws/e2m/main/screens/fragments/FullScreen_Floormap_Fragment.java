/*
 * Shows one event floor map full screen inside MainHome_Activity. onCreateView reads the floor
 * name, map ID and location ID from the arguments and takes the event ID from the activity.
 * createView then loads the map record from the database, decodes the image file from local
 * storage and hands it to setImageBitmap, which wraps it in a FloorMapTouchImageView with that
 * location's booths. onResume hides the activity's footer, banner and home button, blocks
 * sliding-menu touches and lets the screen rotate; onPause puts all of these back and locks
 * portrait.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.FloorMapTouchImageView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class FullScreen_Floormap_Fragment extends Fragment implements ChangeBrand {
    /**
     * Set only in onAttach, and only when the context is an Activity; onCreateView casts it to
     * MainHome_Activity, so the host must be that activity.
     */
    Activity m_activity;
    public AppPreferences pref;
    String assetPath = "";
    Bitmap bmp = null;
    private FloorMapTouchImageView imageView;
    /**
     * When true, setImageBitmap re-adds the existing imageView instead of building a new one, then
     * resets the flag to false.
     */
    public boolean isDetailClick = false;
    public RelativeLayout rl_imageView;
    private String eventID;
    DynamicFloorMap thisDFloormap;
    DataBaseHandler dbHandler;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    ImageView homebtn, rightbtn, ivFullScreenExit;
    String floorName;
    String locationID;
    String floorMapID;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.m_activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing or failed image URIs show no_img. Images are cached in memory and on disk,
        // downsampled by powers of two, decoded as RGB_565 (2 bytes per pixel) and faded in over
        // 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.dynamic_xchangemap, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, rootView);

        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        RelativeLayout rl_main_xchng_map = (RelativeLayout) rootView.findViewById(R.id.rl_main_xchng_map);
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainHome_Activity) m_activity).toggle();
            }
        });
        // Each value is taken only when present and non-empty; otherwise the field stays null, and
        // a null floorMapID still goes into the database lookups.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("FLOOR_NAME") && args.getString("FLOOR_NAME") != null && args.getString("FLOOR_NAME").length() > 0) {
                floorName = args.getString("FLOOR_NAME");
            }
            if (args.containsKey("DFLOORMAPID") && args.getString("DFLOORMAPID") != null && args.getString("DFLOORMAPID").length() > 0) {
                floorMapID = args.getString("DFLOORMAPID");
            }
            if (args.containsKey("LOCATION_ID") && args.getString("LOCATION_ID") != null && args.getString("LOCATION_ID").length() > 0) {
                locationID = args.getString("LOCATION_ID");
            }
        }
        ((TextView) getActivity().findViewById(R.id.txt_topHeading)).setText(floorName);
        rightbtn = (ImageView) getActivity().findViewById(R.id.btn_right);
        rightbtn.setVisibility(View.GONE);

        // On tablets the layout's own header is hidden and only the activity's header remains.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            RelativeLayout rl_header = (RelativeLayout) rootView.findViewById(R.id.include_header);
            rl_header.setVisibility(View.GONE);
        }
        rl_imageView=(RelativeLayout)rootView.findViewById(R.id.rl_imageView);

        dbHandler = DataBaseHandler.getInstance(getActivity());

        ivFullScreenExit = (ImageView) rootView.findViewById(R.id.iv_full_screen_exit);
        ivFullScreenExit.setVisibility(View.VISIBLE);
        ivFullScreenExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Must be read before createView, because the map lookup is keyed by this event ID.
        eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
        createView(rootView);
        branding(rootView);
        MyApplication.setScreenNameGa((MainHome_Activity )getActivity(),"Viewed Full Screen Floor Map");

        return rootView;

    }

    /**
     * Returns early when the fragment is no longer attached. If no map record matches, or the file
     * can't be decoded, no image view is added and the container stays empty.
     */
    void createView(View view) {
        if (getActivity() == null)
            return;

        dbHandler.open();
        thisDFloormap = dbHandler.getDynamicFloorMapByName(eventID, "", floorMapID);
        dbHandler.close();
        if (thisDFloormap != null) {
            // The extension comes from ImageFilePath, the name from FloorMapName. For example,
            // EventId "42", FloorMapID "7", FloorMapName "Hall A" and ImageFilePath "img/map.png"
            // give the directory followed by "42_7/Hall A.png". If ImageFilePath has no dot,
            // lastIndexOf returns -1 and the whole path becomes the extension.
            assetPath = UtilClass.getInstance().getCSDirpath("",m_activity) + thisDFloormap.EventId + "_" + thisDFloormap.FloorMapID + "/" + thisDFloormap.FloorMapName + "." + thisDFloormap.ImageFilePath.substring(thisDFloormap.ImageFilePath.lastIndexOf(".") + 1).trim();
            System.out.println("assetPath: " + assetPath.toString());
            if (assetPath != null && assetPath.length() > 0) {
                // decodeFile returns null when the file is missing or isn't a decodable image;
                // that case is only logged.
                bmp = BitmapFactory.decodeFile(assetPath);
                if (bmp != null) {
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
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        // Unspecified orientation lets the system rotate this screen; onPause locks portrait
        // again.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        LinearLayout ll_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        ll_footer.setVisibility(View.GONE);

        homebtn.setVisibility(View.GONE);
        ((RelativeLayout) getActivity().findViewById(R.id.include_banner)).setVisibility(View.GONE);
    }
    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        rightbtn.setVisibility(View.GONE);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LinearLayout ll_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        ll_footer.setVisibility(View.VISIBLE);
        // The home button and banner return according to the static flags in UtilClass, not to
        // their state before onResume.
        if (UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);

        if (UtilClass.isShowBanner) {
            ((RelativeLayout) getActivity().findViewById(R.id.include_banner)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) getActivity().findViewById(R.id.include_banner)).setVisibility(View.GONE);
        }
    }
    @SuppressLint("NewApi")
    private void setImageBitmap(Bitmap bmp) {
        // The reuse branch needs imageView to exist already and be detached from any parent,
        // because ViewGroup.addView throws for a child that still has one.
        if (isDetailClick) {
            isDetailClick = false;
            rl_imageView.addView(imageView);
        } else {
            // Built fresh each time, with the fragment passed to its constructor. It fills the
            // container and uses MATRIX scaling, so the view's matrix decides how the bitmap is
            // placed.
            imageView = new FloorMapTouchImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageBitmap(bmp);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setFloorId(thisDFloormap.FloorMapID);
            // Booths are looked up by location and floor map ID and handed to the view.
            imageView.setLocationBoothList(dbHandler.getBoothsbyLocationID(locationID, floorMapID));
            rl_imageView.addView(imageView);
            imageView.postDelayed(new Runnable() {
                public void run() {
                }
            }, 2000);
        }
    }

    /**
     * The top-bar colour is applied to both this layout's header and the activity's header, and
     * the font colour to the title container. The exit icon's drawable is tinted by multiplying it
     * with the top-bar colour.
     */
    @Override
    public void branding(View rootView) {
        ((RelativeLayout) rootView.findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getTopBar());
        ((RelativeLayout) rootView.findViewById(R.id.rl_title_container))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getFont());

        ImageView ivCross = ((ImageView) rootView.findViewById(R.id.iv_full_screen_exit));
        ivCross.getDrawable()
                .setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar(), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * After detaching, sets Fragment's private mChildFragmentManager field to null through
     * reflection. If that field name isn't declared in the Fragment class in use, the exception is
     * rethrown as a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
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
