/*
 * Shows an event's tutorial either as a swipeable pager of images or as a single full-screen
 * video. The skip and file-type settings come from the launching intent or, when both are blank
 * there, from the stored tutorial settings of the current event. onCreate wires the views and
 * buttons, then initDatabase loads the tutorial rows and initView picks the mode. Type "1" runs
 * LoadviewPager, which builds the ImagePagerAdapter and the dot indicators; any other type plays
 * the first row's video, downloading it first when no local copy exists. currentPagePos is shared
 * between the page-change listener and the Skip, Next and Done handlers, and a non-blank skip
 * extra in the intent sends exits to the home or event list screens instead of plain back
 * navigation.
 */
package ws.e2m.main.screens;

import static ws.e2m.main.util.UtilClass.isNullOrBlank;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Tutorial;
import ws.e2m.main.models.TutorialSettings;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class TutorialActivity extends Activity implements SurfaceHolder.Callback {
    private TextView tv_skip, tv_done;
    private LinearLayout countlinear;
    private ViewPager view_pager;
    private ImageLoader imageloader;
    private int position = 0;
    private ArrayList<Tutorial> listEntity;
    private UtilClass util;
    RelativeLayout rlButtomContainer;
    /**
     * Effective values after onCreate: they may be replaced by the event's stored settings, and
     * FileType chooses image mode ("1") or video mode (anything else).
     */
    String IsSkipEnabled = "", FileType = "";
    private RelativeLayout rl_tutorial;
    private FrameLayout frame_iv_tutorial;
    private ImagePagerAdapter imagePagerAdapter;
    private AppPreferences pref;

    // For Video
    private TextView tv_doneVideo;
    private RelativeLayout rl_tutorial_video;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private MediaMetadataRetriever metaRetriver;
    private MediaPlayer mediaPlayer;
    private VideoView videoview_tutorial_video;
    private MediaController media_Controller;
    private Context mContext;
    private String mVideoPath;
    private ProgressDialog progressDialog;
    /**
     * Index of the visible pager page, updated in onPageSelected; it is compared with
     * listEntity.size() - 1 to decide between advancing and exiting.
     */
    int currentPagePos = 0;
    /**
     * Keeps the raw intent extra even when IsSkipEnabled is replaced from the database; whether it
     * is blank decides where Skip, Done, video completion and Back lead.
     */
    String bndlIsSkipEnabled = "";
    private DataBaseHandler dataBaseHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tutorial_activity);
        dataBaseHandler = DataBaseHandler.getInstance(this);
        util = UtilClass.getInstance();
        // The extras bundle is dereferenced directly, so the activity expects to be started with
        // extras present.
        Bundle bndl = getIntent().getExtras();
        IsSkipEnabled = bndl.getString("IsSkipEnabled");
        bndlIsSkipEnabled = bndl.getString("IsSkipEnabled");
        FileType = bndl.getString("FileType");
        // The database fallback runs only when both extras are blank; if IsSkipEnabled is "true"
        // but FileType is blank, FileType stays blank and later selects the video branch.
        if (isNullOrBlank(IsSkipEnabled) && isNullOrBlank(FileType)) {
            String eventID = util.currentevents.eventID;
            TutorialSettings eventEntity = dataBaseHandler.getTutorialSettingsByEventId(eventID);
            if (eventEntity != null) {
                IsSkipEnabled = eventEntity.IsSkipEnabled;
                FileType = eventEntity.FileType;
            }
        }
        mContext = this;
        pref = new AppPreferences(getApplicationContext());
        // Phones are locked to portrait only for image tutorials; tablets and video tutorials keep
        // the default orientation.
        if (!util.isTablet && !isNullOrBlank(FileType) && FileType.equalsIgnoreCase("1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        rl_tutorial = findViewById(R.id.rl_tutorial);
        countlinear = findViewById(R.id.countlinear);
        rlButtomContainer = findViewById(R.id.rlButtomContainer);
        frame_iv_tutorial = findViewById(R.id.frame_iv_tutorial);
        view_pager = findViewById(R.id.view_pager);

        rl_tutorial_video = findViewById(R.id.rl_tutorial_video);
        videoview_tutorial_video = findViewById(R.id.videoview_tutorial_video);

        tv_skip = findViewById(R.id.tv_skip);
        tv_done = findViewById(R.id.tv_done);
        tv_doneVideo = findViewById(R.id.tv_doneVideo);

        tv_skip.setVisibility(View.GONE);
        // Skip is visible only when the effective value equals "true" ignoring case; initDatabase
        // may hide it again for a single-item tutorial.
        if (!isNullOrBlank(IsSkipEnabled) && IsSkipEnabled.equalsIgnoreCase("true")) {
            tv_skip.setVisibility(View.VISIBLE);
        }
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip does nothing on the last page, where only Done applies.
                if (currentPagePos != listEntity.size() - 1) {
                    // A non-blank intent extra opens MainHome_Activity and finishes this screen;
                    // otherwise the user returns to whatever launched the tutorial.
                    if (!isNullOrBlank(bndlIsSkipEnabled)) {
                        Intent intent = new Intent(TutorialActivity.this, MainHome_Activity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        onBackPressed();
                    }
                }

            }
        });
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickDoneButton();

            }
        });
        tv_doneVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickDoneButton();
            }
        });
        view_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the parents not to intercept the gesture so horizontal swipes reach the
                // pager; returning false still lets the pager handle the event itself.
                view_pager.getParent().requestDisallowInterceptTouchEvent(true);
                Log.e("Touch", "Touch");
                return false;
            }
        });

        // Runs last because it reads FileType and changes tv_skip and tv_done, all set up above.
        initDatabase();
    }

    /**
     * On the last page Done exits like Skip; otherwise it scrolls one page forward, and
     * onPageSelected then updates currentPagePos and the labels. Example: with 3 pages and
     * currentPagePos 1, the pager moves to page 2 and the button reads "Done".
     */
    void doClickDoneButton() {
        if (currentPagePos == listEntity.size() - 1) {
            if (!isNullOrBlank(bndlIsSkipEnabled)) {
                Intent intent = new Intent(TutorialActivity.this, MainHome_Activity.class);
                startActivity(intent);
                finish();
            } else {
                onBackPressed();
            }
        } else {
            view_pager.setCurrentItem(currentPagePos + 1, true);
        }
    }

    /**
     * Loads the current event's tutorial rows filtered by FileType and shows them only when there
     * is at least one row.
     */
    private void initDatabase() {
        listEntity = dataBaseHandler.getAllTutorialByEventId(util.currentevents.eventID, FileType);
        if (listEntity != null && !listEntity.isEmpty()) {
            initView(FileType);
        }
        // Button labels follow the row count: one row gives "Done" with Skip hidden, more rows
        // give "Next", and none shows the no-records toast.
        if (listEntity != null && listEntity.size() == 1) {
            tv_skip.setVisibility(View.GONE);
            tv_done.setText("Done");
        } else if (listEntity != null && listEntity.size() > 1) {
            tv_done.setText("Next");
        } else if (listEntity == null || listEntity.isEmpty()) {
            Toast.makeText(TutorialActivity.this, getResources().getString(R.string.no_record_display), Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void initView(String FileType) {
        // Both containers are hidden first so only the one chosen below becomes visible.
        frame_iv_tutorial.setVisibility(View.GONE);
        rl_tutorial_video.setVisibility(View.GONE);
        if (!isNullOrBlank(FileType) && FileType.equalsIgnoreCase("1")) {
            frame_iv_tutorial.setVisibility(View.VISIBLE);
            tv_doneVideo.setVisibility(View.GONE);
            currentPagePos = 0;
            // position is still 0 here, so the pager opens on its first page.
            new LoadviewPager(position).execute(listEntity);
        } else {
            rlButtomContainer.setVisibility(View.GONE);
            tv_doneVideo.setVisibility(View.VISIBLE);
            rl_tutorial_video.setVisibility(View.VISIBLE);
            // Video mode plays only the first row of the list.
            Tutorial entity = listEntity.get(0);
            if (entity != null) {
                String filePath = getFilePath(entity);
                File file = new File(filePath);
                // The existence check uses the path built by getFilePath, but playback of an
                // existing file uses the stored entity.FilePath.
                if (!file.exists()) {
                    downloadVideoResource(entity);
                } else {
                    mVideoPath = entity.FilePath;
                    initVideoView();
                }
            }

        }
    }

    /**
     * Builds the local file name from the base name of the URL's last segment plus the text after
     * the URL's final dot. Example: "media/intro.mp4" gives "intro.mp4"; if the last segment has
     * no dot, the base name is dropped and only that extension text remains.
     */
    private String getFilePath(Tutorial entity) {
        // Build the local file path of the tutorial asset
        String mCurrentPhotoPath = "";
        String UrlPath = entity.UrlPath;
        String imgName = "";
        String ext = "";
        if (UrlPath.contains(".")) {
            ext = UrlPath.substring(UrlPath.lastIndexOf('.'));
        }
        if (UrlPath.contains("/")) {
            imgName = UrlPath.substring(UrlPath.lastIndexOf('/') + 1, UrlPath.length());
        }
        if (imgName.contains(".")) {
            imgName = imgName.substring(0, imgName.lastIndexOf('.'));
        } else {
            imgName = "";
        }
        imgName += ext;
        // The directory is resolved per event under "tutorial_assets", and the name is then
        // appended after a slash.
        String filename = UtilClass.getInstance().setMckSplashDirpath(imgName, "tutorial_assets", util.currentevents.eventID, this);
        System.out.println("assestPath: " + filename + imgName);
        mCurrentPhotoPath = (filename) + "/" + imgName;
        return mCurrentPhotoPath;
    }

    /**
     * Derives the file name as getFilePath does but places it in an eventID_Id folder under the CS
     * directory. mVideoPath is set before any download so the completion callback can play the
     * same path; only ".mp4" URLs are handled, and other extensions do nothing.
     */
    private void downloadVideoResource(Tutorial object) {
        String UrlPath = object.UrlPath;
        String ext = "";
        if (UrlPath.contains(".")) {
            ext = UrlPath.substring(UrlPath.lastIndexOf('.'));
        }
        String imgName = "";
        if (UrlPath.contains("/")) {
            imgName = UrlPath.substring(UrlPath.lastIndexOf('/') + 1, UrlPath.length());
        }
        if (imgName.contains(".")) {
            imgName = imgName.substring(0, imgName.lastIndexOf('.'));
        } else {
            imgName = "";
        }
        imgName += ext;
        String filename = UtilClass.getInstance().getCSDirpath("", this) + util.currentevents.eventID + "_" + object.Id + "/";
        System.out.println("assest: " + filename + imgName);
        mVideoPath = filename + imgName;

        if (!isNullOrBlank(ext) && ext.equalsIgnoreCase(".mp4")) {
            final File file = new File(filename + imgName);
            if (file.exists()) {
                if (!isNullOrBlank(mVideoPath)) {
                    initVideoView();
                }
            } else {
                // Downloads only with a network connection; completeTask checks for the file again
                // because the download may have produced nothing.
                if (UtilClass.isNetworkAvailable(TutorialActivity.this)) {
                    Resource RSEntity = new Resource();
                    RSEntity.resourceURL = object.UrlPath;
                    RSEntity.eventID = util.currentevents.eventID;
                    RSEntity.resourceId = object.Id;
                    new ResourceDownloadTask(this, RSEntity, new ProcessTask() {
                        @Override
                        public void completeTask() {
                            if (file.exists()) {
                                if (!isNullOrBlank(mVideoPath)) {
                                    initVideoView();
                                }
                            } else {
                                Toast.makeText(TutorialActivity.this, "File does not exists", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).execute();
                } else {
                    Toast.makeText(TutorialActivity.this, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void initVideoView() {
        // Records in preferences, under the event ID plus "tutorialVideo", that the tutorial video
        // has been opened.
        pref.SavePreferences(util.currentevents.eventID + "tutorialVideo", "true");
        System.out.println("\n\n-------- PATH : " + mVideoPath);
        playVideo();

    }

    /**
     * Shows an indeterminate buffering dialog that the error or prepared listener dismisses;
     * playback starts only once the video is prepared, and completion opens MainHome_Activity and
     * finishes.
     */
    private void playVideo() {
        progressDialog = ProgressDialog.show(mContext, "", "Buffering video...", true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        // Minimum size is set to the full display size in pixels so the video fills the screen.
        videoview_tutorial_video.setMinimumWidth(screenWidth);
        videoview_tutorial_video.setMinimumHeight(screenHeight);
        videoview_tutorial_video.setMediaController(media_Controller);
        videoview_tutorial_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int arg1, int arg2) {
                System.out.println("ERROR : " + arg1 + " Ex : " + arg2);
                progressDialog.dismiss();
                // Returning false leaves the error to VideoView's default handling after the
                // dialog is dismissed.
                return false;
            }
        });
        videoview_tutorial_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer m) {
                progressDialog.dismiss();
                videoview_tutorial_video.start();
            }
        });

        videoview_tutorial_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer m) {
                Intent intent = new Intent(TutorialActivity.this, MainHome_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        Uri.parse(mVideoPath);
        videoview_tutorial_video.setVideoPath(mVideoPath);
        videoview_tutorial_video.requestFocus();
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }

    /**
     * Back with a non-blank intent extra clears the stored current event and opens
     * EventListActivity; otherwise it performs normal back navigation, and both paths report the
     * key as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isNullOrBlank(bndlIsSkipEnabled)) {
                pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
                Intent intent = new Intent(this, EventListActivity.class);
                startActivity(intent);
                finish();
            } else {
                onBackPressed();
            }
            return false;
        } else
            return super.onKeyUp(keyCode, event);
    }

    /**
     * Creates one page per Tutorial from tutorial_pager_image with the decoded image as its
     * background; POSITION_NONE makes every page be recreated on notifyDataSetChanged.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        List<Tutorial> all_poster_list;
        RelativeLayout imageLayout;
        private LayoutInflater inflater = LayoutInflater.from(TutorialActivity.this);

        public ImagePagerAdapter(List<Tutorial> listM) {
            this.all_poster_list = listM;
        }

        @Override
        public int getCount() {
            return all_poster_list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            imageLayout = (RelativeLayout) inflater.inflate(R.layout.tutorial_pager_image, view, false);
            final ImageView imageView = imageLayout.findViewById(R.id.image);
            Tutorial entity = all_poster_list.get(position);
            String filePath = "";
            if (entity != null) {
                // Uses the stored FilePath when the computed asset file exists, otherwise falls
                // back to UrlPath, which is passed to BitmapFactory.decodeFile unchanged.
                File file = new File(getFilePath(entity));
                if (!file.exists()) {
                    filePath = entity.UrlPath;
                } else {
                    filePath = entity.FilePath;
                }
            }
            final ProgressBar loading = imageLayout.findViewById(R.id.loading);
            // Decode or attach failures are printed, and the layout is returned either way.
            try {
                if (!isNullOrBlank(filePath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    Resources res = getResources();
                    imageView.setBackground(new BitmapDrawable(res, bitmap));
                }
                view.addView(imageLayout, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so restoreState has nothing to restore.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes the pager's full width.
            return 1;
        }
    }

    /**
     * Resets the zoom of any zoomed image on a page the pager transforms; it expects R.id.image to
     * be a PH_PhotoGalleryTouchImageView.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            PH_PhotoGalleryTouchImageView imageview = page.findViewById(R.id.image);

            if (imageview.isZoomed()) {
                imageview.resetZoom();
            }
        }
    }

    /**
     * The background step only captures the list; all view work happens in onPostExecute on the UI
     * thread.
     */
    class LoadviewPager extends AsyncTask<List<Tutorial>, Void, Void> {
        List<Tutorial> listM;
        int count, pos;

        LoadviewPager(int pos) {
            this.pos = pos;
        }

        @Override
        protected Void doInBackground(List<Tutorial>... params) {
            listM = params[0];
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("listM ==== ", listM.toString());
            count = listM.size();
            generateIndicators(count, pos);
            imagePagerAdapter = new ImagePagerAdapter(listM);
            imagePagerAdapter.notifyDataSetChanged();
            // An offscreen limit equal to the page count keeps every page created at once.
            view_pager.setOffscreenPageLimit(imagePagerAdapter.getCount());
            view_pager.setAdapter(imagePagerAdapter);
            view_pager.setCurrentItem(pos);
            view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // Remembers which dot is highlighted so it can be reset when another page is
                // selected.
                int oldPosition = pos;

                @Override
                public void onPageSelected(int position) {
                    ImageView bbOld = (ImageView) countlinear.getChildAt(oldPosition);
                    bbOld.setBackgroundResource(R.drawable.non_selected);
                    oldPosition = position;
                    currentPagePos = position;
                    // On the last page Skip is greyed and the button reads "Done"; earlier pages
                    // restore white Skip and "Next".
                    if (position == listM.size() - 1) {
                        tv_skip.setTextColor(getResources().getColor(R.color.gray));
                        tv_done.setText("Done");
                    } else {
                        tv_skip.setTextColor(getResources().getColor(R.color.white));
                        tv_done.setText("Next");
                    }
                    ImageView bb = (ImageView) countlinear.getChildAt(position);
                    bb.setBackgroundResource(R.drawable.selected);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    // method to auto generate page indicator views depending on content size
    private void generateIndicators(int count, int currentPos) {
        // Adds one 15x15 pixel dot per page with a 5 pixel right margin, then marks the dot at
        // currentPos as selected.
        for (int i = 0; i < count; i++) {
            ImageView bb = new ImageView(TutorialActivity.this);
            bb.setBackgroundResource(R.drawable.non_selected);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.setMargins(0, 0, 5, 0);
            bb.setLayoutParams(params);
            countlinear.addView(bb);
        }
        // mark the current one as selected
        ImageView bbOld = (ImageView) countlinear.getChildAt(currentPos);
        bbOld.setBackgroundResource(R.drawable.selected);
    }

    /**
     * Font scaling is delegated to UtilClass and reapplied on every configuration change.
     */
    public void adjustFontScale(Configuration configuration) {

        UtilClass.adjustFontScale(TutorialActivity.this, configuration);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustFontScale(newConfig);
    }
}
