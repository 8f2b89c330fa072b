/*
 * Shows the Automatic Scores help text, loaded from the local database and rendered as HTML into
 * the game_help_fragment layout. onCreateView sets up the header, home button and title, measures
 * the screen into displayWidth, and reads the content between open and close calls on the
 * activity's databaseHandler. It then applies branding. onConfigurationChanged recomputes
 * displayWidth when the configuration changes. The host must be MainHome_Activity, because each
 * step casts getActivity() to it.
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
 * Implements ChangeBrand so its colors come from the current event. Only the home button has an
 * action in onClick.
 */
public class Games_AutoScores_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
    TextView title, tv_how_to_play, tv_taplink, tv_webview;

    Button btn_proceed;
    int displayWidth;
    ImageView homebtn;
    /**
     * Only defers to the superclass; all view setup happens in onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.game_help_fragment, container, false);

        homebtn = view.findViewById(R.id.btn_home);

        // The static side-menu flag controls whether the home button is visible.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        // Tablets hide this fragment's own header bar.
        if (((MainHome_Activity) getActivity()).util.isTablet) {

            RelativeLayout relativeLayout = view.findViewById(R.id.include_header);
            relativeLayout.setVisibility(View.GONE);
        }

        title = view.findViewById(R.id.games_how_to_play_title);
        // Games_HowToPlayFragment also uses this layout, so the title is set in code to tell the
        // two screens apart.
        title.setText("Automatic Scores");
        tv_how_to_play = view.findViewById(R.id.tv_how_to_play);
        btn_proceed = view.findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Tablets use two sixths of the screen width and phones the full width. For example, a
        // 1200 px tablet gives 1200*2/6 = 400.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            displayWidth = dm.widthPixels * 2 / 6;
        } else {
            displayWidth = dm.widthPixels;
        }

        tv_taplink = view.findViewById(R.id.tv_taplink);

        tv_webview = view.findViewById(R.id.tv_webview);
        ((MainHome_Activity) getActivity()).databaseHandler.open();
        // The database is opened just before this lookup and closed right after it. The key is the
        // Automatic Scores content name, with an empty second argument.
        AppContent appContent = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent("Automatic Scores","");
        ((MainHome_Activity) getActivity()).databaseHandler.close();
        // With no stored row, the text view keeps the layout's own text. Otherwise the content is
        // trimmed and parsed as HTML.
        if (appContent != null) {
            tv_how_to_play.setText(Html.fromHtml(appContent.Content.trim()));
        }
        branding(view);
        return view;
    }

    /**
     * Only tablets tell orientations apart. Portrait uses 1.6/5 of the width, so 1200 px gives
     * (int)(1200*1.6/5) = 384, while landscape uses 2/6. Any other orientation value leaves
     * displayWidth unchanged.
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
                // Clears the activity's whole back stack.
                getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
        }
    }

    /**
     * The header background takes the top-bar color. The title and the proceed button take the
     * font color as background.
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
            // A missing field name turns this detach into a RuntimeException crash.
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
