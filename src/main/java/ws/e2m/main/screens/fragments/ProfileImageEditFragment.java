/*
 * Lets the user crop a picked photo to a square and store the result as a profile image.
 * onCreateView loads ImageTransform.picUri into the crop view. The shared header's right button
 * then calls cropImage, which shows a progress fragment and crops into a cache file. The save
 * callback puts that file's URI in ImageTransform.cropUri, decodes the file into bmp and runs
 * CropAsyn. CropAsyn places bmp into UtilClass.myPrflImages according to static UtilClass flags,
 * then navigates back. State moves between screens through these static fields.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ProfileImageEditFragment extends Fragment implements OnClickListener, ChangeBrand {

	private CropImageView mCropView;
	private TextView tv_next, tv_header;
	private View view;
	/**
	 * The same tag is used to add and to find the progress dialog fragment, so showProgress and
	 * dismissProgress must agree on it.
	 */
	private static final String PROGRESS_DIALOG = "ProgressDialog";
	Activity m_activity;
	MainHome_Activity activity;
	/**
	 * Passed to UtilClass.setPic as the orientation input; being static, it is shared by every
	 * instance of this fragment.
	 */
	static int orientation;
	private static String mCurrentPhotoPath;
	private File imgFile = null;
	/**
	 * After setBitmap both fields refer to the same bitmap; bmp is the one CropAsyn stores in the
	 * profile list.
	 */
	private Bitmap bmp, rotatedBMP;

	/**
	 * The arguments bundle is empty; the image to crop is read from the static
	 * ImageTransform.picUri instead.
	 */
	public static ProfileImageEditFragment getInstance() {
		ProfileImageEditFragment fragment = new ProfileImageEditFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.m_activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity)
				.adjustFontScale(((MainHome_Activity) m_activity)
						.getResources().getConfiguration());
		view = inflater.inflate(R.layout.fragment_profile_image_edit, container,
				false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
		bindViews(view);
		tv_header.setText("Adjsust Image");
		tv_next.setText("Proceed");
		mCropView.setCropEnabled(true);
		mCropView.setEnabled(true);
		mCropView.setCropMode(CropImageView.CropMode.SQUARE);
		// Loading is asynchronous. mLoadCallback dismisses any progress dialog, and
		// dismissProgress looks the dialog up by tag first, so it does nothing when none is
		// showing.
		mCropView.startLoad(ImageTransform.picUri, mLoadCallback);
		activity = (MainHome_Activity) getActivity();
		mCropView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
		mCropView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
		branding(view);
		return view;
	}

	private void bindViews(View v) {
		mCropView = (CropImageView) v.findViewById(R.id.cropImageView);
		// The header and right-button views belong to the activity layout, not to this fragment,
		// so their text and visibility are shared with other screens; onResume and onStop toggle
		// the button for that reason.
		tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		tv_next = (TextView) getActivity().findViewById(R.id.tv_rightButton);
		tv_next.setOnClickListener(this);
		mCropView.setOverlayColor(0xAA1C1C1C);
	}

	public void cropImage() {
		showProgress();
		// The crop is written to createSaveUri. mCropCallback ignores the in-memory bitmap, so the
		// saved file is the only result used.
		mCropView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
	}

	private final LoadCallback mLoadCallback = new LoadCallback() {
		@Override
		public void onSuccess() {
			dismissProgress();
		}

		@Override
		public void onError() {
			dismissProgress();
		}
	};
	private final CropCallback mCropCallback = new CropCallback() {
		@Override
		public void onSuccess(Bitmap cropped) {
		}

		@Override
		public void onError() {
		}
	};
	private final SaveCallback mSaveCallback = new SaveCallback() {
		@Override
		public void onSuccess(Uri outputUri) {
			dismissProgress();
			// Dismissal happens before the isAdded check because dismissProgress does its own
			// check; past this point getActivity and the views are needed.
			if (!isAdded())
				return;
			ImageTransform.cropUri = outputUri;
			setBitmap();
			new CropAsyn(activity).execute();
		}

		@Override
		public void onError() {
			dismissProgress();
		}
	};

	public void showProgress() {
		ProgressDialogFragment instance = ProgressDialogFragment.getInstance();
		getFragmentManager().beginTransaction()
				.add(instance, PROGRESS_DIALOG).commitAllowingStateLoss();
	}

	/**
	 * Returns quietly when the fragment is detached, when there is no manager, or when no dialog
	 * with the tag is present, so calling it twice or without showProgress has no effect.
	 */
	public void dismissProgress() {
		if (!isAdded())
			return;

		final FragmentManager manager = getFragmentManager();
		if (manager == null)
			return;

		final ProgressDialogFragment fragment = (ProgressDialogFragment) manager
				.findFragmentByTag(PROGRESS_DIALOG);
		if (fragment != null) {
			getFragmentManager().beginTransaction().remove(fragment)
					.commitAllowingStateLoss();
		}
	}

	public Uri createSaveUri() {
		// Every crop overwrites the same file named cropped in the app cache directory.
		return Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
	}

	@Override
	public void onResume() {
		super.onResume();
		tv_next.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStop() {
		super.onStop();
		tv_next.setVisibility(View.GONE);
	}

	private void setBitmap() {
		// Decoding happens only if the saved file exists; otherwise bmp keeps its previous bitmap.
		imgFile = new File(ImageTransform.cropUri.getPath());
		if (imgFile.exists()) {

			if (bmp != null) {
				// Both references are recycled before decoding because they can point to the same
				// bitmap, and old pixels are freed before a new full image is loaded.
				bmp.recycle();
				bmp = null;
			}
			if (rotatedBMP != null) {
				rotatedBMP.recycle();
				rotatedBMP = null;
			}

			System.gc();

			// Chooses between UtilClass.setPic, which takes the orientation and the file path, and
			// a plain file decode, based on the first word of the device name.
			String deviceName = UtilClass.getDeviceName().split(" ")[0];
			if (deviceName.equalsIgnoreCase("")
					|| deviceName.equalsIgnoreCase("")) {
				mCurrentPhotoPath = imgFile.getAbsolutePath();
				rotatedBMP = UtilClass.setPic(orientation,
						mCurrentPhotoPath);
			} else {
				rotatedBMP = decodeSampledBitmapFromResource(imgFile);
			}
			bmp = rotatedBMP;
		}

	}

	public static Bitmap decodeSampledBitmapFromResource(File f) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass with inJustDecodeBounds only fills options.outWidth and outHeight and
		// returns no pixels; the second pass reuses the same options with that flag cleared to
		// decode the image.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(f.getAbsolutePath(), options);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// tv_rightButton is the activity header button bound in bindViews, and pressing it starts
		// the crop.
		case R.id.tv_rightButton: {
			cropImage();

		}

			break;

		case R.id.btn_home: {
			((MainHome_Activity) m_activity).toggle();
		}

			break;

		default:
			break;
		}

	}

	@Override
	public void branding(View view) {
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		mCropView.setFrameColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		mCropView.setHandleColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		mCropView.setGuideColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
	}

	/**
	 * Created on the main thread from mSaveCallback, so the constructor can build and show the
	 * blocking dialog. doInBackground then updates the shared profile list, and onPostExecute
	 * closes the dialog and navigates back.
	 */
	private class CropAsyn extends AsyncTask<Void, Void, Void> {
		ProgressDialog progdialog;
		TextView tv_text;

		public CropAsyn(Context context) {
			progdialog = new ProgressDialog(getActivity(),
					R.style.CustomDialogTheme);
			progdialog.show();
			progdialog.setContentView(R.layout.customdialog);
			tv_text = (TextView) progdialog.findViewById(R.id.tv_text);
			tv_text.setText("Uploading Photo...");
			// The dialog cannot be cancelled by the back key or an outside touch, so the user
			// waits until onPostExecute dismisses it.
			progdialog.setCanceledOnTouchOutside(false);
			progdialog.setIndeterminate(false);
			progdialog.setCancelable(false);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progdialog.dismiss();
			// The dialog is dismissed even when the fragment is gone, but back navigation happens
			// only while the fragment is still attached.
			if (!isAdded())
				return;
			getActivity().onBackPressed();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Acts only when the flow was started for a profile image; clearing the flag and
				// setting isPhotoTaken makes it run once per pick.
				if (UtilClass.isProfileImage) {
					UtilClass.isProfileImage = false;
					UtilClass.isPhotoTaken = true;
					// In editing mode the bitmap of the item at the activity's selectedPosition is
					// replaced in place.
					if (UtilClass.editingProfileImage) {
						ProfileImage prflImg = UtilClass.myPrflImages.get(((MainHome_Activity) getActivity()).selectedPosition);
						prflImg.newAdded = true;
						prflImg.bitmap = bmp;
						UtilClass.editingProfileImage = false;
					} else {

						int size = UtilClass.myPrflImages.size();
						// With fewer than 5 items the new image is inserted just before the last
						// item and selected. For size 3 it goes to index 2 with ID "3", and the
						// old last item moves to index 3. An empty list gives index -1, so add
						// throws and the catch below leaves the list unchanged.
						if (size < 5) {
							((MainHome_Activity) getActivity()).selectedPosition = size - 1;
							ProfileImage profile = new ProfileImage();
							profile.newAdded = true;
							profile.bitmap = bmp;
							profile.ID = String.valueOf(size);
							UtilClass.myPrflImages.add(size - 1, profile);

						} else {
							// With 5 or more items the last item is reused only if it is the isAdd
							// placeholder; it becomes a real image whose ID equals size. Otherwise
							// nothing is stored.
							if (UtilClass.myPrflImages
									.get(size - 1).isAdd) {
								((MainHome_Activity) getActivity()).selectedPosition = size - 1;
								ProfileImage profile = UtilClass.myPrflImages
										.get(size - 1);
								profile.isAdd = false;
								profile.newAdded = true;
								profile.bitmap = bmp;
								profile.ID = String.valueOf(size);
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure, including an out-of-range index, is printed and the task still
				// completes, so the screen goes back either way.
				e.printStackTrace();
			}
			return null;
		}

	}

}
