/*
 * Shows the cropped photo saved at ImageTransform.cropUri, lets the user pick a category and type
 * a caption, and uploads the photo when the activity's right header button is tapped. On creation
 * it decodes a screen-sized preview for the ImageView on a single background thread, separately
 * decodes the whole file into bmp for upload, and reads the current event's categories from the
 * database. The category row opens a single-choice dialog that sets catID and catName, and Upload
 * stores the caption and starts UploadPhotoAsyn. That task writes bmp to a JPEG and sends it
 * either by a multipart POST or through the activity's util helpers, then reads the reply. The
 * lifecycle callbacks switch the host's fullscreen flags and the header button on and off.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.isseiaoki.simplecropview.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.networkhandler.EncryptionDecryption;

import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Needs a MainHome_Activity as host, because most members cast m_activity to it; any other host
 * fails with a ClassCastException.
 */
public class ImageCroppedFragment extends Fragment  implements View.OnClickListener, ChangeBrand {

	/**
	 * Static, so it is shared by every instance; it is set only on the UtilClass.setPic branch of
	 * setBitmap.
	 */
	private static String mCurrentPhotoPath = null;
	/**
	 * Full-size bitmap that the upload writes to a file. The upload task sets it to null once it
	 * starts sending, and setBitmap decodes it again after a failure.
	 */
	private Bitmap bmp = null;
	private TextView tv_header, tv_next, tv_cat;
	MainHome_Activity activity;
	Activity m_activity;
	/**
	 * Starts at 0, so cancelling the dialog before any pick selects the first category.
	 */
	int selectedfilterIndex = 0;
	/**
	 * Rebuilt from photoCatList each time the dialog opens, keyed by category key.
	 */
	HashMap<String, String> filterKeyMap = new HashMap<String, String>();
	private ArrayList<LayoutChild> photoCatList;
	private ImageView result_image;
	private EditText et_image_caption;
	private RelativeLayout rl_Category;
	private String statusCode;
	private String message;
	/**
	 * catID stays empty until a category is picked or the dialog is cancelled. captionString is
	 * set only when Upload is tapped.
	 */
	private String catName, catID = "", captionString;
	/**
	 * Passed to UtilClass.setPic; nothing in this class assigns it.
	 */
	static int orientation;
	private Bitmap rotatedBMP = null;
	/**
	 * Set by saveBitmaptoFile and read by saveThumbNailBitmaptoFile, so the thumbnail name depends
	 * on the main file being saved first.
	 */
	private String systemCurrentTime;
	private AlertDialog dialog;
	InputMethodManager imm;
	private File imgFile=null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}
	
	/**
	 * Created anew in each onCreateView; with one thread, preview loads run one after another.
	 */
	private ExecutorService mExecutor;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View rootView = null;
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		rootView = inflater.inflate(R.layout.fragment_image_cropped,
				container, false);
		result_image = (ImageView) rootView.findViewById(R.id.result_image);
		// The heading and right button belong to the activity's shared header and not to this
		// layout, so their text and listener change for the whole screen.
		tv_header = (TextView) m_activity.findViewById(R.id.txt_topHeading);
		tv_next = (TextView) m_activity.findViewById(R.id.tv_rightButton);
		tv_next.setOnClickListener(this);
		rl_Category = (RelativeLayout) rootView.findViewById(R.id.rl_Category);
		rl_Category.setOnClickListener(this);
		tv_header.setText("Upload Image");
		tv_next.setText("Upload");
		tv_cat = (TextView) rootView.findViewById(R.id.tv_cat);
		et_image_caption = (EditText) rootView.findViewById(R.id.et_image_caption);
		// mutate() gives this field its own drawable state, so the black tint does not spread to
		// other views that share the same background.
		et_image_caption.getBackground().mutate().setColorFilter(
				ContextCompat.getColor(getContext(), R.color.black),
				PorterDuff.Mode.SRC_ATOP);
		activity = (MainHome_Activity) m_activity;
		imm = (InputMethodManager) m_activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		mExecutor = Executors.newSingleThreadExecutor();
		((MainHome_Activity) m_activity).setNotificationLayout(0);
		Uri cropUri=ImageTransform.cropUri;
		// The preview is decoded off the main thread and sized by calcImageSize; it is separate
		// from bmp, which setBitmap fills on this thread.
		mExecutor.submit(new LoadScaledImageTask(m_activity,cropUri, result_image, calcImageSize()));
		initDB();
		setBitmap();
		branding(rootView);
		return rootView;
	}
	/**
	 * Returns the longer screen side, capped at 2048 pixels. For example, 1080x2340 gives 2340,
	 * capped to 2048, while 720x1280 gives 1280.
	 */
	public int calcImageSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int size = Math.max(metrics.widthPixels, metrics.heightPixels);
		size = Math.min(size, 2048);
		return size;
	}
	/**
	 * True when either side is over 2048. For example, 3000x1000 is true and 2048x2048 is false.
	 */
	public boolean isLargeImage(Bitmap bitmap) {
		return bitmap.getWidth() > 2048 || bitmap.getHeight() > 2048;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) m_activity).setNotificationLayout(0);
		tv_next.setVisibility(View.VISIBLE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) m_activity).setNotificationLayout(28);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}
	@Override
	public void onStop() {
		super.onStop();
		// Hides the shared header button so that screens shown after this one do not show Upload.
		tv_next.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Opens the handler, reads the category list for the current event, and closes it again. A
	 * null or empty result is handled later by openCategoryDialog.
	 */
	private void initDB(){
		activity.databaseHandler.open();
		photoCatList = activity.databaseHandler.getMultipleLayoutChild(
				((MainHome_Activity) m_activity).util.currentevents.eventID,
				"31",  null);
		activity.databaseHandler.close();
	}
/**
 * Decodes a down-sampled preview on the executor thread and hands the bitmap to the main thread.
 * It holds the context and the view, but not the fragment.
 */
public static class LoadScaledImageTask implements Runnable {
		
		Context context;
		Uri uri;
		ImageView imageView;
		int width;
		private Handler mHandler;
		
		public LoadScaledImageTask(Context context,Uri uri, ImageView imageView, int width) {

			// Bound to the main looper, so the view is updated on the UI thread even though run()
			// executes on the executor thread.
			this.mHandler = new Handler(Looper.getMainLooper());
			this.context = context;
			this.uri = uri;
			this.imageView = imageView;
			this.width = width;
		}

		@Override
		public void run() {
			// The EXIF orientation is read before decoding so it can be turned into an image
			// matrix once the bitmap is set.
			final int exifOrientation = Utils.getExifOrientation(context, uri);
			int size = Utils.getMaxSize();
			// The target size is the smaller of the requested width and the library's maximum
			// size.
			final int w = Math.min(width, size);

			try {
				final Bitmap bitmap = Utils.decodeSampledBitmapFromUri(context, uri, w);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageMatrix(Utils.getMatrixFromExifOrientation(exifOrientation));
						imageView.setImageBitmap(bitmap);
					}
				});
				
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	@Override
	public void branding(View parent) {
		RelativeLayout header = (RelativeLayout)m_activity. findViewById(R.id.include_header);
		header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
		tv_cat.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
	}

	@Override
	public void onClick(View v) {
		// Any tap closes the soft keyboard first, whichever view has focus.
		if(m_activity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
		switch (v.getId()) {
		case R.id.btn_home:
			m_activity.onBackPressed();
			break;
		case R.id.rl_Category:
			openCategoryDialog();
				break;
		case R.id.tv_rightButton:
			String name;
			try {
				// The caption is read at tap time, so the upload sends the text as it stands now.
				// If reading fails, captionString keeps its earlier value.
				name = new String(et_image_caption.getText().toString().getBytes(), "UTF-8");
				captionString = name;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The task's constructor shows the progress dialog right away, on this UI thread,
			// before doInBackground begins.
			if(UtilClass.isNetworkAvailable(activity) )
				new UploadPhotoAsyn(m_activity).execute();
			else Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();

			break;
		default:

			break;
		}
	}

	/**
	 * Decodes the crop file into bmp again, recycling the old bitmaps first. It runs at creation
	 * and after a failed upload. If the file is missing, nothing changes.
	 */
	private void setBitmap() {
		imgFile=new File(ImageTransform.cropUri.getPath());
		if (imgFile.exists()) {
			if(bmp!=null){
	        	bmp.recycle();
				bmp = null;
	            }
	        if (rotatedBMP != null) {
	        	rotatedBMP.recycle();
				rotatedBMP = null;
			}
			// Only a hint to collect the recycled bitmaps before the next large decode.
			System.gc();
			String device_type = UtilClass.getDeviceName().split(" ")[0];
			if(device_type.equalsIgnoreCase("") || device_type.equalsIgnoreCase("")){
				mCurrentPhotoPath=imgFile.getAbsolutePath();
				rotatedBMP = UtilClass.setPic(orientation, mCurrentPhotoPath);
			}
			else{
				rotatedBMP=ImageCroppedFragment.decodeSampledBitmapFromResource(imgFile);
			}

			// bmp and rotatedBMP point to the same bitmap, so the next call's recycle of bmp also
			// frees rotatedBMP.
			bmp = rotatedBMP;
		}
		
	}

	/**
	 * The first pass reads only the bounds. No inSampleSize is set before the second pass, so the
	 * bitmap is decoded at full size, or null if the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromResource(File imgFile) {
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);

	    // Decode the full bitmap
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
	}
	/**
	 * Sends the file with its category and caption as one multipart POST to FileUploader.ashx and
	 * returns the reply body. It returns an empty string when an exception is thrown or the reply
	 * has no entity.
	 */
	public String uploadFileToserver(File inputfile, String catID, String caption) {
		String response ="";

		AppPreferences pref = new AppPreferences(activity);

		try {
			// Plain http on port 80 and https on port 443 are registered, so the server URL can
			// use either scheme.
			SchemeRegistry supportedSchemes = new SchemeRegistry();
			SocketFactory sf = PlainSocketFactory.getSocketFactory();
			supportedSchemes.register(new Scheme("http",sf, 80));
			final SocketFactory sslSocketFac = SSLSocketFactory.getSocketFactory();
			final Scheme sch = new Scheme("https", sslSocketFac, 443);
			supportedSchemes.register(sch);
			final HttpParams httpParams = new BasicHttpParams();
			// The pool allows up to 30 connections; getting a connection, connecting and reading
			// each time out after 100000 ms, which is 100 seconds.
			ConnManagerParams.setMaxTotalConnections(httpParams, 30);
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(30));
			ConnManagerParams.setTimeout(httpParams, 100000);
			// With Expect-Continue turned off, the body is sent without waiting for a 100 Continue
			// reply.
			HttpProtocolParams.setUseExpectContinue(httpParams, false);
			HttpConnectionParams.setSoTimeout(httpParams, 100000);
			HttpConnectionParams.setConnectionTimeout(httpParams,100000);
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			ClientConnectionManager con_man = new ThreadSafeClientConnManager(
					httpParams, supportedSchemes);

			HttpClient httpclient = new DefaultHttpClient(con_man, httpParams);
			// A new random 16-character key is made for each request. It is sent encrypted as
			// requestID, is used to encrypt eventID, and is passed into the custom headers.
			String publickey=EncryptionDecryption.RandomString(16);
			HttpPost httppost = new HttpPost(HttpManager.getServerUrl() + "/FileUploader.ashx");
			Log.d("fileLength", "fileLength " + inputfile.length());
			FileBody bin = new FileBody(inputfile);
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("requestID", new StringBody(EncryptionDecryption.encryptString(publickey, "default")));
			reqEntity.addPart("uploadedFile", bin);
			// Only the caption is given UTF-8 explicitly; the other string parts use StringBody's
			// default charset.
			reqEntity.addPart("caption", new StringBody(caption, Charset.forName("UTF-8")));
			reqEntity.addPart("userID", new StringBody(activity.util.user.userID));
			reqEntity.addPart("catID", new StringBody(catID));
			reqEntity.addPart("fileType", new StringBody(1 + ""));
			reqEntity.addPart("eventID", new StringBody(EncryptionDecryption.encryptString(activity.util.currentevents.eventID,publickey)));

			httppost.setEntity(reqEntity);

			// Email and event stay empty when no user or no current event is set, so the header
			// builder always gets non-null strings.
			String userEmail = "";
			String selevent =  "";
			if(UtilClass.getInstance().user!=null)
				userEmail = UtilClass.getInstance().user.email;
			if(UtilClass.getInstance().currentevents!=null)
				selevent = UtilClass.getInstance().currentevents.eventID;
			HashMap<String, String> headerValues = UtilClass.getInstance().getCustomHeader(activity, publickey,
					pref, userEmail, selevent, "YOUR_WEBSERVICE_KEY");
			headerValues.put("projectName", UtilClass.PROJECT_NAME);
			// These header names end with a space, which the loop below trims off.
			headerValues.put("currentVersion ", UtilClass.CURRENT_VERSION);
			headerValues.put("currentBuildVersion ", UtilClass.CURRENT_BUILD_VERSION);
			headerValues.put("os ", UtilClass.OS_TYPE);
			// setHeader replaces any header with the same name, so each trimmed key is sent once.
			for (Map.Entry<String, String> mapEntry : headerValues.entrySet())
				httppost.setHeader(mapEntry.getKey().trim(), mapEntry.getValue());

			HttpResponse httpResponse = httpclient.execute(httppost);
			HttpEntity entity = httpResponse.getEntity();

			if (entity != null) {
				response = EntityUtils.toString(entity);
				if (response != null) {
					// Names are matched case-insensitively, and if RefreshToken appears more than
					// once, the last value is kept.
					String refreshToken = null;
					Header[] responseHeaders = httpResponse.getAllHeaders();
					if (responseHeaders != null && responseHeaders.length > 0) {
						for (Header header : responseHeaders) {
							if (header.getName().equalsIgnoreCase("RefreshToken"))
								refreshToken = header.getValue();
						}
					}
					// A non-empty refresh token replaces the stored access token for later
					// requests.
					if (refreshToken != null && !refreshToken.isEmpty()) {
						pref.SavePreferences(AppPreferences.Storage.WF_ACCESSTOKEN.name(), refreshToken);
					}
				}
				Log.i("RESPONSE", response);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}

	// save bitmap to folder

	public File saveBitmaptoFile(Bitmap b1) {
		// Writes the bitmap as a timestamp-named JPEG into a folder under the cache directory and
		// records a timestamp in systemCurrentTime for the thumbnail's name.
		String path = getContext().getCacheDir().toString()+"/"+UtilClass.rootName;
		File tempFile = null;
		String uuid = "E2M_Capture_" + System.currentTimeMillis();
		systemCurrentTime=""+System.currentTimeMillis();
		String uuid1 = uuid + ".jpeg";
		File delFile1 = new File(uuid1);
		if (delFile1.exists())
			delFile1.delete();
		// mkdirs creates the folder on the first save; when the folder already exists, it does
		// nothing.
		new File(path).mkdirs();
		tempFile = new File(path, uuid + ".jpeg");

		try {
			OutputStream fOut = new FileOutputStream(tempFile);

			b1.compress(Bitmap.CompressFormat.JPEG, UtilClass.IMAGE_QUALITY,
					fOut);
			fOut.flush();
			fOut.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Returns null on any write failure, and the upload task checks for that before
			// sending.
			tempFile = null;
		}
		return tempFile;

	}
	/**
	 * Writes the thumbnail into the temp_photowall folder as
	 * E2M_Capture_<systemCurrentTime>_thumb.jpeg. If saveBitmaptoFile has not run yet, the name
	 * becomes E2M_Capture_null_thumb.jpeg.
	 */
	public File saveThumbNailBitmaptoFile(Bitmap b1) {
		String path = UtilClass.getInstance().setDirpath("temp_photowall");
		File tempFile = null;
		String uuid = "E2M_Capture_" + systemCurrentTime+"_thumb";
		String uuid1 = uuid + "_thumb.jpeg";
		File delFile1 = new File(uuid1);
		if (delFile1.exists())
			delFile1.delete();
		tempFile = new File(path, uuid + ".jpeg");

		try {
			OutputStream fOut = new FileOutputStream(tempFile);

			b1.compress(Bitmap.CompressFormat.JPEG, UtilClass.IMAGE_QUALITY,
					fOut);
			fOut.flush();
			fOut.close();

		} catch (Exception e) {
			e.printStackTrace();
			tempFile = null;
		}
		return tempFile;

	}
	/**
	 * Builds the branded category dialog. A tap selects a category at once, and Cancel re-applies
	 * the last selected index.
	 */
	private void openCategoryDialog() {
		ArrayList<String> viList=null;
		viList=new ArrayList<String>(filterKeyMap.keySet());
		AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
		LayoutInflater inflater = m_activity.getLayoutInflater();
		View convertView = inflater.inflate(R.layout.filter_dialog, null);
		builder.setView(convertView);
		final ListView listView = (ListView) convertView.findViewById(R.id.listView);
		Button btn_cancel=(Button)convertView.findViewById(R.id.btn_csdialog_cancel);
		btn_cancel.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_bottom).
				setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

		((TextView) convertView.findViewById(R.id.tv_title)). setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_sep).
				setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());


		// position indexes photoCatList directly, because the adapter lists photoCatList in the
		// same order.
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, android.view.View view,
									int position, long id) {
				if (position > -1) {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();

					selectedfilterIndex = position;
					tv_cat.setText(photoCatList.get(position).value);
					catName = photoCatList.get(position).value;
					catID = photoCatList.get(position).key;
				}
			}
		});
		// Cancel still sets the category from selectedfilterIndex, so the first cancel picks the
		// first entry.
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_cat.setText(photoCatList.get(selectedfilterIndex).value);
				catName = photoCatList.get(selectedfilterIndex).value;
				catID = photoCatList.get(selectedfilterIndex).key;
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});

		TextView tv_title=(TextView)convertView.findViewById(R.id.tv_title);
		tv_title.setText("Select Category");
		// Cleared first so that categories from an earlier opening do not remain.
		filterKeyMap.clear();
		if(photoCatList!=null)
            for (LayoutChild e: photoCatList) {

                try {
                    filterKeyMap.put(e.key, e.value);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

		StringAdapter adapter = new StringAdapter(ImageCroppedFragment.this, android.R.layout.simple_list_item_single_choice,
				  photoCatList);

		// An adapter is set only when there are categories; otherwise only the toast appears.
		if(photoCatList!=null && photoCatList.size()>0)
			listView.setAdapter(adapter);
		else
			Toast.makeText(m_activity, "No category found", Toast.LENGTH_SHORT).show();

		if(selectedfilterIndex>-1)
			listView.setItemChecked(selectedfilterIndex, true);
		dialog = builder.create();
		// The dialog is shown only when the list has rows, so with no categories it is built but
		// never displayed.
		if(listView.getCount() >= 1){
			dialog.show();
			// The width is set after show() so the dialog window fills the screen width.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	/**
	 * Shows each LayoutChild's value as a black single-choice row and reuses row views through a
	 * ViewHolder tag.
	 */
	class StringAdapter extends BaseAdapter {
		private ArrayList<LayoutChild> objects;
		private Activity context;
		StringAdapter(Fragment context, int itemViewResourceId,
									ArrayList<LayoutChild> acceptedEventList2) {
			objects = acceptedEventList2;
			this.context = context.getActivity();
		}
		private class ViewHolder {
			TextView tv_text;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = convertView;

			// A row is inflated only when the list passes in no recycled view.
			if (row == null) {
				holder = new ViewHolder();
				row = vi.inflate(android.R.layout.simple_list_item_single_choice,
						null);
				holder.tv_text = (TextView) row
						.findViewById(android.R.id.text1);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}

			LayoutChild eventObject = objects.get(position);
			holder.tv_text.setText(eventObject.value);
			holder.tv_text.setTextColor(Color.BLACK);

			return row;
		}
		 @Override
		 public int getCount() {
				return objects.size();
		 	}
		 @Override
		 	public Object getItem(int i) {
				return objects.get(i);
		  	}
		 @Override
		 public long getItemId(int i) {
				return 0;
		 }

	}

	/**
	 * Runs the upload in the background and, on success, leaves this screen; on failure it stays
	 * here. The progress dialog is created in the constructor, so the task must be built on the UI
	 * thread.
	 */
	class UploadPhotoAsyn extends AsyncTask<Void, Void, String> {

		private ProgressDialog progdialog;
		File file;
		AppPreferences pref;
		Context context;

		public UploadPhotoAsyn(Context context) {

			progdialog = new ProgressDialog(m_activity,
					R.style.CustomDialogTheme);
			progdialog.show();
			progdialog.setContentView(R.layout.customdialog);
			TextView tv_text = (TextView) progdialog.findViewById(R.id.tv_text);
			tv_text.setText("Uploading Photo...");
			progdialog.setCanceledOnTouchOutside(false);
			progdialog.setIndeterminate(false);
			progdialog.setCancelable(false);
			pref = new AppPreferences(context);
			this.context = context;
		}

		// Toasts have to be shown from the UI thread
		private void showNoNetworkToast() {
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		protected String doInBackground(Void... datauri) {

			// The file is written from bmp, so bmp must be filled by setBitmap before the task
			// starts.
			file = saveBitmaptoFile(bmp);
			if (file != null && file.isFile()) {
				if(file.exists()){
					// Bytes are converted to megabytes; for example, 2097152 bytes logs 2.0.
					double len = file.length()/1024.0/1024.0;
					System.out.println("Uploaded Photo Size:"+ len);
					}
				}
			/**********AMAZON SERVER IMPLEMENTATION BLOCK START ********************/
			if(UtilClass.isAmazonServerUse) {
				if (file != null && file.isFile()) {
					if (file.exists() ) {
						// extractThumbnail scales the image and crops it from the centre to
						// exactly 394x170 pixels.
						Bitmap t = ThumbnailUtils.extractThumbnail(bmp, 394, 170);
						File thumbfile = saveThumbNailBitmaptoFile(t); //thumbnail
						// The network is checked again before each upload step because the
						// connection may drop mid-task; a loss ends the task early as a failed
						// upload.
						if(!UtilClass.isNetworkAvailable(m_activity)) {
							showNoNetworkToast();
							return null;
						}
						// The value this call returns is not kept; only the thumbnail's returned
						// URI goes on to updateFileInfoToserver.
						activity.util.uploadFiletoAmazonServer(m_activity, file.getName(),file,".jpeg");

						if(!UtilClass.isNetworkAvailable(m_activity)) {
							showNoNetworkToast();
							return null;
						}
						String thumnailImageuri =activity.util.uploadFiletoAmazonServer(m_activity, thumbfile.getName(),thumbfile,".jpeg");
						System.out.println("thumnailImageuri:" + thumnailImageuri);
						// Cleared once sending is done; onPostExecute decodes it again if the task
						// fails.
						bmp=null;
						String resp=null;
						// With no network or no thumbnail URI, resp stays null, and the task
						// returns null as a failure.
						if(UtilClass.isNetworkAvailable(m_activity) && thumnailImageuri != null) {
							resp =	activity.util.updateFileInfoToserver(thumnailImageuri, "1", catID, captionString, context);
						}
						if (resp != null && resp.length() > 0) {
							System.out.println("PHOTOUPLOAD resp: " + resp);
							// The refresh runs before the reply is parsed, so a reply that cannot
							// be parsed still leaves the data refreshed.
							activity.util.refreshIncrementalServiceByType(activity.databaseHandler,2,context,pref);

							try {
								JSONObject jsonObjmain = new JSONObject(resp);
								// In this branch the reply is plain JSON nested under ResultSet.
								// message and statusCode change only when the new value is not
								// blank.
								JSONObject jsonObject = jsonObjmain.optJSONObject("ResultSet");
								String teMessage = jsonObject.optString("Message");
								if (!UtilClass.isNullOrBlank(teMessage)) {
									message = teMessage;
									System.out.println("-----PHOTOUPLOAD Message-----" + message);
								}
								teMessage = jsonObject.optString("StatusCode");
								if (!UtilClass.isNullOrBlank(teMessage)) {
									statusCode = teMessage;
									System.out.println("-----PHOTOUPLOAD StatusCode-----" + statusCode);
								}
								// The reply is returned whatever StatusCode says, and
								// onPostExecute only checks it for null.
								return resp;

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				}
			}else
				/**********AMAZON SERVER IMPLEMENTATION BLOCK END ********************/
				{
			// The direct multipart upload, used when the isAmazonServerUse flag is off.
			if (file != null && file.isFile() && file.exists()) {
				bmp=null;
				String resp =uploadFileToserver(file, catID, captionString);
				if(resp!=null && resp.length()>0) {
					System.out.println("PHOTOUPLOAD resp: " +resp);
					activity.util.refreshIncrementalServiceByType(activity.databaseHandler,2,context,pref);

					try {
						JSONObject jsonObjmain = new JSONObject(resp);
						// The reply's PublicKey is decrypted with "default", and the result then
						// decrypts Message and StatusCode. Blank fields leave the earlier values
						// in place.
						String publicKey=EncryptionDecryption.decryptString(jsonObjmain.optString("PublicKey"),"default");
						String teMessage = jsonObjmain.optString("Message");
						if (!UtilClass.isNullOrBlank(teMessage)) {
							message = EncryptionDecryption.decryptString(teMessage, publicKey);
							System.out.println("-----PHOTOUPLOAD Message-----" + message);
						}
						teMessage = jsonObjmain.optString("StatusCode");
						if (!UtilClass.isNullOrBlank(teMessage)) {
							statusCode = EncryptionDecryption.decryptString(teMessage, publicKey);
							System.out.println("-----PHOTOUPLOAD StatusCode-----" + statusCode);
						}
						return resp;

					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
			}
				}
			// The reply is returned only once it has been read; every failure before that (no
			// reply, an unreadable one, no network) returns null.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		// Dismissed first so that the toast or screen change is not hidden behind the dialog.
		if (progdialog != null && progdialog.isShowing()){
			progdialog.dismiss();
			}
			// A failed upload is told and the caption screen stays, with the cropped photo read
			// again, so the user can try again.
			if (result == null) {
				Toast.makeText(m_activity, R.string.upload_photo_failed, Toast.LENGTH_SHORT).show();
				setBitmap();
				return;
			}
			// Posting delays the two back presses until the current callback ends. isAdded() skips
			// them if the fragment was already removed. The two presses leave this screen and the
			// one before it, and any exception they throw is ignored.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (isAdded()) {
						try {
							activity.onBackPressed();
							activity.onBackPressed();
						} catch (Exception e) {
						}
					}
				}
			});

	}
	}

}
