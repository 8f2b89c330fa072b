/*
 * Robolectric tests enter events through HomeSteps.enter, or sign in from a fresh launch, and move
 * around MainHome_Activity. They cover the disclaimer on first entry, the splash or welcome screen
 * fetched by Refresh Data for the next entry, and a declined disclaimer. They also cover the home
 * grid and side menu, refresh, header search, announcements and the sponsor banner. Steps helpers
 * tap text, tap within a container id, click by id or press a view. Two tests read what the driver
 * records: d.started lists the activities started, and AppDriver.server.userActions lists the user
 * actions sent.
 */
package ws.e2m.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ws.e2m.main.Steps.click;
import static ws.e2m.main.Steps.shown;
import static ws.e2m.main.Steps.tap;
import static ws.e2m.main.Steps.tapIn;
import static ws.e2m.main.home.HomeSteps.enter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.DisclaimerActivity;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.EventSplashScreenActivity;
import ws.e2m.main.screens.EventWelcomeScreenActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AnnouncementDetail_Fragment;
import ws.e2m.main.screens.fragments.AnnouncementList_Fragment;
import ws.e2m.main.screens.fragments.GlobalSearchFragment;
import ws.e2m.main.screens.fragments.HomeScreenGridFragment;
import ws.e2m.main.screens.fragments.SessionInfo_Fragment;
import ws.e2m.main.screens.fragments.SpeakerList_Fragment;
import ws.e2m.main.screens.fragments.SponsorFragment;
import ws.e2m.main.screens.fragments.UsefulInfo_Fragment;
import ws.e2m.main.uielements.CustomAnimator;
import ws.e2m.main.util.AppPreferences;

/** Entering an event and moving about its home screen, from sign-in on. */
@RunWith(RobolectricTestRunner.class)
public class EventHomeTest {

    /** The disclaimer on the first visit; its splash (downloaded meanwhile) on the next one. */
    @Test
    public void enteringAnEventPassesItsDisclaimerThenItsSplash() throws Exception {
        AppDriver d = enter("Nordic Health");
        assertEquals(DisclaimerActivity.class, d.current.getClass());
        assertTrue(d.screenText().contains("Privacy notice"));
        tap(d, "I agree");
        assertEquals(MainHome_Activity.class, d.current.getClass());
        assertTrue(shown(d) instanceof HomeScreenGridFragment);

        // Refresh Data fetches the event again, which brings the splash for the next entry. All
        // Events then returns to the event list.
        tapIn(d, R.id.realtabcontent, "Help & Settings");
        tap(d, "Refresh Data");
        tapIn(d, R.id.realtabcontent, "All Events");
        assertEquals(EventListActivity.class, d.current.getClass());
        // The list is cleared just before the tap, so the comparison covers only this entry.
        d.started.clear();
        tap(d, "Nordic Health");
        d.settle();
        // The list must be exactly splash then home, so a second disclaimer was not started.
        assertEquals(Arrays.asList(EventSplashScreenActivity.class, MainHome_Activity.class), d.started);
    }

    /** Harbor Tech's welcome screen (downloaded by Refresh Data) shows on the next entry; a tap goes on to the home screen. */
    @Test
    public void welcomeScreenShowsOnTheNextEntry() throws Exception {
        AppDriver d = enter("Harbor Tech");
        tapIn(d, R.id.realtabcontent, "Help & Settings");
        tap(d, "Refresh Data");
        tapIn(d, R.id.realtabcontent, "All Events");
        tap(d, "Harbor Tech");
        assertEquals(EventWelcomeScreenActivity.class, d.current.getClass());
        View welcome = d.current.findViewById(R.id.iv_splash);
        // A BitmapDrawable background shows that the fetched welcome image was applied.
        assertTrue(welcome.getBackground() instanceof BitmapDrawable);
        Steps.press(d, welcome);
        assertTrue(shown(d) instanceof HomeScreenGridFragment);
    }

    /** A user with a single event goes from sign-in straight into it, through its disclaimer. */
    @Test
    public void aSingleEventIsEnteredRightAfterSignIn() throws Exception {
        // The app launches with no signed-in user. The email and then the PIN are each confirmed
        // with rl_proceed.
        AppDriver d = AppDriver.launch();
        ((EditText) d.current.findViewById(R.id.et_email)).setText("omar.haddad@example.com");
        click(d, R.id.rl_proceed);
        ((EditText) d.current.findViewById(R.id.et_pin)).setText("4821");
        click(d, R.id.rl_proceed);
        // Right after the PIN, the single event's disclaimer opens without passing through the
        // event list.
        assertEquals(DisclaimerActivity.class, d.current.getClass());
        tap(d, "I agree");
        assertTrue(shown(d) instanceof HomeScreenGridFragment);
    }

    /** Declining the disclaimer leaves the event (back to the list, no current event); the next entry asks again, and agreeing is recorded. */
    @Test
    public void aDeclinedDisclaimerIsAskedAgainAndAnAcceptedOneIsRecorded() throws Exception {
        AppDriver d = enter("Nordic Health");
        Steps.press(d, d.current.findViewById(R.id.txt_cancel));
        assertEquals(EventListActivity.class, d.current.getClass());
        // After declining, the stored current-event preference is the empty string.
        assertEquals("", new AppPreferences(d.current).LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name()));

