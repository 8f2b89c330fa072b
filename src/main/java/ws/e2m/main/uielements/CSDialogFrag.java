/*
 * Shows a photo or video upload chooser as a DialogFragment, picked by the KEY_DIALOG_TYPE
 * argument. onCreate reads the type, onCreateView inflates the matching layout or dismisses, and
 * onStart sizes and places the window. Each button click checks the permissions it needs one at a
 * time through UtilClass.checkAndroidRuntimeFragmentPermission. When a check returns true, the
 * action runs and the dialog closes. Otherwise the chain continues in onRequestPermissionsResult,
 * keyed by a request code for each step. The actions write static UtilClass flags and either start
 * an activity for result on the host Activity or open VideoRecordFragment.
 */
package ws.e2m.main.uielements;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.R;
import ws.e2m.main.screens.ImageGalleryActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.VideoGalleryActivity;
import ws.e2m.main.screens.fragments.VideoRecordFragment;
import ws.e2m.main.util.UtilClass;

public class CSDialogFrag extends DialogFragment implements View.OnClickListener {

	/**
	 * Argument key read in onCreate. Its value must equal one of the two type strings below, or
	 * the dialog dismisses itself in onCreateView.
	 */
	public static final String KEY_DIALOG_TYPE = "KeyDialogType";
	public static final String IMAGE_UPLOAD_DIALOG = "Upload Photo";
	public static final String VIDEO_UPLOAD_DIALOG = "Video Upload";

	private ImageView ivInputIsbn;
	private ImageView ivManual;
	private ImageView ivScanner;
	Button upld_take;
	Button upld_lib;
	Button cancel_btn;

	/**
	 * One request code for each permission step of each action, so onRequestPermissionsResult
	 * knows which chain to continue and which permission comes next.
	 */
	private final int PERMISSION_INT_CAMERA_UPLD_TAKE = 3213;
	private final int PERMISSION_INT_STORAGE_UPLD_TAKE = 3214;
	private final int PERMISSION_INT_STORAGE_UPLD_LIB = 3215;
	private final int PERMISSION_INT_CAMERA_UPLD_VID_TAKE = 3216;
	private final int PERMISSION_INT_AUDIO_UPLD_VID_TAKE = 3217;
	private final int PERMISSION_INT_STORAGE_UPLD_VID_TAKE = 3218;
	private final int PERMISSION_INT_STORAGE_UPLD_VID_LIB = 3219;

	private FragmentManager fm = null;
	private Activity mContext = null;
	/**
	 * Starts as "" so the equals checks in onCreateView are safe without arguments; neither type
	 * matches and the dialog dismisses.
	 */
	private String dialogType = "";

