/*
 * Plays a live-cast video full screen inside MainHome_Activity, which must be the host because
 * every callback casts the attached activity to it. onCreateView resolves the stream address, sets
 * the screen heading from the event's header caption (falling back to a string resource) and hands
 * the address to the EMVideoView, whose prepared callback starts playback. onResume and onPause
 * form a pair: the first hides the activity's header, footer and banner, goes full screen, blocks
 * sliding-menu swipes and frees the orientation. The second reverses each step, restoring the
 * banner only when UtilClass.isShowBanner is set and locking portrait.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.SoundPool;
import android.media.session.MediaController;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.devbrackets.android.exomedia.core.audio.ExoMediaPlayer;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.slidingmenu.lib.SlidingMenu;

import ws.e2m.main.R;
import ws.e2m.main.models.LiveVideo;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class LiveVideo_Fragment extends Fragment implements OnPreparedListener {
    Activity m_activity;
    private Activity mActivity;
    SoundPool soundPool;
    EMVideoView emVideoView;
    MediaController mc;
    private TextView txt_topHeading;

    RelativeLayout include_header;
    RelativeLayout include_banner;
    LiveVideo liveVideo;
    private String LiveCastVideoURL;
    private AppPreferences mPref;

    private ExoMediaPlayer emp;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreateView, onResume and onPause all reach the host's views, database handler and
        // sliding menu through this reference, which is set before onCreateView runs.
        m_activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.fragment_livevideo, container, false);
        mActivity = m_activity;
        mPref = new AppPreferences(mActivity);
        // assignUiElements on the next line overwrites this with the header caption lookup, and a
        // non-empty VIDEOURL argument then takes precedence over that value.
        LiveCastVideoURL = "";
        assignUiElements(rootView);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Only a present, non-null, non-empty VIDEOURL replaces the current value, so an empty
            // argument leaves the earlier value in place.
            if (bundle.containsKey("VIDEOURL") && bundle.getString("VIDEOURL") != null && bundle.getString("VIDEOURL").length() > 0) {
                LiveCastVideoURL = bundle.getString("VIDEOURL");
            }
        }
        // This call must come after assignUiElements, because that is where emVideoView is looked
        // up.
        setupVideoView(LiveCastVideoURL);

        return rootView;
    }

    private void assignUiElements(View rootView) {
        emVideoView = (EMVideoView) rootView.findViewById(R.id.video_view);
        // Banner and header come from the activity's layout rather than this fragment's view, so
        // they outlive the fragment and are toggled in onResume and onPause.
        include_banner = (RelativeLayout) m_activity.findViewById(R.id.include_banner);
        include_header = (RelativeLayout) m_activity.findViewById(R.id.include_header);

        LiveCastVideoURL = ((MainHome_Activity) m_activity).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(51));

        txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);

        // This is the same lookup with content id 51. A null or blank caption falls back to the
        // LiveCastDetails string.
        String captionName = ((MainHome_Activity) m_activity).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) m_activity).util.currentevents.eventID,
                String.valueOf(51));

        if (!UtilClass.isNullOrBlank(captionName)) {
            txt_topHeading.setText(captionName);
        } else {
            txt_topHeading.setText(getResources().getString(R.string.LiveCastDetails));
        }
        txt_topHeading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);
        ((MainHome_Activity) m_activity).include_header.setVisibility(View.GONE);
        include_banner.setVisibility(View.GONE);
        m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        // An unspecified orientation lets the system rotate the video while this screen is
        // visible. onPause locks portrait again.
        m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) m_activity).include_footer.setVisibility(View.VISIBLE);
        ((MainHome_Activity) m_activity).include_header.setVisibility(View.VISIBLE);

        // The banner comes back only when the global flag allows it, so leaving this screen does
        // not reveal a banner that is switched off.
        if (UtilClass.isShowBanner)
            include_banner.setVisibility(View.VISIBLE);
        else
            include_banner.setVisibility(View.GONE);

        m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setupVideoView(String videoUrl) {
        // The fragment is registered before the URI is set, so preparing that URI leads to
        // onPrepared, which starts playback.
        emVideoView.setOnPreparedListener(this);
        emVideoView.setVideoURI(Uri.parse(videoUrl));
    }

    public void onPrepared(ExoMediaPlayer mp) {
        emVideoView.start();
    }

    /**
     * This OnPreparedListener callback starts playback as soon as the stream is ready, with no
     * user action.
     */
    @Override
    public void onPrepared() {
        emVideoView.start();
    }

}
