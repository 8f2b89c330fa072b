// Stand-in for notbytes' barcode-reader (com.notbytes.barcode_reader.BarcodeReaderActivity). The
// camera is a device: the "scan" returns the payload the run gives in the system property
// "barcode.payload" as a QR Barcode, or RESULT_CANCELED when there is none.
package com.notbytes.barcode_reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeReaderActivity extends Activity {
    public static final String KEY_CAPTURED_BARCODE = "key_captured_barcode";
    private static final String KEY_AUTO_FOCUS = "key_auto_focus", KEY_USE_FLASH = "key_use_flash";

    public static Intent getLaunchIntent(Context context, boolean autoFocus, boolean useFlash) {
        Intent intent = new Intent(context, BarcodeReaderActivity.class);
        intent.putExtra(KEY_AUTO_FOCUS, autoFocus);
        intent.putExtra(KEY_USE_FLASH, useFlash);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The autoFocus and useFlash extras go unread here; the library applies them to its
        // camera.
        String payload = System.getProperty("barcode.payload");
        if (payload == null) {
            setResult(RESULT_CANCELED);
        } else {
            Barcode barcode = new Barcode();
            barcode.format = Barcode.QR_CODE;
            barcode.rawValue = payload;
            barcode.displayValue = payload;
            setResult(RESULT_OK, new Intent().putExtra(KEY_CAPTURED_BARCODE, barcode));
        }
        finish();
    }
}
