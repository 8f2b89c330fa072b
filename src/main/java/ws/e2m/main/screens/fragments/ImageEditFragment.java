/*
 * Lets the user adjust the picture at ImageTransform.picUri in a CropImageView. It loads with
 * cropping off, the crop icon turns cropping on, the rotate icon turns the image 90 degrees and
 * reset reloads the original. The header's right button starts a crop that saves to a file named
 * cropped in the app cache, with a progress dialog fragment shown meanwhile. When the save
 * succeeds the dialog is removed, the output URI is stored in ImageTransform.cropUri, and
 * ImageCroppedFragment is added to the tablet list or started in place of this fragment.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import ws.e2m.main.screens.MainHome_Activity;

public class ImageEditFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    MainHome_Activity activity;
    /**
     * Loading never shows the dialog, so these removals find nothing unless a crop is in progress.
     */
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
    /**
     * A successful crop leaves the dialog up for the save callback to handle, and only a crop
     * error removes it here.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
        }

        @Override
        public void onError() {
            dismissProgress();
        }
    };
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            dismissProgress();

            ImageTransform.cropUri = outputUri;

            // The tablet flag decides how the next screen is shown.
            if (((MainHome_Activity) m_activity).util.isTablet) {

                ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity, new ImageCroppedFragment(), "", false, null, null);
            } else {

                // On phones the switch goes through the activity field, which onCreateView sets.
                activity.util.startFragment(ImageEditFragment.this, new ImageCroppedFragment(), "", Boolean.valueOf(true));
            }
        }

        @Override
        public void onError() {
            dismissProgress();
        }
    };
    private View view;
    private CropImageView mCropView;
    /**
     * Tag used both to add the progress dialog and to find it again for removal.
     */
    private static final java.lang.String PROGRESS_DIALOG = "ProgressDialog";
    private TextView tv_header;
    private TextView tv_reset;
    private TextView tv_next;
    Activity m_activity;
    private ImageView iv_crop;
    private ImageView iv_rotate;

    public static ImageEditFragment getInstance() {
        ImageEditFragment fragment = new ImageEditFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        view = inflater.inflate(R.layout.fragment_image_edit, container, false);
        bindViews(view);

        // Set after bindViews, so "Proceed" replaces the label bindViews gave the shared right
        // button.
        tv_header.setText("Adjust Image");
        tv_next.setText("Proceed");

        // The image loads with cropping off, so the crop frame appears only after the crop icon is
        // tapped.
        mCropView.startLoad(ImageTransform.picUri, mLoadCallback);
        mCropView.setCropEnabled(false);
        activity = (MainHome_Activity) m_activity;
        activity.setNotificationLayout(0);
        branding(view);
        return view;
    }

    private void bindViews(View view) {

        mCropView = (CropImageView) view.findViewById(R.id.cropImageView);
        // The title and right button belong to the activity's layout, so they are found through
        // m_activity and outlive this fragment. onStop hides the button again and onResume shows
        // it.
        tv_header = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        tv_next = (TextView) m_activity.findViewById(R.id.tv_rightButton);
        tv_next.setText(getString(R.string.photowall_addNew_title));
        tv_next.setOnClickListener(this);

        iv_crop = (ImageView) view.findViewById(R.id.iv_crop);
        iv_crop.setContentDescription("Crop");
        iv_crop.setOnClickListener(this);

        iv_rotate = (ImageView) view.findViewById(R.id.iv_rotate);
        iv_rotate.setContentDescription("Rotate");
        iv_rotate.setOnClickListener(this);

        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);

        mCropView.setOverlayColor(0xAA1C1C1C);
    }

    public void cropImage() {

        showProgress();
        // The target is always the same cache file, so each crop overwrites the last one.
        mCropView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
    }

    public void showProgress() {

        ProgressDialogFragment fragment = ProgressDialogFragment.getInstance();
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        getFragmentManager().beginTransaction().add(fragment, PROGRESS_DIALOG)
                .commitAllowingStateLoss();
    }

    public void dismissProgress() {

        // Callbacks can arrive after the fragment has left its activity, and these checks make
        // removal do nothing then.
        if (!isAdded()) {
            return;
        }

        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }

        ProgressDialogFragment fragment =
                (ProgressDialogFragment) manager.findFragmentByTag(PROGRESS_DIALOG);
        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public Uri createSaveUri() {
        return Uri.fromFile(new File(m_activity.getCacheDir(), "cropped"));
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) m_activity).setNotificationLayout(28);
        // The bitmap is dropped while paused and onResume reloads it from picUri, so a rotation
        // not yet saved does not survive a pause.
        mCropView.setImageBitmap(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).setNotificationLayout(0);
        tv_next.setVisibility(View.VISIBLE);
        mCropView.startLoad(ImageTransform.picUri, mLoadCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        tv_next.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

        // The right button starts the crop and save. Crop and rotate change only the view, and
        // reset reloads the original with cropping off.
        switch (view.getId()) {

            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;

            case R.id.tv_rightButton:
                cropImage();
                break;

            case R.id.iv_crop:
                mCropView.setCropEnabled(true);
                break;

            case R.id.iv_rotate:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;

            case R.id.tv_reset:
                mCropView.startLoad(ImageTransform.picUri, mLoadCallback);
                mCropView.setCropEnabled(false);
                break;
        }
    }

    @Override
    public void branding(View v) {

        ((RelativeLayout) m_activity.findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());

        // Frame, handles, guides, both icons and the reset label all take the event's icon colour,
        // while the header takes the top bar colour.
        mCropView.setFrameColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
        mCropView.setHandleColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
        mCropView.setGuideColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());

        iv_crop.setColorFilter(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
        iv_rotate.setColorFilter(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
        tv_reset.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
    }
}
