/*
 * Lists the booths belonging to one exhibitor, given by the EXHIBITORID argument. onCreateView
 * loads that exhibitor's room mappings and all of the event's booths from the database.
 * getExhibitorBoothList then joins them on RoomID, and the nested BoothAdapter shows each booth's
 * room name. The two loaded lists are kept in fields because the join reads them directly, so they
 * must be filled before it runs.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ExSp_Booth_Fragment extends Fragment implements ChangeBrand{
	ListView lv_booths;
	DataBaseHandler dbHandler;
	String eventID = "";
	Activity m_activity;
	ImageView homebtn;
	TextView newslbl;
	private BoothAdapter exSp_boothAdapter;
	/**
	 * This shared UtilClass instance is separate from the activity's util used elsewhere in this
	 * class.
	 */
	UtilClass util = UtilClass.getInstance();
	String exhibitorID = "";
	ArrayList<DynamicMapping> dMapping;
	ArrayList<DynamicBooth> dBooth;
	/**
	 * Holds the joined result that the adapter is built from.
	 */
	ArrayList<DynamicBooth> exBooth_list = new ArrayList<DynamicBooth>();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);		
		
		if( context instanceof Activity) {
			m_activity = ((Activity) context);
		}		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		
		View view = inflater.inflate(R.layout.boothlist, container, false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
		// Here the home button is in this fragment's own layout; tapping it pops every back-stack
		// entry, because a null name with POP_BACK_STACK_INCLUSIVE clears the whole stack.
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE	);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		});
		// On tablets the fragment's own header is hidden, although branding still colours it.
		if(((MainHome_Activity) m_activity).util.isTablet) {
			RelativeLayout topbar = (RelativeLayout) view.findViewById(R.id.include_header);
			topbar.setVisibility(View.GONE);
		}
		TextView title = ((TextView) view.findViewById(R.id.tv_title));
		title.setText("Booths");
		lv_booths = (ListView) view.findViewById(R.id.lv_boothlist);
		eventID = ((MainHome_Activity) m_activity).util.currentevents.eventID;
		dbHandler = DataBaseHandler.getInstance(m_activity);
		Bundle args = getArguments(); 
		if(args!=null){
			// When the key is absent, exhibitorID stays "" and is passed that way to the mapping
			// query.
			if(args.containsKey("EXHIBITORID")){
				exhibitorID = args.getString("EXHIBITORID");
			}
			
		}
		dbHandler.open();
		// Mappings are filtered by exhibitor, while booths are loaded for the whole event; the
		// join below narrows the booths to this exhibitor.
		dMapping = dbHandler.getDynamicMapping(eventID, "", "", "", exhibitorID);
		dBooth = dbHandler.getDynamicBooth(eventID, "", "");
		dbHandler.close();
		System.out.println("dMapping size: " + dMapping.size());
		System.out.println("dBooth size: " + dBooth.size());
		exBooth_list = getExhibitorBoothList(exhibitorID);
		System.out.println("exBooth_list size: " + exBooth_list.size());

		// The adapter is created only while the field is still null, so a later view creation on
		// the same fragment instance reuses the first adapter.
		if (exSp_boothAdapter == null) {
			exSp_boothAdapter = new BoothAdapter(ExSp_Booth_Fragment.this,
					android.R.layout.simple_list_item_1, exBooth_list);
		}
		lv_booths.setAdapter(exSp_boothAdapter);	
		branding(view);
		
		
		return view;
	}
	
	@Override
	public void branding(View view) {
		RelativeLayout topbar = (RelativeLayout) view
				.findViewById(R.id.include_header);
		topbar.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getTopBar());

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getFont());
	}
	
	/**
	 * Both dMapping and dBooth must already be loaded. The order of the result follows the
	 * mappings, then the booths: for mapping rooms [R1, R2] and booths [B in R2, C in R1], the
	 * result is [C, B]. Two mappings to the same room add its booths twice.
	 */
	private ArrayList<DynamicBooth> getExhibitorBoothList(String exhibitorID2) {

		ArrayList<DynamicBooth> exBoothList = new ArrayList<DynamicBooth>();

		for (DynamicMapping dm : dMapping) {
			String roomId = dm.RoomID;

			// Each mapping scans every booth, so the cost grows with mappings times booths.
			for (DynamicBooth db : dBooth) {
				if (db.RoomID.equals(roomId)) {
					exBoothList.add(db);
				}
			}
		}

		return exBoothList;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's child fragment manager through reflection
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
	
	
	
	/**
	 * Binds DynamicBooth rows to row_boothlist views, showing each booth's room name.
	 */
	public class BoothAdapter extends ArrayAdapter<DynamicBooth> {
		private Activity context;
		private ArrayList<DynamicBooth> objects;

		public BoothAdapter(Fragment context, int vwRowBoothlist,
				ArrayList<DynamicBooth> objects) {
			// The fragment's activity is used as the context, so the adapter must be built while
			// the fragment is attached.
			super(context.getActivity(), vwRowBoothlist, objects);
			this.objects = objects;
			this.context = context.getActivity();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;
			// A new row is inflated and its views are looked up once; a recycled row gets them
			// back from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.row_boothlist, null);
				holder.txtTopic = (TextView) convertView
						.findViewById(R.id.txt_row);
				holder.ivImage = (ImageView) convertView
						.findViewById(R.id.img_icon);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The holder is re-tagged on every bind, so a recycled view always carries the booth
			// it currently shows.
			final DynamicBooth booth = objects.get(position);
			holder.Tag = booth;
			convertView.setTag(holder);
			holder.txtTopic.setText(booth.RoomName);

			// A new listener is attached on each bind so it captures the booth now in this row,
			// not the one a recycled view showed before; it packs the booth's floor map, room and
			// position into a Bundle.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {					
					System.out.println("ExSp Booth: " + booth.toString());
					Bundle args = new Bundle();
					args.putString("FloorMapID", booth.FloorMapID);
					args.putString("RoomID", booth.RoomID);
					args.putString("RoomName", booth.RoomName);
					args.putString("Xpos", booth.Left);
					args.putString("Ypos", booth.Top);
				}
			});
			return convertView;
		}

		/**
		 * Caches a row's views and its bound booth so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			DynamicBooth Tag = null;
			TextView txtTopic;
			ImageView ivImage;
		}
	}
}
