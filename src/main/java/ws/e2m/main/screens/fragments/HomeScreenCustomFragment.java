/*
 * Shows the event's custom home screen as one template image from the local database, scaled to
 * fill the screen width when scrolling vertically or the height below the top bar when scrolling
 * horizontally, with tappable menu regions laid over it. populateView loads the first stored
 * template and its menu items, sizes the image and turns each item's stored corner points into a
 * scaled Rect kept in boothRect. Taps on the image pass through a GestureDetector to
 * GestureListener, which finds the first item whose rect holds the tap. It then either runs a
 * special action or opens that menu, saving the scroll offset in the shared util object so the
 * next populateView can restore it. Resume and pause hide and restore the activity's banner,
 * footer and sliding-menu touch mode.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.models.AutoScreenRefreshListener;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.HomeMenuItem;
import ws.e2m.main.models.HomeMenuTemplate;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class HomeScreenCustomFragment extends Fragment implements ChangeBrand, AutoScreenRefreshListener {

    ImageView imageView, homebtn;
    MainHome_Activity activity;
    LinearLayout llContainer;
    HomeMenuTemplate homeMenuTemplate;
    ArrayList<HomeMenuItem> menuItemList;
    TextView txt_topHeading;
    RelativeLayout bell_rell;
    NestedScrollView nestedScrollView;
    HorizontalScrollView horizontalScrollView;
    /**
     * Chooses which scroll view's offset is saved and restored; populateView sets it from
     * homeScrollType, "1" giving true and "2" giving false, and any other value keeps the previous
     * setting, which starts as true.
     */
    boolean isVertical = true;
    /**
     * Set in onAttach, before onCreateView runs, so onCreateView can cast it to MainHome_Activity
     * and copy it into activity.
     */
    Activity m_activity;
    /**
     * Built in onCreateView but fed only from the image's touch listener, so taps are recognised
     * only after populateView has attached that listener.
     */
    GestureDetector mGestureDetector;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.fragment_homescreencustom, container, false);

        llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        imageView = (AppCompatImageView) view.findViewById(R.id.homeImageview);

        activity = (MainHome_Activity) m_activity;

        mGestureDetector = new GestureDetector(activity, new GestureListener());

        homebtn = (ImageView) activity.findViewById(R.id.btn_home);
        // The top-bar home button is shown only when the side menu is enabled through UtilClass,
        // and tapping it toggles the activity's menu.
        homebtn.setVisibility(UtilClass.isShowSlidingSideMenu ? View.VISIBLE : View.GONE);
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.toggle();
            }
        });

        bell_rell = (RelativeLayout) activity.findViewById(R.id.bell_rell);

        txt_topHeading = (TextView) activity.findViewById(R.id.txt_topHeading);
        txt_topHeading.setText("Home");

        // The caption lookup opens and closes the database on its own, and only a non-empty
        // caption replaces the default "Home" title.
        activity.databaseHandler.open();
        String captionString = activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(45));
        if (null != captionString && captionString.length() > 0) {
            txt_topHeading.setText(captionString);
        }
        activity.databaseHandler.close();

        // populateView reads imageView, both scroll views and activity, so it must run after they
        // are bound above.
        populateView();
        MyApplication.setScreenNameGa((MainHome_Activity) m_activity,"Home Screen");

        branding(view);
        return view;
    }

    /**
     * Tap coordinates are relative to the image view, which is the same space the boothRect values
     * were scaled into by populateView.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // GestureDetector reports a confirmed tap with the down event that started it, so this
            // check passes for it.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {

                if (null != menuItemList && !menuItemList.isEmpty()) {

                    // The break stops at the first match, so where rects overlap the item earlier
                    // in the list wins.
                    for (HomeMenuItem item : menuItemList) {
                        if (item.boothRect.contains((int) e.getX(), (int) e.getY())) {

                            // menuID is parsed as an int, so a non-numeric ID throws
                            // NumberFormatException out of this handler.
                            int menuId = Integer.parseInt(item.menuID);
                            // ID 26 clears the stored current event, stops the update service and
                            // ends the activity through the sliding menu fragment; ID 39 logs out
                            // through the sub-list adapter only when that adapter exists.
                            if (menuId == 26) {
                                activity.pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
                                activity.shutDownUpdateService();
                                activity.menuSlidingFragment.endActivity();
                            } else if (menuId == 39) {
                                if (null != activity.menuSlidingFragment.listSubAdapter) {
                                    activity.menuSlidingFragment.listSubAdapter.onlogout();
                                }
                            } else {

                                // Any other ID is marked selected and opened as a dynamic menu
                                // screen before the scroll offset is recorded.
                                activity.setSelectedIndex(menuId);
                                activity.onOptionsItemSelectedForDynamicMenu(menuId, true);

                                // Remember the scroll position so it can be restored when returning
                                if (isVertical) {
                                    activity.util.homeMenuItemScrollX = nestedScrollView.getScrollX();
                                    activity.util.homeMenuItemScrollY = nestedScrollView.getScrollY();
                                } else {
                                    activity.util.homeMenuItemScrollX = horizontalScrollView.getScrollX();
                                    activity.util.homeMenuItemScrollY = horizontalScrollView.getScrollY();
                                }
                                MyApplication.setGATracking(activity,"Home Screen",item.menuText,"Menu Clicked",null);
                            }
                            break;
                        }
                    }
                }
            }
            // Returns true whether or not an item was hit, so every confirmed tap counts as
            // handled.
            return true;
        }
    }

    /**
     * Rebuilds the image and hit areas from the database and is also called on configuration
     * change, refresh and automatic refresh, so each call recomputes sizes from the current
     * display. If no template is stored or the blob yields no bitmap, the view is left as it was.
     */
    void populateView() {

        int headerHeight = (int) getResources().getDimension(R.dimen.topbar_height);

        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // The top bar height is removed so that in horizontal mode the image fills only the space
        // below the bar.
        height = height - headerHeight;

        System.out.println("-----HeaderHeight---------" + headerHeight + " :" + width + " :" + height);

        activity.databaseHandler.open();
        ArrayList<HomeMenuTemplate> homeMenuTemplates = activity.databaseHandler.getAllHomeMenuTemplate(activity.util.currentevents.eventID);
        if (null != homeMenuTemplates && !homeMenuTemplates.isEmpty()) {
            // Only the first template is used. When none comes back, homeMenuTemplate and
            // menuItemList keep whatever an earlier call set.
            homeMenuTemplate = homeMenuTemplates.get(0);
            menuItemList = activity.databaseHandler.getAllHomeMenuItem(activity.util.currentevents.eventID, homeMenuTemplate.templateID);
        }
        activity.databaseHandler.close();

        if (null != homeMenuTemplate) {
            // The file name is the trimmed last path segment of templateImagePath under the
            // event's CustomHome directory.
            String fname = UtilClass.getInstance().setMckSplashDirpath("", "CustomHome", activity.util.currentevents.eventID, activity) + "/" + homeMenuTemplate.templateImagePath.substring(homeMenuTemplate.templateImagePath.lastIndexOf('/') + 1).trim();
            if (null != fname && fname.length() > 0) {

                Bitmap myBitmap = UtilClass.getInstance().getPhoto(homeMenuTemplate.templateImageBlob);

                if (myBitmap != null) {

                    if (activity.util.currentevents.homeScrollType.equalsIgnoreCase("1")) {
                        isVertical = true;
                    } else if (activity.util.currentevents.homeScrollType.equalsIgnoreCase("2")) {
                        isVertical = false;
                    }

                    int bitmapWidth = myBitmap.getWidth();
                    int bitmapHeight = myBitmap.getHeight();

                    // Vertical mode keeps the screen width and derives the height from the
                    // bitmap's aspect ratio, and horizontal mode keeps the available height and
                    // derives the width. Example: a 1080-wide screen and a 720x2400 bitmap give
                    // height 1080*2400/720 = 3600.
                    if (isVertical) {
                        height = width * bitmapHeight / bitmapWidth;
                    } else {
                        width = height * bitmapWidth / bitmapHeight;
                    }

                    try {
                        myBitmap = activity.util.getResizedBitmapScaled(height, width, myBitmap);

                        float scaleX = (float) width / bitmapWidth;
                        float scaleY = (float) height / bitmapHeight;
                        // Because one side was derived from the aspect ratio, scaleX and scaleY
                        // come out nearly equal. In the example both are 1.5, so an item with
                        // leftPoint 100 gets a left edge of 150.
                        float scale = Math.min(scaleX, scaleY);

                        if (null != menuItemList && !menuItemList.isEmpty()) {

                            for (HomeMenuItem item : menuItemList) {

                                Rect rect = new Rect();
                                // All four strings are parsed before set is called, so if any is
                                // not an integer the rect stays empty. It still replaces
                                // boothRect, and an empty Rect contains no point, so that item
                                // cannot be tapped.
                                try {
                                    rect.set((int) (Integer.parseInt(item.leftPoint) * scale),
                                            (int) (Integer.parseInt(item.topPoint) * scale),
                                            (int) (Integer.parseInt(item.rightPoint) * scale),
                                            (int) (Integer.parseInt(item.bottomPoint) * scale));

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                item.boothRect = rect;

                            }
                        }

                    } catch (Exception ex) {
                    }

                    // The image view gets exactly the computed size, matching the space the hit
                    // rects were scaled to.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                    imageView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            mGestureDetector.onTouchEvent(motionEvent);
                            // Returning false lets the view's own touch handling run after the
                            // detector has seen the event.
                            return false;
                        }
                    });
                    imageView.setImageBitmap(myBitmap);

                    // A saved offset is applied 200 ms after the new image is set, then reset to
                    // zero so it is restored only once.
                    if (activity.util.homeMenuItemScrollX > 0 || activity.util.homeMenuItemScrollY > 0) {

                        nestedScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (isVertical) {
                                    nestedScrollView.setScrollX(activity.util.homeMenuItemScrollX);
                                    nestedScrollView.setScrollY(activity.util.homeMenuItemScrollY);
                                } else {
                                    horizontalScrollView.setScrollX(activity.util.homeMenuItemScrollX);
                                    horizontalScrollView.setScrollY(activity.util.homeMenuItemScrollY);
                                }
                                activity.util.homeMenuItemScrollX = 0;
                                activity.util.homeMenuItemScrollY = 0;
                            }
                        }, 200);

                    }
                }
            }
        }
    }

    private void onPageRefresh() {

        if (UtilClass.isNetworkAvailable((MainHome_Activity) getActivity())) {
            try {
                RefreshTask refreshTask = new RefreshTask((MainHome_Activity) getActivity(), new ProcessTask() {
                    @Override
                    public void completeTask() {

                        // The fragment may have been removed while the download ran, so the view
                        // is rebuilt only while it is still added.
                        if (isAdded()) {
                            populateView();
                            ((MainHome_Activity) getActivity()).refreshMenu();
                        }
                    }
                }, false, "1");
                refreshTask.execute();
            } catch (Exception ex) {
            }
        } else {
            // Without a network connection the screen is redrawn from data already stored and a
            // message is shown.
            populateView();
            Toast.makeText(activity, R.string.nonet, Toast.LENGTH_LONG).show();
        }
    }

    private int convertDPtoPixel(int dp) {
        // Example: 16 dp on a display with density 2.0 gives 32 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
        return px;
    }

    /*
    * Returns true only when the event data, the secondary event data and the
    * user-only data all have a real last-update time stored.
    */
    boolean isDataDownloadComplete() {

        String eventLastUpdateDate = activity.databaseHandler.getLastUpdateTime("EVENT_DATA", activity.util.currentevents.eventID, "0");
        if (eventLastUpdateDate.equalsIgnoreCase(GenericDataDownloadTask.LAST_UPDATED_DATE) || eventLastUpdateDate.equalsIgnoreCase("0")) {
            return false;
        }

        String eventLastUpdateDate2 = activity.databaseHandler.getLastUpdateTime("EVENT_DATA2", activity.util.currentevents.eventID, "0");
        if (eventLastUpdateDate2.equalsIgnoreCase(GenericDataDownloadTask.LAST_UPDATED_DATE) || eventLastUpdateDate2.equalsIgnoreCase("0")) {
            return false;
        }

        // Unlike the two event-wide entries, this one is keyed by the current user's ID instead of
        // "0".
        String eventLastUpdateDate3 = activity.databaseHandler.getLastUpdateTime("EVENT_DATA_USER_ONLY", activity.util.currentevents.eventID, activity.util.user.userID);
        if (eventLastUpdateDate3.equalsIgnoreCase(GenericDataDownloadTask.LAST_UPDATED_DATE)
                || eventLastUpdateDate3.equalsIgnoreCase("0")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Display width and height change with orientation, so the image size and hit rects are
        // recomputed.
        populateView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the menu swipe, banner and footer that onResume hid, before the next screen
        // shows.
        activity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        activity.include_banner.setVisibility(View.VISIBLE);
        activity.include_footer.setVisibility(View.VISIBLE);
        bell_rell.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // While this screen is showing, swipes above do not open the sliding menu and the banner
        // and footer are hidden. The bell area is hidden in both resume and pause.
        activity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        activity.include_banner.setVisibility(View.GONE);
        activity.include_footer.setVisibility(View.GONE);
        bell_rell.setVisibility(View.GONE);
    }

    @Override
    public void branding(View v) {
        ((RelativeLayout) activity.findViewById(R.id.include_header))
                .setBackgroundColor(activity.util.currentevents
                        .Branding.getTopBar());
    }


    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Sets the base Fragment's private mChildFragmentManager to null by reflection after
            // detaching. If that field is absent from the Fragment class, the lookup throws and
            // onDetach fails with a RuntimeException.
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
    public void doAutoScreenRefresh() {
        // An automatic refresh redraws only from data already in the local database and starts no
        // download.
        populateView();
    }
}
