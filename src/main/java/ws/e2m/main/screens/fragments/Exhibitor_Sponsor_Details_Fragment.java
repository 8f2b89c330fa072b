/*
 * Shows the detail screen for one exhibitor, found by the EXHIBITORID argument, inside a
 * MainHome_Activity host. onCreateView reads the exhibitor, its layout-child values and the user's
 * bookmarks from DataBaseHandler, reveals only the rows that have data, then builds one row per
 * resource category and applies the event branding colours. Taps go through onClick and inline
 * listeners to a booth floor map, an address map, the website, mail, phone or a server bookmark
 * toggle. The bookmark icon belongs to the activity header and is shown in onResume and hidden in
 * onStop. Resource actions read the shared selectedResource field to derive a local file path
 * under an eventID_resourceId folder, downloading the file first when it is missing.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Gets its tap handling through OnClickListener and its colouring through ChangeBrand, whose
 * branding(View) is called at the end of onCreateView.
 */
public class Exhibitor_Sponsor_Details_Fragment extends Fragment implements OnClickListener, ChangeBrand {

    TextView tv_exhibitor_company, tv_exhibitor_booth, tv_address1, tv_email, tv_phone, tv_website, tv_city_state_zip;
    WebView tv_exhibitor_description;
    TextView tv_webview, tv_fname_lname, tv_exhibitor_product, tv_exhibitor_category;
    ImageView iv_exhibitorimage, iv_icon_addtomyinterest;
    TextView txt_addtomyinterest;
    LinearLayout ll_visit_website, ll_visit_booth, ll_addressContainer, ll_contactContainer, ll_exhibitorDetails,
            ll_productContainer, ll_categoryContainer, ll_website_container,
            exhib_resource_list_view, exhibitor_resources_container;
    TextView tv_taplink;
    public Dialog mDialog;
    public Button view_prsntn, share_prsntn, cancel_btn;
    private ImageView iv_bookmark;
    ImageView homebtn;
    DataBaseHandler dbHandler;
    Exhibitor exhibitor;

    public AppPreferences pref;
    Activity m_activity;

    TextView txt_topHeading;
    UtilClass util = UtilClass.getInstance();
    /**
     * When true, the screen was opened from the dynamic floor booth flow, so every route back to
     * the booth floor map is suppressed or hidden.
     */
    boolean cameFrom_DynamicFlrBoothExh = false;
    String currentEventID = "";
    /**
     * Stays empty unless the arguments carry a non-empty EXHIBITORID, in which case the exhibitor
     * lookup finds no row and the detail rows stay hidden.
     */
    String exhibitorID = "";

    /**
     * Rebuilt from scratch on each createResourceList call; it holds one summary Resource per
     * non-empty category, not the individual files.
     */
    private ArrayList<Resource> resourcelist = new ArrayList<>();
    /**
     * Written by a resource row tap and read later by the dialog's view and share handlers, so it
     * must be set before those run.
     */
    Resource selectedResource;
    String imageUrl;
    /**
     * Set by onShowResource and read again inside the mp4 download callback, so a later
     * onShowResource call changes the path that the pending callback plays.
     */
    File file;

