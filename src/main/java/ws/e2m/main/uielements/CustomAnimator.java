/*
 * Shows the current event's banners as a rotating set of image pages and turns taps on them into
 * action logging, deep-link navigation or an in-app web view. A host screen calls resumeTicker,
 * whose background task downloads the event logo into a shared bitmap and then, back on the UI
 * thread, reads the event's banners from the host's database and passes them to initializeTicker.
 * initializeTicker rebuilds the child views, restores the position kept in
 * StaticUtility.tickerIndex, and starts or rebinds the shared timer task that advances the pages.
 * Behaviour depends throughout on which activity the view was created with, so the same class acts
 * differently on the home, disclaimer and event-list screens.
 */
package ws.e2m.main.uielements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.models.Banner;
import ws.e2m.main.models.DeepLinkForBanner;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.DisclaimerActivity;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * ViewAnimator shows one child at a time. Each banner becomes one child, and an empty banner list
 * yields a single placeholder child holding the logo and a fixed footer image.
 */
public class CustomAnimator extends ViewAnimator {
    /**
     * Banners currently shown, in child order. It is public and refilled in place by
     * initializeTicker, so index i here matches child i of the animator, which the timer period
     * lookup relies on.
     */
    public List<Banner> splist = new ArrayList<Banner>();
    /**
     * Shared UtilClass singleton. Only its isEventBannerVisible flag is read through this field;
     * other lookups call UtilClass.getInstance() directly.
     */
    UtilClass util = null;
    /**
     * Created once, on the first initializeTicker call with a non-empty list, and scheduled on the
     * static timer. Later calls only rebind it with setTimer, so the period chosen at first
     * scheduling stays in force.
     */
    UpdateTimerTask updateTimerTask;
    /**
     * Event logo, decoded by BannerTask.doInBackground on a worker thread and read later on the UI
     * thread by initializeTicker. It stays null when the event has no logo, or until the first
     * download finishes.
     */
    private Bitmap bmp = null;
    /**
     * The hosting activity. Its concrete type (home, disclaimer or event list) decides which
     * database handler, click handling and image visibility apply.
     */
    private Context context;
    /**
     * Logo view of the placeholder page. It is set only when the list is empty, and it is updated
     * in place when initializeTicker receives null.
     */
    ImageView vendorimage;

    /**
     * Starts with an empty banner list, so the placeholder page is created straight away; real
     * banners arrive later via resumeTicker.
     */
    public CustomAnimator(Context aContext) {

        super(aContext);
        util = util.getInstance();
        context = aContext;
        initializeTicker(splist);
    }

    /**
     * Layout-inflation constructor with the same setup as the code-only one, including the
     * immediate placeholder page.
     */
    public CustomAnimator(Context aContext,
                          AttributeSet attrs) {
        super(aContext, attrs);
        util = util.getInstance();
        context = aContext;
        initializeTicker(splist);
    }

    /**
     * Reloads banners asynchronously. It does nothing unless a current event exists and the host
     * is the home or disclaimer screen, the only two hosts whose database handler BannerTask
     * queries.
     */
    public void resumeTicker() {
        if (UtilClass.getInstance() != null && UtilClass.getInstance().currentevents != null) {

            if (context instanceof MainHome_Activity || context instanceof DisclaimerActivity) {
                BannerTask dashTask = new BannerTask();
                // From Honeycomb on, execute() runs tasks one at a time on a serial queue, so the
                // thread-pool executor lets the logo download run alongside the app's other
                // AsyncTasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    dashTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    dashTask.execute();
            }
        }
    }

