/*
 * Shows a session QR check-in screen whose image, when tapped, opens the barcode scanner.
 * onCreateView uses the activity's home button and header, with the caption read from the database
 * through getHeaderCaptionforList with key "53". It also hides the scan button, refreshes
 * notification status, asks the user model for its QR bitmap and applies branding. Scanning
 * registers this fragment as the activity's current fragment and starts the scanner from the
 * activity with request code 371, so the result reaches the activity, not this fragment. onResume
 * and onPause show and hide the activity's notification bell. Every step casts the host to
 * MainHome_Activity.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.BarcodesScannerActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class SessionQRCheckIn_Fragment extends Fragment implements OnClickListener, ChangeBrand
{
	private TextView txt_topHeading;
	Activity m_activity;
	public AppPreferences pref;
	private ImageView homebtn;
	private Button btn_scancard;
	private ImageView qrImage;
	ImageLoader ivLoader;
	/**
	 * Notification bell container from the activity layout, hidden in onPause.
	 */
	private RelativeLayout bell_rell;
	private TextView tv_taplink;
	private TextView tv_webview;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		m_activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		((MainHome_Activity)m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());
		View rootView = inflater.inflate(R.layout.sessionqr_fragment, container, false);
		
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) rootView.findViewById(R.id.txt_topHeading);
		// The second lookup replaces the first, so the caption is written to the activity's
		// heading.
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

		RelativeLayout rel_back = (RelativeLayout) rootView.findViewById(R.id.rl_main_card_exchng);
		((MainHome_Activity) getActivity()).setBackground(rel_back);
		
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		
		tv_taplink = (TextView) rootView.findViewById(R.id.tv_taplink);
		
		tv_webview = (TextView) rootView.findViewById(R.id.tv_webview);
		
		btn_scancard = (Button) rootView.findViewById(R.id.btn_scancard);
		
		btn_scancard.setOnClickListener(this);
		// The scan button is hidden, which leaves the QR image as the visible way to start
		// scanning; branding still colors the button.
		btn_scancard.setVisibility(View.GONE);
		
		qrImage = (ImageView) rootView.findViewById(R.id.img);
		qrImage.setContentDescription("Scan QR");
		qrImage.setOnClickListener(this);

		ivLoader=new ImageLoader(getActivity());
		qrImage.setImageResource(R.drawable.scn_qr);
		this.init();
		
		((MainHome_Activity) getActivity()).databaseHandler.open();
		// header caption of the session QR screen
		txt_topHeading.setText(((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(53)));
		((MainHome_Activity) getActivity()).databaseHandler.close();
		branding(rootView);
		
		// Reports this screen to analytics under the name "Business Card".
		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Business Card");
		return rootView;
	}
	
	@Override
	public void onResume() 
	{
		// Refreshes notification status on every resume, after onPause has hidden the bell.
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
	}

	/**
	 * Asks the user model to load its QR bitmap only when a user with a non-empty qRImagePath
	 * exists. The return value is not used here, so the screen keeps showing the scn_qr drawable.
	 */
	private void init()
	{
		if(((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.qRImagePath != null && ((MainHome_Activity) getActivity()).util.user.qRImagePath.length() > 0)
		{
			((MainHome_Activity) getActivity()).util.user.getImageBitmapQRImage(((MainHome_Activity) getActivity()).util.user.qRImagePath);
		}
		
	}
	
	@Override
	public void onClick(View v)
	{
		// The scan button and the QR image run the same steps: reset the static ISBUSINESS_CARD
		// flag to false, register this fragment as current, log the scan event, then launch the
		// scanner with request code 371 through the activity.
		int id = v.getId();
		if (id == R.id.btn_home)
		{
				((MainHome_Activity) m_activity).toggle();
		}
		else if (id == R.id.btn_scancard)
		{
				UtilClass.ISBUSINESS_CARD = false;
				((MainHome_Activity) getActivity()).setCurrentFragment(this);
				MyApplication.setGATracking(((MainHome_Activity) getActivity()), "QR code", "Session QR CARD", "Scan", null);
				Intent intent = new Intent(getActivity(), BarcodesScannerActivity.class);
                getActivity().startActivityForResult(intent,371);
		}
		else if (id == R.id.img)
		{
				UtilClass.ISBUSINESS_CARD = false;
				((MainHome_Activity) getActivity()).setCurrentFragment(this);
				MyApplication.setGATracking(((MainHome_Activity) getActivity()), "QR code", "Session QR CARD", "Scan", null);
				Intent intent1 = new Intent(getActivity(), BarcodesScannerActivity.class);
                getActivity().startActivityForResult(intent1,371);
		}
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		// The bell belongs to the activity layout, so hiding it here affects the screen that
		// follows until something shows it again.
		bell_rell.setVisibility(View.GONE);
	}

	/**
	 * Uses the top-bar color for both headers and the scan button, and the font color for the
	 * title container.
	 */
	@Override
	public void branding(View view) 
	{
		RelativeLayout header=(RelativeLayout) view.findViewById(R.id.include_header);
		header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
		RelativeLayout header1=(RelativeLayout) getActivity().findViewById(R.id.include_header);
		header1.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
		RelativeLayout titlecontainer=(RelativeLayout) view.findViewById(R.id.rl_title_container);
		titlecontainer.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		Button btn_scancard=(Button) view.findViewById(R.id.btn_scancard);
		btn_scancard.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
		
	}
	
	@Override
	public void onDetach(){
		super.onDetach();
		// Clears the private mChildFragmentManager field by reflection after detaching; a missing
		// or inaccessible field is rethrown as RuntimeException.
		try {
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
