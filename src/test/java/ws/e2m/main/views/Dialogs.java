/*
 * Finds a dialog's views by their exact text and checks or taps them as a user would. Each public
 * helper first lays out the dialog's decor view through Steps.layout, then searches it depth
 * first. shownOnCard and tap then climb from the matched view through its parents: one looks for
 * an opaque background, the other for a click listener. find(View, String) is package-visible, so
 * PhoneWalkTest uses it to search activity views.
 */
package ws.e2m.main.views;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ws.e2m.main.AppDriver;
import ws.e2m.main.Steps;

/** What a user sees and taps in the app's dialogs, laid out at phone size. */
public final class Dialogs {
    private Dialogs() {
    }

    /** The dialog shows text (its whole text) on a solid background: its window may be see-through over the screen behind. */
    public static boolean shownOnCard(Dialog dialog, String text) {
        // The matched view itself counts, so a label with its own opaque background passes. When
        // the text is not found, the loop starts at null and the result is false.
        for (View v = find(dialog, text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() != null && v.getBackground().getOpacity() == PixelFormat.OPAQUE) {
                return true;
            }
        }
        return false;
    }

    /** The dialog shows text (its whole text) where a user sees it. */
    public static boolean shows(Dialog dialog, String text) {
        return find(dialog, text) != null;
    }

    /** Taps the control of the dialog that shows text, as a user does: it must have a size. */
    public static void tap(AppDriver d, Dialog dialog, String text) throws Exception {
        View v = find(dialog, text);
        // The text usually sits in a label that has no listener, so the tap goes to the nearest
        // ancestor that has one, such as the row holding the label.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertTrue("\"" + text + "\" is no control with a size", v != null && v.getWidth() > 0 && v.getHeight() > 0);
        Steps.press(d, v);
    }

    private static View find(Dialog dialog, String text) {
        View root = dialog.getWindow().getDecorView();
        // The search and the size check in tap use the bounds and visibility from this layout.
        Steps.layout(root, 1200);
        return find(root, text);
    }

    static View find(View view, String text) {
        // A hidden or gone view hides its whole subtree, so text inside an invisible container is
        // never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only whole-text equality matches, so "Agenda" does not match "Agenda ". The first match
        // in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
