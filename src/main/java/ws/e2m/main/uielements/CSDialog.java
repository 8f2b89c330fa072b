/*
 * Builds and shows custom Dialogs on top of a host Activity: three message variants that share the
 * dialog_cs layout, and photo and video upload choosers. Every show method creates a new Dialog
 * and overwrites mDialog and the view fields, so the instance only tracks the most recently shown
 * dialog, and onClick dismisses through mDialog. The upload choices write a static UtilClass flag
 * and then start an activity for result on the host Activity or open VideoRecordFragment, so
 * results arrive in the Activity's onActivityResult. The upload paths cast the Activity to
 * MainHome_Activity, so they need that host.
 */
package ws.e2m.main.uielements;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.screens.ImageGalleryActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.VideoGalleryActivity;
import ws.e2m.main.screens.fragments.VideoRecordFragment;
import ws.e2m.main.util.UtilClass;

public class CSDialog implements View.OnClickListener {

	/**
	 * Set again by every show method and dismissed by onClick, so if two show calls happen before
	 * a click, only the newer dialog is dismissed by this listener.
	 */
	public Dialog mDialog;
	private Activity mContext;
    UtilClass util = UtilClass.getInstance();
	public static int CAMERA_REQUEST = 1;
	public static int RESULT_LOAD_IMAGE = 1;
	TextView tv_title;
	TextView tv_msg;
	LinearLayout ll_title_bar;
	LinearLayout ll_ok_only;
	LinearLayout ll_buttons;
	Button btn_ok_only;
	Button btn_ok;
	Button btn_cancel;
	EditText et_email;
	View v_title_sep;
	Button upld_take;
	Button upld_lib;
	Button cancel_btn;
	private String SelectedMode;

    private ProgressDialog mProgressDialog;

	/**
	 * The Activity is kept for building dialogs and launching activities for result; the upload
	 * methods and clicks also cast it to MainHome_Activity.
	 */
	public CSDialog(Activity ctx) {
		mContext = ctx;
	}

	/**
	 * Single-button message dialog: a null or empty title or msg leaves that section at the
	 * layout's default visibility, and the one button only dismisses.
	 */
	public Dialog showDialog(String title, String msg, String ok_text) {
		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.dialog_cs);
		
		// A title turns on both the title bar and its separator, so the separator appears only
		// when there is a title.
		if (null != title && title.length() > 0){
			//TEXT TITLE
			v_title_sep = mDialog.findViewById(R.id.v_title_sep);
			ll_title_bar = mDialog.findViewById(R.id.ll_csdialog_title_bar);
			tv_title = mDialog.findViewById(R.id.tv_csdialog_title);
			tv_title.setText(title);
			ll_title_bar.setVisibility(View.VISIBLE);
			v_title_sep.setVisibility(View.VISIBLE);
		}
		if (null != msg && msg.length() > 0){
			//TEXT MSG
			tv_msg = mDialog.findViewById(R.id.tv_csdialog_msg);
			tv_msg.setText(msg);
			tv_msg.setVisibility(View.VISIBLE);
		}
		
		//OK ONLY BUTTON
		ll_ok_only = mDialog.findViewById(R.id.ll_csdialog_ok_only);
		btn_ok_only = mDialog.findViewById(R.id.btn_csdialog_ok_only);
		btn_ok_only.setText(ok_text);
		ll_ok_only.setVisibility(View.VISIBLE);
		
		// The button is routed to onClick, whose btn_csdialog_ok_only case dismisses mDialog.
		btn_ok_only.setOnClickListener(this);

