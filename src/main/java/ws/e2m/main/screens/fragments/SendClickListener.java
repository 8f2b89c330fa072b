/*
 * Sends the picked image or video at path as a media message on the current channel. The message
 * carries the MIME type from UtilClass.getMimeType, the file's name, and the trimmed caption as
 * its body. The send's success and failure go to SendClickCallback; a failure while building the
 * message is handled here.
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
 * Done of the preview dialog of a picked image or video: sends the file as a media message, with
 * the typed caption as its body.
 */
class SendClickListener implements View.OnClickListener {

    final TwilioMessageFragment fragment;
    final Dialog dview;
    final String path;
    final EditText caption;

    SendClickListener(TwilioMessageFragment fragment, Dialog dview, String path, EditText caption) {
        this.fragment = fragment;
        this.dview = dview;
        this.path = path;
        this.caption = caption;
    }

    @Override
    public void onClick(View v) {
        // Unhooking the Done button on the first tap keeps a second tap from sending the same file
        // again while the upload runs.
        v.setOnClickListener(null);
        File file = new File(path);
        try {
            fragment.showActivityIndicator("");
            Message.Options options = Message.options().withMedia(new FileInputStream(file), UtilClass.getMimeType(path))
                    .withMediaFileName(file.getName()).withBody(caption.getText().toString().trim());
            fragment.activity.currentChannel.getMessages().sendMessage(options, new SendClickCallback(this));
        } catch (Exception e) {
            fragment.stopActivityIndicator();
            dview.dismiss();
            Toast.makeText(fragment.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
