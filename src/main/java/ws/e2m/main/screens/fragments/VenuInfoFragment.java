/*
 * Shows one venue of the current event. It reads the venue from the local database using the
 * VENUID argument. It colours the shared header and the phone, website and weather widgets with
 * the event branding, and hands the venue to WeatherInfo for a weather report. onCreateView must
 * run before onActivityCreated, because the click handlers and WeatherInfo use the view and
 * inflater stored there. Phone and website taps read venuePhone and venueWebsite, which start
 * empty and are filled only by GooglePlaceParserTask. Each network feature chains a download
 * AsyncTask into a parser AsyncTask, and the parser posts its result onto the views on the UI
 * thread.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.GooglePlaceDetail;
import ws.e2m.main.models.Place;
import ws.e2m.main.models.Venue;
import ws.e2m.main.parser.GooglePlaceJSONParser;
import ws.e2m.main.parser.PlaceJSONParser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;
import ws.e2m.main.util.WeatherInfo;

public class VenuInfoFragment extends Fragment implements OnClickListener {
	private ImageView homebtn;
	private View view;
	Activity m_activity;
	ImageView iv_google_image, iv_venu_action_direction_back,
			iv_venu_action_direction, iv_phone, iv_website;
	ProgressBar loading;
	private DataBaseHandler databaseHandler;
	RelativeLayout rl_venu_detail;
	/**
	 * Stays null until getVenuDetails finds a row, and is passed as-is to WeatherInfo, so it can
	 * reach it as null.
	 */
	private Venue mVenue;
	MainHome_Activity activity;
	private String mVenuid = null;
	/**
	 * Holds the last non-null array produced by ParserTask, possibly empty.
	 */
	Place[] mPlaces = null;
	LinearLayout ll_google_image, ll_venu_action_direction, ll_phone_website,
			ll_phone, ll_website;
	private TextView txt_topHeading, tv_phone_title, tv_website_title;
	/**
	 * Start as empty strings, so the blank checks in the phone and website listeners show a toast
	 * until place details arrive.
	 */
	String venuePhone = "", venueWebsite = "", venuImage = "";
	private LayoutInflater inflater;
	private WeatherInfo mWeatherInfo;
	UtilClass util;
	public AppPreferences pref;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Every later cast of m_activity to MainHome_Activity assumes the host is that activity.
		m_activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		// Kept so onActivityCreated can give the same inflater to WeatherInfo.
		this.inflater = inflater;
		view = inflater
				.inflate(R.layout.fragment_venu_info, container, false);
		activity = (MainHome_Activity) m_activity;
		util   = activity.util;
	    if(util.isTablet){
	    	// On tablets the orientation lock is removed, so the screen may rotate freely while
	    	// this fragment shows.
	    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	    }

		// Changing header
		txt_topHeading = (TextView) m_activity
				.findViewById(R.id.txt_topHeading);
		// The home button belongs to the activity header, not to this fragment's layout, so its
		// visibility and click listener are reset each time a view is created; the click reaches
		// this.onClick.
		homebtn = (ImageView) m_activity
				.findViewById(R.id.btn_home);
		if(UtilClass.isShowSlidingSideMenu){
			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);

		ll_google_image = (LinearLayout) view
				.findViewById(R.id.ll_google_image);
		iv_google_image = (ImageView) view
				.findViewById(R.id.iv_google_image);
		iv_google_image.setContentDescription("ImageDetails");
		iv_venu_action_direction_back = (ImageView) view
				.findViewById(R.id.iv_venu_action_direction_back);
		iv_venu_action_direction = (ImageView) view
				.findViewById(R.id.iv_venu_action_direction);
		loading = (ProgressBar) view.findViewById(R.id.loading);

		rl_venu_detail = (RelativeLayout) view
				.findViewById(R.id.rl_venu_detail);
		ll_venu_action_direction = (LinearLayout) view
				.findViewById(R.id.ll_venu_action_direction);

		ll_phone_website = (LinearLayout) view
				.findViewById(R.id.ll_phone_website);
		ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
		ll_website = (LinearLayout) view.findViewById(R.id.ll_website);
		iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
		iv_website = (ImageView) view.findViewById(R.id.iv_website);
		tv_phone_title = (TextView) view.findViewById(R.id.tv_phone_title);
		tv_website_title = (TextView) view
				.findViewById(R.id.tv_website_title);

		// branding
		iv_phone.setColorFilter(util.currentevents.Branding.getIconback());
		// Icons take the branding icon-background colour as a tint, and captions take the branding
		// font colour of the current event.
		iv_website.setColorFilter(util.currentevents.Branding.getIconback());
		tv_phone_title.setTextColor(util.currentevents.Branding.getFont());
		tv_website_title.setTextColor(util.currentevents.Branding.getFont());
		iv_venu_action_direction_back.setColorFilter(util.currentevents.Branding
				.getIconback());

		((TextView) view.findViewById(R.id.tv_localTime))
				.setTextColor(util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_venu_localtime))
				.setTextColor(util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_weather_mode))
				.setTextColor(util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_weather_humidity_type))
				.setTextColor(util.currentevents.Branding.getFont());

		ll_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UtilClass.isNullOrBlank(venuePhone)) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					// The number is trimmed before use, e.g. " 555 123 " becomes "tel:555 123".
					// The call intent goes through a chooser so the user picks the app.
					intent.setData(Uri.parse("tel:" + venuePhone.trim()));
					startActivity(Intent.createChooser(intent, "Call using"));

				} else {
					Toast.makeText(m_activity, "Phone Number not Found",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		ll_website.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UtilClass.isNullOrBlank(venueWebsite)) {
					if (!venueWebsite.toUpperCase().startsWith("HTTP://")
							&& !venueWebsite.toUpperCase().startsWith("HTTPS://"))
						venueWebsite = "http://" + venueWebsite;

					Bundle bundle = new Bundle();
					bundle.putString("TITLE", venueWebsite);
					bundle.putString("URL", venueWebsite);
					Fragment frag = new WebFragment();
					frag.setArguments(bundle);
					// Tablets add the web page through startTabletListFragmentAdd; phones go
					// through startFragment. The same URL serves as both title and address.
					if(((MainHome_Activity)m_activity).util.isTablet) {
						((MainHome_Activity)m_activity).util.startTabletListFragmentAdd((MainHome_Activity)m_activity, frag, "new WebFragment()", false, null,null);
					}else {
						util.startFragment(m_activity, frag, "new WebFragment()", true);
					}

				} else {
					Toast.makeText(m_activity, "Website Not Found",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		iv_google_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				if (!UtilClass.isNullOrBlank(venuImage)) {
					bundle.putString("IMAGEPATH", venuImage);
				} else {
					bundle.putString("IMAGEPATH", venuImage);
				}

				// venuImage starts as an empty string, so the image screen gets whatever value the
				// field holds under IMAGEPATH.
				ForumImageFragment frag = new ForumImageFragment();
				frag.setArguments(bundle);
				if(((MainHome_Activity)m_activity).util.isTablet) {
					((MainHome_Activity)m_activity).util.startTabletListFragmentAdd((MainHome_Activity)m_activity, frag, "mforumImageFragment", false, null,null);
				}else {
					((MainHome_Activity)m_activity).util.startFragment(m_activity, frag,
							"mforumImageFragment", true);
				}
			}
		});

		// The header caption is looked up by the current event id and the fixed key "28" passed as
		// a string.
		txt_topHeading.setText(activity.databaseHandler
				.getHeaderCaptionforDetails(activity.util.currentevents.eventID,
						String.valueOf(28)));

		// Color
		rl_venu_detail.setBackgroundColor(util.currentevents.Branding
				.getTopBar());

		// The direction icon is tinted white from resources rather than from branding, unlike the
		// other icons.
		iv_venu_action_direction.setColorFilter(ContextCompat.getColor(getContext(),R.color.white));

		RelativeLayout rl_main_venu = (RelativeLayout) view
				.findViewById(R.id.rl_main_venu);

		((MainHome_Activity) m_activity).setBackground(rl_main_venu);

		MyApplication.setScreenNameGa(activity, "Venu Info & Timing");
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		// The venue id must be present, non-null and non-empty; otherwise neither the venue lookup
		// nor the weather request runs, and mVenue stays null.
		if (bundle != null && bundle.containsKey("VENUID")
				&& bundle.getString("VENUID") != null
				&& bundle.getString("VENUID").length() > 0) {
			mVenuid = bundle.getString("VENUID");
			getVenuDetails(mVenuid);

			// Built after getVenuDetails, so WeatherInfo receives the venue just loaded, or null
			// if the database had no match.
			mWeatherInfo = new WeatherInfo((MainHome_Activity) m_activity, view, mVenue, inflater);
			mWeatherInfo.getWeatherReaport();

		}

		// The root view must be focusable and focused, or its key listener would not receive the
		// back key.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only key-down is handled, so one back press opens the list once and not again on
				// key-up.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK: {

							// Back opens a new MultiVenueFragment flagged COMINGFROMMENU instead
							// of popping the back stack. Returning true consumes the key, so the
							// activity's own back handling does not also run.
							Fragment frag = new MultiVenueFragment();
							Bundle bundle = new Bundle();
							bundle.putBoolean("COMINGFROMMENU", true);
							frag.setArguments(bundle);
							if (((MainHome_Activity) m_activity).util.isTablet) {
								((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity, frag, "VenueFragment", false, null, null);
							} else {
								((MainHome_Activity) m_activity).util.startFragment(m_activity, frag, "VenueFragment", false);
							}
							return true;

						}
					}

				}
				// Other keys and key-up events are left to default handling.
				return false;
			}
		});


	}

	@Override
	public void onClick(View v) {
		// Only the shared home button is routed here; it asks the host activity to toggle.
		if (v.getId()==R.id.btn_home){
			((MainHome_Activity) m_activity).toggle();

		}
	}

	/**
	 * Takes the venue id, opens the singleton database, fetches the venue for the current event id
	 * and that id, then closes the database. A null id leaves mVenue unchanged.
	 */
	private void getVenuDetails(String msg) {
		if (msg != null) {
			databaseHandler = DataBaseHandler.getInstance(m_activity);
			databaseHandler.open();
			mVenue = databaseHandler.getVenuById(((MainHome_Activity) m_activity).util.currentevents.eventID,msg);

			databaseHandler.close();
		}

	}

	/**
	 * Downloads the URL and always starts ParserTask with the result. downloadUrl returns an empty
	 * string on failure, and that string then fails to parse in ParserTask.
	 */
	private class PlacesTask extends AsyncTask<String, Integer, String> {

		String data = null;

		// Invoked by execute() method of this object
		@Override
		protected String doInBackground(String... url) {
			try {
				Log.d("URL:", url[0]);
				data = downloadUrl(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(String result) {
			ParserTask parserTask = new ParserTask();

			// Start parsing the Google places in JSON format
			parserTask.execute(result);
		}
	}

	private class ParserTask extends
			AsyncTask<String, Integer, Place[]> {

		JSONObject jObject;

		@Override
		protected Place[] doInBackground(String... jsonData) {

			Place[] places = null;
			PlaceJSONParser placeJsonParser = new PlaceJSONParser();

			try {
				// Empty or malformed JSON throws here; the exception is logged and null is
				// returned.
				jObject = new JSONObject(jsonData[0]);

				places = placeJsonParser.parse(jObject);

			} catch (Exception e) {
				Log.d("Exception", e.toString());
			}
			return places;
		}

		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(Place[] places) {

			// A null result changes nothing. When the first place has no photos, the image panel
			// is hidden and both icons are dimmed to alpha 100 out of 255.
			if (places != null) {
				mPlaces = places;
				System.out.println("Places  Found " + places.length);
				if (places.length > 0) {

					Place mPlace = places[0];
					if (mPlace.mPhotos == null || mPlace.mPhotos.length <= 0) {
						ll_google_image.setVisibility(View.GONE);
						((ImageView) view.findViewById(R.id.iv_phone))
								.setAlpha(100);
						((ImageView) view.findViewById(R.id.iv_website))
								.setAlpha(100);
					}
				}

			}
		}
	}

	/**
	 * The returned bitmap is null when the download or decoding fails; onPostExecute then hides
	 * the spinner and sets the null bitmap, which clears the image.
	 */
	private class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap> {

		Bitmap bitmap = null;

		// Invoked by execute() method of this object
		@Override
		protected Bitmap doInBackground(String... url) {
			try {
				loading.setVisibility(View.VISIBLE);
				iv_google_image.setVisibility(View.GONE);
				bitmap = downloadImage(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return bitmap;
		}

		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			loading.setVisibility(View.GONE);
			iv_google_image.setVisibility(View.VISIBLE);
			iv_google_image.setImageBitmap(bitmap);
		}
	}

	/** A method to download json data from url */
	private String downloadUrl(String strUrl) throws IOException {
		// Lines are joined without separators, e.g. "{\n}" becomes "{}", which is harmless for
		// JSON. Any Exception is logged and "" is returned, so callers get an empty string rather
		// than a thrown error.
		String data = "";
		InputStream iStream = null;
		HttpsURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);

			// Creating an https connection to communicate with url
			urlConnection = (HttpsURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			// InputStreamReader without a charset decodes with the platform default.
			BufferedReader br = new BufferedReader(new InputStreamReader(
					iStream));

			StringBuffer sb = new StringBuffer();

			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		} catch (Exception e) {
			Log.d("Exception while downloading url", e.toString());
		} finally {
			// The finally block closes the stream and disconnects even when reading failed part
			// way.
			try {
				if (iStream != null)
					iStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return data;
	}

	/**
	 * Returns null when the request fails or the stream is not a decodable image. Only the close
	 * in finally can throw IOException to the caller.
	 */
	private Bitmap downloadImage(String strUrl) throws IOException {
		Bitmap bitmap = null;
		InputStream iStream = null;
		try {
			URL url = new URL(strUrl);
			HttpsURLConnection urlConnection = (HttpsURLConnection) url
					.openConnection();
			urlConnection.connect();
			iStream = urlConnection.getInputStream();
			bitmap = BitmapFactory.decodeStream(iStream);

		} catch (Exception e) {
			Log.d("Exception while downloading url", e.toString());
		} finally {
			if (iStream != null)
				iStream.close();

		}
		return bitmap;
	}

	/**
	 * Same download step as PlacesTask, feeding the result into GooglePlaceParserTask instead.
	 */
	private class GooglePlacesDetailTask extends AsyncTask<String, Integer, String> {

		String data = null;

		// Invoked by execute() method of this object
		@Override
		protected String doInBackground(String... url) {
			try {
				Log.d("URL:", url[0]);
				data = downloadUrl(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(String result) {
			GooglePlaceParserTask parserTask = new GooglePlaceParserTask();

			// Start parsing the Google place details in JSON format
			parserTask.execute(result);
		}
	}

	private class GooglePlaceParserTask extends
			AsyncTask<String, Integer, GooglePlaceDetail> {

		JSONObject jObject;

		@Override
		protected GooglePlaceDetail doInBackground(String... jsonData) {

			GooglePlaceDetail places = null;
			GooglePlaceJSONParser placeJsonParser = new GooglePlaceJSONParser();

			try {
				jObject = new JSONObject(jsonData[0]);

				places = placeJsonParser.parse(jObject);

			} catch (Exception e) {
				Log.d("Exception", e.toString());
			}
			return places;
		}

		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(GooglePlaceDetail places) {
			// A failed parse returns early, so venuePhone and venueWebsite keep their previous
			// values.
			if (places == null)
				return;
			// These fields are what the phone and website listeners read. Any blank value dims its
			// icon to alpha 100 of 255, and tapping that icon then shows the not-found toast.
			venuePhone = places.international_phone_number;
			venueWebsite = places.website;

			if (UtilClass.isNullOrBlank(venuePhone))
				((ImageView) view.findViewById(R.id.iv_phone))
						.setAlpha(100);
			if (UtilClass.isNullOrBlank(venueWebsite))
				((ImageView) view.findViewById(R.id.iv_website))
						.setAlpha(100);

		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drop the child fragment manager so a re-attached fragment gets a fresh one
		try {
			// A missing or inaccessible field is rethrown as RuntimeException, which makes the
			// detach itself fail.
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
