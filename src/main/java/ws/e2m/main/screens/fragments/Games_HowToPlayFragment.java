/*
 * Shows the game help text stored in the local database under the Game Help name, rendered as
 * HTML. onCreateView wires the home and proceed buttons, measures displayWidth from the screen,
 * loads the content between open and close calls on the activity's databaseHandler, and finishes
 * by coloring the view through branding. onConfigurationChanged keeps displayWidth in step with
 * orientation. The host must be MainHome_Activity, which every step casts getActivity() to.
 */
package ws.e2m.main.screens.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Reached from the games menu's help row. It is its own click listener, and only the home button
 * has a case in onClick.
 */
public class Games_HowToPlayFragment extends Fragment implements View.OnClickListener, ChangeBrand {
    TextView title, tv_how_to_play, tv_taplink, tv_webview;

    Button btn_proceed;
    int displayWidth;
    ImageView homebtn;

    /**
     * The font scale is adjusted before inflation. The title keeps the layout's default text,
     * unlike the Automatic Scores screen that shares this layout.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.game_help_fragment, container, false);

        homebtn = view.findViewById(R.id.btn_home);

        // The home button is shown only when the static side-menu flag is set.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        // On tablets this fragment's header bar is hidden, but branding still colors it.
        if (((MainHome_Activity) getActivity()).util.isTablet) {

            RelativeLayout relativeLayout = view.findViewById(R.id.include_header);
            relativeLayout.setVisibility(View.GONE);
        }

        title = view.findViewById(R.id.games_how_to_play_title);
        tv_how_to_play = view.findViewById(R.id.tv_how_to_play);
        btn_proceed = view.findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Integer math truncates here. An 800 px tablet gives 800*2/6 = 266, while a phone keeps
        // the full 800.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            displayWidth = dm.widthPixels * 2 / 6;
        } else {
            displayWidth = dm.widthPixels;
        }

        tv_taplink = view.findViewById(R.id.tv_taplink);

        tv_webview = view.findViewById(R.id.tv_webview);
        ((MainHome_Activity) getActivity()).databaseHandler.open();
        // Each lookup opens the database and closes it right after. The content name is Game Help
        // and the second argument is empty.
        AppContent appContent = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent("Game Help","");
        ((MainHome_Activity) getActivity()).databaseHandler.close();
        // A null result leaves the layout's placeholder text. Otherwise the trimmed content is
        // parsed as HTML before display.
        if (appContent != null) {
            tv_how_to_play.setText(Html.fromHtml(appContent.Content.trim()));
        }
        branding(view);
        return view;
    }

    /**
     * Tablet portrait uses 1.6/5 of the width, so 800 px gives (int)(800*1.6/5) = 256, and
     * landscape uses 2/6. Phones use the full width whatever the orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (((MainHome_Activity) getActivity()).util.isTablet) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                displayWidth = (int) (dm.widthPixels * 1.6 / 5);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                displayWidth = dm.widthPixels * 2 / 6;
            }
        } else {
            displayWidth = dm.widthPixels;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home :
                // A null name with the inclusive flag pops all back-stack entries.
                getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
        }
    }

    /**
     * The header gets the event's top-bar color. The title and proceed button backgrounds get its
     * font color.
     */
    @Override
    public void branding(View view) {
        RelativeLayout rl_include_header = view.findViewById(R.id.include_header);
        rl_include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        TextView tv_infTitle = view.findViewById(R.id.games_how_to_play_title);
        tv_infTitle.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        Button btn_proceed = view.findViewById(R.id.btn_proceed);
        btn_proceed.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    // Clears the child fragment manager through reflection once the fragment is detached
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // If this field name does not exist on androidx Fragment, detaching ends in a
            // RuntimeException.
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
