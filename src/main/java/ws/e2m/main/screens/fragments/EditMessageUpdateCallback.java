/*
 * Completes an edit started by EditMessageListener through updateMessageBody. This status listener
 * gets no Message back, only success or an ErrorInfo.
 */
package ws.e2m.main.screens.fragments;

import android.widget.Toast;

import com.twilio.chat.ErrorInfo;
import com.twilio.chat.StatusListener;

class EditMessageUpdateCallback extends StatusListener {

    final EditMessageListener owner;

    EditMessageUpdateCallback(EditMessageListener owner) {
        this.owner = owner;
    }

    /**
     * Success resets the edit state and clears the input field.
     */
    @Override
    public void onSuccess() {
        owner.fragment.stopActivityIndicator();
        owner.fragment.isEdit = false;
        owner.fragment.editChannelMessage = null;
        owner.fragment.etNote.setText("");
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // The edit state and etNote are kept, so pressing send again retries the same edit with
        // the same message.
        owner.fragment.stopActivityIndicator();
        Toast.makeText(owner.fragment.activity, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
