/*
 * Completes a send started by EditMessageListener. Success clears the input and leaves edit mode.
 * Failure only stops the indicator and shows the error, so the typed text stays in etNote for
 * another try.
 */
package ws.e2m.main.screens.fragments;

import android.widget.Toast;

import com.twilio.chat.CallbackListener;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;

class EditMessageSendCallback extends CallbackListener<Message> {

    final EditMessageListener owner;

    EditMessageSendCallback(EditMessageListener owner) {
        this.owner = owner;
    }

    /**
     * Same reset as the status-based edit callback, used when the action returns a Message.
     */
    @Override
    public void onSuccess(Message message) {
        owner.fragment.stopActivityIndicator();
        // The field is cleared only after the server accepts the message, so a failed send keeps
        // the user's text.
        owner.fragment.etNote.setText("");
        owner.fragment.isEdit = false;
        owner.fragment.editChannelMessage = null;
    }

    /**
     * On failure isEdit and editChannelMessage are kept, so the edit is not lost.
     */
    @Override
    public void onError(ErrorInfo errorInfo) {
        owner.fragment.stopActivityIndicator();
        Toast.makeText(owner.fragment.activity, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
