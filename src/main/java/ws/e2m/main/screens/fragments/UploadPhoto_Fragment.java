/*
 * Shows the photo-upload screen. It inflates a layout with a header, instruction text rendered
 * from HTML and a proceed button, colours them from the current event's branding, and reports the
 * screen name to analytics. The home button toggles the host activity's side menu, and the proceed
 * button opens a CSDialogFrag whose KeyDialogType argument is "Upload Photo". The host activity is
 * stored in onAttach and cast to MainHome_Activity in every later callback, so the fragment works
 * only inside that activity and onCreateView depends on onAttach having run first.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CSDialogFrag;
import ws.e2m.main.util.UtilClass;

public class UploadPhoto_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
    
    private LinearLayout progressView;
    /**
     * Despite its name this is a TextView that holds the instruction text converted from HTML, not
     * a WebView.
     */
    private TextView webview;
    ImageView homebtn;
    Button btn_proceed;
    Activity m_activity;
    TextView txt_topHeading;
    
    /**
     * Width in pixels, recomputed on creation and on each configuration change; phones use the
     * full screen width and tablets a fraction of it.
     */
    int displayWidth;
    TextView tv_taplink, tv_webview;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every view lookup, branding call and cast to MainHome_Activity later in this class reads
        // this field, so it must be set here before onCreateView runs.
        this.m_activity = activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * This event is triggered soon after onCreate().
     * Any view setup should occur here. E.g., view lookups and attaching view listeners.
     *
     * @param inflater - The Layout Inflater
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) this.m_activity).adjustFontScale(((MainHome_Activity) this.m_activity).getResources().getConfiguration());
        
        View rootView = inflater.inflate(R.layout.upload_photo_fragment, container, false);

        homebtn = (ImageView) rootView.findViewById(R.id.btn_home);
        // The home button is visible only when the global side-menu flag is on; it gets the click
        // listener either way.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        
        txt_topHeading = (TextView) rootView.findViewById(R.id.txt_topHeading);
        txt_topHeading.setText(getResources().getString(R.string.photowall_uploadphoto_title));
        progressView = (LinearLayout) rootView.findViewById(R.id.loading);
        
        webview = (TextView) rootView.findViewById(R.id.webview);
        // Html.fromHtml turns the markup in the string resource into styled text for the TextView.
        webview.setText(Html.fromHtml(this.m_activity.getResources().getString(R.string.photo_upload_content)));
        
        btn_proceed = (Button) rootView.findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(this);
        
        DisplayMetrics dm = new DisplayMetrics();
        this.m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // On a tablet the content takes two sixths of the screen width, so a 1200-pixel-wide
        // display gives (1200 * 2) / 6 = 400.
        if (((MainHome_Activity) this.m_activity).util.isTablet) {
            
            displayWidth = (dm.widthPixels * 2) / 6;
        } else {
            displayWidth = dm.widthPixels;
        }
        
        tv_taplink = (TextView) rootView.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) rootView.findViewById(R.id.tv_webview);
        
        // Runs after btn_proceed has been inflated, because branding looks that button up again in
        // the same root view.
        branding(rootView);
        
        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, UtilClass.CURRENT_EVENT_NAME_GA + "-Upload Photo");
        return rootView;
    }
    
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (((MainHome_Activity) m_activity).util.isTablet) {
            
            // Portrait tablets use a different ratio. The int cast applies to the product before
            // the integer division, so 1200 pixels gives (int) 1920.0 / 5 = 384. Any other tablet
            // orientation keeps the previous value.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                displayWidth = (int) (dm.widthPixels * 1.6) / 5;
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                
                displayWidth = (dm.widthPixels * 2) / 6;
            }
        } else {
            displayWidth = dm.widthPixels;
        }
        
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;
            case R.id.btn_proceed:
                // A fresh dialog is created on each tap, and the KeyDialogType string is the only
                // argument passed to it.
                CSDialogFrag lDialog = new CSDialogFrag();
                Bundle bundle = new Bundle();
                bundle.putString("KeyDialogType", "Upload Photo");
                lDialog.setArguments(bundle);
                lDialog.show(getFragmentManager(), "MediaUploadDialog");
                break;
        }
        
    }
    
    @Override
    public void branding(View v) {
        RelativeLayout header = (RelativeLayout) v.findViewById(R.id.include_header);
        header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        TextView top = (TextView) v.findViewById(R.id.tv_top);
        
        top.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        
        Button btn_procced = (Button) v.findViewById(R.id.btn_proceed);
        btn_procced.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        
    }
    
    public void onDetach() {
        super.onDetach();
        // Uses reflection to set Fragment's private mChildFragmentManager to null after detaching.
        // If the field is missing or cannot be accessed, the checked exception is rethrown as a
        // RuntimeException.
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
}
