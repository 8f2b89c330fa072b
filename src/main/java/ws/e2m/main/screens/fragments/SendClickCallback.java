/*
 * Finishes a send started by SendClickListener, reaching the fragment and the preview dialog dview
 * through that owner. Both outcomes stop the indicator and close the dialog; an error also shows
 * the library's message in a short toast.
 */
package ws.e2m.main.screens.fragments;

import android.widget.Toast;

import com.twilio.chat.CallbackListener;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;

/**
 * Send callback: on both success and error it stops the indicator and closes the owner's dialog.
 */
class SendClickCallback extends CallbackListener<Message> {

    final SendClickListener owner;

    SendClickCallback(SendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Message message) {
        // Stops the indicator that SendClickListener.onClick showed before calling sendMessage.
        owner.fragment.stopActivityIndicator();
        owner.dview.dismiss();
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        owner.fragment.stopActivityIndicator();
        owner.dview.dismiss();
        Toast.makeText(owner.fragment.activity, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
