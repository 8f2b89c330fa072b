/*
 * Shows the terms for uploading a video. On proceed it registers itself as the activity's current
 * fragment and opens a CSDialogFrag whose KeyDialogType argument is "Video Upload". Views inside
 * its own layout are found on the inflated root, but the home button and the heading are looked up
 * on the activity window, so they must exist in the activity's layout. onCreateView prepares the
 * views, text and branding, and onActivityCreated then sets the heading text and the click
 * listeners using the fields assigned earlier.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CSDialogFrag;
import ws.e2m.main.util.AppPreferences;

public class UploadVideoConditionFragment extends Fragment implements View.OnClickListener, ChangeBrand {
    private Button mBtnProcced;
    private TextView mHeaderText;
    private ImageView btn_home;
    private TextView txt_tearms_condition;
    
    /**
     * Kept across taps, so repeated proceed clicks reuse one dialog instance; its arguments are
     * replaced on each tap.
     */
    CSDialogFrag lDialog = null;
    private MainHome_Activity activity;
    Activity m_activity;
    public AppPreferences pref;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.m_activity = activity;
    }
    
    /**
     * This event is triggered soon after onCreate().
     * Any view setup should occur here. E.g., view lookups and attaching view listeners.
     *
     * @param inflater           - The Layout Inflater
     * @param savedInstanceState - Bundle object
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        ((MainHome_Activity) this.m_activity).adjustFontScale(((MainHome_Activity) this.m_activity).getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.record_video_codition, container, false);
        // Assigned before the text colour and branding below, because both read activity.util.
        activity = (MainHome_Activity) m_activity;
        mBtnProcced = (Button) rootView.findViewById(R.id.btn_record_procced);
        
        btn_home = (ImageView) this.m_activity.findViewById(R.id.btn_home);
        mHeaderText = (TextView) this.m_activity.findViewById(R.id.txt_topHeading);
        
        txt_tearms_condition = (TextView) rootView.findViewById(R.id.txt_tearms_condition);
        // The resource text is wrapped in html tags before Html.fromHtml renders it.
        String str_terms = "<html>" + this.m_activity.getResources().getString(R.string.record_video_tearms) + "</html>";
        
        txt_tearms_condition.setText(Html.fromHtml(str_terms));
        txt_tearms_condition.setTextColor(activity.util.currentevents.Branding.getFont());
        RelativeLayout rl_main_content = (RelativeLayout) rootView.findViewById(R.id.rl_main_upload_condition_video);
        
        ((MainHome_Activity) m_activity).setBackground(rl_main_content);
        branding(rootView);
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHeaderText.setText("Upload Video");
        mBtnProcced.setOnClickListener(this);
        btn_home.setOnClickListener(this);
        
        // The button is made visible first and then hidden on tablets, so only phones show the
        // home button on this screen.
        btn_home.setVisibility(View.VISIBLE);
        
        if (activity.util.isTablet) {
            btn_home.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            
            // Proceed registers this fragment with the activity before the dialog is shown.
            case R.id.btn_record_procced:
                
                ((MainHome_Activity) m_activity).setCurrentFragment(this);
                if (lDialog == null) {
                    lDialog = new CSDialogFrag();
                }
                
                Bundle bundle = new Bundle();
                bundle.putString("KeyDialogType", "Video Upload");
                lDialog.setArguments(bundle);
                lDialog.show(getFragmentManager(), "MediaUploadDialog");
                
                
                break;
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;
        }
        
    }
    
    @Override
    public void branding(View v) {
        // Colours the header inside this layout and also the first include_header found in the
        // activity window. Here the proceed button takes the top-bar colour rather than the font
        // colour. mBtnProcced must already be assigned, which onCreateView does before it calls
        // this method.
        RelativeLayout header = (RelativeLayout) v.findViewById(R.id.include_header);
        header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        
        RelativeLayout header_currentXml_upload_photo = (RelativeLayout) m_activity.findViewById(R.id.include_header);
        header_currentXml_upload_photo.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        
        mBtnProcced.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
    }
    
    public void onDetach() {
        super.onDetach();
        // Clears Fragment's private mChildFragmentManager by reflection after detach; any
        // reflection failure is rethrown as an unchecked RuntimeException.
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
