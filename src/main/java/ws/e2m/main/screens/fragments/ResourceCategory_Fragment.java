package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.ResourceCategoryListAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ResourceDataAPITask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Menu;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.ResourceCategory;
import ws.e2m.main.screens.BarcodesScannerActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Lists an event's resources grouped by category, with an optional Downloads entry and then the
 * resources that have no category, inside a pull-to-refresh list. Header controls and the heading
 * caption live in the host MainHome_Activity layout, so this fragment shows and hides them as it
 * moves through its lifecycle.
 */
public class ResourceCategory_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Shows me_list through ResourceCategoryListAdapter; canChildScrollUp also reads it to decide
	 * whether pull-to-refresh may start.
	 */
	private ListView lv_me_list;
	private RelativeLayout bell_rell;
	private LayoutInflater li;
	private View v;
	/**
	 * Rows handed to the adapter, rebuilt on each populateListViewNew call in this order:
	 * categories with at least one resource, then the Downloads entry, then uncategorised
	 * resources wrapped as rows.
	 */
	private ArrayList<ResourceCategory> me_list;
	private ArrayList<ResourceCategory> cat_list;
	String eventID = "";
	String entityTypeID = "";
	String resourceName = "";
	String instanceID = "";
	String sessionName = "";
	public String instanceName = "";
	private String screenName = "";
	/**
	 * Passed to getMappedResourceList; "1" by default and switched to "2" when the arguments mark
	 * this as a session (entity) resource list.
	 */
	private String entityType = "1";
	private boolean isDeepLinked = false;
	private String deepLinkId;
	/**
	 * Resources of the category being processed, replaced on each pass of the category loop; only
	 * its size and unread count reach the row.
	 */
	ArrayList<Resource> res_list;
	/**
	 * Uncategorised resources wrapped as ResourceCategory rows with isResource set, appended after
	 * the category rows.
	 */
	private ArrayList<ResourceCategory> no_cat_res_list;
	/**
	 * Resources with no category: collected from the linked resources in menu mode, or loaded with
	 * category "0" otherwise.
	 */
	ArrayList<Resource> no_res_list;
	/**
	 * Categories as LayoutChild entries: key is the category id, value the display name,
	 * displayOrder the sort position.
	 */
	ArrayList<LayoutChild> multipleLayoutChild;

	private LinearLayout ll_no_result;
	private ImageView iv_qr_scan, iv_bookmark_btn;

	public AppPreferences pref;
	private DataBaseHandler databaseHandler;
	Activity m_activity;

	private TextView topHeading;
	private ImageView homebtn;
	private GeneralSwipeRefreshLayout swipeLayout;
	/**
	 * Passed unchanged to the adapter on every build.
	 */
	private String restype = "1";
	/**
	 * Comma-style item list from the arguments, replaced by the menu's ItemIDs when a menu with
	 * that id is found.
	 */
	private String linkedResources="";
	private String menuId="";

	boolean isPresentation = false, isSessionResource = false;

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so that callbacks running later (the tablet auto-open runnable, the refresh task
		// callback, the home button) can reach MainHome_Activity without calling getActivity().
		m_activity = activity;
	}

	@SuppressLint({"NewApi", "InflateParams"})
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity)m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
		View view = inflater.inflate(R.layout.video_library_list_screen,
				container, false);
		// The home button belongs to the activity's header, not to this fragment's view; its
		// visibility follows a static flag shared across screens.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);

		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);

		homebtn.setOnClickListener(this);
		((MainHome_Activity) getActivity()).util.IS_QR_RES = false;
		topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		// Sets a default heading from the database; a MENUID argument then replaces it, and a
		// non-blank session name replaces both, so the last one that applies wins.
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		databaseHandler.open();
		topHeading.setText(databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(27)));
		databaseHandler.close();
		// for notification button
		bell_rell = (RelativeLayout) getActivity().findViewById(
				R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		iv_bookmark_btn = (ImageView) getActivity().findViewById(
				R.id.btn_right);
		iv_bookmark_btn.setImageResource(R.drawable.favourite_folder);
		iv_bookmark_btn.setContentDescription("bookmark resource");

		// The bookmark button is set to GONE here, in the session branch, in onResume, onPause and
		// onStop, so the click handler below only acts if other code makes it visible.
		iv_bookmark_btn.setVisibility(View.GONE);

		RelativeLayout rl_main = (RelativeLayout) view
				.findViewById(R.id.rl_main_video_library_list);
		((MainHome_Activity) getActivity()).setBackground(rl_main);

		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		swipeLayout = (GeneralSwipeRefreshLayout) view
				.findViewById(R.id.swipe_containerlist);

		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeLayout
				.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {

					@Override
					public boolean canChildScrollUp() {
						// Reports "can scroll up" while the list is scrolled, which blocks the
						// pull-to-refresh gesture; an empty list can be refreshed.
						return lv_me_list.getFirstVisiblePosition() > 0
								|| (lv_me_list.getChildAt(0) != null
								&& lv_me_list.getChildAt(0).getTop() < 0);
					}
				});
		iv_qr_scan = (ImageView) getActivity().findViewById(R.id.btn_right2);
		iv_qr_scan.setImageResource(R.drawable.qrdownload);
		iv_qr_scan.setContentDescription("Qr resource download");
		iv_qr_scan.setVisibility(View.GONE);
		// Opens the barcode scanner only while the fragment is attached; because the activity's
		// startActivityForResult is used, the result goes to the activity's onActivityResult, not
		// to this fragment.
		iv_qr_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAdded()) {
					if (((MainHome_Activity) getActivity()).util != null) {
						((MainHome_Activity) getActivity()).util.ISBUSINESS_CARD = false;
					}
					Intent i = new Intent(getActivity(),
							BarcodesScannerActivity.class);
					i.putExtra("QRCOMINGFROM", "Resource");
					getActivity().startActivityForResult(i,
							365);
				}
			}
		});
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);

		// Each string argument is copied only when present and non-empty, so a missing or empty
		// value leaves the field at its "" default.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("ENTITYID")
					&& bundle.getString("ENTITYID") != null
					&& bundle.getString("ENTITYID").length() > 0) {
				entityTypeID = bundle.getString("ENTITYID");
			}
			if (bundle.containsKey("RESOURCENAME")
					&& bundle.getString("RESOURCENAME") != null
					&& bundle.getString("RESOURCENAME").length() > 0) {
				resourceName = bundle.getString("RESOURCENAME");
			}
			if (bundle.containsKey("INSTANCEID")
					&& bundle.getString("INSTANCEID") != null
					&& bundle.getString("INSTANCEID").length() > 0) {
				instanceID = bundle.getString("INSTANCEID");
			}
			if (bundle.containsKey("instanceName")
					&& bundle.getString("instanceName") != null
					&& bundle.getString("instanceName").length() > 0) {
				instanceName = bundle.getString("instanceName");
				System.out.println("InstanceName in ResourceCategoryFragment "
						+ instanceName);
			}
			// Boolean arguments are copied only when true, so the flags stay false unless the
			// caller explicitly passes true.
			if (bundle.containsKey("ISPRESENTATION")) {
				if (bundle.getBoolean("ISPRESENTATION", false))
					isPresentation = bundle.getBoolean("ISPRESENTATION");
			}
			if (bundle.containsKey("ISENTITYRESOURCE")) {
				if (bundle.getBoolean("ISENTITYRESOURCE", false))
					isSessionResource = bundle.getBoolean("ISENTITYRESOURCE");
			}
			if (bundle.containsKey("SESSIONNAME")
					&& bundle.getString("SESSIONNAME") != null
					&& bundle.getString("SESSIONNAME").length() > 0) {
				sessionName = bundle.getString("SESSIONNAME");
			}
			if (bundle.containsKey("LINKEDRESOURCES")
					&& bundle.getString("LINKEDRESOURCES") != null
					&& bundle.getString("LINKEDRESOURCES").length() > 0) {
				linkedResources = bundle.getString("LINKEDRESOURCES");
			}
			// A menu id also switches populateListViewNew into linked-resource mode and gives the
			// heading that menu's caption.
			if (bundle.containsKey("MENUID")
					&& bundle.getString("MENUID") != null
					&& bundle.getString("MENUID").length() > 0) {
				menuId = bundle.getString("MENUID");
				databaseHandler.open();
				topHeading.setText(databaseHandler.getHeaderCaptionforList(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						menuId));
				databaseHandler.close();
			}
		}

		// The QR download button appears only when this event setting equals "True", compared
		// ignoring case.
		if (databaseHandler.getSettingValuebyName(
				"event_gen_IsShowDownloadQRButton",
				((MainHome_Activity) getActivity()).util.currentevents.eventID)
				.equalsIgnoreCase("True")) {
			iv_qr_scan.setVisibility(View.VISIBLE);
		}

		// Without an instance name the analytics screen name becomes "Event " + " Resource List";
		// with instanceName "Posters" it becomes "Posters Resource List".
		if (UtilClass.isNullOrBlank(instanceName)) {
			instanceName = "Event Resource";
			screenName = "Event ";
		} else
			screenName = instanceName;

		if (!UtilClass.isNullOrBlank(sessionName)) {
			topHeading.setText(sessionName);
		}

		// Session lists keep the passed instanceID; all others use instanceID "0", which is what
		// enables the Downloads row and the QR button in onResume and populateListViewNew.
		if (isSessionResource) {
			entityType = "2";
			iv_bookmark_btn.setVisibility(View.GONE);
		} else
			instanceID="0";
		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
				screenName + " Resource List");

		// Opens the bookmarked-resources screen, added to the tablet list pane on tablets or
		// pushed as a normal fragment on phones.
		iv_bookmark_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment fragment = new BookMarkResource_Fragment();
				if (((MainHome_Activity) getActivity()).util.isTablet) {
					((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd(((MainHome_Activity) getActivity()), fragment,
							"mBookMarkResource_Fragment", false, null, null);
				} else {
					((MainHome_Activity) getActivity()).util.startFragment(ResourceCategory_Fragment.this, fragment,
							"mBookMarkResource_Fragment");
				}

			}
		});

		branding(view);
		if (isDeepLinked && !UtilClass.isNullOrBlank(deepLinkId)) {
			isDeepLinked = false;
		}
		System.out.println("ResourceCategory Fragment");
		// Only acts on tablets; the runnable it posts re-checks that an adapter with items exists,
		// so it does nothing if the list has not been filled yet.
		showFirstItem();
		return view;
	}

	/**
	 * Hides the shared header controls so the next screen does not inherit this fragment's bell,
	 * QR and bookmark buttons.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		bell_rell.setVisibility(View.GONE);
		iv_qr_scan.setVisibility(View.GONE);
		iv_bookmark_btn.setVisibility(View.GONE);
	}

	/**
	 * Re-applies the header state and rebuilds the whole list on every resume, so counts refresh
	 * after returning from a resource or scan.
	 */
	@Override
	public void onResume() {
		super.onResume();

		((MainHome_Activity) getActivity())
				.setNotificationLayout(28);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		iv_bookmark_btn.setVisibility(View.GONE);

		if (instanceID.equalsIgnoreCase("0")) {
			iv_qr_scan.setVisibility(View.GONE);
			if (databaseHandler.getSettingValuebyName(
					"event_gen_IsShowDownloadQRButton",
					((MainHome_Activity) getActivity()).util.currentevents.eventID)
					.equalsIgnoreCase("True")) {
				iv_qr_scan.setVisibility(View.VISIBLE);
			}
		} else {
			iv_qr_scan.setVisibility(View.GONE);
		}
		populateListViewNew();
	}

	@Override
	public void onStop() {
		super.onStop();
		iv_bookmark_btn.setVisibility(View.GONE);
		iv_qr_scan.setVisibility(View.GONE);
	}

	/**
	 * Reverse lookup from a category name to its id: the first entry whose value matches
	 * categoryKey ignoring case wins, e.g. key "7" for "Brochures" when categoryKey is
	 * "brochures"; returns null for a null or empty list or when nothing matches.
	 */
	private String getCategoryId(ArrayList<LayoutChild> multipleLayoutChild,
			String categoryKey) {
		if (multipleLayoutChild != null && !multipleLayoutChild.isEmpty()) {
			for (LayoutChild catList : multipleLayoutChild) {
				if (catList != null) {
					if (catList.value
							.equalsIgnoreCase(categoryKey))
						return catList.key;
				}
			}
		}

		return null;
	}

	/**
	 * Builds me_list in one of two modes: with a menu id, only the menu's linked resources are
	 * used and categories are derived from their types; without one, all event categories come
	 * from getMultipleLayoutChild and resources are loaded per category by instanceID and
	 * entityType.
	 */
	void populateListViewNew() {
		try {
			me_list = new ArrayList<>();
			cat_list = new ArrayList<>();
			no_cat_res_list = new ArrayList<>();
			no_res_list = new ArrayList<>();
			multipleLayoutChild=new ArrayList<>();
			((MainHome_Activity) getActivity()).databaseHandler.open();


			// Stays null outside menu mode; the category loop only reads it when a menu id is set.
			ArrayList<Resource> Allres_list=null;
			if(!UtilClass.isNullOrBlank(menuId)) {
				// Uses the fragment's own handler here while the surrounding calls use the
				// activity's handler.
				Menu mMenu=databaseHandler.getMenubyID(((MainHome_Activity) m_activity).util.currentevents.eventID,menuId);
				if(mMenu!=null){
					linkedResources=mMenu.ItemIDs;
				}

				Allres_list=	((MainHome_Activity) getActivity()).databaseHandler.getAllLinkedResources(linkedResources, ((MainHome_Activity) getActivity()).util.currentevents.eventID);

				if(Allres_list!=null&&!Allres_list.isEmpty()){
					for(Resource res:Allres_list)
					{
						// A blank type or type "0" means the resource is shown as its own row, not
						// under a category.
						if(UtilClass.isNullOrBlank(res.resourceTypeID)||res.resourceTypeID.equalsIgnoreCase("0"))
						{
							no_res_list.add(res);
						}else
						{
							// Each categorised resource contributes its category once; a category
							// already present (by LayoutChild.equals) is not added again.
							LayoutChild mLayoutChild=((MainHome_Activity) getActivity()).databaseHandler.getAllLinkedResourceCategory(res.resourceTypeID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);

							if(multipleLayoutChild!=null&&!multipleLayoutChild.isEmpty())
							{
								if(!multipleLayoutChild.contains(mLayoutChild))
								{
									multipleLayoutChild.add(mLayoutChild);
								}

							}else
								multipleLayoutChild.add(mLayoutChild);
						}
					}
				}

			}else {
				multipleLayoutChild = ((MainHome_Activity) getActivity()).databaseHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "12","");
			}

			if (multipleLayoutChild != null && multipleLayoutChild.size() > 0) {
				// displayOrder is parsed as an integer, so "2" sorts before "10"; a non-numeric
				// value throws NumberFormatException, which the outer catch swallows, leaving the
				// list unbuilt for this pass.
				Collections.sort(multipleLayoutChild, new Comparator<LayoutChild>() {

					@Override
					public int compare(LayoutChild s1, LayoutChild s2) {
						Integer s1Val = Integer.valueOf(s1.displayOrder);
						Integer s2Val = Integer.valueOf(s2.displayOrder);

						return s1Val.compareTo(s2Val);

					}
				});
			}

			if (multipleLayoutChild != null && multipleLayoutChild.size() > 0) {
				for (int m = 0; m < multipleLayoutChild.size(); m++) {
					LayoutChild mLayouChild = multipleLayoutChild
							.get(m);
					if (mLayouChild == null)
						continue;
					// The placeholder no-category entry is never shown as a category row.
					if(mLayouChild.value.equalsIgnoreCase(UtilClass.NO_RESOURCE_CATEGORY))continue;

					String categoryId = mLayouChild.key;
					String categoryName = mLayouChild.value;
					String categoryTitle = mLayouChild.value;
					if (categoryId != null) {
						res_list = new ArrayList<>();
						if(!UtilClass.isNullOrBlank(menuId)) {
							if(Allres_list!=null&&!Allres_list.isEmpty()){
								for(Resource res:Allres_list)
								{
									// categoryId is non-null here; uncategorised resources with
									// a null type simply do not match any category.
									if(categoryId.equalsIgnoreCase(res.resourceTypeID))
									{
										res_list.add(res);
									}
								}
							}

						}else {
							res_list = ((MainHome_Activity) getActivity()).databaseHandler
									.getMappedResourceList(((MainHome_Activity) getActivity()).util.currentevents.eventID, instanceID, entityType, categoryId);
						}

						// With 3 resources in "Posters" the row gets title "Posters (3)" and
						// caption "3 Files"; with 1 it reads "1 File"; categories with 0 resources
						// are left out entirely.
						if (res_list != null) {
							int count = res_list.size();
							categoryTitle = categoryTitle + " (" + count + ")";
							String countValue = "";
							if (count == 1)
								countValue = count + " File";
							else
								countValue = count + " Files";

							// Unread count for the row's badge, computed by the database handler
							// from this category's resources.
							String downloadCount = ((MainHome_Activity) getActivity()).databaseHandler
									.getUnReadResourceCount(res_list);

							if (count > 0) {
								ResourceCategory resCategory = new ResourceCategory();
								resCategory.categoryId = categoryId;
								resCategory.categoryName = categoryName;
								resCategory.categoryCaption = countValue;
								resCategory.resdownloadCount = downloadCount;
								resCategory.categoryTitlecaption = categoryTitle;
								cat_list.add(resCategory);
							}
						}
					}
				}
			}
			((MainHome_Activity) getActivity()).databaseHandler.close();
			me_list.addAll(cat_list);

			// resources without a category
			if(UtilClass.isNullOrBlank(menuId)) {
				no_res_list = ((MainHome_Activity) getActivity()).databaseHandler
						.getMappedResourceList(((MainHome_Activity) getActivity()).util.currentevents.eventID, instanceID, entityType, "0");
			}
			int downloadCount=0;
			// The Downloads row exists only for non-session lists and only when the QR download
			// setting is "True"; it is added even with 0 files.
			if(instanceID.equalsIgnoreCase("0")) {	//Download Category
				ResourceCategory downloadCat=new ResourceCategory();

				downloadCount = databaseHandler.getResourceCountByname(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						"LOCALQRRES", "",
						UtilClass.selectedMenuIndex+"");
				// Counts map to captions as 0 → "0 Files", 1 → "1 File", 5 → "5 Files", each with
				// title "Downloads(n)".
				if(downloadCount>1)
				{
					downloadCat.categoryCaption=downloadCount+" Files";
					downloadCat.categoryTitlecaption="Downloads("+downloadCount+")";
				} else if(downloadCount>0){
					downloadCat.categoryCaption="1 File";
					downloadCat.categoryTitlecaption="Downloads("+downloadCount+")";
				}else
				{
					downloadCat.categoryCaption="0 Files";
					downloadCat.categoryTitlecaption="Downloads("+downloadCount+")";
				}
				downloadCat.categoryId="LOCALQRRES";
				downloadCat.categoryName="Downloads";
				downloadCat.resdownloadCount="0";
				if(databaseHandler.getSettingValuebyName(
						"event_gen_IsShowDownloadQRButton",
						((MainHome_Activity) getActivity()).util.currentevents.eventID)
						.equalsIgnoreCase("True")) {
					me_list.add(downloadCat);
				}
			}
			if(no_res_list!=null&&!no_res_list.isEmpty())
			{
				// Uncategorised resources are ordered by name ignoring case before being appended.
				Collections.sort(no_res_list, new Comparator<Resource>() {

					@Override
					public int compare(Resource s1, Resource s2) {
						return s1.resourceName.toUpperCase().compareToIgnoreCase(s2.resourceName.toUpperCase());
					}
				});

				for(Resource res:no_res_list)
				{
					ResourceCategory resCatRes=new ResourceCategory();
					resCatRes.isResource=true;
					resCatRes.mResource=res;
					no_cat_res_list.add(resCatRes);
				}
				me_list.addAll(no_cat_res_list);
			}
			if (me_list.size() > 0) {
				ResourceCategoryListAdapter myinfoMenuAdapter = new ResourceCategoryListAdapter(
						getActivity(), ResourceCategory_Fragment.this,
						R.layout.row_res_list, me_list, isSessionResource,
						instanceID,restype);
				lv_me_list.setAdapter(myinfoMenuAdapter);
				lv_me_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
				// When the list holds a single row, it is opened automatically once per fragment
				// instance: isDetail becomes true inside the posted runnable and is not reset in
				// this class, so later resumes do not reopen it.
				if (me_list.size() == 1&&!isDetail) {
					mActivePosition = 0;
					// opens the only entry directly, unless it is the downloads category
					ResourceCategory category = me_list.get(0);
					// A lone Downloads row is left for the user to tap.
					if (category != null) {
						if (category.categoryName
								.startsWith("Downloads")) {

						} else
							new Handler().post(new Runnable() {
								@Override
								public void run() {
									// getView builds a fresh row and performClick fires that row's
									// own OnClickListener; the ListView's item-click listener is
									// not involved.
									isDetail=true;
									((ResourceCategoryListAdapter) lv_me_list
											.getAdapter())
											.getView(0, null, null).performClick();
								}
							});

					}
				}

			} else {
				lv_me_list.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On tablets, fills the detail pane by clicking the first row, but only when the back stack is
	 * empty, meaning nothing has been opened yet.
	 */
	void showFirstItem() {

		if (((MainHome_Activity) getActivity()).util.isTablet) {
			if (!isAdded()) {
				return;
			}
			// The second argument to postAtTime is an absolute uptime in milliseconds, not a
			// delay.
			new Handler().postAtTime(new Runnable() {

				@Override
				public void run() {
					if (((MainHome_Activity) m_activity)
							.getSupportFragmentManager()
							.getBackStackEntryCount() == 0) {
						if (lv_me_list.getAdapter() != null
								&& lv_me_list.getAdapter().getCount() > 0) {
							Object item = lv_me_list.getAdapter().getItem(0);

							if (item != null && item instanceof ResourceCategory) {
								ResourceCategory category = (ResourceCategory) item;
								if (category != null) {
									// A resource row is opened only if it has a non-blank URL; a
									// category row is always opened.
									if (category.isResource) {
										if (category.mResource != null&& !UtilClass.isNullOrBlank(category.mResource.resourceURL))
										{
											lv_me_list
													.performItemClick(
															lv_me_list.getAdapter().getView(0, null,
																	null),
															0,
															lv_me_list.getItemIdAtPosition(0));
										}
									}
									else {
										lv_me_list
												.performItemClick(
														lv_me_list.getAdapter().getView(
																0, null, null),
														0,
														lv_me_list.getItemIdAtPosition(0));
									}
								}
							}
						}
					}
				}
			}, 1000);
		}
	}

	/**
	 * Only the home button is handled; it toggles the activity's side menu.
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
	 * Colours both this view's header and the activity's header with the event's top-bar colour,
	 * and the title background with the event's font colour.
	 */
	@Override
	public void branding(View v) {
		((RelativeLayout) v.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((TextView) (v.findViewById(R.id.tv_title))).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	/**
	 * Online, fetches resource data for the current event and user on the thread pool, then stops
	 * the spinner and rebuilds the list if the fragment is still attached; offline, it rebuilds
	 * from local data and shows a no-network toast.
	 */
	private void onPageRefresh() {
		if (UtilClass.isNetworkAvailable(m_activity)) {
			try {
				ResourceDataAPITask mResourceTask = new ResourceDataAPITask(
						m_activity,
						((MainHome_Activity) m_activity).databaseHandler,
						false, new CompleteTask() {

					@Override
					public void completeTask(Object result) {
						// The callback can arrive after the fragment is detached, so the views are
						// touched only while it is added.
						if (isAdded()) {
							if (swipeLayout.isRefreshing())
								swipeLayout.setRefreshing(false);

							populateListViewNew();

						}
					}
				});

				mResourceTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						((MainHome_Activity) m_activity).util.currentevents.eventID,
						((MainHome_Activity) m_activity).util.user.userID);

			} catch (Exception e) {
				// cancel the refreshing
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
			}

		} else {
			// cancel the refreshing
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);

			populateListViewNew();
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG).show();
		}

	}

	// Reloads the list from the local database when the user swipes to refresh
	@Override
	public void onRefresh() {
		// The rebuild runs synchronously on the UI thread, so the spinner is stopped straight
		// after it.
		populateListViewNew();
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
	}

	/**
	 * Clears the child fragment manager through reflection when the fragment is detached.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Looks up a private field of androidx Fragment by name; if the class in use has no
			// such field or denies access, the exception is rethrown unchecked from onDetach.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Set to 0 when the single row is auto-opened.
	 */
	int mActivePosition = -1;
	/**
	 * Guards the single-row auto-open so it happens at most once for this fragment instance.
	 */
	boolean isDetail = false;
}
