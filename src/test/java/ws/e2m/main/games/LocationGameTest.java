/*
 * A Robolectric test with its own backend rule takes Anna to a location badge and scans the code
 * printed at the place. It then answers the quiz that opens and expects progress of 1/1. scan
 * draws the code as a 240x240 QR with ZXing and hands the frame to the scanner view found in the
 * reader activity's view tree. It then delivers the reader's result back to the launching activity
 * and restores the driver to it. scanner is package-visible and is also used by GamesTest's scan.
 */
package ws.e2m.main.games;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.barcodescanner.ZXingScannerView;
import ws.e2m.main.screens.fragments.GameLocationFragment;
import ws.e2m.main.screens.fragments.GameMessageFragment;
import ws.e2m.main.screens.fragments.Quiz_Fragment;

/** At Nordic Health Summit: a location badge; the code scanned at the place opens its quiz. */
@RunWith(RobolectricTestRunner.class)
public class LocationGameTest {
    @Rule
    public final TestRule ownBackend = Steps.ownBackend();

    @Test
    public void locationQuizIsAnsweredAtThePlace() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health");
        Steps.open(d, "Badge Games");
        Steps.tap(d, "Venue trail");
        assertTrue(Steps.shown(d) instanceof GameLocationFragment);
        // "Hall A" is the location row tapped to open the reader. The scanned vCard carries LocID
        // 83021.
        scan(d, "Hall A", "BEGIN:VCARD\nLocID:83021\nEND:VCARD");
        assertTrue(d.screenText(), Steps.shown(d) instanceof Quiz_Fragment);
        Steps.layout(d);
        assertTrue(d.screenText(), d.screenText().contains("How many seats does Hall A have?"));
        // Tapping the 800 option and submitting completes the trail's one location, shown as 1/1.
        Steps.tap(d, "800");
        Steps.press(d, d.current.findViewById(R.id.btn_submit));
        assertTrue(Steps.shown(d) instanceof GameMessageFragment);
        assertTrue(d.screenText(), d.screenText().contains("1/1"));
    }

    /** Taps the location; the camera (the device's part) shows the scanner the code printed there, and its result comes back. */
    private static void scan(AppDriver d, String location, String code) throws Exception {
        Activity home = d.current;
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Steps.tap(d, location);
        Activity reader = d.current;
        // The frame is erased to white first, then every set module of the matrix is painted
        // black.
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        // The matrix is requested at the bitmap's own 240x240 size, so each (x, y) maps one to one
        // onto a pixel.
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        for (int y = 0; y < 240; y++)
            for (int x = 0; x < 240; x++)
                if (m.get(x, y))
                    frame.setPixel(x, y, Color.BLACK);
        assertTrue(scanner(reader.getWindow().getDecorView()).onPreviewFrame(frame));
        d.settle();
        // The reader's result code and intent are passed to the launching activity by hand, and
        // d.current is then pointed back at it.
        shadowOf(home).receiveResult(reader.getIntent(), shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        d.current = home;
        d.settle();
    }

    /**
     * This is a depth-first search in child order that returns the first ZXingScannerView found,
     * or null if there is none. On null, a caller's onPreviewFrame call throws
     * NullPointerException.
     */
    static ZXingScannerView scanner(View v) {
        if (v instanceof ZXingScannerView)
            return (ZXingScannerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ZXingScannerView found = scanner(((ViewGroup) v).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