		mDialog.show();
		return mDialog;
	}
	
	/**
	 * Two-button variant of the message dialog: it uses the ll_csdialog_buttons row instead of the
	 * single-button row, and both buttons only dismiss in onClick.
	 */
	public Dialog showDialog(String title, String msg, String ok_text, String cancel_text) {
		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.dialog_cs);
		
		if (null != title && title.length() > 0){
			//TEXT TITLE
			v_title_sep = mDialog.findViewById(R.id.v_title_sep);
			ll_title_bar = mDialog.findViewById(R.id.ll_csdialog_title_bar);
			tv_title = mDialog.findViewById(R.id.tv_csdialog_title);
			tv_title.setText(title);
			ll_title_bar.setVisibility(View.VISIBLE);
			v_title_sep.setVisibility(View.VISIBLE);
		}
		if (null != msg && msg.length() > 0){
			//TEXT MSG
			tv_msg = mDialog.findViewById(R.id.tv_csdialog_msg);
			tv_msg.setText(msg);
			tv_msg.setVisibility(View.VISIBLE);
		}

		//BUTTONS
		ll_buttons = mDialog.findViewById(R.id.ll_csdialog_buttons);
		btn_ok = mDialog.findViewById(R.id.btn_csdialog_ok);
		btn_cancel = mDialog.findViewById(R.id.btn_csdialog_cancel);
		ll_buttons.setVisibility(View.VISIBLE);
		
		btn_ok.setText(ok_text);
		btn_cancel.setText(cancel_text);
		
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		mDialog.show();
		return mDialog;
	}
	
	/**
	 * Same two-button layout, but this variant sets no message text and can show the email input
	 * instead.
	 */
	public Dialog showDialog(String title, String msg, String ok_text, String cancel_text, boolean show_email) {
		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.dialog_cs);
		
		if (null != title && title.length() > 0){
			//TEXT TITLE
			v_title_sep = mDialog.findViewById(R.id.v_title_sep);
			ll_title_bar = mDialog.findViewById(R.id.ll_csdialog_title_bar);
			tv_title = mDialog.findViewById(R.id.tv_csdialog_title);
			tv_title.setText(title);
			ll_title_bar.setVisibility(View.VISIBLE);
			v_title_sep.setVisibility(View.VISIBLE);
		}
	
		//EMAIL INPUT
		if (show_email) {
			et_email = mDialog.findViewById(R.id.et_csdialog_email);
			et_email.setVisibility(View.VISIBLE);
		}

		//BUTTONS
		ll_buttons = mDialog.findViewById(R.id.ll_csdialog_buttons);
		btn_ok = mDialog.findViewById(R.id.btn_csdialog_ok);
		btn_cancel = mDialog.findViewById(R.id.btn_csdialog_cancel);
		ll_buttons.setVisibility(View.VISIBLE);
		
		btn_ok.setText(ok_text);
		btn_cancel.setText(cancel_text);
		
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		mDialog.show();
		return mDialog;
	}
	
	/**
	 * Photo chooser built from upd_dig_img: take, library and cancel buttons all go to onClick,
	 * and after showing it reports the screen name "Upload Photo" through MyApplication, which
	 * needs a MainHome_Activity host.
	 */
	public Dialog showDialoguploadImage()
	{

		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.upd_dig_img);
		upld_take = mDialog.findViewById(R.id.upld_take);
		upld_lib = mDialog.findViewById(R.id.upld_lib);
		cancel_btn = mDialog.findViewById(R.id.cancel_btn);

		upld_take.setTextColor(Color.parseColor("#2670C0"));
		upld_lib.setTextColor(Color.parseColor("#2670C0"));
		cancel_btn.setTextColor(Color.parseColor("#2670C0"));

		upld_take.setOnClickListener(this);
		upld_lib.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);

		mDialog.show();
		MyApplication.setScreenNameGa((MainHome_Activity) mContext, "Upload Photo");
		return mDialog;

	}

	/**
	 * Video chooser from upd_dig_vid: it reuses the upld_take and upld_lib fields for the video
	 * buttons, so onClick tells photo and video apart only by view id.
	 */
	public Dialog showDialoguploadVideo()
	{

		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.upd_dig_vid);
		upld_take = mDialog.findViewById(R.id.upld_vid_take);
		upld_lib = mDialog.findViewById(R.id.upld_vid_lib);
		cancel_btn = mDialog.findViewById(R.id.cancel_btn);

		upld_take.setText("Take Video");
		upld_lib.setText("Choose Existing Video");

		// Branding font colour is read from the host's current event; this throws
		// ClassCastException if the host is not a MainHome_Activity.
		upld_take.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
		upld_lib.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
		cancel_btn.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());


		upld_take.setTextColor(Color.parseColor("#2670C0"));
		upld_lib.setTextColor(Color.parseColor("#2670C0"));
		cancel_btn.setTextColor(Color.parseColor("#2670C0"));

		upld_take.setOnClickListener(this);
		upld_lib.setOnClickListener(this);


		cancel_btn.setOnClickListener(this);

		mDialog.show();
		
		return mDialog;

	}

	/**
	 * Dispatches by view id. Every case ends by dismissing mDialog, including the take-photo case
	 * after a failed launch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_csdialog_cancel:
			mDialog.dismiss();
			break;

		case R.id.btn_csdialog_ok:
			mDialog.dismiss();
			break;

		case R.id.btn_csdialog_ok_only:
			mDialog.dismiss();
			break;

		case R.id.upld_lib:

			// The chosen source is recorded in the static UtilClass.photo_up before the picker
			// starts.
			UtilClass.photo_up = "Selecting_Photo";

            Intent photo = new Intent(mContext, ImageGalleryActivity.class);
            // Passes the branding top-bar colour to the gallery as the "color" extra.
            photo.putExtra("color", ((MainHome_Activity) mContext).util.currentevents.Branding.getTopBar());
			// The pick result returns to the host Activity under ImageTransform.SELECT_PHOTO.
			mContext.startActivityForResult(photo, ImageTransform.SELECT_PHOTO);
			mDialog.dismiss();
			break;

		case R.id.upld_take:

			UtilClass.photo_up = "Taking_Photo";

			try {
				// Takes the first space-separated word of the device name to decide how the
				// capture intent is built.
				String brand = UtilClass.getDeviceName().split(" ")[0];
				Intent intent;
				if (brand.equalsIgnoreCase("")||brand.equalsIgnoreCase("")){
					 intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				}else {
					 // Target file is <cacheDir>/<UtilClass.rootName>/socialwall.jpg, kept in the
					 // static UtilClass.image_path so it can be read after the capture returns
					 // under request code 100.
					 String rootPath = mContext.getCacheDir() + "/" + UtilClass.rootName;
					 UtilClass.image_path = rootPath+"/socialwall.jpg";
					 File currentFile = new File(UtilClass.image_path);
					 intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					 // FileProvider turns the file into a content URI that the camera app can
					 // write through; getUriForFile throws IllegalArgumentException if the file is
					 // not under a path configured for that authority.
					 Uri currentFileUri = FileProvider.getUriForFile(mContext,
							"ws.e2m.modernteacher.provider", currentFile);
					 intent.putExtra(MediaStore.EXTRA_OUTPUT, currentFileUri);
					 intent.putExtra("return-data", true);
				}
				// Start the Intent
				mContext.startActivityForResult(intent, 100);
			} catch (ActivityNotFoundException anfe) {
				// Display an error message
				String errorMessage = "Your device doesn't support capturing images!";
				// Reached when no installed app handles ACTION_IMAGE_CAPTURE.
				Toast toast = Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT);
				toast.show();
			}
			mDialog.dismiss();
			break;


		case R.id.cancel_btn:
			mDialog.dismiss();
			break;

		case R.id.upld_vid_lib:

			UtilClass.video_up = "Selecting_video";

             // Recorded in the static UtilClass.video_up, then the video gallery is launched with
             // the branding top-bar colour.
             Intent video = new Intent(mContext, VideoGalleryActivity.class);
            video.putExtra("color", ((MainHome_Activity) mContext).util.currentevents.Branding.getTopBar());
			// The pick result returns to the host Activity under ImageTransform.SELECT_VIDEO.
			mContext.startActivityForResult(video, ImageTransform.SELECT_VIDEO);
			mDialog.dismiss();
			break;


		case R.id.upld_vid_take:

			UtilClass.video_up = "Taking_video";

			// Video capture stays inside the app: the recorder fragment is added through the
			// tablet helper when util.isTablet is set, and through startFragment otherwise.
			VideoRecordFragment video1 = new VideoRecordFragment();
			if(((MainHome_Activity) mContext).util.isTablet){
				((MainHome_Activity)mContext).util.startTabletListFragmentAdd((MainHome_Activity) mContext,video1, "VideoRecordFragment", false, null, null);
			}else {
				((MainHome_Activity)mContext).util.startFragment((MainHome_Activity) mContext,video1, "VideoRecordFragment", true);
			}
			mDialog.dismiss();
			break;
		}
	}
}
