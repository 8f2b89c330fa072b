/*
 * Receives the file picked in AndroidFileChooser and sends it on the current channel as a media
 * message. It reaches TwilioMessageFragment through the VideoGalleryClickListener's fragment
 * field. The stream, MIME type and file name go into Message.Options. A progress indicator is
 * shown before the send and is stopped by the send callback's success or error, or by the catch
 * block.
 */
package ws.e2m.main.screens.fragments;

import android.widget.Toast;

import com.twilio.chat.CallbackListener;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import ws.e2m.main.twiliochat.AndroidFileChooser;
import ws.e2m.main.util.UtilClass;

/**
 * Sends a chosen file as a media message on the current channel.
 */
class SendChosenFileListener implements AndroidFileChooser.FileSelectedListener {

    final VideoGalleryClickListener owner;

    SendChosenFileListener(VideoGalleryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void fileSelected(File fileSelected) {
        try {
            // The indicator is stopped in the send callbacks; if an exception happens before
            // sending, it is stopped in the catch block and the error is shown.
            owner.fragment.showActivityIndicator("");
            InputStream stream;
            // The MIME type is worked out from the file path, which decides how the media is
            // labelled.
            String mimeType = UtilClass.getMimeType(fileSelected.getAbsolutePath());
            // Opening the stream can throw FileNotFoundException, which lands in the catch block
            // before anything is sent.
            stream = new FileInputStream(fileSelected);
            Message.Options options = Message.options().withMedia(stream, mimeType).withMediaFileName(fileSelected.getName());

            owner.fragment.activity.currentChannel.getMessages().sendMessage(options, new CallbackListener<Message>() {
                @Override
                public void onSuccess(Message message) {
                    owner.fragment.stopActivityIndicator();
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    owner.fragment.stopActivityIndicator();
                    Toast.makeText(owner.fragment.activity, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception ex) {
            owner.fragment.stopActivityIndicator();
            // String.valueOf turns a null exception message into the text "null", so the toast
            // always gets a string.
            Toast.makeText(owner.fragment.activity, String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }
}
