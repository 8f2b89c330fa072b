/*
 * Shows the event's help text, loaded from stored app content and rendered as HTML, under the
 * app's branded header. The home button and, on tablets, the header it hides are taken from the
 * activity's layout rather than the fragment's own, and tapping home clears the whole back stack.
 * onDetach clears the base Fragment's child fragment manager field through reflection.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class Help_Fragment  extends Fragment implements View.OnClickListener, ChangeBrand
{
	private ImageView homebtn;
	private TextView tv_help,tv_taplink,tv_webview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) 		

				getActivity()).getResources().getConfiguration());	

		View v= inflater.inflate(R.layout.help, container, false);
		// Looked up in the activity's view hierarchy, not in the inflated help layout.
		homebtn=(ImageView)getActivity().findViewById(R.id.btn_home);

		if(UtilClass.isShowSlidingSideMenu){
			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);
		tv_help=(TextView)v.findViewById(R.id.tv_help);
		if(((MainHome_Activity) getActivity()).util.isTablet)
		{
			((RelativeLayout)getActivity().findViewById(R.id.include_header)).setVisibility(View.GONE);
		}

		tv_taplink=(TextView)v.findViewById(R.id.tv_taplink);
		tv_webview=(TextView)v.findViewById(R.id.tv_webview);

		((MainHome_Activity) getActivity()).databaseHandler.open();
		// When no "Help" content is stored, the help text view keeps whatever its layout sets.
		AppContent appContent = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent("Help","");
		((MainHome_Activity) getActivity()).databaseHandler.close();
		if(appContent!=null){
			tv_help.setText(Html.fromHtml(appContent.Content));
		}
		branding(v);
		return v;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_home) 
		{
			// Pops every entry on the back stack, returning to the activity's base screen.
			getActivity().getSupportFragmentManager().popBackStack(null, getActivity().getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
		}

	}


	@Override
	public void branding(View v) {
		((RelativeLayout)v.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)v.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView)v.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	
	
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the private mChildFragmentManager field of Fragment to null after detach;
			// either reflection failure is rethrown as a RuntimeException.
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
