/*
 * Lists six fixed exchange sections and opens the matching screen for the tapped row. Row 0 opens
 * the exchange map and row 5 opens the exhibitor list. Rows 1–4 look up resources for a named
 * type: a single resource opens as a PDF, several open a resource list, and none show a toast. On
 * tablets each target is shown through startTabletDetailsFragment after clearing the back stack.
 * On phones it is pushed with startFragment.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.ExchangeListAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.util.UtilClass;

public class ExchangeList_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand {
	DataBaseHandler dbHandler;
	Activity m_activity;
	private ListView lv_exchange_list;
	private ArrayList<String> exchange_list;
	private ImageView homebtn;

	/**
	 * Reused across taps and cleared in getResCount, so results from an earlier row never carry
	 * over.
	 */
	private ArrayList<Resource> resrc_list;
	private ArrayList<LayoutChild> layout_list;
	public String eventID = "";

	private View footerView;
	private TextView tv_taplink;
	private TextView tv_webview;
	private LayoutInflater footerInflater;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		if (activity instanceof Activity) {
			m_activity = (Activity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity)
				.adjustFontScale(((MainHome_Activity) m_activity)
						.getResources().getConfiguration());
		View view = inflater.inflate(R.layout.exchange_list_screen, container,
				false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
		homebtn = ((ImageView) view.findViewById(R.id.btn_home));
		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);
		dbHandler = DataBaseHandler.getInstance(m_activity);
		eventID = ((MainHome_Activity) m_activity).util.currentevents.eventID;
		// Tablets hide this fragment's own header bar.
		if (((MainHome_Activity) m_activity).util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header))
					.setVisibility(View.GONE);
		}
		lv_exchange_list = (ListView) view
				.findViewById(R.id.lv_exchange_list);

		footerInflater = LayoutInflater.from(m_activity);
		footerView = footerInflater
				.inflate(R.layout.footer, null);
		tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);

		init();
		branding(view);
		return view;
	}

	private void init() {
		// The order of these strings fixes the row positions that the click switch below relies
		// on.
		String[] temp = new String[] {
				getResources().getString(R.string.exchange_map),
				getResources().getString(R.string.exchange_xstage),
				getResources().getString(R.string.exchange_showcase),
				getResources().getString(R.string.exchange_experience),
				getResources().getString(R.string.exchange_tecttestdrive),
				getResources().getString(R.string.exchange_exhibitors) };

		exchange_list = new ArrayList<String>();
		for (int i = 0; i < temp.length; i++) {
			exchange_list.add(temp[i]);
		}

		lv_exchange_list.setAdapter(new ExchangeListAdapter(m_activity,
				R.layout.row_exchange_list, exchange_list));

		lv_exchange_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (position > -1) {

					String string = (String) lv_exchange_list.getAdapter()
							.getItem(position);
					if (string != null) {
						switch (position) {
						case 0:
							if (((MainHome_Activity) m_activity).util.isTablet) {

								((MainHome_Activity) m_activity)
										.getSupportFragmentManager()
										.popBackStack(null,
												FragmentManager.POP_BACK_STACK_INCLUSIVE);

								((MainHome_Activity) m_activity).util.startTabletDetailsFragment(
										((MainHome_Activity) m_activity),
										new ExchangeMap_Fragment(),
										"ExchangeMap_Fragment", true, true);
							} else {
								((MainHome_Activity) m_activity).util
										.startFragment(ExchangeList_Fragment.this,
												new ExchangeMap_Fragment(),
												"ExchangeMap_Fragment");
							}
							break;
						case 1:
							// Each of rows 1–4 passes a fixed type name that getResCount matches
							// against layout children.
							getResCount("X-Stage");
							break;
						case 2:
							getResCount("Showcase");
							break;
						case 3:
							getResCount("Experiences");
							break;
						case 4:
							getResCount("Tech Test Drive");
							break;
						case 5:
							Bundle bnd = new Bundle();
							// The "ISEXHIBITOR" flag is passed to the interest fragment so it
							// opens as the exhibitor list.
							bnd.putBoolean("ISEXHIBITOR", true);
							Me_Interest_Exhibitor_Fragment fragment = new Me_Interest_Exhibitor_Fragment();
							fragment.setArguments(bnd);
							if (((MainHome_Activity) m_activity).util.isTablet)
					       ((MainHome_Activity) m_activity).util.startTabletDetailsFragment(
									((MainHome_Activity) m_activity), fragment,
									"Me_Interest_Exhibitor_Fragment", true, true);
							else
								((MainHome_Activity) m_activity).util.startFragment(
										ExchangeList_Fragment.this, fragment,
										"Me_Interest_Exhibitor_Fragment");
							break;
						default:
							break;
						}

					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Pops the whole back stack, returning to the stack's root screen.
		if (v.getId() == R.id.btn_home) {
			((MainHome_Activity) m_activity).getSupportFragmentManager()
					.popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

	}

	/**
	 * Collects the resources listed under layout children of type "12" with the given name, then
	 * chooses between opening one PDF, a list, or a toast. The database is opened and closed
	 * around each group of queries.
	 */
	private void getResCount(String type) {

		dbHandler.open();
		// A null result is treated the same as an empty list.
		layout_list = dbHandler.getLayoutChild(eventID, "12", "", type);

		if (resrc_list == null) {
			resrc_list = new ArrayList<Resource>();
		} else
			resrc_list.clear();

		if (layout_list != null) {
			for (LayoutChild lc : layout_list) {
				// Each child's key selects one resource; children with no matching resource are
				// skipped.
				Resource tempR = dbHandler.getResource(eventID, "", "1", "", "",
						false, lc.key);
				if (tempR != null)
					resrc_list.add(tempR);
			}
		}
		dbHandler.close();
		if (resrc_list != null && !resrc_list.isEmpty()) {
			System.out.println("resrc_list size: " + resrc_list.size());
			if (resrc_list.size() == 1) {
					Resource r = null;
				dbHandler.open();
				// For a single match, the resource is fetched again using the found resource's
				// resourceTypeID as the key and an empty third argument.
				r = dbHandler.getResource(eventID, "", "", "", "",
						false, (resrc_list.get(0).resourceTypeID));

				dbHandler.close();
				if (r != null)
					showPDF(r);
			} else {

				Bundle args = new Bundle();
				args.putString("RESOURCENAME", type);
				// On tablets the arguments go straight onto the new fragment; on phones they are
				// handed to startFragment.
				if (((MainHome_Activity) m_activity).util.isTablet) {
					((MainHome_Activity) m_activity)
							.getSupportFragmentManager().popBackStack(null,
									FragmentManager.POP_BACK_STACK_INCLUSIVE);
					ResourceList_Fragment fragment = new ResourceList_Fragment();
					fragment.setArguments(args);
					((MainHome_Activity) m_activity).util
							.startTabletDetailsFragment(
									((MainHome_Activity) m_activity), fragment,
									"ResourceList_Fragment", true, true);
				} else {
					((MainHome_Activity) m_activity).util.startFragment(this,
							new ResourceList_Fragment(), "ResourceList_Fragment",
							args);
				}

			}
		} else

			Toast.makeText(m_activity, R.string.no_record, Toast.LENGTH_SHORT)
					.show();
	}

	/**
	 * Opens a resource's PDF from the cache, downloading it first if needed. Only URLs whose text
	 * after the last '.' is ".pdf" (any letter case) are handled; other types do nothing.
	 */
	private void showPDF(final Resource rs) {
		System.out.println("resource id: " + rs.toString());
		String url = rs.resourceURL;
		String filetype = url.substring(url.lastIndexOf('.'));
		if (filetype.equalsIgnoreCase(".pdf")) {
			try {
				// E.g. ".../docs/Guide.pdf" gives filename "Guide.pdf" and fn "Guide.pdf", stored
				// under "eventID_resourceId/" in the cache root.
				String filename = url.substring(url.lastIndexOf('/') + 1,
						url.length());
				String fn = filename.substring(0, filename.lastIndexOf('.'))
						+ filetype;
				String dir = UtilClass.getInstance().getCSDirpath("",
						m_activity)
						+ rs.eventID + "_" + rs.resourceId + "/";
				System.out.println("assest: " + dir + fn);
				if (new File(dir + fn).exists()) {

					Bundle args = new Bundle();
					args.putString("PDFNAME", rs.resourceName);
					args.putString("PDFPATH", dir);
					args.putString("PDFURL", fn);
					Intent i = new Intent(m_activity, PDFViewActivity.class);
					// PDFViewActivity receives the name, directory and file name inside one bundle
					// under the "bnd" extra.
					i.putExtra("bnd", args);

					m_activity.startActivity(i);
				} else {
					if (UtilClass.isNetworkAvailable(m_activity)) {
						new ResourceDownloadTask(m_activity, rs,
								new ProcessTask() {
									@Override
									public void completeTask() {

										// After the download, showPDF runs again to open the new
										// file, but only while this fragment is still attached.
										if (ExchangeList_Fragment.this
												.isAdded())
											showPDF(rs);
									}
								}).execute();

					} else {
						Toast.makeText(m_activity, "File does not exists",
								Toast.LENGTH_SHORT).show();
					}

				}
			} catch (Exception e) {
				// Exceptions from path handling, the download setup or the activity start are only
				// printed.
				e.printStackTrace();
			}

		}
	}

	@Override
	public void branding(View rootView) {

		((RelativeLayout) rootView.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getTopBar());
		((TextView) rootView.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the child fragment manager so a detached fragment does not reuse it
		try {
			// A missing field or denied access is rethrown as a RuntimeException.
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
}
