package ws.e2m.main.people;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.AppDriver;
import ws.e2m.main.Steps;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.screens.MainHome_Activity;

/** Anna signs in, picks the Nordic Health Summit (event 501) and opens a menu as the home grid does. */
class People {
    final AppDriver driver;

    private People(AppDriver driver) {
        this.driver = driver;
    }

    /**
     * Stops before opening any menu, so settings can be changed before the list reads them.
     */
    static People signedIn() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        return new People(d);
    }

    /** Signs in and opens the feature with this caption as a tap on its home tile or menu entry does. */
    static People open(String caption) throws Exception {
        return signedIn().menu(caption);
    }

    People menu(String caption) throws Exception {
        Steps.open(driver, caption);
        return this;
    }

    /** Changes one of the event's settings (as a later event-data download would). */
    People setting(String name, String value) {
        // Writes straight to the local table for event 501; an unknown setting name matches no row
        // and changes nothing without any error.
        DataBaseHandler.getInstance(driver.current).getWritableDatabase().execSQL(
                "UPDATE EventSettings SET Value=? WHERE EventID=? AND Name=?", new Object[]{value, "501", name});
        return this;
    }

    MainHome_Activity home() {
        return (MainHome_Activity) driver.current;
    }

    /** The fragment on screen. */
    Fragment screen() {
        return Steps.shown(driver);
    }

    /** Lays the screen out (480x1600, tall enough for every row of these lists) and returns the texts it shows. */
    String text() {
        show();
        return driver.screenText();
    }

    <T extends View> T view(int id) {
        show();
        // Null if the id is not in the shown fragment's view; the unchecked cast fails only where
        // the caller uses the result.
        return screen().getView().findViewById(id);
    }

    /** The texts that the rows laid out in a list show in the view nameId, top to bottom. */
    List<String> rows(int listId, int nameId) {
        ViewGroup list = view(listId);
        List<String> names = new ArrayList<>();
        // Only children that exist are read, and a list creates views just for the rows that fit,
        // hence the tall screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(nameId);
            // Hidden rows, and rows without the name view such as headers, are skipped.
            if (list.getChildAt(i).getVisibility() == View.VISIBLE && name != null && name.getVisibility() == View.VISIBLE) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Taps the row of a list that shows text in the view nameId. */
    void tapRow(int listId, int nameId, String text) throws Exception {
        ViewGroup list = view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(nameId);
            // contentEquals compares with any CharSequence, styled text included.
            if (name != null && text.contentEquals(name.getText())) {
                if (list instanceof ListView) {
                    ((ListView) list).performItemClick(list.getChildAt(i), ((ListView) list).getFirstVisiblePosition() + i, 0);
                    driver.settle();
                } else {
                    // Other lists handle the row's own click.
                    click(list.getChildAt(i));
                }
                return;
            }
        }
        // The failure lists the names that were shown.
        throw new AssertionError("no row " + text + " in " + rows(listId, nameId));
    }

    void click(View v) throws Exception {
        v.performClick();
        driver.settle();
    }

    /** Draws the screen as the device would: a layout pass, then what it posted runs. */
    private void show() {
        Steps.layout(driver);
        // Runs what the first layout posted; the second layout then shows its results.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Steps.layout(driver);
    }
}
