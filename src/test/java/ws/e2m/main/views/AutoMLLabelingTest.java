/*
 * Runs the README's labeling example under Robolectric with native graphics and checks what it
 * produces. It registers a local model named "flowers" from the test manifest and starts a
 * Firebase app, then builds the AutoML labeler through its creator and copies each result's text
 * into a FirebaseVisionImageLabel. Those labels and a BoxGraphic go onto a GraphicOverlay, which
 * is measured, laid out and drawn into a 480x800 bitmap. The test then expects exactly one label,
 * "tulip", and at least one pure red pixel in the drawing.
 */
package ws.e2m.main.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.firebase_ml.zzqj;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.ml.common.modeldownload.FirebaseLocalModel;
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager;
import com.google.firebase.ml.vision.automl.OnDeviceAutoMLImageLabelerCreator;
import com.google.firebase.ml.vision.automl.internal.IOnDeviceAutoMLImageLabeler;
import com.google.firebase.ml.vision.automl.internal.OnDeviceAutoMLImageLabelerOptionsParcel;
import com.google.firebase.ml.vision.automl.internal.zzh;
import com.google.firebase.ml.vision.label.FirebaseVisionImageLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.mlkit.GraphicOverlay;
import ws.e2m.main.mlkit.labeldetector.BoxGraphic;
import ws.e2m.main.mlkit.labeldetector.LabelGraphic;

/** The README's example labels an image with the AutoML labeler and draws the labels on an overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoMLLabelingTest {

    @Test
    public void readmeExampleLabelsAndDraws() throws Exception {
        // The @Config above makes this a plain Application supplied by Robolectric, so none of the
        // app's own startup code runs.
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.YELLOW);

        // the README's example
        FirebaseModelManager.getInstance().registerLocalModel(new FirebaseLocalModel.Builder("flowers")
                .setFilePath(new File("src/test/resources/automl/manifest.json").getAbsolutePath()).build());
        // The application ID is the only option set, and the resulting app is handed to the
        // labeler wrapped in an ObjectWrapper.
        FirebaseApp app = FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").build());
        // The model name "flowers" has to match the local model registered above for the labeler
        // to load that manifest.
        IOnDeviceAutoMLImageLabeler labeler = new OnDeviceAutoMLImageLabelerCreator().newOnDeviceAutoMLImageLabeler(
                ObjectWrapper.wrap(app), new OnDeviceAutoMLImageLabelerOptionsParcel(null, "flowers", 0.5f));
        List<FirebaseVisionImageLabel> labels = new ArrayList<>();
        // Each result's text is copied into the public label type that LabelGraphic takes; any
        // other fields of the results are dropped.
        for (zzh label : labeler.zza(ObjectWrapper.wrap(photo), new zzqj(photo.getWidth(), photo.getHeight(), 0, 0))) {
            labels.add(new FirebaseVisionImageLabel(label.text));
        }
        GraphicOverlay overlay = new GraphicOverlay(context);
        // The test keeps no reference to either graphic, so the red pixels asserted below can only
        // come from what the overlay holds once they are constructed.
        new BoxGraphic(overlay);
        new LabelGraphic(overlay, labels);
        // The overlay is never attached to a window, so it is measured and laid out by hand at
        // exactly 480x800, the size of the bitmap it draws into.
        overlay.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, 480, 800);
        Bitmap shown = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(shown));
        // end of the example

        assertEquals(1, labels.size());
        assertEquals("tulip", labels.get(0).getText());
        // Only pixels exactly equal to opaque Color.RED count, so anti-aliased text edges blended
        // with the transparent background add nothing.
        assertTrue(redPixels(shown) > 0);
    }

    /** The red pixels of the label and box texts, drawn from the overlay's middle. */
    private static int redPixels(Bitmap b) {
        int n = 0;
        // Every pixel is read one by one: for the 480x800 bitmap that is 384,000 getPixel calls.
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == Color.RED) {
                    n++;
                }
            }
        }
        return n;
    }
}
