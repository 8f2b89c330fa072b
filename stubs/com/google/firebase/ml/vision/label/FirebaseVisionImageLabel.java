// Stand-in for Firebase ML Vision (com.google.firebase.ml.vision.label.FirebaseVisionImageLabel): one label found in an image.
package com.google.firebase.ml.vision.label;

/**
 * This label holds only text; the Firebase label also has a confidence and an entity id.
 */
public class FirebaseVisionImageLabel {
    private final String text;

    public FirebaseVisionImageLabel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
