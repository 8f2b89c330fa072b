/*
 * Closes the choice dialog and then starts the fragment's gallery video pick when this option is
 * tapped. The dismiss comes first, so the dialog is gone even when videoFromGallery throws.
 */
package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that closes the dialog and then starts picking a video from the gallery.
 */
class VideoGalleryClickListener implements View.OnClickListener {

    final TwilioMessageFragment fragment;
    final Dialog dview;

    VideoGalleryClickListener(TwilioMessageFragment fragment, Dialog dview) {
        this.fragment = fragment;
        this.dview = dview;
    }

    @Override
    public void onClick(View v) {
        // A null dialog is allowed and skipped, so the listener also works when no dialog was
        // passed in.
        if (dview != null && dview.isShowing()) {
            dview.dismiss();
        }
        // Failures are only printed, so the dialog stays closed and nothing else happens.
        try {
            fragment.videoFromGallery();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }
}