    /**
     * Rebuilds the pages from liststr and keeps the rotation going. Null means no banner data:
     * existing views stay, and only the logo view's image and visibility are refreshed. A non-null
     * list, even an empty one, replaces all children: one banner gets a stretched full-width page,
     * several banners get one centered page each, and none gets the placeholder page. Must run on
     * the UI thread because it adds and removes views.
     */
    public void initializeTicker(final List<Banner> liststr) {
        if (liststr != null) {

            // Children are cleared before splist is refilled, so child positions and list indexes
            // line up again.
            this.removeAllViews();
            System.out.println("Ticker Initialized");
            if (!splist.isEmpty()) {
                splist.clear();

                Bitmap bitmap = null;
                for (Banner banner : splist) {
                    bitmap = banner.bmp;
                    if (bitmap != null) {
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                            banner.bmp = null;
                        }
                    }
                }

            }
            System.gc();
            // Copies the caller's banners into the field; the caller's list object itself is not
            // kept.
            splist.addAll(liststr);
            LinearLayout.LayoutParams params = null;


            if (!splist.isEmpty()) {
                // A lone banner has nothing to rotate to, so it gets FIT_XY scaling and a click
                // handler that also logs the tap.
                if (splist.size() == 1) {
                    Banner banner = splist.get(0);
                    final View HintView = ((LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.image, null);
                    LinearLayout banerlay = (LinearLayout) HintView
                            .findViewById(R.id.banerlay);

                    // Both branches build the same MATCH_PARENT by WRAP_CONTENT params. On phones,
                    // the first pass also fills the static UtilClass.devicesize from the saved
                    // display width and height.
                    if (!UtilClass.getInstance().isTablet) {
                        if (UtilClass.devicesize == null) {

                            AppPreferences pref = new AppPreferences(
                                    context.getApplicationContext());

                            String cs_width = pref
                                    .LoadPreferences(AppPreferences.Storage.CS_DISPLAY_WIDTH
                                            .name());
                            String cs_height = pref
                                    .LoadPreferences(AppPreferences.Storage.CS_DISPLAY_HEIGHT
                                            .name());


                            Point point = new Point();

                            // Nothing catches a NumberFormatException here, so a missing or
                            // non-numeric stored size propagates out of initializeTicker.
                            point.x = Integer.parseInt(cs_width);
                            point.y = Integer.parseInt(cs_height);
                            UtilClass.devicesize = point;


                        }


                        params = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    } else {
                        params = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    }
                    banerlay.setLayoutParams(params);


                    ImageView imageView = (ImageView) HintView
                            .findViewById(R.id.img_1);

                    if (banner.getBtimap() != null) {
                        imageView.setImageBitmap(banner.getBtimap());
                    }


                    // The Banner is kept as the view's tag, so code holding only the view can
                    // reach its data.
                    imageView.setTag(banner);
                    imageView.setContentDescription("Banner");

                    // FIT_XY stretches the bitmap to fill the view, ignoring its aspect ratio.
                    imageView.setScaleType(ScaleType.FIT_XY);
                    imageView.setAdjustViewBounds(true);


                    // Copied into final locals so the anonymous listener captures the values as
                    // they were when the page was built.
                    final String bannerURL = banner.url;
                    final String PageName = banner.name;
                    final String bannerId = banner.bannerID;
                    final String eventID = banner.eventID;

                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Home screen flow: log the tap when online, then act on the stored
                            // deep-link record for this event and banner.
                            if (context != null && context instanceof MainHome_Activity) {
                                final MainHome_Activity act = (MainHome_Activity) context;

                                if (UtilClass.isNetworkAvailable(context)) {
                                    // Action code sent with the banner id, user id and event id.
                                    // The completion callback is empty, so the result is ignored,
                                    // and the navigation below does not wait for it.
                                    String BannerAction = "8";
                                    RegisterUserActionTask rtsk = new RegisterUserActionTask(context, "", new CompleteTask() {
                                        @Override
                                        public void completeTask(Object receivedObject) {

                                        }


                                    });

                                    rtsk.execute(bannerId, BannerAction, ((MainHome_Activity) context).util.user.userID, ((MainHome_Activity) context).util.currentevents.eventID);

                                } else {

                                    // Offline, only the logging is skipped; the deep-link lookup
                                    // below still runs.
                                    Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();

                                }


                                if (act != null) {

                                    DeepLinkForBanner bnr = act.databaseHandler.getDeepLinkBannerDetail(eventID, bannerId);
                                    // If no record is stored for the banner, the tap does nothing
                                    // further.
                                    if (bnr != null) {
                                        //If 3 then Deeplink
                                        if (bnr.LinkType.equalsIgnoreCase("3")) {

                                            // LinkType "3": the app data is refreshed first, and
                                            // navigation happens from the re-read record inside
                                            // the completion callback, so it sees the refreshed
                                            // data.
                                            if (UtilClass.isNetworkAvailable(act)) {
                                                RefreshTask refrsh = new RefreshTask(act, new ProcessTask() {

                                                    @Override
                                                    public void completeTask() {
                                                        // Static flag set true on this deep-link path and
                                                        // false on the web-view path.
                                                        StaticUtility.isRuningBanner = true;
                                                        int InstanceId = 0;
                                                        DeepLinkForBanner bnr = act.databaseHandler.getDeepLinkBannerDetail(eventID, bannerId);
                                                        // Instance id is 2 when the record names a specific
                                                        // instance and 1 otherwise. For example, "57" gives
                                                        // 2, while "0" or any value isNullOrBlank accepts
                                                        // gives 1.
                                                        if (!UtilClass.isNullOrBlank(bnr.DeeplinkInstanceId) && !bnr.DeeplinkInstanceId.equalsIgnoreCase("0")) {
                                                            InstanceId = 2;
                                                        } else {
                                                            InstanceId = 1;
                                                        }

                                                        // MenuCode and MappedMenu are parsed as integers, so
                                                        // a non-numeric value throws inside the callback.
                                                        act.util.navigateToModule(Integer.parseInt(bnr.MenuCode), InstanceId, bnr.DeeplinkInstanceId, act, null, true, bnr.ParentID, bnr.ParentTypeID, bnr.IsSystemMenu, Integer.parseInt(bnr.MappedMenu));

                                                    }
                                                }, true, "1");
                                                refrsh.execute();
                                            } else {

                                                Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                        //If 2 then webview
                                        else if (bnr.LinkType.equalsIgnoreCase("2")) {
                                            // LinkType "2": the banner's own url, not a field of
                                            // the record, is opened in the in-app web view and
                                            // passed as both the first and second argument. A
                                            // blank url does nothing.
                                            if (!UtilClass.isNullOrBlank(bannerURL)) {
                                                if (UtilClass.isNetworkAvailable(context)) {
                                                    act.showInAppWebView(bannerURL, bannerURL, "");
                                                    StaticUtility.isRuningBanner = false;

                                                } else {
                                                    Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }
                                }


                            } else if (context != null && context instanceof DisclaimerActivity) {
                                // Disclaimer flow: the same tap logging, after which only LinkType
                                // "2" is acted on, using this activity's dbHandler.
                                final DisclaimerActivity act = (DisclaimerActivity) context;

                                if (UtilClass.isNetworkAvailable(context)) {
                                    String BannerAction = "8";
                                    RegisterUserActionTask rtsk = new RegisterUserActionTask(context, "", new CompleteTask() {
                                        @Override
                                        public void completeTask(Object receivedObject) {

                                        }


                                    });

                                    rtsk.execute(bannerId, BannerAction, act.util.user.userID, act.util.currentevents.eventID);

                                } else {

                                    Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();

                                }


                                if (act != null) {

                                    DeepLinkForBanner bnr = act.dbHandler.getDeepLinkBannerDetail(eventID, bannerId);
                                    if (bnr != null) {
                                        //If 2 then webview
                                        if (bnr.LinkType.equalsIgnoreCase("2")) {
                                            if (!UtilClass.isNullOrBlank(bannerURL)) {
                                                if (UtilClass.isNetworkAvailable(context)) {
                                                    act.showInAppWebView(bannerURL, bannerURL, "");
                                                } else {
                                                    Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    });
                    this.addView(HintView);

                } else {
                    // Several banners: one page each with CENTER_INSIDE scaling. Taps are not
                    // logged on this path.
                    for (int c = 0; c < splist.size(); c++) {
                        final Banner banner = splist.get(c);
                        final View HintView = ((LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.image, null);
                        LinearLayout banerlay = (LinearLayout) HintView
                                .findViewById(R.id.banerlay);
                        // params is built on the first pass only and then shared by every page's
                        // layout.
                        if (params == null) {

                            if (!UtilClass.getInstance().isTablet) {
                                if (UtilClass.devicesize == null) {

                                    AppPreferences pref = new AppPreferences(
                                            context.getApplicationContext());

                                    String cs_width = pref
                                            .LoadPreferences(AppPreferences.Storage.CS_DISPLAY_WIDTH
                                                    .name());
                                    String cs_height = pref
                                            .LoadPreferences(AppPreferences.Storage.CS_DISPLAY_HEIGHT
                                                    .name());


                                    Point point = new Point();

                                    point.x = Integer.parseInt(cs_width);
                                    point.y = Integer.parseInt(cs_height);
                                    UtilClass.devicesize = point;


                                }


                                params = new LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            } else {
                                params = new LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            }


                        }
                        // The same params object is reused by all pages.
                        banerlay.setLayoutParams(params);


                        ImageView imageView = (ImageView) HintView
                                .findViewById(R.id.img_1);

                        if (banner.getBtimap() != null) {
                            imageView.setImageBitmap(banner.getBtimap());

                        }
                        imageView.setTag(banner);
                        imageView.setScaleType(ScaleType.CENTER_INSIDE);


                        imageView.setAdjustViewBounds(true);

                        final String bannerURL = banner.url;
                        final String PageName = banner.name;
                        final String bannerId = banner.bannerID;
                        final String eventID = banner.eventID;

                        imageView.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                // Home screen: the same deep-link handling as the single-banner
                                // case, keyed on the captured event and banner ids.
                                if (context != null && context instanceof MainHome_Activity) {
                                    final MainHome_Activity act = (MainHome_Activity) context;
                                    if (act != null) {

                                        DeepLinkForBanner bnr = act.databaseHandler.getDeepLinkBannerDetail(eventID, bannerId);
                                        if (bnr != null) {
                                            //If 3 then Deeplink
                                            if (bnr.LinkType.equalsIgnoreCase("3")) {

                                                if (UtilClass.isNetworkAvailable(act)) {
                                                    RefreshTask refrsh = new RefreshTask(act, new ProcessTask() {

                                                        @Override
                                                        public void completeTask() {
                                                            StaticUtility.isRuningBanner = true;
                                                            int InstanceId = 0;
                                                            DeepLinkForBanner bnr = act.databaseHandler.getDeepLinkBannerDetail(eventID, bannerId);
                                                            if (!UtilClass.isNullOrBlank(bnr.DeeplinkInstanceId) && !bnr.DeeplinkInstanceId.equalsIgnoreCase("0")) {
                                                                InstanceId = 2;
                                                            } else {
                                                                InstanceId = 1;
                                                            }

                                                            act.util.navigateToModule(Integer.parseInt(bnr.MenuCode), InstanceId, bnr.DeeplinkInstanceId, act, null, true, bnr.ParentID, bnr.ParentTypeID, bnr.IsSystemMenu, Integer.parseInt(bnr.MappedMenu));

                                                        }
                                                    }, true, "1");
                                                    refrsh.execute();
                                                } else {

                                                    Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                            //If 2 then webview
                                            else if (bnr.LinkType.equalsIgnoreCase("2")) {
                                                if (!UtilClass.isNullOrBlank(bannerURL)) {
                                                    if (UtilClass.isNetworkAvailable(context)) {
                                                        act.showInAppWebView(bannerURL, bannerURL, "");
                                                        StaticUtility.isRuningBanner = false;

                                                    } else {
                                                        Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (context != null && context instanceof DisclaimerActivity) {
                                    // With several banners, the disclaimer screen skips the
                                    // database record and opens any non-blank banner url directly.
                                    if (bannerURL != null && bannerURL.trim().length() != 0) {
                                        if (UtilClass.isNetworkAvailable(context)) {
                                            ((DisclaimerActivity) context).showInAppWebView(bannerURL, bannerURL, "");
                                        } else {
                                            Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            }
                        });
                        // Pages are added in list order, keeping child i aligned with splist index
                        // i.
                        this.addView(HintView);

                        if (params != null) {
                            final View v = ((LayoutInflater) context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.image, null);

                            LinearLayout banerlay2 = (LinearLayout) v.findViewById(R.id.banerlay);

                            banerlay2.setLayoutParams(params);


                            ImageView poweredImage = (ImageView) v.findViewById(R.id.img_1);
                            if (bmp != null) {
                                poweredImage.setImageBitmap(bmp);
                                poweredImage.setScaleType(ScaleType.CENTER_INSIDE);
                                poweredImage.setAdjustViewBounds(true);
                                poweredImage.setBackgroundColor(0x00FFFFFF);
                                poweredImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                poweredImage.setVisibility(View.VISIBLE);

                            } else {
                                poweredImage.setVisibility(View.GONE);
                                poweredImage.setImageResource(R.drawable.banner_mckinsey);
                            }

                            ImageView poweredImage1 = (ImageView) v.findViewById(R.id.img_2);

                            poweredImage1.setVisibility(View.GONE);
                            poweredImage1.setBackgroundColor(0x00FFFFFF);
                            poweredImage1.setScaleType(ScaleType.FIT_END);
                            poweredImage.setAdjustViewBounds(true);
                            poweredImage1.setImageResource(R.drawable.poweredbye2m);
                            poweredImage1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {

                                        if (context != null && context instanceof MainHome_Activity) {

                                        }
                                    } catch (Exception e) {

                                    }

                                }
                            });


                        }


                    }
                }
            } else {

                // Empty list: one placeholder page, with the event logo in img_1 aligned to the
                // start and a fixed image in img_2 aligned to the end.
                final View HintView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image, null);
                LinearLayout banerlay = (LinearLayout) HintView.findViewById(R.id.banerlay);


                if (!UtilClass.getInstance().isTablet) {
                    if (UtilClass.devicesize == null) {

                        AppPreferences pref = new AppPreferences(context.getApplicationContext());

                        String cs_width = pref.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_WIDTH.name());
                        String cs_height = pref.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_HEIGHT.name());


                        Point point = new Point();
                        // Here a bad stored size is swallowed, and any coordinate that fails to
                        // parse stays 0. The resulting point is still cached in devicesize, so
                        // later calls skip the preference read.
                        try {
                            point.x = Integer.parseInt(cs_width);
                            point.y = Integer.parseInt(cs_height);
                        } catch (Exception e) {

                        }
                        UtilClass.devicesize = point;


                    }
                    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                } else {
                    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                banerlay.setLayoutParams(params);
                // Kept in the field so a later initializeTicker(null) can update this logo view
                // without rebuilding the page.
                vendorimage = (ImageView) HintView.findViewById(R.id.img_1);
                // With a logo, it is shown with a transparent background and an empty click
                // listener. Without one, its visibility depends on the host screen.
                if (bmp != null) {

                    vendorimage.setImageBitmap(bmp);
                    vendorimage.setVisibility(View.VISIBLE);
                    vendorimage.setBackgroundColor(0x00FFFFFF);
                    vendorimage.setScaleType(ScaleType.FIT_START);
                    vendorimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    vendorimage.setScaleType(ScaleType.FIT_START);

                    // Home hides the empty logo. The event list shows a fixed fallback drawable
                    // only when util.isEventBannerVisible is set. On the disclaimer screen,
                    // visibility is decided by the override below.
                    if (context != null && context instanceof MainHome_Activity) {
                        vendorimage.setVisibility(View.GONE);

                    }
                    if (context != null && context instanceof EventListActivity) {
                        if (util.isEventBannerVisible)
                            vendorimage.setVisibility(View.VISIBLE);
                        else
                            vendorimage.setVisibility(View.GONE);
                        vendorimage.setImageResource(R.drawable.banner_mckinsey);
                    }
                }

                final ImageView poweredImage = (ImageView) HintView
                        .findViewById(R.id.img_2);

                poweredImage.setBackgroundColor(0x00FFFFFF);
                poweredImage.setScaleType(ScaleType.FIT_END);
                poweredImage.setAdjustViewBounds(true);

                // Footer image: always hidden on home and flag-controlled on the event list; other
                // hosts keep the layout's defaults at this point.
                if (context != null && context instanceof MainHome_Activity) {
                    poweredImage.setImageResource(R.drawable.poweredbye2m);
                    poweredImage.setVisibility(View.GONE);
                } else if (context != null && context instanceof EventListActivity) {
                    poweredImage.setImageResource(R.drawable.poweredbye2m);

                    if (util.isEventBannerVisible)
                        poweredImage.setVisibility(View.VISIBLE);
                    else
                        poweredImage.setVisibility(View.GONE);
                }

                poweredImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            if ((context != null && context instanceof MainHome_Activity)) {

                            } else if (context != null && context instanceof EventListActivity) {
                            }
                        } catch (Exception e) {

                        }

                    }
                });

                // Runs after the choices above, so on the event list and disclaimer screens both
                // images end up visible regardless of the flag or a missing logo.
                if (context instanceof EventListActivity || context instanceof DisclaimerActivity) {
                    vendorimage.setVisibility(View.VISIBLE);
                    poweredImage.setVisibility(View.VISIBLE);

                }
                this.addView(HintView);

            }

            // StaticUtility.tickerIndex survives rebuilds. When the new list has a page at that
            // index, the animator is stepped forward that many times to land on it; for example,
            // index 2 with 4 banners calls showNext twice and shows child 2.
            if (splist.size() > StaticUtility.tickerIndex) {


                for (int i = 0; i < StaticUtility.tickerIndex; i++) {
                    try {
                        this.showNext();
                    } catch (Exception e) {

                        // If stepping fails, the index is reset to whatever child is now
                        // displayed.
                        this.setAnimateFirstView(true);
                        StaticUtility.tickerIndex = this.getDisplayedChild();
                    }
                }

            } else {
                // When the stored index has no page in the new list (for example index 3 with 2
                // banners, or any index with an empty list), the index is set to the displayed
                // child instead of stepping.
                this.setAnimateFirstView(true);
                StaticUtility.tickerIndex = this.getDisplayedChild();
            }

            // The first non-empty load schedules the task; later loads only point the existing
            // task at this view.
            if (updateTimerTask == null) {
                if (!splist.isEmpty()) {
                    updateTimerTask = new UpdateTimerTask(this);

                    // The period comes from the banner at the restored index: interval "5" gives 5
                    // * 1000 = 5000 ms, with the first run after no delay. Any exception, such as
                    // a non-numeric interval, is swallowed and leaves the task unscheduled.
                    // Because updateTimerTask is already set by then, later calls only rebind it.
                    if (splist.size() >= StaticUtility.tickerIndex) {

                        try {
                            StaticUtility.staticTimer.schedule(updateTimerTask, 0, Integer.parseInt(splist.get(StaticUtility.tickerIndex)
                                            .interval) * 1000);
                        } catch (Exception e) {
                        }


                    }
                }
            } else {
                updateTimerTask.setTimer(this);
            }
        } else {
            // Null list: nothing is rebuilt. Only the placeholder's logo view, if one was created,
            // is refreshed: it is hidden once a logo bitmap exists and shown otherwise.
            if (vendorimage != null) {

                if (bmp != null) {

                    vendorimage.setImageBitmap(bmp);
                    vendorimage.setVisibility(View.GONE);
                    vendorimage.setBackgroundColor(0x00FFFFFF);
                    vendorimage.setScaleType(ScaleType.FIT_START);
                    vendorimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    vendorimage.setScaleType(ScaleType.FIT_START);

                    vendorimage.setVisibility(View.VISIBLE);
                }


            }
        }
    }

    /**
     * Downloads the event logo off the UI thread, then reloads the current event's banners and
     * rebuilds the ticker on the UI thread. doInBackground finishes before onPostExecute, so bmp
     * is already set when initializeTicker runs.
     */
    public class BannerTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Stays null when the host is neither home nor disclaimer, or has no current event,
            // which sends initializeTicker down its refresh-only path.
            List<Banner> banner = null;
            if (context instanceof MainHome_Activity) {
                // The database is opened just for this read and closed straight after it.
                if (((MainHome_Activity) context).util.currentevents != null) {
                    ((MainHome_Activity) context).databaseHandler.open();
                    banner = ((MainHome_Activity) context).databaseHandler.getAllBanner(((MainHome_Activity) context).util.currentevents.eventID);

                    ((MainHome_Activity) context).databaseHandler.close();
                }
            } else if (context instanceof DisclaimerActivity) {
                if (((DisclaimerActivity) context).util.currentevents != null) {
                    ((DisclaimerActivity) context).dbHandler.open();
                    banner = ((DisclaimerActivity) context).dbHandler.getAllBanner(((DisclaimerActivity) context).util.currentevents.eventID);
                    ((DisclaimerActivity) context).dbHandler.close();
                }
            }
            // Runs on the UI thread, as initializeTicker requires for adding and removing views.
            initializeTicker(banner);
        }

        /**
         * Fetches bytes from a fixed base address followed by the event's logo path and decodes
         * them with UtilClass.getImage into bmp. When the logo path is null or empty, nothing is
         * fetched and any earlier bitmap stays in place.
         */
        @Override
        protected Void doInBackground(Void... params) {
            if (UtilClass.getInstance().currentevents.eventLogo != null && !UtilClass
                    .getInstance().currentevents.eventLogo.equals(""))
                bmp = UtilClass
                        .getInstance()
                        .getImage(
                                new HttpManager()
                                        .getByteArray("https://cms.example/" + UtilClass.getInstance().currentevents.eventLogo));
            return null;
        }
    }

}
