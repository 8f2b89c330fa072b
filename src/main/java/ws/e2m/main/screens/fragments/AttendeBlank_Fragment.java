/*
 * Shows an empty attendee screen on the activity's background, with the current event's colours on
 * its header. onCreateView shows the home button only when the sliding side menu is enabled, hides
 * the fragment's own header on tablets, and then applies branding. Tapping home clears the whole
 * fragment back stack.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

@SuppressLint("ValidFragment")
public class AttendeBlank_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
    ImageView homebtn;
    private TextView tv_taplink, tv_webview, tv_no_attende;

    public AttendeBlank_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        View vw_root = inflater.inflate(R.layout.attende_blank_screen, container, false);
        homebtn = (ImageView) vw_root.findViewById(R.id.btn_home);
        if (( UtilClass.isShowSlidingSideMenu)) {
            homebtn.setVisibility(vw_root.VISIBLE);
        } else {
            homebtn.setVisibility(vw_root.GONE);
        }
        homebtn.setOnClickListener(this);
        // On tablets this fragment's header is hidden, although branding still colours it.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            RelativeLayout rl_topheader = (RelativeLayout) vw_root.findViewById(R.id.include_header);
            rl_topheader.setVisibility(vw_root.GONE);
        }
        RelativeLayout rl_main_blank_list = (RelativeLayout) vw_root.findViewById(R.id.rl_main_blank_list);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_blank_list);
        tv_taplink = (TextView) vw_root.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) vw_root.findViewById(R.id.tv_webview);
        tv_no_attende = (TextView) vw_root.findViewById(R.id.tv_no_attende);
        branding(vw_root);
        return vw_root;
    }

    @Override
    public void branding(View vw_root) {
        // Colours the top bar and the title container from the current event's branding; the view
        // passed in must contain both, since neither lookup is checked for null.
        RelativeLayout rl_topheader = (RelativeLayout) vw_root.findViewById(R.id.include_header);
        rl_topheader.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        RelativeLayout rl_headerdetails = (RelativeLayout) vw_root.findViewById(R.id.rl_title_container);
        rl_headerdetails.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                // A null name with flag 1 (POP_BACK_STACK_INCLUSIVE) pops every entry on the back
                // stack.
                getActivity().getSupportFragmentManager().popBackStack(null, 1);
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the framework Fragment's private child-manager field after detach; a missing
            // field makes detaching throw.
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
