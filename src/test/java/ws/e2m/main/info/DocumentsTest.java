/*
 * Checks two ways into a document. Tapping a category and then a document opens the PDF viewer
 * with a bundle naming a downloaded file. The download-QR button starts the scanner, which is fed
 * a drawn camera frame holding a QR code of the document's URL; its result is handed back to home,
 * which opens a web page at that URL. scanner() walks the view tree for the scanner view, and
 * frame() draws the code into a bitmap.
 */
package ws.e2m.main.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.barcodescanner.ZXingScannerView;
import ws.e2m.main.screens.BarcodesScannerActivity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.screens.fragments.WebFragment;

/** A document of a category is downloaded and opened; the download-QR button opens what a scanned code points to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class DocumentsTest {

    @Test
    public void aDocumentOpensInTheViewer() throws Exception {
        Info i = new Info("Resources");
        i.click(i.row(R.id.lv_me_list, R.id.tv_caption, "Guides"));
        i.click(i.row(R.id.lv_maps_list, R.id.tv_caption, "Venue guide"));
        assertTrue(i.d.current instanceof PDFViewActivity);
        // the viewer is handed the downloaded file (the platform's PDF renderer is native and does not run here)
        Bundle bnd = i.d.current.getIntent().getBundleExtra("bnd");
        assertEquals("Venue guide", bnd.getString("PDFNAME"));
        // The path is rebuilt from the directory in PDFPATH and the file name in PDFURL. Its first
        // four bytes must be the PDF signature, so a saved error page would fail.
        byte[] pdf = Files.readAllBytes(new File(bnd.getString("PDFPATH"), bnd.getString("PDFURL")).toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
    }

    @Test
    public void scannedCodeOpensItsDocument() throws Exception {
        Info i = new Info("Resources");
        Activity home = i.d.current;
        // Built from the test server's own URL, so the scanned code points at a file that server
        // serves.
        String url = i.d.server.url() + "/media/nhs26-sample.pdf";
        // the user allows the camera when asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Pressed only after the grant, so the scanner opens without a permission prompt.
        Steps.press(i.d, home.findViewById(R.id.btn_right2));
        assertTrue(i.d.current instanceof BarcodesScannerActivity);
        Activity scanner = i.d.current;
        // the camera (a device) hands the scanner a frame showing the code
        assertTrue(scanner(scanner.getWindow().getDecorView()).onPreviewFrame(frame(url)));
        i.d.settle();
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are passed to home by hand, keyed by the scanner's
        // own start intent. home is then made current again so settle runs its handling.
        shadowOf(home).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        i.d.current = home;
        i.d.settle();
        assertTrue(i.screen() instanceof WebFragment);
        assertEquals(url, shadowOf((WebView) i.screen().getView().findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Depth-first search returning the first ZXingScannerView in v's tree, or null if there is
     * none. For a view that is not a group, the instanceof test in the loop condition ends the
     * loop at once.
     */
    private static ZXingScannerView scanner(View v) {
        if (v instanceof ZXingScannerView) {
            return (ZXingScannerView) v;
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            ZXingScannerView found = scanner(((ViewGroup) v).getChildAt(k));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Encodes text as a 240 by 240 QR matrix and copies its set cells as black pixels onto a white
     * bitmap of the same size, so each matrix cell maps to exactly one pixel.
     */
    private static Bitmap frame(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                if (m.get(x, y)) {
                    bitmap.setPixel(x, y, Color.BLACK);
                }
            }
        }
        return bitmap;
    }
}
