/*
 * Shows the current event's exhibitors in one of two modes, chosen by the ISEXHIBITOR argument.
 * Exhibitor mode keeps every exhibitor whose comma-separated type matches the key of the layout
 * child valued Exhibitor or Exhibitors. Bookmark mode, through init(), loads only the exhibitors
 * the logged-in user has bookmarked. Both modes put their list, sorted by name ignoring case, in
 * exhibitorData and hand it to the inner ExhibitorAdapter; the search box filters exhibitorData
 * and builds a new adapter on each change. Each row's icon toggles a bookmark in the local
 * database, then sends the change to the server through BookmarkNew_Task, whose reply leads to
 * analytics tracking or a toast.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Me_Interest_Exhibitor_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	boolean isDetailClick = false;
	/**
	 * Copied from the ISEXHIBITOR argument; it picks the load path in onCreateView, decides
	 * whether removing a bookmark reloads the list, and makes onRefresh only stop the spinner.
	 */
	boolean isExhibitor=false;
	Activity activity;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private View v;
	private EditText edtxt_search;
	private TextView  tv_taplink,tv_title,tv_webview;
	private LinearLayout ll_no_result;
	private ImageView homebtn;
	private SwipeRefreshLayout swipeLayout;
	private ListView lv_me_list;
	private MainHome_Activity mActivity;
    LinearLayout ll_filtercontainer;
    /**
     * Unfiltered list that the search box filters; in exhibitor mode it stays null when no layout
     * child matches, in which case searching shows an empty list.
     */
    ArrayList<Exhibitor> exhibitorData;
	/**
	 * Loaded by init() and by the exhibitor-mode load in onCreateView; the adapter and bookmark
	 * icon code read it.
	 */
	private AppSettings mBookmarkAppSettings;
	public AppPreferences pref;

	/**
	 * Keeps the host activity, which the rest of the fragment casts to MainHome_Activity, so the
	 * host must be of that type.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	private LayoutInflater li;

	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		((MainHome_Activity) activity)
				.adjustFontScale(((MainHome_Activity) activity).getResources()
						.getConfiguration());
		final View view = inflater.inflate(R.layout.me_list_screen, container,
				false);

        // The home button lives in the activity's layout, not the fragment's, and its visibility
        // follows the shared isShowSlidingSideMenu flag.
        homebtn = (ImageView) activity.findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
		}
		else {
            homebtn.setVisibility(View.GONE);
		}
        homebtn.setOnClickListener(this);

        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		RelativeLayout layMain = (RelativeLayout) view
				.findViewById(R.id.rl_main_me_interest);
		((MainHome_Activity) activity).setBackground(layMain);

		// On tablets the fragment's own header is hidden; branding() still colours it.
		if (((MainHome_Activity) activity).util.isTablet) {
			RelativeLayout include_header = (RelativeLayout) view
					.findViewById(R.id.include_header);
			include_header.setVisibility(View.GONE);
		}

		mActivity = (MainHome_Activity) activity;



        ll_filtercontainer =(LinearLayout)view.findViewById(R.id.ll_filtercontainer);
		// Logos with an empty URI or a failed load show no_img; images are cached in memory and on
		// disk, decoded as RGB_565, downsampled by powers of two and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_img)
				.showImageOnFail(R.drawable.no_img).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(mActivity));
		// The default title is the database caption for entity type "7"; exhibitor mode overwrites
		// it with a fixed text below.
		tv_title = (TextView) activity.findViewById(R.id.txt_topHeading);
		tv_title.setText(((MainHome_Activity) activity).databaseHandler
				.getHeaderCaptionforList(((MainHome_Activity) activity).util.currentevents.eventID,
						String.valueOf(7)));

		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);

		li = LayoutInflater.from(activity);
		// The footer is inflated with no parent and only its two text views are kept in fields.
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Title and filter container change whenever the key is present, even if its value is
		// false; only isExhibitor follows the value.
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("ISEXHIBITOR")) {
			isExhibitor = bundle.getBoolean("ISEXHIBITOR");
			tv_title.setText("Exhibitors");
            ll_filtercontainer.setVisibility(View.VISIBLE);
		}


        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
        // Every text change rebuilds the visible list from exhibitorData; the other two callbacks
        // do nothing.
        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strSearch = s.toString();

                ArrayList<Exhibitor> filterPartners = new ArrayList<>();

                // A blank query shows a copy of the whole list, sorted again below.
                if(!UtilClass.isNullOrBlank(strSearch)) {
                    // The query is lowercased and trimmed, then matched as a substring, so typing
                    // "Acme " matches the name "ACME Corp".
                    strSearch = strSearch.toLowerCase().trim();

                    if (exhibitorData!=null) {

                        for (int i = 0; i < exhibitorData.size(); i++) {
                            Exhibitor objPartnerM = exhibitorData.get(i);
                            boolean isAdded = false;

                            // exhibitorName is dereferenced without a null check, so a null
                            // value there stops the filter with an exception.
                            String strPartnerName= objPartnerM.exhibitorName.toLowerCase();
                            int intPartnerName=strPartnerName.indexOf(strSearch);

                            // The booth number is only checked when the name fails, so each
                            // exhibitor is added at most once per search.
                            if(intPartnerName>-1){
                                isAdded = true;
                                if(isAdded){
                                    filterPartners.add(objPartnerM);
                                }
                            }
                            else if (objPartnerM.boothNo != null && objPartnerM.boothNo.toLowerCase().indexOf(strSearch) > -1) {
                                isAdded = true;
                                if(isAdded){
                                    filterPartners.add(objPartnerM);
                                }
                            }
                        }
                    }
                }
                else{
                    if (exhibitorData!=null) {
                        filterPartners.addAll(exhibitorData);
                    }
                }

                // The filtered list gets a fresh adapter, whose constructor decodes the bookmark
                // icon files again whenever the list is not empty.
                Collections.sort(filterPartners, new Comparator<Exhibitor>() {
                    public int compare(Exhibitor object1, Exhibitor object2) {
                        return object1.exhibitorName.compareToIgnoreCase(object2.exhibitorName);
                    }
                });

                ExhibitorAdapter exhibitoradapter = new ExhibitorAdapter(activity,
                        android.R.layout.simple_list_item_1, filterPartners);
                    lv_me_list.setAdapter(exhibitoradapter);
                }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

		// Exhibitor mode: the bookmark icon settings are read with the same arguments init() uses,
		// before any adapter is built.
		if (isExhibitor) {
			((MainHome_Activity) activity).databaseHandler.open();
			mBookmarkAppSettings = mActivity.databaseHandler.getSettingsByType(
					mActivity.util.currentevents.eventID, "7", "2",
					"21", "1");

			// Layout children of entity type "7" are scanned for the first one whose trimmed value
			// is Exhibitor or Exhibitors ignoring case; its key selects the exhibitors.
			ArrayList<LayoutChild> arrayLayout = ((MainHome_Activity) activity).databaseHandler
					.getLayoutChild(((MainHome_Activity) activity).util.currentevents.eventID,
							"7", null, "");
			if (arrayLayout != null) {
				for (LayoutChild layoutChild : arrayLayout) {
					if (layoutChild.value.trim().equalsIgnoreCase("Exhibitor")
							|| layoutChild.value.trim().equalsIgnoreCase(
									"Exhibitors")) {

						ArrayList<Exhibitor> arrayList = ((MainHome_Activity) activity).databaseHandler
								.getAllExhibitorByType(((MainHome_Activity) activity).util.currentevents.eventID,
										null, null, null);
						if (arrayList != null) {
							exhibitorData = new ArrayList<Exhibitor>();
							// exhibitorType is split on commas and each trimmed part compared to
							// the key ignoring case, so the type "Gold, Exhibitor" with key
							// "exhibitor" matches on its second part.
							for (Exhibitor exhibitor : arrayList) {
								String[] strSessionTypes = exhibitor.exhibitorType
										.split(",");
								for (int i = 0; i < strSessionTypes.length; i++) {
									String sType = strSessionTypes[i].trim();
									if (sType.equalsIgnoreCase(layoutChild.key)) {
										exhibitorData.add(exhibitor);
									}
								}
							}
						}
						// Only the first matching layout child is used; if none matches,
						// exhibitorData stays null and the no-result view is shown.
						break;
					}

				}
			}

			((MainHome_Activity) activity).databaseHandler.close();

			// The adapter is only set when there is at least one exhibitor; otherwise the list is
			// hidden below.
			if (exhibitorData != null && !exhibitorData.isEmpty()) {

				Collections.sort(exhibitorData, new Comparator<Exhibitor>() {
					public int compare(Exhibitor object1, Exhibitor object2) {
						return object1.exhibitorName
								.compareToIgnoreCase(object2.exhibitorName);
					}
				});

				ExhibitorAdapter exhibitoradapter = new ExhibitorAdapter(activity,
						android.R.layout.simple_list_item_1, exhibitorData);

				lv_me_list.setAdapter(exhibitoradapter);

			}
			if (exhibitorData != null && exhibitorData.size() > 0)
            {
                lv_me_list.setVisibility(View.VISIBLE);
                ll_no_result.setVisibility(View.GONE);
            }
			else
            {
                lv_me_list.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }
		}
		else {
    		init();
    	}

		// The item is read from whatever adapter is current, so positions refer to the filtered
		// list after a search.
		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        		{

        		@Override
        		        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		                	if (position > -1) {
		                		Exhibitor objExhibitor = (Exhibitor) lv_me_list.getAdapter().getItem(position);
		                		if (objExhibitor!=null) {
									System.out.println("----------EXHIBITOR ID:-----" +objExhibitor.instanceId);
		                			final Bundle bundle = new Bundle();
		        	        		bundle.putString("EXHIBITORID", objExhibitor.instanceId);

		        	        		final Exhibitor_Sponsor_Details_Fragment_new expositor = new Exhibitor_Sponsor_Details_Fragment_new();
		        	        		expositor.setArguments(bundle);
		        	        		// Tablets show the details next to the list, phones replace
		        	        		// this fragment; both pass the exhibitor's instance id under
		        	        		// EXHIBITORID.
		        	        		if (((MainHome_Activity) activity).util.isTablet) {
		        	        			((MainHome_Activity) activity).util
												.startTabletDetailsFragment(
														(MainHome_Activity) activity, expositor,
														"Exhibitor_Sponsor_Details_Fragment", true, true);
		        	        		}
									else {
		        	        			((MainHome_Activity) activity).util.startFragment(Me_Interest_Exhibitor_Fragment.this, expositor,"Exhibitor_Sponsor_Details_Fragment");
		        	        		}
		                		}
							}


        		        }

        		});

		branding(view);

		return view;
	}

	/**
	 * Initialize components & fetch the data.
	 */
	private void init() {
		// Runs only with a logged-in user whose id is not blank; otherwise the list, exhibitorData
		// and mBookmarkAppSettings keep their previous values.
		if (((MainHome_Activity) activity).util.user != null
				&& ((MainHome_Activity) activity).util.user.userID.trim().length() > 0) {
			ArrayList<Exhibitor> arrayList = null;
			((MainHome_Activity) activity).databaseHandler.open();

			mBookmarkAppSettings = mActivity.databaseHandler.getSettingsByType(
					mActivity.util.currentevents.eventID, "7", "2",
					"21", "1");
			// The bookmark string for entity type "7" is passed on as the instance filter; when it
			// is null or blank the exhibitor query is skipped and the list ends up empty.
			String instanceid = ((MainHome_Activity) activity).databaseHandler.getBookmarkByEntityID(((MainHome_Activity) activity).util.currentevents.eventID,
					"7", ((MainHome_Activity) activity).util.user.userID);

			if (instanceid != null && instanceid.trim().length() > 0) {
				arrayList = ((MainHome_Activity) activity).databaseHandler.getBookmarkExhibitor(((MainHome_Activity) activity).util.currentevents.eventID,
						((MainHome_Activity) activity).util.user.userID,
						instanceid);
				((MainHome_Activity) activity).databaseHandler.close();

				if (arrayList != null && !arrayList.isEmpty()) {

					Collections.sort(arrayList, new Comparator<Exhibitor>() {
						public int compare(Exhibitor object1, Exhibitor object2) {
							return object1.exhibitorName
									.compareToIgnoreCase(object2.exhibitorName);
						}
					});

				}

			}

			// A null result becomes an empty list, so after init() exhibitorData is never null.
			if (arrayList == null) {
				arrayList = new ArrayList<Exhibitor>();
			}

			exhibitorData = arrayList;
			ExhibitorAdapter exhibitoradapter = new ExhibitorAdapter(activity,
					android.R.layout.simple_list_item_1, arrayList);

			lv_me_list.setAdapter(exhibitoradapter);
            // An empty list hides the list view and shows the no-result view; a non-empty one
            // shows the list.
            if (arrayList.size() > 0)
            {
                lv_me_list.setVisibility(View.VISIBLE);
            }
            else
            {
                lv_me_list.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }
		}
	}

	/**
	 * Only the home button is handled; it calls the activity's toggle().
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_home) {
            ((MainHome_Activity)activity).toggle();
		}

	}

	/**
	 * Colours both the fragment's header and the activity's header with the top bar colour, and
	 * the fragment's title view background with the font colour.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout include_header = (RelativeLayout) view
				.findViewById(R.id.include_header);
		include_header
				.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding
						.getTopBar());

		include_header = (RelativeLayout) activity
				.findViewById(R.id.include_header);
		include_header
				.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding
						.getTopBar());

		TextView tv = (TextView) view.findViewById(R.id.tv_title);
		tv.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding
				.getFont());
	}

	/**
	 * Row adapter shared by both modes and the search; it draws logo, name, booth and a bookmark
	 * toggle for each exhibitor.
	 */
	class ExhibitorAdapter extends ArrayAdapter<Exhibitor>{

		/**
		 * When the list is not empty, decodes the two bookmark icons from the local file paths in
		 * mBookmarkAppSettings: imageUrl is used for rows not bookmarked, OffsetImageURL for
		 * bookmarked ones. A path ending in ".svg" is parsed as SVG and any failure is swallowed,
		 * leaving that field null; other paths go through BitmapFactory.
		 */
		public ExhibitorAdapter(Activity activity, int resource,
				ArrayList<Exhibitor> bookmarks){
			super(activity,resource,bookmarks);
			this.objects = bookmarks;
			this.context = activity;
			this.dbHandler = DataBaseHandler.getInstance(activity);

			if (this.objects !=null & (this.objects.size()>0)) {

				if (mBookmarkAppSettings!=null){
					if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
						if (mBookmarkAppSettings.imageUrl.endsWith(".svg")) {
							try {
								File fChecksvg = new File(mBookmarkAppSettings.imageUrl);
								svgImage = SVG.getFromInputStream(new FileInputStream(fChecksvg));
							} catch (Exception e) {

							}
						} else {
							bmpImage = BitmapFactory.decodeFile(mBookmarkAppSettings.imageUrl);
						}
					}
					if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
						if (mBookmarkAppSettings.OffsetImageURL.endsWith(".svg")) {
							try {
								File fChecksvg = new File(mBookmarkAppSettings.OffsetImageURL);
								svgOffImage = SVG.getFromInputStream(new FileInputStream(fChecksvg));
							} catch (Exception e) {

							}
						} else {
							bmpoffImage = BitmapFactory.decodeFile(mBookmarkAppSettings.OffsetImageURL);
						}
					}
				}

			}
		}

		private Activity context;
		private ArrayList<Exhibitor> objects;
		Animation animZoomout;
		private DataBaseHandler dbHandler;
		SVG svgImage;
		Bitmap bmpImage;
		SVG svgOffImage;
		Bitmap bmpoffImage;
		UtilClass util = UtilClass.getInstance();

		/**
		 * Holds a row's views so the click listener can change the icon of the row it belongs to.
		 */
		private class ViewHolder {
			TextView tv_booth,tv_company;
			ImageView iv_exhibitor;
			SVGImageView iv_bookmrk;
		}

		/**
		 * A new row is inflated on every call and convertView is ignored, so each visible row gets
		 * its own holder and listener.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent){
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ViewHolder viewholder;

			viewholder=new ViewHolder();
			convertView = mInflater.inflate(R.layout.row_exhibitor,null);
			viewholder.tv_booth=(TextView) convertView.findViewById(R.id.tv_booth);
			viewholder.tv_company=(TextView) convertView.findViewById(R.id.tv_company);
			viewholder.iv_exhibitor=(ImageView)convertView.findViewById(R.id.iv_exhibitorimage);

			viewholder.tv_booth.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

			viewholder.iv_bookmrk = ((SVGImageView) convertView
					.findViewById(R.id.iv_bookmrk));

			// The zoom-out animation is loaded per row and played on its icon after each toggle.
			animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity) context), R.anim.zoomout);

			convertView.setTag(viewholder);
			// The exhibitor is fetched before the size check, so position must be in range.
			final Exhibitor exhibitor= objects.get(position);
			if(objects!=null && objects.size()>position){
				if (exhibitor.boothNo!=null && exhibitor.boothNo.trim().length()>0) {
					viewholder.tv_booth.setText("Booth # "+exhibitor.boothNo);
				}
				viewholder.tv_company.setText(exhibitor.exhibitorName);
				/** Set Branding Color **/
				viewholder.tv_company.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
				viewholder.tv_booth.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

				if (exhibitor.logo!=null && exhibitor.logo.trim().length()>0) {
					imageLoader.displayImage(exhibitor.logo,
							viewholder.iv_exhibitor, options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									viewholder.iv_exhibitor.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view,
															FailReason failReason) {
									viewholder.iv_exhibitor.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view,
															  Bitmap loadedImage) {
									viewholder.iv_exhibitor.setVisibility(View.VISIBLE);

								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri, View view,
															 int current, int total) {

								}
							});
				}
				else {
					viewholder.iv_exhibitor.setImageResource(R.drawable.blank);
				}
			}
			// Bookmark state is queried from the database for each row, with the handler opened
			// and closed around the query.
			dbHandler.open();
			// Without a user the row counts as not bookmarked and shows the imageUrl icon.
			boolean isBookmark = util.user != null && dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
					"7", util.user.userID, exhibitor.instanceId);
			// This branch dereferences mBookmarkAppSettings, so settings must be loaded before any
			// row is drawn; both load paths assign it before building an adapter.
			if (isBookmark) {
				if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
					viewholder.iv_bookmrk.setVisibility(View.VISIBLE);
					// The SVG wins over the bitmap; if neither decoded, the icon stays visible
					// with no image set.
					if (svgOffImage != null) {
						viewholder.iv_bookmrk.setSVG(svgOffImage);
					} else {
						if (bmpoffImage != null) {
							viewholder.iv_bookmrk.setImageBitmap(bmpoffImage);
						}
					}
					viewholder.iv_bookmrk
							.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
					// The SVG fill uses the raw iconback string through CSS, while the colour
					// filter above uses the getIconback() value.
					String cssColor = String.format("svg { fill:%s; } ",util.currentevents.Branding.iconback);
					viewholder.iv_bookmrk.setCSS(cssColor);

					viewholder.iv_bookmrk
							.setContentDescription(((MainHome_Activity) context)
									.getResources().getString(
											R.string.talkback_bookmark_message_removed));

				}else {
					viewholder.iv_bookmrk.setVisibility(View.GONE);
				}
			}
			else {
				if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
					viewholder.iv_bookmrk.setVisibility(View.VISIBLE);
					if (svgImage != null) {
						viewholder.iv_bookmrk.setSVG(svgImage);
					} else {
						if (bmpImage != null) {
							viewholder.iv_bookmrk.setImageBitmap(bmpImage);
						}
					}

					viewholder.iv_bookmrk
							.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
					String cssColor = String.format("svg { fill:%s; } ",
							util.currentevents.Branding.iconback);
					viewholder.iv_bookmrk.setCSS(cssColor);
					viewholder.iv_bookmrk
							.setContentDescription(((MainHome_Activity) context)
									.getResources().getString(
											R.string.talkback_bookmark_message_added));
				} else {
					viewholder.iv_bookmrk.setVisibility(View.GONE);
				}
			}
			dbHandler.close();
			// A tap re-reads the bookmark state from the database instead of the row's, so it
			// flips whatever is stored at that moment.
			viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Offline, only a toast is shown and neither the database nor the icon
					// changes.
					if (UtilClass.isNetworkAvailable(context)) {

						if (dbHandler.getBookmarkByEntityIDInstanceID(
								util.currentevents.eventID,
								"7", util.user.userID,
								exhibitor.instanceId)) {


							// The local row is deleted first and the icon switched to the imageUrl
							// variant before the server is contacted.
							dbHandler.deleteBookmark(util.currentevents.eventID,
									"7", util.user.userID,
									(exhibitor.instanceId));
							((MainHome_Activity) context)
									.getResources().getString(
											R.string.bookmark_message_removed);
							if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
								viewholder.iv_bookmrk.setVisibility(View.VISIBLE);
								if (svgImage != null) {
									viewholder.iv_bookmrk.setSVG(svgImage);
								} else {
									if (bmpImage != null) {
										viewholder.iv_bookmrk.setImageBitmap(bmpImage);
									}
								}
								viewholder.iv_bookmrk
										.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
								String cssColor = String.format("svg { fill:%s; } ",
										util.currentevents.Branding.iconback);
								viewholder.iv_bookmrk.setCSS(cssColor);
							} else {
								viewholder.iv_bookmrk.setVisibility(View.GONE);
							}

							viewholder.iv_bookmrk.startAnimation(animZoomout);

							// After a removal the bookmarks list is reloaded in bookmark mode,
							// so the row disappears.
							if (!isExhibitor) {
								init();
							}

						} else {

							// Adds the local bookmark and switches to the OffsetImageURL icon
							// before the request is sent.
							dbHandler.insertBookmark(util.currentevents.eventID,
									"7", (exhibitor.instanceId),
									util.user.userID);
							((MainHome_Activity) context)
									.getResources().getString(
											R.string.bookmark_message_added);
							if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
								viewholder.iv_bookmrk.setVisibility(View.VISIBLE);
								if (svgOffImage != null) {
									viewholder.iv_bookmrk.setSVG(svgOffImage);
								} else {
									if (bmpoffImage != null) {
										viewholder.iv_bookmrk.setImageBitmap(bmpoffImage);
									}
								}
								viewholder.iv_bookmrk
										.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
								String cssColor = String.format("svg { fill:%s; } ",
										util.currentevents.Branding.iconback);
								viewholder.iv_bookmrk.setCSS(cssColor);
							} else {
								viewholder.iv_bookmrk.setVisibility(View.GONE);
							}
							viewholder.iv_bookmrk.startAnimation(animZoomout);
						}


						// The access token is loaded from preferences only for a user with a
						// non-blank id; otherwise null is passed to the task.
						String strAccessToken = null;
						if (((MainHome_Activity) context).util.user != null
								&& ((MainHome_Activity) context).util.user.userID
								.trim().length() > 0) {
							strAccessToken = ((MainHome_Activity) context).pref
									.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
											.name());
						}

						// Sends event id, user id, instance id and entity type "7"; the callback
						// runs with the parsed reply.
						BookmarkNew_Task objBookmarkTask = new BookmarkNew_Task(
								(MainHome_Activity) context,
								strAccessToken,
								new CompleteTask() {

									@Override
									public void completeTask(Object result) {

										// The reply can arrive after the fragment is detached;
										// returning early keeps getActivity() and the UI from
										// being used then.
										if (!isAdded()) {
											return;
										}

										if (result instanceof ParseBookmarkNew) {
											final ParseBookmarkNew bookmarkResult = (ParseBookmarkNew) result;
											if (!UtilClass.isNullOrBlank(bookmarkResult.statusCode)) {
												/**
												 * status Code 1 - added to
												 * bookmark, 2 - removed
												 * from bookmark
												 */

												int intStatusCode = Integer.parseInt(bookmarkResult.statusCode);
												// Codes 1 and 2 send an analytics event for added or
												// removed, and any positive code refreshes the
												// tablet interest list; zero or less only shows the
												// server's message, if it has one.
												if (intStatusCode > 0) {

													try {
														dbHandler.open();
														if (intStatusCode == 1) {
															MyApplication.setGATracking((MainHome_Activity)Me_Interest_Exhibitor_Fragment.this.getActivity(),
																	util.currentevents.eventName
																		+ "-Exhibitor", "Bookmark",
																	util.currentevents.eventName
																		+ "-" + exhibitor.exhibitorName, null);
														} else if (intStatusCode == 2) {
															MyApplication.setGATracking((MainHome_Activity)Me_Interest_Exhibitor_Fragment.this.getActivity(),
																	util.currentevents.eventName
																		+ "-Exhibitor", "Remove Bookmark",
																	util.currentevents.eventName
																		+ "-" + exhibitor.exhibitorName, null);
														}
													}
													catch (SQLException e) {
														e.printStackTrace();
													}
													finally {
														if (dbHandler != null) {
															dbHandler.close();
														}
													}

													// On tablets the activity's own interest fragment,
													// when set, repopulates its list so it matches the
													// change.
													if (util.isTablet && ((MainHome_Activity)context).mMe_Interest_Fragment != null) {
														((MainHome_Activity)context).mMe_Interest_Fragment.populateListView();
													}
												}
												else {
													if (bookmarkResult.message != null && bookmarkResult.message.trim().length() > 0) {
														Toast.makeText((MainHome_Activity) context, bookmarkResult.message, Toast.LENGTH_SHORT).show();
													}
												}

											}
											else {
												// A reply with a blank status code shows the
												// server's message, if any, and changes nothing.
												if (bookmarkResult.message != null && bookmarkResult.message.trim().length() > 0) {
													Toast.makeText((MainHome_Activity) context, bookmarkResult.message, Toast.LENGTH_SHORT).show();
												}
											}
										}
									}
								});
						objBookmarkTask.execute(util.currentevents.eventID,
								util.user.userID,
								(exhibitor.instanceId),
								"7");

					} else {
						Toast.makeText(((MainHome_Activity) context),
								R.string.nonet, Toast.LENGTH_SHORT)
								.show();
					}
				}

			});
			return convertView;

		}
	}

	/**
	 * Clears Fragment's private mChildFragmentManager by reflection; if the field is missing or
	 * not accessible, detaching throws a RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// set childfragmentmanager to null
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

	@Override
	public void onRefresh() {

		// The spinner is stopped before init() runs in bookmark mode, and init() reads only the local database.
		// Offline, a toast is shown instead.
		if (UtilClass.isNetworkAvailable(activity)) {
			try {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
				// In exhibitor mode a refresh only stops the spinner and leaves the list
				// unchanged.
				if (!isExhibitor) {
					init();
				}

			} catch (Exception e) {
				// Any exception from init() is swallowed here after the spinner is stopped, so the
				// refresh ends quietly.
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}

		} else {

			Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}

	}
}