	/**
	 * Runs after the dialog has content. The window is made full width and content height,
	 * centred, then moved 150 pixels down from centre through the y offset in its layout params.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// getDialog returns null when the fragment is not being shown as a dialog, so all the
		// window changes are skipped then.
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Allow the dialog to be dismissed by touching outside it
			getDialog().setCanceledOnTouchOutside(true);
			getDialog().getWindow().setGravity(Gravity.CENTER);
			// Offset the dialog vertically from the center
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.y = 150;
			dialog.getWindow().setAttributes(lp);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extracting dialog type
		if (getArguments() != null && getArguments().containsKey(KEY_DIALOG_TYPE)) {
			dialogType = getArguments().getString(KEY_DIALOG_TYPE);
		}
	}

	/**
	 * The no-title feature must be requested before content is attached, and onCreateDialog runs
	 * before the view from onCreateView is set on the dialog.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		/* Dialog Window set to no title */
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	/**
	 * The host Activity is captured here for the click handlers and helper methods, which cast it
	 * to MainHome_Activity for branding and fragment helpers.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {
		View v = null;
		fm = getFragmentManager();
		mContext = getActivity();

		if (dialogType.equals(IMAGE_UPLOAD_DIALOG)) {
			v = inflater.inflate(R.layout.upd_dig_img, view);
			upld_take = v.findViewById(R.id.upld_take);
			upld_lib = v.findViewById(R.id.upld_lib);
			cancel_btn = v.findViewById(R.id.cancel_btn);

			upld_take.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
			upld_lib.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
			cancel_btn.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());

			upld_take.setTextColor(Color.parseColor("#2670C0"));
			upld_lib.setTextColor(Color.parseColor("#2670C0"));
			cancel_btn.setTextColor(Color.parseColor("#2670C0"));

			upld_take.setOnClickListener(this);
			upld_lib.setOnClickListener(this);
			cancel_btn.setOnClickListener(this);
		} else if (dialogType.equals(VIDEO_UPLOAD_DIALOG)) {
			v = inflater.inflate(R.layout.upd_dig_vid, view);
			upld_take = v.findViewById(R.id.upld_vid_take);
			upld_lib = v.findViewById(R.id.upld_vid_lib);
			cancel_btn = v.findViewById(R.id.cancel_btn);

			upld_take.setText("Take Video");
			upld_lib.setText("Choose Existing Video");

			upld_take.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
			upld_lib.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
			cancel_btn.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());

			upld_take.setTextColor(Color.parseColor("#2670C0"));
			upld_lib.setTextColor(Color.parseColor("#2670C0"));
			cancel_btn.setTextColor(Color.parseColor("#2670C0"));

			upld_take.setOnClickListener(this);
			upld_lib.setOnClickListener(this);
			cancel_btn.setOnClickListener(this);
		} else
			dismiss();
		return v;
	}

	@Override
	public void onClick(View v) {
		// Each action runs only when its checks all return true. If one returns false, the dialog
		// stays open and the next step happens in onRequestPermissionsResult.
		switch (v.getId()) {
			case R.id.cancel_btn:
				dismiss();
				break;
			case R.id.upld_lib:
				if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_UPLD_LIB,
						getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg))){
					upldLib();
					dismiss();
				}
				break;
			case R.id.upld_take:
				// Camera and storage permissions are both required
				if(UtilClass.checkAndroidRuntimeFragmentPermission(mContext,this,
						Manifest.permission.CAMERA, PERMISSION_INT_CAMERA_UPLD_TAKE,mContext.getString(R.string.permission_required),mContext.getString(R.string.permission_cam_msg))) {
					if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_UPLD_TAKE, getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg))) {
						upldTake();
						dismiss();
					}
				}
				break;
			// Video capture chains camera (3216), audio (3217) and storage (3218) in that order; a
			// grant at any step resumes from the next one in onRequestPermissionsResult.
			case R.id.upld_vid_take:
				if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),this,
						Manifest.permission.CAMERA, PERMISSION_INT_CAMERA_UPLD_VID_TAKE,getString(R.string.permission_required),getString(R.string.permission_video_msg))) {
					if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),this,
							Manifest.permission.RECORD_AUDIO, PERMISSION_INT_AUDIO_UPLD_VID_TAKE,getString(R.string.permission_required),getString(R.string.permission_audio_msg))) {
						if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_UPLD_VID_TAKE,getString(R.string.permission_storage_title),getString(R.string.permission_storage_msg))){
							upldVidTake();
							dismiss();
						}
					}
				}
				break;
			case R.id.upld_vid_lib:
				if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_UPLD_VID_LIB,getString(R.string.permission_storage_title),getString(R.string.permission_storage_msg))){
					upldVidLib();
					dismiss();
				}
				break;
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// Camera granted for a photo, so the remaining storage step is checked before
			// capturing.
			case PERMISSION_INT_CAMERA_UPLD_TAKE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_UPLD_TAKE,getString(R.string.permission_storage_title),getString(R.string.permission_storage_msg))) {
						upldTake();
						dismiss();
					}
				}
				break;
			// Storage is the last step of the photo chain, so a grant here goes straight to
			// capture.
			case PERMISSION_INT_STORAGE_UPLD_TAKE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					upldTake();
					dismiss();
				}
				break;

			case PERMISSION_INT_STORAGE_UPLD_LIB:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					upldLib();
					dismiss();
				}
				break;

			// Camera granted for video, so audio and then storage are still checked, matching the
			// order in onClick.
			case PERMISSION_INT_CAMERA_UPLD_VID_TAKE:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),this,
							Manifest.permission.RECORD_AUDIO, PERMISSION_INT_AUDIO_UPLD_VID_TAKE,getString(R.string.permission_required),getString(R.string.permission_audio_msg))){
						if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_UPLD_VID_TAKE,getString(R.string.permission_storage_title),getString(R.string.permission_storage_msg))) {
							upldVidTake();
							dismiss();
						}
					}
				}
				break;
			// Audio granted, so only the storage step is left before recording.
			case PERMISSION_INT_AUDIO_UPLD_VID_TAKE:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_UPLD_VID_TAKE,getString(R.string.permission_storage_title),getString(R.string.permission_storage_msg))){
						upldVidTake();
						dismiss();
					}
				}
				break;
			case PERMISSION_INT_STORAGE_UPLD_VID_TAKE:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					upldVidTake();
					dismiss();
				}
				break;
			case PERMISSION_INT_STORAGE_UPLD_VID_LIB:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					upldVidLib();
					dismiss();
				}
				break;
		}
	    }
	/**
	 * Records the take-photo mode, then builds an ACTION_IMAGE_CAPTURE intent. It is started from
	 * the host Activity, so the result arrives in the Activity's onActivityResult under request
	 * code 100, not in this fragment.
	 */
	private void upldTake() {
		UtilClass.photo_up = "Taking_Photo";
		try {
			String brand = UtilClass.getDeviceName().split(" ")[0];
			Intent intent;
			if (brand.equalsIgnoreCase("")||brand.equalsIgnoreCase("")){
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			}else {

				// The output file sits in the directory returned by
				// util.setDirpath("temp_socialwall"). Its path is kept in the static
				// UtilClass.image_path so it can be read after capture.
				UtilClass.image_path = ((MainHome_Activity)getActivity()).util.setDirpath("temp_socialwall")+"/socialwall.jpg";
				File currentFile = new File(UtilClass.image_path);
				// The content URI lets the camera app write to the file; getUriForFile throws
				// IllegalArgumentException if the file is outside the provider's configured paths.
				Uri currentFileUri = FileProvider.getUriForFile(mContext,
						"ws.e2m.modernteacher.provider", currentFile);
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, currentFileUri);
				intent.putExtra("return-data", true);
			}
			// Start the Intent
			mContext.startActivityForResult(intent, 100);
		} catch (ActivityNotFoundException anfe) {
			// Display an error message
			String errorMessage = "Your device doesn't support capturing images!";
			// Shown when no app can handle the capture intent; the caller still dismisses
			// afterwards.
			Toast toast = Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT);
			toast.show();
		}

	}

	/**
	 * Records the library mode and opens the in-app image gallery with the branding top-bar
	 * colour. The result goes to the host Activity under ImageTransform.SELECT_PHOTO.
	 */
	private void upldLib() {
		UtilClass.photo_up = "Selecting_Photo";
		Intent photo = new Intent(mContext, ImageGalleryActivity.class);
		photo.putExtra("color", ((MainHome_Activity) mContext).util.currentevents.Branding.getTopBar());
		mContext.startActivityForResult(photo, ImageTransform.SELECT_PHOTO);

	}

	/**
	 * Records the take-video mode and opens the recorder fragment through the tablet helper when
	 * util.isTablet is set, and through startFragment otherwise.
	 */
	private void upldVidTake() {
		UtilClass.video_up = "Taking_video";
		VideoRecordFragment video1 = new VideoRecordFragment();
		if(((MainHome_Activity) mContext).util.isTablet){
			((MainHome_Activity)mContext).util.startTabletListFragmentAdd((MainHome_Activity) mContext,video1, "VideoRecordFragment", false, null, null);
		}else {
			((MainHome_Activity)mContext).util.startFragment((MainHome_Activity) mContext,video1, "VideoRecordFragment", true);
		}
	}

	/**
	 * Records the video-library mode and opens VideoGalleryActivity with the branding colour. The
	 * result goes to the host Activity under ImageTransform.SELECT_VIDEO.
	 */
	private void upldVidLib() {
		UtilClass.video_up = "Selecting_video";
		Intent photo_lib = new Intent(mContext, ImageGalleryActivity.class);
		Intent video = new Intent(mContext, VideoGalleryActivity.class);
		video.putExtra("color", ((MainHome_Activity) mContext).util.currentevents.Branding.getTopBar());
		mContext.startActivityForResult(video, ImageTransform.SELECT_VIDEO);
	}
}
