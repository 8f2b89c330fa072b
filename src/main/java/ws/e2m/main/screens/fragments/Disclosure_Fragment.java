/*
 * Shows the event's disclosure text, read from the local database as HTML and rendered into a
 * TextView under a header coloured from the current event's branding. onAttach stores the host,
 * which every later method casts to MainHome_Activity. onCreateView builds the view, loads the
 * content and calls branding itself, so the colours are applied on each view creation. The home
 * button pops the whole back stack, and onDetach clears the child fragment manager by reflection.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class Disclosure_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private TextView tv_disclosure;
    Activity m_activity;
    private ImageView homebtn;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.m_activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View v = inflater.inflate(R.layout.disclosure_fragment, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);
        // Taken from this fragment's own inflated layout, so the listener set below is bound to
        // the copy of the button inside this screen.
        homebtn = (ImageView) v.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        // On tablets the header is hidden; branding still colours it, which has no visible effect
        // while it is GONE.
        if ((((MainHome_Activity) m_activity).util.isTablet)) {
            RelativeLayout rl_header = (RelativeLayout) v.findViewById(R.id.include_header);
            rl_header.setVisibility(View.GONE);
        }

        tv_disclosure = (TextView) v.findViewById(R.id.tv_disclosure);
        ((MainHome_Activity) m_activity).databaseHandler.open();
        // Looks up the row keyed "Disclosure" with an empty second filter; its Content is used
        // with no null check, so a matching row must exist.
        AppContent getAppContent = ((MainHome_Activity) m_activity).databaseHandler.getAppContent("Disclosure", "");
        ((MainHome_Activity) m_activity).databaseHandler.close();
        // Trimming drops surrounding whitespace before HTML parsing, e.g. "  <p>Terms</p>\n"
        // becomes "<p>Terms</p>"; the parsed markup keeps bold, links and paragraphs as spans.
        tv_disclosure.setText(Html.fromHtml(getAppContent.Content.trim()));
        branding(v);
        return v;
    }

    @Override
    public void onClick(View v) {
        // popBackStack with a null name and the inclusive flag removes every back-stack entry,
        // returning the user to the root screen.
        if (v.getId() == R.id.btn_home) {
            ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void branding(View v) {
        RelativeLayout rl_header = (RelativeLayout) v.findViewById(R.id.include_header);
        rl_header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        RelativeLayout rl_header_title = (RelativeLayout) v.findViewById(R.id.rl_title_container);
        // The title strip takes the branding font colour as its background, unlike the header,
        // which uses the top-bar colour.
        rl_header_title.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

    }

    @Override
    public void onDetach() {
        super.onDetach();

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
