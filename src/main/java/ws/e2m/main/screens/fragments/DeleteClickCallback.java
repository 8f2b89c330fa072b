/*
 * Reports the result of overwriting a message body for a delete. Failures show a short toast in
 * the fragment's activity.
 */
package ws.e2m.main.screens.fragments;

import android.widget.Toast;

import com.twilio.chat.ErrorInfo;
import com.twilio.chat.StatusListener;

/**
 * Delete callback; only errors are shown to the user.
 */
class DeleteClickCallback extends StatusListener {

    final DeleteClickListener owner;

    DeleteClickCallback(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        Toast.makeText(owner.fragment.activity, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing to undo on success: DeleteClickListener starts no indicator.
     */
    @Override
    public void onSuccess() {

    }
}
