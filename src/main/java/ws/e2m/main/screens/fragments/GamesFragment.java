/*
 * Shows the games menu and sends taps on its three rows to the leaderboard, play and how-to-play
 * fragments. onCreateView inflates the layout, makes this fragment the click listener for the home
 * button and rows, then calls branding on the same view to apply the current event's colors.
 * onClick creates a new destination fragment for each tap and passes it, with a fixed tag, to the
 * utility's tablet or phone navigation call. Every step casts getActivity() to MainHome_Activity,
 * so the fragment only works inside that activity.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand, so it can be recolored through branding(View). It is also its own click
 * listener.
 */
public class GamesFragment extends Fragment implements View.OnClickListener, ChangeBrand {
    ImageView homebtn;
    /**
     * onClick reads this instance's isTablet flag to choose the navigation path.
     */
    UtilClass util = UtilClass.getInstance();
    LinearLayout ll_leadeboard,ll_game_help,ll_play_game;
    TextView tv_taplink, tv_webview;
    ImageView iv_play_game,iv_game_help, iv_leadeboard;
    int orientation;

    /**
     * The font scale is adjusted from the activity's current configuration before the layout is
     * inflated. attachToRoot is false, so the framework adds the view to container later.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.games_fragment_view,container,false);

        homebtn = view.findViewById(R.id.btn_home);

        // The static side-menu flag decides whether the home button shows. The listener is
        // attached either way, but a GONE button cannot be tapped.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        // On tablets this fragment's own header bar is hidden. branding still colors it, because
        // the view exists.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            RelativeLayout relativeLayout = view.findViewById(R.id.include_header);
            relativeLayout.setVisibility(View.GONE);
        }
        ll_leadeboard = view.findViewById(R.id.ll_leadeboard);
        ll_leadeboard.setOnClickListener(this);
        ll_play_game = view.findViewById(R.id.ll_play_game);
        ll_play_game.setOnClickListener(this);
        ll_game_help = view.findViewById(R.id.ll_game_help);
        ll_game_help.setOnClickListener(this);

        tv_taplink = view.findViewById(R.id.tv_taplink);

        tv_webview = view.findViewById(R.id.tv_webview);
        // branding runs after every view lookup. It dereferences the activity's
        // currentevents.Branding, which must therefore be set.
        branding(view);
        return view;
    }

    /**
     * Tablets add the new fragment through startTabletListFragmentAdd with false and two nulls.
     * Phones go through startFragment, which is given this fragment as the source.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home :
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's
                // back stack.
                getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            case R.id.ll_leadeboard :
                Games_LeaderboardFragment gamesLeaderboardFragment = new Games_LeaderboardFragment();
                if (util.isTablet) {
                    ((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), gamesLeaderboardFragment, "mLeaderboardFragment",false,null,null);
                } else {
                    ((MainHome_Activity) getActivity()).util.startFragment(this,gamesLeaderboardFragment, "mLeaderboardFragment");
                }
                break;
            case R.id.ll_play_game :
                Games_PlayGameFragment gamesPlayGameFragment = new Games_PlayGameFragment();
                if (util.isTablet) {
                    ((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), gamesPlayGameFragment, "mPlayGameFragment",false,null,null);
                } else {
                    ((MainHome_Activity) getActivity()).util.startFragment(this,gamesPlayGameFragment, "mPlayGameFragment");
                }
                break;
            case R.id.ll_game_help :
                Games_HowToPlayFragment fragment = new Games_HowToPlayFragment();
                if (util.isTablet) {
                    ((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), fragment, "mhHowToPlayFragment",false,null,null);
                } else {
                    ((MainHome_Activity) getActivity()).util.startFragment(this,fragment, "mhHowToPlayFragment");
                }
                break;
        }
    }


    /**
     * The header and the title background use the event's top-bar color, and the title container
     * uses its font color. The three menu labels take the top-bar color as text, so they match the
     * header.
     */
    @Override
    public void branding(View view) {
        RelativeLayout rl_include_header = view.findViewById(R.id.include_header);
        rl_include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        RelativeLayout rl_title_container = view.findViewById(R.id.rl_title_container);
        rl_title_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        TextView tv_leaderboard = view.findViewById(R.id.tv_leaderboard);
        tv_leaderboard.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        TextView tv_play_game = view.findViewById(R.id.tv_play_game);
        tv_play_game.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        TextView tv_play_help = view.findViewById(R.id.tv_play_help);
        tv_play_help.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
    }

    // Clears the child fragment manager through reflection once the fragment is detached
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The private field is looked up by name on androidx Fragment itself. If no field has
            // that name, detaching throws a RuntimeException that wraps NoSuchFieldException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            // Without this call the field cannot be written, and set throws
            // IllegalAccessException, which is also rethrown.
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
