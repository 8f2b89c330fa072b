/*
 * Shows the signed-in user's stored QR image and a button that opens BarcodesScannerActivity,
 * inside the main activity's shared header and notification layout. onAttach keeps the activity.
 * onCreateView wires the header views, loads the QR bitmap, reads the heading caption from the
 * database and applies the current event's branding colours. The notification bell is refreshed in
 * onResume and hidden in onPause, and onDetach clears the Fragment's child fragment manager field
 * by reflection.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

public class MeetingQR_CheckIn_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
    private ImageView homebtn, qrImage;
    private RelativeLayout bell_rell;
    private Button btn_scancard;
    ImageLoader ivLoader;
    /**
     * Set in onAttach; onCreateView and the home-button toggle cast it to MainHome_Activity.
     */
    Activity m_activity;
    public AppPreferences pref;

    private TextView txt_topHeading, tv_taplink, tv_webview;

    public MeetingQR_CheckIn_Fragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.meeting_qr_check, container, false);


        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        // The home button is shown only when the sliding side menu is enabled.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        txt_topHeading = (TextView) rootView.findViewById(R.id.txt_topHeading);
        // This second lookup replaces the first, so the heading text is written to the host
        // activity's header view.
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

        RelativeLayout rl_container_main = (RelativeLayout) rootView
                .findViewById(R.id.rl_main_card_exchng);
        ((MainHome_Activity) getActivity()).setBackground(rl_container_main);

        tv_taplink = (TextView) rootView.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) rootView.findViewById(R.id.tv_webview);
        btn_scancard = (Button) rootView.findViewById(R.id.btn_scancard);
        btn_scancard.setOnClickListener(this);
        qrImage = (ImageView) rootView.findViewById(R.id.img);

        qrImage.setContentDescription("QR image");

        ivLoader = new ImageLoader(getActivity());

        // Belongs to the host layout, so hiding it in onPause affects the shared header.
        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        init();

        ((MainHome_Activity) getActivity()).databaseHandler.open();
        // The caption is looked up by the current event's id with the fixed key 43, between open
        // and close calls on the database.
        txt_topHeading.setText(((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList(
                ((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(43)));
        ((MainHome_Activity) getActivity()).databaseHandler.close();

        branding(rootView);
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Business Card");

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        bell_rell.setVisibility(View.GONE);
    }

    private void init() {
        // The image is set only when there is a user, the QR path is non-null and non-empty, and
        // the bitmap decodes; otherwise the layout's default image stays.
        if (((MainHome_Activity) getActivity()).util.user != null &&
                ((MainHome_Activity) getActivity()).util.user.qRImagePath != null &&
                ((MainHome_Activity) getActivity()).util.user.qRImagePath.length() > 0) {
            Bitmap bitMap = ((MainHome_Activity) getActivity()).util.user.getImageBitmapQRImage(((MainHome_Activity) getActivity()).util.user.qRImagePath);
            if (bitMap != null) {
                qrImage.setImageBitmap(bitMap);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_home) {
            ((MainHome_Activity) m_activity).toggle();
        } else if (id == R.id.btn_scancard) {
            Intent intent = new Intent(getActivity(), BarcodesScannerActivity.class);
            ((MainHome_Activity) getActivity()).util.ISBUSINESS_CARD = false;
            // The activity, not this fragment, starts the scanner, so the result is delivered to
            // the host activity's onActivityResult with request code 364.
            getActivity().startActivityForResult(intent, 364);
        }
    }

    /**
     * Paints both this layout's include_header and the host's header with the top-bar colour, and
     * the title strip with the font colour.
     */
    @Override
    public void branding(View rootView) {
        ((RelativeLayout) rootView.findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) rootView.findViewById(R.id.rl_title_container))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((Button) rootView.findViewById(R.id.btn_scancard))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The name must match the Fragment class's private field. If it is absent or cannot be
            // accessed, the checked exception is rethrown as a RuntimeException, which escapes
            // onDetach.
            Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
            f.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
