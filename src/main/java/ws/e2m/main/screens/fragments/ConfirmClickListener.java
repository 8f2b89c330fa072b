/*
 * Builds and sends a media message when the share dialog is confirmed, and hands the result to
 * ConfirmClickCallback. The indicator starts before the send; the callback, or the local catch,
 * stops it and closes the dialog.
 */
package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.twilio.chat.Message;

import java.io.File;
import java.io.FileInputStream;

import ws.e2m.main.util.UtilClass;

/**
 * Confirm of the share dialog of a document taken from the drive picker: sends it as a media
 * message named after the file, with the typed text as its body.
 */
class ConfirmClickListener implements View.OnClickListener {

    final TwilioMessageFragment fragment;
    final Dialog dview;
    final String path;
    final EditText text;

    ConfirmClickListener(TwilioMessageFragment fragment, Dialog dview, String path, EditText text) {
        this.fragment = fragment;
        this.dview = dview;
        this.path = path;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Dropping the listener makes the button work once, so repeated taps cannot send the file
        // twice; it is never set again because the dialog is dismissed on every path.
        v.setOnClickListener(null);
        File file = new File(path);
        try {
            fragment.showActivityIndicator("");
            Message.Options options = Message.options().withMedia(new FileInputStream(file), UtilClass.getMimeType(path))
                    .withMediaFileName(file.getName()).withBody(text.getText().toString().trim());
            // If currentChannel is null this throws, and the catch below handles it like any other
            // failure.
            fragment.activity.currentChannel.getMessages().sendMessage(options, new ConfirmClickCallback(this));
        } catch (Exception e) {
            fragment.stopActivityIndicator();
            dview.dismiss();
            Toast.makeText(fragment.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
