/*
 * Shows a recorded video ready for upload, with a thumbnail, a caption box and a category picker,
 * and sends it to the server when the header's right-hand button is pressed. The video path and an
 * orientation value arrive as fragment arguments; onActivityCreated builds the thumbnail, which
 * also saves it as a PNG in the cache and sets the timestamped names that the upload later reuses.
 * Categories come from the host activity's database for the current event and are chosen in a
 * dialog that sets catID. Upload copies the video under the new name and runs an AsyncTask that
 * either sends it through UtilClass's upload helpers when isAmazonServerUse is set, or posts one
 * multipart request; it then unwinds the back stack on success. The fragment casts its host to
 * MainHome_Activity throughout and changes that activity's header, footer, fullscreen flags and
 * sliding menu while it is shown.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PlayVideoActivity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding(View), which colours the shared header and the category
 * label from the current event's branding. It also implements OnClickListener for its own views
 * and for the activity's home and right-hand header buttons.
 */
public class UploadVideoFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private static final String TAG = "UploadVideoFragment";

    private Context mContext;
    private ImageView mVideoThumb;
    private EditText mEditTextCaption;
    /**
     * Read from the "VIDEO_PATH" argument in onActivityCreated. It is the source for the
     * thumbnail, for the player screen and for the copy made before upload.
     */
    private String mVideoPath;
    /**
     * Set only when saveBitmaptoFile writes the PNG. If the thumbnail could not be written it
     * stays null, and the upload then fails when it builds a File from it.
     */
    private String mVideoThumbPath;
    /**
     * Read from the "orientation" argument. The value 2 makes getVideoThumbnail rotate the
     * thumbnail by 270 degrees; any other value leaves it as decoded.
     */
    private int orientation;
    MainHome_Activity mainActivity;
    private UtilClass util = UtilClass.getInstance();
    public File mediaFile;
    private Spinner image_cat;
    InputMethodManager imm;
    private ImageView homebtn;
    private TextView tv_cat;
    private RelativeLayout rl_Category;
    private TextView mHeaderText;
    private TextView txt_topHeading;
    private ImageView mBtnLeft;
    private TextView tv_next;
    private ProgressDialog mProgressDialog;
    /**
     * Category rows loaded once by initDB. The dialog's list positions index straight into this
     * list, so it must not change between opening the dialog and handling a tap.
     */
    private ArrayList<LayoutChild> videoCatList;
    Activity m_activity;
    private AlertDialog dialog;
    private DataBaseHandler databaseHandler;
    public AppPreferences pref;
    /**
     * Filled from the server's JSON reply during upload, and only with non-blank values, so an
     * earlier value survives a reply that omits the field.
     */
    String message = "", statusCode = "";
    long totalSize = 0;
    /**
     * Both names share one millisecond timestamp taken in saveBitmaptoFile, so the thumbnail and
     * the copied video are named as a pair.
     */
    String thumbfilename,videofilename;
    ProgressDialog progDialog;

    /**
     * catID stays empty until a category is picked or the dialog is cancelled, and is sent as is.
     * mCaption is read trimmed from the caption box.
     */
    private String catID = "", mCaption = "";

    /**
     * Position in videoCatList of the last picked category. It starts at 0, so the first entry is
     * pre-checked and is what Cancel applies before any pick.
     */
    int selectedfilterIndex = 0;

    /**
     * Maps category key to value. It is cleared and refilled from videoCatList each time the
     * dialog opens.
     */
    HashMap<String, String> filterKeyMap = new HashMap<String, String>();

    /**
     * Keeps the host activity. onCreateView and the other callbacks need it, and they cast it to
     * MainHome_Activity.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        this.m_activity = activity;

    }

    /**
     * Inflates the upload form and takes over parts of the host's header: the home button follows
     * UtilClass.isShowSlidingSideMenu, the title becomes "Upload Video", and the right-hand text
     * button becomes "Upload". It ends by loading categories and applying branding, both of which
     * need the views found above.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.upload_video, container, false);

        // The home button, title and right-hand button belong to the activity's layout, not this
        // fragment's view, so they are found through m_activity.
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);

        // mainActivity and imm are set here, so any method using them may run only after the view
        // is created.
        mContext = m_activity;
        mainActivity = (MainHome_Activity) mContext;
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        rl_Category = (RelativeLayout) view.findViewById(R.id.rl_Category);
        rl_Category.setOnClickListener(this);

        ((MainHome_Activity) m_activity).setNotificationLayout(0);
        tv_cat = (TextView) view.findViewById(R.id.tv_cat);
        mHeaderText = (TextView) view.findViewById(R.id.txt_topHeading);

        mVideoThumb = (ImageView) view.findViewById(R.id.img_UV_video_thumb);
        image_cat = (Spinner) view.findViewById(R.id.spinner_video_category);
        mEditTextCaption = (EditText) view.findViewById(R.id.edt_UV_caption);
        //underline black color of caption edittext
        mEditTextCaption.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
        // A tap on the thumbnail frame opens the player screen through onClick.
        view.findViewById(R.id.FL_UV_video_thumb).setOnClickListener(this);
        txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        txt_topHeading.setText("Upload Video");


        RelativeLayout mainlay = (RelativeLayout) view.findViewById(R.id.rl_main_upload_video);
        ((MainHome_Activity) m_activity).setBackground(mainlay);

        tv_next = (TextView) m_activity.findViewById(R.id.tv_rightButton);
        tv_next.setVisibility(View.VISIBLE);
        tv_next.setText("Upload");
        tv_next.setOnClickListener(this);

        // Must run before branding and before any category dialog, since both read data the host
        // activity holds.
        initDB();
        branding(view);

        return view;
    }


    /**
     * Arguments are read here rather than in onCreateView; the thumbnail call depends on
     * orientation being set first. Making the root view focusable and requesting focus lets its
     * key listener receive the back key.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mVideoPath = getArguments().getString("VIDEO_PATH");
        orientation = getArguments().getInt("orientation");
        // getVideoThumbnail also sets thumbfilename, videofilename and mVideoThumbPath as a side
        // effect, which the upload later relies on.
        mVideoThumb.setImageBitmap(getVideoThumbnail(mVideoPath));

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is handled: it calls the activity's onBackPressed
                // twice and consumes the event. Key-up and every other key return false so normal
                // handling goes on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mainActivity.onBackPressed();
                        mainActivity.onBackPressed();
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Shows the Upload button again, since onStop hides it, and forces the window out of
     * fullscreen. It also hides the activity's footer while this screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        tv_next.setVisibility(View.VISIBLE);
        ((MainHome_Activity) m_activity).setNotificationLayout(0);
        m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);
    }

    /**
     * Undoes what onResume set: the window goes back to fullscreen, the footer shows again, and
     * the sliding menu again opens from a swipe anywhere on the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) m_activity).setNotificationLayout(28);
        m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        ((MainHome_Activity) m_activity).include_footer.setVisibility(View.VISIBLE);

    }

    /**
     * The Upload button is shared with the activity, so it is hidden here to keep it off the next
     * screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        tv_next.setVisibility(View.GONE);
    }

    /**
     * Uses the header found through the activity and the tv_cat field, so it needs onCreateView to
     * have set tv_cat; the view argument is not read.
     */
    @Override
    public void branding(View v) {

        RelativeLayout master_layout = (RelativeLayout) m_activity.findViewById(R.id.include_header);
        master_layout.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        tv_cat.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
    }

    /**
     * One listener serves four views, picked by id: the home button toggles the side menu, the
     * thumbnail opens the player, the category row opens the picker, and the right-hand button
     * uploads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;
            case R.id.FL_UV_video_thumb:
                Intent intent = new Intent((MainHome_Activity) m_activity, PlayVideoActivity.class);
                intent.putExtra("VIDEO_PATH", mVideoPath);
                startActivity(intent);
                break;

            case R.id.rl_Category:
                openCategoryDialog();
                break;
            case R.id.tv_rightButton:
                // The caption is read again inside uploadVideotask, so that read is the one that
                // is sent.
                mCaption = mEditTextCaption.getText().toString().trim();
                // The keyboard is hidden only when a view has focus, since the window token comes
                // from that view.
                if (m_activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
                }
                // A network check is made before starting the task. doInBackground checks again
                // before each upload step.
                if (UtilClass.isNetworkAvailable(m_activity)) {
                    uploadVideotask();
                } else {
                    Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Hands the path to any app that can play "video/mp4". If none can, startActivity throws and a
     * toast is shown instead.
     */
    public void playVideo(String videoPath) {
        System.out.println("Video File : " + videoPath);
        Uri vidUri = Uri.parse(videoPath);

        Intent vidIntent = new Intent();
        vidIntent.setAction(Intent.ACTION_VIEW);
        vidIntent.setDataAndType(vidUri, "video/mp4");
        try {
            startActivity(vidIntent);
        } catch (Exception e) {
            Toast.makeText(m_activity, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Decodes a small frame from the video and saves it through saveBitmaptoFile on both paths, so
     * a thumbnail PNG path and the paired file names exist before any upload.
     */
    public Bitmap getVideoThumbnail(String videoPath) {

        // createVideoThumbnail can return null for a file it cannot decode. A null thumbnail is
        // not rotated.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Video.Thumbnails.MINI_KIND);
        // The rotated copy is the one saved and shown. If thumb is null this branch is skipped,
        // and the else branch passes null on, so no PNG is written.
        if(orientation == 2 && thumb != null){// Landscape orientation

            Bitmap rotated = rotateBitmapForAngle(thumb,270);
            saveBitmaptoFile(rotated);
            return rotated;
        }else{// Portrait orientation

            saveBitmaptoFile(thumb);
            return thumb;
        }

    }

    /**
     * Rotates about the origin and lets createBitmap fit the result, with filtering on. A
     * 270-degree turn swaps the sides: a 320 by 240 frame comes back as 240 by 320.
     */
    public static Bitmap rotateBitmapForAngle(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as PNG under the cache directory in a subfolder named by
     * UtilClass.rootName, and returns the file, or null when writing fails. It also sets the two
     * shared base names from one timestamp.
     */
    public File saveBitmaptoFile(Bitmap bitmap) {

        // The cache directory is app-private, so writing the thumbnail here needs no storage
        // permission.
        String myImagePath=  getContext().getCacheDir().getPath()+"/"+UtilClass.rootName;

        // With a timestamp of 12345 the names become "E2M_Capture_12345_thumb" and
        // "E2M_Capture_12345"; the PNG is then "E2M_Capture_12345_thumb.png" and the upload copy
        // "E2M_Capture_12345.mp4".
        String timeStamp = "" + System.currentTimeMillis();
        thumbfilename = "E2M_Capture_" + timeStamp + "_thumb";
        videofilename = "E2M_Capture_" + timeStamp;


        // This path has no directory part, so it is resolved against the process's working
        // directory, not the cache folder used below.
        File f2 = new File(thumbfilename + ".png");
        if (f2.exists()){
            f2.delete();
        }

        // mkdirs creates the subfolder and any missing parents, and does nothing if they already
        // exist.
        new File(myImagePath).mkdirs();
        File f = new File(myImagePath, thumbfilename + ".png");

        OutputStream fOut = null;
        // mVideoThumbPath is set only after the PNG has been written and closed, so a failed write
        // leaves it unchanged.
        try {
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            mVideoThumbPath = f.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            f = null;
        }

        return f;

    }

    /**
     * Loads the current event's categories of layout type "35" into videoCatList. The database is
     * opened and closed around the one query.
     */
    private void initDB() {
        mainActivity.databaseHandler.open();
        videoCatList = mainActivity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity) m_activity).util.currentevents.eventID, "35", null);
        mainActivity.databaseHandler.close();
    }

    /**
     * Fills the spinner with a "Select Category" prompt followed by the category values. It
     * queries the database again rather than using videoCatList.
     */
    private void initCategorySpinner() {
        mainActivity.databaseHandler.open();
        ArrayList<LayoutChild> videoCatList = mainActivity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity) m_activity).util.currentevents.eventID, "35", null);
        mainActivity.databaseHandler.close();

        // Position 0 is always the prompt, so category positions in the spinner are shifted by one
        // against the database list.
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("Select Category");
        if (videoCatList != null && !videoCatList.isEmpty()) {
            for (int i = 0; i < videoCatList.size(); i++) {
                LayoutChild lc = videoCatList.get(i);
                // Entries equal to UtilClass.NO_VIDEO_CATEGORY, ignoring case, are left out. Rows
                // "A", that value and "B" give the list "Select Category", "A", "B".
                if (!lc.value.equalsIgnoreCase(UtilClass.NO_VIDEO_CATEGORY))
                    spinnerArray.add(lc.value);
            }

        }

        // getView is overridden only for the closed spinner: the prompt shows light gray and a
        // chosen category shows the duration colour. Dropdown rows keep the default look.
        ArrayAdapter<String> adapter =

                new ArrayAdapter<String>(m_activity,
                        android.R.layout.simple_spinner_item, spinnerArray) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);

                        TextView tv = (TextView) v;

                        if (tv.getText().toString().equalsIgnoreCase("Select Category")) {
                            tv.setTextColor(getResources().getColorStateList(R.color.lightgray));

                        } else {
                            tv.setTextColor(getResources().getColorStateList(R.color.duration_color_txt));
                        }

                        return v;
                    }

                };


        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        image_cat.setAdapter(adapter);
    }

    /**
     * Copies source to dest through a 1 KB buffer, replacing any existing dest. Both streams are
     * closed in finally, and a failed read or write reaches the caller as IOException.
     */
    private void copyFileUsingFileStreams(File source, File dest)
            throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int bytesRead;
            // read returns -1 at end of file, which stops the loop.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }


    /**
     * Uploads the video and its thumbnail to the server
     */


    private void uploadVideotask() {

        mCaption = mEditTextCaption.getText().toString().trim();
        // onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
        // thread. The task posts the copy of the video and the thumbnail and passes the server
        // reply to onPostExecute, or null on failure.
        new AsyncTask<Void, Void, String>() {
            TextView tv_text;

            // A new dialog is made for each upload and kept in mProgressDialog so onPostExecute
            // can dismiss it.
            @Override
            protected void onPreExecute() {
                mProgressDialog = new ProgressDialog(mContext, R.style.CustomDialogTheme);
                // The dialog is shown only while the activity is not finishing. Its content view
                // is swapped for the custom layout after show, so tv_text comes from that layout.
                if (mainActivity != null && !mainActivity.isFinishing()) {
                    mProgressDialog.show();
                }
                mProgressDialog.setContentView(R.layout.customdialog);
                tv_text = (TextView) mProgressDialog.findViewById(R.id.tv_text);
                tv_text.setText("Uploading Video...");
                mProgressDialog.setIndeterminate(false);
                // Back can dismiss the dialog but a tap outside cannot. Dismissing it has no
                // effect on the running task.
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }

            // Copies the video beside the original under videofilename, then uploads by one of two
            // paths chosen by UtilClass.isAmazonServerUse. Tracking and an incremental refresh
            // follow any non-empty reply, and the JSON is read into message and statusCode.
            @Override
            protected String doInBackground(Void... params) {

                try {

                    // If the fragment has been detached there is nothing to upload for, and the
                    // task returns null.
                    if (isAdded()) {
                        File sourceFile = new File(mVideoPath);
                        String myCaptureVideoPath = sourceFile.getAbsolutePath();
                        System.out.println("File path : " + myCaptureVideoPath);

                        // Getting File Directory
                        String dirPath = myCaptureVideoPath.substring(0, myCaptureVideoPath.lastIndexOf(File.separator));

                        // With a source of "/a/b/clip.mp4" the directory is "/a/b" and the copy
                        // becomes "/a/b/E2M_Capture_12345.mp4". videofilename must already be set
                        // by saveBitmaptoFile.
                        mediaFile = new File(dirPath + File.separator + videofilename + ".mp4");
                        try {
                            // If the copy fails, the error is printed and the task ends without
                            // uploading.
                            copyFileUsingFileStreams(sourceFile, mediaFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }

                        System.out.println("videofile:" + mediaFile.getName());

                        String response = "";
                        // In this path the video and the thumbnail go up as two separate uploads.
                        // The server is then told of the post through updateFileInfoToserver with
                        // file type "2", the thumbnail URI, the category and the caption.
                        if (UtilClass.isAmazonServerUse) {

                            // The network is checked again before each step, so losing it midway
                            // stops the task with null before the next request.
                            if (!UtilClass.isNetworkAvailable(m_activity)) {
                                if (m_activity != null) {
                                    Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                                }
                                return null;

                            }
                            // The return value of the video upload is not kept. Only the thumbnail
                            // URI from the next call gates going on.
                            mainActivity.util.uploadFiletoAmazonServer(m_activity, mediaFile.getName(), mediaFile, "");

                            if (!UtilClass.isNetworkAvailable(m_activity)) {
                                if (m_activity != null) {
                                    Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                                }
                                return null;

                            }
                            String thumbnailImageuri = mainActivity.util.uploadFiletoAmazonServer(m_activity, new File(mVideoThumbPath).getName(), new File(mVideoThumbPath), "");
                            System.out.println("thumnailImageuri:" + thumbnailImageuri);
                            // A null thumbnail URI is handled the same way as a lost network: the
                            // no-network toast is shown and the task ends with null.
                            if (!UtilClass.isNetworkAvailable(m_activity) || thumbnailImageuri == null) {
                                if (m_activity != null) {
                                    Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                                }
                                return null;

                            }
                            response = mainActivity.util.updateFileInfoToserver(thumbnailImageuri, "2", catID, mCaption, mainActivity);
                        } else {
                            if (!UtilClass.isNetworkAvailable(m_activity)) {
                                if (m_activity != null) {
                                    Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                                }
                                return null;

                            }

                            // In this path the thumbnail and the video go in one multipart
                            // request. The method returns an empty string on failure, and the
                            // check below treats that as no reply.
                            response = uploadFileToserver(new File(mVideoThumbPath), mediaFile, catID, mCaption);
                        }


                        // The app refresh and tracking run only when the response is non-empty. An
                        // empty reply skips them, and the upload is told as failed.
                        if (response != null && response.length() > 0) {

                            // Tracking and the incremental refresh run before the reply is parsed,
                            // so they also run for a reply that then fails as JSON and ends as a
                            // failed upload.
                            MyApplication.setGATracking(m_activity, "Video Wall", videofilename, "Taking Video", null);
                            System.out.println("VIDEOUPLOAD resp: " + response.toString());
                            util.refreshIncrementalServiceByType(mainActivity.databaseHandler, 2, mainActivity, new AppPreferences(mainActivity));

                            JSONObject root = null;
                            try {
                                // A reply that is not JSON throws here, is printed, and falls
                                // through to the final null return.
                                root = new JSONObject(response);

                                // The two servers reply in different shapes: with
                                // isAmazonServerUse the fields sit in a nested "ResultSet" object,
                                // and otherwise they are at the top level.
                                if (UtilClass.isAmazonServerUse) {
                                    JSONObject objResultSet = root
                                            .optJSONObject("ResultSet");
                                    String resMessage = objResultSet
                                            .optString("Message");
                                    if (!UtilClass.isNullOrBlank(resMessage)) {
                                        message = resMessage;
                                        System.out
                                                .println("-----VIDEOUPLOAD Message-----"
                                                        + message);
                                    }
                                    String resStatusCode = objResultSet
                                            .optString("StatusCode");
                                    if (!UtilClass
                                            .isNullOrBlank(resStatusCode)) {
                                        statusCode = resStatusCode;
                                        System.out
                                                .println("-----VIDEOUPLOAD StatusCode-----"
                                                        + statusCode);
                                    }
                                } else {

                                    String sttMessage = root.optString("Message");
                                    if (!UtilClass.isNullOrBlank(sttMessage)) {
                                        message = sttMessage;
                                        System.out.println("-----VIDEOUPLOAD Message-----" + message);
                                    }

                                    String resStatusCode = root.optString("StatusCode");

                                    if (!UtilClass.isNullOrBlank(resStatusCode)) {
                                        statusCode = resStatusCode;
                                        System.out.println("-----VIDEOUPLOAD StatusCode-----" + statusCode);
                                    }
                                }
                                // The raw reply is returned as the task result. onPostExecute only
                                // checks it against null, not the status code.
                                return response;

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                    }
                } catch (Exception e) {

                }

                // The reply is returned only once it has been read; every failure before that
                // (no reply, an unreadable one, or any exception) returns null.
                return null;
            }


            // Runs on the main thread. The dialog is dismissed only while the activity is alive; a
            // null result shows the failure toast and leaves the form in place.
            @Override
            protected void onPostExecute(String result) {
                if (mProgressDialog != null && mainActivity != null && !mainActivity.isFinishing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;

                }
                // A failed upload is told and the form stays, so the user can try again.
                if (result == null) {
                    Toast.makeText(m_activity, R.string.upload_video_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The depth is read after the dialog is dismissed and before any entries are
                // popped.
                int cnt = mainActivity.fragmentManager.getBackStackEntryCount();
                System.out.println("cnt" + cnt);
                try {
                    // How far to unwind after an upload depends on the back stack depth. At depth
                    // 3 three entries are popped, at 0 nothing is popped, and at any other depth
                    // two.
                    if (cnt == 3) {
                        mainActivity.onBackPressed();
                        mainActivity.onBackPressed();
                        mainActivity.onBackPressed();
                    } else if (cnt == 0) {
                    } else {
                        mainActivity.onBackPressed();
                        mainActivity.onBackPressed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.execute();

    }


    /**
     * Looks up the key of the first category whose value matches catValue, ignoring case, with a
     * fresh database query. It returns "0" when nothing matches or the list is empty or null.
     */
    public String getCatID(String catValue) {

        mainActivity.databaseHandler.open();
        ArrayList<LayoutChild> videoCatList = mainActivity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity) m_activity).util.currentevents.eventID, "35", null);
        mainActivity.databaseHandler.close();


        // Default key when no match is found.
        String strKey = "0";

        if (videoCatList != null && !videoCatList.isEmpty()) {
            for (int i = 0; i < videoCatList.size(); i++) {
                LayoutChild lc = videoCatList.get(i);
                if (lc.value.equalsIgnoreCase(catValue)) {
                    strKey = lc.key;
                    break;
                }
            }

        }


        return strKey;
    }


    /**
     * Posts the video and its thumbnail to the server
     */

    public String uploadFileToserver(File thumbPic, File mediaFile, String catid, String caption) {

        // 100000 ms (100 seconds) is used as the connection timeout, the socket read timeout and
        // the wait for a pooled connection.
        int TIMEOUT_MILLISEC = 100000;
        String response = "";
        AppPreferences pref = new AppPreferences(m_activity);
        try {
            // Plain HTTP on port 80 and HTTPS on port 443 use the platform's default socket
            // factories.
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            // The pool allows up to 30 connections in all and 30 per route.
            HttpParams params = new BasicHttpParams();
            ConnManagerParams.setMaxTotalConnections(params, 30);
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(30));
            ConnManagerParams.setTimeout(params, TIMEOUT_MILLISEC);

            // Expect-continue is turned off, so the whole multipart body is sent without first
            // waiting for a 100 Continue reply.
            params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLISEC);
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLISEC);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

            HttpClient httpClient = new DefaultHttpClient(cm, params);
            // A new random 16-character request ID is made for each upload. It is sent encrypted
            // under the "default" key, and each other text field is encrypted with the request ID
            // itself as the key, so the ID and the fields must stay in step.
            String requestID = EncryptionDecryption.RandomString(16);

            HttpPost httppost = new HttpPost(HttpManager.getServerUrl() + "/FileUploader.ashx");

            Log.d("fileLength", "fileLength " + mediaFile.length());
            // The video goes in the "file" part and the thumbnail in the "gallery_pic" part.
            FileBody thumnail_fileBody = new FileBody(mediaFile);
            FileBody gallery_fileBody = new FileBody(thumbPic);

            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            entity.addPart("requestID",
                    new StringBody(EncryptionDecryption.encryptString(requestID, "default")));

            entity.addPart("fileType",
                    new StringBody(EncryptionDecryption.encryptString("2", requestID)));

            entity.addPart("eventID",
                    new StringBody(EncryptionDecryption.encryptString(util.currentevents.eventID, requestID)));
            entity.addPart("userID",
                    new StringBody(EncryptionDecryption.encryptString(util.user.userID, requestID)));
            entity.addPart("caption",
                    new StringBody(EncryptionDecryption.encryptString(caption, requestID)));

            entity.addPart("catID",
                    new StringBody(EncryptionDecryption.encryptString(catid, requestID)));
            entity.addPart("file", thumnail_fileBody);

            entity.addPart("gallery_pic", gallery_fileBody);

            httppost.setEntity(entity);

            // Email and event ID fall back to empty strings when no user or event is loaded,
            // before they go into the custom headers.
            String email = "";
            if (UtilClass.getInstance().user != null) {
                email = UtilClass.getInstance().user.email;
            }

            String eventid = "";
            if (UtilClass.getInstance().currentevents != null) {
                eventid = UtilClass.getInstance().currentevents.eventID;
            }

            // getCustomHeader builds the base header map from the request ID, preferences, email
            // and event ID. Four app details are then added to it.
            HashMap<String, String> mapHeader = UtilClass.getInstance().getCustomHeader(m_activity,
                    requestID, pref, email, eventid, "REQUEST_KEY_PLACEHOLDER");

            mapHeader.put("projectName", UtilClass.PROJECT_NAME);
            mapHeader.put("currentVersion ", UtilClass.CURRENT_VERSION);
            mapHeader.put("currentBuildVersion ", UtilClass.CURRENT_BUILD_VERSION);
            mapHeader.put("os ", UtilClass.OS_TYPE);

            // Keys are trimmed before use, so map keys written with a trailing space, such as "os
            // ", go out as "os".
            for (Map.Entry<String, String> entry : mapHeader.entrySet()) {
                httppost.setHeader(entry.getKey().trim(), entry.getValue());
            }

            // The body is read as a string whatever the HTTP status code, so an error page comes
            // back like any other reply.
            HttpResponse resp = httpClient.execute(httppost);
            HttpEntity respEntity = resp.getEntity();
            String refreshToken = null;
            // A missing entity leaves response empty.
            if (respEntity != null) {
                response = EntityUtils.toString(respEntity);
                if (response != null) {
                    Header[] allHeader = resp.getAllHeaders();
                    if (allHeader != null && allHeader.length > 0) {
                        // Header names are matched without regard to case. If several RefreshToken
                        // headers come back, the last one is kept.
                        for (Header header : allHeader) {
                            if (header.getName().equalsIgnoreCase("RefreshToken")) {
                                refreshToken = header.getValue();
                            }
                        }
                    }
                    // A non-empty token replaces the stored WF_ACCESSTOKEN preference, so later
                    // requests can use it.
                    if (refreshToken != null && !refreshToken.isEmpty()) {
                        pref.SavePreferences(AppPreferences.Storage.WF_ACCESSTOKEN.name(), refreshToken);
                    }

                }
                Log.i("RESPONSE", response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the body, or an empty string when the request throws or has no entity.
        return response;
    }

    /**
     * Clears the support Fragment's private mChildFragmentManager field through reflection after
     * detach. If the field is missing or cannot be written, the error is rethrown as a
     * RuntimeException.
     */
    @Override
    public void onDetach() {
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

    /**
     * Builds a single-choice list of categories in a custom dialog whose title, cancel button and
     * separators take the event's font colour. A tap sets tv_cat and catID from videoCatList at
     * that position. The dialog is shown only when the list has at least one row.
     */
    private void openCategoryDialog() {

        final List<String> keyList = new ArrayList<String>(filterKeyMap.keySet());

        final AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);

        LayoutInflater inflater = m_activity.getLayoutInflater();

        View view = inflater.inflate(R.layout.filter_dialog, null);
        builder.setView(view);

        ListView listView = (ListView) view.findViewById(R.id.listView);

        // The branding colours come from the activity's current event, which must be loaded before
        // the dialog opens.
        Button btn_csdialog_cancel = (Button) view.findViewById(R.id.btn_csdialog_cancel);
        btn_csdialog_cancel.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        View view_bottom = view.findViewById(R.id.view_bottom);
        view_bottom.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        View view_sep = view.findViewById(R.id.view_sep);
        view_sep.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

        // Positions index videoCatList directly because the adapter below shows that same list in
        // the same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                if (position > -1) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Storing the position makes it the checked row the next time the dialog
                    // opens.
                    selectedfilterIndex = position;
                    tv_cat.setText(videoCatList.get(position).value);
                    catID = videoCatList.get(position).key;
                }
            }
        });

        // Cancel applies the category at selectedfilterIndex, so on first use it sets the first
        // category rather than leaving the choice empty.
        btn_csdialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_cat.setText(videoCatList.get(selectedfilterIndex).value);
                catID = videoCatList.get(selectedfilterIndex).key;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });


        tv_title.setText("Select Category");
        // Rebuilt on every open, so keys from an earlier event's list do not linger.
        filterKeyMap.clear();
        if (videoCatList != null) {
            for (LayoutChild lc : videoCatList) {
                try {
                    filterKeyMap.put(lc.key, lc.value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // The adapter is attached only when there are categories. With none, a toast is shown and
        // the list keeps a count of 0, so the check below never shows the empty dialog.
        StringAdapter dataAdapter = new StringAdapter(this, android.R.layout.simple_list_item_single_choice,
                videoCatList);

        if (videoCatList != null && videoCatList.size() > 0) {
            listView.setAdapter(dataAdapter);
        } else {
            Toast.makeText(m_activity, "No category found", Toast.LENGTH_SHORT).show();
        }
        // Marks the current choice as checked before the dialog appears; selectedfilterIndex is
        // never below 0 in the shown code.
        if (selectedfilterIndex > -1) {
            listView.setItemChecked(selectedfilterIndex, true);
        }
        dialog = builder.create();
        // Widening the window must follow show, since the dialog window is set up when it is
        // shown.
        if (listView.getCount() >= 1) {
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * Lists the value of each LayoutChild as a single-choice row. It reads the list it was given,
     * so changes made to videoCatList are what it displays.
     */
    class StringAdapter extends BaseAdapter {

        private ArrayList<LayoutChild> objects;
        private Activity context;

        /**
         * The context is taken from the fragment's activity at construction, so the adapter must
         * be built while the fragment is attached. The layout id argument is not stored.
         */
        StringAdapter(Fragment mFragment, int textViewResourceId, ArrayList<LayoutChild> objs) {
            super();
            this.objects = objs;
            this.context = mFragment.getActivity();
        }

        private class ViewHolder {
            TextView tv_text;
        }

        /**
         * Rows are recycled through ViewHolder: a new row inflates the platform single-choice
         * layout and keeps its text1 view in the tag, and a reused row takes that view back from
         * the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(android.R.layout.simple_list_item_single_choice, null);
                viewHolder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The text is set black on every bind, so recycled rows do not keep an earlier colour.
            LayoutChild row = objects.get(position);
            viewHolder.tv_text.setText(row.value);
            viewHolder.tv_text.setTextColor(Color.BLACK);
            return convertView;
        }

        @Override
        public int getCount() {
            return objects.size();

        }

        @Override
        public Object getItem(int position) {

            return objects.get(position);
        }

        /**
         * Every row reports id 0. The click handler works from the position only, not the id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
