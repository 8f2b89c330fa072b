/*
 * Checks that the barcode scanner view decodes a camera preview frame into a result and passes
 * that result to its result handler. The test draws QR frames from text. A frame given before
 * startBackCamera, a blank frame, and any frame after the first hit are each answered false and
 * give no new callback.
 */
package ws.e2m.main.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.barcodescanner.ZXingScannerView;

/** The scanner decodes the camera frames handed to it; the first code found ends the scan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScannerViewTest {
    private static final String CARD = "BEGIN:VCARD\nN:Doe;Jane\nEMAIL:jane@example.com\nEND:VCARD";

    /**
     * Builds a 240×240 white frame. With text, each set module of the encoded QR matrix becomes a
     * black pixel. With null, the frame stays blank and holds nothing to decode.
     */
    private static Bitmap frame(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int y = 0; y < 240; y++)
                for (int x = 0; x < 240; x++)
                    if (m.get(x, y))
                        bitmap.setPixel(x, y, Color.BLACK);
        }
        return bitmap;
    }

    @Test
    public void decodesTheFirstCodeWhileTheCameraRuns() throws Exception {
        final List<Result> results = new ArrayList<Result>();
        ZXingScannerView scanner = new ZXingScannerView(RuntimeEnvironment.getApplication());
        scanner.setResultHandler(new ZXingScannerView.ResultHandler() {
            @Override
            public void handleResult(Result rawResult) {
                results.add(rawResult);
            }
        });
        Bitmap card = frame(CARD);
        // Before startBackCamera, the frame is not decoded, even though it holds a readable code.
        assertFalse(scanner.onPreviewFrame(card));

        scanner.startBackCamera();
        // A blank frame is refused even while the camera runs, so true below comes from the code
        // itself.
        assertFalse(scanner.onPreviewFrame(frame(null)));
        assertTrue(scanner.onPreviewFrame(card));
        // Runs pending main-looper tasks, so a handler call posted there has happened before the
        // results are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(CARD, results.get(0).getText());
        assertEquals(BarcodeFormat.QR_CODE, results.get(0).getBarcodeFormat());
        // Scanning stops at the first code until the camera is started again.
        assertFalse(scanner.onPreviewFrame(card));
        shadowOf(Looper.getMainLooper()).idle();
        // Still one: the repeated frame reached no handler, even after the looper was drained
        // again.
        assertEquals(1, results.size());
    }
}
