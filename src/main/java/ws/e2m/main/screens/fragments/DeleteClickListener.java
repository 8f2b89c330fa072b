/*
 * Closes the long-press dialog, then replaces the chosen message's body with the localized deleted
 * text, passing DeleteClickCallback to report errors.
 */
package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.view.View;

import ws.e2m.main.R;
import ws.e2m.main.models.ChannelMessage;

/**
 * Delete of a text message in the long-press dialog: the text is replaced by the "deleted" note
 * for everyone, as the app's chat shows deleted messages.
 */
class DeleteClickListener implements View.OnClickListener {

    final TwilioMessageFragment fragment;
    final Dialog dialog;
    final ChannelMessage channelMessage;

    DeleteClickListener(TwilioMessageFragment fragment, Dialog dialog, ChannelMessage channelMessage) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.channelMessage = channelMessage;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the asynchronous update, so it disappears even if the update
        // later fails.
        dialog.dismiss();
        // The message stays in the channel with the same position; only its body changes.
        channelMessage.message.updateMessageBody(fragment.activity.getString(R.string.misc_message_deleted),
                new DeleteClickCallback(this));
    }
}