    /**
     * Created anew in every onCreateView and reused by openMap as the target fragment for the
     * address tap.
     */
    ExhibitorLocationFragment mapFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.m_activity = (Activity) context;
        }

    }

    ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing or failed logos fall back to the blank drawable; images are cached on disk and
        // in memory, down-sampled by powers of two, decoded as RGB_565 to halve memory per pixel,
        // and faded in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blank)
                .showImageOnFail(R.drawable.blank).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader singleton with the default configuration from the
        // host activity before any displayImage call in onCreateView.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // iv_bookmark is assigned in onCreateView, which runs before onResume, so the shared
        // header button is visible while this screen is in front.
        iv_bookmark.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the activity-owned bookmark button once the screen stops, so the next screen does
        // not inherit it.
        iv_bookmark.setVisibility(View.GONE);
    }

    private void openMap(String address) {
        // The address is passed under ADDRESS both as mapFragment's arguments and as the bundle
        // handed to util.startFragment.
        Bundle bnd = new Bundle();
        bnd.putString("ADDRESS", address);
        mapFragment.setArguments(bnd);
        ((MainHome_Activity) getActivity()).util.startFragment(Exhibitor_Sponsor_Details_Fragment.this, mapFragment,
                "mapFragment", bnd);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity)
                .adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View fragmentView = inflater.inflate(R.layout.exhibitor_sponsor_details_fragment_view, container, false);
        mapFragment = new ExhibitorLocationFragment();
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, fragmentView);
        // The home button lives in the activity layout and is only visible when
        // UtilClass.isShowSlidingSideMenu is set; its taps reach the btn_home case of onClick.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);

        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        // Reads a custom header caption for entity code "7" in the current event; a null or blank
        // result falls back to the fixed "Exhibitor Info" title.
        String headerCaption = ((MainHome_Activity) getActivity()).databaseHandler
                .getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(7));
        if (!UtilClass.isNullOrBlank(headerCaption)) {
            txt_topHeading.setText(headerCaption);
        } else {
            txt_topHeading.setText("Exhibitor Info");
        }

        RelativeLayout rl_main_exhibitor_sponsor_details = (RelativeLayout) fragmentView
                .findViewById(R.id.rl_main_exhibitor_sponsor_details);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_exhibitor_sponsor_details);
        // On tablets the fragment's own included header is hidden, and only the activity header is
        // shown.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            RelativeLayout rl = (RelativeLayout) fragmentView.findViewById(R.id.include_header);
            rl.setVisibility(View.GONE);
        }

        Bundle data = getArguments();
        if (data != null) {
            // A missing, null or empty EXHIBITORID keeps exhibitorID at its empty default rather
            // than overwriting it.
            if (data.containsKey("EXHIBITORID")) {
                if (data.getString("EXHIBITORID") != null && data.getString("EXHIBITORID").length() > 0) {
                    exhibitorID = data.getString("EXHIBITORID");
                }
            }
            // A missing flag is read as false, so the booth links stay active unless the caller
            // asked otherwise.
            if (data.containsKey("DynamicFlrBoothExh")) {
                this.cameFrom_DynamicFlrBoothExh = data.getBoolean("DynamicFlrBoothExh", false);
            } else {
                cameFrom_DynamicFlrBoothExh = false;
            }
        }

        txt_addtomyinterest = (TextView) fragmentView.findViewById(R.id.txt_addtomyinterest);
        iv_icon_addtomyinterest = (ImageView) fragmentView.findViewById(R.id.iv_icon_addtomyinterest);

        ll_visit_website = (LinearLayout) fragmentView.findViewById(R.id.ll_visit_website);
        ll_visit_website.setOnClickListener(this);

        ll_visit_booth = (LinearLayout) fragmentView.findViewById(R.id.ll_visit_booth);
        ll_visit_booth.setOnClickListener(this);
        // A visit-booth row is pointless when the user already came from the booth floor map, so
        // it is hidden before any data is read.
        if (cameFrom_DynamicFlrBoothExh) {
            ll_visit_booth.setVisibility(View.GONE);
        }
        ll_addressContainer = (LinearLayout) fragmentView.findViewById(R.id.ll_addressContainer);

        ll_website_container = (LinearLayout) fragmentView.findViewById(R.id.ll_website_container);
        ll_website_container.setOnClickListener(this);
        RelativeLayout rl_body = (RelativeLayout) fragmentView.findViewById(R.id.rl_body);
        // Tapping the body opens the exhibitor's booth on the floor map; the same lookup appears
        // in the booth-text listener and the ll_visit_booth case of onClick.
        rl_body.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // isInBooth is compared case-insensitively with "true", so "TRUE" also counts as a
                // booth exhibitor.
                if (exhibitor.isInBooth.equalsIgnoreCase("true") && !cameFrom_DynamicFlrBoothExh) {

                    DynamicMapping mapping = null;
                    DynamicBooth booth = null;
                    dbHandler.open();

                    // Finds the dynamic mapping by the exhibitor's instanceId alone, with the
                    // other filters empty, then uses its RoomID and FloormapID to fetch the booth.
                    mapping = dbHandler.getDynamicMappingObject(currentEventID, "", "", "", exhibitor.instanceId);
                    if (mapping != null) {
                        booth = dbHandler.getDynamicBoothByID(currentEventID, mapping.RoomID, mapping.FloormapID);
                    }

                    dbHandler.close();

                    // The floor map needs both records; a mapping with no matching booth is
                    // treated like no booth at all and shows the not-in-booth toast.
                    if (mapping != null && booth != null) {

                        Bundle bnd = new Bundle();
                        bnd.putString("FloorMapID", booth.FloorMapID);
                        bnd.putString("RoomID", booth.RoomID);
                        bnd.putString("RoomName", booth.RoomName);
                        // Booth Left and Top are passed as the Xpos and Ypos strings the floor map
                        // reads to place the booth marker.
                        bnd.putString("Xpos", booth.Left);
                        bnd.putString("Ypos", booth.Top);

                        ExSp_FloorMap_Fragment floorMap_Fragment = new ExSp_FloorMap_Fragment();
                        // On tablets the arguments go through setArguments and the map opens in
                        // the details pane; on phones the bundle is handed to util.startFragment
                        // instead.
                        if (util.isTablet) {
                            floorMap_Fragment.setArguments(bnd);
                            util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), floorMap_Fragment,
                                    "exSp_FloorMap_Fragment", true, true);
                        } else {
                            util.startFragment(Exhibitor_Sponsor_Details_Fragment.this, floorMap_Fragment,
                                    "exSp_FloorMap_Fragment", bnd);
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.exhibitor_sponser_not_booth),
                                Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // Address, website, contact and resource views all start hidden and are revealed later
        // only when the exhibitor has data for them.
        tv_address1 = (TextView) fragmentView.findViewById(R.id.tv_address1);
        tv_address1.setVisibility(View.GONE);
        tv_website = (TextView) fragmentView.findViewById(R.id.tv_website);
        tv_website.setVisibility(View.GONE);
        tv_website.setOnClickListener(this);


        tv_address1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开地图
                if (tv_address1.getText() != null) {
                    // Only a non-blank address opens the map; an empty TextView leaves the tap as
                    // a no-op.
                    String address = tv_address1.getText().toString();
                    if (address != null && address.trim().length() > 0) {
                        openMap(address);
                    }
                }
            }
        });


        tv_city_state_zip = (TextView) fragmentView.findViewById(R.id.tv_city_state_zip);
        tv_city_state_zip.setVisibility(View.GONE);

        ll_contactContainer = (LinearLayout) fragmentView.findViewById(R.id.ll_contactContainer);
        tv_fname_lname = (TextView) fragmentView.findViewById(R.id.tv_fname_lname);
        tv_fname_lname.setVisibility(View.GONE);
        tv_phone = (TextView) fragmentView.findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
        tv_phone.setVisibility(View.GONE);
        tv_email = (TextView) fragmentView.findViewById(R.id.tv_email);
        tv_email.setOnClickListener(this);
        tv_email.setVisibility(View.GONE);

        exhibitor_resources_container = (LinearLayout) fragmentView.findViewById(R.id.exhibitor_resources_container);
        exhib_resource_list_view = (LinearLayout) fragmentView.findViewById(R.id.exhib_resource_list_view);
        exhibitor_resources_container.setVisibility(View.GONE);
        exhib_resource_list_view.setVisibility(View.GONE);

        tv_exhibitor_company = (TextView) fragmentView.findViewById(R.id.tv_exhibitor_company);
        tv_exhibitor_booth = (TextView) fragmentView.findViewById(R.id.tv_exhibitor_booth);
        // Booth text taps need a non-blank booth number; without one the tap does nothing at all.
        tv_exhibitor_booth.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (exhibitor != null && exhibitor.boothNo != null && exhibitor.boothNo.trim().length() > 0) {
                    // With a booth, the floor map opens when mapping and booth rows exist;
                    // otherwise the not-in-booth toast is shown.
                    if (exhibitor.isInBooth.equalsIgnoreCase("true") && !cameFrom_DynamicFlrBoothExh) {

                        DynamicMapping mapping = null;
                        DynamicBooth booth = null;
                        dbHandler.open();

                        mapping = dbHandler.getDynamicMappingObject(currentEventID, "", "", "", exhibitor.instanceId);
                        if (mapping != null) {
                            booth = dbHandler.getDynamicBoothByID(currentEventID, mapping.RoomID, mapping.FloormapID);
                        }

                        dbHandler.close();

                        if (mapping != null && booth != null) {

                            Bundle bnd = new Bundle();
                            bnd.putString("FloorMapID", booth.FloorMapID);
                            bnd.putString("RoomID", booth.RoomID);
                            bnd.putString("RoomName", booth.RoomName);
                            bnd.putString("Xpos", booth.Left);
                            bnd.putString("Ypos", booth.Top);

                            ExSp_FloorMap_Fragment floorMap_Fragment = new ExSp_FloorMap_Fragment();
                            if (util.isTablet) {
                                floorMap_Fragment.setArguments(bnd);
                                util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), floorMap_Fragment,
                                        "exSp_FloorMap_Fragment", true, true);
                            } else {
                                util.startFragment(Exhibitor_Sponsor_Details_Fragment.this, floorMap_Fragment,
                                        "exSp_FloorMap_Fragment", bnd);
                            }
                        } else {
                            Toast.makeText(getActivity(),
                                    getActivity().getString(R.string.exhibitor_sponser_not_booth), Toast.LENGTH_SHORT)
                                    .show();
                        }

                    } else if (!cameFrom_DynamicFlrBoothExh) {
                        // A non-booth exhibitor gets the not-in-booth toast, while a caller from
                        // the floor booth flow gets no reaction.
                        Toast.makeText(getActivity(),
                                getActivity().getString(R.string.exhibitor_sponser_not_booth), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });

        ll_productContainer = (LinearLayout) fragmentView.findViewById(R.id.ll_productContainer);
        tv_exhibitor_product = (TextView) fragmentView.findViewById(R.id.tv_exhibitor_product);

        ll_categoryContainer = (LinearLayout) fragmentView.findViewById(R.id.ll_categoryContainer);
        tv_exhibitor_category = (TextView) fragmentView.findViewById(R.id.tv_exhibitor_category);


        ll_exhibitorDetails = (LinearLayout) fragmentView.findViewById(R.id.ll_exhibitorDetails);
        tv_exhibitor_description = (WebView) fragmentView.findViewById(R.id.tv_exhibitor_description);

        // Web, mail and phone links from the description are handed to other apps
        tv_exhibitor_description.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links in the description open in an external ACTION_VIEW activity and return
                // true so the WebView does not load them itself.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;

                } else if (url.startsWith("mailto:")) {
                    Activity activity = getActivity();
                    // When the fragment is detached the mailto branch falls through to return
                    // false, leaving the link to the WebView.
                    if (activity != null) {
                        // MailTo splits the link into to, subject, body and cc, which
                        // util.newEmailIntent turns into an email intent; the page is then
                        // reloaded.
                        MailTo mailto = MailTo.parse(url);
                        activity.startActivity(((MainHome_Activity) getActivity()).util.newEmailIntent(activity,
                                mailto.getTo(), mailto.getSubject(), mailto.getBody(), mailto.getCc()));
                        view.reload();
                        return true;
                    }
                } else if (url.startsWith("tel:")) {
                    // ACTION_DIAL only fills the dialer with the number; it does not place the
                    // call, and a missing dialer is logged instead of thrown.
                    Intent tellIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(tellIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("Exhibitor_Sponsor_Details_Fragment", "No email app available", e);
                    }
                    return true;
                }
                // Any other scheme returns false, so the WebView handles the URL itself.
                return false;
            }
        });

        // Transparent background and software layer let the branded background show through the
        // HTML description; UTF-8 is the default text encoding.
        tv_exhibitor_description.setBackgroundColor(0x00000000);
        tv_exhibitor_description.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv_exhibitor_description.getSettings().setDefaultTextEncodingName("utf-8");


        iv_exhibitorimage = (ImageView) fragmentView.findViewById(R.id.iv_exhibitorimage);
        tv_taplink = (TextView) fragmentView.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) fragmentView.findViewById(R.id.tv_webview);

        // The bookmark button is looked up in the activity layout, reset to the inactive icon
        // here, and corrected by initialize() once the exhibitor is known.
        iv_bookmark = (ImageView) getActivity().findViewById(R.id.btn_right);
        iv_bookmark.setImageResource(R.drawable.bookmark);
        iv_bookmark.setVisibility(View.VISIBLE);
        iv_bookmark.setOnClickListener(this);

        // The handler is a shared instance, so each use below opens and closes it around its own
        // reads.
        dbHandler = DataBaseHandler.getInstance(getActivity());
        currentEventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;

        ArrayList<LayoutChild> exLayoutChild = null;
        try {

            dbHandler.open();

            // Everything shown on this screen comes from this single row; a null result skips the
            // whole population block below.
            exhibitor = dbHandler.getExhibitorByID(util.currentevents.eventID, exhibitorID);
            if (exhibitor != null) {
                if (exhibitor.exhibitorType != null && exhibitor.exhibitorType.length() > 0) {
                    // Category values are looked up under entity code "7" keyed by
                    // exhibitor.exhibitorType, and the list feeds the category and product text.
                    exLayoutChild = dbHandler.getLayoutChild(
                            ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                            "7", exhibitor.exhibitorType, "");
                }
                if (exhibitor.product != null && exhibitor.product.trim().length() > 0) {
                    dbHandler.getMultipleLayoutChild(util.currentevents.eventID, "19",
                            exhibitor.product);
                }
                // Bookmark state is read only for a user with a non-blank userID; anonymous users
                // keep the "add" label and icon.
                if (((MainHome_Activity) getActivity()).util.user != null
                        && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
                    // The result is a comma-separated list of bookmarked exhibitor IDs; for
                    // "12,45,8" and exhibitorID "45" the second entry matches and the label
                    // switches to remove.
                    String userInterests = dbHandler.getBookmarkByEntityID(util.currentevents.eventID,
                            "7", util.user.userID);

                    if (userInterests != null && userInterests.trim().length() > 0) {
                        for (String exhId : userInterests.split(",")) {
                            if (exhId.equalsIgnoreCase(exhibitorID)) {
                                txt_addtomyinterest
                                        .setText(getResources().getString(R.string.sessioninfo_icon_removefrommyinterest_title));
                                iv_icon_addtomyinterest.setImageResource(R.drawable.remove_from_my_interest);
                                break;
                            }
                        }
                    }
                }
            }

        } catch (SQLException e) {
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
            }
        }
        // All detail rows are filled only when the exhibitor row was found; otherwise they keep
        // the hidden state set above.
        if (exhibitor != null) {

            tv_exhibitor_company.setText(exhibitor.exhibitorName);

            final ProgressBar spinner = (ProgressBar) fragmentView.findViewById(R.id.loading);
            // A blank logo skips the loader and shows the blank drawable directly.
            if (exhibitor.logo != null && exhibitor.logo.trim().length() > 0) {
                imageLoader.displayImage(exhibitor.logo, iv_exhibitorimage, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // The spinner replaces the image while loading; success and
                                // failure both swap back, and on failure the showImageOnFail blank
                                // drawable is displayed.
                                spinner.setVisibility(View.VISIBLE);
                                iv_exhibitorimage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                spinner.setVisibility(View.GONE);
                                iv_exhibitorimage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                spinner.setVisibility(View.GONE);
                                iv_exhibitorimage.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                // Progress is a float percentage rounded to an int, so 512 of 2048
                                // bytes gives Math.round(25.0f) = 25.
                                spinner.setProgress(Math.round(100.0f * current / total));
                            }
                        });
            } else {
                iv_exhibitorimage.setVisibility(View.VISIBLE);
                iv_exhibitorimage.setImageResource(R.drawable.blank);
            }

            if (exhibitor.boothNo != null && exhibitor.boothNo.trim().length() > 0) {
                // With boothNo "A12" the text becomes "Booth # A12"; a blank booth number leaves
                // the layout's default text.
                String boothTxt = "Booth # " + exhibitor.boothNo;
                tv_exhibitor_booth.setText(boothTxt);
            }
            // The address row becomes visible as soon as either the street address or the
            // city/state/zip line has content.
            if (exhibitor.address != null && exhibitor.address.trim().length() > 0) {
                ll_addressContainer.setVisibility(View.VISIBLE);
                tv_address1.setText(exhibitor.address);
                tv_address1.setVisibility(View.VISIBLE);
            }
            if (exhibitor.website != null && exhibitor.website.trim().length() > 0) {
                ll_website_container.setVisibility(View.VISIBLE);
                tv_website.setVisibility(View.VISIBLE);
                tv_website.setText(exhibitor.website);
            }
            // City, state and zip are joined with ", " and empty parts skipped: city
            // "Springfield", no state, zip "12345" gives "Springfield, 12345".
            String address = "";
            // These checks use length rather than trim, so a whitespace-only city, state or zip is
            // still joined into the line.
            if (exhibitor.city != null && exhibitor.city.length() > 0) {
                address = address + exhibitor.city;
            }
            //拼接地址
            if (exhibitor.state != null && exhibitor.state.length() > 0) {
                if (address.length() > 0) {
                    address = address + ", ";
                }
                address = address + exhibitor.state;
            }
            if (exhibitor.zip != null && exhibitor.zip.length() > 0) {
                if (address.length() > 0) {
                    address = address + ", ";
                }
                address = address + exhibitor.zip;
            }
            if (address.length() > 0) {
                ll_addressContainer.setVisibility(View.VISIBLE);
                tv_city_state_zip.setText(address);
                tv_city_state_zip.setVisibility(View.VISIBLE);
            }
            // First and last names are joined with ", " when both exist, so "First" and "Last"
            // become "First, Last"; either one alone is shown by itself.
            String contactName = "";
            if (exhibitor.firstName != null && exhibitor.firstName.length() > 0) {
                contactName = contactName + exhibitor.firstName;
            }
            if (exhibitor.lastName != null && exhibitor.lastName.length() > 0) {
                if (contactName.length() > 0) {
                    contactName = contactName + ", ";
                }
                contactName = contactName + exhibitor.lastName;
            }
            if (contactName.length() > 0) {
                ll_contactContainer.setVisibility(View.VISIBLE);
                tv_fname_lname.setText(contactName);
                tv_fname_lname.setVisibility(View.VISIBLE);
            }
            // Phone and email each reveal the contact block on their own, so a phone with no
            // contact name still shows the container.
            if (exhibitor.contactNo != null && exhibitor.contactNo.trim().length() > 0) {
                ll_contactContainer.setVisibility(View.VISIBLE);
                tv_phone.setVisibility(View.VISIBLE);
                tv_phone.setText(exhibitor.contactNo);
            }
            if (exhibitor.emailID != null && exhibitor.emailID.trim().length() > 0) {
                ll_contactContainer.setVisibility(View.VISIBLE);
                tv_email.setVisibility(View.VISIBLE);
                tv_email.setText(exhibitor.emailID);
            }

            if (exLayoutChild != null && !exLayoutChild.isEmpty()) {
                String exCategories = "";
                // The first value starts the string and later ones are appended after ", ";
                // because the test is isNullOrBlank, a blank first value is replaced by the next
                // one.
                for (LayoutChild exLayout : exLayoutChild) {
                    if (UtilClass.isNullOrBlank(exCategories)) {
                        exCategories = exLayout.value;
                    } else {
                        exCategories += ", " + exLayout.value;
                    }
                }
                // The category row is revealed only when the joined text is non-blank.
                if (exCategories.trim().length() > 0) {
                    ll_categoryContainer.setVisibility(View.VISIBLE);
                    tv_exhibitor_category.setText(exCategories);
                }
            }

            if (exLayoutChild != null && !exLayoutChild.isEmpty()) {
                String exProducts = "";
                // The product text is joined from exLayoutChild the same way, and it is set only
                // when the result is non-blank.
                for (LayoutChild exLayout : exLayoutChild) {
                    if (UtilClass.isNullOrBlank(exProducts)) {
                        exProducts = exLayout.value;
                    } else {
                        exProducts += ", " + exLayout.value;
                    }
                }
                if (exProducts.trim().length() > 0) {
                    tv_exhibitor_product.setText(exProducts);
                }
            }

            // The HTML description is loaded only for a logged-in user with a non-blank userID;
            // otherwise ll_exhibitorDetails keeps its layout visibility.
            if (((MainHome_Activity) getActivity()).util.user != null
                    && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {

                if (exhibitor.details != null && exhibitor.details.trim().length() > 0) {
                    ll_exhibitorDetails.setVisibility(View.VISIBLE);
                    // A null base URL loads the details as inline HTML, and link taps go through
                    // the WebViewClient set above.
                    tv_exhibitor_description.loadDataWithBaseURL(null, exhibitor.details, "text/html", "utf-8", null);
                }

            }

            // Only an explicit "false" hides the visit-booth row; any other isInBooth value leaves
            // it visible for the tap handler to decide.
            if (exhibitor.isInBooth.equalsIgnoreCase("false") && !cameFrom_DynamicFlrBoothExh) {
                ll_visit_booth.setVisibility(View.GONE);
            }
            // The visit-website row mirrors the website field, shown for a non-blank value and
            // hidden otherwise.
            if (exhibitor.website != null && exhibitor.website.trim().length() > 0) {
                ll_visit_website.setVisibility(View.VISIBLE);

            } else {
                ll_visit_website.setVisibility(View.GONE);
            }

        }
        // Records the screen name and registers user action "13" against exhibitorID each time the
        // view is created.
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Exhibitor Info");
        ((MainHome_Activity) getActivity()).util.registerUserAction(((MainHome_Activity) getActivity()),
                "13", exhibitorID);


        // initialize() reads exhibitor.instanceId and util.user.userID, and does nothing when the
        // exhibitor is missing or no user is set.
        initialize();

        // Runs after the exhibitor lookup and view binding, since it fills
        // exhib_resource_list_view and reads exhibitorID and dbHandler.
        createResourceList();
        branding(fragmentView);
        return fragmentView;
    }

    //resources_list_view

    @SuppressLint("NewApi")
    private void createResourceList() {

        // Collects every category under layout code "12" and, for each, this exhibitor's resources
        // in that category, keeping only categories with at least one file; a category "Brochures"
        // with 3 files becomes a row named "3 Files" with caption "Brochures (3)".
        String instanceID = exhibitorID;
        String categoryID = "";

        resourcelist = new ArrayList<>();

        try {
            dbHandler.open();

            // The empty third argument reads all children for code "12"; each child's key is used
            // as the resource category ID and its value as the display name.
            ArrayList<LayoutChild> childList = dbHandler.getMultipleLayoutChild(
                    ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                    "12", "");

            if (childList != null && childList.size() > 0) {
                for (int i = 0; i < childList.size(); i++) {
                    LayoutChild layoutChild = childList.get(i);

                    if (layoutChild != null) {
                        String rescategoryID = layoutChild.key;
                        String categoryName = layoutChild.value;
                        String captionstr = layoutChild.value;
                        if (rescategoryID != null) {

                            ArrayList<Resource> resourcelistnew = new ArrayList<>();
                            // Resources are filtered by event, an empty categoryID, the layout
                            // child's key as the resource category, false, and the exhibitor ID as
                            // the instance.
                            resourcelistnew = dbHandler.getResourcesByCategory(
                                    ((MainHome_Activity) getActivity()).util.currentevents.eventID, categoryID,
                                    rescategoryID, false, instanceID);
                            if (null != resourcelistnew) {
                                int resCount = resourcelistnew.size();
                                captionstr = categoryName + " (" + resCount + ")";

                                if (resCount > 0) {

                                    String typemsg = "";
                                    // Exactly one resource gives the singular "1 File"; any larger
                                    // count uses "Files".
                                    if (resCount == 1) {
                                        typemsg = resCount + " " + "File";
                                    } else {
                                        typemsg = resCount + " " + "Files";
                                    }

                                    // The unread count is stored as a string and shown in the row
                                    // badge; the badge is hidden when it equals "0".
                                    String resourceReadCount = dbHandler.getUnReadResourceCount(resourcelistnew);

                                    Resource resource = new Resource();
                                    resource.resourceName = typemsg;
                                    resource.categoryId = rescategoryID;
                                    resource.categoryName = categoryName;
                                    resource.resdownloadCount = resourceReadCount;
                                    resource.categoryTitlecaption = captionstr;


                                    resourcelist.add(resource);
                                }
                            }
                        }
                    }
                }
            }

        } catch (SQLException e) {
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
            }
        }

        // Existing rows are cleared and the section hidden first, so a repeated call never
        // duplicates rows and an empty result leaves the section hidden.
        exhib_resource_list_view.removeAllViews();
        exhibitor_resources_container.setVisibility(View.GONE);
        if (null != resourcelist && !resourcelist.isEmpty() && resourcelist.size() > 0) {

            // Rows are ordered by category name ignoring case, so "apps" sorts before "Brochures".
            Collections.sort(resourcelist, new Comparator<Resource>() {
                @Override
                public int compare(Resource object1, Resource object2) {
                    return object1.categoryName.toUpperCase().compareToIgnoreCase(object2.categoryName.toUpperCase());
                }
            });
            exhibitor_resources_container.setVisibility(View.VISIBLE);
            exhib_resource_list_view.setVisibility(View.VISIBLE);

            for (final Resource resource : resourcelist) {

                LayoutInflater mInflater = (LayoutInflater) getActivity()
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                // Each summary row is inflated with no parent, bound to its category name, file
                // count and unread badge, and tinted with the event branding.
                View convertView = mInflater.inflate(R.layout.row_res_cat_list, null);

                ((TextView) convertView.findViewById(R.id.tv_caption)).setText(resource.categoryName);
                ((TextView) convertView.findViewById(R.id.tv_updatedate)).setText(resource.resourceName);
                ((TextView) convertView.findViewById(R.id.tv_badge1)).setText(resource.resdownloadCount);

                ((TextView) convertView.findViewById(R.id.tv_updatedate))
                        .setTextColor(util.currentevents.Branding.getFont());

                ((ImageView) convertView.findViewById(R.id.id_image1)).setColorFilter(util.currentevents.Branding.getHeaderBar());

                GradientDrawable mTab = new GradientDrawable();
                // A radius far larger than the badge rounds both ends, so the badge draws as a
                // pill or circle in the top-bar colour.
                mTab.setCornerRadius(270.0f);
                mTab.setColor(util.currentevents.Branding.getTopBar());
                ((TextView) convertView.findViewById(R.id.tv_badge1)).setBackground(mTab);

                if (resource.resdownloadCount.equalsIgnoreCase("0")) {
                    ((TextView) convertView.findViewById(R.id.tv_badge1)).setVisibility(View.GONE);
                }
                // The row carries its Resource as a tag, which the click handler reads back to
                // know which category was tapped.
                convertView.setTag(resource);

                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Resource selectedResource = (Resource) convertView.getTag();
                        // The tapped row's resource is kept in the field for the dialog handlers
                        // that read selectedResource later.
                        Exhibitor_Sponsor_Details_Fragment.this.selectedResource = (Resource) convertView.getTag();
                        // The tapped row's category ID, name and caption become the arguments of
                        // the resource list, with this exhibitor as the instance and "Exhibitor"
                        // as the instance name.
                        System.out.println("resource id: " + selectedResource.toString());

                        Bundle data = new Bundle();
                        String mResourceName = Exhibitor_Sponsor_Details_Fragment.this.selectedResource.categoryName;
                        String mcategoryID = Exhibitor_Sponsor_Details_Fragment.this.selectedResource.categoryId;
                        String resourceCaption = Exhibitor_Sponsor_Details_Fragment.this.selectedResource.categoryTitlecaption;

                        data.putString("categoryName", mResourceName);
                        data.putString("categoryId", mcategoryID);
                        data.putString("instanceID", exhibitorID);
                        data.putString("instanceName", "Exhibitor");
                        data.putString("categoryTitlecaption", resourceCaption);


                        ResourceList_Fragment mResourceList_Fragment = new ResourceList_Fragment();
                        mResourceList_Fragment.setArguments(data);
                        // On tablets the whole back stack is popped inclusively before the list
                        // opens in the details pane; on phones the list is pushed on top of this
                        // screen.
                        if (((MainHome_Activity) getActivity()).util.isTablet) {
                            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                            ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(((MainHome_Activity) getActivity()),
                                    mResourceList_Fragment, "mResourceList_Fragment", true, true);
                        } else {
                            ((MainHome_Activity) getActivity()).util.startFragment(Exhibitor_Sponsor_Details_Fragment.this,
                                    mResourceList_Fragment, "mResourceList_Fragment");

                        }

                    }
                });
                exhib_resource_list_view.addView(convertView);
            }

        }


    }

    /*
     * OpenFile Dialog
     */

    public Dialog showDialoguploadImage() {
        // The dialog is kept in mDialog so the cancel button can dismiss the same instance. selectedResource
        // must already be set before view or share is tapped.
        mDialog = new Dialog(getActivity());
        // A title-less window with a fully transparent background lets the dialog layout draw its
        // own frame.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        mDialog.setContentView(R.layout.upd_dig_img);
        view_prsntn = (Button) mDialog.findViewById(R.id.upld_take);
        share_prsntn = (Button) mDialog.findViewById(R.id.upld_lib);
        cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);

        // All three buttons use the event's top-bar colour, and the layout's button texts are
        // replaced with view and share labels.
        view_prsntn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        share_prsntn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        cancel_btn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        view_prsntn.setText("View Resource");
        share_prsntn.setText("Share Resource");
        view_prsntn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens the resource chosen earlier; this handler does not check selectedResource
                // for null.
                onShowResource();

            }
        });

        share_prsntn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // Sharing is skipped without feedback when no resource is selected or its URL is
                // blank.
                if (selectedResource != null) {
                    System.out.println("resource id: " + selectedResource.instanceID);
                    if (selectedResource.resourceURL != null && selectedResource.resourceURL.trim().length() > 0) {
                        shareMail(selectedResource);
                    }
                }

            }
        });
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check makes a second cancel tap harmless once the dialog is
                // already closed.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });

        mDialog.show();

        return mDialog;
    }

    /**
     * Picks a viewer by the URL's extension: PDFs open in PDFViewActivity, office files in an
     * external app, mp4 files in a video player, and anything else in the in-app WebFragment.
     */
    private void onShowResource() {

        System.out.println("resource id: " + selectedResource.toString());
        String url = selectedResource.resourceURL;
        // The extension runs from the last '.' to the end and the local name from the last '/'
        // onward; for ".../files/guide.v2.pdf" ext is ".pdf" and pdfurl is "guide.v2.pdf". A URL
        // with no '.' makes lastIndexOf return -1 and substring throws.
        final String ext = url.substring(url.lastIndexOf('.'));
        String weburl = url.substring(url.lastIndexOf('/') + 1, url.length());
        String pdfurl = (weburl.substring(0, weburl.lastIndexOf('.')) + ext);

        // Downloads live in a folder named eventID_resourceId under the app's CS directory, the
        // same layout that openFile and shareMail rebuild.
        final String dirPath = UtilClass.getInstance().getCSDirpath("", m_activity)
                + selectedResource.eventID + "_" + selectedResource.resourceId + "/";

        System.out.println("assest: " + dirPath + pdfurl);

        file = new File(dirPath + pdfurl);

        // The extension test ignores case, so ".PDF" takes this branch too.
        if (ext.equalsIgnoreCase(".pdf")) {
            try {
                if (file.exists()) {

                    // The view is registered as action "9" only when online; offline a toast is
                    // shown, but the local PDF still opens.
                    if (UtilClass.isNetworkAvailable(getActivity())) {
                        new RegisterUserActionTask(getActivity(), "", new CompleteTask() {

                            @Override
                            public void completeTask(Object data) {

                            }
                        }).execute(selectedResource.resourceId, "9",
                                ((MainHome_Activity) getActivity()).util.user.userID,
                                ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                    } else {
                        Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
                    }

                    Bundle bnd = new Bundle();
                    bnd.putString("PDFNAME", selectedResource.resourceName);
                    bnd.putString("PDFPATH", dirPath);
                    bnd.putString("PDFURL", pdfurl);
                    Intent intentUrl = new Intent(getActivity(), PDFViewActivity.class);
                    intentUrl.putExtra("bnd", bnd);
                    getActivity().startActivity(intentUrl);

                } else {
                    // A missing PDF is downloaded first when online, then opened by openFile only
                    // if the fragment is still added; offline shows the no-file toast.
                    if (UtilClass.isNetworkAvailable(getActivity())) {
                        new ResourceDownloadTask(getActivity(), selectedResource, new ProcessTask() {

                            @Override
                            public void completeTask() {
                                if (isAdded()) {
                                    openFile(selectedResource);
                                }
                            }
                        }).execute();
                    } else {
                        Toast.makeText(getActivity(), R.string.no_file, Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (ext.equalsIgnoreCase(".xls") || ext.equalsIgnoreCase(".xlsx") || ext.equalsIgnoreCase(".doc")
                || ext.equalsIgnoreCase(".docx") || ext.equalsIgnoreCase(".pptx")) {
            if (UtilClass.isNetworkAvailable(getActivity())) {
                new RegisterUserActionTask(getActivity(), "", new CompleteTask() {

                    @Override
                    public void completeTask(Object data) {

                    }
                }).execute(selectedResource.resourceId, "9",
                        ((MainHome_Activity) getActivity()).util.user.userID,
                        ((MainHome_Activity) getActivity()).util.currentevents.eventID);
            } else {
                Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
            }
            String mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(selectedResource.resourceURL));
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(dirPath.toString() + pdfurl.toString())), mimeType);
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (ext.equalsIgnoreCase(".mp4")) {

            if (file.exists()) {
                playVideo(file.getPath(), selectedResource.resourceId);
            } else {
                if (UtilClass.isNetworkAvailable(getActivity())) {
                    new ResourceDownloadTask(getActivity(), selectedResource, new ProcessTask() {

                        @Override
                        public void completeTask() {
                            if (isAdded()) {
                                playVideo(file.getPath(), selectedResource.resourceId);
                            }
                        }
                    }).execute();
                } else {
                    Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
                }
            }

        } else {

            // Any other extension is registered as action "9" and opened as a URL in WebFragment,
            // with the resource name as title.
            if (UtilClass.isNetworkAvailable(getActivity())) {
                new RegisterUserActionTask(getActivity(), "", new CompleteTask() {

                    @Override
                    public void completeTask(Object data) {

                    }
                }).execute(selectedResource.resourceId, "9",
                        ((MainHome_Activity) getActivity()).util.user.userID,
                        ((MainHome_Activity) getActivity()).util.currentevents.eventID);
            } else {
                Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
            }

            Bundle bundle = new Bundle();
            bundle.putString("TITLE", selectedResource.resourceName);

            bundle.putString("URL", selectedResource.resourceURL);

            WebFragment fragment = new WebFragment();
            fragment.setArguments(bundle);
            // On tablets the web page opens in the details pane; on phones util.startFragment
            // pushes it from the activity.
            if (((MainHome_Activity) getActivity()).util.isTablet) {
                ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(((MainHome_Activity) getActivity()),
                        fragment, "new WebFragment()", true, true);
            } else {
                util.startFragment(getActivity(), fragment, "new WebFragment()", true);

            }

        }

    }

    public void playVideo(String filepath, String resourceID) {
        // Every playback registers action "9" for the resource when online, before the player is
        // launched.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            new RegisterUserActionTask(getActivity(), "", new CompleteTask() {

                @Override
                public void completeTask(Object data) {

                }
            }).execute(resourceID, "9",
                    ((MainHome_Activity) getActivity()).util.user.userID,
                    ((MainHome_Activity) getActivity()).util.currentevents.eventID);
        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
        }

        System.out.println("Video File : " + filepath);
        // The player gets a file Uri typed as video/mp4; any exception from startActivity is shown
        // as the no-compatible-player toast.
        Uri uri = Uri.fromFile(new File(filepath));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/mp4");

        try {
            getActivity().startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(getActivity(), R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shares the downloaded file by mail. The local name here is the URL segment used by
     * onShowResource, so the file is found under the same name it was saved with.
     */
    private void shareMail(Resource selectedResource) {

        // Rebuilds the same eventID_resourceId path and file name as onShowResource, so only an
        // already downloaded file can be shared.
        System.out.println("resource id: " + selectedResource.toString());
        String ext = selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('.'));
        try {

            String weburl = selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('/') + 1);
            String filename = weburl.substring(0, weburl.lastIndexOf('.')) + ext;

            final String dirPath = UtilClass.getInstance().getCSDirpath("", m_activity)
                    + selectedResource.eventID + "_" + selectedResource.resourceId + "/";
            System.out.println("assest: " + dirPath + filename);

            File file1 = new File(dirPath + filename);
            if (file1.exists()) {

                Uri uri = Uri.fromFile(file1);

                Intent i = new Intent(Intent.ACTION_SEND);
                // The subject is the current event name followed by ": Exhibitor Resources", and
                // the body text is the resource name.
                i.putExtra(Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA + ": Exhibitor Resources");
                i.putExtra(Intent.EXTRA_TEXT, selectedResource.resourceName);
                i.setType("application/pdf/message/rfc822");

                // The local file is attached as a file Uri stream, and the chooser lets the user
                // pick the sending app.
                i.putExtra(Intent.EXTRA_STREAM, uri);

                getActivity().startActivity(Intent.createChooser(i, "Email:"));

            } else {
                // A resource that was never downloaded shows the no-file toast instead of opening
                // a share sheet.
                Toast.makeText(getActivity(), R.string.no_file, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after a successful download; only PDFs are handled here, so any other extension
     * returns without action.
     */
    private void openFile(Resource selectedResource) {

        String url = selectedResource.resourceURL;
        String ext = url.substring(url.lastIndexOf('.'));
        if (ext.equalsIgnoreCase(".pdf")) {
            try {
                String weburl = url.substring(url.lastIndexOf('/') + 1, url.length());
                String pdfurl = weburl.substring(0, weburl.lastIndexOf('.')) + ext;

                final String dirPath = UtilClass.getInstance().getCSDirpath("", m_activity)
                        + selectedResource.eventID + "_" + selectedResource.resourceId + "/";
                System.out.println("assest: " + dirPath + pdfurl);
                File file = new File(dirPath + pdfurl);

                // The file is checked again because the download may not have produced it; a
                // missing file shows the no-file toast.
                if (file.exists()) {

                    // As in onShowResource, the view is registered as action "9" when online and
                    // the PDF opens even when offline.
                    if (UtilClass.isNetworkAvailable(getActivity())) {
                        new RegisterUserActionTask(getActivity(), "", new CompleteTask() {

                            @Override
                            public void completeTask(Object data) {

                            }
                        }).execute(selectedResource.resourceId, "9",
                                ((MainHome_Activity) getActivity()).util.user.userID,
                                ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                    } else {
                        Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
                    }

                    Bundle bnd = new Bundle();
                    bnd.putString("PDFNAME", selectedResource.resourceName);
                    bnd.putString("PDFPATH", dirPath);
                    bnd.putString("PDFURL", pdfurl);
                    Intent intentUrl = new Intent((MainHome_Activity) getActivity(), PDFViewActivity.class);
                    intentUrl.putExtra("bnd", bnd);
                    ((MainHome_Activity) getActivity()).startActivity(intentUrl);

                } else {
                    Toast.makeText((MainHome_Activity) getActivity(), R.string.no_file, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets the header bookmark icon from the local bookmark table. It does nothing while exhibitor
     * or util.user is null, so it must run after the exhibitor lookup in onCreateView.
     */
    void initialize() {

        // Also skips the database when no user is set, so anonymous users keep the inactive icon
        // set in onCreateView.
        if (exhibitor == null || ((MainHome_Activity) getActivity()).util.user == null) {
            return;
        }
        dbHandler.open();

        // The active icon shows when the local bookmark table has this exhibitor's instanceId for
        // the current user, event and code "7".
        if (dbHandler.getBookmarkByEntityIDInstanceID(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                "7", ((MainHome_Activity) getActivity()).util.user.userID, exhibitor.instanceId)) {
            iv_bookmark.setImageResource(R.drawable.bookmark_active);
        } else {
            iv_bookmark.setImageResource(R.drawable.bookmark);
        }
        dbHandler.close();
    }

    /**
     * Colours both the fragment's and the activity's include_header with the top-bar colour, and
     * the title container, separator and section titles with the font colour.
     */
    @Override
    public void branding(View view) {

        ((RelativeLayout) view.findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) view.findViewById(R.id.rl_title_container))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        view.findViewById(R.id.v_sep1)
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.txt_addtomyinterest))
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());


        ((TextView) view.findViewById(R.id.tv_website_title))
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_booth_title))
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        ((TextView) view.findViewById(R.id.tv_prd_title))
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_session_info_title))
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_sesssion_add_title))
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_session_contact_title))
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_session_desc_title))
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_exhib_websitetitle))
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        //////////////resources////////////
        ((TextView) view.findViewById(R.id.resources_list_view_title))
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    /**
     * Dispatches taps by view ID for the home button, the header bookmark button, the booth and
     * website rows, and the email, phone and website texts.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;

            case R.id.btn_right:

                // An access token is loaded from preferences only for a logged-in user; otherwise
                // the task is started with a null token.
                String accessToken = null;
                if (((MainHome_Activity) getActivity()).util.user != null
                        && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {

                    accessToken = ((MainHome_Activity) getActivity()).pref
                            .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                }

                // The server toggles the bookmark, and the callback mirrors the result into the
                // local table before refreshing the icon.
                new BookmarkNew_Task(getActivity(), accessToken, new CompleteTask() {

                    @Override
                    public void completeTask(Object data) {
                        // Results arriving after the fragment was removed are ignored, since the
                        // callback needs getActivity() and the header button.
                        if (isAdded()) {
                            if (data instanceof ParseBookmarkNew) {
                                ParseBookmarkNew parseResponse = (ParseBookmarkNew) data;
                                String message = "";
                                if (!UtilClass.isNullOrBlank(parseResponse.statusCode)) {
                                    // A positive status code means the toggle was accepted; zero,
                                    // negative or blank codes only show the server's message when
                                    // it has one.
                                    int statusCode = Integer.parseInt(parseResponse.statusCode);
                                    if (statusCode > 0) {

                                        try {

                                            dbHandler.open();

                                            // Status 1 means added, so a local bookmark row is
                                            // inserted; status 2 means removed, so it is deleted;
                                            // any other positive code leaves the table and message
                                            // untouched.
                                            if (statusCode == 1) {
                                                MyApplication.setGATracking(((MainHome_Activity) getActivity()),
                                                        util.currentevents.eventName + "-Exhibitor", "Bookmark",
                                                        util.currentevents.eventName + "-" + exhibitor.exhibitorName,
                                                        null);

                                                dbHandler.insertBookmark(util.currentevents.eventID,
                                                        "7", exhibitor.instanceId,
                                                        util.user.userID);

                                                message = getActivity().getResources()
                                                        .getString(R.string.bookmark_message_added);

                                            } else if (statusCode == 2) {

                                                MyApplication.setGATracking(((MainHome_Activity) getActivity()),
                                                        util.currentevents.eventName + "-Exhibitor", "Remove Bookmark",
                                                        util.currentevents.eventName + "-" + exhibitor.exhibitorName,
                                                        null);

                                                dbHandler.deleteBookmark(util.currentevents.eventID,
                                                        "7", util.user.userID,
                                                        exhibitor.instanceId);

                                                message = getActivity().getResources()
                                                        .getString(R.string.bookmark_message_removed);

                                            }

                                            // The icon is set from the local table after the
                                            // insert or delete, so it reflects the stored state
                                            // rather than the status code alone.
                                            if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
                                                    "7", util.user.userID, exhibitor.instanceId)) {
                                                iv_bookmark.setImageResource(R.drawable.bookmark_active);
                                            } else {
                                                iv_bookmark.setImageResource(R.drawable.bookmark);
                                            }

                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (dbHandler != null) {
                                                dbHandler.close();
                                            }
                                            // The toast sits in finally, so it is shown even after
                                            // a SQLException, and it is empty for positive codes
                                            // other than 1 and 2.
                                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                        }


                                    } else {
                                        if (parseResponse.message != null && parseResponse.message.trim().length() > 0) {
                                            Toast.makeText(getActivity(), parseResponse.message, Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }
                                } else {
                                    if (parseResponse.message != null && parseResponse.message.trim().length() > 0) {
                                        Toast.makeText(getActivity(), parseResponse.message, Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }
                        }
                    }
                }).execute(util.currentevents.eventID, util.user.userID, exhibitor.instanceId,
                        "7");

                break;

            case R.id.ll_visit_booth:

                // Same booth lookup as the body tap, except that any failure, including a caller
                // from the floor booth flow, shows the not-in-booth toast.
                if (exhibitor.isInBooth.equalsIgnoreCase("true") && !cameFrom_DynamicFlrBoothExh) {

                    DynamicMapping mapping = null;
                    DynamicBooth booth = null;
                    dbHandler.open();

                    mapping = dbHandler.getDynamicMappingObject(currentEventID, "", "", "", exhibitor.instanceId);
                    if (mapping != null) {
                        booth = dbHandler.getDynamicBoothByID(currentEventID, mapping.RoomID, mapping.FloormapID);
                    }

                    dbHandler.close();

                    if (mapping != null && booth != null) {

                        Bundle bnd = new Bundle();
                        bnd.putString("FloorMapID", booth.FloorMapID);
                        bnd.putString("RoomID", booth.RoomID);
                        bnd.putString("RoomName", booth.RoomName);
                        bnd.putString("Xpos", booth.Left);
                        bnd.putString("Ypos", booth.Top);

                        ExSp_FloorMap_Fragment floorMap_Fragment = new ExSp_FloorMap_Fragment();
                        if (util.isTablet) {
                            floorMap_Fragment.setArguments(bnd);
                            util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), floorMap_Fragment,
                                    "exSp_FloorMap_Fragment", true, true);
                        } else {
                            util.startFragment(Exhibitor_Sponsor_Details_Fragment.this, floorMap_Fragment,
                                    "exSp_FloorMap_Fragment", bnd);
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.exhibitor_sponser_not_booth),
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.exhibitor_sponser_not_booth),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            // Before leaving the app, a disclaimer is shown when one exists, chosen by login
            // state: "Postlogin" for a user with a non-blank ID, else "Prelogin".
            case R.id.ll_website_container:

                if (exhibitor.website != null && exhibitor.website.trim().length() > 0) {

                    AppContent disTxt = null;
                    ((MainHome_Activity) getActivity()).databaseHandler.open();
                    if (((MainHome_Activity) getActivity()).util.user != null
                            && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
                        disTxt = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent("Disclaimer",
                                "Postlogin");
                    } else {
                        disTxt = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent("Disclaimer",
                                "Prelogin");
                    }
                    ((MainHome_Activity) getActivity()).databaseHandler.close();

                    if (disTxt != null) {
                        ((MainHome_Activity) getActivity()).showPopUpDialog(disTxt, R.string.proceed_btn,
                                new CompleteTask() {

                                    @Override
                                    public void completeTask(Object data) {


                                        String url = exhibitor.website.trim();

                                        if (!url.toUpperCase().startsWith("HTTP://")
                                                && !url.toUpperCase().startsWith("HTTPS://")) {
                                            url = "http://" + url;
                                        }
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        // Opens only after the user taps proceed in the popup;
                                        // without a disclaimer the browser opens at once.
                                        startActivity(i);
                                    }
                                });
                    } else {
                        String url = exhibitor.website.trim();

                        if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
                            url = "http://" + url;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    }

                }

                break;
            case R.id.tv_email:
                // Sends to the trimmed address through a chooser limited to rfc822 handlers; with
                // no mail app the no-email-client toast is shown.
                if (exhibitor != null && exhibitor.emailID != null && exhibitor.emailID.trim().length() > 0) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{exhibitor.emailID.trim()});
                    try {
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), R.string.no_email_client, Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.tv_phone:
                if (exhibitor != null && exhibitor.contactNo != null && exhibitor.contactNo.trim().length() > 0) {

                    // ACTION_CALL places the call directly, which Android allows only when the app
                    // holds the CALL_PHONE permission.
                    MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Exhibitor Contact Details");
                    Intent phoneIntent = new Intent(Intent.ACTION_CALL);
                    phoneIntent.setData(Uri.parse("tel:" + exhibitor.contactNo.trim()));
                    startActivity(Intent.createChooser(phoneIntent, "Call using"));
                }

                break;
            case R.id.tv_website:
                if (exhibitor.website != null && exhibitor.website.trim().length() > 0) {

                    // Unlike the website row, this tap opens the normalised URL inside the app's
                    // WebFragment and records a visit event with the URL.
                    String url = exhibitor.website.trim();

                    if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
                        url = "http://" + url;
                    }
                    MyApplication.setGATracking(((MainHome_Activity) getActivity()),
                            UtilClass.CURRENT_EVENT_NAME_GA + "-Exhibitor", "Visit Website", url, null);

                    MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Exhibitor Website");

                    Bundle bundle = new Bundle();
                    bundle.putString("URL", url);
                    bundle.putString("txt_title", "Exhibitors Website");
                    ((MainHome_Activity) getActivity()).util.startFragment(this, new WebFragment(), "Exhibitor_Sponsor_Details", bundle);
                }

                break;


        }

    }

    @Override
    public void onDetach() {
        // Clears Fragment's private mChildFragmentManager field by reflection after detaching, so
        // a reused instance does not keep the old child manager.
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