        tap(d, "Nordic Health");
        assertEquals(DisclaimerActivity.class, d.current.getClass());
        // Recorded actions are cleared right before agreeing, so the contains check below can only
        // match an action sent by this agreement.
        AppDriver.server.userActions.clear();
        tap(d, "I agree");
        assertEquals(MainHome_Activity.class, d.current.getClass());
        // The recorded action must match this exact pipe-separated string.
        assertTrue(AppDriver.server.userActions.contains("1001|501|1|15"));
    }

    /** A home tile and a side-menu entry each open their feature by menu id; "More" lists the rest; Back closes the menu first. */
    @Test
    public void homeGridAndSideMenuOpenFeatures() throws Exception {
        AppDriver d = enter("Harbor Tech");
        MainHome_Activity home = (MainHome_Activity) d.current;
        assertTrue(shown(d) instanceof HomeScreenGridFragment);
        tapIn(d, R.id.realtabcontent, "Speakers");
        assertTrue(shown(d) instanceof SpeakerList_Fragment);
        // Opening Speakers from its tile sets CURRENT_MENU_INDEX to 6.
        assertEquals(6, home.CURRENT_MENU_INDEX);
        // Back from a feature opened from the grid returns to the grid.
        home.onBackPressed();
        d.settle();
        assertTrue(shown(d) instanceof HomeScreenGridFragment);

        click(d, R.id.btn_home);
        // btn_home opens the side menu, sm.
        assertTrue(home.sm.isMenuShowing());
        tapIn(d, R.id.menu_frame, "Sponsors");
        assertTrue(shown(d) instanceof SponsorFragment);
        // Choosing a menu entry also closes the menu.
        assertFalse(home.sm.isMenuShowing());

        click(d, R.id.btn_home);
        // With the menu open, Back only closes the menu and leaves the Sponsors screen in place.
        home.onBackPressed();
        assertFalse(home.sm.isMenuShowing());
        assertTrue(shown(d) instanceof SponsorFragment);
        click(d, R.id.btn_home);
        tapIn(d, R.id.menu_frame, "Home");
        // More shows the remaining features, and Useful Info is opened from there.
        tapIn(d, R.id.realtabcontent, "More");
        tapIn(d, R.id.realtabcontent, "Useful Info");
        assertTrue(shown(d) instanceof UsefulInfo_Fragment);
    }

    /** Help & Settings' "Refresh Data" fetches the event again, with its banners, and returns home. */
    @Test
    public void refreshFetchesTheEventWithItsBanners() throws Exception {
        AppDriver d = enter("Harbor Tech");
        tapIn(d, R.id.realtabcontent, "Help & Settings");
        tap(d, "Refresh Data");
        assertTrue(shown(d) instanceof HomeScreenGridFragment);
        // After the refresh, the database holds exactly one banner for event id "502", and the
        // ticker's splist holds one entry.
        assertEquals(1, ((MainHome_Activity) d.current).databaseHandler.getAllBanner("502").size());
        assertEquals(1, ((CustomAnimator) d.current.findViewById(R.id.ticker)).splist.size());
    }

    /** The header search finds a session of the event and opens it. */
    @Test
    public void headerSearchFindsASession() throws Exception {
        AppDriver d = enter("Harbor Tech");
        click(d, R.id.btn_global_search);
        assertTrue(shown(d) instanceof GlobalSearchFragment);
        ((SearchView) d.current.findViewById(R.id.globalSearchViewhead)).setQuery("digital twin", true);
        d.settle();
        // The result count text reads "1 Results" for one session found.
        assertTrue(d.screenText().contains("1 Results"));
        tapIn(d, R.id.realtabcontent, "Port digital twins");
        assertTrue(shown(d) instanceof SessionInfo_Fragment);
    }

    /** The header's bell opens the announcements list (the bell stays, without its count), which opens an announcement. */
    @Test
    public void announcementsListOpensAnAnnouncement() throws Exception {
        AppDriver d = enter("Harbor Tech");
        View bell = d.current.findViewById(R.id.bell_rell);
        Steps.press(d, bell);
        assertTrue(shown(d) instanceof AnnouncementList_Fragment);
        Steps.layout(d);
        // The bell is still shown with a nonzero size after the list opens.
        assertTrue(bell.isShown() && bell.getWidth() > 0 && bell.getHeight() > 0);
        View row = ((ListView) d.current.findViewById(R.id.lv_announcement)).getChildAt(0);
        // The first row's title starts at least 8 px from the row's left edge.
        assertTrue("clear of the left edge", row.findViewById(R.id.tv_announcement_title).getLeft() >= 8);
        tapIn(d, R.id.realtabcontent, "Shuttle boats");
        assertTrue(shown(d) instanceof AnnouncementDetail_Fragment);
        assertTrue(d.screenText().contains("Shuttle boats"));
    }

    /** The sponsor banner, fetched on the way in, shows under the header; its deep link opens the sponsors. */
    @Test
    public void sponsorBannerDeepLinksToSponsors() throws Exception {
        AppDriver d = enter("Harbor Tech");
        Steps.layout(d);
        // img_1 is looked up inside the ticker, so the view found is the ticker's banner and not
        // another img_1.
        View banner = d.current.findViewById(R.id.ticker).findViewById(R.id.img_1);
        assertTrue(banner.getWidth() > 0 && banner.getHeight() > 0);
        Steps.press(d, banner);
        // Pressing the banner follows its deep link to the sponsors screen.
        assertTrue(shown(d) instanceof SponsorFragment);
    }
}
