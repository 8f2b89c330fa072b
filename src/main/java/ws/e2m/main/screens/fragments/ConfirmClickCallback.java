/*
 * Handles the result of sending a shared document from ConfirmClickListener. Both outcomes stop
 * the fragment's activity indicator and dismiss the dialog the listener holds, so the screen is
 * never left waiting.
 */
package ws.e2m.main.screens.fragments;

import android.widget.Toast;

import com.twilio.chat.CallbackListener;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;

/**
 * Confirm send callback; success and error both stop the indicator and close the dialog, and error
 * also shows a toast.
 */
class ConfirmClickCallback extends CallbackListener<Message> {

    final ConfirmClickListener owner;

    ConfirmClickCallback(ConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Message message) {
        owner.fragment.stopActivityIndicator();
        owner.dview.dismiss();
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        owner.fragment.stopActivityIndicator();
        owner.dview.dismiss();
        // The dialog has already closed by this point, so this short toast with the error's
        // message is the only sign that the send failed.
        Toast.makeText(owner.fragment.activity, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
