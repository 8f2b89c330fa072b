/*
 * Plays one video file, whose path comes from the launching intent's "VIDEO_PATH" extra, in a
 * VideoView with playback controls. onCreate binds the views and calls initView, which reads the
 * path, builds the MediaController and hands off to playVideo. playVideo shows a buffering dialog,
 * registers the prepared, error and completion listeners and then sets the path. Preparation
 * dismisses the dialog and starts playback, an error only dismisses it, and completion closes the
 * screen. Helpers print the file's metadata and write text into a file under the cache directory.
 */
package ws.e2m.main.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import ws.e2m.main.R;
import ws.e2m.main.util.UtilClass;

public class PlayVideoActivity extends Activity implements SurfaceHolder.Callback {

	public static final int VIDEO_TYPE_LOCAL = 101;
	public static final int VIDEO_TYPE_WEB = 102;

	private WebView mWebView;
	private VideoView mVideoView;
	private String mVideoPath;
	private Context mContext;

	private ProgressDialog progressDialog;

	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	MediaPlayer mediaPlayer;
	MediaController media_Controller;
	boolean pausing = false;

	MediaMetadataRetriever metaRetriver;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = this;
		setContentView(R.layout.fragment_videowall_playvideo);

		getWindow().setFormat(PixelFormat.UNKNOWN);

		mVideoView = (VideoView) findViewById(R.id.videoview_videowall);
		mWebView = (WebView) findViewById(R.id.webview_videowall);

		initView();
	}

	private void initView() {

		mVideoPath = getIntent().getStringExtra("VIDEO_PATH");

		System.out.println("\n\n-------- PATH : " + mVideoPath);

		// Built before playVideo runs, because playVideo attaches this controller to the video
		// view.
		media_Controller = new MediaController(mContext);
		media_Controller.setAnchorView(mVideoView);

		playVideo();

	}

	private void initWebView() {

		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl("file:///android_asset/sample.html");

	}

	private void playVideo() {

		// The four-argument show makes an indeterminate dialog that the user cannot cancel, so it
		// stays up until the prepared or error listener dismisses it.
		progressDialog = ProgressDialog.show(mContext, "", "Buffering video...", true);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The display size in pixels, in the current orientation, becomes the view's minimum size,
		// so the layout is asked to give the video at least the whole screen.
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		mVideoView.setMinimumWidth(width);
		mVideoView.setMinimumHeight(height);
		mVideoView.setMediaController(media_Controller);

		// Returning false leaves VideoView's own error handling in place after the dialog is
		// closed.
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				System.out.println("ERROR : " + what + " Ex : " + extra);
				progressDialog.dismiss();
				return false;
			}
		});

		// Playback starts only here, once the player has finished preparing the source.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				progressDialog.dismiss();
				mVideoView.start();
			}
		});

		// The screen closes as soon as the video ends, so each launch plays the video once.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});

		Uri uri = Uri.parse(mVideoPath);
		// Setting the path starts preparation, which later fires the listeners above; that is why
		// they are registered first.
		mVideoView.setVideoPath(mVideoPath);
		mVideoView.requestFocus();

	}

	/**
	 * Collects album, artist and genre into one text block and prints it. setDataSource sits
	 * outside the try, so its exceptions reach the caller. Any exception inside the try stops the
	 * appending, and only the header plus the lines added so far are printed.
	 */
	public void getMediaInfo() {

		StringBuffer sb = new StringBuffer();

		sb.append("---------- VIDEO INFO ----------");

		metaRetriver = new MediaMetadataRetriever();
		metaRetriver.setDataSource(mVideoPath);
		try {

			byte[] art = metaRetriver.getEmbeddedPicture();
			BitmapFactory.decodeByteArray(art, 0, art.length);
			sb.append(("\n ALBUM : " + metaRetriver
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)));
			sb.append(("\n ARTIST : " + metaRetriver
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)));
			sb.append(("\n GENRE : " + metaRetriver
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)));

		}
		catch (Exception e) {

		}

		System.out.println(sb.toString());

	}

	/**
	 * Writes the text to a file in the cache directory.
	 * 
	 * @param context
	 * @param sFolder
	 * @param sFileName
	 * @param sBody
	 * @return the absolute path of the file, or null on failure
	 */
	public String generateNoteOnSD(Context context, String sFolder, String sFileName, String sBody) {
		String sFilePath;
		try {
			File root;
			// With external storage mounted, the file goes under cache/rootName/sFolder; for
			// example, sFolder "notes" and sFileName "a.txt" give cache/rootName/notes/a.txt.
			// Otherwise it goes straight into the context's cache directory and sFolder is not
			// used.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				root = new File(getCacheDir() + "/" + UtilClass.rootName, sFolder);
			} else
				root = context.getCacheDir();
			if (!root.exists()) {
				root.mkdirs();
			}
			File gpxfile = new File(root, sFileName);
			// An old file of the same name is removed first, so the new body replaces its content.
			if (gpxfile.exists()) {
				gpxfile.delete();
			}
			FileWriter writer = new FileWriter(gpxfile);
			writer.append(sBody);
			writer.flush();
			writer.close();

			// The path is set only after the write completes; an IOException anywhere in the block
			// makes the method return null.
			sFilePath = gpxfile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			sFilePath = null;
		}
		return sFilePath;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	public void adjustFontScale(Configuration configuration) {
		UtilClass.adjustFontScale(this, configuration);
	}

	/**
	 * Every configuration change passes the new configuration to UtilClass.adjustFontScale.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustFontScale(newConfig);
	}

}
